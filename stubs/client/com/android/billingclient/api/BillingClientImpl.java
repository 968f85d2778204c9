// Stand-in for Google Play Billing (billing service, not served here): the client's internals that
// InAppBilling's inline launchBillingFlow reaches.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BillingClientImpl extends BillingClient {
    public boolean zzj = true, zzk = true, zzl = true, zzn = true, zzp;
    public String zzb = "3.0.3";
    public int zzf, zzg;
    public ResultReceiver zzr;
    final Context context;
    final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean ready;
    String pendingSku;

    BillingClientImpl(Context context, PurchasesUpdatedListener listener, boolean pendingPurchases) {
        this.context = context;
        this.listener = listener;
        this.zzp = pendingPurchases;
        this.zzr = new FlowResultReceiver(mainHandler);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        // Ready at once and reported on the calling thread; the library binds to the Play service
        // and answers later.
        ready = true;
        stateListener.onBillingSetupFinished(BillingResults.of(0, ""));
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> list = new ArrayList<>();
        try {
            for (String sku : params.skusList)
                list.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.skuType).put("skuDetailsToken", "details-" + sku).toString()));
        } catch (JSONException e) {
            list.clear();
        }
        detailsListener.onSkuDetailsResponse(BillingResults.of(ready ? 0 : -1, ""), ready ? list : null);
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // skuType is ignored, so purchases of every type come back, unlike the library.
        return new Purchase.PurchasesResult(BillingResults.of(0, ""), new ArrayList<>(purchases));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        int code = 8; // ITEM_NOT_OWNED
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(params.zza)) {
                try {
                    purchase.zzc.put("acknowledged", true);
                    code = 0;
                } catch (JSONException e) {
                    code = 6;
                }
            }
        }
        BillingResult result = BillingResults.of(code, "");
        mainHandler.post(() -> ackListener.onAcknowledgePurchaseResponse(result));
    }

    // reports a flow's result to the app's listener
    public void zza(BillingResult result) {
        mainHandler.post(() -> listener.onPurchasesUpdated(result, null));
    }

    public Future<?> zza(Callable<?> callable, long timeoutMillis, Runnable onTimeout) {
        // The timeout and onTimeout are ignored; the library runs onTimeout when the call takes
        // too long.
        return executor.submit(callable);
    }

    // the store's answer to a buy-intent request
    Bundle buyIntent(String sku) {
        Bundle bundle = new Bundle();
        int code = !ready ? -1 : 0;
        for (Purchase purchase : purchases) if (purchase.getSku().equals(sku)) code = 7; // ITEM_ALREADY_OWNED
        bundle.putInt("RESPONSE_CODE", code);
        if (code == 0) pendingSku = sku;
        return bundle;
    }

    // ProxyBillingActivity's answer: paid only for the product a test's own call set
    class FlowResultReceiver extends ResultReceiver {
        FlowResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            String sku = pendingSku;
            pendingSku = null;
            if (resultCode != 0 || sku == null || !sku.equals(standInPurchaseSku)) {
                listener.onPurchasesUpdated(BillingResults.of(1, "User canceled."), null); // USER_CANCELED
                return;
            }
            standInPurchaseSku = null;
            try {
                Purchase purchase = new Purchase(new JSONObject().put("productId", sku).put("purchaseToken", "token-" + sku + "-" + System.nanoTime())
                        .put("purchaseState", 0).put("acknowledged", false).toString());
                purchases.add(purchase);
                listener.onPurchasesUpdated(BillingResults.of(0, ""), Collections.singletonList(purchase));
            } catch (JSONException e) {
                listener.onPurchasesUpdated(BillingResults.of(6, e.toString()), null);
            }
        }
    }
}
