/*
 * Robolectric tests of the segment buttons on MediaPlayerScreenFragment. They cover splitting at
 * the play position, previewing and shifting the split edge, merging buttons and their captions
 * across groups, and syncing a boundary. They also cover saving intervals when auto-save is off or
 * when a clip came back from the question tab, changing the maximum number of buttons per group,
 * and converting subtitles into buttons. The static helpers build on
 * CommonMediaPlayerBaseFragmentTest and SegmentPlaybackTest: playDefaultButton opens the 14 s file
 * and plays 5 s of its one button, openConverted turns the seven captions into default buttons,
 * and saved reads the interval file back so tests check what was written and not only the views.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import static com.prirarix.languagefortune.core.fragmentGroup.CommonMediaPlayerBaseFragmentTest.loaded;
import static com.prirarix.languagefortune.core.fragmentGroup.CommonMediaPlayerBaseFragmentTest.open;
import static com.prirarix.languagefortune.core.fragmentGroup.SegmentPlaybackTest.button;
import static com.prirarix.languagefortune.core.fragmentGroup.SegmentPlaybackTest.openSeven;
import static com.prirarix.languagefortune.core.fragmentGroup.SegmentPlaybackTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.prirarix.languagefortune.core.MainActivity;
import com.prirarix.languagefortune.core.PageSlidingTabStripFragment;
import com.prirarix.languagefortune.core.PlayerTestSupport;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.SubtitleStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/** Splitting, merging, shifting, saving and regrouping the segment buttons of a media file. */
@RunWith(RobolectricTestRunner.class)
public class ButtonEditingTest extends PlayerTestSupport {

    // the interval file the buttons of the open media file are saved in
    static String saved(MediaPlayerScreenFragment mf) throws Exception {
        // Reads the file at curFileCodeFullPath with the platform charset; tests count its
        // <FileInterval> tags or search it for values.
        return new String(Files.readAllBytes(Paths.get(mf.curFileCodeFullPath)));
    }

    // the 14 s file without subtitles (one default button), played for 5 s from its button
    static MediaPlayerScreenFragment playDefaultButton(String settings) throws Exception {
        // The media settings are applied before the file is opened, so the fragment starts with
        // them.
        setMediaSettings(settings);
        MediaPlayerScreenFragment mf = open("none", "");
        waitFor(() -> loaded(mf, 1));
        button(mf, 0).performClick();
        // Advancing the looper five seconds leaves playback near 5000 ms, the point where the
        // split tests cut.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return mf;
    }

    // the seven captions turned into editable default buttons
    static MediaPlayerScreenFragment openConverted(int maxButtons, int buttons) throws Exception {
        MediaPlayerScreenFragment mf = openSeven(maxButtons, buttons);
        // Convert is chosen in the subtitle dialog, and the status check guards every test that
        // relies on default buttons.
        MediaPlayerScreenFragmentTest.chooseSubtitle(mf, R.id.rbConvert);
        assertEquals(SubtitleStatus.DefaultButtons, mf.subtitleStatus);
        return mf;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theButtonRowsWithMergeAndSplitFitTheScreen() throws Exception {
        // On a 360 by 640 dp screen, each control in both button rows must pass reachable.
        MediaPlayerScreenFragment mf = playDefaultButton("{\"isAutoLoadSubtitle\":true}");
        for (View control : new View[]{mf.imgDybtnBackward, mf.imgMergeLeft, mf.imgSplitButton, mf.imgMergeRight, mf.imgAB, mf.imgDybtnForward,
                mf.imgRewindButton, mf.btnStopButton, mf.imgPlayButton, mf.imgRepeatButton, mf.imgForwardButton, mf.imgArrowUp})
            assertTrue(reachable(control));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theGroupedCaptionsChildRowWithEditAndMaxFitsTheScreen() throws Exception {
        MediaPlayerScreenFragment mf = openConverted(3, 3);
        button(mf, 0).performClick();
        for (View control : new View[]{mf.imgDybtnBackwardChild, mf.imgDybtnForwardChild, mf.imgEditScript, mf.imgMaxDybtnCnt})
            assertTrue(reachable(control));
    }

    @Test
    public void splitCutsTheButtonWhereItPlays() throws Exception {
        MediaPlayerScreenFragment mf = playDefaultButton("{\"isAutoLoadSubtitle\":true}");
        tap(mf.imgSplitButton);

        double at = mf.curPositionBeforeSplit;
        // The cut lies within 100 ms of 5000, so the buttons become 0 to about 5000 and about 5000
        // to 14000, the end of the file.
        assertEquals(5000, at, 100);
        assertEquals(2, mf.llBtns.getChildCount());
        assertEquals(at, button(mf, 0).btnEndPoint, 0);
        assertEquals(at, button(mf, 1).btnStartPoint, 0);
        assertEquals(14000, button(mf, 1).btnEndPoint, 0);
        assertFalse(mf.mpc.isPlaying());
        // The stored interval list already holds both buttons right after the split.
        assertEquals(2, mf.xmlFileInterval.getFileIntervalList().getLength());
    }

    @Test
    public void splitWithEdgePreviewCutsWhereTheEdgeWasMoved() throws Exception {
        MediaPlayerScreenFragment mf = playDefaultButton("{\"isAutoLoadSubtitle\":true,\"isCheckBeforeSplit\":true}");
        // the edge buttons show only with the split they move
        assertFalse(mf.btnRight.isShown());
        // With isCheckBeforeSplit on, the split does not cut yet: it enters split mode for button
        // 1 and shows the confirm row.
        tap(mf.imgSplitButton);
        assertTrue(mf.isButtonSplitStatus);
        assertEquals(View.VISIBLE, mf.linearConfirmBeforeSplit.getVisibility());
        assertEquals("Button Split Mode : Button 1", mf.lblSplitMode.getText().toString());

        // two steps of 0.1 s to the right, then the last second before the edge is played
        tap(mf.btnIncreaseSeconds);
        tap(mf.btnIncreaseSeconds);
        // Each tap moves the edge by 0.1 s, so two taps show +0.2.
        assertEquals("+0.2", mf.lblTimeIncrease.getText().toString());
        tap(mf.btnLeftMini);
        assertTrue(mf.mpc.isPlaying());
        // Two seconds of looper time are longer than the one-second preview, so playback has
        // stopped by the check.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(mf.mpc.isPlaying());
        assertEquals("-1.0", mf.btnLeftMini.getText().toString());

        tap(mf.btnConfirmBeforeSplit);
        assertFalse(mf.isButtonSplitStatus);
        assertEquals(2, mf.llBtns.getChildCount());
        // Confirming cuts at the first position plus the 200 ms shift, so for example 5000 becomes
        // a boundary at 5200.
        assertEquals(mf.curPositionBeforeSplit + 200, button(mf, 0).btnEndPoint, 0);
    }

    @Test
    public void mergingJoinsTheButtonsAndTheirCaptions() throws Exception {
        // Ten allowed buttons for seven captions leaves seven top-level buttons, one per caption.
        MediaPlayerScreenFragment mf = openConverted(10, 7);
        button(mf, 1).performClick();
        tap(mf.imgMergeRight);
        assertEquals(6, mf.llBtns.getChildCount());
        // Merging button 1 to the right with button 2 keeps button 1's start, takes button 2's end
        // of 6000, and joins the captions with (L) and (R) marks.
        assertEquals(6000, button(mf, 1).btnEndPoint, 0);
        assertEquals("(L)line 2\n(R)line 3", mf.CaptionRowList.get(1).Origin);

        // Merging left then joins the merged button into button 0, giving 0 to 6000, five buttons
        // and five stored intervals.
        tap(mf.imgMergeLeft);
        assertEquals(5, mf.llBtns.getChildCount());
        assertEquals(0, button(mf, 0).btnStartPoint, 0);
        assertEquals(6000, button(mf, 0).btnEndPoint, 0);
        assertEquals(5, mf.xmlFileInterval.getFileIntervalList().getLength());
    }

    @Test
    public void mergingTheLastChildRightTakesTheNextGroupsFirstChild() throws Exception {
        // With three buttons per group, the first group's third child spans from 4000 before the
        // merge, as the merged child's start shows.
        MediaPlayerScreenFragment mf = openConverted(3, 3);
        SpecialButton first = button(mf, 0), second = button(mf, 1);
        first.performClick();
        first.innerLinearChildButtons.getChildAt(2).performClick();
        tap(mf.imgMergeRight);
        // A merge across groups asks first; once confirmed it pulls the next group's first child,
        // which ends at 8000, into the third child. The first group keeps three children and ends
        // at 8000, while the second group drops to two children and now starts at 8000.
        confirmLatestDialog();

        assertEquals(3, first.innerLinearChildButtons.getChildCount());
        assertEquals(8000, first.btnEndPoint, 0);
        SpecialButton merged = (SpecialButton) first.innerLinearChildButtons.getChildAt(2);
        assertEquals(4000, merged.btnStartPoint, 0);
        assertEquals(8000, merged.btnEndPoint, 0);
        assertEquals(2, second.innerLinearChildButtons.getChildCount());
        assertEquals(8000, second.btnStartPoint, 0);
    }

    @Test
    public void syncShiftsABoundaryAndConfirmSavesIt() throws Exception {
        MediaPlayerScreenFragment mf = openConverted(10, 7);
        button(mf, 2).performClick();
        // Sync mode starts from the selected button, button 3 at index 2.
        tap(mf.lblSync);
        assertTrue(mf.isSyncStatus);
        assertEquals("Sync Mode : from Button 3", mf.lblSplitMode.getText().toString());
        // a sync moves no edge, so the edge choices don't show
        assertFalse(mf.rgEdges.isShown());

        tap(mf.btnIncreaseSeconds);
        tap(mf.btnIncreaseSeconds);
        assertEquals("+0.2", mf.lblTimeIncrease.getText().toString());
        // Two 0.1 s steps move the boundary shared by buttons 2 and 3 from 4000 to 4200 on both
        // sides, before anything is confirmed.
        assertEquals(4200, button(mf, 1).btnEndPoint, 0);
        assertEquals(4200, button(mf, 2).btnStartPoint, 0);

        tap(mf.btnConfirmBeforeSplit);
        assertFalse(mf.isSyncStatus);
        assertEquals(mf.getString(R.string.buttons_saved), ShadowToast.getTextOfLatestToast());
        // Confirming writes the shifted start, printed as a double, to the interval file.
        assertTrue(saved(mf).contains("<StartPoint>4200.0</StartPoint>"));
    }

    @Test
    public void saveWritesTheButtonsWhenAutoSaveIsOff() throws Exception {
        MediaPlayerScreenFragment mf = playDefaultButton("{\"isAutoLoadSubtitle\":true,\"isAutoSaveButtonsInfo\":false}");
        // With auto-save off, the save button is enabled only once there are unsaved changes, here
        // the split.
        assertFalse(mf.imgSaveButtons.isEnabled());
        tap(mf.imgSplitButton);
        assertTrue(mf.imgSaveButtons.isEnabled());

        tap(mf.imgSaveButtons);
        assertEquals(mf.getString(R.string.buttons_saved), ShadowToast.getTextOfLatestToast());
        String xml = saved(mf);
        // Splitting on the tag and subtracting one counts the tags: two intervals after one split.
        assertEquals(2, xml.split("<FileInterval>").length - 1);
        assertTrue(xml.contains("<EndPoint>" + button(mf, 0).btnEndPoint + "</EndPoint>"));
    }

    @Test
    public void savingAClipSentBackFromTheQuestionTabConfirmsTheHistoryEntry() throws Exception {
        MainActivity main = startMulti("4");
        PageSlidingTabStripFragment pstsf = main.pstsf;
        waitFor(() -> pstsf.categoryManager != null && pstsf.categoryManager.totalFileCount == 1);
        MediaPlayerScreenFragment mf = pstsf.mf;
        // A 15 s clip made by mediaFile is sent to the player by its path.
        mf.sendMsg(mediaFile("dialog.mp3", 15000, null).getAbsolutePath(), true);
        waitFor(() -> loaded(mf, 1) && mf.mpc.isPlaying());
        button(mf, 0).performClick();
        // The clip goes to the question tab and comes back after the confirm dialog, and the
        // player then marks it as coming from the question or answer.
        pstsf.qf.imgCopyFromMedia.performClick();
        waitFor(() -> pstsf.qf.mpc.isMediaFileLoaded);
        pstsf.qf.imgCopyFromQuestion.performClick();
        confirmLatestDialog();
        waitFor(() -> mf.isFromQuestionOrAnswer && loaded(mf, 1));

        button(mf, 0).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        tap(mf.imgSplitButton);
        tap(mf.imgSaveButtons);
        // Saving a clip that came from the question tab asks to rewrite the file history before
        // anything is written.
        assertEquals(mf.getString(R.string.confirm_rewrite_file_history),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        confirmLatestDialog();
        // Confirming clears the from-question flag and disables save, since nothing is left
        // unsaved.
        assertFalse(mf.isFromQuestionOrAnswer);
        assertFalse(mf.imgSaveButtons.isEnabled());
        assertEquals(2, saved(mf).split("<FileInterval>").length - 1);
    }

    @Test
    public void theMaximumButtonCountIsSavedAndRegroupsTheButtons() throws Exception {
        // the subtitle is taken in the dialog, with "load automatically" ticked
        setMediaSettings("{\"maxDynamicButtonCount\":10}");
        MediaPlayerScreenFragment mf = open("srt", CommonMediaPlayerBaseFragmentTest.lines(7));
        // chkAutoLoad is ticked in the subtitle dialog before confirming; the saved settings later
        // show it as isAutoLoadSubtitle true.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.chkAutoLoad));
        confirmLatestDialog();
        waitFor(() -> loaded(mf, 7));
        tap(mf.imgMaxDybtnCnt);
        NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.npMaxButtonCount);
        // setValue fires no change listener, so the listener is called by hand; value 0 is
        // expected to show 5 buttons.
        picker.setValue(0);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 1, 0);
        assertEquals("5 Buttons", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lblShowButtonAmount)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        // Seven captions at five per group give two top-level buttons, the first with five
        // children.
        waitFor(() -> loaded(mf, 2));
        assertEquals(5, button(mf, 0).innerLinearChildButtons.getChildCount());
        assertEquals(5, StaticMembers.maxDynamicButtonCount);
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("Media Setting Info", 0).getString("Media Setting Info", "");
        // The new maximum is saved in the "Media Setting Info" preferences together with the
        // auto-load choice ticked earlier.
        assertTrue(saved.contains("\"maxDynamicButtonCount\":5") && saved.contains("\"isAutoLoadSubtitle\":true"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void convertingTheSubtitleWritesItsButtonsAndCaptions() throws Exception {
        MediaPlayerScreenFragment mf = openConverted(10, 7);
        ShadowLooper.idleMainLooper();
        assertTrue(reachable(mf.imgSplitButton));
        // Converting writes one interval per caption, seven in all.
        assertEquals(7, saved(mf).split("<FileInterval>").length - 1);

        // back to the subtitle; converting again asks before the saved buttons are replaced
        MediaPlayerScreenFragmentTest.chooseSubtitle(mf, R.id.rbSubTitle);
        waitFor(() -> mf.subtitleStatus == SubtitleStatus.Subtitles && loaded(mf, 7));
        MediaPlayerScreenFragmentTest.chooseSubtitle(mf, R.id.rbConvert);
        // Converting again asks first, so the status stays Subtitles until the dialog is
        // confirmed.
        assertEquals(SubtitleStatus.Subtitles, mf.subtitleStatus);
        confirmLatestDialog();
        assertEquals(SubtitleStatus.DefaultButtons, mf.subtitleStatus);
        String xml = saved(mf);
        assertEquals(7, xml.split("<FileInterval>").length - 1);
        // The rewritten file keeps the captions, with the last one in an Ori element.
        assertTrue(xml.contains("<Ori>line 7</Ori>"));
    }
}
