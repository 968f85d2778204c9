/*
 * Sends one remote call that passes a boolean flag plus the controller's zzdr and zzds values to
 * the connected service, then completes the task with a null result.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.cast.internal.zzad;
import com.google.android.gms.cast.internal.zzv;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzan implements RemoteCall {
    public final zzaj zzdd;
    public final boolean zzef;

    public zzan(zzaj castDeviceController, boolean notify) {
        this.zzdd = castDeviceController;
        this.zzef = notify;
    }

    /**
     * zzdr and zzds are read from the controller when accept runs, not when this object is built;
     * a RemoteException from the service skips setResult and propagates.
     */
    @Override
    public final void accept(Object clientObj, Object sourceObj) throws RemoteException {
        ((zzad) ((zzv) clientObj).getService()).zza(this.zzef, this.zzdd.zzdr, this.zzdd.zzds);
        ((TaskCompletionSource) sourceObj).setResult(null);
    }
}
