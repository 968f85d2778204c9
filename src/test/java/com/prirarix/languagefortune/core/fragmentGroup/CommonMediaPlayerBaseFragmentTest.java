/*
 * Robolectric tests of how the player screen turns a subtitle found beside the media into segment
 * buttons and plays them. Each test opens a 14 s media file through the file browser menu, with a
 * subtitle of the same name written next to it. @Before turns on auto-loading and sets a maximum
 * of three buttons, so seven captions come out as groups. loaded() counts as done only when the
 * button row has the wanted count and the fetch task has finished, and lines() builds SRT text of
 * 2 s captions.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.prirarix.languagefortune.core.MainActivity;
import com.prirarix.languagefortune.core.PlayerTestSupport;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.appstartsplash.SplashforSubtitle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The caption player's segment buttons, as the subtitle app's player screen builds and plays them. */
@RunWith(RobolectricTestRunner.class)
public class CommonMediaPlayerBaseFragmentTest extends PlayerTestSupport {

    @Before
    public void settings() {
        // With at most three buttons, more than three captions are grouped: seven become groups of
        // 3, 3 and 1.
        setMediaSettings("{\"isAutoLoadSubtitle\":true,\"maxDynamicButtonCount\":3}");
    }

    // opens a 14 s media file, with a same-name subtitle file, from the file browser menu
    static MediaPlayerScreenFragment open(String subtitleExt, String subtitle) throws Exception {
        return open(startFrom(SplashforSubtitle.class), subtitleExt, subtitle);
    }

    static MediaPlayerScreenFragment open(MainActivity main, String subtitleExt, String subtitle) throws Exception {
        File media = mediaFile("lesson.mp4", 14000, null);
        // The subtitle shares the media's base name, so the auto-load setting picks it up.
        Files.write(new File(media.getParentFile(), "lesson." + subtitleExt).toPath(), subtitle.getBytes(StandardCharsets.UTF_8));
        main.findViewById(R.id.menu_file_browser).performClick();
        // The menu starts a chooser for a result; the test answers it with RESULT_OK and the
        // media's file URI, as a file picker would.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(media)));
        return main.getPlayerScreen();
    }

    static boolean loaded(MediaPlayerScreenFragment mf, int buttons) {
        // The finished task is also required because buttons are added one at a time, so a count
        // alone can be read while building is still under way.
        return mf.llBtns.getChildCount() == buttons && mf.subsFetchTask.getStatus() == AsyncTask.Status.FINISHED;
    }

    // n captions of 2 s each from 0 s, "line 1" ... "line n"
    static String lines(int n) {
        StringBuilder srt = new StringBuilder();
        for (int i = 0; i < n; i++)
            srt.append(String.format("%d\n00:00:%02d,000 --> 00:00:%02d,000\nline %d\n\n", i + 1, 2 * i, 2 * i + 2, i + 1));
        return srt.toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void srtPastTheMaximumBecomesGroupsAndATappedChildPlaysItsCaption() throws Exception {
        MediaPlayerScreenFragment mf = open("srt", lines(7));

        // seven captions, three per group: groups of 3, 3 and 1
        waitFor(() -> loaded(mf, 3));
        assertFalse(mf.isSingleButtonMode);
        SpecialButton group = (SpecialButton) mf.llBtns.getChildAt(1);
        assertTrue(group.isGroup);
        assertEquals(3, group.innerLinearChildButtons.getChildCount());

        SpecialButton child = (SpecialButton) group.innerLinearChildButtons.getChildAt(1);
        child.performClick();
        ShadowLooper.idleMainLooper();
        // the groups, and the chosen group's children, show side by side
        assertTrue(group.getWidth() > 0 && child.getWidth() > 0);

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
    public void backWhileTheButtonsAreBuiltStopsBuildingThem() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, launch(SplashforSubtitle.class)).setup();
        MediaPlayerScreenFragment mf = open(screen.get(), "srt", lines(7));
        // two of the seven buttons are on screen, the others still to come
        while (mf.llBtns.getChildCount() < 2) shadowOf(Looper.getMainLooper()).runOneTask();
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        // Idling after destroy runs any task still queued; the count staying at 2 shows that none
        // of them adds a button.
        ShadowLooper.idleMainLooper();
        assertEquals(2, mf.llBtns.getChildCount());
    }

    @Test
    public void aSubtitleLongerThanTheMediaIsToldWithOKAlone() throws Exception {
        MediaPlayerScreenFragment mf = open("srt", lines(8));
        waitFor(() -> loaded(mf, 3));
        // the caption past the media's end is left out, as the message says, which asks nothing
        assertEquals(1, ((SpecialButton) mf.llBtns.getChildAt(2)).innerLinearChildButtons.getChildCount());
        AlertDialog told = (AlertDialog) ShadowDialog.getLatestDialog();
        // There is no negative button and no question mark, so the message only informs and asks
        // nothing.
        assertEquals(View.GONE, told.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(told).getMessage().toString().endsWith("?"));
    }

    @Test
    public void unreadableSmiOffersDefaultButtonsInstead() throws Exception {
        MediaPlayerScreenFragment mf = open("smi", "<SAMI><BODY><P>no timing at all</BODY></SAMI>");

        // the "abnormal subtitle" dialog, after the loading progress
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, mf.llBtns.getChildCount());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // one button over the whole media
        waitFor(() -> loaded(mf, 1));
        SpecialButton only = (SpecialButton) mf.llBtns.getChildAt(0);
        // The default button spans the whole media, from 0 to 14000 ms.
        assertEquals(0, only.btnStartPoint, 0);
        assertEquals(14000, only.btnEndPoint, 0);
    }
}
