/*
 * Remote call that requires the controller not to be in state 1, asks the service to act on one
 * namespace when a callback was supplied, and then completes the task with null.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import androidx.mediarouter.app.MediaRouterThemeHelper;

import com.google.android.gms.cast.internal.zzad;
import com.google.android.gms.cast.internal.zzv;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzap implements RemoteCall {
    public final zzaj zzdd;
    public final Cast.MessageReceivedCallback zzeg;
    public final String zzeh;

    public zzap(zzaj castDeviceController, Cast.MessageReceivedCallback callback, String namespace) {
        this.zzdd = castDeviceController;
        this.zzeg = callback;
        this.zzeh = namespace;
    }

    @Override
    public final void accept(Object clientObj, Object sourceObj) throws RemoteException {
        zzaj castDeviceController = this.zzdd;
        Cast.MessageReceivedCallback callback = this.zzeg;
        String namespace = this.zzeh;
        zzv client = (zzv) clientObj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) sourceObj;
        // Stops the call with "Not active connection" while zzdh is 1; zzaz and the failure branch
        // of zzay both set 1, so calls after a disconnect or a failed connect end here.
        MediaRouterThemeHelper.checkState(castDeviceController.zzdh != 1, "Not active connection");
        // With a null callback no service call is made, but the task is still completed with null.
        if (callback != null) {
            ((zzad) client.getService()).zzy(namespace);
        }
        taskCompletionSource.setResult(null);
    }
}
