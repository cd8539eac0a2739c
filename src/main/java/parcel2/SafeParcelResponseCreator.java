/*
 * Rebuilds a SafeParcelResponse from a parcel written as tagged fields and read with ParcelReader.
 * readHeader returns the position where this object's data ends, and the loop reads one tag int
 * per field until it reaches that position. Tags 1 to 3 supply the version, an embedded parcel and
 * a zan decoded through zan.CREATOR, and all three go to the constructor.
 */
package parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zan;

import parcel.ParcelReader;

/**
 * Parcelable creator for the SafeParcelResponse class.
 */
public final class SafeParcelResponseCreator implements Parcelable.Creator<SafeParcelResponse> {

  /**
   * Reads {@link SafeParcelResponse} from parcel.
   */
  @Override
  public SafeParcelResponse createFromParcel(Parcel parcel) {
    int validateObjectHeader = ParcelReader.readHeader(parcel);
    int versionCode = 0;
    Parcel parcelToSend = null;
    zan parcelResponse = null;
    while (parcel.dataPosition() < validateObjectHeader) {
      int id = parcel.readInt();
      // The cast to char keeps only the low 16 bits of the tag to pick the field, but the full int
      // is still passed to each reader call.
      switch (((char) id)) {
        case 1:
          versionCode = ParcelReader.readIntField(parcel, id);
          break;
        case 2:
          parcelToSend = ParcelReader.readParcel(parcel, id);
          break;
        case 3:
          parcelResponse =
                  ParcelReader.readParcelable(parcel, id, zan.CREATOR);
          break;
        default:
          // Any other tag number is skipped, so a field that is never read leaves its default of 0
          // or null.
          ParcelReader.skipUnknownField(parcel, id);
      }
    }
    // After the loop, the parcel position is checked against the end that readHeader returned.
    ParcelReader.validateHeader(parcel, validateObjectHeader);
    return new SafeParcelResponse(versionCode, parcelToSend, parcelResponse);
  }

  /**
   * Creates an array of {@link SafeParcelResponse}.
   */
  @Override
  public SafeParcelResponse[] newArray(int size) {
    return new SafeParcelResponse[size];
  }
}
