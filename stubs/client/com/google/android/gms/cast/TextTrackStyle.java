// Stand-in for the Cast SDK's TextTrackStyle (play-services-cast, not served): the constructor its creator (zzcv) calls and the CREATOR the creators read; parcels nothing.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class TextTrackStyle extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TextTrackStyle> CREATOR = new zzcv();

    /**
     * Every argument is dropped; the Cast SDK keeps them.
     */
    public TextTrackStyle(float floatField2, int intField3, int intField4, int intField5, int intField6, int intField7, int intField8, int intField9, String stringField10, int intField11, int intField12, String stringField13) {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
