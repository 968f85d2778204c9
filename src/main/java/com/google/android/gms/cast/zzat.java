/*
 * Remote call that asks the service, via zzd, to launch an application id with the given
 * LaunchOptions once the controller confirms it is connected, then hands the task to the
 * controller's zza for later completion.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.cast.internal.zzad;
import com.google.android.gms.cast.internal.zzv;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzat implements RemoteCall {
    public final zzaj zzdd;
    public final String zzed;
    public final LaunchOptions zzel;

    public zzat(zzaj castDeviceController, String applicationId, LaunchOptions launchOptions) {
        this.zzdd = castDeviceController;
        this.zzed = applicationId;
        this.zzel = launchOptions;
    }

    @Override
    public final void accept(Object clientObj, Object sourceObj) throws RemoteException {
        zzaj castDeviceController = this.zzdd;
        String applicationId = this.zzed;
        LaunchOptions launchOptions = this.zzel;
        zzv client = (zzv) clientObj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) sourceObj;
        castDeviceController.checkConnected();
        ((zzad) client.getService()).zzd(applicationId, launchOptions);
        // Reached only after the service call returns; a RemoteException from it propagates out of
        // accept and the task is not handed over.
        castDeviceController.zza(taskCompletionSource);
    }
}
