/*
 * Builds the client object for the API from the options passed in. buildClient treats obj as
 * Cast.CastOptions and passes it to a required-options check. It then forwards four of its fields,
 * along with the context, looper, settings and callbacks, to a new zzn.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Looper;

import androidx.mediarouter.app.MediaRouterThemeHelper;

import com.google.android.gms.cast.internal.zzn;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class zze extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // The cast throws ClassCastException if obj is some other type.
        Cast.CastOptions castOptions = (Cast.CastOptions) obj;
        // This check comes before the first field access on castOptions below.
        MediaRouterThemeHelper.checkNotNull((Object) castOptions, (Object) "Setting the API options is required.");
        // The option fields are passed in the order zzak, zzam, zzal, extras, which differs from
        // their alphabetical order.
        return new zzn(context, looper, clientSettings, castOptions.zzak, castOptions.zzam, castOptions.zzal, castOptions.extras, connectionCallbacks, onConnectionFailedListener);
    }
}
