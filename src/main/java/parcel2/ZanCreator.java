/*
 * Rebuilds a zan from a parcel. Tag 1 is the version, tag 2 a typed list of zal entries that
 * ZalCreator's layout describes, and tag 3 a string kept as className. Fields are matched by tag
 * number, so they may come in any order in the stream.
 */
package parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zan;

import java.util.ArrayList;

import parcel.ParcelReader;

/**
 * Parcelable creator for the zan class.
 */
public final class ZanCreator implements Parcelable.Creator<zan> {

  /**
   * Reads zan from parcel.
   */
  @Override
  public zan createFromParcel(Parcel parcel) {
    int validateObjectHeader = ParcelReader.readHeader(parcel);
    int version = 0;
    ArrayList<zal> parts = null;
    String className = null;
    while (parcel.dataPosition() < validateObjectHeader) {
      int id = parcel.readInt();
      switch (((char) id)) {
        case 1:
          version = ParcelReader.readIntField(parcel, id);
          break;
        case 2:
          parts = ParcelReader.readTypedList(parcel, id, zal.CREATOR);
          break;
        case 3:
          className = ParcelReader.readString(parcel, id);
          break;
        default:
          ParcelReader.skipUnknownField(parcel, id);
          break;
      }
    }
    ParcelReader.validateHeader(parcel, validateObjectHeader);
    // The arguments go in constructor order, with the list before className, which is the reverse
    // of the zal constructor.
    return new zan(version, parts, className);
  }

  /**
   * Creates an array of zan.
   */
  @Override
  public zan[] newArray(int size) {
    return new zan[size];
  }
}
