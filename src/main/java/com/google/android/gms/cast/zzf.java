/*
 * Holds an application id and a session id and passes both, with this object, to the client's zza
 * call when executed.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.cast.internal.zzn;
import com.google.android.gms.cast.internal.zzy;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class zzf extends zzy {
    public final String zzaf;
    public final String zzag;

    /**
     * The application id is stored in zzaf and the session id in zzag.
     */
    public zzf(GoogleApiClient client, String applicationId, String sessionId) {
        super(client);
        this.zzaf = applicationId;
        this.zzag = sessionId;
    }

    @Override
    public final void doExecute(Api.AnyClient anyClient) throws RemoteException {
        zzn castClient = (zzn) anyClient;
        try {
            // The client receives this object itself along with the two ids.
            castClient.zza(zzaf, zzag, this);
        } catch (IllegalArgumentException | IllegalStateException e) {
            zzab();
        }
    }
}
