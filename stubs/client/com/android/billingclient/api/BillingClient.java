// Stand-in for Google Play Billing (billing service, not served here). It answers unpaid: a purchase
// flow ends cancelled unless a test's own call to setStandInPurchase names the product bought.
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class BillingClient {
    // the store's side: the product the next flow pays for (test-set only) and the purchases made
    static String standInPurchaseSku;
    static final List<Purchase> purchases = new ArrayList<>();

    public static void setStandInPurchase(String sku) {
        standInPurchaseSku = sku;
    }

    // a test's fresh store: nothing bought, nothing to pay
    public static void resetStandIn() {
        standInPurchaseSku = null;
        purchases.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        /**
         * Unlike the library, this builds with no listener or without enablePendingPurchases
         * instead of throwing.
         */
        public BillingClient build() {
            return new BillingClientImpl(context, listener, pendingPurchases);
        }
    }
}
