/*
 * Pair of Vector3 values with value equality. It is parcelled as two nested Vector3 objects under
 * field ids 2 and 3 and rebuilt by Vector3PairCreator.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.internal.CastUtils;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

public final class Vector3Pair extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Vector3Pair> CREATOR = new Vector3PairCreator();
    /**
     * Either vector may be null when the pair came from a parcel lacking that field, since the
     * creator then passes null.
     */
    public final Vector3 first;
    public final Vector3 second;

    public Vector3Pair(Vector3 vector3, Vector3 vector32) {
        this.first = vector3;
        this.second = vector32;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Vector3Pair)) {
            return false;
        }
        Vector3Pair vector3Pair = (Vector3Pair) obj;
        // The sides are compared pairwise through CastUtils.areEqual, first with first and second
        // with second, so a pair with swapped vectors is not equal.
        if (!CastUtils.areEqual(this.first, vector3Pair.first) || !CastUtils.areEqual(this.second, vector3Pair.second)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode counts a null element as 0, so a pair with missing vectors still hashes.
        return Arrays.hashCode(new Object[]{this.first, this.second});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // The flags argument i is passed along when writing each nested vector.
        SafeParcelWriter.writeParcelable(parcel, 2, this.first, i, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.second, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
