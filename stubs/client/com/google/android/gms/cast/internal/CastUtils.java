// Stand-in for the Cast SDK's CastUtils (play-services-cast, not served): the null-tolerant equality the cast files call.
package com.google.android.gms.cast.internal;

import java.util.Objects;

public final class CastUtils {

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean zza(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
