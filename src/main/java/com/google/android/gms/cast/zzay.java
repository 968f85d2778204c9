/*
 * Runnable that applies a connect result to the held controller: status 0 marks it as state 2,
 * sets zzdi and zzdj and calls onConnected on every listener in zzea; any other status sets state
 * 1, passes the code to each listener's zza and then calls the controller's zzn.
 */
package com.google.android.gms.cast;

public final class zzay implements Runnable {
    public final zzaw zzer;
    public final int zzes;

    public zzay(zzaw controllerHolder, int statusCode) {
        this.zzer = controllerHolder;
        this.zzes = statusCode;
    }

    @Override
    public final void run() {
        zzaw controllerHolder = this.zzer;
        int statusCode = this.zzes;
        if (statusCode == 0) {
            zzaj castDeviceController = controllerHolder.zzem;
            castDeviceController.zzdh = 2;
            castDeviceController.zzdi = true;
            castDeviceController.zzdj = true;
            for (zzn listener : castDeviceController.zzea) {
                listener.onConnected();
            }
            return;
        }
        zzaj castDeviceController = controllerHolder.zzem;
        castDeviceController.zzdh = 1;
        for (zzn listener : castDeviceController.zzea) {
            listener.zza(statusCode);
        }
        controllerHolder.zzem.zzn();
    }
}
