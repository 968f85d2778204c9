/*
 * Robolectric tests that drive the subtitle app's player screen fragment by tapping its views,
 * then check its fields, the clicked button's XML element read through xmlFileInterval, the
 * dictionary file, toasts and the shared preferences. They cover the caption under the video, the
 * caption list and its edit dialog, the per-button word book with its dictionary, the video size
 * choice, the kept caption size and position, and the subtitle status dialog. Dialog steps go
 * through dialog() and type(), which act on the newest dialog, so each one must come after the tap
 * that opened that dialog.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import static com.prirarix.languagefortune.core.fragmentGroup.ButtonEditingTest.openConverted;
import static com.prirarix.languagefortune.core.fragmentGroup.CommonMediaPlayerBaseFragmentTest.loaded;
import static com.prirarix.languagefortune.core.fragmentGroup.SegmentPlaybackTest.button;
import static com.prirarix.languagefortune.core.fragmentGroup.SegmentPlaybackTest.openSeven;
import static com.prirarix.languagefortune.core.fragmentGroup.SegmentPlaybackTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prirarix.languagefortune.core.PlayerTestSupport;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.appstartsplash.SplashforSubtitle;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.enumGroup.ScreenStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The captions under the video, the caption list and the word book of a button, the screen dialogs. */
@RunWith(RobolectricTestRunner.class)
public class CaptionAndWordsTest extends PlayerTestSupport {

    /**
     * Idles the main looper first, so a dialog that the last tap posted is already showing;
     * without this the latest dialog could still be the one before it.
     */
    static Dialog dialog() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    // into a field the user can reach
    static void type(int id, String text) {
        // Looks the field up in the newest dialog, so the text goes into whichever dialog the last
        // step opened.
        EditText field = dialog().findViewById(id);
        assertTrue(reachable(field));
        field.setText(text);
    }

    @Test
    public void captionLanguageAndOnOffChangeTheTextUnderTheVideo() throws Exception {
        MediaPlayerScreenFragment mf = openSeven(10, 7);
        button(mf, 2).performClick();
        assertEquals("line 3", mf.subtitleText.getText().toString());

        // the subtitle has no second language
        tap(mf.lblTrans);
        // CaptionKind 1 is the second caption; since the subtitle has none, the text under the
        // video is empty rather than falling back to the first caption.
        assertEquals(1, mf.captionBaseAdapter.CaptionKind);
        assertEquals("", mf.subtitleText.getText().toString());
        tap(mf.lblOrigin);
        assertEquals("line 3", mf.subtitleText.getText().toString());

        // Turning captions off hides the text as INVISIBLE, not GONE, and reports it in a toast;
        // turning them back on goes through imgSubtitleOn, a different view.
        tap(mf.lblCaptionOnOff);
        assertFalse(mf.isCaptionOn);
        assertEquals(View.INVISIBLE, mf.subtitleText.getVisibility());
        assertEquals("Captions off", ShadowToast.getTextOfLatestToast());
        tap(mf.imgSubtitleOn);
        assertTrue(mf.isCaptionOn);
        assertEquals(View.VISIBLE, mf.subtitleText.getVisibility());
    }

    @Test
    public void aCaptionListRowPlaysItsButtonAndItsCaptionIsEdited() throws Exception {
        // grouped captions: a row plays its own child, from the stopped player and while it plays
        MediaPlayerScreenFragment grouped = openSeven(3, 3);
        tap(grouped.btnStopButton);
        tap(grouped.lblScript);
        ShadowLooper.idleMainLooper();
        // Row 2 comes before row 1, so the second click jumps back while the player is already
        // playing. The expected position is 2000 ms per row, 4000 and then 2000, and the 500 ms
        // delta leaves room for playback that has moved on.
        for (int row : new int[]{2, 1}) {
            shadowOf(grouped.listViewSubtitle).performItemClick(row);
            ShadowLooper.idleMainLooper();
            assertEquals(2000 * row, grouped.mpc.getCurPosition(), 500);
            assertTrue(grouped.mpc.isPlaying());
        }

        MediaPlayerScreenFragment mf = openConverted(10, 7);
        tap(mf.lblScript);
        ShadowLooper.idleMainLooper();
        // a finger drags the list up: the list scrolls, not the page around it
        int[] at = new int[2];
        mf.listViewSubtitle.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // Seven events 16 ms apart: DOWN at 140 px below the list's top, five MOVEs each 16 px
        // higher, and UP where the last MOVE was, because Math.min stops at 5. That is an 80 px
        // drag upward in all. The events go to the root view, so the whole view tree, not the list
        // alone, decides which view takes the drag.
        for (int i = 0; i <= 6; i++)
            mf.listViewSubtitle.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i,
                    i == 0 ? MotionEvent.ACTION_DOWN : i < 6 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, at[0] + 10, at[1] + 140 - 16 * Math.min(i, 5), 0));
        // A first visible position above 0 shows that the drag scrolled the list.
        assertTrue(mf.listViewSubtitle.getFirstVisiblePosition() > 0);
        // The row click selects the third button and plays from its start, 4000 ms.
        shadowOf(mf.listViewSubtitle).performItemClick(2);
        SpecialButton third = button(mf, 2);
        assertEquals(third, mf.currentSbtn);
        assertEquals(4000, mf.mpc.partStartPoint, 0);
        assertTrue(mf.mpc.isPlaying());

        tap(mf.imgEditScript);
        // The edit dialog opens already filled with the current first caption.
        assertEquals("line 3", ((EditText) dialog().findViewById(R.id.txtCaptionOne)).getText().toString());
        type(R.id.txtCaptionOne, "Good morning");
        type(R.id.txtCaptionTwo, "Bonjour");
        confirmLatestDialog();

        // Confirming writes both captions to the list rows and to the button's XML element, under
        // Caption/Ori and Caption/Tran.
        assertEquals("Good morning", mf.CaptionRowList.get(2).Origin);
        assertEquals("Bonjour", mf.CaptionRowList.get(2).Tran);
        assertEquals("Good morning", mf.xmlFileInterval.getNodeString("Caption/Ori", third.element));
        assertEquals("Bonjour", mf.xmlFileInterval.getNodeString("Caption/Tran", third.element));
        // the caption-kind button turns the list to the second caption
        tap(mf.btnCaptionKind);
        assertEquals("2nd", mf.btnCaptionKind.getText().toString());
        assertEquals(1, mf.captionBaseAdapter.CaptionKind);

        // a new maximum rebuilds the buttons from their file, which keeps the edit
        tap(mf.imgMaxDybtnCnt);
        // Confirming the new maximum rebuilds the seven buttons. loaded waits for both the count
        // and the finished fetch task, and the translation still reads "Bonjour" from the file.
        dialog().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> loaded(mf, 7));
        assertEquals("Bonjour", mf.CaptionRowList.get(2).Tran);
    }

    @Test
    public void aWordIsAddedToTheButtonAndTheDictionaryThenEditedAndDeleted() throws Exception {
        MediaPlayerScreenFragment mf = openConverted(10, 7);
        SpecialButton third = button(mf, 2);
        third.performClick();
        tap(mf.imgAddWords);
        // Opening the word book puts the screen in the WORDS status.
        assertEquals(ScreenStatus.WORDS, mf.screenStatus);
        // before a search the book can be left, but nothing added
        assertTrue(reachable(dialog().findViewById(R.id.btnCancel)));
        assertFalse(dialog().findViewById(R.id.btnAdd).isShown());
        type(R.id.txtWord, "apple");
        dialog().findViewById(R.id.btnSearch).performClick();
        type(R.id.txtInputMean, "fruit");
        assertTrue(reachable(dialog().findViewById(R.id.cbContinue)));
        // Checking Keep adding before Add leaves the book open after the word is added.
        dialog().findViewById(R.id.cbContinue).performClick();
        dialog().findViewById(R.id.btnAdd).performClick();

        assertEquals(1, mf.WordMeanRowList.size());
        // One add reaches three places: the row list, the button's XML under Words/WM, and the
        // dictionary file a.dic in CheckFolder.MyDict.
        assertEquals("fruit", mf.xmlFileInterval.getNodeString("Words/WM[Word='apple']/Mean", third.element));
        File dict = new File(CheckFolder.MyDict, "a.dic");
        assertTrue(new String(Files.readAllBytes(dict.toPath())).contains("fruit"));
        // "Keep adding": the next word gets its Search, Cancel closes the book
        Dialog book = dialog();
        type(R.id.txtWord, "pear");
        assertTrue(reachable(dialog().findViewById(R.id.btnSearch)));
        book.findViewById(R.id.btnCancel).performClick();
        assertFalse(book.isShowing());

        // Search shows the kept meanings; a word of only spaces meets the alert
        tap(mf.imgAddWords);
        type(R.id.txtWord, "apple");
        dialog().findViewById(R.id.btnSearch).performClick();
        assertTrue(reachable(dialog().findViewById(R.id.listViewMeanList)));
        book = dialog();
        // A word of only spaces counts as no word. Search raises an alert with the input_word
        // text, and after OK the book is still open underneath.
        type(R.id.txtWord, "   ");
        book.findViewById(R.id.btnSearch).performClick();
        assertEquals(mf.getString(R.string.input_word), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        confirmLatestDialog();
        assertTrue(reachable(book.findViewById(R.id.btnCancel)));
        book.findViewById(R.id.btnCancel).performClick();

        // a tap on the row edits the meaning, also to one another word of the dictionary has
        String text = new String(Files.readAllBytes(dict.toPath()));
        // Writes an apricot entry with the meaning "red fruit" straight into the dictionary file,
        // right after the <WM> tag. The edit below then gives apple a meaning that another word
        // already has.
        Files.write(dict.toPath(), text.replace("<WM>", "<WM><Word N=\"apricot\"><M>red fruit</M></Word>").getBytes());
        ShadowLooper.idleMainLooper();
        // The row has no focusable child, so the item click reaches the list rather than being
        // taken by a view inside the row.
        assertFalse(mf.listViewWords.getChildAt(0).hasExplicitFocusable());
        shadowOf(mf.listViewWords).performItemClick(0);
        type(R.id.txtMeaning, "red fruit");
        confirmLatestDialog();
        assertEquals("red fruit", mf.WordMeanRowList.get(0).Mean);
        assertEquals("red fruit", mf.xmlFileInterval.getNodeString("Words/WM[Word='apple']/Mean", third.element));
        // In the dictionary the new meaning is added as a second M element, and the old "fruit"
        // stays.
        assertTrue(new String(Files.readAllBytes(dict.toPath())).contains("<Word N=\"apple\"><M>fruit</M><M>red fruit</M></Word>"));

        // checked rows are deleted
        mf.wordsBaseAdapter.getView(0, null, mf.listViewWords).findViewById(R.id.chkDelete).performClick();
        tap(mf.imgDeleteWord);
        confirmLatestDialog();
        assertEquals(0, mf.WordMeanRowList.size());
        assertEquals(0, mf.xmlFileInterval.getNodeList("Words/WM", third.element).getLength());
    }

    @Test
    public void theVideoSizeDialogOnlyTellsTheChoice() throws Exception {
        MediaPlayerScreenFragment mf = openSeven(10, 7);
        // the Screen button, not the YouTube version's icons, does this outside YouTube
        for (View icon : new View[]{mf.imgScreen, mf.imgCaptionList, mf.imgWord, mf.imgSelectSubtitle, mf.imgScreenSize})
            assertFalse(icon.isShown());
        tap(mf.btnScaleScreen);
        Dialog sizes = dialog();
        ((android.widget.RadioButton) sizes.findViewById(R.id.rb16_9)).setChecked(true);
        assertEquals(mf.getString(R.string.screen_size) + " : 16:9", ShadowToast.getTextOfLatestToast());
        assertFalse(sizes.isShowing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Media Setting Info", 0)
                .getString("Media Setting Info", "").contains("\"video_size_type\":0"));
    }

    @Test
    public void captionPositionAndSizeAreKeptForTheNextStart() throws Exception {
        MediaPlayerScreenFragment mf = openSeven(10, 7);
        button(mf, 0).performClick();
        // Tapping the caption shows the font size row and pauses the player.
        tap(mf.subtitleText);
        assertEquals(View.VISIBLE, mf.linearFontSize.getVisibility());
        assertFalse(mf.mpc.isPlaying());
        tap(mf.btnIncrease);
        tap(mf.btnIncrease);
        assertEquals(22, mf.subtitleText.getTextSize(), 0.01);
        // The seek bar's listener is called by hand with start, a change to 60 and stop, as a drag
        // would call it. Progress 60 becomes a bottom margin of 60 for the caption.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(mf.seekBarCaptionPosition).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(mf.seekBarCaptionPosition);
        drag.onProgressChanged(mf.seekBarCaptionPosition, 60, true);
        drag.onStopTrackingTouch(mf.seekBarCaptionPosition);
        assertEquals(60, ((FrameLayout.LayoutParams) mf.subtitleText.getLayoutParams()).bottomMargin);

        // A fresh start from the splash screen reads back both the text size and the margin.
        MediaPlayerScreenFragment next = startFrom(SplashforSubtitle.class).getPlayerScreen();
        assertEquals(22, next.subtitleText.getTextSize(), 0.01);
        assertEquals(60, ((FrameLayout.LayoutParams) next.subtitleText.getLayoutParams()).bottomMargin);
    }

    @Test
    public void theSubtitleLanguageDialogShowsUserSubtitles() throws Exception {
        MediaPlayerScreenFragment mf = openSeven(10, 7);
        tap(mf.lblCaptionKind);
        Dialog status = dialog();
        // The status dialog names the first subtitle as user input, with the two strings joined by
        // one space.
        assertEquals(mf.getString(R.string.msg_status_user_subtitle), ((TextView) status.findViewById(R.id.lblMsgUserInput)).getText().toString());
        assertEquals(mf.getString(R.string.subtitle_1st) + " " + mf.getString(R.string.user_input),
                ((TextView) status.findViewById(R.id.lbl1stSubtitle)).getText().toString());

        status.findViewById(R.id.btnClose).performClick();
        assertFalse(status.isShowing());
    }
}
