/*
 * Runnable that handles a suspended connection: it sets the controller's state to 3 and passes the
 * cause to each listener's onConnectionSuspended.
 */
package com.google.android.gms.cast;

public final class zzbb implements Runnable {
    public final zzaw zzer;
    public final int zzes;

    public zzbb(zzaw controllerHolder, int cause) {
        this.zzer = controllerHolder;
        this.zzes = cause;
    }

    @Override
    public final void run() {
        zzaw controllerHolder = this.zzer;
        int cause = this.zzes;
        controllerHolder.zzem.zzdh = 3;
        for (zzn listener : controllerHolder.zzem.zzea) {
            listener.onConnectionSuspended(cause);
        }
    }
}
