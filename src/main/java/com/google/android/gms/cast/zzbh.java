/*
 * Creator that rebuilds LaunchOptions from a safe parcel: field 2 is a boolean, field 3 a string,
 * and any other id is skipped.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.mediarouter.app.MediaRouterThemeHelper;

public final class zzbh implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = MediaRouterThemeHelper.validateObjectHeader(parcel);
        // Missing fields give false and null; for example a parcel with only field 3 yields
        // LaunchOptions(false, thatString).
        boolean booleanField2 = false;
        String stringField3 = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            // Only the low 16 bits pick the field, so a header of 0x00040003 masks to 3 and is
            // read as the string.
            int fieldId = 65535 & readInt;
            if (fieldId != 2) {
                if (fieldId != 3) {
                    MediaRouterThemeHelper.skipUnknownField(parcel, readInt);
                } else {
                    stringField3 = MediaRouterThemeHelper.createString(parcel, readInt);
                }
            } else {
                booleanField2 = MediaRouterThemeHelper.readBoolean(parcel, readInt);
            }
        }
        // Confirms the read position ends at the offset taken from the header before building.
        MediaRouterThemeHelper.ensureAtEnd(parcel, validateObjectHeader);
        return new LaunchOptions(booleanField2, stringField3);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LaunchOptions[size];
    }
}
