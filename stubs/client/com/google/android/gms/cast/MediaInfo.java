// Stand-in for the Cast SDK's MediaInfo (play-services-cast, not served): the constructor its creator (zzbi) calls and the CREATOR the creators read; parcels nothing.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.List;

public class MediaInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MediaInfo> CREATOR = new zzbi();

    /**
     * Every argument is dropped; the Cast SDK class keeps them.
     */
    public MediaInfo(String stringField2, int intField3, String stringField4, MediaMetadata mediaMetadata, long longField6, List<MediaTrack> mediaTracks, TextTrackStyle textTrackStyle, String stringField9, List<AdBreakInfo> adBreakInfos, List<AdBreakClipInfo> adBreakClipInfos, String stringField12, VastAdsRequest vastAdsRequest, long longField14) {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
