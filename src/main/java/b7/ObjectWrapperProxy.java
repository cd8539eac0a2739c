package b7;

import android.os.IBinder;

public final class ObjectWrapperProxy extends d7.BaseProxy implements IObjectWrapper {
    public ObjectWrapperProxy(IBinder iBinder) {
        // Uses the same descriptor as IObjectWrapper.Stub so both sides agree.
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
