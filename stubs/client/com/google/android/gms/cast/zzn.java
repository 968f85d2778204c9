// Stand-in for the Cast SDK's connection listener (play-services-cast, not served): the calls the cast files' Runnables make.
package com.google.android.gms.cast;

public interface zzn {
    void onConnected();

    void onConnectionSuspended(int cause);

    void zza(int statusCode);

    void zzb(int reason);
}
