/*
 * Rebuilds a zzo from a safe-parcel Parcel. Field 1 is a string, fields 2, 3 and 5 are booleans,
 * and field 4 is an IBinder. Unknown ids are skipped, and absent fields stay null or false.
 */
package gms.common;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.zzo;

import parcel.SafeParcelReader;

public final class ZzoCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new zzo[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String text = null;
        IBinder binder = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        boolean thirdFlag = false;
        // Fields may arrive in any order; each id simply overwrites its local variable, so a
        // repeated id keeps its last value.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char c = (char) header;
            if (c == 1) {
                text = SafeParcelReader.createString(parcel, header);
            } else if (c == 2) {
                firstFlag = SafeParcelReader.readBoolean(parcel, header);
            } else if (c == 3) {
                secondFlag = SafeParcelReader.readBoolean(parcel, header);
            } else if (c == 4) {
                binder = SafeParcelReader.readIBinder(parcel, header);
            } else if (c != 5) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                thirdFlag = SafeParcelReader.readBoolean(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field id order 1 to 5, so thirdFlag, read from field 5, is passed last,
        // after the binder from field 4.
        return new zzo(text, firstFlag, secondFlag, binder, thirdFlag);
    }
}
