// Stand-in for Google Play Billing (billing service, not served here): the buy-intent request that
// replaces a product (name as InAppBilling reaches it).
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class BillingClientImpl$5 implements Callable<Bundle> {
    private final BillingClientImpl impl;
    private final String sku;

    public BillingClientImpl$5(BillingClientImpl impl, BillingFlowParams params, String sku) {
        this.impl = impl;
        this.sku = sku;
    }

    @Override
    public Bundle call() {
        return impl.buyIntent(sku);
    }
}
