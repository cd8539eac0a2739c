package app.diagnostics;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.server.FavaDiagnosticsEntity;

import parcel.ParcelReader;

public final class FavaDiagnosticsEntityCreator implements Parcelable.Creator<FavaDiagnosticsEntity> {
    @NonNull
    @Override
    public FavaDiagnosticsEntity createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int captureMode = 0;
        String triggerContentUri = null;
        int triggeredContentAuthorities = 0;
        while (parcel.dataPosition() < end) {
            int fieldId = parcel.readInt();
            switch ((char) fieldId) {
                case '\u0001':
                    captureMode = ParcelReader.readIntField(parcel, fieldId);
                    break;
                case '\u0002':
                    triggerContentUri = ParcelReader.readStringField(parcel, fieldId);
                    break;
                case '\u0003':
                    triggeredContentAuthorities = ParcelReader.readIntField(parcel, fieldId);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, fieldId);
                    break;
            }
        }

        ParcelReader.finishParcel(parcel, end);
        return new FavaDiagnosticsEntity(captureMode, triggerContentUri, triggeredContentAuthorities);
    }

    @NonNull
    @Override
    public FavaDiagnosticsEntity[] newArray(int size) {
        return new FavaDiagnosticsEntity[size];
    }
}
