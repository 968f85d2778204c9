/*
 * Rebuilds a VastAdsRequest from a Parcel with strings at ids 2 and 3, which are passed to its
 * constructor. newArray supplies typed VastAdsRequest arrays.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.mediarouter.app.MediaRouterThemeHelper;

public final class zzcw implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int headerEnd = MediaRouterThemeHelper.validateObjectHeader(parcel);
        // Both strings stay null if their ids never appear.
        String stringField2 = null;
        String stringField3 = null;
        while (parcel.dataPosition() < headerEnd) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (65535 & readInt) {
                case 2:
                    stringField2 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 3:
                    stringField3 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                // Any other id is skipped, so extra fields do not break decoding.
                default:
                    MediaRouterThemeHelper.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        MediaRouterThemeHelper.ensureAtEnd(parcel, headerEnd);
        // The id 2 string is the first argument and the id 3 string is the second.
        return new VastAdsRequest(stringField2, stringField3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new VastAdsRequest[i];
    }
}
