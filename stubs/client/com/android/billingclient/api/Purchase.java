// Stand-in for Google Play Billing (billing service, not served here): only the members this app calls.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    public JSONObject zzc;

    /**
     * Takes only the purchase JSON, unlike Play Billing's Purchase, whose constructor also takes
     * the purchase signature.
     */
    public Purchase(String jsonPurchaseInfo) throws JSONException {
        zzc = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return zzc.optString("productId");
    }

    public String getPurchaseToken() {
        return zzc.optString("token", zzc.optString("purchaseToken"));
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.zza;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
