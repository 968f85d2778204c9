/*
 * Remote call that asks the service, via zza, to join with an application id and session id, after
 * the controller confirms it is connected. The task is handed to the controller's zza instead of
 * being completed here.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.cast.internal.zzad;
import com.google.android.gms.cast.internal.zzv;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzas implements RemoteCall {
    public final zzaj zzdd;
    public final String zzed;
    public final String zzeh;
    public final zzbe zzek;

    public zzas(zzaj castDeviceController, String applicationId, String sessionId) {
        this.zzdd = castDeviceController;
        this.zzed = applicationId;
        this.zzeh = sessionId;
        // The join options field is only ever set to null, so the service call always receives
        // null options.
        this.zzek = null;
    }

    @Override
    public final void accept(Object clientObj, Object sourceObj) throws RemoteException {
        zzaj castDeviceController = this.zzdd;
        String applicationId = this.zzed;
        String sessionId = this.zzeh;
        zzbe joinOptions = this.zzek;
        zzv client = (zzv) clientObj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) sourceObj;
        castDeviceController.checkConnected();
        ((zzad) client.getService()).zza(applicationId, sessionId, joinOptions);
        // Reached only after the service call returns; a RemoteException propagates out of accept
        // before the task reaches the controller.
        castDeviceController.zza(taskCompletionSource);
    }
}
