/*
 * Drives the Interview practice screen of the multi-app player under Robolectric and checks what
 * the app records after each action. Each test calls openInterviewApp first, which fills the main
 * and pstsf fields. It then presses the fragment's buttons through click and checks the category
 * manager's item count, position and file names. The tests also cover the random-draw counter, the
 * memo list and category screens started for a result, and the player's reaction to a ringing
 * phone. click asserts that a control is on screen and within its width before it taps, and can
 * accept the dialog the tap opens.
 */
package com.prirarix.languagefortune.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.prirarix.languagefortune.core.category.CategoryListActivity;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.fragmentGroup.MediaPlayerScreenFragment;
import com.prirarix.languagefortune.core.memoList.MemoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PageSlidingTabStripFragmentTest extends PlayerTestSupport {

    /**
     * Set by openInterviewApp; the tests read the fragment's views and its category manager
     * through pstsf.
     */
    MainActivity main;
    PageSlidingTabStripFragment pstsf;

    /**
     * Starts from the multi-app launcher with "4", the Interview choice, and blocks until the
     * category manager exists and counts exactly one item. Every test therefore starts from a
     * count of 1; waitFor fails the test if that count is not reached in about 300 polls.
     */
    void openInterviewApp() throws Exception {
        main = startMulti("4");
        pstsf = main.pstsf;
        waitFor(() -> pstsf.categoryManager != null && pstsf.categoryManager.totalFileCount == 1);
    }

    // a tap on a control the user sees and reaches on the screen
    void click(android.view.View view, boolean confirm) {
        // A control that is hidden, or that ends past the right edge of the screen, fails here
        // before the click. A layout change that pushes a button off screen therefore shows up as
        // a "reachable" failure.
        assertTrue("reachable", reachable(view));
        view.performClick();
        // With confirm set, the positive or OK button of the latest dialog is pressed, for the
        // actions that ask before they change anything.
        if (confirm) confirmLatestDialog();
    }

    @Test
    public void itemsAreAddedMovedInsertedAndDeleted() throws Exception {
        openInterviewApp();
        click(pstsf.imgAdd, true);
        click(pstsf.imgAdd, true);
        // Two adds after the one loaded item give 3 items, and the label shows the last of them as
        // "[ 3/3 ]".
        assertEquals(3, pstsf.categoryManager.totalFileCount);
        assertEquals("[ 3/3 ]", pstsf.lblPositionTotal.getText().toString());

        // imgLeftEnd goes to index 0 and imgRight steps to index 1; positions are zero based while
        // the label counts from 1.
        click(pstsf.imgLeftEnd, false);
        click(pstsf.imgRight, false);
        assertEquals(1, pstsf.categoryManager.curPositon);
        String second = pstsf.categoryManager.curFileName;

        // The insert puts a new item at the current index 1, so the count becomes 4 and the
        // position stays at 1. The former second item moves to index 2, and the new item's file is
        // created in filesDir.
        click(pstsf.imgInsert, true);
        assertEquals(4, pstsf.categoryManager.totalFileCount);
        assertEquals(1, pstsf.categoryManager.curPositon);
        String inserted = pstsf.categoryManager.curFileName;
        assertTrue(new File(StaticMembers.filesDir, inserted).exists());

        // Deleting the current item removes its file from filesDir, and the item that followed it,
        // the former second, becomes current again.
        click(pstsf.imgDelete, true);
        assertEquals(3, pstsf.categoryManager.totalFileCount);
        assertFalse(new File(StaticMembers.filesDir, inserted).exists());
        assertEquals(second, pstsf.categoryManager.curFileName);
    }

    @Test
    public void randomStudyDrawsEachItemOnceThenStartsOver() throws Exception {
        openInterviewApp();
        click(pstsf.imgAdd, true);
        // Two items, two draws: lblCount counts the draws made since the last reset.
        click(pstsf.btnRandom, false);
        click(pstsf.btnRandom, false);
        assertEquals("2", pstsf.lblCount.getText().toString());
        // all drawn: the button asks to reset, which clears the list and draws again
        click(pstsf.btnRandom, true);
        assertEquals("1", pstsf.lblCount.getText().toString());
    }

    @Test
    public void memoListShowsTheNotesAndMovesToTheChosenItem() throws Exception {
        openInterviewApp();
        click(pstsf.imgAdd, true);
        click(pstsf.imgLeftEnd, false);
        pstsf.qf.btnNoteEdit.performClick();
        pstsf.qf.txtNote.setText("first note");
        pstsf.qf.btnNoteEdit.performClick();

        // The memo list is opened from index 0, the item whose note was just written.
        pstsf.imgMemoList.performClick();
        // The memo list is started for a result with request code 5, and the current position is
        // passed in the "Position" extra.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(5, request.requestCode);
        assertEquals(0, request.intent.getIntExtra("Position", -1));
        // Robolectric records started activities without running them, so the memo list is built
        // from the captured intent.
        MemoListActivity memoList = Robolectric.buildActivity(MemoListActivity.class, request.intent).setup().get();
        // Memo rows are numbered from 1: the note of item 0 shows as "1. first note".
        assertEquals("1. first note", memoList.memoList.getItemAtPosition(0));
        // Choosing row 1 sets the memo list's result; passing it back to main moves the manager to
        // position 1.
        shadowOf(memoList.memoList).performItemClick(1);
        shadowOf(main).receiveResult(request.intent, shadowOf(memoList).getResultCode(), shadowOf(memoList).getResultIntent());
        assertEquals(1, pstsf.categoryManager.curPositon);
    }

    @Test
    public void aNewCategoryIsAddedAndOpened() throws Exception {
        openInterviewApp();
        pstsf.lblCategory.performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Tapping the category label starts the category list for a result with request code 1.
        assertEquals(1, request.requestCode);
        CategoryListActivity categories = Robolectric.buildActivity(CategoryListActivity.class, request.intent).setup().get();
        // The add-category menu item opens a name dialog. The name is typed into its EditText and
        // then the dialog is confirmed.
        shadowOf(categories).clickMenuItem(R.id.add_category);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).setText("Travel");
        confirmLatestDialog();
        // The new category is found by the start of its radio button's text, which may carry more
        // after the name, and it is checked before Confirm.
        for (int i = 0; i < categories.rgrp.getChildCount(); i++) {
            RadioButton radio = (RadioButton) categories.rgrp.getChildAt(i);
            if (radio.getText().toString().startsWith("Travel")) radio.setChecked(true);
        }
        categories.btnConfirm.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(categories).getResultCode());
        // The category list's RESULT_OK and intent go back to main, which switches to the chosen
        // category.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(categories).getResultIntent());

        assertEquals("Travel", pstsf.categoryManager.curCategoryName);
        // an empty category gets a blank first item
        assertEquals(1, pstsf.categoryManager.totalFileCount);
    }

    @Test
    public void aPhoneCallPausesThePlayer() throws Exception {
        openInterviewApp();
        // A 10-second file that the MediaPlayer shadow can play; it has no subtitle.
        File media = mediaFile("call.mp3", 10000, null);
        MediaPlayerScreenFragment mf = pstsf.mf;
        // The file's path goes to the player fragment, and waitFor idles the looper until the
        // controller reports that it is playing.
        mf.sendMsg(media.getAbsolutePath(), true);
        waitFor(() -> mf.mpc.isPlaying());
        // The pager is still on page 0.
        assertEquals(0, pstsf.pager.getCurrentItem());

        TelephonyManager telephony = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // The check follows right after the call-state change with no looper idle, so the player
        // must pause inside the notification of the ringing state.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
        assertFalse(mf.mpc.isPlaying());
    }
}
