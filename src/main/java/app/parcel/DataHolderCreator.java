package app.parcel;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;

import parcel.ParcelReader;

public final class DataHolderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The end offset marks where this object stops, so the loop cannot read into data that
        // belongs to the next object.
        int end = ParcelReader.readHeader(parcel);
        int versionCode = 0;
        int statusCode = 0;
        CursorWindow arr[] = null;
        String keys[] = null;
        Bundle bundle = null;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char ch = (char) header;
            if (ch != '\001') {
                if (ch != '\002') {
                    if (ch != '\003') {
                        if (ch == '\004') bundle = ParcelReader.readBundleField(parcel, header);
                        else if (ch != '\u03e8') ParcelReader.skipUnknownField(parcel, header);
                        else versionCode = ParcelReader.readIntField(parcel, header);
                    } else statusCode = ParcelReader.readIntField(parcel, header);
                } else arr = ParcelReader.readTypedArrayField(parcel, header, CursorWindow.CREATOR);
            } else keys = ParcelReader.readStringArrayField(parcel, header);
        }
        // This must run before construction so the parcel position is checked against end.
        ParcelReader.ensureFullyRead(parcel, end);
        DataHolder dataHolder = new DataHolder(versionCode, keys, arr, statusCode, bundle);
        // zad is called on every DataHolder before it is returned, so callers get the instance
        // only after that call.
        dataHolder.zad();
        return dataHolder;
    }

    @Override
    public final Object[] newArray(int size) {
        return new DataHolder[size];
    }

}
