/*
 * Client side of the tile provider binder call: it writes x, y and zoom into a parcel, sends
 * transaction 1 to the remote object and reads back an optional Tile, in the format
 * TileProviderStub writes.
 */
package maps.tile;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

import maps.internal.BaseProxy;

public final class TileProviderProxy extends BaseProxy implements TileProviderDelegate {
    public TileProviderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.ITileProviderDelegate", 1);
    }

    @Override // maps.tile.TileProviderDelegate
    public final Tile getTile(int x, int y, int zoom) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(x);
        data.writeInt(y);
        data.writeInt(zoom);
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(1, data, reply, 0);
            // readException rethrows an exception the remote side reported; a RuntimeException
            // recycles the reply before being rethrown, and data is recycled in every case.
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        Parcelable.Creator<Tile> creator = Tile.CREATOR;
        int marker = ParcelConstants.MARKER;
        // A leading 0 means no tile; otherwise the Tile follows.
        Tile createFromParcel = reply.readInt() == 0 ? null : creator.createFromParcel(reply);
        reply.recycle();
        return createFromParcel;
    }
}
