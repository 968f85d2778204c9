// Stand-in for Google Play Billing (billing service, not served here): only the members this app calls.
package com.android.billingclient.util;

import android.os.Bundle;
import android.util.Log;

public class BillingHelper {
    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logVerbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static int getResponseCodeFromBundle(Bundle bundle, String tag) {
        // A RESPONSE_CODE that is not an int gives 0 here; Play Billing gives 6 for it.
        return bundle == null ? 6 : bundle.getInt("RESPONSE_CODE", 0);
    }

    public static String getDebugMessageFromBundle(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }
}
