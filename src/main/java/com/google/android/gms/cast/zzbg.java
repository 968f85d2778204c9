/*
 * Creator for zzbe that reads only safe-parcel field 2 as the connection type and skips every
 * other field id.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.mediarouter.app.MediaRouterThemeHelper;

public final class zzbg implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = MediaRouterThemeHelper.validateObjectHeader(parcel);
        // Stays 0 when field 2 is absent, the same as zzbe's default; a repeated field 2
        // overwrites, so the last one wins.
        int connectionType = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            if ((65535 & readInt) != 2) {
                MediaRouterThemeHelper.skipUnknownField(parcel, readInt);
            } else {
                connectionType = MediaRouterThemeHelper.readInt(parcel, readInt);
            }
        }
        MediaRouterThemeHelper.ensureAtEnd(parcel, validateObjectHeader);
        return new zzbe(connectionType);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzbe[size];
    }
}
