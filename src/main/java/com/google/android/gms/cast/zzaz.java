/*
 * Runnable that handles a disconnect of the held controller: it clears the cached device values,
 * sets state 1, passes the reason to each listener's zzb, then calls zzn and zza with the
 * controller's zzde.
 */
package com.google.android.gms.cast;

public final class zzaz implements Runnable {
    public final zzaw zzer;
    public final int zzes;

    public zzaz(zzaw controllerHolder, int reason) {
        this.zzer = controllerHolder;
        this.zzes = reason;
    }

    @Override
    public final void run() {
        zzaw controllerHolder = this.zzer;
        int reason = this.zzes;
        // reset the cached device state before notifying listeners
        zzaj castDeviceController = controllerHolder.zzem;
        // The two ints go back to -1, the strings to null and the double to 0.0, so values from
        // before the disconnect do not linger.
        castDeviceController.zzdt = -1;
        castDeviceController.zzdu = -1;
        castDeviceController.zzdp = null;
        castDeviceController.zzdq = null;
        castDeviceController.zzdr = 0.0d;
        castDeviceController.zzq();
        castDeviceController.zzds = false;
        castDeviceController.zzdv = null;
        // State is set to 1 before listeners run, so any call they make through zzap is stopped as
        // not active.
        castDeviceController.zzdh = 1;
        for (zzn listener : castDeviceController.zzea) {
            listener.zzb(reason);
        }
        controllerHolder.zzem.zzn();
        controllerHolder.zzem.zza(controllerHolder.zzem.zzde);
    }
}
