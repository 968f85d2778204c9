// Stand-in for Google Play Billing (billing service, not served here): only the members this app calls.
package com.android.billingclient.api;

public class BillingResults {
    public static final BillingResult SERVICE_DISCONNECTED = of(-1, "Service connection is disconnected.");
    public static final BillingResult NULL_SKU = of(5, "SKU can't be null.");
    public static final BillingResult NULL_SKU_TYPE = of(5, "SKU type can't be null.");
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED = of(-2, "Client does not support subscriptions.");
    public static final BillingResult SUBSCRIPTIONS_UPDATE_NOT_SUPPORTED = of(-2, "Client does not support subscription update.");
    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED = of(-2, "Client does not support extra params.");
    public static final BillingResult SERVICE_TIMEOUT = of(-3, "Timeout communicating with service.");

    static BillingResult of(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }
}
