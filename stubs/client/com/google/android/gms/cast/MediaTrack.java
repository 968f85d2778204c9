// Stand-in for the Cast SDK's MediaTrack (play-services-cast, not served): the constructor its creator (zzbs) calls and the CREATOR the creators read; parcels nothing.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class MediaTrack extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MediaTrack> CREATOR = new zzbs();

    /**
     * Arguments are dropped; the Cast SDK keeps them.
     */
    public MediaTrack(long longField2, int intField3, String stringField4, String stringField5, String stringField6, String stringField7, int intField8, String stringField9) {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
