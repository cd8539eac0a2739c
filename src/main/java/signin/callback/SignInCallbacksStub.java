/*
 * Receives binder transactions for the sign-in callbacks interface and unmarshals each known
 * call's typed arguments from the incoming parcel. Codes 3, 4, 6, 7, 8 and 9 each read their
 * arguments and then call enforceNoDataAvail. Code 8 also posts a SignInResultTask carrying the
 * decoded result to the handler of the SignInHandler that this object must be at runtime. Unknown
 * codes return false; handled ones write a no-exception reply.
 */
package signin.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import signinclient.SignInCallbacks;
import apiconnection.SignInHandler;
import apiconnection.SignInResultTask;

public class SignInCallbacksStub extends Binder implements IInterface {
    public SignInCallbacksStub() {
        attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override // android.os.Binder
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i5) throws RemoteException {
        // Codes up to 16777215 (0xFFFFFF) are the user transaction range and must carry this
        // interface's token. Higher codes go to Binder first and reach the switch only when Binder
        // declines them, where default returns false.
        if (i <= 16777215) {
            parcel.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(i, parcel, parcel2, i5)) {
            return true;
        }
        // This cast runs for every code, so the runtime object must be a SignInCallbacks or a
        // ClassCastException is thrown.
        SignInCallbacks signInCallbacks = (SignInCallbacks) this;
        switch (i) {
            case 3:
                ConnectionResult connectionResult = (ConnectionResult) ParcelUtils.readTypedObject(parcel, ConnectionResult.CREATOR);
                zaa zaaVar = (zaa) ParcelUtils.readTypedObject(parcel, zaa.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                break;
            case 4:
                Status status2 = (Status) ParcelUtils.readTypedObject(parcel, Status.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                break;
            case 6:
                Status status3 = (Status) ParcelUtils.readTypedObject(parcel, Status.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                break;
            case 7:
                Status status4 = (Status) ParcelUtils.readTypedObject(parcel, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) ParcelUtils.readTypedObject(parcel, GoogleSignInAccount.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                break;
            case 8:
                zak zakVar = (zak) ParcelUtils.readTypedObject(parcel, zak.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                // Case 8 further requires a SignInHandler; posting hands the result to that
                // handler's looper thread instead of handling it on the binder thread.
                SignInHandler signinHandler = (SignInHandler) signInCallbacks;
                signinHandler.handler.post(new SignInResultTask(signinHandler, zakVar));
                break;
            case 9:
                zag zagVar = (zag) ParcelUtils.readTypedObject(parcel, zag.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                break;
            default:
                return false;
        }
        // Each handled code writes an empty success header, so the caller reading the reply sees
        // no exception.
        parcel2.writeNoException();
        return true;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }
}
