// Stand-in for Google Play Billing (billing service, not served here): only the members this app calls.
package com.android.billingclient.api;

public class BillingFlowParams {
    public SkuDetails zza;
    public String zzb, zzc, zzd, zzg;
    public boolean zze;
    public int zzf;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.zza = skuDetails;
            return this;
        }

        /**
         * Unlike the library, this builds with no SkuDetails.
         */
        public BillingFlowParams build() {
            return params;
        }
    }
}
