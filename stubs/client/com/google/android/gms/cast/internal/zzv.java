// Stand-in for the Cast SDK's client that zzau builds (play-services-cast, not served): binds to no service.
package com.google.android.gms.cast.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public class zzv extends CastClient2<zzad> {

    public zzv(Context context, Looper looper, ClientSettings clientSettings, Object zzak, Object zzam, Bundle extras, Object zzan, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        super(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener);
    }
}
