/*
 * Gives the player tests their common set-up and helpers. Before each test, clearApp resets the
 * StaticMembers fields that pick and hold the current app. It also grants MainActivity.PERMISSIONS
 * and makes paused AsyncTasks run on the calling thread. Tests start the app with startMulti or
 * startFrom: these build the launcher, idle the looper two seconds so the launcher starts the main
 * screen, then build MainActivity from the captured intent. waitFor polls a condition while idling
 * the looper, confirmLatestDialog accepts the last dialog, and mediaFile writes files whose length
 * the MediaPlayer shadow knows.
 */
package com.prirarix.languagefortune.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.prirarix.languagefortune.core.appstartsplash.SplashforMultiMagicPlayer;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the player app tests: the app's static state cleared, permissions granted,
 * start from a launcher, media files the MediaPlayer shadow can play.
 */
public abstract class PlayerTestSupport {
    // shown and laid out whole within the screen's width
    public static boolean reachable(View control) {
        // The left edge on screen plus the width must not pass the root view's width. For example,
        // x 1000 with width 100 fails on a 1080-wide root, and a control with width 0 fails too;
        // the vertical position is not checked.
        int[] at = new int[2];
        control.getLocationOnScreen(at);
        return control.isShown() && control.getWidth() > 0 && at[0] + control.getWidth() <= control.getRootView().getWidth();
    }

    /**
     * Three cues in SubRip form, from 1 s to 14.5 s, ready to pass to mediaFile as its srt.
     */
    public static final String SRT = "1\n00:00:01,000 --> 00:00:04,000\nHello there.\n\n"
            + "2\n00:00:05,000 --> 00:00:09,000\nHow are you?\n\n"
            + "3\n00:00:10,000 --> 00:00:14,500\nFine, thanks.\n\n";

    @Before
    public void clearApp() {
        StaticMembers.currentApp = null;
        StaticMembers.currentApp_target = null;
        StaticMembers.isWithYouTube = false;
        StaticMembers.isTube = false;
        StaticMembers.mediaPlayerGenerator = null;
        StaticMembers.curFileFullPathOnPlayerTab = null;
        StaticMembers.currentPlayerFragmentExoPlayer = null;
        StaticMembers.isVideoTutorialOnStart = false;
        // Grants every permission in MainActivity.PERMISSIONS to the application before any
        // activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSIONS);
        // background tasks run at once, so none of them finishes in a later test
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Polls up to 300 times, idling the main looper and sleeping 20 ms each time, so a condition
     * gets about 6 seconds. The sleeps let background threads progress, and the final assertion
     * checks once more, so a condition met on the last pass still passes.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    // the intent the launcher opens the main screen with
    public static Intent launch(Class<? extends Activity> launcher) {
        // setup runs create, start and resume. Idling two seconds of looper time then lets a
        // delayed start of the next screen fire.
        Activity splash = Robolectric.buildActivity(launcher).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Null if the launcher started nothing within those two seconds.
        return shadowOf(splash).getNextStartedActivity();
    }

    public static MainActivity startFrom(Class<? extends Activity> launcher) {
        // The main screen gets the extras the launcher put in its intent.
        return Robolectric.buildActivity(MainActivity.class, launch(launcher)).setup().get();
    }

    // "1" UltraMagicPlayer, "2" Detail, "3" Listening, "4" Interview
    public static MainActivity startMulti(String app) {
        // The preference is written before the launcher is built, because the launcher picks its
        // app when it is created.
        setMultiApp(app);
        return startFrom(SplashforMultiMagicPlayer.class);
    }

    public static void setMultiApp(String app) {
        // commit writes synchronously, so the value is in place before the launcher reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("MultiApp", 0).edit().putString("MultiApp", app).commit();
    }

    public static void setMediaSettings(String json) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Media Setting Info", 0).edit()
                .putString("Media Setting Info", json).commit();
    }

    // a media file the MediaPlayer shadow plays for durationMs, with an optional same-name .srt
    public static File mediaFile(String name, int durationMs, String srt) throws Exception {
        // Files go under the Movies folder of external storage; mkdirs leaves an existing folder
        // as it is.
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        File media = new File(dir, name);
        // The content is just four bytes; the length the shadow reports comes from the MediaInfo
        // registered below.
        Files.write(media.toPath(), new byte[]{0, 1, 2, 3});
        // MediaInfo(durationMs, 0) gives this path that duration and a preparation delay of 0 in
        // the MediaPlayer shadow.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        // The subtitle takes the media file's base name, so "call.mp3" gives "call.srt"; the name
        // must contain a dot, or substring throws.
        if (srt != null)
            Files.write(new File(dir, name.substring(0, name.lastIndexOf('.')) + ".srt").toPath(), srt.getBytes(StandardCharsets.UTF_8));
        return media;
    }

    // presses OK / yes on the dialog shown last (app popups and AlertDialogs)
    public static void confirmLatestDialog() {
        // Idles first, so a dialog posted by the click exists before the latest one is looked up.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An AlertDialog with a visible positive button is confirmed with that button. Any other
        // dialog must have a view with id btnOk, as the app's own popups do.
        if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE) != null
                && ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == android.view.View.VISIBLE)
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else
            dialog.findViewById(R.id.btnOk).performClick();
        // Idles again so that whatever the confirmation posted has run before the test asserts.
        ShadowLooper.idleMainLooper();
    }
}
