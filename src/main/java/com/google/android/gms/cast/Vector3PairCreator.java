/*
 * Reads a Vector3Pair from a parcel. It decodes ids 2 and 3 as nested Vector3 objects through
 * Vector3.CREATOR and skips any other id until the header's end position.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.mediarouter.app.MediaRouterThemeHelper;

public final class Vector3PairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = MediaRouterThemeHelper.validateObjectHeader(parcel);
        // A missing field leaves its side null, and the pair is built with that null.
        Vector3 vector3 = null;
        Vector3 vector32 = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            // A header of 0x00100002 masks to 2, so the nested object becomes first.
            switch (65535 & readInt) {
                case 2:
                    vector3 = MediaRouterThemeHelper.createParcelable(parcel, readInt, Vector3.CREATOR);
                    break;
                case 3:
                    vector32 = MediaRouterThemeHelper.createParcelable(parcel, readInt, Vector3.CREATOR);
                    break;
                default:
                    MediaRouterThemeHelper.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        MediaRouterThemeHelper.ensureAtEnd(parcel, validateObjectHeader);
        return new Vector3Pair(vector3, vector32);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Vector3Pair[i];
    }
}
