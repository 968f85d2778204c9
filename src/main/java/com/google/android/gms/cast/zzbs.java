/*
 * Rebuilds a MediaTrack from a Parcel. It reads tagged fields up to the end position from the
 * object header: a long at id 2, ints at ids 3 and 8, and strings at ids 4 to 7 and 9. The values
 * are then passed to the MediaTrack constructor. newArray supplies typed MediaTrack arrays.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.mediarouter.app.MediaRouterThemeHelper;

public final class zzbs implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int headerEnd = MediaRouterThemeHelper.validateObjectHeader(parcel);
        // The string fields default to null and the numeric ones to 0 when their ids are absent.
        String stringField4 = null;
        String stringField5 = null;
        String stringField6 = null;
        String stringField7 = null;
        String stringField9 = null;
        long longField2 = 0;
        int intField3 = 0;
        int intField8 = 0;
        // Cases assign without checking, so a duplicated id keeps its last value.
        while (parcel.dataPosition() < headerEnd) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (65535 & readInt) {
                case 2:
                    longField2 = MediaRouterThemeHelper.readLong(parcel, readInt);
                    break;
                case 3:
                    intField3 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 4:
                    stringField4 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 5:
                    stringField5 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 6:
                    stringField6 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 7:
                    stringField7 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 8:
                    intField8 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 9:
                    stringField9 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                // Unknown ids are skipped instead of stopping the read.
                default:
                    MediaRouterThemeHelper.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        MediaRouterThemeHelper.ensureAtEnd(parcel, headerEnd);
        // Arguments follow id order 2 through 9, even though the locals are declared with the
        // strings first.
        return new MediaTrack(longField2, intField3, stringField4, stringField5, stringField6, stringField7, intField8, stringField9);
    }

    @Override
    public final Object[] newArray(int i) {
        return new MediaTrack[i];
    }
}
