/*
 * Creator that rebuilds MediaMetadata from a safe parcel: field 2 is a list of WebImage, field 3 a
 * Bundle and field 4 an int, and other ids are skipped.
 */
package com.google.android.gms.cast;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.mediarouter.app.MediaRouterThemeHelper;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

public final class zzbl implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = MediaRouterThemeHelper.validateObjectHeader(parcel);
        ArrayList images = null;
        Bundle bundle = null;
        // Absent fields leave null images, a null bundle and 0 for the int.
        int intField4 = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header pick the field, e.g. 0x00100004 masks to 4 and is read
            // as the int.
            int fieldId = 65535 & readInt;
            if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        MediaRouterThemeHelper.skipUnknownField(parcel, readInt);
                    } else {
                        intField4 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    }
                } else {
                    bundle = MediaRouterThemeHelper.createBundle(parcel, readInt);
                }
            } else {
                images = MediaRouterThemeHelper.createTypedList(parcel, readInt, WebImage.CREATOR);
            }
        }
        MediaRouterThemeHelper.ensureAtEnd(parcel, validateObjectHeader);
        // Values are passed in field-id order: images, bundle, then the int.
        return new MediaMetadata(images, bundle, intField4);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MediaMetadata[size];
    }
}
