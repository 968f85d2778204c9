package com.prirarix.languagefortune.core.fragmentGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirarix.languagefortune.core.MainActivity;
import com.prirarix.languagefortune.core.PageSlidingTabStripFragment;
import com.prirarix.languagefortune.core.PlayerTestSupport;
import com.prirarix.languagefortune.core.adapter.ParserInterviewXml;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Question and Answer tabs of the Interview app: clips copied from the Player tab and sent back,
 * the note and "my answer" texts kept in the item XML.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionAnswerTest extends PlayerTestSupport {

    PageSlidingTabStripFragment openInterviewApp() throws Exception {
        MainActivity main = startMulti("4");
        PageSlidingTabStripFragment pstsf = main.pstsf;
        waitFor(() -> pstsf.categoryManager != null && pstsf.categoryManager.totalFileCount == 1);
        return pstsf;
    }

    String saved(PageSlidingTabStripFragment pstsf, String field) throws Exception {
        ParserInterviewXml parser = new ParserInterviewXml(StaticMembers.filesDir);
        parser.loadFileWithFileName(pstsf.categoryManager.curFileName);
        return parser.getValue(parser.curInterviewElement, field);
    }

    @Test
    public void aClipCopiedFromThePlayerTabPlaysOnTheQuestionTabAndGoesBack() throws Exception {
        PageSlidingTabStripFragment pstsf = openInterviewApp();
        File media = mediaFile("dialog.mp3", 15000, null);
        MediaPlayerScreenFragment mf = pstsf.mf;
        mf.sendMsg(media.getAbsolutePath(), true);
        waitFor(() -> mf.llBtns.getChildCount() == 1 && mf.mpc.isPlaying());
        mf.llBtns.getChildAt(0).performClick();

        QuestionFragment qf = pstsf.qf;
        qf.imgCopyFromMedia.performClick();
        waitFor(() -> qf.mpc.isMediaFileLoaded && qf.llBtns.getChildCount() == 1);
        assertEquals(media.getAbsolutePath(), saved(pstsf, "QFilePath"));
        assertEquals("15.0", saved(pstsf, "QEndPoint"));
        assertEquals(15000.0, qf.mpc.endPoint, 0);
        assertTrue(new File(StaticMembers.filesDir, "f1" + pstsf.categoryManager.curFileName).exists());

        qf.imgCopyFromQuestion.performClick();
        confirmLatestDialog();
        assertTrue(mf.isFromQuestionOrAnswer);
        assertEquals(0, pstsf.pager.getCurrentItem());
        waitFor(() -> mf.mpc.isMediaFileLoaded);
    }

    @Test
    public void myAnswerGetsATimeStampAndIsSaved() throws Exception {
        PageSlidingTabStripFragment pstsf = openInterviewApp();
        ModelAnswerFragment af = pstsf.af;
        af.lblMyAnswer.performClick();
        String answer = af.txtMyAnswer.getText().toString();
        assertTrue(answer, answer.matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d]"));
        assertEquals(answer, saved(pstsf, "UserAnswer"));
    }
}
