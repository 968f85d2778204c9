/*
 * Runs a join request for an application id and session id: doExecute casts the client to zzn and
 * calls zza. zza registers this object with the client and makes sure join options are not null.
 * It then either calls the service or calls zzac on the client, depending on zzev().
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.cast.internal.zzad;
import com.google.android.gms.cast.internal.zzn;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class zzj extends Cast.zza {
    public final String zzah;
    public final zzbe zzaj;
    public final String val$sessionId;

    /**
     * zzaj is always set to null here, and the constructor takes no join options.
     */
    public zzj(GoogleApiClient client, String applicationId, String sessionId) {
        super(client);
        this.zzah = applicationId;
        this.val$sessionId = sessionId;
        this.zzaj = null;
    }

    @Override
    public final void doExecute(Api.AnyClient anyClient) throws RemoteException {
        zza((zzn) anyClient);
    }

    public final void zza(zzn castClient) throws RemoteException {
        try {
            String applicationId = this.zzah;
            String sessionId = this.val$sessionId;
            // The field is copied into a local so that the fallback below replaces only the local
            // value.
            zzbe joinOptions = this.zzaj;
            castClient.zza(this);
            // When no zzbe was supplied, a new zzbe is used, so the service call never receives
            // null options.
            if (joinOptions == null) {
                joinOptions = new zzbe();
            }
            zzad castService = (zzad) castClient.getService();
            // When zzev() is false, zzac(2016) is called instead of the service.
            if (castClient.zzev()) {
                castService.zza(applicationId, sessionId, joinOptions);
            } else {
                castClient.zzac(2016);
            }
        } catch (IllegalStateException e) {
            zzab();
        }
    }
}
