package com.prirarix.languagefortune.core.fragmentGroup;

import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.torrovio.ump.middleinterface.AbstractMediaPlayer;
import com.torrovio.ump.middleinterface.enumGroup.PlayerStatus;
import com.torrovio.ump.middleinterface.interfaceGroup.EtcOperator;
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tubeplayer.TubeMediaPlayer;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.CaptionBaseAdapter;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.adapter.WordsBaseAdapter;
import com.prirarix.languagefortune.core.commonLib.MyJSON;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import java.util.ArrayList;
import org.json.JSONObject;

public class CommonMediaPlayerBaseFragment extends Fragment
        implements SurfaceHolder.Callback, HandlerInterface, EtcOperator {

    //Views
    public ImageButton imgAB;
    public ImageButton imgMergeLeft;
    public ImageButton imgMergeRight;
    public ImageButton imgSplitButton;
    public TextView lblAll;
    public TextView lblCaptionOnOff;
    public TextView lblOrigin;
    public TextView lblPartNum;
    public TextView lblPartNumChild;
    public TextView lblPartTime;
    public TextView lblPartTimeChild;
    public TextView lblSync;
    public TextView lblTrans;
    public LinearLayout linearChildButtons;
    public ListView listViewSubtitle;
    public LinearLayout llBtns;

    public AbstractMediaPlayer mpc;
    //End Views

    public JSONObject videoInfo;
    public String youTubeDirFullPath;

    public SubtitleProcessingTask subsFetchTask;
    public TextView subtitleText;
    public Handler subtitleDisplayHandler;

    public CaptionBaseAdapter captionBaseAdapter;
    public WordsBaseAdapter wordsBaseAdapter;

    public ArrayList<WordsBaseAdapter.WordMeanRow> WordMeanRowList;

    public int cur_caption = -1;    // 0 for 1st caption, 1 for 2nd caption, 2 for both
    public boolean isCaptionOn = true;
    public int clickedRowIndex = -1;

    public boolean isSyncStatus = false;
    public int screenWidth;

    public SpecialButton currentSbtn;
    public Button btnTempLeftOrRightForSplit = null;
    public boolean isSingleButtonMode = true;

    //language setting variable
    public String lang_locale_name_1st = "";
    public String lang_locale_name_2nd = "";

    public boolean isUseYouTubeSubtitle = false;
    public boolean isOnceNotShowPopup = true;
    public int captionOrWordShowSbtnOrderIndex = -1;

    public SpecialButton sbA = null;
    public SpecialButton sbB = null;
    public SpecialButton sbAGroup = null;
    public SpecialButton sbBGroup = null;
    public double startPoint_origin;
    public double endPoint_origin;
    public Runnable subtitleProcessesor = new Runnable() {
        @Override
        public void run() {
        }
    };

    //Media Player Listener Impl


    @Override
    public void onPlayerStatusChanged(PlayerStatus status) {


        // INIT resets everything tied to the previously loaded part: subtitle display, word list,
        // list selection, and the merge, split and sync controls.
        switch (status) {
            case INIT:
                // For a group button, reset the previous button first and then re-evaluate the
                // current button against the player's start point, while currentSbtn still points
                // at the group.
                if (currentSbtn != null && currentSbtn.isGroup) {
                    setInitPrevSbtn(true);
                    onReceiveCurrentPosition(mpc.startPoint);
                }

                // This runs again even after the group branch above, so the previous button always
                // ends up reset.
                setInitPrevSbtn(true);

                clearPartTime();
                pauseSubtitleProcess();
                subtitleText.setText("");
                chkButtons();
                captionOrWordShowSbtnOrderIndex = -1;

                WordMeanRowList.clear();
                wordsBaseAdapter.notifyDataSetChanged();
                setEnableListWords();
                listViewSubtitle.clearChoices();
                listViewSubtitle.requestLayout();
                clickedRowIndex = -1;

                setEnableCaptionAndWordButton(false);

                setUnableCtl(imgMergeLeft);
                setUnableCtl(imgSplitButton);
                setUnableCtl(imgMergeRight);
                setUnableCtl(lblSync);

                // The AB control and the caption button are reset only when no A or B point is
                // set, so an AB selection in progress is left intact.
                if (sbA == null && sbB == null) {
                    setUnableCtl(imgAB);
                    setEnableCaptionBtn(true);
                }

                // This comes last so that it runs after every control has been reset.
                setAfterMediaLoaded();

                break;
            case BUFFERING:
                // do nothing
                break;

            case PLAYING:

                // While a child of a group plays, show the child's length and keep splitting
                // disabled.
                if (currentSbtn != null && currentSbtn.isGroup) {
                    if (currentSbtn.curSbtnChild != null) {
                        lblPartTimeChild.setText(VideoDuration.displayTime(currentSbtn.curSbtnChild.btnInterval));
                        setEnablebtnSplitButton(false);
                    }
                }
                break;
            case PAUSE:
                pauseSubtitleProcess();
                setEnablebtnSplitButton(false);

                if (currentSbtn != null && currentSbtn.isGroup) {
                    if (currentSbtn.curSbtnChild != null) {
                        lblPartTimeChild.setText(VideoDuration.displayTime(currentSbtn.curSbtnChild.btnInterval));
                    }
                }
                break;

            case ENDED: {
                pauseSubtitleProcess();

                chkButtons();

                // The elapsed part time is the current position minus the button's start point;
                // for example, ending at 95.0 on a button starting at 80.0 shows 15.0.
                if (currentSbtn != null) {
                    double curPosition = mpc.getCurPosition();
                    double partTime = curPosition - currentSbtn.btnStartPoint;
                    // In sync mode the part-time label is left as it is.
                    if (!isSyncStatus)
                        lblPartTime.setText(VideoDuration.displayTime(partTime));

                    if (currentSbtn.isGroup && currentSbtn.curSbtnChild != null)
                        lblPartTimeChild.setText(VideoDuration.displayTime(curPosition - currentSbtn.curSbtnChild.btnStartPoint));
                }
                break;
            }

            // Once the media is prepared, this fragment takes over as the single active player
            // before subtitles resume.
            case PREPARED: {
                //Resume subtitle if currently paused
                pauseOhterPlayers();
                resumeSubtitleProcess();


                chkButtons();
                break;
            }

            default:
                break;
        }
    }


    @Override
    public void onReceiveCurrentPosition(double curPosition) {

        // without a current button, fall back to the A button in AB mode or to the first button
        if (currentSbtn != null) {
            chkCurrentButton(curPosition, currentSbtn);

        } else if (sbA != null && sbA.isA) {
            // In AB mode the A button is checked directly in single-button mode and the A group
            // button otherwise.
            if (isSingleButtonMode)
                chkCurrentButton(curPosition, sbA);
            else
                chkCurrentButton(curPosition, sbAGroup);
        } else {
            // The first child of the button row is used only when it is a SpecialButton; otherwise
            // no button is checked.
            View v = llBtns.getChildAt(0);

            if (v instanceof SpecialButton)
                chkCurrentButton(curPosition, (SpecialButton) v);
        }

        chkButtons();
    }

    /**
     * The label reads "+" for a left candidate and "-" for a right candidate, followed by the
     * interval as returned by displayTwoNumber.
     */
    public void onRecieveFromPlayForCheckBeforeSplit(boolean isLeft, double interval, boolean isFindBetterInterval) {
        if (btnTempLeftOrRightForSplit != null) {

            String intervalStr = "";
            String prefix;

            if (!isLeft) prefix = "-";
            else prefix = "+";


            interval = VideoDuration.displayTwoNumber(interval);
            intervalStr = prefix + String.valueOf(interval);

            // The normal style is applied only when a better interval has been found.
            if (isFindBetterInterval)
                VideoDuration.changeButtonStyle(getActivity(), btnTempLeftOrRightForSplit, ButtonType.NORMAL, 14);

            btnTempLeftOrRightForSplit.setText(intervalStr);
        }
    }

    //End Media Player Listener Impl


    //Activity LifeCycle

    @Override
    public void onResume() {

        super.onResume();
        if (mpc != null) {
            // the player is expected to be a TubeMediaPlayer here; the cast fails otherwise
            TubeMediaPlayer tubeMediaPlayer = (TubeMediaPlayer) mpc;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //End Activity LifeCycle

    public void pauseOhterPlayers() {

        // UltraMagicPlayer and Subtitle never claim the shared player slot. In other apps only one
        // player fragment stays active: another fragment's player is paused and then replaced by
        // this one.
        if (StaticMembers.currentApp != CurrentApp.UltraMagicPlayer &&
                StaticMembers.currentApp != CurrentApp.Subtitle) {
            if (StaticMembers.currentPlayerFragmentExoPlayer != null) {
                // A player of the same class as this fragment is left running and keeps the slot.
                if (!this.getClass().isInstance(StaticMembers.currentPlayerFragmentExoPlayer)) {

                    StaticMembers.currentPlayerFragmentExoPlayer.pauseMediaPlayer();
                    StaticMembers.currentPlayerFragmentExoPlayer = this;
                }
            } else {
                StaticMembers.currentPlayerFragmentExoPlayer = this;
            }
        }
    }

    //subtitle part
    public void releaseSubtitleProcess() {
        if (subtitleText != null) subtitleText.setText("");

        if (subtitleDisplayHandler != null) {
            subtitleDisplayHandler.removeCallbacks(subtitleProcessesor);
            subtitleDisplayHandler = null;
        }

        if (subsFetchTask != null) {
            subsFetchTask.cancel(true);
            subsFetchTask = null;
        }

        setShowTimeDifference(false);
    }

    public void pauseSubtitleProcess() {
        if (subtitleDisplayHandler != null) {
            subtitleDisplayHandler.removeCallbacks(subtitleProcessesor);
        }
    }

    public void resumeSubtitleProcess() {
        // The display loop restarts after 100 ms, and only while captions are on.
        if (subtitleDisplayHandler != null && isCaptionOn)
            subtitleDisplayHandler.postDelayed(subtitleProcessesor, 100);
    }

    public void saveVideoInfo() {
        if (videoInfo != null) {
            MyJSON.saveData(videoInfo, youTubeDirFullPath + "videoInfo.json");
        }
    }

    //Button Control Part
    public void pauseMediaPlayer() {
        if (mpc != null) {
            mpc.pause(null);
        }
    }

    /**
     * Outside AB mode, a part may play only inside the player's original range; for example, a
     * part starting at 5.0 is refused when the player range starts at 10.0.
     */
    public void playPart(SpecialButton sbtn, boolean isDefaultPlay) {

        boolean isPlayPermit = false;
        if (!mpc.isABMode) {
            if (mpc.startPoint > sbtn.btnStartPoint)
                StaticMembers.showToastCenter(getActivity(), "Part start point is less than origin start point!", Toast.LENGTH_SHORT);
            else if (mpc.endPoint < sbtn.btnEndPoint)
                StaticMembers.showToastCenter(getActivity(), "Part end point is larger than origin end point!", Toast.LENGTH_SHORT);
            else isPlayPermit = true;
        } else isPlayPermit = true;

        if (!isPlayPermit) return;

        mpc.setPartPlay(true);
        mpc.changeStopButtonColor(true);

        // A chosen child interval overrides the button's own bounds, and the label shows
        // "button.child" numbered from 1.
        if (sbtn.isSpecificChildInterval) {
            mpc.partStartPoint = sbtn.childStartPoint;
            mpc.partEndPoint = sbtn.childEndPoint;
            lblPartNum.setText("   " + String.valueOf(sbtn.orderIndex + 1) + "." + String.valueOf(sbtn.selectedChildOrderIndex + 1) + "   ");
        } else {
            mpc.partStartPoint = sbtn.btnStartPoint;
            mpc.partEndPoint = sbtn.btnEndPoint;

            // In AB mode, a button that holds the A or B child is clipped to that child's start or
            // end.
            if (mpc.isABMode) {

                if (sbtn.isAGroup)
                    mpc.partStartPoint = sbtn.sbChildA.btnStartPoint;
                if (sbtn.isBGroup)
                    mpc.partEndPoint = sbtn.sbChildB.btnEndPoint;
            }

            lblPartNum.setText("   " + String.valueOf(sbtn.orderIndex + 1) + "   ");
        }
        double startPoint = mpc.partStartPoint;
        if (sbtn.isGroup) {
            // The row width is recorded before the child buttons are laid out.
            screenWidth = llBtns.getWidth();
            sbtn.showChildButtonsInGroup(linearChildButtons);
            displayChildButtonPlayTime(sbtn, startPoint);
            showSubtitleOrWords(sbtn);
        } else showSubtitleOrWords(sbtn);

        chkButtons();
        // When isDefaultPlay is false, everything is set up but playback is left to the caller.
        if (isDefaultPlay) mpc.playPart();
    }

    public void release() {
        if (mpc != null) {
            mpc.release();
            mpc = null;
        }
    }

    //AB Mode

    public void resetAbMode() {
        // Nothing to reset when neither A nor B is set.
        if (sbA == null && sbB == null)
            return;

        initAbMode();

        double curPosition = mpc.getCurPosition();
        // Read the position while the AB bounds still apply; setABMode then restores the saved
        // original bounds.
        mpc.setABMode(false, startPoint_origin, endPoint_origin);

        ((TubeMediaPlayer) mpc).seekTo((long)(curPosition - startPoint_origin));
    }

    public void releaseAbMode(boolean isClearMessage) {

        // Buttons left of A and right of B are made clickable again and return to their normal
        // look.
        if (sbA != null) {
            SpecialButton tempSbtn = sbA.leftSbtn;

            while (tempSbtn != null) {
                tempSbtn.setClickable(true);
                tempSbtn.setBackgroundResource(R.drawable.button_normal_bg);
                tempSbtn.setDisplayCaptionButton();
                tempSbtn = tempSbtn.leftSbtn;
            }
        }
        if (sbB != null) {
            SpecialButton tempSbtn = sbB.rightSbtn;

            while (tempSbtn != null) {
                tempSbtn.setClickable(true);
                tempSbtn.setBackgroundResource(R.drawable.button_normal_bg);
                tempSbtn.setDisplayCaptionButton();
                tempSbtn = tempSbtn.rightSbtn;
            }
        }

        initAbMode();

        // Playback is paused before the range changes and the position is read.
        mpc.pause(null);

        double curPosition = mpc.getCurPosition();
        // The position is read before AB mode is turned off, so the seek below returns to the same
        // spot inside the restored original range.
        mpc.setABMode(false, startPoint_origin, endPoint_origin);
        ((TubeMediaPlayer) mpc).seekTo((long)(curPosition - startPoint_origin));

        String message = getString(R.string.ab_mode_released);
        // isClearMessage picks the "released" message; otherwise "canceled" is shown.
        if (!isClearMessage) message = getString(R.string.ab_mode_canceled);
        StaticMembers.showToastCenter(getActivity().getApplication(), message, Toast.LENGTH_SHORT);
        showSub_Sync_or_CopyButtons(true);
        captionBaseAdapter.releaseABmode();
    }

    public void releaseAbModeGroup(boolean isClearMessage) {

        // The group variant walks outward from the group A and B buttons as well as from the
        // single ones, so buttons hidden in either mode are restored.
        if (sbAGroup != null) {
            SpecialButton tempSbtn = sbAGroup.leftSbtn;

            while (tempSbtn != null) {
                tempSbtn.setClickable(true);
                tempSbtn.setBackgroundResource(R.drawable.button_normal_bg);
                tempSbtn.setDisplayCaptionButton();
                tempSbtn = tempSbtn.leftSbtn; //that store leftButton
            }
        }
        if (sbA != null) {
            SpecialButton tempSbtn = sbA.leftSbtn;

            while (tempSbtn != null) {
                tempSbtn.setClickable(true);
                tempSbtn.setBackgroundResource(R.drawable.button_normal_bg);
                tempSbtn.setDisplayCaptionButton();
                tempSbtn = tempSbtn.leftSbtn;  //that store leftButton
            }
        }
        if (sbBGroup != null) {
            SpecialButton tempSbtn = sbBGroup.rightSbtn;

            while (tempSbtn != null) {
                tempSbtn.setClickable(true);
                tempSbtn.setBackgroundResource(R.drawable.button_normal_bg);
                tempSbtn.setDisplayCaptionButton();
                tempSbtn = tempSbtn.rightSbtn;
            }
        }
        if (sbB != null) {
            SpecialButton tempSbtn = sbB.rightSbtn;

            while (tempSbtn != null) {
                tempSbtn.setClickable(true);
                tempSbtn.setBackgroundResource(R.drawable.button_normal_bg);
                tempSbtn.setDisplayCaptionButton();
                tempSbtn = tempSbtn.rightSbtn;
            }
        }

        initAbMode();

        mpc.pause(null);

        double curPosition = mpc.getCurPosition();
        mpc.setABMode(false, startPoint_origin, endPoint_origin);
        ((TubeMediaPlayer) mpc).seekTo((long)(curPosition - startPoint_origin));

        String message = getString(R.string.ab_mode_released);
        if (!isClearMessage) message = getString(R.string.ab_mode_canceled);
        StaticMembers.showToastCenter(getActivity().getApplication(), message, Toast.LENGTH_SHORT);
        showSub_Sync_or_CopyButtons(true);

        captionBaseAdapter.releaseABmode();
    }

    //Click Mode
    public boolean releaseClickMode() {

        // Click mode is active when the current button or its current child was clicked. Both are
        // returned to the ongoing state and part play stops. Returns true only if something was
        // released.
        if (currentSbtn != null &&
                (currentSbtn.isClicked || (currentSbtn.curSbtnChild != null && currentSbtn.curSbtnChild.isClicked))
        ) {
            currentSbtn.isClicked = false;
            changeButtonStyle(currentSbtn, ButtonType.ONGOING);
            changeButtonStyle(lblPartNum, ButtonType.ONGOING);
            setEnableCaptionAndWordButton(false);

            mpc.setPartPlay(false);

            boolean isChildButtonReleased = currentSbtn.releaseChildClickButtonToOngoing();
            if (isChildButtonReleased)
                VideoDuration.changeButtonStyle(getActivity(), lblPartNumChild, ButtonType.ONGOING, 10);

            mpc.isPartPlayStarted_temp = false;
            mpc.changeStopButtonColor(false);

            return true;
        }

        return false;
    }
    //End AB Mode

    //End Button Control Part


    //Caption Part

    public void selectCaption(boolean isOriginal, boolean isTranslated, boolean isAll) {

        String captionCode = null;
        String alertMessage = null;
        // cur_caption ends as the last flag set: isAll (2) wins over isTranslated (1), which wins
        // over isOriginal (0). When no flag is set it and the saved code stay unchanged.
        if (isOriginal) {
            cur_caption = 0;
            captionCode = "1st";

            lblOrigin.setTextAppearance(getActivity(), R.style.btnFontWhite2);
            lblOrigin.setBackgroundResource((R.drawable.btn_backgroud_new_transparent_white));

            alertMessage = getString(R.string.subtitle_1st) + " ";

            // YouTube subtitles show the locale name; user-entered subtitles show the user_input
            // label instead.
            if (isUseYouTubeSubtitle) alertMessage += lang_locale_name_1st;
            else
                alertMessage += getString(R.string.user_input);
        } else {
            lblOrigin.setTextAppearance(getActivity(), R.style.btnFontGray);
            lblOrigin.setBackgroundResource((R.drawable.btn_backgroud_new_transparent_grey));
        }

        if (isTranslated) {
            cur_caption = 1;
            captionCode = "2nd";

            lblTrans.setTextAppearance(getActivity(), R.style.btnFontWhite2);
            lblTrans.setBackgroundResource((R.drawable.btn_backgroud_new_transparent_white));

            alertMessage = getString(R.string.subtitle_2nd) + " ";

            if (isUseYouTubeSubtitle) alertMessage += lang_locale_name_2nd;
            else
                alertMessage += getString(R.string.user_input);
        } else {
            lblTrans.setTextAppearance(getActivity(), R.style.btnFontGray);
            lblTrans.setBackgroundResource((R.drawable.btn_backgroud_new_transparent_grey));
        }

        if (isAll) {
            cur_caption = 2;
            captionCode = "All";

            lblAll.setTextAppearance(getActivity(), R.style.btnFontWhite2);
            lblAll.setBackgroundResource((R.drawable.btn_backgroud_new_transparent_white));


            if (isUseYouTubeSubtitle) {
                alertMessage = getString(R.string.subtitle_1st) + " ";
                alertMessage += lang_locale_name_1st;
                alertMessage += "\n";
                alertMessage += (getString(R.string.subtitle_2nd) + " ");
                alertMessage += lang_locale_name_2nd;
            } else {
                alertMessage = getString(R.string.subtitle_1st) + " ";
                alertMessage += getString(R.string.user_input);
                alertMessage += "\n";
                alertMessage += (getString(R.string.subtitle_2nd) + " ");
                alertMessage += getString(R.string.user_input);
            }
        } else {
            lblAll.setTextAppearance(getActivity(), R.style.btnFontGray);
            lblAll.setBackgroundResource((R.drawable.btn_backgroud_new_transparent_grey));
        }

        if (captionCode != null)
            saveVideoInfo("curCaptionCode", captionCode);

        // The adapter's caption kind is set even when no flag was given, so it always matches
        // cur_caption.
        captionBaseAdapter.CaptionKind = cur_caption;
        captionBaseAdapter.notifyDataSetChanged();


        if (currentSbtn != null) {
            // Resetting the index makes showSubtitleOrWords redraw for the current button instead
            // of skipping it.
            captionOrWordShowSbtnOrderIndex = -1;
            showSubtitleOrWords(currentSbtn);
        }

        // In UltraMagicPlayer, choosing a caption also turns captions back on if they were off.
        // The display loop restarts only while playing.
        if (StaticMembers.currentApp == CurrentApp.UltraMagicPlayer) {
            if (!isCaptionOn) {
                if (mpc != null && mpc.isPlaying()) resumeSubtitleProcess();

                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.bringToFront();

                setCaptionOn(true, true);
            }

            lblCaptionOnOff.setTextAppearance(getActivity(), R.style.btnFontGray);
            lblCaptionOnOff.setBackgroundResource((R.drawable.btn_backgroud_new_transparent_grey));
        }

        // the first selection shows no toast
        if (isOnceNotShowPopup) isOnceNotShowPopup = false;
        else {
            StaticMembers.showToastCenter(getActivity(), alertMessage, Toast.LENGTH_SHORT);
        }
    }

    //End Caption Part


}
