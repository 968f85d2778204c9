/*
 * Reads a Vector3 back from a parcel. It loops over field headers until the end position given by
 * the header check, taking floats for ids 2, 3 and 4.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.mediarouter.app.MediaRouterThemeHelper;

public final class Vector3Creator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = MediaRouterThemeHelper.validateObjectHeader(parcel);
        // Components absent from the parcel stay 0.0f, so an object with no fields decodes as (0,
        // 0, 0).
        float componentX = 0.0f;
        float componentY = 0.0f;
        float componentZ = 0.0f;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            // A header of 0x00040003 masks to 3 and sets componentY. Any other id is handed to
            // skipUnknownField.
            switch (65535 & readInt) {
                case 2:
                    componentX = MediaRouterThemeHelper.readFloat(parcel, readInt);
                    break;
                case 3:
                    componentY = MediaRouterThemeHelper.readFloat(parcel, readInt);
                    break;
                case 4:
                    componentZ = MediaRouterThemeHelper.readFloat(parcel, readInt);
                    break;
                default:
                    MediaRouterThemeHelper.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Runs once the loop stops, with the same end position that bounded it.
        MediaRouterThemeHelper.ensureAtEnd(parcel, validateObjectHeader);
        return new Vector3(componentX, componentY, componentZ);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Vector3[i];
    }
}
