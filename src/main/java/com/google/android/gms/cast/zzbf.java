/*
 * Runnable that delivers an incoming namespace message to the callback registered for that
 * namespace in the controller's zzdz map, or logs and drops it when none is registered.
 */
package com.google.android.gms.cast;

public final class zzbf implements Runnable {
    public final zzaw zzer;
    public final String zzed;
    public final String zzeh;

    public zzbf(zzaw controllerHolder, String namespace, String message) {
        this.zzer = controllerHolder;
        this.zzed = namespace;
        this.zzeh = message;
    }

    @Override
    public final void run() {
        zzaw controllerHolder = this.zzer;
        String namespace = this.zzed;
        String message = this.zzeh;
        Cast.MessageReceivedCallback callback;
        // The map is read under its own lock, but the callback runs after the lock is released, so
        // a slow callback does not hold up other users of zzdz.
        synchronized (controllerHolder.zzem.zzdz) {
            callback = (Cast.MessageReceivedCallback) controllerHolder.zzem.zzdz.get(namespace);
        }
        if (callback != null) {
            callback.onMessageReceived(controllerHolder.zzem.zzdx, namespace, message);
        } else {
            zzaj.zzu.d("Discarded message for unknown namespace '%s'", namespace);
        }
    }
}
