// Stand-in for Google Play Billing (billing service, not served here): only the members this app calls.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    public String zza;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Unlike the library, this builds with no token.
         */
        public AcknowledgePurchaseParams build() {
            AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();
            params.zza = purchaseToken;
            return params;
        }
    }
}
