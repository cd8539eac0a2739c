package app.diagnostics;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.server.FavaDiagnosticsEntity;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FavaDiagnosticsEntityCreator implements Parcelable.Creator<FavaDiagnosticsEntity> {
    @NonNull
    @Override
    public FavaDiagnosticsEntity createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int captureMode = 0;
        String triggerContentUri = null;
        int triggeredContentAuthorities = 0;
        while (parcel.dataPosition() < end) {
            int fieldId = parcel.readInt();
            switch ((char) fieldId) {
                case '\u0001':
                    captureMode = SafeParcelReader.readInt(parcel, fieldId);
                    break;
                case '\u0002':
                    triggerContentUri = SafeParcelReader.createString(parcel, fieldId);
                    break;
                case '\u0003':
                    triggeredContentAuthorities = SafeParcelReader.readInt(parcel, fieldId);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, fieldId);
                    break;
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FavaDiagnosticsEntity(captureMode, triggerContentUri, triggeredContentAuthorities);
    }

    @NonNull
    @Override
    public FavaDiagnosticsEntity[] newArray(int size) {
        return new FavaDiagnosticsEntity[size];
    }
}
