/*
 * Remote call that pushes the controller's connection options to the cast service, asks it to
 * connect, and then completes the task with a null result.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.cast.internal.CastClient2;
import com.google.android.gms.cast.internal.CastService;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ConnectRemoteCall implements RemoteCall {
    public final CastDeviceController state;

    public ConnectRemoteCall(CastDeviceController castContollerState) {
        this.state = castContollerState;
    }

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        CastDeviceController controller = state;
        // The casts throw ClassCastException if the arguments are not a CastClient2 and a
        // TaskCompletionSource.
        BaseGmsClient castClient2 = (CastClient2) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        ((CastService) castClient2.getService()).setConnectionOptions(controller.connectionOptions);
        ((CastService) castClient2.getService()).connect();
        // Reached only if both service calls return; a RemoteException skips it and propagates out
        // of accept.
        taskCompletionSource.setResult(null);
    }
}
