/*
 * Rebuilds an AdBreakStatus from a Parcel: longs at ids 2, 3 and 6, strings at ids 4 and 5. The
 * values are passed to the AdBreakStatus constructor once the header's end position is reached.
 * newArray supplies typed AdBreakStatus arrays.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.mediarouter.app.MediaRouterThemeHelper;

public final class zzc implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int headerEnd = MediaRouterThemeHelper.validateObjectHeader(parcel);
        // The declaration order is mixed, but each local defaults to 0 or null if its id does not
        // appear.
        long longField2 = 0;
        String stringField4 = null;
        long longField3 = 0;
        long longField6 = 0;
        String stringField5 = null;
        while (parcel.dataPosition() < headerEnd) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (65535 & readInt) {
                case 2:
                    longField2 = MediaRouterThemeHelper.readLong(parcel, readInt);
                    break;
                case 3:
                    longField3 = MediaRouterThemeHelper.readLong(parcel, readInt);
                    break;
                case 4:
                    stringField4 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 5:
                    stringField5 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 6:
                    longField6 = MediaRouterThemeHelper.readLong(parcel, readInt);
                    break;
                // Unrecognised ids are skipped.
                default:
                    MediaRouterThemeHelper.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        MediaRouterThemeHelper.ensureAtEnd(parcel, headerEnd);
        // The arguments run in id order 2 through 6, so longField6 comes last, after both strings.
        return new AdBreakStatus(longField2, longField3, stringField4, stringField5, longField6);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AdBreakStatus[i];
    }
}
