/*
 * Starts deleting the checked word rows of the current button. It collects the rows flagged
 * isChkDelete from the fragment's WordMeanRowList and warns and stops when none are flagged.
 * Otherwise it opens a cancel/confirm dialog. The confirm button hands the collected rows, the
 * target button and a full-clear flag to DeleteWordsConfirmListener, which does the removal.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.content.DialogInterface;
import android.view.View;

import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.adapter.WordsBaseAdapter;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

import java.util.ArrayList;
import java.util.List;

// 單字列表刪除單字按鈕
public class DeleteWordsClickListener implements View.OnClickListener {
    public final CommonMediaPlayerBaseFragment fragment;

    public DeleteWordsClickListener(CommonMediaPlayerBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // With no current button there is no word list to act on, so the click is ignored.
        if (fragment.currentSbtn == null)
            return;

        fragment.pauseMediaPlayer();

        SpecialButton currentSbtn = fragment.currentSbtn;
        // For a group button the words belong to its currently selected child, so that child is
        // the target.
        final SpecialButton sbtn = currentSbtn.isGroup ? currentSbtn.curSbtnChild : currentSbtn;

        final List<WordsBaseAdapter.WordMeanRow> wordMeanRowDeleteList = new ArrayList<>();

        int count = 0;
        for (WordsBaseAdapter.WordMeanRow wmr : fragment.WordMeanRowList) {
            if (wmr.isChkDelete) {

                count++;
                wordMeanRowDeleteList.add(wmr);
            }
        }

        if (count == 0) {
            String confirmMsg = fragment.getString(R.string.first_check_word);
            StaticMembers.alert(fragment.getActivity(), null, confirmMsg, 0);
            return;
        }

        final String msg;
        final boolean isFullClear;
        // isFullClear is set only when two or more checked rows cover the whole list, for example
        // 3 of 3. A single checked row takes the per-row path even when it is the only row.
        if (count > 1) {
            msg = String.format(fragment.getString(R.string.delete_words), String.valueOf(count));

            isFullClear = count == fragment.WordMeanRowList.size();

        } else {
            msg = fragment.getString(R.string.delete_one_word);
            isFullClear = false;
        }

        final MakeDialog chkDeleteDialog = new MakeDialog(fragment.getActivity());
        // Cancel only closes the dialog; no row or XML node has been touched yet.
        chkDeleteDialog.setNegativeButton(fragment.getString(R.string.m_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chkDeleteDialog.setDismiss();
            }
        });

        // The confirm listener receives this listener to reach the fragment, and the dialog so it
        // can close it after deleting.
        chkDeleteDialog.setPositiveButton(fragment.getString(R.string.m_confirm), new DeleteWordsConfirmListener(DeleteWordsClickListener.this, isFullClear, sbtn, wordMeanRowDeleteList, chkDeleteDialog));
        chkDeleteDialog.setMessage(msg);
        chkDeleteDialog.showDialog();
    }
}
