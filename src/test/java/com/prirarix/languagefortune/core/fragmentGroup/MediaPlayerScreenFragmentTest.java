/*
 * Robolectric tests of the player screen's file handling. They cover loading a path given to
 * sendMsg and switching the subtitle option between default buttons, the same-name SRT, another
 * chosen file and converted buttons. They also cover falling back to a same-name SMI, resuming
 * each file where it stopped, refusing a file that cannot be prepared, and hiding the file rows in
 * landscape. open() passes a path to sendMsg and waits until the media is loaded and the button
 * row has the expected count. chooseSubtitle() opens the option dialog, checks one radio button
 * and confirms.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;

import com.prirarix.languagefortune.core.MainActivity;
import com.prirarix.languagefortune.core.PlayerTestSupport;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.appstartsplash.SplashforSubtitle;
import com.prirarix.languagefortune.core.enumGroup.OpenType;
import com.prirarix.languagefortune.core.enumGroup.SubtitleStatus;
import com.prirarix.languagefortune.core.enumGroup.SubtitleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerScreenFragmentTest extends PlayerTestSupport {

    static MediaPlayerScreenFragment open(MainActivity main, File media, int buttons) throws Exception {
        MediaPlayerScreenFragment mf = main.getPlayerScreen();
        mf.sendMsg(media.getAbsolutePath(), true);
        waitFor(() -> mf.mpc.isMediaFileLoaded && mf.llBtns.getChildCount() == buttons);
        return mf;
    }

    static void chooseSubtitle(MediaPlayerScreenFragment mf, int option) {
        // The click opens the option dialog whose radio group the fragment holds;
        // confirmLatestDialog then applies the checked option.
        mf.lblSub.performClick();
        mf.rgSubtitleOptions.check(option);
        confirmLatestDialog();
    }

    @Test
    public void subtitlesSwitchBetweenDefaultButtonsTheSrtAndAnotherFile() throws Exception {
        setMediaSettings("{\"isAutoLoadSubtitle\":true}");
        File media = mediaFile("talk.mp4", 20000, SRT);
        File other = new File(media.getParentFile(), "other.srt");
        Files.write(other.toPath(), "1\n00:00:02,000 --> 00:00:06,000\nOnly one.\n\n".getBytes());
        MainActivity main = startFrom(SplashforSubtitle.class);
        // The SRT beside the media gives seven buttons.
        MediaPlayerScreenFragment mf = open(main, media, 7);

        // The origin option drops back to a single default button.
        chooseSubtitle(mf, R.id.rbOrigin);
        waitFor(() -> mf.subtitleStatus == SubtitleStatus.DefaultButtons && mf.llBtns.getChildCount() == 1);

        chooseSubtitle(mf, R.id.rbOthers);
        // The Others option sets openType and starts a chooser for a result. Answering it with
        // other.srt loads that file and keeps its path.
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OpenType.OTHERSUBTITLE, mf.openType);
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(other)));
        waitFor(() -> mf.subtitleStatus == SubtitleStatus.OtherSubtitle && mf.llBtns.getChildCount() == 3);
        assertEquals(other.getAbsolutePath(), mf.otherSubtitleFileFullPath);

        // the subtitle's buttons become editable default buttons
        chooseSubtitle(mf, R.id.rbConvert);
        waitFor(() -> mf.subtitleStatus == SubtitleStatus.DefaultButtons);
        assertEquals(3, mf.llBtns.getChildCount());
    }

    @Test
    public void aSameNameSmiIsLoadedWhenThereIsNoSrt() throws Exception {
        setMediaSettings("{\"isAutoLoadSubtitle\":true}");
        File media = mediaFile("news.mp4", 20000, null);
        // The only subtitle written for news.mp4 is an SMI with two SYNC starts, 1000 and 6000 ms.
        Files.write(new File(media.getParentFile(), "news.smi").toPath(), ("<SAMI><BODY>\n"
                + "<SYNC Start=1000><P Class=ENCC>Good evening.\n"
                + "<SYNC Start=6000><P Class=ENCC>Here is the news.\n"
                + "</BODY></SAMI>\n").getBytes());
        MediaPlayerScreenFragment mf = startFrom(SplashforSubtitle.class).getPlayerScreen();
        mf.sendMsg(media.getAbsolutePath(), true);
        // The Subtitles status with more than one button shows that the SMI was parsed into
        // captions.
        waitFor(() -> mf.subtitleStatus == SubtitleStatus.Subtitles && mf.llBtns.getChildCount() > 1);
        assertEquals(SubtitleType.Smi, mf.subtitleType);
    }

    @Test
    public void eachFileResumesWhereItWasLeft() throws Exception {
        File first = mediaFile("first.mp3", 30000, null);
        File second = mediaFile("second.mp3", 30000, null);
        MainActivity main = startFrom(SplashforSubtitle.class);
        MediaPlayerScreenFragment mf = open(main, first, 1);
        // Idling the main looper for 4 s lets playback advance, so the position left behind is at
        // least 4000 ms.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        double left = mf.mpc.getCurPosition();
        assertTrue(left >= 4000);

        open(main, second, 1);
        // The second file starts near its beginning, under 1000 ms, not at the first file's
        // position.
        assertTrue(mf.mpc.getCurPosition() < 1000);
        open(main, first, 1);
        waitFor(() -> mf.mpc.isPlaying());
        // Back on the first file, playback resumes within 100 ms of where it was left.
        assertEquals(left, mf.mpc.getCurPosition(), 100);
    }

    @Test
    public void aFileThePlayerCannotPrepareIsNotPlayed() throws Exception {
        File broken = new File(mediaFile("talk.mp4", 20000, null).getParentFile(), "broken.mp4");
        // A one-byte file in the same folder as a valid media file.
        Files.write(broken.toPath(), new byte[]{0});
        MediaPlayerScreenFragment mf = startFrom(SplashforSubtitle.class).getPlayerScreen();
        mf.sendMsg(broken.getAbsolutePath(), true);
        // The checks come right after sendMsg with no waiting: the file is not loaded, nothing
        // plays, and the error label asks for a media file.
        assertFalse(mf.mpc.isMediaFileLoaded);
        assertFalse(mf.mpc.isPlaying());
        assertEquals(mf.getString(R.string.msg_select_media_file), mf.lblFileErrMsg.getText().toString());
        assertFalse(mf.imgScreen.isShown());
    }

    @Test
    public void landscapeHidesTheFileRows() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch(SplashforSubtitle.class)).setup();
        MediaPlayerScreenFragment mf = controller.get().getPlayerScreen();
        assertEquals(View.VISIBLE, mf.linearFileBrowserHistory.getVisibility());
        // Switches the qualifiers to landscape and passes the new configuration to the controller.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        // The same fragment is kept across the change, and it hides both the history and file name
        // rows as GONE.
        assertEquals(mf, controller.get().getPlayerScreen());
        assertEquals(View.GONE, mf.linearFileBrowserHistory.getVisibility());
        assertEquals(View.GONE, mf.linearFileName.getVisibility());
    }
}
