// Stand-in for the Cast SDK's AdBreakStatus (play-services-cast, not served): the constructor its creator (zzc) calls and the CREATOR the creators read; parcels nothing.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class AdBreakStatus extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdBreakStatus> CREATOR = new zzc();

    /**
     * Arguments are dropped; the Cast SDK keeps them.
     */
    public AdBreakStatus(long longField2, long longField3, String stringField4, String stringField5, long longField6) {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
