/*
 * Performs the confirmed word deletion on both the in-memory row list and the target button's XML
 * element. In the full-clear case it empties the list and detaches the button's Words node.
 * Otherwise it matches each selected row against the Words/WM elements by Word and Mean, removes
 * the match from both places, and renumbers what remains. It then refreshes the adapter, shows the
 * save button and toasts the number removed. DeleteWordsClickListener fills the fields once,
 * before the dialog is shown.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.content.DialogInterface;
import android.widget.Toast;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.adapter.WordsBaseAdapter;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DeleteWordsConfirmListener implements DialogInterface.OnClickListener {
    public final DeleteWordsClickListener listener;
    /**
     * True only when every row was checked; it selects the whole-node removal path.
     */
    public final boolean isFullClear;
    public final SpecialButton sbtn;
    public final List<WordsBaseAdapter.WordMeanRow> wordMeanRowDeleteList;
    public final MakeDialog chkDeleteDialog;

    public DeleteWordsConfirmListener(DeleteWordsClickListener listener, boolean isFullClear,
            SpecialButton sbtn, List<WordsBaseAdapter.WordMeanRow> wordMeanRowDeleteList, MakeDialog chkDeleteDialog) {
        this.listener = listener;
        this.isFullClear = isFullClear;
        this.sbtn = sbtn;
        this.wordMeanRowDeleteList = wordMeanRowDeleteList;
        this.chkDeleteDialog = chkDeleteDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        CommonMediaPlayerBaseFragment fragment = listener.fragment;
        int delCount;

        if (isFullClear) {
            // 資料全刪(delete all data)

            delCount = fragment.WordMeanRowList.size();
            fragment.WordMeanRowList.clear();

            // A missing Words node is tolerated: the list is still cleared and delCount still
            // reports the previous row count.
            Node node = fragment.xmlFileInterval.getOneNode("Words", sbtn.element);
            if (node != null)
                node.getParentNode().removeChild(node);

        } else {
            // 刪除勾選的單字

            NodeList WMNL = fragment.xmlFileInterval.getNodeList("Words/WM", sbtn.element);
            // The element count is taken once, before any removal.
            int length = WMNL.getLength();

            delCount = 0;
            Element wmElement;
            // Each selected row removes at most one element because of the break. An element
            // detached by an earlier row has no parent and is skipped, so two identical rows each
            // take a separate matching element.
            for (WordsBaseAdapter.WordMeanRow wmr : wordMeanRowDeleteList) {
                for (int j = 0; j < length; j++) {
                    wmElement = (Element) WMNL.item(j);
                    String Word = fragment.xmlFileInterval.getValue(wmElement, "Word");
                    String Mean = fragment.xmlFileInterval.getValue(wmElement, "Mean");

                    String w = VideoDuration.removeNull(wmr.Word);
                    String m = VideoDuration.removeNull(wmr.Mean);
                    // Both sides go through removeNull before the comparison, and the row's Word
                    // and Mean must both match.
                    if (w.equals(VideoDuration.removeNull(Word)) && m.equals(VideoDuration.removeNull(Mean))) {
                        Node node = wmElement.getParentNode();
                        if (node != null) {
                            node.removeChild(wmElement);
                            fragment.WordMeanRowList.remove(wmr);
                            // delCount counts only rows that found an element, so it can be lower
                            // than the number of checked rows.
                            delCount++;
                            break;
                        }
                    }
                }
            }

            // 重新排序
            int i = fragment.WordMeanRowList.size();
            // Remaining rows are numbered from the list size down to 1 in list order: three rows
            // get 3, 2, 1.
            if (i > 0) {
                for (WordsBaseAdapter.WordMeanRow wmr : fragment.WordMeanRowList) {
                    wmr.SetOrderNum(i);
                    i--;
                }
            }
        }

        // Both paths end here: the adapter redraws from the modified list and the save button is
        // shown for the edited data.
        fragment.wordsBaseAdapter.notifyDataSetChanged();
        fragment.showSaveButton();

        String msg;

        // Exactly one uses the singular message; any other count, zero included, goes through the
        // formatted plural text.
        if (delCount == 1)
            msg = fragment.getString(R.string.delete_one_word_finished);
        else
            msg = String.format(fragment.getString(R.string.delete_words_finished), String.valueOf(delCount));

        StaticMembers.showToastCenter(fragment.getActivity().getApplication(), msg, Toast.LENGTH_SHORT);
        chkDeleteDialog.setDismiss();
    }
}
