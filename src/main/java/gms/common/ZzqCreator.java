/*
 * Rebuilds a zzq from a safe-parcel Parcel. Field 1 is a boolean, field 2 a string, and fields 3
 * and 4 are ints. Unknown ids are skipped, and absent fields stay false, null or 0.
 */
package gms.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.zzq;

import parcel.SafeParcelReader;

public final class ZzqCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new zzq[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean flag = false;
        int thirdValue = 0;
        String text = null;
        int fourthValue = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char c = (char) header;
            // The branch for id 1 sits in the else part; the nesting only reorders the tests, and
            // each id still maps to exactly one reader.
            if (c != 1) {
                if (c == 2) {
                    text = SafeParcelReader.createString(parcel, header);
                } else if (c == 3) {
                    thirdValue = SafeParcelReader.readInt(parcel, header);
                } else if (c != 4) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    fourthValue = SafeParcelReader.readInt(parcel, header);
                }
            } else {
                flag = SafeParcelReader.readBoolean(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field ids 1 to 4, so the boolean is passed first and the two ints last.
        return new zzq(flag, text, thirdValue, fourthValue);
    }
}
