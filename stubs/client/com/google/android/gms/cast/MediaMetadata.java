// Stand-in for the Cast SDK's MediaMetadata (play-services-cast, not served): the constructor its creator (zzbl) calls and the CREATOR the creators read; parcels nothing.
package com.google.android.gms.cast;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.List;

public class MediaMetadata extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MediaMetadata> CREATOR = new zzbl();

    /**
     * Every argument is dropped; the Cast SDK keeps them.
     */
    public MediaMetadata(List<WebImage> images, Bundle bundle, int intField4) {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
