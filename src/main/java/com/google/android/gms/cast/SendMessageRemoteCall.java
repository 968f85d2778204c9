/*
 * Remote call that resets a message namespace on the cast service. It checks the controller's
 * connection state, unregisters the namespace, registers it again when a callback is supplied, and
 * then completes the task with null.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import androidx.mediarouter.app.MediaRouterThemeHelper;

import com.google.android.gms.cast.internal.CastClient2;
import com.google.android.gms.cast.internal.CastService;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SendMessageRemoteCall implements RemoteCall {

    public final CastDeviceController state;

    public final String namespace;

    public final Cast.MessageReceivedCallback callback;

    public SendMessageRemoteCall(CastDeviceController castDeviceController, String str, Cast.MessageReceivedCallback messageReceivedCallback) {
        this.state = castDeviceController;
        this.namespace = str;
        this.callback = messageReceivedCallback;
    }

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        CastDeviceController controller = state;
        String str = namespace;
        Cast.MessageReceivedCallback messageReceivedCallback = callback;
        BaseGmsClient castClient2 = (CastClient2) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        // The condition is false only when connectionState is 1. The field is read from the shared
        // controller when accept runs, not when this call is built.
        MediaRouterThemeHelper.checkState(controller.connectionState != 1, "Not active connection");
        ((CastService) castClient2.getService()).unregisterNamespace(str);
        // The namespace is registered again only when a callback is given.
        if (messageReceivedCallback != null) {
            ((CastService) castClient2.getService()).registerNamespace(str);
        }
        // With a null callback the namespace ends up unregistered. The callback object itself is
        // never handed to the service here; only its presence matters.
        taskCompletionSource.setResult(null);
    }
}
