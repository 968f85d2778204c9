// Stand-in for Google Play Billing (billing service, not served here): only the members this app calls.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final JSONObject zzb;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        zzb = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return zzb.optString("productId");
    }
}
