/*
 * Immutable three-float value that compares by component. It travels through parcels as fields 2,
 * 3 and 4, which Vector3Creator reads back.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

public final class Vector3 extends AbstractSafeParcelable {
    /**
     * Vector3PairCreator uses this creator to rebuild the nested vectors of a pair.
     */
    public static final Parcelable.Creator<Vector3> CREATOR = new Vector3Creator();
    public final float componentX;
    public final float componentY;
    public final float componentZ;

    public Vector3(float f, float f2, float f3) {
        this.componentX = f;
        this.componentY = f2;
        this.componentZ = f3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Vector3)) {
            return false;
        }
        Vector3 vector3 = (Vector3) obj;
        // This is a primitive float comparison, so two distinct vectors holding NaN in the same
        // component compare unequal.
        if (this.componentX != vector3.componentX || this.componentY != vector3.componentY || this.componentZ != vector3.componentZ) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.componentX), Float.valueOf(this.componentY), Float.valueOf(this.componentZ)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // These field ids must agree with the cases in Vector3Creator, which leaves any missing
        // component at 0.0f.
        SafeParcelWriter.writeFloat(parcel, 2, this.componentX);
        SafeParcelWriter.writeFloat(parcel, 3, this.componentY);
        SafeParcelWriter.writeFloat(parcel, 4, this.componentZ);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
