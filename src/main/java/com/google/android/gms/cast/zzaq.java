/*
 * Sends a string message on a namespace to the service, tagged with a fresh request id from the
 * controller's counter, and stores the task in the controller's zzdy map under that id. Only a
 * send failure completes the task here; otherwise it stays pending in zzdy for other code to
 * finish.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.cast.internal.zzad;
import com.google.android.gms.cast.internal.zzv;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.internal.cast.zzen;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzaq implements RemoteCall {
    public final zzaj zzdd;
    public final zzen zzei;
    public final String zzeh;
    public final String zzej;

    public zzaq(zzaj castDeviceController, String namespace, String message) {
        this.zzdd = castDeviceController;
        this.zzei = null;
        this.zzeh = namespace;
        this.zzej = message;
    }

    @Override
    public final void accept(Object clientObj, Object sourceObj) {
        zzaj castDeviceController = this.zzdd;
        String namespace = this.zzeh;
        String message = this.zzej;
        zzv client = (zzv) clientObj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) sourceObj;
        // incrementAndGet gives each call a distinct id, e.g. 1, 2, 3 on successive sends; the id
        // is taken before checkConnected, so a failed check still uses one up.
        long incrementAndGet = castDeviceController.zzdm.incrementAndGet();
        castDeviceController.checkConnected();
        try {
            // register the task under its request id before sending
            castDeviceController.zzdy.put(incrementAndGet, taskCompletionSource);
            ((zzad) client.getService()).zza(namespace, message, incrementAndGet);
        } catch (RemoteException e) {
            // Removing the entry keeps zzdy from holding a task that has already failed.
            castDeviceController.zzdy.remove(Long.valueOf(incrementAndGet));
            taskCompletionSource.setException(e);
        }
    }
}
