// Stand-in for the Cast SDK's client that zze builds (play-services-cast, not served): the members the cast files
// call; binds to no service, so zzev() (whether the service may be called) is false.
package com.google.android.gms.cast.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public class zzn extends CastClient2<zzad> {

    public zzn(Context context, Looper looper, ClientSettings clientSettings, Object zzak, Object zzam, Object zzal, Bundle extras, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        super(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener);
    }

    public void zza(zzy call) {
    }

    public void zza(String applicationId, String sessionId, zzy call) {
    }

    public boolean zzev() {
        return false;
    }

    public void zzac(int statusCode) {
    }
}
