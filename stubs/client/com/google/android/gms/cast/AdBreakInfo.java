// Stand-in for the Cast SDK's AdBreakInfo (play-services-cast, not served): the constructor its creator (zzb) calls and the CREATOR the creators read; parcels nothing.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class AdBreakInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdBreakInfo> CREATOR = new zzb();

    /**
     * Arguments are dropped; the Cast SDK keeps them.
     */
    public AdBreakInfo(long longField2, String stringField3, long longField4, boolean booleanField5, String[] stringArrayField6, boolean booleanField7) {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
