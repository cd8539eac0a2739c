/*
 * Binder interface asking a tile provider for the tile at x, y and zoom, or null.
 */
package maps.tile;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

import javax.annotation.Nullable;

public interface TileProviderDelegate extends IInterface {
    @Nullable
    Tile getTile(int x, int y, int zoom) throws RemoteException;
}
