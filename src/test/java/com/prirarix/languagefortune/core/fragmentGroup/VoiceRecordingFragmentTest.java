/*
 * Drives the Speaking tab of app "3" through the life of a voice recording. A take is made by
 * writing the bytes the recorder would have written to outputFile, then kept under a title,
 * renamed, and joined by a newer take. The newer take is deleted while the older one plays, and
 * the older one is deleted last. Along the way the test checks mCareList, the list view, and the
 * XML list "f3" plus the current file name, read back through XmlVoiceFile. The ShadowMediaPlayer
 * provider gives every source 3000 ms, which is why the saved length reads "3".
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.prirarix.languagefortune.core.MainActivity;
import com.prirarix.languagefortune.core.PageSlidingTabStripFragment;
import com.prirarix.languagefortune.core.PlayerTestSupport;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.recordingVoice.XmlVoiceFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;

import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecordingFragmentTest extends PlayerTestSupport {

    /**
     * Needs the latest dialog to hold an EditText with the id R.id.edittext; the text is set and
     * the dialog is confirmed in one step.
     */
    static void enterText(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).setText(text);
        confirmLatestDialog();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRecordingIsKeptRenamedPlayedAndDeleted() throws Exception {
        // every recording plays for 3 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity main = startMulti("3");
        PageSlidingTabStripFragment pstsf = main.pstsf;
        // Waits until the category manager exists and has loaded exactly one item file.
        waitFor(() -> pstsf.categoryManager != null && pstsf.categoryManager.totalFileCount == 1);
        VoiceRecordingFragment vf = pstsf.vf;
        // the Speaking tab
        pstsf.pager.setCurrentItem(2);

        vf.imgRecordingReady.performClick();
        // what the microphone wrote
        Files.write(new File(vf.outputFile).toPath(), new byte[]{1, 2, 3});
        vf.imgStopRecording.performClick();
        assertTrue(vf.isRawFile);
        assertTrue(vf.mpc.isPlaying());
        // the play row fits the 360 dp screen: Repeat, last, shows as wide as Play
        ShadowLooper.idleMainLooper();
        // The widths are only set after the layout pass that idling the looper runs.
        assertEquals(vf.imgPlay.getWidth(), vf.imgRepeatButton.getWidth());
        // Rec again asks, with No / Yes, whether to record anew without keeping the take
        vf.imgRecordingReady.performClick();
        // The dialog's message must be exactly the check_recorded_file_record string.
        assertEquals(vf.getString(R.string.check_recorded_file_record), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertTrue(vf.getString(R.string.check_recorded_file_record).endsWith("?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        vf.imageBtnAddVoiceFile.performClick();
        enterText("First try");
        assertEquals(1, vf.mCareList.size());
        File list = new File(StaticMembers.filesDir, "f3" + pstsf.categoryManager.curFileName);
        XmlVoiceFile saved = new XmlVoiceFile();
        // The first child of the root element is the entry for the kept take; its "Second" value
        // comes from the 3000 ms media length.
        Element entry = (Element) saved.loadXmlFile(list.getAbsolutePath()).getDocumentElement().getFirstChild();
        assertEquals("3", saved.getValue(entry, "Second"));
        assertEquals("First try", saved.getValue(entry, "Title"));
        // the kept recording shows in the list
        ShadowLooper.idleMainLooper();
        // A height above 0 needs the layout pass run by the idle just above.
        assertTrue(vf.mListView.getHeight() > 0 && vf.mListView.getChildCount() == 1);

        // A list row holding a focusable child would take the click from the ListView, so the row
        // must hold none for the item click below to reach the list.
        assertFalse(vf.mListView.getChildAt(0).hasExplicitFocusable());
        shadowOf(vf.mListView).performItemClick(0);
        assertTrue(vf.mpc.isPlaying());
        SegmentPlaybackTest.tap(vf.imgEditVoiceTitle);
        enterText("Second try");
        assertEquals("Second try", vf.mCareList.get(0).Title);

        // a newer take, deleted while the older one plays: the title edited is the one playing
        vf.imgRecordingReady.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Files.write(new File(vf.outputFile).toPath(), new byte[]{1, 2, 3});
        vf.imgStopRecording.performClick();
        vf.imageBtnAddVoiceFile.performClick();
        enterText("Third try");
        ShadowLooper.idleMainLooper();
        // A newly kept take goes in at index 0, so index 1 is the older take, now titled "Second
        // try".
        shadowOf(vf.mListView).performItemClick(1);
        // The delete box on row 0 marks the newer "Third try" take.
        vf.fileDateBaseAdapter.getView(0, null, vf.mListView).findViewById(R.id.chkDelete).performClick();
        vf.imgDeleteVoiceFile.performClick();
        confirmLatestDialog();
        SegmentPlaybackTest.tap(vf.imgEditVoiceTitle);
        enterText("Last try");
        // Once the newer take is gone, the playing older take moves to index 0 and carries the new
        // title.
        assertEquals("Last try", vf.mCareList.get(0).Title);
        entry = (Element) saved.loadXmlFile(list.getAbsolutePath()).getDocumentElement().getFirstChild();
        assertEquals("Last try", saved.getValue(entry, "Title"));

        String fileName = vf.mCareList.get(0).FileDateName;
        vf.fileDateBaseAdapter.getView(0, null, vf.mListView).findViewById(R.id.chkDelete).performClick();
        vf.imgDeleteVoiceFile.performClick();
        confirmLatestDialog();
        assertEquals(0, vf.mCareList.size());
        // Deleting also removes the take's .3gpp file from CheckFolder.RecordedFiles.
        assertFalse(new File(CheckFolder.RecordedFiles, fileName + ".3gpp").exists());
    }
}
