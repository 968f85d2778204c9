// Stand-in for a Cast SDK type (play-services-cast, not served): zzaq only declares a field of it.
package com.google.android.gms.internal.cast;

public class zzen {
}
