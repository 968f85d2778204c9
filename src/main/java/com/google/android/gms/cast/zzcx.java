/*
 * Rebuilds a VideoInfo from a Parcel with three ints at ids 2, 3 and 4, passed to its constructor
 * in that order. newArray supplies typed VideoInfo arrays.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.mediarouter.app.MediaRouterThemeHelper;

public final class zzcx implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int headerEnd = MediaRouterThemeHelper.validateObjectHeader(parcel);
        // Each int stays 0 if its id is absent; for example, a parcel holding only id 3 = 5 gives
        // VideoInfo(0, 5, 0).
        int intField2 = 0;
        int intField3 = 0;
        int intField4 = 0;
        while (parcel.dataPosition() < headerEnd) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (65535 & readInt) {
                case 2:
                    intField2 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 3:
                    intField3 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 4:
                    intField4 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                // Any id outside 2 to 4 is skipped.
                default:
                    MediaRouterThemeHelper.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // This runs after the loop has consumed fields up to headerEnd.
        MediaRouterThemeHelper.ensureAtEnd(parcel, headerEnd);
        return new VideoInfo(intField2, intField3, intField4);
    }

    @Override
    public final Object[] newArray(int i) {
        return new VideoInfo[i];
    }
}
