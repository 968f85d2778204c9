package com.prirarix.languagefortune.core.fragmentGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.prirarix.languagefortune.core.MainActivity;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.appstartsplash.SplashforSubtitle;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The caption player's segment buttons, as the subtitle app's player screen builds and plays them. */
@RunWith(RobolectricTestRunner.class)
public class CommonMediaPlayerBaseFragmentTest {

    @Before
    public void clearApp() {
        StaticMembers.currentApp = null;
        StaticMembers.isWithYouTube = false;
        StaticMembers.isTube = false;
        StaticMembers.mediaPlayerGenerator = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSIONS);
        RuntimeEnvironment.getApplication().getSharedPreferences("Media Setting Info", 0).edit()
                .putString("Media Setting Info", "{\"isAutoLoadSubtitle\":true,\"maxDynamicButtonCount\":3}").commit();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    // opens the media file (14 s, with a same-name subtitle file) from the file browser menu
    private static MediaPlayerScreenFragment open(String subtitleExt, String subtitle) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        File media = new File(dir, "lesson.mp4");
        Files.write(media.toPath(), new byte[]{0, 1, 2, 3});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(14000, 0));
        Files.write(new File(dir, "lesson." + subtitleExt).toPath(), subtitle.getBytes(StandardCharsets.UTF_8));

        Activity splash = Robolectric.buildActivity(SplashforSubtitle.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.menu_file_browser).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(media)));
        return main.getPlayerScreen();
    }

    @Test
    public void srtPastTheMaximumBecomesGroupsAndATappedChildPlaysItsCaption() throws Exception {
        StringBuilder srt = new StringBuilder();
        for (int i = 0; i < 7; i++)
            srt.append(i + 1).append("\n00:00:").append(String.format("%02d", 2 * i)).append(",000 --> 00:00:")
                    .append(String.format("%02d", 2 * i + 2)).append(",000\nline ").append(i + 1).append("\n\n");
        MediaPlayerScreenFragment mf = open("srt", srt.toString());

        // seven captions, three per group: groups of 3, 3 and 1
        waitFor(() -> mf.llBtns.getChildCount() == 3 && mf.subsFetchTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertFalse(mf.isSingleButtonMode);
        SpecialButton group = (SpecialButton) mf.llBtns.getChildAt(1);
        assertTrue(group.isGroup);
        assertEquals(3, group.innerLinearChildButtons.getChildCount());

        SpecialButton child = (SpecialButton) group.innerLinearChildButtons.getChildAt(1);
        child.performClick();
        ShadowLooper.idleMainLooper();

        assertSame(group, mf.currentSbtn);
        assertSame(child, group.curSbtnChild);
        assertTrue(child.isClicked);
        assertEquals("5", mf.lblPartNumChild.getText().toString().trim());
        assertTrue(mf.mpc.isChildButtonPlayOfGroupButton);
        assertEquals(8000, mf.mpc.childButtonStartPoint, 0);
        assertEquals(10000, mf.mpc.childButtonEndPoint, 0);
        assertTrue(mf.mpc.isPlaying());
        assertEquals("line 5", mf.subtitleText.getText().toString());
    }

    @Test
    public void unreadableSmiOffersDefaultButtonsInstead() throws Exception {
        MediaPlayerScreenFragment mf = open("smi", "<SAMI><BODY><P>no timing at all</BODY></SAMI>");

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, mf.llBtns.getChildCount());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // one button over the whole media
        waitFor(() -> mf.llBtns.getChildCount() == 1 && mf.subsFetchTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        SpecialButton only = (SpecialButton) mf.llBtns.getChildAt(0);
        assertEquals(0, only.btnStartPoint, 0);
        assertEquals(14000, only.btnEndPoint, 0);
    }
}
