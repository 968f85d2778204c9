/*
 * Parcelable creator that rebuilds an AdBreakInfo from a safe-parcel stream. It reads field
 * headers until the object's end offset, picks each field by id, then passes all six values to the
 * AdBreakInfo constructor.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.mediarouter.app.MediaRouterThemeHelper;

public final class zzb implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = MediaRouterThemeHelper.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults, so a parcel holding only field 3
        // yields zero longs, false booleans and a null array.
        long longField2 = 0;
        String stringField3 = null;
        long longField4 = 0;
        boolean booleanField5 = false;
        String[] stringArrayField6 = null;
        boolean booleanField7 = false;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            // Only the low 16 bits pick the field: a header of 0x00080002 masks to 2 and is read
            // as the first long; ids outside 2 to 7 are skipped, so extra fields do not break
            // reading.
            switch (65535 & readInt) {
                case 2:
                    longField2 = MediaRouterThemeHelper.readLong(parcel, readInt);
                    break;
                case 3:
                    stringField3 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 4:
                    longField4 = MediaRouterThemeHelper.readLong(parcel, readInt);
                    break;
                case 5:
                    booleanField5 = MediaRouterThemeHelper.readBoolean(parcel, readInt);
                    break;
                case 6:
                    stringArrayField6 = MediaRouterThemeHelper.createStringArray(parcel, readInt);
                    break;
                case 7:
                    booleanField7 = MediaRouterThemeHelper.readBoolean(parcel, readInt);
                    break;
                default:
                    MediaRouterThemeHelper.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Confirms the read position ends at the offset taken from the header before the object is
        // built.
        MediaRouterThemeHelper.ensureAtEnd(parcel, validateObjectHeader);
        // Arguments follow field-id order, 2 through 7.
        return new AdBreakInfo(longField2, stringField3, longField4, booleanField5, stringArrayField6, booleanField7);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AdBreakInfo[size];
    }
}
