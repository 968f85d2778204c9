// Stand-in for the Cast SDK's MediaQueueItem (play-services-cast, not served): the constructor its creator (zzbp) calls and the CREATOR the creators read; parcels nothing.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class MediaQueueItem extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MediaQueueItem> CREATOR = new zzbp();

    /**
     * Every argument is dropped; the Cast SDK keeps them.
     */
    public MediaQueueItem(MediaInfo mediaInfo, int intField3, boolean booleanField4, double doubleField5, double doubleField6, double doubleField7, long[] longArrayField8, String stringField9) {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
