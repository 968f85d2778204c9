/*
 * Checks the two splash launchers. SplashforMultiMagicPlayer picks its CurrentApp from the
 * "MultiApp" preference and falls back to InterviewPractice when nothing is stored.
 * SplashforSubtitle opens MainActivity only after more than one second of looper time and then
 * finishes. clearApp resets the static app fields before each test, because the launchers set
 * them.
 */
package com.prirarix.languagefortune.core.appstartsplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;


import com.prirarix.languagefortune.core.MainActivity;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The MultiMagicPlayer and Subtitle launchers pick their app and open the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartSplashTest {

    @Before
    public void clearApp() {
        StaticMembers.currentApp = null;
        StaticMembers.isWithYouTube = false;
    }

    /**
     * Same preference file and key as PlayerTestSupport.setMultiApp; commit writes synchronously
     * before the launcher is built.
     */
    private void setMultiApp(String value) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("MultiApp", 0).edit().putString("MultiApp", value).commit();
    }

    @Test
    public void multiAppSettingPicksTheApp() {
        // "3" selects ListeningAndSpeakingPractice and marks the multi-app mode in
        // isMultiMagicPlayer.
        setMultiApp("3");
        Robolectric.buildActivity(SplashforMultiMagicPlayer.class).setup();
        assertEquals(CurrentApp.ListeningAndSpeakingPractice, StaticMembers.currentApp);
        assertTrue(StaticMembers.isMultiMagicPlayer);
    }

    @Test
    public void noMultiAppSettingStartsInterviewPractice() {
        // With nothing stored, InterviewPractice is chosen, the same app that "4" picks in the
        // player tests.
        Robolectric.buildActivity(SplashforMultiMagicPlayer.class).setup();
        assertEquals(CurrentApp.InterviewPractice, StaticMembers.currentApp);
    }

    @Test
    public void subtitleOpensMainAfterTheSplashDelay() {
        SplashforSubtitle splash = Robolectric.buildActivity(SplashforSubtitle.class).setup().get();
        assertEquals(CurrentApp.Subtitle, StaticMembers.currentApp);

        // After one second nothing has started, and after the second one MainActivity has, so the
        // delay is more than one second and at most two.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself once it has started the main screen.
        assertTrue(splash.isFinishing());
    }
}
