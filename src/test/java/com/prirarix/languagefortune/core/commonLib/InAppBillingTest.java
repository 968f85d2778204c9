/*
 * Robolectric tests of the premium purchase through InAppBilling on the tube main screen. Each
 * test starts with no InAppBilling instance, the paid flag false, a reset BillingClient and the
 * tube home in a temporary folder. offerAndAnswer opens the offer popup, presses OK and runs the
 * ProxyBillingActivity the screen started, which lets the purchase result reach InAppBilling. If
 * the test sets no purchase, the flag stays false and no tube_config is written; if it does, the
 * flag is set, tube_config gets a version, and a fresh instance finds the purchase on its own.
 */
package com.prirarix.languagefortune.core.commonLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProxyBillingActivity;
import com.prirarix.languagefortune.core.R;
import com.torrovio.ump.tube.MainTubeContainerActivity;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The premium offer of the tube main screen goes through InAppBilling to the billing
 * stand-in, which answers unpaid unless the test itself sets a purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    MainTubeContainerActivity tube;

    @Before
    public void freshStore() throws Exception {
        // The instance is static, so it is dropped here to force a new one in each test.
        InAppBilling.instance = null;
        InAppBilling.isPremium_Paid = false;
        BillingClient.resetStandIn();
        // The tube home points at the temporary folder before the activity is built, so the tests
        // read tube_config from there.
        CheckFolder.torrovio_home_tube = tmp.newFolder("tube").getAbsolutePath();
        tube = Robolectric.buildActivity(MainTubeContainerActivity.class).setup().get();
        // The flag is reset again after setup, so every test starts unpaid whatever building the
        // activity did to it.
        InAppBilling.isPremium_Paid = false;
    }

    // the offer popup, its OK, and the store's purchase screen answering
    void offerAndAnswer() {
        VideoDuration.callBillingPopup(tube, "premium_upgrade");
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Intent proxy = shadowOf(tube).getNextStartedActivity();
        // Pressing OK must lead to the billing proxy screen, and building that screen delivers the
        // store's answer.
        assertEquals(ProxyBillingActivity.class.getName(), proxy.getComponent().getClassName());
        Robolectric.buildActivity(ProxyBillingActivity.class, proxy).setup();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void purchaseFlowEndsUnpaidWithoutATestSetPurchase() {
        offerAndAnswer();
        assertFalse(InAppBilling.isPremium_Paid);
        assertNull(MyJSON.getJSONOject(tube, CheckFolder.torrovio_home_tube + "/tube_config"));
    }

    @Test
    public void purchaseSetByTheTestUnlocksPremium() throws Exception {
        BillingClient.setStandInPurchase("premium_upgrade");
        offerAndAnswer();
        assertTrue(InAppBilling.isPremium_Paid);
        JSONObject config = MyJSON.getJSONOject(tube, CheckFolder.torrovio_home_tube + "/tube_config");
        assertTrue(config.has("version"));

        // a new start finds the purchase: premium again, and no second purchase is offered
        InAppBilling.instance = null;
        InAppBilling.isPremium_Paid = false;
        // A fresh getInstance sets the paid flag by itself from the existing purchase.
        InAppBilling billing = InAppBilling.getInstance(tube);
        assertTrue(InAppBilling.isPremium_Paid);
        assertTrue(billing.skuList_paid.contains("premium_upgrade"));
        // No offer details are loaded for an item that is already paid.
        assertNull(billing.skuDetails_premium_upgrade);
        assertTrue(new File(CheckFolder.torrovio_home_tube, "tube_config").isFile());
    }
}
