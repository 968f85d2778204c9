// Stand-in for the Cast SDK's controller callbacks (play-services-cast, not served): holds the controller the cast files' Runnables work on.
package com.google.android.gms.cast;

public class zzaw {
    public zzaj zzem;
}
