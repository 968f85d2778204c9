// Stand-in for the Cast SDK's VastAdsRequest (play-services-cast, not served): the constructor its creator (zzcw) calls and the CREATOR the creators read; parcels nothing.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class VastAdsRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<VastAdsRequest> CREATOR = new zzcw();

    /**
     * Arguments are dropped; the Cast SDK keeps them.
     */
    public VastAdsRequest(String stringField2, String stringField3) {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
