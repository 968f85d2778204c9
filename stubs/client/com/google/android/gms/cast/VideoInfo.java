// Stand-in for the Cast SDK's VideoInfo (play-services-cast, not served): the constructor its creator (zzcx) calls and the CREATOR the creators read; parcels nothing.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class VideoInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<VideoInfo> CREATOR = new zzcx();

    /**
     * Arguments are dropped, unlike Cast.
     */
    public VideoInfo(int intField2, int intField3, int intField4) {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
