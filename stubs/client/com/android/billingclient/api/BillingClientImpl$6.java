// Stand-in for Google Play Billing (billing service, not served here): the plain buy-intent request
// (name as InAppBilling reaches it).
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class BillingClientImpl$6 implements Callable<Bundle> {
    private final BillingClientImpl impl;
    private final String sku;

    public BillingClientImpl$6(BillingClientImpl impl, String sku, String skuType) {
        this.impl = impl;
        this.sku = sku;
    }

    @Override
    public Bundle call() {
        return impl.buyIntent(sku);
    }
}
