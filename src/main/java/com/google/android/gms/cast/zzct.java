/*
 * Rebuilds a zzcu from a Parcel by reading a string at id 2, ints at ids 3 and 4 and a string at
 * id 5. These are the same ids that zzcu.writeToParcel writes, so a zzcu written and read back
 * returns the same four values. newArray supplies typed zzcu arrays.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.mediarouter.app.MediaRouterThemeHelper;

public final class zzct implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int headerEnd = MediaRouterThemeHelper.validateObjectHeader(parcel);
        // url and stringField5 stay null and the ints stay 0 when their ids are missing.
        String url = null;
        String stringField5 = null;
        int intField3 = 0;
        int intField4 = 0;
        while (parcel.dataPosition() < headerEnd) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (65535 & readInt) {
                case 2:
                    url = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 3:
                    intField3 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 4:
                    intField4 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 5:
                    stringField5 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                // Ids other than 2 to 5 are skipped.
                default:
                    MediaRouterThemeHelper.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        MediaRouterThemeHelper.ensureAtEnd(parcel, headerEnd);
        // The constructor takes the values in id order and stores them in url, zzjb, zzjc and zzn.
        return new zzcu(url, intField3, intField4, stringField5);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzcu[i];
    }
}
