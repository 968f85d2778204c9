/*
 * Parcelable value holding one int connection type, written as safe-parcel field 2 and read back
 * by zzbg. Equality and hash depend only on that int, and toString names it.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

public final class zzbe extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzbe> CREATOR = new zzbg();
    /**
     * Defaults to 0, which toString shows as STRONG, so the no-argument constructor gives that
     * type.
     */
    public int zzev = 0;

    public zzbe(int connectionType) {
        this.zzev = connectionType;
    }

    public zzbe() {
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof zzbe)) {
            return false;
        }
        if (this.zzev != ((zzbe) obj).zzev) {
            equal = false;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        // Hashes only the int, matching equals, so two instances with the same type hash alike.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.zzev)});
    }

    @Override
    public final String toString() {
        String typeName;
        int connectionType = this.zzev;
        // Maps 0 to STRONG and 2 to INVISIBLE; any other value, such as 1, prints as UNKNOWN.
        if (connectionType != 0) {
            typeName = connectionType != 2 ? "UNKNOWN" : "INVISIBLE";
        } else {
            typeName = "STRONG";
        }
        return String.format("joinOptions(connectionType=%s)", new Object[]{typeName});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Field id 2 here must match the id zzbg reads, or the value comes back as 0.
        SafeParcelWriter.writeInt(parcel, 2, this.zzev);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
