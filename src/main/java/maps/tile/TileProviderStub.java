/*
 * Server side of the tile provider binder call: onTransact unpacks x, y and zoom from transaction
 * 1, asks the tileProvider of this object, which must be a TileProviderCallback, and writes back a
 * presence flag followed by the tile. TileProviderProxy writes and reads the same format.
 */
package maps.tile;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import maps.overlay.TileProviderCallback;

public abstract class TileProviderStub extends Binder implements TileProviderDelegate, IInterface {
    public static final int ytag;

    static {
        ytag = 0;
    }

    public TileProviderStub() {
        attachInterface(this, "com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above 16777215 are offered to Binder's own handling first; lower codes must carry
        // this interface's descriptor, or enforceInterface throws.
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        if (code != 1) {
            return false;
        }
        int readInt = data.readInt();
        int readInt2 = data.readInt();
        int readInt3 = data.readInt();
        int marker = ParcelConstants.MARKER;
        int dataAvail = data.dataAvail();
        // Extra bytes after the three ints are rejected rather than ignored.
        if (dataAvail > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + dataAvail);
        }
        Parcelable tile = ((TileProviderCallback) this).tileProvider.getTile(readInt, readInt2, readInt3);
        reply.writeNoException();
        // A null tile is sent as 0 with nothing after it.
        if (tile == null) {
            reply.writeInt(0);
            return true;
        }
        reply.writeInt(1);
        tile.writeToParcel(reply, 1);
        return true;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
