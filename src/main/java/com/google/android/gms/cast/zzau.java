/*
 * Client builder for the Cast API: it requires non-null Cast.CastOptions and builds a zzv client
 * from the context, looper, client settings, four option fields and the two connection listeners.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Looper;

import androidx.mediarouter.app.MediaRouterThemeHelper;

import com.google.android.gms.cast.internal.zzv;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class zzau extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        Cast.CastOptions castOptions = (Cast.CastOptions) obj;
        // Null options stop the build with the given message instead of reaching zzv's
        // constructor.
        MediaRouterThemeHelper.checkNotNull((Object) castOptions, (Object) "Setting the API options is required.");
        // The options object supplies zzak, zzam, extras and zzan in that order; the listeners are
        // passed through unchanged.
        return new zzv(context, looper, clientSettings, castOptions.zzak, castOptions.zzam, castOptions.extras, castOptions.zzan, connectionCallbacks, onConnectionFailedListener);
    }
}
