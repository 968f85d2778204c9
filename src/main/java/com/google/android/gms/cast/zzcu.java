/*
 * Holds four immutable values (a url string, two ints and a second string) that can be sent
 * through a Parcel. writeToParcel writes them under ids 2 to 5, and zzct, set as CREATOR, reads
 * them back. equals and hashCode both cover all four fields.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.internal.CastUtils;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

public final class zzcu extends AbstractSafeParcelable {
    /**
     * zzct reads the same ids that writeToParcel writes.
     */
    public static final Parcelable.Creator<zzcu> CREATOR = new zzct();
    public final String url;
    public final int zzjb;
    public final int zzjc;
    public final String zzn;

    public zzcu(String url, int intField3, int intField4, String stringField5) {
        this.url = url;
        this.zzjb = intField3;
        this.zzjc = intField4;
        this.zzn = stringField5;
    }

    /**
     * Compares each of the four fields with CastUtils.zza; the two ints are boxed first.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof zzcu)) {
            return false;
        }
        zzcu other = (zzcu) obj;
        return CastUtils.zza(this.url, other.url) && CastUtils.zza(Integer.valueOf(this.zzjb), Integer.valueOf(other.zzjb)) && CastUtils.zza(Integer.valueOf(this.zzjc), Integer.valueOf(other.zzjc)) && CastUtils.zza(other.zzn, this.zzn);
    }

    /**
     * The hash covers the same four fields that equals compares, in the order url, zzjb, zzjc,
     * zzn.
     */
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.url, Integer.valueOf(this.zzjb), Integer.valueOf(this.zzjc), this.zzn});
    }

    /**
     * Field writes happen between beginObjectHeader and finishObjectHeader; the position returned
     * by the first call is handed to the second.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.url, false);
        SafeParcelWriter.writeInt(parcel, 3, this.zzjb);
        SafeParcelWriter.writeInt(parcel, 4, this.zzjc);
        SafeParcelWriter.writeString(parcel, 5, this.zzn, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
