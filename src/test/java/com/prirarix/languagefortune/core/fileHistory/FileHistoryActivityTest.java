/*
 * Checks the file-history screen's delete-selected and clear-all menu actions against the XML
 * history that XmlFileHistory keeps. Two entries are added and the screen is polled until loaded;
 * the newer row is then deleted, and after that the rest is cleared, with the adapter's list and
 * the files on disk checked at each step.
 */
package com.prirarix.languagefortune.core.fileHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prirarix.languagefortune.core.PlayerTestSupport;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileHistoryActivityTest extends PlayerTestSupport {

    @Test
    public void checkedRowsAreDeletedAndClearAllEmptiesTheHistory() throws Exception {
        // Creates the folders that the history writes into.
        new CheckFolder(RuntimeEnvironment.getApplication()).checkDirAndMake();
        String older = mediaFile("older.mp4", 5000, null).getAbsolutePath();
        String newer = mediaFile("newer.mp4", 5000, null).getAbsolutePath();
        new XmlFileHistory().addFileToFileHistoryXML(older);
        // The returned path gets a file written to it, so the deletion below can be seen removing
        // it with its row.
        String newerCode = new XmlFileHistory().addFileToFileHistoryXML(newer);
        Files.write(new File(newerCode).toPath(), "<dsInterviews/>".getBytes());
        // The newer file is the one on the Player tab, so deleting its row must set
        // isCurFileDeletedFromHistoryList.
        StaticMembers.curFileFullPathOnPlayerTab = newer;
        StaticMembers.isCurFileDeletedFromHistoryList = false;

        FileHistoryActivity history = Robolectric.buildActivity(FileHistoryActivity.class).setup().get();
        waitFor(() -> history.isFileListLoaded);
        assertEquals(2, history.mCareList.size());
        // the empty-list message goes with its container once the rows show
        assertFalse(history.lblNoRowMsg.isShown());
        // the loading count is drawn again when only its text changes
        shadowOf(history.textProgressBar).clearWasInvalidated();
        history.textProgressBar.setText("2/2");
        assertTrue(shadowOf(history.textProgressBar).wasInvalidated());
        // newest first
        history.customBaseAdapter.getView(0, null, history.mListView).findViewById(R.id.chkDelete).performClick();
        shadowOf(history).clickMenuItem(R.id.delete_selected_rows);
        confirmLatestDialog();
        assertEquals(1, history.mCareList.size());
        assertEquals("older.mp4", history.mCareList.get(0).strFileName);
        // The XML on disk keeps one entry, the same as the list.
        assertEquals(1, new XmlFileHistory().filterDocFileHistory().getLength());
        assertFalse(new File(newerCode).exists());
        assertTrue(StaticMembers.isCurFileDeletedFromHistoryList);

        shadowOf(history).clickMenuItem(R.id.ClearAll);
        confirmLatestDialog();
        assertEquals(0, history.mCareList.size());
        // Clear all removes the history file itself.
        assertFalse(new File(new XmlFileHistory().fileHistoryNameFullPath).exists());
    }
}
