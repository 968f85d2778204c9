/*
 * Rebuilds an AdBreakClipInfo from a parcel. The header check yields the object's end position,
 * the loop reads one field header at a time and dispatches on its id, and the collected values go
 * to the constructor once that end is reached. Fields 2 through 13 map to nine strings, two longs
 * and a nested VastAdsRequest. newArray supplies typed arrays for the Parcelable contract.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.mediarouter.app.MediaRouterThemeHelper;

public final class AdBreakClipInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned position bounds the loop below, so reading stops there and never runs past
        // it.
        int validateObjectHeader = MediaRouterThemeHelper.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults: null for the strings and the request,
        // 0 for the two longs.
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        String str7 = null;
        String str8 = null;
        String str9 = null;
        long j = 0;
        long j2 = 0;
        VastAdsRequest vastAdsRequest = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            // Only the low 16 bits pick the field, so a header of 0x00050004 masks to 4 and fills
            // j; the full header is still passed to the reader.
            switch (65535 & readInt) {
                case 2:
                    str = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 3:
                    str2 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 4:
                    j = MediaRouterThemeHelper.readLong(parcel, readInt);
                    break;
                case 5:
                    str3 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 6:
                    str4 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 7:
                    str5 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 8:
                    str6 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 9:
                    str7 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 10:
                    str8 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 11:
                    j2 = MediaRouterThemeHelper.readLong(parcel, readInt);
                    break;
                case 12:
                    str9 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 13:
                    vastAdsRequest = MediaRouterThemeHelper.createParcelable(parcel, readInt, VastAdsRequest.CREATOR);
                    break;
                // Ids not listed, such as 1 or 14, go to skipUnknownField instead of failing the
                // read.
                default:
                    MediaRouterThemeHelper.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        MediaRouterThemeHelper.ensureAtEnd(parcel, validateObjectHeader);
        // Argument order follows field id order, 2 through 13, so a new field belongs in both the
        // switch and this call at the matching position.
        return new AdBreakClipInfo(str, str2, j, str3, str4, str5, str6, str7, str8, j2, str9, vastAdsRequest);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AdBreakClipInfo[i];
    }
}
