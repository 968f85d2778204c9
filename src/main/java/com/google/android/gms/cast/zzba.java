/*
 * Runnable that reports an application disconnect, with its reason code, to the zzal listener held
 * by the controller in zzem.
 */
package com.google.android.gms.cast;

public final class zzba implements Runnable {
    public final zzaw zzer;
    public final int zzes;

    public zzba(zzaw controllerHolder, int reason) {
        this.zzer = controllerHolder;
        this.zzes = reason;
    }

    @Override
    public final void run() {
        zzaw controllerHolder = this.zzer;
        controllerHolder.zzem.zzal.onApplicationDisconnected(this.zzes);
    }
}
