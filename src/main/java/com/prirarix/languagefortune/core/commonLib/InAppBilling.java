/*
 * Connects to Google Play Billing for two one-time products, "premium_upgrade" and "premium_2000",
 * through one shared instance. getInstance builds the client once, and a successful setup runs
 * queryItems, which records owned SKUs and asynchronously caches the details of unowned ones.
 * puchaseItem uses those cached details to start the purchase screen through launchBillingFlow.
 * That method casts the client to BillingClientImpl, builds the buy request from its fields and
 * reports each failure by passing a result to billingClientImpl.zza rather than returning it.
 * Purchases arrive in onPurchasesUpdated, which acknowledges them, sets the static premium flag
 * and notifies agentInterface.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientImpl$4;
import com.android.billingclient.api.BillingClientImpl$5;
import com.android.billingclient.api.BillingClientImpl$6;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.util.BillingHelper;
import com.prirarix.languagefortune.core.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class InAppBilling implements PurchasesUpdatedListener {
    /**
     * Static, so it is shared by the whole process; this class only ever sets it to true, either
     * in queryItems or after an acknowledgment succeeds.
     */
    public static boolean isPremium_Paid = false;

    /**
     * Stays null until queryItems runs, which happens only after a successful setup; checkPaidItem
     * allows for null.
     */
    public List<String> skuList_paid;

    public BillingClient billingClient;

    /**
     * Stays null when the product is already owned, when the details query fails, or before its
     * async reply arrives; puchaseItem treats null as "cannot be bought now".
     */
    public SkuDetails skuDetails_premium_upgrade;
    /**
     * Holds the details for "premium_2000", under the same null rules as
     * skuDetails_premium_upgrade.
     */
    public SkuDetails skuDetails_premium_test;

    /**
     * Optional; when it is set, it receives ("1", "1") after a premium purchase is acknowledged.
     */
    public InterfaceCollection.AgentInterface agentInterface;

    /**
     * Replaced on every getInstance call; it must be an Activity by the time a purchase starts,
     * because puchaseItem(SkuDetails) casts it, and it is also used for toasts.
     */
    public Context context;

    public static InAppBilling instance;

    // The app's one billing connection, made on first use; the screen offering the purchase becomes
    // its context (the billing flow starts from it).
    public static InAppBilling getInstance(Context context) {
        // The client, its listener and its connection are set up only on the first call; later
        // calls only swap the context.
        if (instance == null) {
            instance = new InAppBilling();
            // The client gets the application context, so it does not hold on to the calling
            // screen, and the instance itself is the purchase listener, so updates reach
            // onPurchasesUpdated.
            instance.billingClient = BillingClient.newBuilder(context.getApplicationContext()).setListener(instance).enablePendingPurchases().build();
            instance.billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // queryItems runs only when zza is zero; on any other value, or on a
                    // disconnect, nothing retries, so skuList_paid and both details stay null.
                    if (billingResult.zza == 0) instance.queryItems();
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
        instance.context = context;
        return instance;
    }

    // Products already paid go to skuList_paid and keep no SkuDetails, so puchaseItem reports them as paid.
    public void queryItems() {
        // A fresh list on each call keeps entries from an earlier query out.
        skuList_paid = new ArrayList<>();
        // A null purchases list leaves skuList_paid empty rather than null.
        List<Purchase> purchases = billingClient.queryPurchases("inapp").getPurchasesList();
        if (purchases != null) for (Purchase purchase : purchases) skuList_paid.add(purchase.getSku());
        // Owning either product sets the premium flag at once, without waiting for the details
        // query below.
        if (skuList_paid.contains("premium_upgrade") || skuList_paid.contains("premium_2000")) isPremium_Paid = true;

        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList("premium_upgrade", "premium_2000")).setType("inapp").build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A nonzero zza or a null list leaves the cached details unchanged.
                if (billingResult.zza != 0 || skuDetailsList == null) return;
                for (SkuDetails details : skuDetailsList) {
                    // Owned SKUs are skipped, so their details stay null, and puchaseItem then
                    // falls through to checkPaidItem for them.
                    if (skuList_paid.contains(details.getSku())) continue;
                    if ("premium_upgrade".equals(details.getSku())) skuDetails_premium_upgrade = details;
                    else if ("premium_2000".equals(details.getSku())) skuDetails_premium_test = details;
                }
            }
        });
    }

    /**
     * Shows one toast for each entry that equals sku_toCheck; nothing appears when the list is
     * null or the SKU is not owned.
     */
    public void checkPaidItem(String sku_toCheck) {
        if (null != skuList_paid) {
            for (String sku_paid : skuList_paid) {
                if (sku_toCheck.equals(sku_paid)) {
                    StaticMembers.showToastCenter(context, context.getString(R.string.item_already_paid), Toast.LENGTH_LONG);
                }
            }
        }
    }

    /**
     * For example, "premium_upgrade" with cached details opens the purchase screen; if it is
     * owned, it shows the already-paid toast instead; any other string does nothing.
     */
    public void puchaseItem(String sku_toPaid) {
        if (sku_toPaid.equals("premium_upgrade")) {
            if (null != skuDetails_premium_upgrade) {
                puchaseItem(skuDetails_premium_upgrade);
            } else {
                checkPaidItem(sku_toPaid);
            }
        } else if (sku_toPaid.equals("premium_2000")) {
            if (null != skuDetails_premium_test) {
                puchaseItem(skuDetails_premium_test);
            } else {
                checkPaidItem("premium_upgrade");
            }
        }

    }

    public void puchaseItem(SkuDetails skuDetails) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // Throws ClassCastException if the current context is not an Activity.
        launchBillingFlow((Activity)context, params);
    }

    /**
     * Checks the params against the client's flags, gets a buy-intent Bundle from a Future, then
     * starts ProxyBillingActivity with it; each failure passes a BillingResult to
     * billingClientImpl.zza and returns.
     */
    private void launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingClientImpl billingClientImpl = (BillingClientImpl)billingClient;
        // When the client is not ready, it reports SERVICE_DISCONNECTED; nothing reconnects here.
        if (!billingClientImpl.isReady()) {
            billingClientImpl.zza(BillingResults.SERVICE_DISCONNECTED);
            return;
        }
        SkuDetails skuDetails = params.zza;
        // optString returns "" for a missing key, so the null checks below fail only when
        // skuDetails itself is null.
        String skuType = skuDetails == null ? null : skuDetails.zzb.optString("type");
        String sku = skuDetails == null ? null : skuDetails.zzb.optString("productId");
        boolean hasRewardToken = false;
        if (skuDetails != null && skuDetails.zzb.has("rewardToken")) {
            hasRewardToken = true;
        }
        // The checks run in order and the first failing one wins; for example, type "subs" with
        // zzj false gives SUBSCRIPTIONS_NOT_SUPPORTED.
        if (sku == null) {
            BillingHelper.logWarn("BillingClient", "Please fix the input params. SKU can't be null.");
            billingClientImpl.zza(BillingResults.NULL_SKU);
            return;
        } else if (skuType == null) {
            BillingHelper.logWarn("BillingClient", "Please fix the input params. SkuType can't be null.");
            billingClientImpl.zza(BillingResults.NULL_SKU_TYPE);
            return;
        } else if (skuType.equals("subs") && !billingClientImpl.zzj) {
            BillingHelper.logWarn("BillingClient", "Current client doesn't support subscriptions.");
            billingClientImpl.zza(BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED);
            return;
        } else if ((params.zzb != null) && !billingClientImpl.zzk) {
            BillingHelper.logWarn("BillingClient", "Current client doesn't support subscriptions update.");
            billingClientImpl.zza(BillingResults.SUBSCRIPTIONS_UPDATE_NOT_SUPPORTED);
            return;
        } else if ((params.zze || params.zzd != null || params.zzg != null || params.zzf != 0) && !billingClientImpl.zzl) {
            BillingHelper.logWarn("BillingClient", "Current client doesn't support extra params for buy intent.");
            billingClientImpl.zza(BillingResults.EXTRA_PARAMS_NOT_SUPPORTED);
            return;
        } else if (hasRewardToken && !billingClientImpl.zzl) {
            BillingHelper.logWarn("BillingClient", "Current client doesn't support extra params for buy intent.");
            billingClientImpl.zza(BillingResults.EXTRA_PARAMS_NOT_SUPPORTED);
            return;
        } else {
            BillingHelper.logVerbose("BillingClient", new StringBuilder(String.valueOf(sku).length() + 41 + String.valueOf(skuType).length()).append("Constructing buy intent for ").append(sku).append(", item type: ").append(skuType).toString());
            Future future = null;
            // With zzl set, an extras Bundle is built and task $4 is used; otherwise $5 is used
            // when zzb is set, and $6 when it is not.
            if (billingClientImpl.zzl) {
                boolean apiV9Supported = billingClientImpl.zzn;
                boolean pendingPurchasesEnabled = billingClientImpl.zzp;
                String libraryVersion = billingClientImpl.zzb;
                String oldSkuPurchaseToken = params.zzc;
                String developerId = params.zzg;
                Bundle extraParams = new Bundle();
                // This key is always present; every other key is added only when its value is set,
                // nonzero or non-empty.
                extraParams.putString("playBillingLibraryVersion", libraryVersion);
                int prorationMode = params.zzf;
                if (prorationMode != 0) {
                    extraParams.putInt("prorationMode", prorationMode);
                }
                if (!TextUtils.isEmpty(params.zzd)) {
                    extraParams.putString("accountId", params.zzd);
                }
                if (params.zze) {
                    extraParams.putBoolean("vr", true);
                }
                if (!TextUtils.isEmpty(params.zzb)) {
                    extraParams.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(params.zzb)));
                }
                if (!TextUtils.isEmpty(params.zzc)) {
                    extraParams.putString("oldSkuPurchaseToken", oldSkuPurchaseToken);
                }
                if (!TextUtils.isEmpty(params.zzg)) {
                    extraParams.putString("developerId", developerId);
                }
                // Added only when both zzn and zzp are true.
                if (apiV9Supported && pendingPurchasesEnabled) {
                    extraParams.putBoolean("enablePendingPurchases", true);
                }
                if (!params.zza.zzb.optString("skuDetailsToken").isEmpty()) {
                    extraParams.putString("skuDetailsToken", params.zza.zzb.optString("skuDetailsToken"));
                }
                // childDirected and underAgeOfConsent are sent only along with a reward token, and
                // only when they are nonzero.
                if (hasRewardToken) {
                    extraParams.putString("rewardToken", params.zza.zzb.optString("rewardToken"));
                    int childDirected = billingClientImpl.zzf;
                    if (childDirected != 0) {
                        extraParams.putInt("childDirected", childDirected);
                    }
                    int underAgeOfConsent = billingClientImpl.zzg;
                    if (underAgeOfConsent != 0) {
                        extraParams.putInt("underAgeOfConsent", underAgeOfConsent);
                    }
                }
                // The result is 9 when zzn is set, else 7 when zze is set, else 6; for example,
                // zzn false and zze true gives 7.
                int apiVersion = 6;
                if (billingClientImpl.zzn) {
                    apiVersion = 9;
                } else if (params.zze) {
                    apiVersion = 7;
                }
                future = billingClientImpl.zza(new BillingClientImpl$4(billingClientImpl, apiVersion, sku, skuType, extraParams), 5000L, null);
            } else {
                String skuToReplace = params.zzb;
                if (skuToReplace != null) {
                    future = billingClientImpl.zza(new BillingClientImpl$5(billingClientImpl, params, sku), 5000L, null);
                } else {
                    future = billingClientImpl.zza(new BillingClientImpl$6(billingClientImpl, sku, skuType), 5000L, null);
                }
            }
            try {
                // Blocks the calling thread for up to 5000 ms while the task scheduled above
                // produces the Bundle.
                Bundle bundle = (Bundle) future.get(5000, TimeUnit.MILLISECONDS);
                int responseCodeFromBundle = BillingHelper.getResponseCodeFromBundle(bundle, "BillingClient");
                String debugMessageFromBundle = BillingHelper.getDebugMessageFromBundle(bundle, "BillingClient");
                // A nonzero code is wrapped with the bundle's debug message and passed to zza, and
                // no activity is started.
                if (responseCodeFromBundle != 0) {
                    BillingHelper.logWarn("BillingClient", new StringBuilder(52).append("Unable to buy item, Error response code: ").append(responseCodeFromBundle).toString());
                    BillingResult.Builder resultBuilder = BillingResult.newBuilder();
                    resultBuilder.setResponseCode(responseCodeFromBundle);
                    resultBuilder.setDebugMessage(debugMessageFromBundle);
                    billingClientImpl.zza(resultBuilder.build());
                    return;
                }
                // ProxyBillingActivity receives the PendingIntent under "BUY_INTENT" and zzr under
                // "result_receiver"; the purchase outcome is not returned here.
                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                intent.putExtra("result_receiver", billingClientImpl.zzr);
                intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                activity.startActivity(intent);
            } catch (TimeoutException | CancellationException e) {
                BillingHelper.logWarn("BillingClient", new StringBuilder(68 + String.valueOf(sku).length()).append("Time out while launching billing flow: ; for sku: ").append(sku).append("; try to reconnect").toString());
                billingClientImpl.zza(BillingResults.SERVICE_TIMEOUT);
            } catch (Exception e) {
                BillingHelper.logWarn("BillingClient", new StringBuilder(69 + String.valueOf(sku).length()).append("Exception while launching billing flow: ; for sku: ").append(sku).append("; try to reconnect").toString());
                billingClientImpl.zza(BillingResults.SERVICE_DISCONNECTED);
            }
        }
    }

    // implements PurchasesUpdatedListener
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Results with a nonzero zza, or a null list, are ignored.
        if (result.zza == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // A missing purchaseState defaults to 1 and maps to 1; only a stored value of 4
                // maps to 2, which skips acknowledgment.
                int purchaseState = purchase.zzc.optInt("purchaseState", 1) != 4 ? 1 : 2;
                if (purchaseState == 1) {
                    // A missing "acknowledged" key defaults to true, so such purchases are not
                    // acknowledged again.
                    if (!purchase.zzc.optBoolean("acknowledged", true)) {
                        // Reads "token", falls back to "purchaseToken", and gives "" when neither
                        // key is present.
                        String purchaseToken = purchase.zzc.optString("token", purchase.zzc.optString("purchaseToken"));
                        AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();
                        billingClient.acknowledgePurchase(ackParams, new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                // Only a zero zza marks premium; a failed acknowledgment changes
                                // nothing and is not retried here.
                                if(billingResult.zza == 0) {
                                    String sku = purchase.getSku();
                                    if("premium_upgrade".equals(sku)) {
                                        isPremium_Paid = true;
                                    } else if ("premium_2000".equals(sku)) {
                                        isPremium_Paid = true;
                                    }
                                    // Fires whenever the flag is true after a success, even if it
                                    // was already true beforehand.
                                    if (null != agentInterface && isPremium_Paid) agentInterface.doAnything("1", "1");
                                }
                            }
                        });
                    }
                }
                else {
                    int purchaseState2 = purchase.zzc.optInt("purchaseState", 1);
                }
            }
        }
    }
}
