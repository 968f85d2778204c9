package com.prirarix.languagefortune.core.fragmentGroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.torrovio.ump.middleinterface.AbstractMediaPlayer;
import com.torrovio.ump.middleinterface.interfaceGroup.EtcOperator;
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tubeplayer.TubeMediaPlayer;
import com.prirarix.languagefortune.core.PageSlidingTabStripFragment;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.CaptionBaseAdapter;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.SettingConfig;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.commonLib.Transaction;
import com.prirarix.languagefortune.core.enumGroup.OpenType;
import com.prirarix.languagefortune.core.enumGroup.ScreenStatus;
import com.prirarix.languagefortune.core.enumGroup.SubtitleStatus;
import java.util.ArrayList;

import org.json.JSONException;

public class CommonMediaPlayerBaseFragment extends Fragment
        implements SurfaceHolder.Callback, HandlerInterface, EtcOperator {
    /**
     * member variables
     */
    public AbstractMediaPlayer mpc;
    public LinearLayout linearVideoScreen;
    public FrameLayout frameLayoutScreenArea;
    public OpenType openType;
    public ScreenStatus screenStatus;
    public SubtitleStatus subtitleStatus;
    public ArrayList<CaptionBaseAdapter.CaptionRow> CaptionRowList;
    public CaptionBaseAdapter captionBaseAdapter;
    public ListView listViewSubtitle;
    public TextView subtitleText;
    public TextView lblScript;
    public TextView lblWords;
    public TextView lblMedia;
    public Button btnCaptionKind;

    public TextView lblPartNum;
    public TextView lblPartTime;

    public ImageView albumPicture;
    public Bitmap bMapAlbum;
    public ImageButton imgCopyFromQuestion;
    public ImageButton imgCopyFromMedia;

    public TextView lblSub;
    public TextView lblSync;

    public ImageButton imgSplitButton;
    public ImageButton imgMergeLeft;
    public ImageButton imgMergeRight;

    public ImageButton imgSaveButtons;

    public PageSlidingTabStripFragment pstsf;
    public LinearLayout linearFileList;
    public LinearLayout linearFileExplorer;
    public Button btnMemoList;
    public Transaction tran;

    public int cur_caption = -1;
    public boolean isSubtitle = false;
    public boolean isButtonChanged;
    public int clickedRowIndex = -1;

    public boolean isFromQuestionOrAnswer = false;
    public boolean isSyncStatus = false;
    public boolean isButtonSplitStatus = false;
    public boolean isAudio = false;
    public boolean isWordsShown = false;

    public String lang_locale_name_1st = "";
    public String lang_locale_name_2nd = "";
    public boolean isUseYouTubeSubtitle = false;

    public int caption_cnt_1st = 0;
    public int caption_cnt_2nd = 0;
    public int matched_cnt_2nd = 0;
    public int captionOrWordShowSbtnOrderIndex = -1;

    /**
     * The screen fragment has no tab strip bar, so nothing is changed there. INVISIBLE is used
     * rather than GONE, so the bars keep their space. The random bar is touched only when that
     * feature is in use.
     */
    public void showBottomButtons(boolean isShow) {
        if (this instanceof MediaPlayerScreenFragment) {
            ;
        } else {
            PageSlidingTabStripFragment pssf = pstsf;
            if (pssf != null) {
                if (isShow) {
                    pssf.llTag.setVisibility(View.VISIBLE);
                    pssf.llButtonExplorer.setVisibility(View.VISIBLE);
                    if (pssf.isRandomUse)
                        pssf.llRandom.setVisibility(View.VISIBLE);
                } else {
                    pssf.llTag.setVisibility(View.INVISIBLE);
                    pssf.llButtonExplorer.setVisibility(View.INVISIBLE);
                    if (pssf.isRandomUse)
                        pssf.llRandom.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * @brief Caption Control Method
     */

    public void showCaption() {
        String strSub = "";
        // The index must lie in 0..size-1. The default of -1 means nothing is selected yet, and
        // then the text on screen is left unchanged.
        if (CaptionRowList.size() > captionOrWordShowSbtnOrderIndex && captionOrWordShowSbtnOrderIndex > -1) {
            CaptionBaseAdapter.CaptionRow capRow = CaptionRowList.get(captionOrWordShowSbtnOrderIndex);
            // CaptionKind selects the text to show: 0 shows the original line, 1 shows the
            // translation, and 2 shows both. Any other value leaves strSub empty, so the subtitle
            // is cleared.
            switch (captionBaseAdapter.CaptionKind) {
                case 0:
                    strSub = capRow.getHtmlColor(capRow.Origin, true);
                    break;
                case 1:
                    strSub = capRow.getHtmlColor(capRow.Tran, false);
                    break;
                case 2:
                    String ori = capRow.getHtmlColor(capRow.Origin, true);
                    String tran = capRow.getHtmlColor(capRow.Tran, false);
                    // In the combined mode a "<br>" is added only when both parts are present. If
                    // only one side has text, it is shown alone, with no leading or trailing
                    // break.
                    if (!VideoDuration.isNullOrEmpty(ori)) {
                        if (!VideoDuration.isNullOrEmpty(tran)) {
                            ori += "<br>" + tran;
                        }
                        strSub = ori;
                    } else if (!VideoDuration.isNullOrEmpty(tran)) {
                        strSub = tran;
                    }
                    break;
            }

            // An empty caption clears the text, and for audio with album art it shows the picture
            // again. Non-empty text hides the picture and is raised above it so it stays readable.
            if (strSub == null || strSub.isEmpty()) {
                if (isAudio && bMapAlbum != null)
                    albumPicture.setVisibility(View.VISIBLE);
                subtitleText.setText("");
            } else {
                if (isAudio && bMapAlbum != null)
                    albumPicture.setVisibility(View.GONE);
                subtitleText.setText(VideoDuration.htmlColor(strSub));
                subtitleText.bringToFront();
            }
        }
    }

    public void showChooser(int reqCode) {
        Intent intent = null;
        // Before API 19, ACTION_OPEN_DOCUMENT does not exist, so GET_CONTENT is used instead.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        }

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        String[] mimetypes = openType == OpenType.MEDIAFILE ?
                new String[]{"audio/*", "video/*", "application/*", "*/rmvb"} :
                new String[]{"application/*", "text/plain"};

        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

        // getActivity() is null when the fragment is detached, and this call would then throw. The
        // result goes to the activity, not the fragment.
        getActivity().startActivityForResult(intent, reqCode);
    }

    public void showOrHideWordsPart() {
        if (lblMedia.isShown() == false)
            lblMedia.setVisibility(View.VISIBLE);
        if (lblScript.isShown() == false)
            lblScript.setVisibility(View.VISIBLE);

        // In default mode the word, caption-kind, split, merge and sync controls are enabled. In
        // every other mode they are disabled, along with the caption and word buttons.
        if (subtitleStatus == SubtitleStatus.DefaultButtons) {
            setEnableMediaButton(lblWords);
            setEnableMediaButton(btnCaptionKind);

            setEnableMediaButton(imgSplitButton);
            setEnableMediaButton(imgMergeLeft);
            setEnableMediaButton(imgMergeRight);

            setEnableMediaButton(lblSync);
            if (lblSub != null) {
                if (lblSub.isShown() == false)
                    ;
            }
        } else {
            setUnableCtl(lblWords);
            setUnableCtl(btnCaptionKind);

            setEnableCaptionAndWordButton(false);

            setUnableCtl(imgSplitButton);
            setUnableCtl(imgMergeLeft);
            setUnableCtl(imgMergeRight);

            setUnableCtl(lblSync);
            if (lblSub != null) {
                if (lblSub.isShown() == true)
                    ;
            }
        }
    }

    public void showPartTime(int count, double startTime) {
        // The part number shown is one-based and padded with three spaces on each side; for
        // example, count 0 shows as "   1   ".
        String strIndex = "   " + String.valueOf(count + 1) + "   ";
        lblPartNum.setText(strIndex);
        lblPartTime.setText(VideoDuration.displayTime(startTime));
    }

    public void showProgress() {
        if (tran != null) {
            tran.showProgress();
        }
    }

    public void showSaveButton() {
        // isButtonChanged is always set. The save button is enabled only when auto save is off and
        // no subtitle is loaded, or when the fragment was opened from a question or answer.
        isButtonChanged = true;
        if (StaticMembers.isAutoSaveButtonsInfo == false && !isSubtitle) {
            VideoDuration.setButtonEnabled(true, imgSaveButtons);
        }

        if (isFromQuestionOrAnswer)
            VideoDuration.setButtonEnabled(true, imgSaveButtons);
    }

    public void showSoftKeyBoard(View view, boolean visibleSoftKeyboard) {
        if (visibleSoftKeyboard) {
            view.setEnabled(true);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            // Focus is requested before showSoftInput because the keyboard attaches to the focused
            // view. With no activity attached, the keyboard is left unchanged.
            Activity ac = getActivity();
            if (ac != null) {
                InputMethodManager inputMGR = (InputMethodManager) ac.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMGR.showSoftInput(view, 0);
            }
        } else {
            Activity ac = getActivity();
            if (ac != null) {
                InputMethodManager inputMgr = (InputMethodManager) ac.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public void showSub_Sync_or_CopyButtons(boolean isOn) {
        if (this instanceof MediaPlayerScreenFragment) {
            if (isOn) {
                if (linearFileExplorer != null)
                    setEnableMediaButton(linearFileExplorer);
                if (linearFileList != null)
                    setEnableMediaButton(linearFileList);
                setEnableMediaButton(lblSub);
                if (lblSync != null)
                    setEnableMediaButton(lblSync);
            } else {
                if (linearFileExplorer != null)
                    setUnableCtl(linearFileExplorer);
                if (linearFileList != null)
                    setUnableCtl(linearFileList);
                setUnableCtl(lblSub);
                // While a sync is running, the sync control stays enabled so the sync can still be
                // ended.
                if (!isSyncStatus) {
                    if (lblSync != null)
                        setUnableCtl(lblSync);
                }
            }
        } else {
            if (isOn) {
                setEnableMediaButton(imgCopyFromMedia);
                setEnableMediaButton(imgCopyFromQuestion);
                setEnableMediaButton(lblSync);
                if (btnMemoList != null)
                    setEnableMediaButton(btnMemoList);
            } else {
                setUnableCtl(imgCopyFromMedia);
                setUnableCtl(imgCopyFromQuestion);
                if (!isSyncStatus)
                    setUnableCtl(lblSync);
                if (btnMemoList != null)
                    setUnableCtl(btnMemoList);
            }
        }

        if (isOn) {
            setEnableMediaButton(lblScript);
        } else {
            // Turning off in split mode first leaves the script screen before the script control
            // is disabled, so the user is not left on a screen that has no control to get back.
            if (isButtonSplitStatus) {
                if (screenStatus == ScreenStatus.SCRIPT) {
                    switchToOne(true, false, false);
                }
                setUnableCtl(lblScript);
            }
        }
    }

    public void showSubtitleLang(boolean isCompleted) {
        final MakeDialog mdSubtitleLang = new MakeDialog(getActivity(), R.layout.activity_dialog_subtitle_lang);

        final TextView lblMsgUserInput = (TextView) mdSubtitleLang.findViewById(R.id.lblMsgUserInput);
        lblMsgUserInput.setVisibility(View.GONE);
        final TextView lbl1stSubtitle = (TextView) mdSubtitleLang.findViewById(R.id.lbl1stSubtitle);
        final TextView lbl2ndSubtitle = (TextView) mdSubtitleLang.findViewById(R.id.lbl2ndSubtitle);

        // A completed load offers close and change-subtitle buttons. Otherwise it shows only OK,
        // and the change row is hidden.
        if (isCompleted) {
            Button btnClose = (Button) mdSubtitleLang.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mdSubtitleLang.setDismiss();
                }
            });

            Button btnChangeSubtitle = (Button) mdSubtitleLang.findViewById(R.id.btnChangeSubtitle);
            btnChangeSubtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSubtitleList();
                    mdSubtitleLang.setDismiss();
                }
            });
        } else {
            Button btnPopupOk = (Button) mdSubtitleLang.findViewById(R.id.btnPopupOk);
            btnPopupOk.setVisibility(View.VISIBLE);
            btnPopupOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mdSubtitleLang.setDismiss();
                }
            });
            LinearLayout linearChangeSubtitle = (LinearLayout) mdSubtitleLang.findViewById(R.id.linearChangeSubtitle);
            linearChangeSubtitle.setVisibility(View.GONE);
        }

        // When YouTube subtitles are used, the dialog shows the caption counts and the match ratio
        // and sets the caption mode to 3. Otherwise both lines read as user input, and cur_caption
        // becomes 2 only if none had been set yet.
        if (isUseYouTubeSubtitle) {
            String info_1st = caption_cnt_1st > 0 ?
                    String.format(getString(R.string.status_1st_subject), lang_locale_name_1st, String.valueOf(caption_cnt_1st))
                    : getString(R.string.subtitle_1st) + " " + getString(R.string.msg_no_subtitle);
            info_1st = info_1st.trim();
            lbl1stSubtitle.setText(info_1st);

            String info_2nd = "";
            if (caption_cnt_2nd > 0) {
                // The ratio is the share of second-language captions matched to the first
                // language, truncated toward zero; for example, 37 matched of 120 gives 30.83 and
                // shows as "30%". The caption_cnt_2nd > 0 check keeps this division from running
                // on a zero count.
                int intRatio = (int) ((double) matched_cnt_2nd / (double) caption_cnt_2nd * 100);
                String strRatio = String.valueOf(intRatio) + "%";

                info_2nd = String.format(getString(R.string.status_2nd_subject),
                        lang_locale_name_2nd, String.valueOf(caption_cnt_2nd), lang_locale_name_1st, String.valueOf(matched_cnt_2nd), strRatio);
            } else {
                info_2nd = getString(R.string.subtitle_2nd) + " " + getString(R.string.msg_no_subtitle);
            }
            info_2nd = info_2nd.trim();
            lbl2ndSubtitle.setText(info_2nd);
            setCurCaption(3);
        } else {
            String status_user_input = getString(R.string.user_input);
            lblMsgUserInput.setVisibility(View.VISIBLE);
            lblMsgUserInput.setText(R.string.msg_status_user_subtitle);
            lbl1stSubtitle.setText(getString(R.string.subtitle_1st) + " " + status_user_input);
            lbl2ndSubtitle.setText(getString(R.string.subtitle_2nd) + " " + status_user_input);
            if (cur_caption == -1) {
                cur_caption = 2;
            }
        }

        mdSubtitleLang.setCancelable(true);
        mdSubtitleLang.showDialog();
    }

    public void showSubtitleOrWords(SpecialButton sbtn) {
        if (screenStatus == null)
            return;

        // A grouped button reports its currently selected child rather than its own order index.
        // The method returns early if that index is already the one shown, so the display and
        // scroll only run when the index changes.
        if(!sbtn.isGroup) {
            if(captionOrWordShowSbtnOrderIndex == sbtn.orderIndex)
                return;

            captionOrWordShowSbtnOrderIndex = sbtn.orderIndex;
        } else {
            if(captionOrWordShowSbtnOrderIndex == sbtn.selectedChildOrderIndex)
                return;

            captionOrWordShowSbtnOrderIndex = sbtn.selectedChildOrderIndex;
        }


        // This branches on the enum ordinal, not the constant. Reordering ScreenStatus would
        // change which branch runs.
        switch (screenStatus.ordinal()) {
            case 0:
                showCaption();
                break;
            case 1:
                if (linearVideoScreen.getVisibility() == View.VISIBLE)
                    showCaption();
                // The scroll is posted so it runs after the list has laid out. clickedRowIndex
                // records the row already scrolled to, which avoids repeating the same scroll and
                // check.
                if (clickedRowIndex != captionOrWordShowSbtnOrderIndex && captionOrWordShowSbtnOrderIndex > -1) {
                    final int position = captionOrWordShowSbtnOrderIndex;
                    listViewSubtitle.post(new Runnable() {
                        public void run() {
                            listViewSubtitle.smoothScrollToPositionFromTop(position, 0);
                            listViewSubtitle.setItemChecked(position, true);
                        }
                    });
                    clickedRowIndex = captionOrWordShowSbtnOrderIndex;
                }
                break;
            case 2:
                words_showSubtitleOrWords(sbtn);
                if (linearVideoScreen.getVisibility() == View.VISIBLE)
                    showCaption();
                break;
        }

        // This runs again when the words panel is visible. In the ordinal-2 branch above it has
        // already run once, so on that screen it is called twice.
        if (isWordsShown)
            words_showSubtitleOrWords(sbtn);
    }

    public void showVideoSizeType() {
        final MakeDialog mdVideoSize = new MakeDialog(getActivity(), R.layout.activity_dialog_video_size_type);

        int video_size_type = StaticMembers.video_size_type;

        RadioButton rbFill = (RadioButton) mdVideoSize.findViewById(R.id.rbFill);
        RadioButton rb4_3 = (RadioButton) mdVideoSize.findViewById(R.id.rb4_3);
        RadioButton rb3_2 = (RadioButton) mdVideoSize.findViewById(R.id.rb3_2);
        RadioButton rb16_9 = (RadioButton) mdVideoSize.findViewById(R.id.rb16_9);
        RadioButton rb = rbFill;
        // The stored type codes map to the radio buttons as follows: 2 is fill, 4 is 4:3, 6 is 3:2
        // and 3 is 16:9. Any other code leaves every option unchecked.
        switch (video_size_type) {
            case 2:
                rb = rbFill;
                break;
            case 4:
                rb = rb4_3;
                break;
            case 6:
                rb = rb3_2;
                break;
            case 3:
                rb = rb16_9;
                break;
            default:
                rb = null;
                break;
        }

        if (rb != null)
            rb.setChecked(true);

        // This cast assumes mpc is a TubeMediaPlayer. With any other AbstractMediaPlayer it throws
        // ClassCastException. The measured sizes are 0 before layout.
        int w = ((TubeMediaPlayer)mpc).frameLayoutScreenArea.getMeasuredWidth();
        int h = ((TubeMediaPlayer)mpc).frameLayoutScreenArea.getMeasuredHeight();
        // hide ratios that would not fit the current screen area
        if (Math.floor(w * 3 / 4) > h)
            rb4_3.setVisibility(View.GONE);
        if (Math.floor(w * 2 / 3) > h)
            rb3_2.setVisibility(View.GONE);
        if (Math.floor(w * 9 / 16) > h)
            rb16_9.setVisibility(View.GONE);

        RadioGroup rgVideoSizeType = (RadioGroup) mdVideoSize.findViewById(R.id.rgVideoSizeType);
        rgVideoSizeType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String strMsg = getString(R.string.screen_size) + " : ";
                if (checkedId == R.id.rbFill) {
                    strMsg += getString(R.string.screen_size_fill);
                } else if (checkedId == R.id.rb4_3) {
                    strMsg += "4:3";
                } else if (checkedId == R.id.rb3_2) {
                    strMsg += "3:2";
                } else if (checkedId == R.id.rb16_9) {
                    strMsg += "16:9";
                }
                try {
                    SettingConfig settingConfig = StaticMembers.settingConfig;
                    if(settingConfig != null) {
                        // The saved value is always 0, whichever button was checked. Only the
                        // toast text reflects the choice.
                        settingConfig.jsonMediaSetting.put("video_size_type", 0);
                        VideoDuration.saveJSONObject(settingConfig.sharedSetting, "Media Setting Info",
                                settingConfig.jsonMediaSetting);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                StaticMembers.showToastCenter(getActivity(), strMsg, Toast.LENGTH_SHORT);
                mdVideoSize.setDismiss();
            }
        });
        mdVideoSize.setCancelable(true);
        mdVideoSize.showDialog();
    }
}
