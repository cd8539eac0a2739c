/*
 * Rebuilds a Feature from a safe-parcel Parcel: field 1 is the name, field 2 an int older version,
 * field 3 a long version. Any other field id is skipped.
 */
package gms.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FeatureCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new Feature[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        // Starts at -1, so a parcel without field 3 yields -1 rather than 0.
        long version = -1L;
        int oldVersion = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char c = (char) header;
            if (c == 1) {
                name = SafeParcelReader.createString(parcel, header);
            } else if (c == 2) {
                oldVersion = SafeParcelReader.readInt(parcel, header);
            } else if (c != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                version = SafeParcelReader.readLong(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor takes oldVersion before version, the reverse of their field ids 2 and 3.
        return new Feature(name, oldVersion, version);
    }
}
