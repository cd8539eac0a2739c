/*
 * Rebuilds a BitmapTeleporter from a parcel laid out as tagged fields. After a header marks where
 * the object ends, the loop reads one int tag per field and dispatches on its low 16 bits. Fields
 * absent from the parcel keep the defaults 0, null and 0.
 */
package app.parcel;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.BitmapTeleporter;

import parcel.ParcelReader;

public final class BitmapTeleporterCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned end position bounds the loop below, so no field past this object is read.
        int end = ParcelReader.readHeader(parcel);
        int versionCode = 0;
        ParcelFileDescriptor fd = null;
        int type = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps only the low 16 bits of the tag as the field id. The full header
            // is still passed to the readers.
            char ch = (char) header;
            if (ch != '\001') {
                if (ch != '\002') {
                    if (ch != '\003') {
                        // Any id other than 1, 2 or 3 goes to skipUnknownField instead of being
                        // mapped to a constructor argument.
                        ParcelReader.skipUnknownField(parcel, header);
                    } else type = ParcelReader.readIntField(parcel, header);
                } else fd = ParcelReader.readParcelableField(parcel, header, ParcelFileDescriptor.CREATOR);
            } else versionCode = ParcelReader.readIntField(parcel, header);
        }
        // This runs after the loop to check the position against end before the object is built.
        ParcelReader.ensureFullyRead(parcel, end);
        return new BitmapTeleporter(versionCode, fd, type);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BitmapTeleporter[size];
    }


}
