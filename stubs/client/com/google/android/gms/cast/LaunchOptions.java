// Stand-in for the Cast SDK's LaunchOptions (play-services-cast, not served): the constructor its creator (zzbh) calls.
package com.google.android.gms.cast;

public class LaunchOptions {
    /**
     * Arguments are dropped, unlike Cast.
     */
    public LaunchOptions(boolean booleanField2, String stringField3) {
    }
}
