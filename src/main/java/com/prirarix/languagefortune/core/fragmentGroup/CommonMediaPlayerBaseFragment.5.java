package com.prirarix.languagefortune.core.fragmentGroup;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.torrovio.ump.middleinterface.AbstractMediaPlayer;
import com.torrovio.ump.middleinterface.interfaceGroup.EtcOperator;
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tubeplayer.TubeMediaPlayer;
import com.prirarix.languagefortune.core.PageSlidingTabStripFragment;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.CaptionBaseAdapter;
import com.prirarix.languagefortune.core.adapter.ParserInterviewXml;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.adapter.WordsBaseAdapter;
import com.prirarix.languagefortune.core.adapter.XmlFileInterval;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.Transaction;
import com.prirarix.languagefortune.core.enumGroup.SubtitleStatus;
import com.prirarix.languagefortune.core.enumGroup.SubtitleType;
import com.prirarix.languagefortune.core.fileHistory.XmlFileHistory;
import java.util.ArrayList;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CommonMediaPlayerBaseFragment extends Fragment implements
        SurfaceHolder.Callback, HandlerInterface, EtcOperator {
    // mediaPlayer
    public AbstractMediaPlayer mpc;

    // caption
    public SubtitleProcessingTask subsFetchTask;
    public ListView listViewSubtitle;
    public TextView subtitleText;
    public SubtitleType subtitleType;
    public SubtitleStatus subtitleStatus;
    public ArrayList<CaptionBaseAdapter.CaptionRow> CaptionRowList;
    public CaptionBaseAdapter captionBaseAdapter;

    // sub fragment
    public PageSlidingTabStripFragment pstsf;

    //absolute layout
    public FrameLayout frameLayoutCaptionPosition;
    public LinearLayout linearFontSize;
    public ImageButton imgSaveButtons;
    public View rootView;

    //subtitle info
    public Transaction tran;
    public String lang_locale_name_1st = "";
    public String lang_locale_name_2nd = "";
    public int caption_cnt_1st = 0;
    public int caption_cnt_2nd = 0;
    public int matched_cnt_2nd = 0;
    public boolean isUsingSeekBarCaption = false;
    /**
     * Passed straight to postDelayed, so the value is in milliseconds despite the name: 7000 is 7
     * seconds.
     */
    public int afterTimeSeconds = 7000; // milliseconds

    /**
     * Hides captions and buttons on screen
     */
    public final Runnable runnableHideCtlsOnScreen = new Runnable() {
        @Override
        public void run() {
            hideCtlsOnScreen();
        }
    };

    public int captionOrWordShowSbtnOrderIndex = -1;

    public XmlFileInterval xmlFileInterval;

    // A-B repeat mode
    public ImageButton imgAB;

    public boolean isMediaTabABMode = false;
    public SpecialButton sbA = null, sbB = null, sbAGroup = null, sbBGroup = null;

    public TextView lblABMode, lblTempA, lblTempB;
    public SpecialButton currentSbtn;
    public LinearLayout llBtns;
    public LinearLayout linearConfirmBeforeSplit;

    public String getCurFileSize() {
        ParserInterviewXml pix = pstsf.parserInterviewXml;
        String curFileSize = pix.getValue(pix.curInterviewElement, "QFileSize");
        return curFileSize;
    }

    public String getSpannedStr(String oriStr) {
        String str = null;
        // Null or empty input returns null, not an empty string.
        if (oriStr == null || oriStr.isEmpty()) return str;
        Spanned spanString = Html.fromHtml(oriStr);
        if (spanString != null) str = spanString.toString();
        if (str != null) str = str.trim();
        return str;
    }

    /**
     * initialize caption list
     */
    public void initCaptionList() {
        CaptionRowList.clear();
        listViewSubtitle.clearChoices();
        listViewSubtitle.requestLayout();
        captionBaseAdapter.notifyDataSetChanged();
    }

    /**
     * hide caption and button on screen
     */
    public void hideCtlsOnScreen() {
        // Drop any pending hide first, so at most one hide is ever queued on rootView.
        rootView.removeCallbacks(runnableHideCtlsOnScreen);
        // While the caption seek bar is in use, hiding is pushed back by another afterTimeSeconds
        // instead of happening now.
        if (isUsingSeekBarCaption) {
            rootView.postDelayed(runnableHideCtlsOnScreen, afterTimeSeconds);
        } else {
            frameLayoutCaptionPosition.setVisibility(View.INVISIBLE);
            linearFontSize.setVisibility(View.INVISIBLE);

            // The A-B label is cleared only when no A point is set, so an A-B selection in
            // progress stays visible.
            if (sbA == null && lblABMode.isShown()) {
                lblABMode.setText("");
                lblABMode.setVisibility(View.GONE);
            }
        }
    }

    public String getSubtitleStatus() {
        String retStr = "";
        // Default second-subtitle line, replaced only when caption_cnt_2nd is positive.
        String str = getString(R.string.subtitle_2nd_none);

        if (caption_cnt_1st > 0) {
            retStr = String.format(getString(R.string.status_1st_subject), lang_locale_name_1st, String.valueOf(caption_cnt_1st)).trim();
            retStr += "\n\n"; //skip 2
        }
        if (caption_cnt_2nd > 0) {
            // Integer truncation, not rounding: 3 matched out of 7 gives 42.85, shown as "42%".
            // The caption_cnt_2nd > 0 check keeps the division from ever running with a zero
            // denominator.
            int per = (int) (((double) matched_cnt_2nd / (double) caption_cnt_2nd) * 100);
            String str_per = String.valueOf(per) + "%";
            str = String.format(getString(R.string.status_2nd_subject), lang_locale_name_2nd, String.valueOf(caption_cnt_2nd), lang_locale_name_1st, String.valueOf(matched_cnt_2nd), str_per);
        }
        // When there are no second-language captions, str still holds the subtitle_2nd_none text,
        // so the status always ends with a line about the second subtitle.
        retStr += str;
        return retStr;
    }

    public SpecialButton getTotalCurSbtn(){
        SpecialButton rbtn = null;
        if (this.currentSbtn != null) {
            // For a group button this returns its active child, which may be null.
            if(this.currentSbtn.isGroup) rbtn = this.currentSbtn.curSbtnChild;
            else                         rbtn = this.currentSbtn;
        }
        return rbtn;
    }

    public void hideProgress() {
        if (tran != null) tran.hideProgress(false);
    }

    /**
     * return current caption
     *
     * @param index caption index
     * @return caption info
     */
    public CaptionBaseAdapter.CaptionRow getCaption(int index) {
        return CaptionRowList.get(index);
    }

    /**
     * start loading subtitles with the given type and status
     */
    public void initSubtitleProcess(SubtitleType subtitleType, SubtitleStatus subtitleStatus,
            XmlFileHistory xmlFileHistory, boolean isFirst) {
        this.subtitleType = subtitleType;
        this.subtitleStatus = subtitleStatus;
        // The selected button is dropped because the buttons are rebuilt by the new task.
        currentSbtn = null;

        // Saving stays disabled while subtitles are being processed.
        VideoDuration.setButtonEnabled(false, imgSaveButtons);

        // ready to parse
        subtitleText.setText("");
        // Reset to -1 whenever a new subtitle load starts.
        captionOrWordShowSbtnOrderIndex = -1;

        subsFetchTask = new SubtitleProcessingTask();
        subsFetchTask.subtitleTypeTask = subtitleType;
        subsFetchTask.subtitleStatusTask = subtitleStatus;
        subsFetchTask.xmlFileHistory = xmlFileHistory;
        subsFetchTask.isFirst = isFirst;
        subsFetchTask.execute();
    }

    /**
     * set dynamic buttons
     *
     * @param isFirst         first call
     * @param isShowSubtitleX show progress while loading
     */
    public void loadDynamicButton(boolean isFirst, boolean isShowSubtitleX) {
        // Clear A-B state and the previous subtitle task before starting a new one.
        resetAbMode();
        releaseSubtitleProcess();
        clearPartTime();

        SubtitleStatus _subtitleStatus = this.subtitleStatus;
        SubtitleType _subtitleType = this.subtitleType;

        this.subtitleType = _subtitleType;
        this.subtitleStatus = _subtitleStatus;
        currentSbtn = null;

        VideoDuration.setButtonEnabled(false, imgSaveButtons);

        // ready to parse
        subtitleText.setText("");
        captionOrWordShowSbtnOrderIndex = -1;

        subsFetchTask = new SubtitleProcessingTask();
        subsFetchTask.subtitleTypeTask = this.subtitleType;
        subsFetchTask.subtitleStatusTask = this.subtitleStatus;
        // Unlike initSubtitleProcess, no file history is passed, so the task works from the
        // current type and status.
        subsFetchTask.xmlFileHistory = null;
        subsFetchTask.isFirst = isFirst;
        subsFetchTask.isShowProgress = isShowSubtitleX;
        subsFetchTask.execute();
    }

    /**
     * initialize A-B mode
     */
    public void initAbMode() {
        // Group links are cleared only when the matching A or B button was set.
        if (sbA != null) {
            sbA.isA = false;
            sbA = null;
            if (sbAGroup != null) {
                sbAGroup.isAGroup = false;
                sbAGroup.sbChildA = null;
                sbAGroup = null;
            }
        }

        if (sbB != null) {
            sbB.isB = false;
            sbB = null;
            if (sbBGroup != null) {
                sbBGroup.isBGroup = false;
                sbBGroup.sbChildB = null;
                sbBGroup = null;
            }
        }

        if (imgAB != null) {
            imgAB.setImageResource(R.drawable.media_a);
            // Caption buttons are re-enabled only when the A-B button exists.
            setEnableCaptionBtn(true);
        }
        if (lblABMode != null) {
            lblABMode.setText("");
            lblABMode.setVisibility(View.GONE);
        }
        if (lblTempA != null) lblTempA.setVisibility(View.GONE);
        if (lblTempB != null) lblTempB.setVisibility(View.GONE);

        isMediaTabABMode = false;
        setThumbSamall(false);
    }

    /**
     * Folds the caption and words of sbB.oldRightSbtn into sbB's own element and returns sbB. A
     * null sbB is returned untouched.
     */
    public SpecialButton mergeWordsOrCpation(SpecialButton sbB) {
        if (sbB != null) {
            if (sbB.oldRightSbtn != null && sbB.oldRightSbtn.element != null) {
                Node caption = xmlFileInterval.getOneNode("Caption", sbB.oldRightSbtn.element);
                if (caption != null) {
                    String ori = xmlFileInterval.getValue((Element) caption, "Ori");
                    String tran = xmlFileInterval.getValue((Element) caption, "Tran");

                    caption = xmlFileInterval.getOneNode("Caption", sbB.element);
                    if (caption != null && caption.getFirstChild() != null) {
                        String oriTarget = xmlFileInterval.getValue((Element) caption, "Ori");
                        String tranTarget = xmlFileInterval.getValue((Element) caption, "Tran");

                        // Target text comes first, then the right button's text, joined by a
                        // space. An empty right side leaves the target text unchanged.
                        if (ori != null && !ori.isEmpty()) ori = oriTarget + " " + ori;
                        else ori = oriTarget;
                        if (tran != null && !tran.isEmpty()) tran = tranTarget + " " + tran;
                        else tran = tranTarget;

                        xmlFileInterval.setValue((Element) caption, "Ori", ori, false);
                        xmlFileInterval.setValue((Element) caption, "Tran", tran, false);

                    } else {
                        caption = xmlFileInterval.makeOneParentTwoChildren("Caption"
                                , "Ori", ori, "Tran", tran);
                        sbB.element.appendChild(caption);
                    }
                }
                // Words are merged whenever the right button has an element, even if it has no
                // Caption.
                mergeWords(sbB);
            }
            // Both old neighbour links are cleared whether or not a merge took place.
            sbB.oldLeftSbtn = null;
            sbB.oldRightSbtn = null;
        }
        return sbB;
    }

    public void mergeWords(SpecialButton sbB) {
        // Returns early when there is no right button, because this is also callable on its own,
        // outside mergeWordsOrCpation.
        if (sbB.oldRightSbtn == null) return;
        Node rWords = xmlFileInterval.getOneNode("Words", sbB.oldRightSbtn.element);
        if (rWords == null) return;
        NodeList nl = rWords.getChildNodes();
        int rCnt = nl.getLength();


        Node words = xmlFileInterval.getOneNode("Words", sbB.element);
        if (words != null && words.getFirstChild() != null) {
            // Target already has words but the right side has none, so nothing is merged.
            if (rCnt <= 0) return;
            NodeList nlTarget = xmlFileInterval.getNodeList("WM", (Element) words);
            if (nlTarget == null) return;
            int TCnt = nlTarget.getLength();

            ArrayList<WordsBaseAdapter.WordMeanRow> list = new ArrayList<>();
            if (TCnt > 0) {
                Element emObj;
                String wordTag, meanTag;
                for (int i = 0; i < TCnt; i++) {
                    emObj = (Element) nlTarget.item(i);
                    wordTag = xmlFileInterval.getValue(emObj, "Word");
                    meanTag = xmlFileInterval.getValue(emObj, "Mean");
                    list.add(new WordsBaseAdapter.WordMeanRow(wordTag, meanTag));
                }
            }

            nlTarget = xmlFileInterval.getNodeList("WM", (Element) rWords);
            int cnt = nlTarget.getLength();
            if (cnt > 0) {
                boolean bExist = false;
                Element emObj;
                String wordTag, meanTag, wordTag1, meanTag1;
                for (int i = 0; i < cnt; i++) {
                    emObj = (Element) nlTarget.item(i);
                    wordTag = xmlFileInterval.getValue(emObj, "Word");
                    meanTag = xmlFileInterval.getValue(emObj, "Mean");
                    // Normalised here so the equals calls below do not run on null values.
                    wordTag = VideoDuration.removeNull(wordTag);
                    meanTag = VideoDuration.removeNull(meanTag);
                    bExist = false;
                    // Compares only against the target's entries as they were before the merge. A
                    // pair counts as a duplicate only when both Word and Mean match.
                    for (WordsBaseAdapter.WordMeanRow row : list) {
                        wordTag1 = row.Word;
                        meanTag1 = row.Mean;
                        bExist = wordTag.equals(wordTag1) && meanTag.equals(meanTag1);
                        if (bExist) break;
                    }
                    if (!bExist) {
                        // appendChild on a node that already has a parent moves it, so this node
                        // leaves the right button's Words.
                        words.appendChild(rWords.getChildNodes().item(i));
                    }
                }
            }
        } else {
            // Target has no Words content, so a new Words element is created and every child of
            // the right side is moved into it.
            if (rCnt <= 0) return;
            Node words1 = xmlFileInterval.makeOneElement("Words", null);
            sbB.element.appendChild(words1);
            for (int i = 0; i < rCnt; i++) {
                words1.appendChild(rWords.getChildNodes().item(i));
            }
        }
    }

    /**
     * it can be show subtitle of current button
     *
     * @param btn button
     * @return boolean
     */
    public boolean isCaptionInButton(SpecialButton btn) {
        if (btn == null) return false;
        if (btn.element == null) return false;
        Element emOne = btn.element;
        Node n = xmlFileInterval.getOneNode("Caption", emOne);
        if (n == null) return false;
        if (n.getFirstChild() == null) return false;
        String ori = xmlFileInterval.getValue((Element) n, "Ori");
        String tran = xmlFileInterval.getValue((Element) n, "Tran");
        // A caption counts if either Ori or Tran has text.
        if (VideoDuration.isNullOrEmpty(ori) && VideoDuration.isNullOrEmpty(tran)) return false;
        return true;
    }

    /**
     * the normal player buttons are shown unless the split confirmation is visible
     */
    public boolean isNormalPlayerButtonsShow() {
        // Hidden or detached split-confirmation views also count as not shown.
        return !linearConfirmBeforeSplit.isShown();
    }

    /**
     * it can be show words of current button
     *
     * @param btn button
     * @return boolean
     */
    public boolean isWordInButton(SpecialButton btn) {
        if (btn == null) return false;
        if (btn.element == null) return false;
        Element emOne = btn.element;

        Node n = xmlFileInterval.getOneNode("Words", emOne);
        if (n == null) return false;
        if (n.getFirstChild() == null) return false;

        NodeList list = xmlFileInterval.getNodeList("WM", (Element) n);
        // True only when the Words node holds at least one WM entry.
        if (list == null || list.getLength() <= 0) return false;
        return true;
    }

    /**
     * Replaces all part buttons with a single button covering the given range
     * and starts a new interval document with one empty caption row.
     */
    public void makeOneButton(double btnStartPoint, double btnEndPoint) {
        SpecialButton sp = new SpecialButton(getActivity(), "1", btnStartPoint, btnEndPoint);
        sp.orderIndex = 0;
        // All existing part buttons are removed, so sp is the only button and has order index 0.
        this.llBtns.removeAllViews();
        this.llBtns.addView(sp);
        setPartBtnEvent(sp);

        // A new interval document replaces the previous one. Elements of the removed buttons are
        // no longer referenced from xmlFileInterval.
        xmlFileInterval = new XmlFileInterval();
        xmlFileInterval.setDocFileInterval();

        CaptionRowList.clear();

        Element emOne;
        if (xmlFileInterval != null) {
            // Create File's INTERVAL
            emOne = xmlFileInterval.makeOneFileIntervalElement(sp.btnStartPoint, sp.btnEndPoint);
            xmlFileInterval.getRootElement().appendChild(emOne);
            sp.element = emOne;
            // Exactly one caption row, labelled orderIndex + 1, that is "1", with empty text.
            CaptionRowList.add(new CaptionBaseAdapter.CaptionRow(String.valueOf(sp.orderIndex + 1), "", ""));
        }
        captionBaseAdapter.notifyDataSetChanged();
    }

    /**
     * Merges the current button with the button on its right.
     * When the current child button is last in its group, asks before moving to the next group.
     */
    public void mergeRightSbtn() {
        if (currentSbtn == null) return;
        try {
            final SpecialButton sbB = getTotalCurSbtn();
            // Playback is paused before any merge or dialog, so the buttons are not changed while
            // playing.
            mpc.pause(null);

            // A child that is last in its group, while another group follows, needs confirmation
            // before moving into that group. The dialog's Yes handler does the slide, and the
            // method returns here without merging.
            if (sbB.isChildButton() && sbB.rightSbtn == null && sbB.groupButton.rightSbtn != null) {
                String confirmMessage = getString(R.string.confirm_move_next_group);
                final MakeDialog md = new MakeDialog(getActivity());
                md.ab.setNegativeButton(R.string.m_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        md.cancelDialog();
                    }
                });
                md.ab.setPositiveButton(R.string.answer_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (sbB.isChildButton()) {
                            sbB.groupButton.slideForward();
                        } else {
                            sbB.slideForward();
                        }
                        md.cancelDialog();
                    }
                });
                md.setMessage(confirmMessage);
                md.showDialog();
                return;
            }

            if (sbB.rightSbtn != null) {
                // A right button that is not clickable blocks the merge.
                if (!sbB.rightSbtn.isClickable()) {
                    return;
                }
                doMergeButtons(sbB);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFromPartPlay(double time) {
        if (currentSbtn == null) return;
        // Captions or words are refreshed only when the play time display reports a change for the
        // current button.
        if (displayChildButtonPlayTime(currentSbtn, time)) {
            showSubtitleOrWords(currentSbtn);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Order matters: pause first, then auto-save the buttons, then release the player.
        pauseMediaPlayer();
        saveButtonsOnAutoSave();
        release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pstsf != null) {
            if (pstsf.vf != null) {
                // Any recording in progress is stopped when the fragment pauses.
                pstsf.vf.stopRecording(true);
            }
        }

        if (mpc != null) {
            // The cast assumes mpc is a TubeMediaPlayer; any other player type throws here.
            TubeMediaPlayer tmp = (TubeMediaPlayer) mpc;
            if (tmp.isMediaFileLoaded) {
                // Remembers whether playback was running so it can be resumed after the pause.
                tmp.isPlayingOnPause = tmp.isPlaying();
                tmp.getCurPosition();
            }
        }
    }
}
