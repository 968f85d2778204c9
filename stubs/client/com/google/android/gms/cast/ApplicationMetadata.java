// Stand-in for the Cast SDK's ApplicationMetadata (play-services-cast, not served): the constructor its creator (zzd) calls.
package com.google.android.gms.cast;

import android.net.Uri;

import java.util.List;

public class ApplicationMetadata {
    /**
     * Arguments are dropped, unlike Cast.
     */
    public ApplicationMetadata(String stringField2, String stringField3, List<String> stringListField5, String stringField6, Uri uri, String stringField8) {
    }
}
