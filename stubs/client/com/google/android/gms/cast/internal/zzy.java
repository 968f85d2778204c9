// Stand-in for the Cast SDK's pending API call (play-services-cast, not served): the members the cast files override and call.
package com.google.android.gms.cast.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public abstract class zzy {

    public zzy(GoogleApiClient client) {
    }

    public abstract void doExecute(Api.AnyClient anyClient) throws RemoteException;

    public void zzab() {
    }
}
