/*
 * Creator that rebuilds MediaInfo from a safe parcel. It reads field headers until the object's
 * end offset, stores each value by field id 2 to 14, decodes nested objects and typed lists with
 * their own CREATORs, and passes all thirteen values to the MediaInfo constructor in id order.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.mediarouter.app.MediaRouterThemeHelper;

import java.util.ArrayList;

public final class zzbi implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = MediaRouterThemeHelper.validateObjectHeader(parcel);
        // Each local keeps its default when its field is absent: null for strings, objects and
        // lists, 0 for the int and the longs.
        String stringField2 = null;
        String stringField4 = null;
        MediaMetadata mediaMetadata = null;
        ArrayList mediaTracks = null;
        TextTrackStyle textTrackStyle = null;
        String stringField9 = null;
        ArrayList adBreakInfos = null;
        ArrayList adBreakClipInfos = null;
        String stringField12 = null;
        VastAdsRequest vastAdsRequest = null;
        long longField6 = 0;
        long longField14 = 0;
        int intField3 = 0;
        // A field seen twice keeps the last value read, since each case simply overwrites its
        // local.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            switch (65535 & readInt) {
                case 2:
                    stringField2 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 3:
                    intField3 = MediaRouterThemeHelper.readInt(parcel, readInt);
                    break;
                case 4:
                    stringField4 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 5:
                    // The metadata, text track style and VAST request are each decoded by their
                    // own type's CREATOR within this field's bounds.
                    mediaMetadata = (MediaMetadata) MediaRouterThemeHelper.createParcelable(parcel, readInt, MediaMetadata.CREATOR);
                    break;
                case 6:
                    longField6 = MediaRouterThemeHelper.readLong(parcel, readInt);
                    break;
                case 7:
                    // Tracks, ad breaks and ad break clips come back as typed lists built by each
                    // element type's CREATOR.
                    mediaTracks = MediaRouterThemeHelper.createTypedList(parcel, readInt, MediaTrack.CREATOR);
                    break;
                case 8:
                    textTrackStyle = (TextTrackStyle) MediaRouterThemeHelper.createParcelable(parcel, readInt, TextTrackStyle.CREATOR);
                    break;
                case 9:
                    stringField9 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 10:
                    adBreakInfos = MediaRouterThemeHelper.createTypedList(parcel, readInt, AdBreakInfo.CREATOR);
                    break;
                case 11:
                    adBreakClipInfos = MediaRouterThemeHelper.createTypedList(parcel, readInt, AdBreakClipInfo.CREATOR);
                    break;
                case 12:
                    stringField12 = MediaRouterThemeHelper.createString(parcel, readInt);
                    break;
                case 13:
                    vastAdsRequest = (VastAdsRequest) MediaRouterThemeHelper.createParcelable(parcel, readInt, VastAdsRequest.CREATOR);
                    break;
                case 14:
                    longField14 = MediaRouterThemeHelper.readLong(parcel, readInt);
                    break;
                default:
                    // Unknown ids, such as 15, are skipped, so extra fields do not break reading.
                    MediaRouterThemeHelper.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        MediaRouterThemeHelper.ensureAtEnd(parcel, validateObjectHeader);
        // Arguments follow field ids, not local declaration order: longField6 goes fifth, after
        // the metadata, and longField14 last.
        return new MediaInfo(stringField2, intField3, stringField4, mediaMetadata, longField6, mediaTracks, textTrackStyle, stringField9, adBreakInfos, adBreakClipInfos, stringField12, vastAdsRequest, longField14);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MediaInfo[size];
    }
}
