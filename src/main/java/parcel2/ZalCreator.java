/*
 * Rebuilds a zal from a parcel in the same tagged layout as the other creators. Tag 1 gives the
 * version, tag 2 a string kept as className, and tag 3 a typed list of zam entries, each decoded
 * by zam.CREATOR. Other tags are skipped, and a tag that never appears leaves 0 or null.
 */
package parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zam;

import java.util.ArrayList;

import parcel.ParcelReader;

/**
 * Parcelable creator for the zal class.
 */

public final class ZalCreator implements Parcelable.Creator<zal> {
  /**
   * Reads zal from parcel.
   */
  @Override
  public zal createFromParcel(Parcel parcel) {
    int validateObjectHeader = ParcelReader.readHeader(parcel);
    int version = 0;
    String className = null;
    ArrayList<zam> entries = null;
    // The loop stops at the end position that readHeader returned, so it reads only this object's
    // fields even if more data follows in the parcel.
    while (parcel.dataPosition() < validateObjectHeader) {
      int id = parcel.readInt();
      switch (((char) id)) {
        case 1:
          version = ParcelReader.readIntField(parcel, id);
          break;
        case 2:
          className = ParcelReader.readString(parcel, id);
          break;
        case 3:
          entries = ParcelReader.readTypedList(parcel, id, zam.CREATOR);
          break;
        default:
          ParcelReader.skipUnknownField(parcel, id);
          break;
      }
    }
    ParcelReader.validateHeader(parcel, validateObjectHeader);
    return new zal(version, className, entries);
  }

  /**
   * Creates an array of zal.
   */
  @Override
  public zal[] newArray(int size) {
    return new zal[size];
  }
}
