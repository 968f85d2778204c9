/*
 * Runs an application launch request: doExecute casts the client to zzn and hands it to zza. zza
 * registers this object with the client before fetching the service. It then either calls the
 * service with the stored id and LaunchOptions or calls zzac on the client.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.cast.internal.zzad;
import com.google.android.gms.cast.internal.zzn;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class zzg extends Cast.zza {
    public final String zzah;
    public final LaunchOptions zzai;

    public zzg(GoogleApiClient client, String applicationId, LaunchOptions launchOptions) {
        super(client);
        this.zzah = applicationId;
        this.zzai = launchOptions;
    }

    @Override
    public final void doExecute(Api.AnyClient anyClient) throws RemoteException {
        zza((zzn) anyClient);
    }

    /**
     * Only IllegalStateException is caught here; a RemoteException from the service call goes to
     * the caller.
     */
    public final void zza(zzn castClient) throws RemoteException {
        try {
            String applicationId = this.zzah;
            LaunchOptions launchOptions2 = this.zzai;
            // castClient.zza(this) runs before the service is fetched and before the zzev() check.
            castClient.zza(this);
            zzad castService = (zzad) castClient.getService();
            // The outcome depends on zzev(): when it is true, the service gets the id and options;
            // when it is false, zzac(2016) is called instead.
            if (castClient.zzev()) {
                castService.zzd(applicationId, launchOptions2);
            } else {
                castClient.zzac(2016);
            }
        } catch (IllegalStateException e) {
            zzab();
        }
    }
}
