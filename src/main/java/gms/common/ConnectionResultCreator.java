/*
 * Rebuilds a ConnectionResult from a Parcel in the safe-parcel field format. validateObjectHeader
 * gives the end position, then each field header's low 16 bits pick the field: 1 is the version
 * code, 2 the status code, 3 a PendingIntent, 4 the message. Unknown ids are skipped, and fields
 * that never appear keep 0 or null.
 */
package gms.common;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

import parcel.SafeParcelReader;

public final class ConnectionResultCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new ConnectionResult[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        PendingIntent pendingIntent = null;
        String message = null;
        int versionCode = 0;
        int statusCode = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The cast to char keeps only the low 16 bits of the header, which carry the field id;
            // the full header is still passed on so each reader can take the field's size from it.
            char c = (char) header;
            if (c == 1) {
                versionCode = SafeParcelReader.readInt(parcel, header);
            } else if (c == 2) {
                statusCode = SafeParcelReader.readInt(parcel, header);
            } else if (c == 3) {
                pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
            } else if (c != 4) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                message = SafeParcelReader.createString(parcel, header);
            }
        }
        // Called once after the loop, when the read position has reached or passed end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ConnectionResult(versionCode, statusCode, pendingIntent, message);
    }
}
