// Stand-in for the Cast SDK's client base (play-services-cast, not served): a GmsClient of the served play-services-base that binds to no service.
package com.google.android.gms.cast.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public abstract class CastClient2<T extends IInterface> extends GmsClient<T> {

    CastClient2(Context context, Looper looper, ClientSettings clientSettings, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        super(context, looper, 0, clientSettings, connectionCallbacks, onConnectionFailedListener);
    }

    @Override
    protected T createServiceInterface(IBinder binder) {
        // Returns null for any binder, so no Cast service interface is ever built, unlike the Cast
        // SDK's client.
        return null;
    }

    @Override
    protected String getServiceDescriptor() {
        return getClass().getName();
    }

    @Override
    protected String getStartServiceAction() {
        return getClass().getName();
    }
}
