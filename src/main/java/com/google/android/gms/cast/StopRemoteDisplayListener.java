/*
 * Handles completion of the stop-remote-display task. It logs the outcome, reports a failure to
 * any registered callbacks, and clears the service's remoteDisplay in either case.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class StopRemoteDisplayListener implements OnCompleteListener<Void> {
    public final CastRemoteDisplayLocalService service;

    public StopRemoteDisplayListener(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.service = castRemoteDisplayLocalService;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            CastRemoteDisplayLocalService.log(service, "remote display stopped");
        } else {
            CastRemoteDisplayLocalService.log(service, "Unable to stop the remote display, result unsuccessful");
            // callbacks is a reference whose target may be null, and in that case the failure is
            // only logged.
            if (((CastRemoteDisplayLocalService) this.service).callbacks.get() != null) {
                ((CastRemoteDisplayLocalService) this.service).callbacks.get().onRemoteDisplaySessionError(new Status(2202));
            }
        }
        // Runs for both outcomes, so a failed stop still drops the display reference.
        StopRemoteDisplayListener.this.service.remoteDisplay = null;
    }
}
