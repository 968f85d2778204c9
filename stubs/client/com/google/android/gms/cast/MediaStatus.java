// Stand-in for the Cast SDK's MediaStatus (play-services-cast, not served): the constructor its creator (zzbr) calls.
package com.google.android.gms.cast;

import java.util.List;

public class MediaStatus {
    /**
     * Arguments are dropped, unlike Cast.
     */
    public MediaStatus(MediaInfo mediaInfo, long longField3, int intField4, double doubleField5, int intField6, int intField7, long longField8, long longField9, double doubleField10, boolean booleanField11, long[] longArrayField12, int intField13, int intField14, String stringField15, int intField16, List<MediaQueueItem> queueItems, boolean booleanField18, AdBreakStatus adBreakStatus, VideoInfo videoInfo) {
    }
}
