/*
 * Binder interface with a Stub whose asInterface turns an IBinder into an IObjectWrapper. A binder
 * in the same process returns its local object; any other binder is wrapped in ObjectWrapperProxy.
 */
package b7;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface for an object wrapper passed across remote interfaces.
 */
public interface IObjectWrapper extends IInterface {

    abstract class Stub extends com.google.android.gms.internal.common.zzb implements IObjectWrapper {
        public static IObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A null binder gives null. A local implementation is found only when the binder lives
            // in this process under the same descriptor string.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof IObjectWrapper) {
                return (IObjectWrapper) queryLocalInterface;
            }
            return new ObjectWrapperProxy(iBinder);
        }

        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }
    }
}
