// Stand-in for the Cast SDK's Cast API (play-services-cast, not served): only the members the cast files use; connects to no device.
package com.google.android.gms.cast;

import android.os.Bundle;

import com.google.android.gms.cast.internal.zzy;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Cast {

    public static final class CastOptions {
        public Object zzak;
        public Object zzal;
        public Object zzam;
        public Object zzan;
        public Bundle extras;
    }

    public interface Listener {
        void onApplicationDisconnected(int statusCode);
    }

    public interface MessageReceivedCallback {
        void onMessageReceived(Object castDevice, String namespace, String message);
    }

    public abstract static class zza extends zzy {
        public zza(GoogleApiClient client) {
            super(client);
        }
    }
}
