package com.prirarix.languagefortune.core.fragmentGroup;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.torrovio.ump.middleinterface.AbstractMediaPlayer;
import com.torrovio.ump.middleinterface.interfaceGroup.EtcOperator;
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.adapter.WordsBaseAdapter;
import com.prirarix.languagefortune.core.adapter.WordsBaseAdapter.WordMeanRow;
import com.prirarix.languagefortune.core.adapter.XmlFileInterval;
import com.prirarix.languagefortune.core.commonLib.CheckSplit;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.enumGroup.ScreenStatus;
import com.prirarix.languagefortune.core.enumGroup.SubtitleStatus;
import com.prirarix.languagefortune.core.enumGroup.SubtitleType;
import com.prirarix.languagefortune.core.subtitleutils.Caption;

import fr.ixledor.subtitle.model.SubtitleCue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Base fragment shared by the media player screens: holds the view references and playback state,
 * and supplies empty or default hooks that subclasses override.
 */
public class CommonMediaPlayerBaseFragment extends Fragment implements SurfaceHolder.Callback, HandlerInterface, EtcOperator {

    public LinearLayout linearNormalPlayerButtons, linearABModeEtc,
            linearScript_parent, linearMaxDybtn_parent, linearMergeSplit_parent,
            linearScript_child, linearChildButtons, llPartTime, linearMaxDybtn_child,
            linearMergeSplit_temp, linearChildButtonsParent;
    public TextView lblPartNum, lblTimeIncrease, lblPartNumChild, lblSplitMode;
    public ImageButton imgSaveButtons, imgSubtitleOn, imgAddWords, imgCaptionList, imgMaxDybtnCnt,
            imgEditScript, imgScreen, imgWord, imgScreenSize;
    public LinearLayout linearFileErrMsg;
    public ListView listViewSubtitle;

    public LinearLayout linearFontSize, linearVideoScreen, linearMergeSplit,
            linearConfirmBeforeSplit;

    public TextView lblMedia, subtitleText;

    public TextView lblCaptionA, lblCaptionB;
    public Button btnCaptionKind, btnLeft, btnLeftMini, btnRightMini, btnRight, btnScaleScreen;
    public ImageButton imgDybtnForwardChild, imgDybtnBackwardChild;
    public ImageButton imgDeleteWord;
    public FrameLayout frameLayoutCaptionPosition, frameLayoutListViewWords;

    public RadioGroup rgEdges;
    public RadioButton rb001, rb010;
    public AbstractMediaPlayer mpc;
    public Button btnTempLeftOrRightForSplit = null;
    public int textSizeBeforeSplit = 14;

    public JSONObject videoInfo;
    public boolean isVideo = false; // check audio or video
    public boolean isSingleButtonMode = true;   // single button or group buttons
    public boolean isUserCanEditBtn = false;

    public boolean isSelectRightButton = false; //to check if buttonSplit menu selected button is right or left

    public ScreenStatus screenStatus;

    public double curPositionBeforeSplit;
    public SpecialButton curSbtnBeforeSplit;
    public boolean isFirstPlay;
    public SpecialButton currentSbtn;

    public boolean isOnceCaptionListClicked = false, isOnceWordListClicked = false;
    public TextView lblScript, lblWords;
    public CheckSplit checkSplit;

    // order index of the button whose caption or words are shown; -1 resets it
    public int captionOrWordShowSbtnOrderIndex = -1;

    public ArrayList<WordMeanRow> WordMeanRowList;
    public WordsBaseAdapter wordsBaseAdapter;
    public XmlFileInterval xmlFileInterval;

    public SubtitleStatus subtitleStatus;
    public SubtitleType subtitleType;
    public SubtitleProcessingTask subsFetchTask;

    /**
     * Turning the caption buttons on is passed to the two-argument overload with false. Turning
     * them off only disables the two caption labels.
     */
    public void setEnableCaptionBtn(boolean enable) {
        if (enable) {
            setEnableCaptionBtn(true, false);
        } else {
            setUnableCtl(lblCaptionA);
            setUnableCtl(lblCaptionB);
        }
    }

    /**
     * Carries the inputs and parsed results of one subtitle load. initSubtitleProcess creates a
     * new instance for every load, because an AsyncTask can be executed only once.
     */
    public class SubtitleProcessingTask extends AsyncTask {
        public SubtitleStatus subtitleStatusTask;
        public SubtitleType subtitleTypeTask;
        public String strCaptionData_1st_xml, strCaptionData_2nd_xml;
        public Collection<Caption> subtitles;
        public List<SubtitleCue> subtitleCues;
        public List<OneCaption2> caption2List;

        public int emptyCaptionCount = 0, dessertedCaptionCount = 0;
        public boolean isFirst, isLongerThanPlayLength = false;
        public NodeList fileIntervalNodes = null;
    }

    /**
     * Resets the selection state before the load starts. The current button is cleared, saving is
     * disabled, the subtitle text is emptied and the shown index is set back to -1, so nothing
     * from the previous subtitle stays visible while the new one loads.
     */
    public void initSubtitleProcess(SubtitleType subtitleType, SubtitleStatus subtitleStatus,
            String strCaptionData_1st_xml, String strCaptionData_2nd_xml, boolean isFirst) {
        this.subtitleType = subtitleType;
        this.subtitleStatus = subtitleStatus;
        currentSbtn = null;
        VideoDuration.setButtonEnabled(false, imgSaveButtons);
        subtitleText.setText("");
        captionOrWordShowSbtnOrderIndex = -1;
        subsFetchTask = new SubtitleProcessingTask();
        subsFetchTask.subtitleTypeTask = subtitleType;
        subsFetchTask.subtitleStatusTask = subtitleStatus;
        subsFetchTask.isFirst = isFirst;
        subsFetchTask.strCaptionData_1st_xml = strCaptionData_1st_xml;
        subsFetchTask.strCaptionData_2nd_xml = strCaptionData_2nd_xml;
        // execute() may be called only once per task object, so calling this method again relies
        // on the new task created above.
        subsFetchTask.execute();
    }

    @Override
    public void setShowTimeDifference(boolean isShow) {
    }

    public void setCurMaxBtnCnt(final int maxBtnCnt) {

    }

    public void showSubtitleList() {
    }

    public boolean isOtherNormalPlayerButtonsShow() {
        return true;
    }

    public void switchToMemoOrWord(boolean isMemo){};

    public double getLastPositionFromFile() {
        return -1;
    }

    public void downloadMediaFile(boolean isDownload) {
    }

    public boolean saveButtonsInfo() {
        return true;
    }

    public void saveButtonsOnAutoSave() {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Stores the key only when videoInfo exists, then writes it out through saveVideoInfo().
     * Returns false if videoInfo is null or put throws, and true otherwise.
     */
    public boolean saveVideoInfo(String newKey, String newValue) {
        boolean result = false;
        if (videoInfo != null) {
            try {
                videoInfo.put(newKey, newValue);
                saveVideoInfo();
                result = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public MediaPlayerScreenFragment.YtSubtitleList getYtSubtitleList(String languageTwoAlphabet){
        return null;

    }

    /**
     * Splits the current button at the playback position. Nothing happens without a player or a
     * current button, or when the position is not strictly inside the button's range.
     */
    public void splitButton() {
        if (mpc == null) {
            return;
        }
        // Playback is paused first so the position read below stays fixed while the split is set
        // up.
        pauseMediaPlayer();

        if (currentSbtn != null) {

            isSelectRightButton = false; //to check if buttonSplit selected button is right or left
            // While playing, the player's own position is read. Otherwise the seekbar progress is
            // used, since that is where the user has scrubbed to.
            if (mpc.isPlaying()) {
                curPositionBeforeSplit = mpc.getCurPosition();
            } else {
                curPositionBeforeSplit = mpc.seekbar.getProgress();
            }

            SpecialButton currSbtn;
            // A group button is split through its currently selected child, so the range check and
            // the split both apply to the child.
            if (currentSbtn.isGroup) {
                currSbtn = currentSbtn.curSbtnChild;
            } else currSbtn = currentSbtn;
            curSbtnBeforeSplit = currSbtn;

            // Both bounds are exclusive, so a position exactly on a start or end point is ignored.
            // For a button from 10.0 to 20.0, 10.0 does nothing and 15.0 splits.
            if (currSbtn.btnStartPoint < curPositionBeforeSplit && curPositionBeforeSplit < currSbtn.btnEndPoint) {

                if (linearFontSize.isShown()) { // non visible text options for split.
                    frameLayoutCaptionPosition.setVisibility(View.INVISIBLE);
                    linearFontSize.setVisibility(View.INVISIBLE);
                }

                // With the confirm option on, the split waits in a confirmation mode where the
                // edge can be adjusted. Otherwise it is applied at once.
                if (StaticMembers.isCheckBeforeSplit) {
                    btnTempLeftOrRightForSplit = null;

                    // All four edge buttons are reset to the normal style, so a selection left
                    // over from an earlier split does not show.
                    VideoDuration.changeButtonStyle(getActivity(), btnLeft, ButtonType.NORMAL, textSizeBeforeSplit);
                    VideoDuration.changeButtonStyle(getActivity(), btnLeftMini, ButtonType.NORMAL, textSizeBeforeSplit);
                    VideoDuration.changeButtonStyle(getActivity(), btnRightMini, ButtonType.NORMAL, textSizeBeforeSplit);
                    VideoDuration.changeButtonStyle(getActivity(), btnRight, ButtonType.NORMAL, textSizeBeforeSplit);

                    checkSplit = new CheckSplit(getActivity(), curSbtnBeforeSplit, curPositionBeforeSplit, btnLeft, btnLeftMini, btnRightMini, btnRight);

                    setButtonSplitStatus(true);
                    // The time offset display starts at zero for each new split.
                    lblTimeIncrease.setText("0");
                    VideoDuration.setButtonEnabled(true, lblTimeIncrease);
                    rb001.setChecked(true);
                    rb010.setChecked(true);

                    linearNormalPlayerButtons.setVisibility(View.GONE);
                    linearConfirmBeforeSplit.setVisibility(View.VISIBLE);
                    rgEdges.setVisibility(View.GONE);
                    // The child row is showing only for a group button, so its child controls are
                    // hidden. Otherwise the single-button controls are hidden.
                    if (linearChildButtonsParent.isShown()) { //for GroupButton
                        imgDybtnBackwardChild.setVisibility(View.GONE);
                        imgDybtnForwardChild.setVisibility(View.GONE);
                        linearChildButtons.setVisibility(View.GONE);
                        llPartTime.setVisibility(View.GONE);
                        lblPartNumChild.setBackgroundColor(Color.GRAY);
                        String buttonNumIsGroup = lblPartNumChild.getText().toString().trim();
                        linearMergeSplit.setVisibility(View.GONE);
                    } else {
                        lblPartNum.setBackgroundColor(Color.GRAY);
                        imgSaveButtons.setVisibility(View.GONE);
                        imgSubtitleOn.setVisibility(View.GONE);
                        imgEditScript.setVisibility(View.GONE);
                        imgAddWords.setVisibility(View.GONE);
                        String buttonNumIsNull = lblPartNum.getText().toString().trim();
                    }
                    showBottomButtons(false);
                    showSub_Sync_or_CopyButtons(false);
                    // orderIndex is zero-based, while the label is one-based. Order index 2 is
                    // shown as "Button 3".
                    String buttonSplitMode = "Button Split Mode : " + "Button " + (curSbtnBeforeSplit.orderIndex + 1);
                    lblSplitMode.setText(buttonSplitMode);
                    lblSplitMode.setVisibility(View.VISIBLE);
                    // Brought to the front so the split controls draw above sibling views.
                    linearABModeEtc.bringToFront();
                } else {
                    doCheckSubtitleAndWordsBeforeSplit(curPositionBeforeSplit, curSbtnBeforeSplit);
                }
            }
        }
    }

    /**
     * Moves the merge/split, script-edit and max-count controls between the group layouts and the
     * single-button layouts.
     */
    public void switchMergeSplitToChild() {
        //parent layout should be removed before set to child and vice versa.
        ((LinearLayout) linearMergeSplit.getParent()).removeView(linearMergeSplit);
        ((LinearLayout) imgEditScript.getParent()).removeView(imgEditScript);
        ((LinearLayout) imgMaxDybtnCnt.getParent()).removeView(imgMaxDybtnCnt);

        if (isSingleButtonMode == false) { //for GroupButton
            linearMergeSplit_temp.addView(linearMergeSplit);
            linearScript_child.addView(imgEditScript);
            linearMaxDybtn_child.addView(imgMaxDybtnCnt);

        } else {
            linearMergeSplit_parent.addView(linearMergeSplit);
            linearScript_parent.addView(imgEditScript);
            linearMaxDybtn_parent.addView(imgMaxDybtnCnt);
        }

        // Merge/split stays visible for default buttons outside the Books app, or whenever the
        // user is allowed to edit buttons.
        if (subtitleStatus == SubtitleStatus.DefaultButtons && StaticMembers.currentApp != CurrentApp.Books) {
            linearMergeSplit.setVisibility(View.VISIBLE);
        } else if (isUserCanEditBtn) {
            linearMergeSplit.setVisibility(View.VISIBLE);
        } else {
            linearMergeSplit.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the visible panel between media, script and words. Each flag that is false puts its
     * panel into the inactive style. The last true flag sets screenStatus.
     */
    public void switchToOne(boolean isMedia, boolean isScript, boolean isWords) {
        if (linearFileErrMsg.isShown()) linearFileErrMsg.setVisibility(View.GONE);
        if (isMedia) {
            screenStatus = ScreenStatus.MEDIA;
            linearVideoScreen.setVisibility(View.VISIBLE);
            // YouTube modes use image icons. Other modes use styled text labels.
            if (StaticMembers.isWithYouTube || StaticMembers.isTube) {
                imgScreen.setImageResource(R.drawable.yt_screen);
                VideoDuration.setButtonEnabled(true, imgScreenSize);
            } else {
                lblMedia.setBackgroundResource(StaticMembers.activeBackground);
                lblMedia.setTextAppearance(getActivity(), StaticMembers.activeFontStyle);
            }
            if (isFirstPlay == false) {
                isFirstPlay = true;
            }

            if (currentSbtn != null) {  //when while screenStatus is script, click other button then click screen button
                // Setting the index to -1 forces showSubtitleOrWords to refresh, even when it is
                // the same button as before.
                captionOrWordShowSbtnOrderIndex = -1;
                showSubtitleOrWords(currentSbtn);
            }

            if (isVideo) {
                setEnableMediaButton(btnScaleScreen);
            } else {
                btnScaleScreen.setVisibility(View.INVISIBLE);
            }

            imgScreen.setAlpha(1.0f);
        } else {

            linearVideoScreen.setVisibility(View.GONE);

            if (StaticMembers.isWithYouTube || StaticMembers.isTube) {
                imgScreen.setImageResource(R.drawable.yt_screen_inactive);
                setUnableCtl(imgScreenSize);
            } else {
                lblMedia.setBackgroundResource(StaticMembers.inactiveBackground);
                lblMedia.setTextAppearance(getActivity(), StaticMembers.inactiveFontStyle);
            }
            if (isVideo) {
                setUnableCtl(btnScaleScreen);
            } else {
                btnScaleScreen.setVisibility(View.INVISIBLE);
            }
            imgScreen.setAlpha(0.5f);
        }
        if (isScript) { //caption
            screenStatus = ScreenStatus.SCRIPT;
            listViewSubtitle.setBackgroundResource(R.drawable.text_layout_bg);
            if (StaticMembers.isWithYouTube || StaticMembers.isTube) {
                imgCaptionList.setImageResource(R.drawable.yt_caption_list);
                // In YouTube modes, repeated taps alternate between showing the list together with
                // the video and showing the list alone.
                if(isOnceCaptionListClicked == false) {
                    listViewSubtitle.setVisibility(View.VISIBLE);
                    linearVideoScreen.setVisibility(View.VISIBLE);
                    isOnceCaptionListClicked = true;
                }else{
                    listViewSubtitle.setVisibility(View.VISIBLE);
                    linearVideoScreen.setVisibility(View.GONE);
                    isOnceCaptionListClicked = false;
                }
            } else {
                lblScript.setBackgroundResource(StaticMembers.activeBackground);
                lblScript.setTextAppearance(getActivity(), StaticMembers.activeFontStyle);
            }

            if (currentSbtn != null) {  //when while screenStatus is media, click other button then click screen button
                captionOrWordShowSbtnOrderIndex = -1;
                showSubtitleOrWords(currentSbtn);
            }


            imgCaptionList.setAlpha(1.0f);
        } else {
            isOnceCaptionListClicked = false;
            listViewSubtitle.setVisibility(View.GONE);
            if (StaticMembers.isWithYouTube || StaticMembers.isTube) {
                imgCaptionList.setImageResource(R.drawable.yt_caption_list_inactive);
                linearVideoScreen.setVisibility(View.VISIBLE);
            } else {
                lblScript.setBackgroundResource(StaticMembers.inactiveBackground);
                lblScript.setTextAppearance(getActivity(), StaticMembers.inactiveFontStyle);
            }
            imgCaptionList.setAlpha(0.5f);
        }
        // The Books app has no words panel, so the caption-kind button stays enabled there.
        if (StaticMembers.currentApp != CurrentApp.Books) {
            if (isWords) {
                screenStatus = ScreenStatus.WORDS;

                if (StaticMembers.isWithYouTube || StaticMembers.isTube) {
                    imgWord.setImageResource(R.drawable.yt_word);
                } else {
                    frameLayoutListViewWords.setVisibility(View.VISIBLE);
                    lblWords.setBackgroundResource(StaticMembers.activeBackground);
                    lblWords.setTextAppearance(getActivity(), StaticMembers.activeFontStyle);
                }


                // Only MediaPlayerScreenFragment shows the video together with the words list.
                if (this instanceof MediaPlayerScreenFragment) {
                    if (StaticMembers.isWithYouTube || StaticMembers.isTube) {
                        if(isOnceWordListClicked == false) {
                            frameLayoutListViewWords.setVisibility(View.VISIBLE);
                            linearVideoScreen.setVisibility(View.VISIBLE);
                            isOnceWordListClicked = true;
                        }else{
                            frameLayoutListViewWords.setVisibility(View.VISIBLE);
                            linearVideoScreen.setVisibility(View.GONE);
                            isOnceWordListClicked = false;
                        }
                    } else {
                        linearVideoScreen.setVisibility(View.VISIBLE);
                    }
                }


                if (currentSbtn != null) {
                    captionOrWordShowSbtnOrderIndex = -1;
                    showSubtitleOrWords(currentSbtn); // captionList and words are shown, so currentSbtn's script and words add or removed.
                } else {
                    setEnableListWords(); // show list words but should be unable because currentSbtn is null.
                }

                // The caption-kind button is disabled while the words panel is shown, and enabled
                // again when it is hidden.
                VideoDuration.setButtonEnabled(false, btnCaptionKind);
                imgWord.setAlpha(1.0f);
            } else {
                frameLayoutListViewWords.setVisibility(View.GONE);

                if (StaticMembers.isWithYouTube || StaticMembers.isTube) {
                    imgWord.setImageResource(R.drawable.yt_word_inactive);

                } else {
                    lblWords.setBackgroundResource(StaticMembers.inactiveBackground);
                    lblWords.setTextAppearance(getActivity(), StaticMembers.inactiveFontStyle);
                }


                VideoDuration.setButtonEnabled(true, btnCaptionKind);
                imgWord.setAlpha(0.5f);
                imgDeleteWord.setVisibility(View.INVISIBLE);
                isOnceWordListClicked = false;
            }
        } else {
            VideoDuration.setButtonEnabled(true, btnCaptionKind);
        }


        // Caption and word buttons are enabled only after the current button has been clicked.
        if (currentSbtn != null && currentSbtn.isClicked) {
            setEnableCaptionAndWordButton(true);
        } else {
            setEnableCaptionAndWordButton(false);
        }

        //Not valid Subtitle or Caption or Words
        if (subtitleStatus != SubtitleStatus.DefaultButtons) {
            VideoDuration.setButtonEnabled(false, btnCaptionKind);
            setEnableCaptionAndWordButton(false);
        }
    }

    /**
     * Rebuilds the word list for a button from its own words and the words of the button it was
     * split from. Only default buttons are filled in. The list is enabled in every case.
     */
    public void words_showSubtitleOrWords(SpecialButton currSbtn) {
        Element subNumOfThiCaption = currSbtn.element;

        if (subtitleStatus == SubtitleStatus.DefaultButtons) {
            // The list is cleared before the early returns, so a group without a child, or a
            // button without an element, ends with an empty list.
            WordMeanRowList.clear();
            if (currSbtn.isGroup) {
                currSbtn = currSbtn.curSbtnChild;
                if (currSbtn != null) {
                    subNumOfThiCaption = currSbtn.element;
                } else {
                    return;
                }
            }

            if (subNumOfThiCaption == null) return;
            NodeList curNlXml = xmlFileInterval.getNodeList("Words/WM", subNumOfThiCaption);

            if (curNlXml != null) {
                NodeList OldNlXml = null;

                int curLength = curNlXml.getLength();
                int oldLength = 0;

                SpecialButton oldSbtn = null;
                Element oldSubNumOfThiCaption = null;
                // The old right neighbour is preferred. The old left one is used only when the
                // right one has no element.
                if (currSbtn.oldRightSbtn != null) {
                    oldSbtn = currSbtn.oldRightSbtn;
                    oldSubNumOfThiCaption = oldSbtn.element;
                }
                if (oldSubNumOfThiCaption == null && currSbtn.oldLeftSbtn != null) {
                    oldSbtn = currSbtn.oldLeftSbtn;
                    oldSubNumOfThiCaption = oldSbtn.element;
                }
                if (oldSubNumOfThiCaption != null) {
                    OldNlXml = xmlFileInterval.getNodeList("Words/WM", oldSubNumOfThiCaption);
                    oldLength = OldNlXml.getLength();
                }

                //Add current words list
                Element temp;
                if (curLength > 0) {
                    for (int wm = 0; wm < curLength; wm++) {
                        temp = (Element) curNlXml.item(wm);
                        String word = xmlFileInterval.getValue(temp, "Word");
                        String mean = xmlFileInterval.getValue(temp, "Mean");
                        WordMeanRowList.add(new WordMeanRow(word, mean));
                    }
                }

                // add the old neighbour button's words that are not in the list yet
                if (oldLength > 0) {
                    List<WordMeanRow> addDataInIt = new ArrayList<WordMeanRow>();
                    for (int wm = 0; wm < oldLength; wm++) {
                        temp = (Element) OldNlXml.item(wm);
                        // removeNull is applied here so that equals below is called on non-null
                        // strings.
                        String word = VideoDuration.removeNull(xmlFileInterval.getValue(temp, "Word"));
                        String mean = VideoDuration.removeNull(xmlFileInterval.getValue(temp, "Mean"));

                        // Despite its name, isExist is true when no row matches on both word and
                        // meaning. Only those unmatched rows are added, which prevents duplicates.
                        boolean isExist = true;
                        for (WordMeanRow wm2 : WordMeanRowList) {
                            if (word.equals(wm2.Word) && mean.equals(wm2.Mean)) {
                                isExist = false;
                                break;
                            }
                        }
                        // Rows are gathered into a separate list because adding to WordMeanRowList
                        // while iterating over it would throw ConcurrentModificationException.
                        if (isExist) addDataInIt.add(new WordMeanRow(word, mean));
                    }

                    if (addDataInIt.size() > 0) WordMeanRowList.addAll(addDataInIt);
                }

                int rowCount = WordMeanRowList.size();
                if (rowCount > 0) {
                    // Order numbers are assigned after sorting and count down. With three rows
                    // they are 3, 2, 1.
                    Collections.sort(WordMeanRowList, new WordsBaseAdapter.WordAscCompare());
                    for (int i = 0; i < rowCount; i++)
                        WordMeanRowList.get(i).SetOrderNum(rowCount - i);
                }
                // Called even when the list is empty, so stale rows are cleared from the view.
                wordsBaseAdapter.notifyDataSetChanged();
            }
        }
        setEnableListWords();
    }
}
