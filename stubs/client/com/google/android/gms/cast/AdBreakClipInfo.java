// Stand-in for the Cast SDK's AdBreakClipInfo (play-services-cast, not served): the constructor its creator (AdBreakClipInfoCreator) calls and the CREATOR the creators read; parcels nothing.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class AdBreakClipInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdBreakClipInfo> CREATOR = new AdBreakClipInfoCreator();

    /**
     * Every argument is dropped; the Cast SDK class keeps them.
     */
    public AdBreakClipInfo(String str, String str2, long j, String str3, String str4, String str5, String str6, String str7, String str8, long j2, String str9, VastAdsRequest vastAdsRequest) {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
