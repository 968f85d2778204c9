// Stand-in for Google Play Billing (billing service, not served here): only the members this app calls.
package com.android.billingclient.api;

public class BillingResult {
    public int zza;
    public String zzb = "";

    public int getResponseCode() {
        return zza;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            result.zza = responseCode;
            return this;
        }

        public Builder setDebugMessage(String debugMessage) {
            result.zzb = debugMessage;
            return this;
        }

        /**
         * Each build returns one shared result, unlike the library.
         */
        public BillingResult build() {
            return result;
        }
    }
}
