package com.prirarix.languagefortune.core.fragmentGroup;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.torrovio.ump.middleinterface.AbstractMediaPlayer;
import com.torrovio.ump.middleinterface.interfaceGroup.EtcOperator;
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tubeplayer.TubeMediaPlayer;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.CaptionBaseAdapter;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.enumGroup.ScreenStatus;
import com.prirarix.languagefortune.core.enumGroup.SubtitleStatus;
import com.prirarix.languagefortune.core.enumGroup.SubtitleType;
import com.prirarix.languagefortune.core.fileHistory.XmlFileHistory;
import org.json.JSONObject;

public class CommonMediaPlayerBaseFragment extends Fragment implements
        SurfaceHolder.Callback, HandlerInterface, EtcOperator {

    public AbstractMediaPlayer mpc;
    public int curMediaFileDuration;
    public String strSub, strSrt, strSmi;
    public CaptionBaseAdapter captionBaseAdapter;
    public int cur_caption = -1;
    public boolean isSubtitle = false;
    public boolean isSingleButtonMode = true;
    public boolean isStartToPlay = false;
    public String smiFileFullPath;
    public String srtFileFullPath;
    public String lang_locale_name_1st = "";
    public String lang_locale_name_2nd = "";
    public int caption_cnt_1st = 0;
    public int caption_cnt_2nd = 0;
    public boolean isOnceNotShowPopup = true;
    public double lastPosition = 0;
    public int captionOrWordShowSbtnOrderIndex = -1;
    public SpecialButton currentSbtn;
    public ScreenStatus screenStatus;
    public ProgressDialog asyncDialog = null;
    public JSONObject videoInfo;
    public ImageView albumPicture;
    public TextView lblSub;
    public TextView lblCaptionKind;
    public SubtitleStatus subtitleStatus;
    public SubtitleType subtitleType;
    public TextView subtitleText;
    public ImageButton imgSaveButtons;
    public LinearLayout linearMergeSplit_parent, linearChildButtonsParent;

    // Loads subtitles in the background, then rebuilds the buttons, captions and playback state.
    public class SubtitleProcessingTask extends AsyncTask {
        public SubtitleStatus subtitleStatusTask;
        public SubtitleType subtitleTypeTask;
        public boolean isLongerThanPlayLength = false;
        public boolean isFirst;
        public XmlFileHistory xmlFileHistory = null;
        /**
         * This is the result value the background work returns for a subtitle file it could not
         * parse normally. It must match the code the loading side returns.
         */
        public int abnormal_error_code = -6;
        public boolean isShowProgress = true;
        public boolean isCaption_1st = false;
        public boolean isCaption_2nd = false;

        @Override
        public void onPostExecute(Object result) {
            // The background result is a button count: negative means loading failed, zero means
            // no buttons were made, and a positive value is how many subtitle buttons exist.
            Integer ret = (Integer) result;
            // On failure only the progress dialog is dismissed, and nothing is rebuilt. The branch
            // below calls super.onPostExecute only on success.
            if (ret < 0) {
                if (isShowProgress) {
                    asyncDialog.dismiss();
                }
                // Only this one error code produces a dialog. Any other negative result closes the
                // progress dialog and shows nothing.
                if (ret == abnormal_error_code) {
                    String s = "";
                    if (subtitleTypeTask == SubtitleType.Srt) {
                        s = String.format(getString(R.string.msg_subtitle_abnormal), "Srt");
                    }
                    else if (subtitleTypeTask == SubtitleType.Smi) {
                        s = String.format(getString(R.string.msg_subtitle_abnormal), "Smi");
                    }
                    else {
                        s = String.format(getString(R.string.msg_subtitle_abnormal), "Subtitle");
                    }
                    final MakeDialog dialog = new MakeDialog(getActivity());
                    dialog.setPositiveButton(getString(R.string.m_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.hideDialog();
                        }
                    });
                    dialog.ab.setTitle(getString(R.string.t_load_default_dynamic_buttons));
                    dialog.setMessage(s);
                    dialog.showDialog();
                }

            }
            else {
                // Each success branch follows the same order: lay out the buttons, clear the
                // caption text, restore the position, then enable the controls. The caption state
                // is only settled after the buttons exist.
                if (subtitleStatusTask == SubtitleStatus.DefaultButtons) {
                        if (ret > 0) {
                            // When there are more buttons than fit in the dynamic row, the child
                            // buttons row is shown as well.
                            if (ret > StaticMembers.maxDynamicButtonCount) {
                                linearChildButtonsParent.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            // With zero buttons, one button is made spanning the whole media, from
                            // 0 to curMediaFileDuration, so the list is never empty.
                            makeOneButton(0, curMediaFileDuration);
                            showSaveButton();
                            isSingleButtonMode = true;
                        }

                        captionBaseAdapter.notifyDataSetChanged();

                        //Clear Caption-Text
                        subtitleText.setText("");
                        isSubtitle = false;
                        subtitleStatus = SubtitleStatus.DefaultButtons;


                    linearMergeSplit_parent.setVisibility(View.VISIBLE);

                    if (StaticMembers.currentApp == CurrentApp.Books) {
                        //Start position after buttons are made
                        if (isFirst) {
                            // A negative stored position means none was saved, so playback falls
                            // back to the player's start point.
                            lastPosition = getLastPositionFromFile();
                            if (lastPosition < 0) lastPosition = mpc.startPoint;
                            // false restores the position without starting playback.
                            mpc.jumpToPosition(lastPosition, false);
                            // The position is pushed through the same callback the player uses, so
                            // the highlighted button matches the restored position.
                            onReceiveCurrentPosition(lastPosition);

                            setEnableMediaButtons(true);
                        } else {
                            onReceiveCurrentPosition(mpc.getCurPosition());
                        }
                    }
                    else {
                        //Start position after buttons are made
                        if (isFirst) {
                            if (StaticMembers.isTube) {
                                mpc.play();
                            } else {
                                // The saved position is used only if it lies within
                                // startPoint..endPoint. For example, with start 10, end 100 and
                                // last 150, playback jumps to 10.
                                mpc.jumpToPosition(
                                        (mpc.startPoint <= lastPosition && lastPosition <= mpc.endPoint)?
                                        lastPosition : mpc.startPoint
                                        , isStartToPlay);
                                // The reset means only the first load after a request to start
                                // playing begins playback automatically.
                                isStartToPlay = false;
                            }

                            setEnableMediaButtons(true);
                        } else {
                            mpc.play();
                        }
                    }
                        if (lblSub != null)
                            lblSub.setText(strSub);

                        VideoDuration.setButtonEnabled(false, imgSaveButtons);

                        setAfterButtonsMade(xmlFileHistory);

                        // The album picture is hidden only if caption text was set again after it
                        // was cleared above.
                        boolean isNullOrEmpty = VideoDuration.isNullOrEmpty(subtitleText.getText().toString());
                        if (!isNullOrEmpty) {
                            albumPicture.setVisibility(View.GONE);
                        }

                        if (StaticMembers.isWithYouTube || StaticMembers.isTube)
                        {
                            // A null caption name leaves the label and the caption selection
                            // unchanged.
                            String captionName = setCurCaption(2);

                            if (captionName != null) {
                                lblCaptionKind.setText(captionName);
                                VideoDuration.setStyle(getActivity(), lblCaptionKind, R.style.btnFontWhiteYoutube);

                                // cur_caption codes: 0 is the first language, 1 the second, 2
                                // both, and 3 off. Any other value selects nothing.
                                switch (cur_caption) {
                                    case 3:
                                        setCaptionOff(true);
                                        break;
                                    case 2:
                                        selectCaption(false, false, true);
                                        break;
                                    case 1:
                                        selectCaption(false, true, false);
                                        break;
                                    case 0:
                                        selectCaption(true, false, false);
                                        break;
                                }
                            }
                        }
                    }
                else
                    if (subtitleTypeTask == SubtitleType.WithYouTube) {
                    if (ret > 0) {
                        if (ret > StaticMembers.maxDynamicButtonCount) {
                            linearChildButtonsParent.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        makeOneButton(0, curMediaFileDuration);
                        showSaveButton();
                        isSingleButtonMode = true;

                        linearMergeSplit_parent.setVisibility(View.VISIBLE);
                    }

                    //Clear Caption-Text
                    subtitleText.setText("");
                    isSubtitle = false;
                    subtitleStatus = SubtitleStatus.OtherSubtitle;

                    //Start position after buttons are made
                    if (isFirst) {
                        if (StaticMembers.isTube) {
                            mpc.play();
                        }
                        else {
                            // With no videoInfo, or no saved key, the position becomes 0 and then
                            // passes the range check below.
                            lastPosition = videoInfo != null ?
                                    videoInfo.optDouble("videoLastPosition", 0)
                                    : 0;
                            mpc.jumpToPosition(
                                    (mpc.startPoint <= lastPosition && lastPosition <= mpc.endPoint)?
                                            lastPosition : mpc.startPoint
                                            , isStartToPlay);
                            isStartToPlay = false;
                        }
                    }
                    else {
                        mpc.play();
                    }

                    setEnableMediaButtons(true);
                    if (lblSub != null)
                        lblSub.setText(strSub);
                    // mpc is cast to TubeMediaPlayer, so it must be that type whenever it is not
                    // null.
                    if (mpc != null)
                        ((TubeMediaPlayer) mpc).setEnableSubtitleButton(true);

                    VideoDuration.setButtonEnabled(false, imgSaveButtons);

                        setAfterButtonsMade(xmlFileHistory);

                        boolean isNullOrEmpty = VideoDuration.isNullOrEmpty(subtitleText.getText().toString());
                        if (!isNullOrEmpty) {
                            albumPicture.setVisibility(View.GONE);
                        }

                    String captionCode;
                    // With neither caption saved, the caption is chosen by setCurCaption(3) and
                    // the one-time popup flag is cleared.
                    if (!isCaption_1st && !isCaption_2nd) {
                        isOnceNotShowPopup = false;
                        captionCode = setCurCaption(3);
                    }
                    else {
                        //Caption Saved
                        if (caption_cnt_1st > 0 && caption_cnt_2nd > 0) {
                            cur_caption = 2;
                            captionCode = "All";
                        }
                        else if (caption_cnt_1st > 0){
                            cur_caption = 0;
                            captionCode = "1st";
                        }
                        else if (caption_cnt_2nd > 0){
                            cur_caption = 1;
                            captionCode = "2nd";
                        }
                        else {
                            cur_caption = 3;
                            captionCode = "Off";
                        }
                        // The chosen code is stored with the video info so later loads see the
                        // same selection.
                        saveVideoInfo("curCaptionCode", captionCode);

                        // The subtitle language view is shown only when a subtitle status string
                        // exists, and the popup flag is set first.
                        if (!VideoDuration.isNullOrEmpty(getSubtitleStatus())) {
                            isOnceNotShowPopup = true;
                            showSubtitleLang(false);
                        }
                    }
                    if (captionCode != null) {
                        String s = "";
                        switch (cur_caption) {
                            case 3:
                                s = "Off";
                                break;
                            case 2:
                                // When the second language name is empty, the label reads as the
                                // first name plus the no-subtitle text. For example: "en+"
                                // followed by that text.
                                s = VideoDuration.isNullOrEmpty(lang_locale_name_2nd) ? lang_locale_name_1st + "+" + getString(R.string.msg_no_subtitle)
                                        : lang_locale_name_1st + "+" + lang_locale_name_2nd;
                                break;
                            case 1:
                                s = VideoDuration.isNullOrEmpty(lang_locale_name_2nd) ? getString(R.string.msg_no_subtitle) : lang_locale_name_2nd;
                                break;
                            case 0:
                                s = lang_locale_name_1st;
                                break;
                        }
                        lblCaptionKind.setText(s);
                        VideoDuration.setStyle(getActivity(), lblCaptionKind, R.style.btnFontWhiteYoutube);

                        switch (cur_caption) {
                            case 3:
                                setCaptionOff(true);
                                break;
                            case 2:
                                selectCaption(false, false, true);
                                break;
                            case 1:
                                selectCaption(false, true, false);
                                break;
                            case 0:
                                selectCaption(true, false, false);
                                break;
                        }
                    }

                    // The adapter reads CaptionKind while it redraws, so it has to be set before
                    // notifyDataSetChanged.
                    captionBaseAdapter.CaptionKind = cur_caption;
                    captionBaseAdapter.notifyDataSetChanged();

                    // The current button's subtitle or words are redrawn only while the media
                    // screen is showing. The index is reset to -1 first.
                    if (screenStatus == ScreenStatus.MEDIA) {
                        if (currentSbtn != null) {
                            captionOrWordShowSbtnOrderIndex = -1;
                            showSubtitleOrWords(currentSbtn);
                        }
                    }
                }
                else
                    if (subtitleTypeTask == SubtitleType.Srt) {
                    if (ret > 0) {
                        if (ret > StaticMembers.maxDynamicButtonCount) {
                            linearChildButtonsParent.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        makeOneButton(0, curMediaFileDuration);
                        showSaveButton();
                        isSingleButtonMode = true;
                    }

                    captionBaseAdapter.notifyDataSetChanged();

                    //Clear Caption-Text
                    subtitleText.setText("");
                    // Unlike the default and WithYouTube branches, the Srt and Smi branches
                    // restore the position through playFromLatestPosition.
                    playFromLatestPosition();
                    isSubtitle = true;
                    setCaptionOn(true, false);
                    // The stored status is taken from the task, while the type is fixed to this
                    // branch's format.
                    subtitleStatus = subtitleStatusTask;
                        subtitleType = SubtitleType.Srt;

                    if (lblSub != null)
                        lblSub.setText(strSrt);
                    ((TubeMediaPlayer) mpc).setEnableSubtitleButton(true);

                    setEnableMediaButtons(true);
                    setAfterButtonsMade(null);

                    // The loader flags captions that run past the media length, and the user is
                    // warned with the file path.
                    if (isLongerThanPlayLength) {
                        String s = String.format(getString(R.string.confirm_subtitle_length), srtFileFullPath);
                        StaticMembers.alert(getActivity(), null, s, 0);
                    }
                }
                else if (subtitleTypeTask == SubtitleType.Smi) {
                    if (ret > 0) {
                        if (ret > StaticMembers.maxDynamicButtonCount) {
                            linearChildButtonsParent.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        makeOneButton(0, curMediaFileDuration);
                        showSaveButton();
                        isSingleButtonMode = true;
                    }

                    captionBaseAdapter.notifyDataSetChanged();

                    //Clear Caption-Text
                    subtitleText.setText("");
                    playFromLatestPosition();
                    isSubtitle = true;
                    setCaptionOn(true, false);
                    subtitleStatus = subtitleStatusTask;
                        subtitleType = SubtitleType.Smi;

                    if (lblSub != null)
                        lblSub.setText(strSmi);
                    ((TubeMediaPlayer) mpc).setEnableSubtitleButton(true);

                    setEnableMediaButtons(true);
                    setAfterButtonsMade(null);
                    // This is the same length warning as for Srt, using the Smi file path.
                    if (isLongerThanPlayLength) {
                        String s = String.format(getString(R.string.confirm_subtitle_length), smiFileFullPath);
                        StaticMembers.alert(getActivity(), null, s, 0);
                    }
                }

                // The dialog is cleared after dismissal so the null check skips a second dismiss.
                if (isShowProgress) {
                    if (asyncDialog != null) {
                        asyncDialog.dismiss();
                        asyncDialog = null;
                    }
                }

                // This step runs for every successful branch, after the type-specific setup.
                switchMergeSplitToChild();

                // The merge/split button is enabled last, once the buttons it acts on exist.
                if (mpc != null)
                    ((TubeMediaPlayer) mpc).setEnableMergeSplitButton(true);

                super.onPostExecute(ret);
            }
        }
    }
}
