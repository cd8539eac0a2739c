/*
 * Rebuilds a SafeParcelable object from the raw bytes of a marshalled Parcel. The bytes come
 * either directly or from an Intent byte-array extra, and fromIntent hands them to fromByteArray.
 */
package parcel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.Objects;

public final class ParcelUtils {

    public static <T extends SafeParcelable> T fromByteArray(byte data[], Parcelable.Creator<T> creator) {
        Objects.requireNonNull(creator, "null reference");
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        // The read position is reset to 0 after unmarshalling so that the creator reads from the
        // first byte.
        parcel.setDataPosition(0);
        T value = creator.createFromParcel(parcel);
        parcel.recycle();
        return value;
    }

    public static <T extends SafeParcelable> T fromIntent(Intent intent, String key, Parcelable.Creator<T> creator) {
        byte[] byteArrayExtra = intent.getByteArrayExtra(key);
        if (byteArrayExtra == null) {
            // A missing extra yields null rather than an exception.
            return null;
        }

        return fromByteArray(byteArrayExtra, creator);
    }
}
