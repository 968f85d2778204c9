package com.prirarix.languagefortune.core.fragmentGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import com.prirarix.languagefortune.core.MainActivity;
import com.prirarix.languagefortune.core.PageSlidingTabStripFragment;
import com.prirarix.languagefortune.core.PlayerTestSupport;
import com.prirarix.languagefortune.core.adapter.ParserInterviewXml;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * Question and Answer tabs of the Interview app: clips copied from the Player tab and sent back,
 * the note and "my answer" texts kept in the item XML.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionAnswerTest extends PlayerTestSupport {

    /**
     * App "4" is the Interview app. Waiting for exactly one file means curFileName below names the
     * item every read goes to.
     */
    PageSlidingTabStripFragment openInterviewApp() throws Exception {
        MainActivity main = startMulti("4");
        PageSlidingTabStripFragment pstsf = main.pstsf;
        waitFor(() -> pstsf.categoryManager != null && pstsf.categoryManager.totalFileCount == 1);
        return pstsf;
    }

    /**
     * Reads the field back through a fresh parser on the file in filesDir, so the assertions check
     * what was written to disk and not the fragment's fields.
     */
    String saved(PageSlidingTabStripFragment pstsf, String field) throws Exception {
        ParserInterviewXml parser = new ParserInterviewXml(StaticMembers.filesDir);
        parser.loadFileWithFileName(pstsf.categoryManager.curFileName);
        return parser.getValue(parser.curInterviewElement, field);
    }

    /** The page scrolls the view onto the screen, as a finger would, and the view then shows whole. */
    static boolean scrolledIntoViewWhole(View view) {
        // Immediate is true, so any scroll is applied at once and the visible rect measured next
        // reflects it.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Rect shown = new Rect();
        // Whole means the visible height equals the view's height; a view clipped by the scroll
        // area fails even though part of it shows.
        return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    @Test
    public void aClipCopiedFromThePlayerTabPlaysOnTheQuestionTabAndGoesBack() throws Exception {
        setMediaSettings("{\"isAutoLoadSubtitle\":true}");
        PageSlidingTabStripFragment pstsf = openInterviewApp();
        File media = mediaFile("dialog.mp3", 15000, SRT);
        MediaPlayerScreenFragment mf = pstsf.mf;
        mf.sendMsg(media.getAbsolutePath(), true);
        waitFor(() -> mf.llBtns.getChildCount() == 7 && mf.mpc.isPlaying());
        // the first caption, 1 s to 4 s
        mf.llBtns.getChildAt(1).performClick();

        QuestionFragment qf = pstsf.qf;
        qf.imgCopyFromMedia.performClick();
        waitFor(() -> qf.mpc.isMediaFileLoaded && qf.llBtns.getChildCount() == 1);
        assertEquals(media.getAbsolutePath(), saved(pstsf, "QFilePath"));
        // The XML keeps the end in seconds ("4.0"), while the player keeps it in milliseconds
        // (4000.0).
        assertEquals("4.0", saved(pstsf, "QEndPoint"));
        assertEquals(4000.0, qf.mpc.endPoint, 0);
        assertTrue(new File(StaticMembers.filesDir, "f1" + pstsf.categoryManager.curFileName).exists());
        // the note under the video shows whole once the page is scrolled to it
        pstsf.pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertTrue(qf.linearVideoScreen.isShown() && scrolledIntoViewWhole(qf.scrollViewNote));
        // the Answer page takes the clip too; under my answer and the video, its page scrolls to the player's controls
        ModelAnswerFragment af = pstsf.af;
        af.imgCopyFromMedia.performClick();
        waitFor(() -> af.mpc.isMediaFileLoaded);
        // No smooth scroll, so one idle of the looper is enough for the page to settle before
        // measuring.
        pstsf.pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertTrue(af.linearVideoScreen.isShown() && scrolledIntoViewWhole(af.imgAddWords));

        // "Play only the selected part": the Player tab plays the clip
        qf.imgCopyFromQuestion.performClick();
        confirmLatestDialog();
        assertTrue(mf.isFromQuestionOrAnswer);
        assertEquals(0, pstsf.pager.getCurrentItem());
        waitFor(() -> mf.mpc.isMediaFileLoaded);
        // The clip is the first caption, 1 s to 4 s, so the Player tab gets back a range of 1000
        // to 4000 ms.
        assertEquals(1000.0, mf.mpc.startPoint, 0);
        assertEquals(4000.0, mf.mpc.endPoint, 0);
    }

    @Test
    public void myAnswerGetsATimeStampAndIsSaved() throws Exception {
        PageSlidingTabStripFragment pstsf = openInterviewApp();
        ModelAnswerFragment af = pstsf.af;
        af.lblMyAnswer.performClick();
        String answer = af.txtMyAnswer.getText().toString();
        // A bracketed stamp such as [2000-01-01 09:05:07], with nothing else in the field.
        assertTrue(answer, answer.matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d]"));
        assertEquals(answer, saved(pstsf, "UserAnswer"));
    }
}
