// Stand-in for the Cast SDK's remote display service (play-services-cast, not served): the members the cast files use; displays nothing.
package com.google.android.gms.cast;

import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.atomic.AtomicReference;

public class CastRemoteDisplayLocalService {
    public final AtomicReference<Callbacks> callbacks = new AtomicReference<>();
    public Object remoteDisplay;

    public static void log(CastRemoteDisplayLocalService service, String message) {
        Log.d("CastRemoteDisplay", message);
    }

    public interface Callbacks {
        void onRemoteDisplaySessionError(Status status);
    }
}
