// Stand-in for Google Play Billing (billing service, not served here): the buy-intent request with
// extra params (name as InAppBilling reaches it).
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class BillingClientImpl$4 implements Callable<Bundle> {
    private final BillingClientImpl impl;
    private final String sku;

    public BillingClientImpl$4(BillingClientImpl impl, int apiVersion, String sku, String skuType, Bundle extraParams) {
        this.impl = impl;
        this.sku = sku;
    }

    @Override
    public Bundle call() {
        return impl.buyIntent(sku);
    }
}
