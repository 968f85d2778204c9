/*
 * Runs the splash activity under Robolectric with different saved first-start times and checks
 * whether it moves on to the main screen or stops behind a notice. startWithFirstStartAt writes
 * the first-start time into the trial preferences before building the activity, then lets two
 * seconds of looper time pass. noticeText reads the message of the latest dialog. The purchase
 * test sets BillingClient to report a purchase and follows the flow from the expired notice
 * through the offer to the billing activity and back to main.
 */
package com.torrovio.ump.tube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;


import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProxyBillingActivity;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.InAppBilling;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The tube app starts behind its trial check.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashforTubeTest {

    /**
     * Application context, used for the trial preferences and for string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private SplashforTube startWithFirstStartAt(long firstStart) {
        // commit() writes synchronously, so the value is in place before the activity reads it on
        // creation.
        app.getSharedPreferences("trial", Context.MODE_PRIVATE).edit().putLong("first_start_time", firstStart).commit();
        SplashforTube splash = Robolectric.buildActivity(SplashforTube.class).setup().get();
        // Two seconds of looper time let the splash's delayed steps run before the caller checks
        // dialogs and started activities.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return splash;
    }

    private String noticeText() {
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) notice.findViewById(R.id.txtMsg)).getText().toString();
    }

    @Test
    public void freshStartShowsTheTimeLeftAndGoesOnToMain() {
        // No first-start time is written here, so the splash treats this run as a fresh start.
        SplashforTube splash = Robolectric.buildActivity(SplashforTube.class).setup().get();
        // The hours figure is TRIAL_MILLIS divided by 3600000 ms per hour, in long integer
        // arithmetic.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(app.getString(R.string.notice_trial_hours_remain, VideoDuration.TRIAL_MILLIS / 3600000)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Main is started only after a delay; one second of looper time is enough here.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainTubeContainerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void expiredTrialStopsBehindTheNoticeWhosePurchaseButtonOffersPremium() {
        // A first start one second more than the trial length ago, so the trial ended one second
        // ago.
        SplashforTube splash = startWithFirstStartAt(System.currentTimeMillis() - VideoDuration.TRIAL_MILLIS - 1000);
        assertTrue(noticeText().startsWith(app.getString(R.string.notice_trial_expired)));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The notice's OK button acts as its purchase button and replaces the latest dialog with
        // the premium offer.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnPopupOk).performClick();
        ShadowLooper.idleMainLooper();
        TextView offerTitle = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtTitle);
        assertEquals(app.getString(R.string.billing_title), offerTitle.getText().toString());
    }

    @Test
    public void purchaseReportedFromTheExpiredNoticeClosesItAndGoesOnToMain() {
        // Starts from no shared InAppBilling instance and from a reset BillingClient set to report
        // a premium_upgrade purchase.
        InAppBilling.instance = null;
        BillingClient.resetStandIn();
        BillingClient.setStandInPurchase("premium_upgrade");
        SplashforTube splash = startWithFirstStartAt(System.currentTimeMillis() - VideoDuration.TRIAL_MILLIS - 1000);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.findViewById(R.id.btnPopupOk).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the offer starts the billing flow as an activity intent; building
        // ProxyBillingActivity from that intent completes it.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnOk).performClick();
        Robolectric.buildActivity(ProxyBillingActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        // Resets BillingClient again so the configured purchase does not carry into other tests.
        BillingClient.resetStandIn();

        // The reported purchase closes the expired notice; main then follows after the usual
        // one-second delay.
        assertFalse(notice.isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainTubeContainerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartInTheFutureCountsAsExpired() {
        // A first start one hour in the future is rejected with the trial-error notice instead of
        // extending the trial.
        SplashforTube splash = startWithFirstStartAt(System.currentTimeMillis() + 60 * 60 * 1000);
        assertTrue(noticeText().startsWith(app.getString(R.string.notice_trial_error)));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
