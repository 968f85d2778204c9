// Stand-in for Google Play Billing's purchase screen (billing service, not served here): it answers
// at once; only a product a test's own call set counts as paid (see BillingClientImpl).
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

public class ProxyBillingActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        if (receiver != null) receiver.send(BillingClient.standInPurchaseSku != null ? 0 : 1, new Bundle());
        finish();
    }
}
