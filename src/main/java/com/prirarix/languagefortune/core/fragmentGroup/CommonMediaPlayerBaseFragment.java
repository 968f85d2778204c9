package com.prirarix.languagefortune.core.fragmentGroup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.Gson;
import com.prirarix.languagefortune.core.PageSlidingTabStripFragment;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.CaptionBaseAdapter.CaptionRow;
import com.prirarix.languagefortune.core.adapter.CaptionBaseAdapter;
import com.prirarix.languagefortune.core.adapter.ParserInterviewXml;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.adapter.WordsBaseAdapter.WordMeanRow;
import com.prirarix.languagefortune.core.adapter.WordsBaseAdapter;
import com.prirarix.languagefortune.core.adapter.XmlCommon;
import com.prirarix.languagefortune.core.adapter.XmlFileInterval;
import com.prirarix.languagefortune.core.books.user.download.PurchaseContentActivity;
import com.prirarix.languagefortune.core.category.Category;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.CheckSplit;
import com.prirarix.languagefortune.core.commonLib.HideShowUtil;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.MyJSON;
import com.prirarix.languagefortune.core.commonLib.SettingActivity;
import com.prirarix.languagefortune.core.commonLib.SettingConfig;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.commonLib.SyncCaptions;
import com.prirarix.languagefortune.core.commonLib.Transaction;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.enumGroup.OpenType;
import com.prirarix.languagefortune.core.enumGroup.ScreenStatus;
import com.prirarix.languagefortune.core.enumGroup.SubtitleStatus;
import com.prirarix.languagefortune.core.enumGroup.SubtitleType;
import com.prirarix.languagefortune.core.fileHistory.XmlFileHistory;
import com.prirarix.languagefortune.core.subtitleutils.Caption;
import com.prirarix.languagefortune.core.subtitleutils.FormatSRT;
import com.prirarix.languagefortune.core.subtitleutils.TimedTextObject;
import com.prirarix.languagefortune.core.wordMeanList.MeanBaseAdapter;
import com.prirarix.languagefortune.core.wordMeanList.XmlWordMeanList;
import com.torrovio.ump.middleinterface.AbstractMediaPlayer;
import com.torrovio.ump.middleinterface.enumGroup.PlayerStatus;
import com.torrovio.ump.middleinterface.interfaceGroup.EtcOperator;
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tubeplayer.TubeMediaPlayer;
import fr.noop.subtitle.model.SubtitleCue;
import fr.noop.subtitle.model.SubtitleParsingException;
import fr.noop.subtitle.sami.SamiCue;
import fr.noop.subtitle.sami.SamiObject;
import fr.noop.subtitle.sami.SamiParser;
import fr.noop.subtitle.util.SubtitleTimeCode;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fragment base for the caption media player: holds the A-B section state (sbA/sbB for single
 * buttons, sbAGroup/sbBGroup plus their children once buttons are split) and the purchase flags
 * read by subclasses.
 *
 * Fragment hosting the segment-button strip: it keeps the current button, the interval XML and the
 * enable state of the merge, split, sync and child step controls in step with playback.
 *
 * Base fragment shared by the media player screens: holds the view references and playback state,
 * and supplies empty or default hooks that subclasses override.
 *
 * Fragment base that turns a subtitle source into a row of part buttons over the media player;
 * subclasses drive SubtitleProcessingTask and own the views it fills.
 */
public class CommonMediaPlayerBaseFragment extends Fragment implements SurfaceHolder.Callback, HandlerInterface, EtcOperator {

    public AbstractMediaPlayer mpc;
    public CaptionBaseAdapter captionBaseAdapter;
    public LinearLayout llBtns;

    public TextView lblABMode;
    public TextView lblPartNum;

    public ImageButton imgAB;
    public ImageButton imgMergeLeft;
    public ImageButton imgMergeRight;

    public double startPoint_origin;
    public double endPoint_origin;

    public boolean isPreview;
    public boolean isSubtitle = false;

    public boolean isPossiblePay_origin;
    public boolean isPossiblePay_trans;
    public boolean isPossiblePay_word;

    public boolean isPaid_origin;
    public boolean isPaid_trans;
    public boolean isPaid_word;

    public boolean isSingleButtonMode = true;

    public boolean isCanbeDividedButton = true;  // 버튼을 재 편성할 수 있는 것들이 있는지 유무

    public SeekBar seekbar;

    public SpecialButton currentSbtn;

    public boolean isMediaTabABMode = false;	//Media Controller에서 abmode부분을 활성화를 했을 때 true
    public LinearLayout linearABModeEtc;

    public SpecialButton sbA = null;
    public SpecialButton sbB = null;

    public TextView lblTempA;
    public TextView lblTempB;

    public SpecialButton sbAGroup = null;
    public SpecialButton sbBGroup = null;

    // caption position and text size, kept in the shared preferences under keys that the
    // subclasses extend ("media", "question", "answer")
    public int captionPostionPercent;
    public float captionTextSizeSp;
    public String commonSharedPreferencesName = "Media Setting Info";
    public String sharedPrefKeyCaptionPosition = "captionPosition";
    public String sharedPrefKeyCaptionTextSize = "captionTextSize";
    public SeekBar seekBarCaptionPosition;
    public RadioGroup rgTimeSet;

    public FrameLayout video_surface_frame;
    public SurfaceView surface_stub, subtitles_surface_stub;

    public boolean isLeftMenuOpen, isSourceUrl, isSyncHappened;

    // swipe on the video area to seek
    public GestureDetectorCompat mDetector;
    public GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener();
    public float mTouchX = -1, mTouchY = -1, mInitTouchY, mLastMotionX, mLastMotionY;
    public double mLastMotionPosition;

    public static final String subtitleSrt = "srt", subtitleSmi = "smi";

    /**
     * Popup action run by the popup's OK button; VideoDuration's popups take a View.OnClickListener.
     */
    public interface OptionalAction extends View.OnClickListener {
        void execute();

        @Override
        default void onClick(View v) {
            execute();
        }
    }

    // Books: the purchase popup's OK button opens the purchase screen
    public View.OnClickListener okPurchaseOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            call_purchase();
        }
    };

    /**
     * Click on a child button of a group: the group is selected first, then the child is marked
     * clicked, its number and length are shown and it is played.
     */
    public View.OnClickListener childButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                SpecialButton child = (SpecialButton) view;
                SpecialButton group = child.groupButton;
                // the group is selected without starting its own playback, as the caption list does
                if (currentSbtn != group) {
                    group.isClickFromButton = false;
                    group.callOnClick();
                    group.isClickFromButton = true;
                }
                group.setClickCurChildSbtn(child);

                lblPartNumChild.setText("   " + (child.orderIndex + 1) + "   ");
                VideoDuration.changeButtonStyle(getActivity(), lblPartNumChild, ButtonType.CLICKED, 11);
                lblPartTimeChild.setText(VideoDuration.displayTime(0));
                lblPartTimeTotalChild.setText(" / " + VideoDuration.displayTime(child.btnEndPoint - child.btnStartPoint));

                mpc.playChildButton(group, child, true);

                if (subtitleStatus == SubtitleStatus.DefaultButtons) setEnableCaptionAndWordButton(true);
                chkLeftRightMergeButton();
                captionOrWordShowSbtnOrderIndex = -1;
                showSubtitleOrWords(group);

                if (isSyncStatus) {
                    SpecialButton lastButton = (SpecialButton) llBtns.getChildAt(llBtns.getChildCount() - 1);
                    syncCaptions.setSyncStartButton(child, lastButton);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Toggle for the A-B control, one step per call: first call fixes A, second fixes B, third
     * asks to release. In single-button mode the row children are the buttons; otherwise each
     * group button carries child buttons and A/B are set on the clicked child.
     */
    public void abMode(){
        if(isSingleButtonMode){
            int btnCount = llBtns.getChildCount();
            SpecialButton start = (SpecialButton) llBtns.getChildAt(0);
            SpecialButton end = (SpecialButton) llBtns.getChildAt(btnCount - 1);

            if(sbA == null){
                // Outside the media tab at least three buttons are required, so that a section
                // with A and B can still differ from the whole range.
                if((isMediaTabABMode) || (!isMediaTabABMode && btnCount >= 3)){

                    if(currentSbtn == null){
                        StaticMembers.showToastCenter(getActivity(), getString(R.string.m_select_a_button), Toast.LENGTH_SHORT);
                        return;
                    }else{
                        //check : 마지막 버튼은 처리하지 않음 = 마지막 버튼을 a버튼으로 지정 = 뒤에 액션이 없음으로 불가능
                        if(currentSbtn.orderIndex == end.orderIndex){
                            String strTitle = getString(R.string.t_check_a_button);
                            String strError = getString(R.string.m_not_last_button);
                            VideoDuration.showConfirm(getActivity(), strTitle, strError, true);
                            return;
                        }
                    }

                    sbA = currentSbtn;

                    sbA.isA = true;

                    //A버튼 왼쪽 전부 disable
                    SpecialButton sbWork = sbA.leftSbtn;
                    while(sbWork != null){
                        sbWork.setClickable(false);
                        sbWork.setBackgroundColor(Color.parseColor("#808080"));
                        sbWork = sbWork.leftSbtn;
                    }

                    String message = String.format(getString(R.string.a_button_selected), (String.valueOf(sbA.orderIndex + 1)));
                    StaticMembers.showToastCenter(getActivity(), message, Toast.LENGTH_SHORT);

                    //A버튼이 할당되면 동기화면은 닫아줌
                    showSub_Sync_or_CopyButtons(false);

                    captionBaseAdapter.setABmode(true, sbA.orderIndex);

                    final String tempOrderA = "A:" + String.valueOf(sbA.orderIndex+1);

                    imgAB.setImageResource(R.drawable.media_b);

                    setEnableCaptionBtn(false, true);
                    lblABMode.setText("AB Mode " + tempOrderA);
                    lblABMode.setVisibility(View.VISIBLE);
                    linearABModeEtc.setVisibility(View.VISIBLE);
                    linearABModeEtc.bringToFront();

                    sbB = null;
                    setUnableCtl(imgMergeLeft);
                    setUnableCtl(imgMergeRight);

                    // Until B is chosen, the section runs from A's start to the end of the last
                    // button, so playback is already limited to A onward.
                    double start1 = sbA.btnStartPoint;
                    double end1 = end.btnEndPoint;
                    mpc.setABMode(true, start1, end1);
                    // Stop and reset the part-play flag so the next play starts inside the new
                    // section rather than resuming the old position.
                    mpc.stop(null);
                    mpc.isPartPlayStarted_temp = false;
                    mpc.changeStopButtonColor(false);

                    // The spacer lblTempA gets a weight equal to the seconds before A. As weights
                    // share the row, e.g. origin 0, A at 12.5 gives weight 12.5 against the
                    // remaining buttons' durations, shading the region left of A. When A is at the
                    // very start the spacer stays hidden.
                    double defaultDis1 = start1 - startPoint_origin;
                    if((defaultDis1 > 0) ){
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        llp.weight = (float) defaultDis1;
                        lblTempA.setLayoutParams(llp);
                        lblTempA.setVisibility(View.VISIBLE);
                    }
                }else{
                    // Too few buttons: reset any partial AB state before showing the count
                    // warning.
                    initAbMode();
                    VideoDuration.showConfirm(getActivity(), getString(R.string.t_button_count), getString(R.string.m_button_count), true);
                    return;
                }

            }else{
                if(sbB == null){
                    //B버튼 지정시
                    pauseMediaPlayer();
                    if(currentSbtn == null){
                        String bTitle = getString(R.string.m_select_b_button);
                        String bMessage = getString(R.string.m_select_b_button2);
                        bMessage = String.format(bMessage, (String.valueOf(sbA.orderIndex + 1)));
                        // With no button selected, the popup's action clicks the last button, so
                        // confirming chooses the end as B.
                        VideoDuration.showCommonPopup2(getActivity(), bTitle, bMessage, true, new OptionalAction() {
                            @Override
                            public void execute() {
                                SpecialButton sbLast = SpecialButton.getLastButton(llBtns);
                                sbLast.callOnClick();
                            }
                        });
                    }else{
                        // A on the first button and B on the last would cover the whole range,
                        // which is not a section, so it is refused.
                        if(sbA.orderIndex == start.orderIndex && currentSbtn.orderIndex == end.orderIndex){
                            String strTitle = getString(R.string.t_check_a_button);
                            String strError = getString(R.string.m_ab_mode);
                            VideoDuration.showConfirm(getActivity(), strTitle, strError, true);
                            return;
                        }

                        //B는 A와 같을 수 없음
                        if(currentSbtn.orderIndex == sbA.orderIndex){
                            String bTitle = getString(R.string.m_select_b_button);
                            String bMessage = getString(R.string.m_select_b_button2);
                            bMessage = String.format(bMessage, (String.valueOf(sbA.orderIndex + 1)));
                            VideoDuration.showCommonPopup2(getActivity(), bTitle, bMessage, true, new OptionalAction() {
                                @Override
                                public void execute() {
                                    SpecialButton sbLast = SpecialButton.getLastButton(llBtns);
                                    sbLast.callOnClick();
                                }
                            });
                            return;
                        }

                        sbB = currentSbtn;
                        sbB.isB = true;

                        //B버튼 오른쪽 전부 disable
                        SpecialButton sbWork = sbB.rightSbtn;
                        while(sbWork != null){
                            sbWork.setClickable(false);
                            sbWork.setBackgroundColor(Color.parseColor("#808080"));
                            sbWork = sbWork.rightSbtn;
                        }

                        captionBaseAdapter.setABmode(false, sbB.orderIndex);

                        final String tempOrderA = "A:" + String.valueOf(sbA.orderIndex+1);
                        final String tempOrderB = "B:" + String.valueOf(sbB.orderIndex+1);

                        lblABMode.setText("AB Mode " + tempOrderA + " - " + tempOrderB);
                        lblABMode.setVisibility(View.VISIBLE);
                        imgAB.setImageResource(R.drawable.media_ab_off);

                        setEnableCaptionBtn(false, false);

                        // Merge buttons are enabled only for non-subtitle content.
                        if(!isSubtitle){
                            setEnableMediaButton(imgMergeLeft);
                            setEnableMediaButton(imgMergeRight);
                        }

                        double start2 = sbA.btnStartPoint;
                        double end2 = sbB.btnEndPoint;
                        mpc.setABMode(true, start2, end2);
                        mpc.stop(null);
                        mpc.isPartPlayStarted_temp = false;
                        mpc.changeStopButtonColor(false);

                        // Spacer lblTempB takes the seconds after B as its weight, e.g. end 300, B
                        // ends at 240 gives weight 60; hidden when B ends at the very end.
                        double tempDis = endPoint_origin - end2 ;
                        if((tempDis > 0) ){
                            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                            llp.weight = (float) tempDis;
                            lblTempB.setLayoutParams(llp);
                            lblTempB.setVisibility(View.VISIBLE);
                        }


                        String msg = String.format(getResources().getString(R.string.ab_mode_set), String.valueOf(sbA.orderIndex + 1), String.valueOf(sbB.orderIndex + 1));
                        StaticMembers.showToastCenter(getActivity().getApplication(),msg, Toast.LENGTH_SHORT);

                        // Set only once both ends exist, so later calls skip the button-count
                        // check.
                        isMediaTabABMode = true;

                        // shrink the seekbar thumb when it is wider than the A-B section
                        double seekbar_totallen = endPoint_origin - startPoint_origin ;
                        double seekbar_w2 = llBtns.getWidth();
                        int seekbar_btn_len = (int) (((end2-start2) / (seekbar_totallen)) * seekbar_w2);
                        if(seekbar.getThumb().getIntrinsicWidth()>seekbar_btn_len){
                            setThumbSamall(true);
                        }

                    }
                }
                else if(sbA != null && sbB != null)
                {
                    String strTitle = getString(R.string.title_confirm_release_abmode);
                    String strMessage = getString(R.string.confirm_release_abmode);

                    VideoDuration.showCommonPopup2(getActivity(), strTitle, strMessage,
                            true, new ReleaseAbModeTrueClickListener(this));
                    return;
                }
            }

        }
        else { //A그룹 이후로 버튼이 분할 된 상황
            SpecialButton start = SpecialButton.getFirstButton(llBtns);
            SpecialButton startChild = start.getFirstOrLastChildButton(true);

            SpecialButton lastButton = SpecialButton.getLastButton(llBtns);
            SpecialButton lastButtonChild = lastButton.getFirstOrLastChildButton(false);

            int btnCount = lastButtonChild.orderIndex + 1;

            if(sbA == null){
                if((isMediaTabABMode) || (!isMediaTabABMode && btnCount >= 3)){

                    // A is the child currently clicked inside the selected group. If no child has
                    // been clicked, the user is asked to select one.
                    SpecialButton lastChild = currentSbtn.curSbtnChild;

                    if(lastChild != null && lastChild.isClicked){

                        // The last child across all groups cannot be A, for the same reason as in
                        // single mode.
                        if (lastChild.orderIndex == (btnCount - 1)) {
                            String strTitle = getString(R.string.t_check_a_button);
                            String strError = getString(R.string.m_not_last_button);
                            VideoDuration.showConfirm(getActivity(), strTitle, strError, true);
                            return;
                        }
                    }else{
                        StaticMembers.showToastCenter(getActivity(), getString(R.string.m_select_a_button), Toast.LENGTH_SHORT);
                        return;
                    }

                    sbAGroup = currentSbtn;

                    // The group stores which child is A, so it can restore or redirect to it
                    // later.
                    sbAGroup.isAGroup  = true;
                    sbAGroup.sbChildA = lastChild;

                    //A버튼 왼쪽 전부 disable
                    SpecialButton sbWork = sbAGroup.leftSbtn;
                    while (sbWork != null) {
                        sbWork.setClickable(false);
                        sbWork.setBackgroundColor(Color.parseColor("#808080"));
                        sbWork = sbWork.leftSbtn;
                    }

                    //A버튼 좌측 버튼 비활성화 & sbA셋팅
                    sbA = lastChild;

                    sbA.isA = true;

                    sbWork = sbA.leftSbtn;

                    while(sbWork != null)
                    {
                        sbWork.setClickable(false);
                        sbWork.setBackgroundColor(Color.parseColor("#808080"));
                        sbWork = sbWork.leftSbtn;
                    }

                    String message = String.format(getString(R.string.a_button_selected), (String.valueOf(sbA.orderIndex + 1)));
                    StaticMembers.showToastCenter(getActivity(), message, Toast.LENGTH_SHORT);

                    //A버튼이 할당되면 동기화면은 닫아줌
                    showSub_Sync_or_CopyButtons(false);

                    captionBaseAdapter.setABmode(true, sbA.orderIndex);

                    final String tempOrderA = "A:" + String.valueOf(sbA.orderIndex+1);

                    imgAB.setImageResource(R.drawable.media_b);

                    setEnableCaptionBtn(false, true);
                    lblABMode.setText("AB Mode " + tempOrderA);
                    lblABMode.setVisibility(View.VISIBLE);
                    linearABModeEtc.setVisibility(View.VISIBLE);
                    linearABModeEtc.bringToFront();

                    sbBGroup = null;
                    sbB = null;
                    setUnableCtl(imgMergeLeft);
                    setUnableCtl(imgMergeRight);

                    double start1 = sbA.btnStartPoint;
                    // The open section ends at the last child of the last group, not at the last
                    // group button.
                    double end1 = lastButtonChild.btnEndPoint;
                    mpc.setABMode(true, start1, end1);
                    mpc.stop(null);
                    mpc.isPartPlayStarted_temp = false;
                    mpc.changeStopButtonColor(false);

                    double defaultDis1 = start1 - startPoint_origin;
                    if((defaultDis1 > 0) ){
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        llp.weight = (float) defaultDis1;
                        lblTempA.setLayoutParams(llp);
                        lblTempA.setVisibility(View.VISIBLE);
                    }
                }else{
                    initAbMode();
                    VideoDuration.showConfirm(getActivity(), getString(R.string.t_button_count), getString(R.string.m_button_count), true);
                    return;
                }
            }else{

                if(sbB == null){
                    //B버튼 지정시
                    pauseMediaPlayer();
                    if(currentSbtn == null){
                        String bTitle = getString(R.string.m_select_b_button);
                        String bMessage = getString(R.string.m_select_b_button2);
                        bMessage = String.format(bMessage, (String.valueOf(sbA.orderIndex + 1)));
                        VideoDuration.showCommonPopup2(getActivity(), bTitle, bMessage, true, new OptionalAction() {
                            @Override
                            public void execute() {
                                SpecialButton sbLast = SpecialButton.getLastButton(llBtns);
                                // In split mode the suggested B is the last child of the last
                                // group, not the group itself.
                                SpecialButton sbLastChild = sbLast.getFirstOrLastChildButton(false);
                                sbLastChild.callOnClick();
                            }
                        });
                    }else{
                        SpecialButton lastChild = null;

                        lastChild = currentSbtn.curSbtnChild;
                        // B likewise needs a clicked child in the selected group; the empty branch
                        // just continues.
                        if(lastChild != null && lastChild.isClicked){
                        }else{
                            String bTitle = getString(R.string.m_select_b_button);
                            String bMessage = getString(R.string.m_select_b_button2);
                            bMessage = String.format(bMessage, (String.valueOf(sbA.orderIndex + 1)));
                            VideoDuration.showCommonPopup2(getActivity(), bTitle, bMessage, true, new OptionalAction() {
                                @Override
                                public void execute() {
                                    SpecialButton sbLast = SpecialButton.getLastButton(llBtns);
                                    SpecialButton sbLastChild = sbLast.getFirstOrLastChildButton(false);
                                    sbLastChild.callOnClick();
                                }
                            });
                            return;
                        }

                        // A at the very first child and B at the very last would span everything,
                        // so it is refused.
                        if(sbA.orderIndex == startChild.orderIndex && lastChild.orderIndex == lastButtonChild.orderIndex){
                            String strTitle = getString(R.string.t_check_a_button);
                            String strError = getString(R.string.m_ab_mode);
                            VideoDuration.showConfirm(getActivity(), strTitle, strError, true);
                            return;
                        }

                        //B는 A와 같을 수 없음
                        if(lastChild.orderIndex == sbA.orderIndex){
                            String bTitle = getString(R.string.m_select_b_button);
                            String bMessage = getString(R.string.m_select_b_button2);
                            bMessage = String.format(bMessage, (String.valueOf(sbA.orderIndex + 1)));
                            VideoDuration.showCommonPopup2(getActivity(), bTitle, bMessage, true, new OptionalAction() {
                                @Override
                                public void execute() {
                                    SpecialButton sbLast = SpecialButton.getLastButton(llBtns);
                                    SpecialButton sbLastChild = sbLast.getFirstOrLastChildButton(false);
                                    sbLastChild.callOnClick();
                                }
                            });
                            return;
                        }

                        sbBGroup = currentSbtn;

                        sbBGroup.isBGroup = true;
                        sbBGroup.sbChildB = lastChild;

                        //B버튼 오른쪽 전부 disable
                        SpecialButton sbWork = sbBGroup.rightSbtn;
                        while(sbWork != null){
                            sbWork.setClickable(false);
                            sbWork.setBackgroundColor(Color.parseColor("#808080"));
                            sbWork = sbWork.rightSbtn;
                        }

                        sbB = lastChild;

                        sbB.isB = true;

                        sbWork = sbB.rightSbtn;
                        while(sbWork != null)
                        {
                            sbWork.setClickable(false);
                            sbWork.setBackgroundColor(Color.parseColor("#808080"));
                            sbWork = sbWork.rightSbtn;
                        }

                        captionBaseAdapter.setABmode(false, sbB.orderIndex);

                        final String tempOrderA = "A:" + String.valueOf(sbA.orderIndex+1);
                        final String tempOrderB = "B:" + String.valueOf(sbB.orderIndex+1);

                        lblABMode.setText("AB Mode " + tempOrderA + " - " + tempOrderB);
                        lblABMode.setVisibility(View.VISIBLE);
                        imgAB.setImageResource(R.drawable.media_ab_off);

                        setEnableCaptionBtn(false, false);

                        if(!isSubtitle){
                            setEnableMediaButton(imgMergeLeft);
                            setEnableMediaButton(imgMergeRight);
                        }

                        double start2 = sbA.btnStartPoint;
                        double end2 = sbB.btnEndPoint;
                        mpc.setABMode(true, start2, end2);
                        mpc.stop(null);
                        mpc.isPartPlayStarted_temp = false;
                        mpc.changeStopButtonColor(false);

                        double tempDis = endPoint_origin - end2 ;
                        if((tempDis > 0) ){
                            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                            llp.weight = (float) tempDis;
                            lblTempB.setLayoutParams(llp);
                            lblTempB.setVisibility(View.VISIBLE);
                        }


                        String msg = String.format(getResources().getString(R.string.ab_mode_set), String.valueOf(sbA.orderIndex + 1), String.valueOf(sbB.orderIndex + 1));
                        StaticMembers.showToastCenter(getActivity().getApplication(),msg, Toast.LENGTH_SHORT);

                        isMediaTabABMode = true;

                        // shrink the seekbar thumb when it is wider than the A-B section
                        double seekbar_totallen = endPoint_origin - startPoint_origin ;
                        double seekbar_w2 = llBtns.getWidth();
                        int seekbar_btn_len = (int) (((end2-start2) / (seekbar_totallen)) * seekbar_w2);
                        if(seekbar.getThumb().getIntrinsicWidth()>seekbar_btn_len){
                            setThumbSamall(true);
                        }

                    }
                }
                else if(sbA != null && sbB != null){
                    String strTitle = getString(R.string.title_confirm_release_abmode);
                    String strMessage = getString(R.string.confirm_release_abmode);
                    VideoDuration.showCommonPopup2(getActivity(), strTitle, strMessage,
                            true, new ReleaseAbModeGroupTrueClickListener(this));
                    return;
                }

            }

        }
    }

    /**
     * Called when moving forward past a child. At B it loops back to A and returns true so the
     * caller skips normal advancing. Returns false when no A is set or the child is not B. Assumes
     * that, with A set, currentSbtn and its child are non-null.
     */
    public boolean abModeChildForward()
    {
        if(sbA != null)
        {
            SpecialButton child = null;
            child = currentSbtn.curSbtnChild;

            if(child.isB)
            {
                // If B was clicked, re-enter the A group as ongoing and click A. Otherwise just
                // seek to A's start and play.
                if(child.isClicked)
                {
                    sbAGroup.callOnClick();
                    sbAGroup.isClicked = false;
                    sbAGroup.setOnPlayingStarted(true);
                    VideoDuration.changeButtonStyle(getActivity(), sbAGroup, ButtonType.ONGOING);
                    VideoDuration.changeButtonStyle(getActivity(), lblPartNum, ButtonType.ONGOING);
                    sbA.callOnClick();
                }
                else
                {
                    mpc.setJumpToPositionAndPlay(sbA.btnStartPoint);
                }

                return true;
            }
            else
            {
                return false;
            }


        }
        else
        {
            return false;
        }
    }

    /**
     * Backward counterpart: stepping back from A wraps to B. If A is clicked it re-enters the B
     * group and clicks B; otherwise it seeks to B's start.
     */
    public boolean abModeChildBackward()
    {
        if(sbA != null)
        {
            SpecialButton child = null;
            child = currentSbtn.curSbtnChild;

            if(child.isA)
            {
                if(child.isClicked)
                {
                    sbBGroup.callOnClick();
                    sbBGroup.isClicked = false;
                    sbBGroup.setOnPlayingStarted(true);
                    VideoDuration.changeButtonStyle(getActivity(), sbBGroup, ButtonType.ONGOING);
                    VideoDuration.changeButtonStyle(getActivity(), lblPartNum, ButtonType.ONGOING);
                    sbB.callOnClick();
                }
                else
                {
                    mpc.setJumpToPositionAndPlay(sbB.btnStartPoint);
                }

                return true;
            }
            else
            {
                return false;
            }


        }
        else
        {
            return false;
        }
    }

    /**
     * A price or purchase value of -1 or less means not offered or not bought. Preview marks every
     * offered part as paid, and ignores the purchase arguments. Flags are only ever set to true
     * here, never cleared.
     */
    public void checkPrice(boolean isPreview, int productId, int price_origin, int price_trans, int price_word, int price_total, int purchase_origin, int purchase_trans, int purchase_word) {
        this.isPreview = isPreview;
        if (isPreview) {
            if (price_origin > -1) {

                isPossiblePay_origin = true;
                isPaid_origin = true;
            }

            if (price_trans > -1) {
                isPossiblePay_trans = true;
                isPaid_trans = true;
            }

            if (price_word > -1) {
                isPossiblePay_word = true;
                isPaid_word = true;
            }

        } else {
            if (price_origin > -1) {
                isPossiblePay_origin = true;
            }

            if (price_trans > -1) {
                isPossiblePay_trans = true;
            }

            if (price_word > -1) {
                isPossiblePay_word = true;
            }

            if (purchase_origin > -1) {
                isPaid_origin = true;
            }

            if (purchase_trans > -1) {
                isPaid_trans = true;
            }

            if (purchase_word > -1) {
                isPaid_word = true;
            }
        }
    }

    public void changeButtonStyle(TextView tv, ButtonType btnType) {
        VideoDuration.changeButtonStyle(getActivity(), tv, btnType);
    }

    public void call_purchase()
    {
        // The purchase screen is launched from mainBooksActivity, so its result (request code 8)
        // comes back there, not to this fragment. parentActivity records the caller.
        StaticMembers.parentActivity = getActivity();
        Category category = StaticMembers.xmlOneCategoryManager.curCategory;
        FragmentActivity activity = StaticMembers.mainBooksActivity;
        Intent intent = new Intent(activity, PurchaseContentActivity.class);
        intent.putExtra("isFromMyStore", true);
        intent.putExtra("provider_id", category.provider_id);
        intent.putExtra("content_id", category.content_id);
        intent.putExtra("user_id", category.user_id);
        // Cleared before launching, so a later true value comes only from this purchase attempt.
        StaticMembers.isPaymentHappen = false;

        activity.startActivityForResult(intent, 8);
    }

    public void chkButtons()
    {
        // When no button can be regrouped, the split button is turned on.
        if(isCanbeDividedButton == false)
        {
            setEnablebtnSplitButton(true);
        }
    }

    /**
     * Moves the first child of the next group to the end of the clicked child's group, when the
     * clicked child is the last one of its group, so that the two can then be merged. Returns the
     * clicked child, or null when nothing was moved.
     */
    public SpecialButton getClickedChildBtnAfterResetParent(SpecialButton clicked) {
        SpecialButton group = clicked.groupButton;
        if (group == null || clicked.rightSbtn != null) return null;
        SpecialButton next = group.rightSbtn;
        if (next == null || !next.isGroup) return null;
        SpecialButton first = next.getFirstOrLastChildButton(true);
        if (first == null) return null;

        if (first.rightSbtn != null) first.rightSbtn.leftSbtn = null;
        first.rightSbtn = null;
        next.innerLinearChildButtons.removeView(first);
        next.resizeWidth(first.btnEndPoint, next.btnEndPoint);

        first.groupButton = group;
        clicked.rightSbtn = first;
        first.leftSbtn = clicked;
        group.innerLinearChildButtons.addView(first);
        group.resizeWidth(group.btnStartPoint, first.btnEndPoint);
        return clicked;
    }
    public LinearLayout linearChildButtons;
    public int screenWidth; //할당받은 가용 화면폭
    // gui
    public TextView lblPartNumChild;  // 구간번호
    public TextView lblPartTime, lblPartTimeChild; // 구간playTime
    public TextView lblPartTimeTotal, lblPartTimeTotalChild; // 구간cumPlayTime
    public boolean isPartTimeUse = false;
    public ImageButton imgSplitButton;
    public ImageButton imgDybtnBackwardChild, imgDybtnForwardChild;
    public Button btnCaptionKind;
    public TextView lblSync;
    public TextView lblSub;

    public boolean isButtonChanged; // 버튼 구간 변경 여부 flag

    public XmlFileInterval xmlFileInterval;

    public String curFileCodeFullPath;   // 현재 재생중인 파일경로+파일이름
    public int curMediaFileDuration;
    public String strSub;
    public SubtitleStatus subtitleStatus; // 자막 있으면 자막, 오디오 전용일 경우엔 Caption, 아니면 Default

    public boolean isSelectRightButton = false;

    /**
     * 현재 버튼에서 가능한 Sync 조정([<-1ling][>>][>1ling])이 되도록 GUI Setting 처리
     */
    public void chkLeftRightMergeButton() {
        if (!isSubtitle) {
            if (currentSbtn != null) {
                if (currentSbtn.isGroup) {
                    SpecialButton curSbtnChild = currentSbtn.curSbtnChild;
                    if (curSbtnChild != null) {
                        if (curSbtnChild.leftSbtn == null && currentSbtn.leftSbtn == null) { // 부모버튼 없고, 자식이 없을때
                            setUnableCtl(imgMergeLeft);
                            // 좌자식 -1
                            setUnableCtl(imgDybtnBackwardChild);
                        } else {
                            setEnableMediaButton(imgMergeLeft);
                            // 좌자식 -1
                            setEnableMediaButton(imgDybtnBackwardChild);
                        }

                        if (curSbtnChild.rightSbtn == null && currentSbtn.rightSbtn == null) { // 부모 없고, 자식이 없을때
                            setUnableCtl(imgMergeRight);
                            // 우자식 +1
                            setUnableCtl(imgDybtnForwardChild);
                        } else {
                            setEnableMediaButton(imgMergeRight);
                            // 우자식 +1
                            setEnableMediaButton(imgDybtnForwardChild);
                        }

                        if ((curSbtnChild.leftSbtn == null) && (curSbtnChild.rightSbtn == null)) {
                            setUnableCtl(imgMergeLeft);
                            setUnableCtl(imgMergeRight);
                        }
                    }
                } else {
                    if (currentSbtn.leftSbtn == null) {
                        setUnableCtl(imgMergeLeft);
                    } else {
                        setEnableMediaButton(imgMergeLeft);
                    }

                    if (currentSbtn.rightSbtn == null) {
                        setUnableCtl(imgMergeRight);
                    } else {
                        setEnableMediaButton(imgMergeRight);
                    }
                }

                setEnableMediaButton(imgSplitButton);
                // Sync 동기화 ctl button은 항상 Merge Ctl button과 같이 동작함.
                setEnableMediaButton(lblSync);
            }
        } else { // isSubtitle -> sync < > button은 child만 사용
            if (currentSbtn != null && currentSbtn.isGroup) {
                //부모 버튼이면서 child
                SpecialButton curSbtnChild = currentSbtn.curSbtnChild;

                if (curSbtnChild != null) {
                    if ((curSbtnChild.leftSbtn == null) && (currentSbtn.leftSbtn == null)) {
                        // 좌자식 -1
                        setUnableCtl(imgDybtnBackwardChild);
                    } else {
                        // 좌자식 -1
                        setEnableMediaButton(imgDybtnBackwardChild);
                    }

                    if ((curSbtnChild.rightSbtn == null) && (currentSbtn.rightSbtn == null)) {
                        // 우자식 +1
                        setUnableCtl(imgDybtnForwardChild);
                    } else {
                        // 우자식 +1
                        setEnableMediaButton(imgDybtnForwardChild);
                    }
                }
            }
        }

        if (currentSbtn != null) {
            VideoDuration.setButtonEnabled(true, imgAB);
        }
    }


    // 정지버튼 눌러졌을 때 or rowEnd 도달시 수행 함수.
    public void chkCurrentButton(double playerElapsedTime, final SpecialButton currentSbtn) {
        // 버튼영역이 아랫부분(right쪽)으로 계속 extend될 경우 때문에
        if (playerElapsedTime < currentSbtn.btnStartPoint) { // curr_begin > thisSbtn.end
            if (currentSbtn.leftSbtn != null) {
                final SpecialButton leftSbtn = currentSbtn.leftSbtn; // 값할당 추가.
                // Only a gap is closed here; touching or overlapping buttons are left as they are
                // and the call just recurses left.
                if (leftSbtn.btnEndPoint < currentSbtn.btnStartPoint) { // thisSbtn.begin > leftSbtn.end
                    leftSbtn.resizeWidth(leftSbtn.btnStartPoint, currentSbtn.btnStartPoint);
                    if (xmlFileInterval != null && leftSbtn.element != null) {
                        // make btnEndPoint == thisSbtn.btnStartPoint
                        xmlFileInterval.setValue(leftSbtn.element, "StartPoint", String.valueOf(leftSbtn.btnStartPoint), false); // save
                        xmlFileInterval.setValue(leftSbtn.element, "EndPoint", String.valueOf(currentSbtn.btnStartPoint));
                        isButtonChanged = true;
                    }
                    // Start point로
                    mpc.seekTo((long) currentSbtn.btnStartPoint);

                    // Elapsed time is moved to the new position so the recursive call sees the
                    // sought time, not the stale one.
                    playerElapsedTime = currentSbtn.btnStartPoint;
                }
                // 이전 버튼들에 대해서도 동기화 시켜줌. (recursion)
                chkCurrentButton(playerElapsedTime, currentSbtn.leftSbtn);
            }
        }
        // begin < curr_begin; curr_middle < end
        else if (currentSbtn.btnStartPoint <= playerElapsedTime && playerElapsedTime <= currentSbtn.btnEndPoint) {

            // A button that is not clickable ends the check without becoming current.
            if (currentSbtn.isClickable() == false) {
                return; // 빠져나가야함.
            }

            // Setup runs only once per button. Later ticks on the same button take the else branch
            // and only refresh the times.
            if (!currentSbtn.isOnPlayingStarted) {
                currentSbtn.setOnPlayingStarted(true); // start
                // 새로 시작 버튼으로서 초기화해줌
                if (this.currentSbtn != null) {
                    // Auto-pause and previous-button state are reset only when the current button
                    // really changes, compared by orderIndex.
                    if (this.currentSbtn.orderIndex != currentSbtn.orderIndex) {
                        setAutoPause(false); // curSbtn변경되었으므로 플래그 유지필요
                        setInitPrevSbtn(true);
                    }
                }
                this.currentSbtn = currentSbtn;

                double curSbtnTime = playerElapsedTime - currentSbtn.btnStartPoint;
                showPartTime(currentSbtn.orderIndex, curSbtnTime);

                // The label shows the button length, for example start 12.0 and end 15.5 give " /
                // " plus the display of 3.5.
                curSbtnTime = currentSbtn.btnEndPoint - currentSbtn.btnStartPoint;
                lblPartTimeTotal.setText(" / " + VideoDuration.displayTime(curSbtnTime));

                currentSbtn.isClicked = false;
                mpc.isPartPlayStarted_temp = false;
                mpc.changeStopButtonColor(false);

                changeButtonStyle(lblPartNum, ButtonType.ONGOING);
                VideoDuration.changeButtonStyle(getActivity(), currentSbtn, ButtonType.ONGOING, StaticMembers.groupButtonTextSize);
                // 재생중에 width를 미리 저장해놓는다.
                screenWidth = llBtns.getWidth();

                currentSbtn.showChildButtonsInGroup(linearChildButtons);

                displayChildButtonPlayTime(currentSbtn, playerElapsedTime);

                chkLeftRightMergeButton();

                setEnableCaptionAndWordButton(false);
                showSubtitleOrWords(currentSbtn);
            } else { // 시작 버튼 이후로, 구간 time 기록해 놓는다.
                double partTime = playerElapsedTime - currentSbtn.btnStartPoint;
                showPartTime(currentSbtn.orderIndex, partTime);
                boolean isGroup = displayChildButtonPlayTime(currentSbtn, playerElapsedTime);

                if (isGroup) {
                    showSubtitleOrWords(currentSbtn);
                }
            }
        }
        // end < curr_end
        else {
            // Playback is past this button's end. If a gap lies before the right neighbour, this
            // button is stretched up to the neighbour's start and playback jumps there. The check
            // then recurses rightward.
            if (currentSbtn.rightSbtn != null) {
                final SpecialButton rightSbtn = currentSbtn.rightSbtn; // 값할당 추가.

                if (currentSbtn.btnEndPoint < rightSbtn.btnStartPoint) {
                    currentSbtn.resizeWidth(currentSbtn.btnStartPoint, rightSbtn.btnStartPoint);
                    if (xmlFileInterval != null && currentSbtn.element != null) {
                        // make currentSbtn.btnEndPoint == rightSbtn.btnStartPoint
                        xmlFileInterval.setValue(currentSbtn.element, "StartPoint", String.valueOf(currentSbtn.btnStartPoint), false); // save
                        xmlFileInterval.setValue(currentSbtn.element, "EndPoint", String.valueOf(rightSbtn.btnStartPoint));
                        isButtonChanged = true;
                    }
                    mpc.seekTo((long) rightSbtn.btnStartPoint);
                    playerElapsedTime = rightSbtn.btnStartPoint;
                }

                // 다음 버튼들에 대해서도 동기화 시켜줌. (recursion)
                chkCurrentButton(playerElapsedTime, currentSbtn.rightSbtn);
            }
        }
    }

    /**
     * 구간플레이중 Word 선택한 child 버튼 Visible 처리 및 변경된 내용 표출
     *
     * @param playerElapsedTime 미디어 재생시간
     * @param parentSbtn        버튼
     * @return 현재 child 버튼이 변경되었으면 true
     */
    public boolean displayChildButtonPlayTime(SpecialButton parentSbtn, double playerElapsedTime) {
        // Non-group buttons have no children, so the method returns false.
        if (parentSbtn.isGroup) {// 여기서 playerElapsedTime에 따른 해당 Child버튼 찾아야함.
            boolean isGroup = false;
            if (parentSbtn.isGroup) {
                // The child search is skipped while the time is still inside the cached child
                // range. The range is half-open, so a time equal to childEndPoint counts as
                // outside.
                if (!(parentSbtn.childStartPoint <= playerElapsedTime && playerElapsedTime < parentSbtn.childEndPoint)) {
                    int childCount = parentSbtn.innerLinearChildButtons.getChildCount();

                    for (int childIndex = 0; childIndex < childCount; childIndex++) {
                        SpecialButton child_sbtn = (SpecialButton) parentSbtn.innerLinearChildButtons.getChildAt(childIndex);

                        if (child_sbtn == null) continue;

                        // Children are scanned in layout order and the first child whose half-open
                        // range holds the time wins.
                        if (child_sbtn.btnStartPoint <= playerElapsedTime && playerElapsedTime < child_sbtn.btnEndPoint) {
                            // A non-clickable matching child stops the search without changing the
                            // selection.
                            if (child_sbtn.isClickable() == false) {
                                break;
                            }
                            // The cached range, the current child and its style are updated only
                            // when the selection really changes. The return value then tells
                            // callers to refresh subtitles.
                            if (parentSbtn.selectedChildOrderIndex != child_sbtn.orderIndex) { // child가 아직 변경되지 않았을때
                                parentSbtn.selectedChildOrderIndex = child_sbtn.orderIndex;
                                parentSbtn.childStartPoint = child_sbtn.btnStartPoint;
                                parentSbtn.childEndPoint = child_sbtn.btnEndPoint;

                                parentSbtn.setInitPrevChildSbtn(true);
                                parentSbtn.curSbtnChild = child_sbtn;
                                VideoDuration.changeButtonStyle(parentSbtn.context, child_sbtn, ButtonType.ONGOING, StaticMembers.childButtonTextSize);

                                parentSbtn.curSbtnChild.setOnPlayingStarted(true); // start
                                isGroup = true;
                                break;
                            }
                        }
                    }
                }
            }

            if (isGroup) {
                // cur child 변경시
                chkLeftRightMergeButton();

                // The child number is shown one-based, so orderIndex 0 shows as "1".
                String lbl_text = "   " + (parentSbtn.selectedChildOrderIndex + 1) + "   ";
                lblPartNumChild.setText(lbl_text);
                VideoDuration.changeButtonStyle(getActivity(), lblPartNumChild, ButtonType.ONGOING, 11);
                double childTime = playerElapsedTime - parentSbtn.childStartPoint;
                lblPartTimeChild.setText(VideoDuration.displayTime(childTime));
                double childTotalTime = parentSbtn.childEndPoint - parentSbtn.childStartPoint;
                lblPartTimeTotalChild.setText(" / " + VideoDuration.displayTime(childTotalTime));
                // 일시정지상태일때 버튼색상 변경 처리
                if (!currentSbtn.isClicked) {
                    mpc.changeStopButtonColor(false);
                }
            } else {
                // With no child change only the elapsed child time is refreshed. For example time
                // 20.0 with childStartPoint 18.5 shows 1.5.
                double childTime = playerElapsedTime - parentSbtn.childStartPoint;
                lblPartTimeChild.setText(VideoDuration.displayTime(childTime));
            }
            return isGroup;
        } else {
            return false;
        }
    }

    /**
     * 분할 전 버튼에 자막, 단어가 있는지 확인하고 있으면 좌/우 선택 dialog 표출
     *
     * @param chkUpSbtn 분할 대상 버튼
     */
    public void doCheckSubtitleAndWordsBeforeSplit(final double playerElapsedTime, final SpecialButton chkUpSbtn) {
        String msg = null;

        // Captions and words are checked only when oldRightSbtn is null; otherwise the split runs
        // at once with no dialog.
        if (chkUpSbtn.oldRightSbtn == null) {
            boolean isCaptionWords = isCaptionInButton(chkUpSbtn);
            boolean isWords = isWordInButton(chkUpSbtn);
            // The message tells which content would be divided, and the user chooses which side
            // keeps it through isSelectRightButton.
            if (isCaptionWords && isWords) {
                msg = getString(R.string.split_words_captions);
            } else if (isCaptionWords) {
                msg = getString(R.string.split_captions);
            } else if (isWords) {
                msg = getString(R.string.split_words);
            }
        }

        if (msg != null) {
            final MakeDialog dSelect = new MakeDialog(getActivity(), R.layout.activity_dialog_select_left_right);
            TextView tv = (TextView) dSelect.findViewById(R.id.lblSelectLeftRightMsg);
            Button btn_cancel = (Button) dSelect.findViewById(R.id.btnCancel);
            Button btn_left = (Button) dSelect.findViewById(R.id.btnSelectLeft);
            Button btn_right = (Button) dSelect.findViewById(R.id.btnSelectRight);

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dSelect.setDismiss();
                }
            });
            btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isSelectRightButton must be set before doSplitButton, which reads the flag.
                    // Cancel leaves the flag and buttons unchanged.
                    isSelectRightButton = false;
                    doSplitButton(playerElapsedTime, chkUpSbtn);
                    dSelect.setDismiss();
                }
            });
            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSelectRightButton = true;
                    doSplitButton(playerElapsedTime, chkUpSbtn);
                    dSelect.setDismiss();
                }
            });

            String str_stopTime = getString(R.string.t_select_button);
            dSelect.ab.setTitle(str_stopTime);
            tv.setText(msg);
            dSelect.showDialog();
        } else { // 자막, 단어가 없을 경우 바로 분할
            doSplitButton(playerElapsedTime, chkUpSbtn);
        }
    }

    /**
     * 자막 파일 있을 경우 기본 버튼 설정으로 변환 저장
     */
    public void convertSubtitleToDefaultButtons() {
        // A fresh interval document replaces any existing one, so the buttons' current ranges
        // become the only saved intervals.
        xmlFileInterval = new XmlFileInterval();
        xmlFileInterval.setDocFileInterval();
        Element elemInterval;
        CaptionBaseAdapter.CaptionRow cRow;
        SpecialButton sB;
        int addCount = 0;
        // The first button decides the mode. If it is a group, every button is walked as a group
        // through its children; if not, it is walked flat through rightSbtn.
        sB = (SpecialButton) llBtns.getChildAt(0); // 1st btn

        if (sB != null) {
            if (!sB.isGroup) {
                while (sB != null) {
                    // XML 저장부분,
                    double startPoint = sB.btnStartPoint;
                    double endPoint = sB.btnEndPoint;

                    elemInterval = xmlFileInterval.makeOneFileIntervalElement(startPoint, endPoint);
                    cRow = getCaption(sB.orderIndex);
                    Element sub = xmlFileInterval.makeOneParentTwoChildren("Caption", "Ori", cRow.Origin, "Tran", cRow.Tran);
                    elemInterval.appendChild(sub);
                    xmlFileInterval.getRootElement().appendChild(elemInterval);
                    // Each button or child keeps its element so later resizes can update the XML
                    // in place.
                    sB.element = elemInterval;
                    addCount++;
                    sB = sB.rightSbtn;
                }
            } else { //child
                while (sB != null) {
                    final int childButtonCountCount = sB.innerLinearChildButtons.getChildCount();
                    for (int i = 0; i < childButtonCountCount; i++) {
                        SpecialButton sB_child = (SpecialButton) sB.innerLinearChildButtons.getChildAt(i);
                        // XML 저장부분,
                        double startPoint = sB_child.btnStartPoint;
                        double endPoint = sB_child.btnEndPoint;

                        elemInterval = xmlFileInterval.makeOneFileIntervalElement(startPoint, endPoint);
                        cRow = getCaption(sB_child.orderIndex);
                        Element sub = xmlFileInterval.makeOneParentTwoChildren("Caption", "Ori", cRow.Origin, "Tran", cRow.Tran);
                        elemInterval.appendChild(sub);
                        xmlFileInterval.getRootElement().appendChild(elemInterval);
                        sB_child.element = elemInterval;
                        addCount++;
                    }
                    sB = sB.rightSbtn;
                }

            }

            // The file is saved and the subtitle mode is switched only when at least one interval
            // was written. An empty strip leaves the state unchanged.
            if (addCount > 0) {
                double curPosition = mpc.getCurPosition();
                xmlFileInterval.saveXmlFileInterval(curFileCodeFullPath, VideoDuration.displayTime2(curMediaFileDuration), curPosition);
                // From here on the buttons are default buttons, so chkLeftRightMergeButton follows
                // the non-subtitle path and the merge and split controls are enabled.
                isSubtitle = false;
                subtitleStatus = SubtitleStatus.DefaultButtons;
                linearMergeSplit_parent.setVisibility(View.VISIBLE);
                switchMergeSplitToChild();
                showOrHideWordsPart();
                StaticMembers.alert(getActivity(), null, getString(R.string.notice_converted), 0);
                if (lblSub != null) {
                    lblSub.setText(strSub);
                }
                btnCaptionKind.setVisibility(View.VISIBLE);
                setEnableMediaButton(lblSync);
            }
        }
    }

    public void clearPartTime() {
        // Labels are cleared only when part-time display is in use. setBackgroundResource(0)
        // removes the background.
        if (isPartTimeUse) {
            lblPartNum.setText("");
            lblPartNum.setBackgroundResource(0);
            lblPartTime.setText("");
            lblPartTimeTotal.setText("");
        }
    }
    public ArrayList<CaptionRow> CaptionRowList;
    public int captionOrWordShowSbtnOrderIndex = -1;

    public void doMergeButtons(SpecialButton btn) {
        if (btn.rightSbtn == null) {
            StaticMembers.showToastCenter(getActivity().getApplication(), "There is no Right Button!", Toast.LENGTH_LONG);
            return;
        }
        ////////////////media bar 꼬리 늘리기
        double currentPositon = btn.btnEndPoint;
        // The seek bar is moved to the old boundary, the end of the left button, so playback shows
        // where the merge joined; elapsed time is measured from the player's startPoint.
        AbstractMediaPlayer Tmp = mpc;
        if (Tmp instanceof TubeMediaPlayer ? ((TubeMediaPlayer) Tmp).getMYouTubePlayer() != null : Tmp.isMediaFileLoaded) {
            Tmp.seekTo((long) currentPositon);
            Tmp.elapsedTime = currentPositon - Tmp.startPoint;
            Tmp.lblStartTimeField.setText(Tmp.displayTime(Tmp.elapsedTime));
            Tmp.seekbar.setProgress((int) Tmp.elapsedTime);
        }
        ////////////////
        ViewGroup ll = llBtns;
        if (btn.isChildButton()) {//자식 묶는 경우
            ll = btn.groupButton.innerLinearChildButtons;
        } else if (sbB != null && btn.rightSbtn != null && sbB.orderIndex == btn.rightSbtn.orderIndex) {//B를 지우는 경우 B를 앞으로 이동
            sbB.isB = false;
            // The merged pair absorbs the B marker's button, so B moves left onto the surviving
            // button to keep the AB range pointing at a live button.
            sbB = btn;
            sbB.isB = true;
        }

        mergeWordsOrCpation(btn);//caption 합치기
        mergeWordsOrCpation(btn.rightSbtn);//caption 합치기

        int ChildCount=0;
        SpecialButton btnNext = btn.rightSbtn;
        if (btnNext != null && btnNext.isClickable()) {//버튼에 rightSbtn이 있으면
            // The merged button spans from its own start to the right button's end, e.g. 2.0–5.0
            // plus 5.0–9.0 gives 2.0–9.0 with interval 7.0, and that interval becomes its layout
            // weight so widths stay proportional to time.
            btn.btnEndPoint = btnNext.btnEndPoint;
            btn.btnInterval = btnNext.btnEndPoint - btn.btnStartPoint;
            // Origin and temp-sync points are reset to the new span so later sync adjustments
            // start from the merged bounds.
            btn.btnStartPoint_origin = btn.btnStartPoint;
            btn.btnEndPoint_origin = btn.btnEndPoint;
            btn.tempSync_startPoint = btn.btnStartPoint_origin;
            btn.tempSync_endPoint = btn.btnEndPoint_origin;
            LinearLayout.LayoutParams button_Params = (LinearLayout.LayoutParams) btn.getLayoutParams();
            button_Params.weight = (float) btn.btnInterval;
            btn.setLayoutParams(button_Params);

            // The absorbed button is unlinked from the left/right chain before the view is
            // removed; its own links are cleared so it does not reach into the live chain while
            // held in oldRightSbtn.
            if (btnNext.rightSbtn != null) {
                btn.rightSbtn = btnNext.rightSbtn;
                btnNext.rightSbtn.leftSbtn = btn;
            } else btn.rightSbtn = null;
            ll.removeView(btnNext);
            // The count is read after removal, so 1 means only the merged button remains.
            ChildCount = ll.getChildCount();
            btnNext.changeIndexMeAndNextMinus();
            btnNext.leftSbtn = btnNext.rightSbtn = null;
        }
        // The absorbed button is kept in oldRightSbtn so a later split can reuse it, with its
        // element and caption, instead of building a new one.
        btn.oldRightSbtn = btnNext;
        // With a single top-level button left, its span is snapped to the whole media range so
        // rounding cannot leave an uncovered gap at either end.
        if (ChildCount == 1 && !btn.isChildButton()) {//마지막 버튼이 한개만 남았을때
            if (btn.btnStartPoint != mpc.startPoint)
                btn.btnStartPoint = mpc.startPoint;
            if (btn.btnEndPoint != mpc.endPoint)
                btn.btnEndPoint = mpc.endPoint;
        }

        double spinnerTime = mpc.getCurPosition() - btn.btnStartPoint;

        if (btn.isChildButton()) {//묶은거일때
            lblPartTimeChild.setText(VideoDuration.displayTime(spinnerTime));
            double po = btn.btnEndPoint - btn.btnStartPoint;
            lblPartTimeTotalChild.setText(" / " + (VideoDuration.displayTime(po)));
            // 자식위치 동기화 시키기
            double startPoint = btn.btnStartPoint;
            double endPoint = btn.btnEndPoint;
            SpecialButton tmpSbtn = btn.groupButton;
            if (tmpSbtn != null) {
                tmpSbtn.childStartPoint = startPoint;
                tmpSbtn.childEndPoint = endPoint;
            }

            if(btn.isClicked){
                mpc.playChildButton(btn.groupButton,btn,false);
            }
        } else {//묶지 않은거
            showPartTime(btn.orderIndex, spinnerTime);
            double po = btn.btnEndPoint - btn.btnStartPoint;
            lblPartTimeTotal.setText(" / " + (VideoDuration.displayTime(po)));
            if (btn.isClicked) {
                AbstractMediaPlayer partPlayer = mpc;
                partPlayer.partStartPoint = btn.btnStartPoint;
                partPlayer.partEndPoint = btn.btnEndPoint;
                partPlayer.partInterval = btn.btnEndPoint - btn.btnEndPoint;
                partPlayer.setPartPlay(true);
            }
        }

        // Start and end are written to the XML before the caption is read, so the saved interval
        // matches the merged span.
        xmlFileInterval.setValue(btn.element, "StartPoint", String.valueOf(btn.btnStartPoint));
        xmlFileInterval.setValue(btn.element, "EndPoint", String.valueOf(btn.btnEndPoint));
        String tran=null,ori=null,tmpTran=null,tmpOri=null;
        try {
            Node tmpNode = xmlFileInterval.getOneNode("Caption", btn.element);
            if (tmpNode != null && tmpNode.getFirstChild() != null) {
                ori = xmlFileInterval.getValue((Element) tmpNode, "Ori");
                tran = xmlFileInterval.getValue((Element) tmpNode, "Tran");
            }
            ori = VideoDuration.removeNull(ori);
            tmpOri = "(L)" + ori + "\n";
            tran = VideoDuration.removeNull(tran);
            tmpTran = "(L)" + tran + "\n";
        } catch (Exception e) {
            Log.d("tag:" + "doMergeButtons()", e.getMessage());
        }
        //xml 합치기///////////////////////////////////////////////////////////////////////////////

        String ori2 = null, tran2 = null;
        String tmpOri2=null,tmpTran2=null;

        SpecialButton btnDeleted =btn.oldRightSbtn;
        int removedInt = btn.orderIndex + 1;
        if(btnDeleted!=null) {
            Node tmpNode = xmlFileInterval.getOneNode("Caption", btnDeleted.element);
            if (tmpNode != null && tmpNode.getFirstChild() != null) {
                ori2 = xmlFileInterval.getValue((Element) tmpNode, "Ori");
                tran2 = xmlFileInterval.getValue((Element) tmpNode, "Tran");
            }
            ori2=VideoDuration.removeNull(ori2);
            tmpOri2="(R)"+ori2;
            tran2=VideoDuration.removeNull(tran2);
            tmpTran2="(R)"+tran2;

            // CaptionRowList is indexed by orderIndex, so the row for the absorbed right button
            // sits at btn.orderIndex + 1; removing it shifts later rows down, and their shown
            // numbers are renumbered as index + 1.
            CaptionRow btnCapRow = CaptionRowList.get(removedInt);
            CaptionRowList.remove(btnCapRow);
            for (int i = removedInt, size = CaptionRowList.size(); i < size; i++)
                CaptionRowList.get(i).setOrderNum(i + 1);

            // The absorbed button's XML interval node is removed so the saved file holds one
            // interval for the merged span.
            btnDeleted.element.getParentNode().removeChild(btnDeleted.element);
        }

        String totalOri, totalTran;
        CaptionRow btnCapRow = CaptionRowList.get(btn.orderIndex);
        //캡션리스트  합치기
        if (isCaptionInButton(btn.oldRightSbtn) || isWordInButton(btn.oldRightSbtn)) {
            if (isCaptionInButton(btn) || isWordInButton(btn)) {
                // Both sides had content, so each text is kept with an (L) or (R) prefix and the
                // left one ends in a newline, e.g. "(L)hi\n(R)yo".
                totalOri = (tmpOri + tmpOri2);
                totalTran = (tmpTran + tmpTran2);
            } else {
                mergeWordsOrCpation(btn);
                totalOri = ori2;
                totalTran = tran2;
            }
        } else {
            // When the right button carried no caption or words, nothing is kept for a later
            // split, so doSplitButton will create a fresh button.
            btn.oldRightSbtn = null;
            totalOri = ori;
            totalTran = tran;
        }

        // The flag is taken from the raw texts, not the prefixed ones, so the prefixes alone never
        // mark a button as having a caption.
        String totalOri2=(ori+ori2);
        String totalTran2=(tran+tran2);
        if(VideoDuration.isNullOrEmpty(totalOri2)&&VideoDuration.isNullOrEmpty(totalTran2))
            btn.isHasCaption=false;
        else {
            btn.isHasCaption=true;
        }

        btnCapRow.Origin = totalOri;
        btnCapRow.Tran = totalTran;

        if(subtitleStatus==SubtitleStatus.DefaultButtons) {
            if (!btn.isGroup&&btn.isClicked) {
                setEnableCaptionAndWordButton(true);
            } else {
                setEnableCaptionAndWordButton(false);
            }
        }

        if (btn.isChildButton()) btnCapRow.GroupIndex = btn.groupButton.orderIndex;

        captionBaseAdapter.notifyDataSetChanged();
        // Resetting to -1 forces showSubtitleOrWords to redraw for this button rather than treat
        // it as already shown.
        captionOrWordShowSbtnOrderIndex = -1;
        showSubtitleOrWords(btn);

        chkButtons();
        chkLeftRightMergeButton();
        showSaveButton();

        // Labels are shown one-based from orderIndex, e.g. orderIndex 0 and 3 read "AB Mode A:1 -
        // B:4".
        if (!btn.isChildButton() && sbA != null && sbB != null) {
            String valueA = "A:" + String.valueOf(sbA.orderIndex + 1);
            String valueB = "B:" + String.valueOf(sbB.orderIndex + 1);
            lblABMode.setText("AB Mode " + valueA + " - " + valueB);
            lblABMode.setVisibility(View.VISIBLE);
        }
    }

    public void doSplitButton(double splitPoint, SpecialButton currentButton) {
        double buttonEndOld = currentButton.btnEndPoint;
        // The current button is shrunk to end at splitPoint; buttonEndOld keeps the old end for
        // the new right half.
        currentButton.resizeWidth(currentButton.btnStartPoint, splitPoint);
        currentButton.btnStartPoint_origin = currentButton.btnStartPoint;
        currentButton.btnEndPoint_origin = currentButton.btnEndPoint;
        currentButton.tempSync_startPoint = currentButton.btnStartPoint_origin;
        currentButton.tempSync_endPoint = currentButton.btnEndPoint_origin;
        // The new button takes the next position: orderIndex + 1, shown one-based as orderIndex +
        // 2.
        String oLabel = Integer.toString(currentButton.orderIndex + 2);
        int orderIndex = currentButton.orderIndex + 1;
        Element btn = currentButton.element;
        xmlFileInterval.setValue(btn, "StartPoint", String.valueOf(currentButton.btnStartPoint));//split버튼의 초기조정값 적용
        xmlFileInterval.setValue(btn, "EndPoint", String.valueOf(currentButton.btnEndPoint));//split버튼의 초기조정값 적용
        String ori, tran;
        String oriNew = xmlFileInterval.getNodeString("Caption/Ori", currentButton.element);
        String tranNew = xmlFileInterval.getNodeString("Caption/Tran", currentButton.element);
        SpecialButton newButton;
        // Without a held button, a new one and a new XML node are made; otherwise the button
        // absorbed by the last merge is restored together with its element, so merge then split
        // returns the original captions.
        if (currentButton.oldRightSbtn == null) {
            newButton = new SpecialButton(getActivity(), oLabel, splitPoint, buttonEndOld);
            Element newNode = xmlFileInterval.makeOneFileIntervalElement(newButton.btnStartPoint, newButton.btnEndPoint);
            xmlFileInterval.insertOneNode(btn, newNode);
            newButton.element = newNode;
            ori = "";
            // isSelectRightButton decides which half keeps the existing caption and words nodes;
            // the other half starts empty.
            if (isSelectRightButton) {
                // caption and words move to the new right button
                Node captionNode = xmlFileInterval.getOneNode("Caption", btn);
                Node wordNode = xmlFileInterval.getOneNode("Words", btn);
                if (captionNode != null) {
                    currentButton.element.removeChild(captionNode);
                    newButton.element.appendChild(captionNode);
                }
                if (wordNode != null) {
                    currentButton.element.removeChild(wordNode);
                    newButton.element.appendChild(wordNode);
                }
                CaptionRow cr = CaptionRowList.get(currentButton.orderIndex);
                cr.Origin = "";
                cr.Tran = "";
                tran = "";
            } else {
                // caption stays on the left button, the new button starts empty
                tran = tranNew;
                tranNew = "";
                ori = oriNew;
                oriNew = "";
            }
        } else {
            tran = tranNew;
            ori = oriNew;
            newButton = currentButton.oldRightSbtn;
            newButton.setInit(oLabel, splitPoint, buttonEndOld);
            xmlFileInterval.setValue(newButton.element, "StartPoint", String.valueOf(newButton.btnStartPoint));//split버튼의 초기조정값 적용
            xmlFileInterval.setValue(newButton.element, "EndPoint", String.valueOf(newButton.btnEndPoint));//split버튼의 초기조정값 적용
            // The restored element is reinserted after the current one, since the merge had
            // detached it from the document.
            xmlFileInterval.insertOneNode(btn, newButton.element);
            currentButton.oldRightSbtn = null;
            CaptionRow cr = CaptionRowList.get(currentButton.orderIndex);
            cr.Origin = ori;
            cr.Tran = tran;
            oriNew = xmlFileInterval.getNodeString("Caption/Ori", newButton.element);
            tranNew = xmlFileInterval.getNodeString("Caption/Tran", newButton.element);
        }
        if (VideoDuration.isNullOrEmpty(ori) && VideoDuration.isNullOrEmpty(tran))
            currentButton.isHasCaption=false;
        else{
            currentButton.isHasCaption=true;
        }
        if (VideoDuration.isNullOrEmpty(oriNew) && VideoDuration.isNullOrEmpty(tranNew))
            newButton.setCaptionButtonColor(false);
        else {
            newButton.setCaptionButtonColor(true);
        }

        //그룹되었을 경우//////////////////////////////////////////////////////////////////////////
        SpecialButton group = currentButton.groupButton;
        if (group == null) {//그룹이 없을때
            // A last button is simply appended; otherwise the view is inserted at orderIndex and
            // every later button index and caption row number is shifted up to stay aligned with
            // CaptionRowList.
            if (currentButton.rightSbtn == null) {//동적할당된 버튼 추가하고 Caption도 추가
                llBtns.addView(newButton);
                currentButton.rightSbtn = newButton;
                newButton.leftSbtn = currentButton;
                CaptionRowList.add(new CaptionRow(String.valueOf(newButton.orderIndex + 1), oriNew, tranNew));
            } else {
                llBtns.addView(newButton, orderIndex);
                newButton.rightSbtn = currentButton.rightSbtn;
                newButton.rightSbtn.leftSbtn = newButton;
                currentButton.rightSbtn = newButton;
                newButton.leftSbtn = currentButton;
                currentButton.changeIndexMeAndNext(currentButton.orderIndex);
                CaptionRowList.add(orderIndex, new CaptionRow(String.valueOf(newButton.orderIndex + 1), oriNew, tranNew));
                for (int i = orderIndex, size = CaptionRowList.size(); i < size; i++) {
                    CaptionRowList.get(i).setOrderNum(i + 1);
                }
            }
        } else {//그룹인 경우
            if (currentButton.rightSbtn == null) {//없었을 경우 추가
                newButton.groupButton = group;
                newButton.setTextSize(StaticMembers.childButtonTextSize);
                newButton.setOnClickListener(childButtonOnClickListener);
                group.innerLinearChildButtons.addView(newButton);
                currentButton.rightSbtn = newButton;
                newButton.leftSbtn = currentButton;
            } else {
                // Child buttons sit inside their group's own layout, so the global orderIndex is
                // turned into a position relative to the group's first child, e.g. first 4 and
                // orderIndex 6 gives index 2.
                int first = ((SpecialButton) group.innerLinearChildButtons.getChildAt(0)).orderIndex;
                int index = orderIndex - first;
                group.innerLinearChildButtons.addView(newButton, index);//추가
                newButton.groupButton = group;
                newButton.setTextSize(StaticMembers.childButtonTextSize);
                newButton.setOnClickListener(childButtonOnClickListener);
                newButton.rightSbtn = currentButton.rightSbtn;
                newButton.rightSbtn.leftSbtn = newButton;
                currentButton.rightSbtn = newButton;
                newButton.leftSbtn = currentButton;
            }
            // In a group, indexes and caption rows are shifted even when the new child is last,
            // because buttons after the group still follow it in the global order.
            currentButton.changeIndexMeAndNext(currentButton.orderIndex);
            CaptionRowList.add(orderIndex, new CaptionRow(group.orderIndex, String.valueOf(newButton.orderIndex + 1), oriNew, tranNew));
            for (int i = orderIndex, size = CaptionRowList.size(); i < size; i++) {
                CaptionRowList.get(i).setOrderNum(i + 1);
            }
        }


        captionBaseAdapter.notifyDataSetChanged();
        captionOrWordShowSbtnOrderIndex = -1;
        showSubtitleOrWords(currentButton);

        // (case B)SUB에서 나눴을 경우/////////////////////////////////////////////////////////////////
        if (!currentButton.isChildButton()) {
            // Splitting the B button moves B to the new right half, so the AB range keeps its
            // outer end.
            if (sbB != null && currentButton.orderIndex == sbB.orderIndex) {
                sbB.isB = false;
                sbB = newButton;
                sbB.isB = true;
            }

            if (sbA != null && sbB != null) {
                String valueA = "A:" + String.valueOf(sbA.orderIndex + 1);
                String valueB = "B:" + String.valueOf(sbB.orderIndex + 1);
                lblABMode.setText("AB Mode " + valueA + " - " + valueB);
            }
            setPartBtnEvent(newButton);

            if (isPartTimeUse) {
                double time = currentButton.btnEndPoint - currentButton.btnStartPoint;
                showPartTime(currentButton.orderIndex, time);
                lblPartTimeTotal.setText(" / " + (VideoDuration.displayTime(time)));
            }
        }
        //자식으로 나눴을 경우////////////////////////////////////////////////////////////////////////
        else {
            double time = currentButton.btnEndPoint - currentButton.btnStartPoint;

            lblPartTimeChild.setText(VideoDuration.displayTime(time));
            lblPartTimeTotalChild.setText(" / " + (VideoDuration.displayTime(time)));
            double startPoint = currentButton.btnStartPoint;
            SpecialButton tmpSbtn = currentButton.groupButton;
            if (tmpSbtn != null) {
                // Clearing the selected child index and setting the child range to the left half
                // keeps group playback on the shortened button.
                tmpSbtn.selectedChildOrderIndex = -1;
                tmpSbtn.childStartPoint = startPoint;
                tmpSbtn.childEndPoint = splitPoint;
            }
        }

        // Part play is turned off because the stored part range no longer matches the split
        // buttons.
        mpc.setPartPlay(false);

        chkLeftRightMergeButton();
        setEnablebtnSplitButton(false);

        showSaveButton();

        if(subtitleStatus==SubtitleStatus.DefaultButtons) {
            if (!currentSbtn.isGroup&&currentButton.isClicked) {
                setEnableCaptionAndWordButton(true);
            } else {
                setEnableCaptionAndWordButton(false);
            }
        }
    }

    public boolean isWordsShown = false;

    public WordsBaseAdapter wordsBaseAdapter;
    public ArrayList<WordsBaseAdapter.WordMeanRow> WordMeanRowList;

    public ImageButton imgAddWords;
    public Animation animScale;
    public Animation animAlpha;

    public ScreenStatus screenStatus;
    public ScreenStatus screenStatusTemp;

    public Transaction tran;

    public boolean isNewWordFile = false;
    public boolean isNewWord = false;
    public Node wordNode = null;
    public boolean isNoMeaning =  false;
    public String inputWord = null;
    public String inputWordFirstLowStr = null;

    /**
     * Opens one of two dialogs for the currently selected cell: a word-book dialog when isCaption
     * is false, or a caption edit dialog when it is true. Nothing is shown when no cell is
     * resolved or the resolved cell has not been clicked yet.
     */
    public void editCaptionORinputWord(boolean isCaption) throws Exception {

        // Nullpointer로 인한 오류 잊지 말기!!!!!!!!!!!!!!!!!!!!!
        final SpecialButton sbtn = (currentSbtn.isGroup) ? currentSbtn.curSbtnChild : currentSbtn; // 현재 클릭된 셀은 스크립트가 있는 셀이어야 함
        // For a group cell the active child is the target, so a null child or an unclicked cell
        // ends the call before any dialog is built.
        if ((sbtn == null) || !sbtn.isClicked) {return;}		// sbtn.isClicked=false, 아직까지 세팅이 되지 않았으면 여기를 처리하지 않도록 처리

        if (!isCaption){ //단어장
            final MakeDialog mwd =  new MakeDialog(getActivity(), R.layout.activity_dialog_mean_list);

            final AutoCompleteTextView txtWord = (AutoCompleteTextView)mwd.findViewById(R.id.txtWord);

            final Button btnSearch = (Button)mwd.findViewById(R.id.btnSearch);

            final String  sMeaningList = getString(R.string.popup_word_meaning_list);

            final TextView lblMeaningList = (TextView)mwd.findViewById(R.id.lblMeaningList);
            final ListView listViewMeanList = (ListView)mwd.findViewById(R.id.listViewMeanList);

            final LinearLayout linearInputMeaning = (LinearLayout)mwd.findViewById(R.id.linearInputMeaning);
            final EditText txtInputMean = (EditText)mwd.findViewById(R.id.txtInputMean);

            Button btnCancel = (Button)mwd.findViewById(R.id.btnCancel);
            Button btnBlank = (Button)mwd.findViewById(R.id.btnBlank);
            final Button btnAdd = (Button)mwd.findViewById(R.id.btnAdd);
            final CheckBox cbContinue = (CheckBox)mwd.findViewById(R.id.cbContinue);
            final LinearLayout linearSearch = (LinearLayout)mwd.findViewById(R.id.linearSearch);
            // The dialog opens with the word field and Cancel. Search, the meaning list, the meaning
            // input and Add appear only after text is typed or a word is looked up.
            linearSearch.setVisibility(View.INVISIBLE);
            final LinearLayout linearNoMeaning = (LinearLayout)mwd.findViewById(R.id.linearNoMeaning);
            linearNoMeaning.setVisibility(View.GONE);

            lblMeaningList.setVisibility(View.GONE);
            listViewMeanList.setVisibility(View.GONE);
            linearInputMeaning.setVisibility(View.GONE);
            btnAdd.setVisibility(View.INVISIBLE);

            XmlWordMeanList xmlWordDict;
            xmlWordDict = new XmlWordMeanList();

            // One list backs the meaning ListView for the whole life of the dialog. Every listener
            // clears and refills this same instance, so the adapter never needs to be replaced.
            final ArrayList<MeanBaseAdapter.MeanRow> meanRowArrayList = new ArrayList<>();
            final MeanBaseAdapter mbAdapter = new MeanBaseAdapter(meanRowArrayList);
            listViewMeanList.setAdapter(mbAdapter);

            // listeners
            txtWord.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Enter on key-down runs the same path as the search button. Returning true
                    // consumes the event so the field does not also insert a newline.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN)
                            && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        btnSearch.callOnClick();
                        return true;
                    }
                    return false;
                }
            });

            // 자동 완성 관련.
            txtWord.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {}

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clearing the field hides the search row. Any non-empty text shows it again
                    // at the end of this branch.
                    if ((s == null) || s.toString().isEmpty()) {
                        linearSearch.setVisibility(View.INVISIBLE);
                    } else {

                        // The dictionary file is chosen by the first letter of the word, so
                        // suggestions are reloaded only when the text is exactly one character
                        // long. Longer input filters the adapter already loaded.
                        if (s.toString().length() == 1) {
                            inputWord = s.toString();
                            if (!VideoDuration.isNullOrEmpty(inputWord)) {
                                inputWordFirstLowStr = inputWord.toLowerCase().substring(0,1);
                                FilenameFilter filter = new WordFileFilter(CommonMediaPlayerBaseFragment.this);
                                String dirPath = CheckFolder.MyDict;
                                File folder = new File(dirPath);
                                File[] listOfFiles = folder.listFiles(filter);
                                String fileFullPath = null;
                                // If no file starts with that letter, the path stays null and no
                                // suggestions are loaded. listFiles returns null when the folder
                                // is missing, and that case is handled the same way.
                                if ((listOfFiles != null) && (listOfFiles.length > 0)){
                                    fileFullPath = listOfFiles[0].getAbsolutePath();
                                }
                                try {
                                    if ((fileFullPath != null) && xmlWordDict.loadXmlFileToDoc(fileFullPath)) {
                                        // A HashSet removes duplicate word entries before sorting.
                                        // The dropdown then lists each word once, in ascending
                                        // string order.
                                        Set<String> allTitles = new HashSet<>();
                                        // WordNode 전부 가져옴
                                        NodeList nodeList = (xmlWordDict.document != null)
                                                ? xmlWordDict.getNodeList("//Word", xmlWordDict.getRootElement())
                                                : null;
                                        String dicWord;
                                        int leng = nodeList.getLength();
                                        for (int i = 0; i < leng; i++) {
                                            // Each Word node carries its text in the "N"
                                            // attribute.
                                            dicWord = nodeList.item(i).getAttributes().getNamedItem("N").getNodeValue();
                                            allTitles.add(dicWord);
                                        } // for end.

                                        List<String> list = new ArrayList<>(allTitles);
                                        Collections.sort(list);
                                        String[] allEntries = list.toArray(new String[list.size()]);
                                        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, allEntries);
                                        txtWord.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        linearSearch.setVisibility(View.VISIBLE);
                        btnSearch.setVisibility(View.VISIBLE);
                    }

                    // 의미목록 화면에서 의미가 1개 이상 추가된 상태에서 입력창 오른쪽 X버튼을 클릭했을 때 관련 처리.
                    if (meanRowArrayList.size() > 0) {
                        lblMeaningList.setText(sMeaningList);
                        meanRowArrayList.clear();
                        mbAdapter.notifyDataSetChanged();
                    }
                    // If the meaning input was open for a previous word, it is closed and cleared.
                    // A meaning typed for one word can then not be saved under another.
                    if (linearInputMeaning.isShown()) {
                        linearInputMeaning.setVisibility(View.GONE);
                        txtInputMean.setText("");
                        btnAdd.setVisibility(View.INVISIBLE);

                        linearNoMeaning.setVisibility(View.GONE);

                        lblMeaningList.setVisibility(View.GONE);
                        listViewMeanList.setVisibility(View.GONE);
                    }
                }
            });
            // 자동 완성 관련. 끝.

            txtWord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Picking a suggestion repeats the lookup of the search button against the
                // document already loaded for that letter. If that document is missing, the
                // new-file case is not set here.
                public void onItemClick(AdapterView<?> listView, View view, int pos, long id ) {
                    // All state flags are reset first, so a result from the previous lookup cannot
                    // decide how btnAdd writes this one.
                    isNewWordFile = false;
                    isNewWord = false;
                    wordNode = null;
                    isNoMeaning = false;

                    meanRowArrayList.clear();

                    inputWord = txtWord.getText().toString();
                    wordNode = null;
                    try {
                        wordNode = xmlWordDict.getWordNode(inputWord);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (wordNode != null) {

                        NodeList mList = xmlWordDict.getNodeList("M", wordNode);
                        if ((mList == null) || (mList.getLength() == 0)) {
                            isNoMeaning = true;
                        } else {
                            int leng = mList.getLength();
                            // 의미 리스트를 저장.
                            for (int i = 0; i < leng; i++) {
                                Node mNode = mList.item(i);
                                meanRowArrayList.add(new MeanBaseAdapter.MeanRow(mNode.getTextContent()));
                            }
                            // Meanings are sorted ascending and then numbered in reverse. With 3
                            // meanings the rows read 3, 2, 1 from top to bottom.
                            Collections.sort(meanRowArrayList, new MeanBaseAdapter.MeanAscCompare());
                            for (int i = 0; i < leng; i++) {
                                meanRowArrayList.get(i).OrderNum = String.valueOf(leng - i);
                            }

                            lblMeaningList.setText(sMeaningList + " (" + String.valueOf(leng) + ")");
                            listViewMeanList.setBackgroundResource(R.drawable.text_layout_bg);
                            showSoftKeyBoard(txtWord, false);

                            lblMeaningList.setVisibility(View.VISIBLE);
                            listViewMeanList.setVisibility(View.VISIBLE);

                            linearNoMeaning.setVisibility(View.GONE);
                            linearSearch.setVisibility(View.GONE);
                        }
                    }else{
                        // A missing Word node marks a new word, and btnAdd then creates the node
                        // rather than appending to wordNode.
                        isNewWord = true;
                    }

                    //의미 추가를 해야 하는 경우
                    if ((isNewWord) || (isNoMeaning)) {
                        lblMeaningList.setVisibility(View.GONE);
                        listViewMeanList.setVisibility(View.GONE);

                        linearNoMeaning.setVisibility(View.VISIBLE);
                        linearInputMeaning.setVisibility(View.VISIBLE);
                    }

                    // The input and the add button are shown whatever the lookup found, so a
                    // meaning can always be typed next.
                    btnAdd.setVisibility(View.VISIBLE);
                    linearInputMeaning.setVisibility(View.VISIBLE);
                    txtInputMean.setText("");
                    txtInputMean.setFocusableInTouchMode(true);
                    txtInputMean.requestFocus();

                    mbAdapter.notifyDataSetChanged();
                }
            });

            // 검색 관련.
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Every search starts from cleared flags and an empty meaning list. The three
                    // flags below must then describe only this lookup.
                    isNewWordFile = false;
                    isNewWord = false;
                    wordNode = null;
                    isNoMeaning = false;

                    inputWord = null;
                    inputWordFirstLowStr = null;
                    meanRowArrayList.clear();

                    inputWord = txtWord.getText().toString().trim();

                    if (!VideoDuration.isNullOrEmpty(inputWord)) {
                        // The trimmed word is written back, so what gets saved and compared is
                        // exactly what the user sees. The cursor moves to the end and the
                        // suggestion popup closes.
                        txtWord.setText(inputWord);
                        txtWord.setSelection(txtWord.getText().length());
                        txtWord.dismissDropDown();

                        // inputWordFirstLowStr is used again by btnAdd to name the saved file, so
                        // it must stay set after a search.
                        inputWordFirstLowStr = inputWord.toLowerCase().substring(0,1);
                        FilenameFilter filter = new WordFileFilter(CommonMediaPlayerBaseFragment.this);
                        String dirPath = CheckFolder.MyDict;
                        File folder = new File(dirPath);
                        File[] listOfFiles = folder.listFiles(filter);
                        String fileFullPath = null;
                        if ((listOfFiles != null) && listOfFiles.length > 0){
                            fileFullPath = listOfFiles[0].getAbsolutePath();
                        }

                        try {
                            if (fileFullPath != null) {
                                // A file that fails to load is treated like no file at all. btnAdd
                                // will then build a fresh document rather than append to a broken
                                // one.
                                if (xmlWordDict.loadXmlFileToDoc(fileFullPath)) {

                                    wordNode = xmlWordDict.getWordNode(inputWord);

                                    if (wordNode != null) {

                                        NodeList mList = xmlWordDict.getNodeList("M", wordNode);
                                        if ((mList == null) || (mList.getLength() == 0)) {
                                            isNoMeaning = true;
                                        } else {
                                            int leng = mList.getLength();
                                            // 의미 리스트를 저장.
                                            for (int i = 0; i < leng; i++) {
                                                Node mNode = mList.item(i);
                                                meanRowArrayList.add(new MeanBaseAdapter.MeanRow(mNode.getTextContent()));
                                            }
                                            Collections.sort(meanRowArrayList, new MeanBaseAdapter.MeanAscCompare());
                                            for (int i = 0; i < leng; i++) {
                                                meanRowArrayList.get(i).OrderNum = String.valueOf(leng - i);
                                            }

                                            lblMeaningList.setText(sMeaningList + " (" + String.valueOf(leng) + ")");
                                            listViewMeanList.setBackgroundResource(R.drawable.text_layout_bg);
                                            showSoftKeyBoard(txtWord, false);

                                            lblMeaningList.setVisibility(View.VISIBLE);
                                            listViewMeanList.setVisibility(View.VISIBLE);
                                        }
                                    }else{
                                        isNewWord = true;
                                    }
                                } else {
                                    isNewWordFile = true;
                                }
                            } else {
                                isNewWordFile = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 새 단어(파일이 없거나, 파일이 있어도 단어가 없는경우) 인 경우: 처음 “단어추가” 터치한 경우
                        // 의미 추가를 해야 하는 경우
                        if ((isNewWordFile) || (isNewWord) || (isNoMeaning)) {
                            lblMeaningList.setVisibility(View.GONE);
                            listViewMeanList.setVisibility(View.GONE);

                            linearNoMeaning.setVisibility(View.VISIBLE);
                            btnSearch.setVisibility(View.GONE);

                            linearInputMeaning.setVisibility(View.VISIBLE);
                        }

                        btnAdd.setVisibility(View.VISIBLE);
                        linearInputMeaning.setVisibility(View.VISIBLE);
                        txtInputMean.setText("");
                        txtInputMean.requestFocus();
                    } else {
                        btnAdd.setVisibility(View.INVISIBLE);
                        linearInputMeaning.setVisibility(View.GONE);
                        StaticMembers.alert(getActivity(), null, getString(R.string.input_word), 0);
                        showSoftKeyBoard(txtWord, true);
                    }
                    mbAdapter.notifyDataSetChanged();
                } // End of onClick
            }); // End of btnSearch.setOnClickListener
            // 검색 관련. 끝.

            // 클릭 관련.
            listViewMeanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> listView, View view, int pos, long id ) {
                    view.setSelected(true);
                    // Tapping a listed meaning copies it into the input, so an existing meaning
                    // can be reused or edited before adding.
                    final MeanBaseAdapter.MeanRow row = meanRowArrayList.get(pos);
                    txtInputMean.setText(row.Mean);
                    showSoftKeyBoard(txtInputMean, false);
                }
            });
            // 클릭 관련. 끝.

            // 취소 클릭 관련.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only the media player screen tracks which single-pane mode was active before
                    // the dialog opened. That mode is restored on cancel and then forgotten.
                    if (CommonMediaPlayerBaseFragment.this instanceof MediaPlayerScreenFragment) {
                        // 단어장을 닫는 경우에 Media화면에서 왔으면 Mode를 OneMedia로 바꿔준다.
                        if (screenStatusTemp == ScreenStatus.MEDIA) {
                            switchToOne(true, false, false);
                        }

                        if (screenStatusTemp == ScreenStatus.SCRIPT) {
                            switchToOne(false, true, false);
                        }

                        screenStatusTemp = null;
                    }

                    mwd.setDismiss();
                }
            });

            // 비우기 관련.
            btnBlank.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    txtInputMean.setText("");
                    listViewMeanList.clearChoices();
                    listViewMeanList.requestLayout();
                }
            });

            btnAdd.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Picking a suggestion or searching sets inputWord first. Without it
                            // there is no word to add.
                            if ((inputWord == null) || (inputWord.isEmpty())) {
                                StaticMembers.alert(getActivity(), null, getString(R.string.input_word), 0);
                                return;
                            }

                            String mean = txtInputMean.getText().toString();   // 의미는 공백이어도 됨.
                            mean = VideoDuration.removeNull(mean);          // 단, 공백이면 dic파일은 변동사항이 없음.
                            txtInputMean.setText(mean);
                            // An empty meaning leaves the dictionary file untouched. It is still
                            // added to the current cell's word list below.
                            if (!mean.isEmpty()){
                                // The flags set by the last lookup decide the write: a new
                                // document, a new Word node, a check for a duplicate meaning, or a
                                // plain append.
                                if (isNewWordFile){
                                    // Make new document!!!
                                    xmlWordDict.makeNewDocumentRoot();
                                    xmlWordDict.addWordMean2(inputWord, mean);
                                    // Add new word
                                }else if (isNewWord){
                                    xmlWordDict.addWordMean2(inputWord, mean);
                                }else if (!isNoMeaning){        // 의미가 있는 경우
                                    // 같은 의미가 아직 없을 때만 추가
                                    boolean isNewMean = true;
                                    // All children of the Word node are compared by text. A
                                    // meaning that is already present is not added a second time.
                                    NodeList childNodes = wordNode.getChildNodes();
                                    int childCount = childNodes.getLength();
                                    for (int i = 0; i < childCount; i++) {
                                        if (mean.equals(childNodes.item(i).getTextContent())) {
                                            isNewMean = false;
                                            break;
                                        }
                                    }
                                    if (isNewMean){
                                        wordNode.appendChild(xmlWordDict.makeOneElement(xmlWordDict.document, "M", mean));
                                    }
                                }else{
                                    wordNode.appendChild(xmlWordDict.makeOneElement(xmlWordDict.document, "M", mean));
                                }

                                // 기존의 파일은 삭제한다.
                                String currentFileFullPath = xmlWordDict.currentFileFullPath;
                                if ((currentFileFullPath != null) && (currentFileFullPath.toLowerCase().indexOf(".xml") > -1)){
                                    File existingFile = new File(currentFileFullPath);
                                    if (existingFile.exists()) {
                                        existingFile.delete();
                                    }
                                }

                                // 해당 파일을 기존의 이름이 아닌 다른 파일명으로 저장함.
                                String newFileFullPath = CheckFolder.MyDict + "/" + inputWordFirstLowStr + ".dic";
                                try {
                                    XmlCommon.saveAsXml(xmlWordDict.document, newFileFullPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // 아래는 “단어장” 추가, 의미 또는 다른 값(예:번호) 을 변경했을때 처리.

                            // 단어장에 단어, 단어의미가  존재하면 Return처리.
                            boolean isAddBase = true;
                            // A pair that already has the same word and meaning in the cell's list
                            // stops here with an alert. Neither the list nor the cell XML changes.
                            for (WordsBaseAdapter.WordMeanRow row : WordMeanRowList) {
                                if (inputWord.equals(row.Word) && mean.equals(row.Mean)) { // 단어, 단어의미 둘다 존재
                                    isAddBase = false;
                                    break;
                                }
                            }

                            if (isAddBase == false) {  // 둘다 존재하는 경우.

                                String msg = "";
                                // An empty meaning gets its own message, because then only the
                                // word is repeated.
                                if (mean.equals("")) {
                                    msg = getString(R.string.exist_word) + "\n";
                                    msg += "Word : " + inputWord;
                                } else {
                                    msg = getString(R.string.exist_word_meaning) + "\n";
                                    msg += "Word : " + inputWord + "\nMeaning : " + mean;
                                }

                                StaticMembers.alert(getActivity(), null, msg, 0);
                                return;
                            }

                            WordMeanRowList.add(new WordsBaseAdapter.WordMeanRow(inputWord, mean));
                            int size = WordMeanRowList.size();
                            // 추가된 뒤의 리스트를 정렬하고 번호를 다시 매긴다.
                            if (size > 0){
                                // After the sort, the rows are numbered from size down to 1, the
                                // same reverse scheme the meaning list uses.
                                Collections.sort(WordMeanRowList, new WordsBaseAdapter.WordAscCompare());
                                for (int i = 0; i < size; i++) {
                                    WordMeanRowList.get(i).SetOrderNum(size - i);
                                }
                            }
                            wordsBaseAdapter.notifyDataSetChanged();

                            setEnableListWords();
                            // 여기서 해야 할짓 => WM쓰기 작업.
                            Node elementWords = xmlFileInterval.getOneNode("Words", sbtn.element);
                            if (elementWords == null) {
                                elementWords = xmlFileInterval.makeOneElement("Words", null);
                                sbtn.element.appendChild(elementWords);
                            }

                            // Xml에 적용하기 위해 정보 모으기.
                            Node newWM = xmlFileInterval.makeOneParentTwoChildren("WM", "Word", inputWord, "Mean", mean);
                            elementWords.appendChild(newWM);

                            chkButtons();
                            showSaveButton();

                            // cb Continue 체크되어 있으면, txtWord.setText("");
                            // cb Continue 체크 안되어 있으면, mwd.setDismiss();
                            if (cbContinue.isChecked()){
                                if (meanRowArrayList.size() > 0) {
                                    lblMeaningList.setText(sMeaningList);
                                    meanRowArrayList.clear();
                                    mbAdapter.notifyDataSetChanged();
                                }
                                if (linearInputMeaning.isShown()) {
                                    linearInputMeaning.setVisibility(View.GONE);
                                    txtInputMean.setText("");
                                    btnAdd.setVisibility(View.INVISIBLE);

                                    linearNoMeaning.setVisibility(View.GONE);
                                }
                                txtWord.setText("");
                                showSoftKeyBoard(txtWord, true);
                            }else {
                                mwd.setDismiss();
                            }

                            String msg = String.format(getString(R.string.word_added), inputWord);
                            StaticMembers.showToastCenter(getActivity().getApplication(), msg, Toast.LENGTH_SHORT);

                            // In the Books app the word view is switched on after an add, so the
                            // new word is visible.
                            if ((StaticMembers.currentApp == CurrentApp.Books) && ! isWordsShown) {
                                switchToMemoOrWord(false);
                            }

                        }
                    }
            );
            // 저장 클릭 관련. 끝.
            mwd.showDialog();
        } else {    //스크립트 수정
            // sb holds on to the target cell for the save callback, even if currentSbtn changes
            // while the dialog is open.
            final SpecialButton sb = sbtn; // 최종 업데이트를 위한 타켓 지정 설정.

            final MakeDialog mwd =  new MakeDialog(getActivity(), R.layout.activity_dialog_edit_subtitle);
            // The dialog can't be cancelled by touching outside it. It closes only through cancel
            // or save, and both hide the keyboard first.
            mwd.setCancelable(false);

            TextView txtTitle = (TextView)mwd.findViewById(R.id.txtTitle);

            TextView lblCaptionOne = (TextView)mwd.findViewById(R.id.lblCaptionOne);
            TextView lblCaptionTwo = (TextView)mwd.findViewById(R.id.lblCaptionTwo);

            LinearLayout LinearOrigin = (LinearLayout)mwd.findViewById(R.id.LinearOrigin);
            LinearLayout LinearTranslation = (LinearLayout)mwd.findViewById(R.id.LinearTranslation);

            final EditText txtCaptionOne = (EditText)mwd.findViewById(R.id.txtCaptionOne);
            final EditText txtCaptionTwo = (EditText)mwd.findViewById(R.id.txtCaptionTwo);

            final ScrollView scrollViewCaptionOne = (ScrollView)mwd.findViewById(R.id.scrollViewCaptionOne);
            final ScrollView scrollViewCaptionTwo = (ScrollView)mwd.findViewById(R.id.scrollViewCaptionTwo);

            ImageButton imgAddWordsNext = (ImageButton)mwd.findViewById(R.id.imgAddWordsNext);
            imgAddWordsNext.setVisibility(View.INVISIBLE);

            final TextView lbl1st = (TextView)mwd.findViewById(R.id.lbl1st);
            final TextView lbl2nd = (TextView)mwd.findViewById(R.id.lbl2nd);
            if (StaticMembers.isWithYouTube || StaticMembers.isTube){
                lbl1st.setText(R.string.subtitle_1st);
                lbl2nd.setText(R.string.subtitle_2nd);
            }

            scrollViewCaptionOne.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // A touch anywhere in the scroll area opens the keyboard for its text field.
                    // Only the first touch-down is consumed.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN){
                        showSoftKeyBoard(txtCaptionOne, true);
                        return true;
                    }else {
                        return false;
                    }
                }
            });

            scrollViewCaptionTwo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN){
                        showSoftKeyBoard(txtCaptionTwo, true);
                        return true;
                    }else {
                        return false;
                    }
                }
            });

            // The two labels work as tabs. Each click shows one caption pane and hides the other.
            lblCaptionOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(animScale);

                    lblCaptionOne.setBackgroundResource(StaticMembers.activeBackground);
                    lblCaptionOne.setTextAppearance(getActivity(), StaticMembers.activeFontStyle);
                    LinearOrigin.setVisibility(View.VISIBLE);

                    lblCaptionTwo.setBackgroundResource(StaticMembers.inactiveBackground);
                    lblCaptionTwo.setTextAppearance(getActivity(), StaticMembers.inactiveFontStyle);
                    LinearTranslation.setVisibility(View.GONE);
                }
            });

            lblCaptionTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(animScale);

                    lblCaptionTwo.setBackgroundResource(StaticMembers.activeBackground);
                    lblCaptionTwo.setTextAppearance(getActivity(), StaticMembers.activeFontStyle);
                    LinearTranslation.setVisibility(View.VISIBLE);

                    lblCaptionOne.setBackgroundResource(StaticMembers.inactiveBackground);
                    lblCaptionOne.setTextAppearance(getActivity(), StaticMembers.inactiveFontStyle);
                    LinearOrigin.setVisibility(View.GONE);
                }
            });

            imgAddWordsNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(animAlpha);

                    mwd.setDismiss();
                    imgAddWords.callOnClick();
                }
            });

            // The row is looked up by the cell's orderIndex, which must be a valid index into
            // CaptionRowList. ori and tran keep the values from before the edit, for comparison on
            // save.
            final CaptionBaseAdapter.CaptionRow row = CaptionRowList.get(sb.orderIndex);
            final String ori = row.Origin;
            final String tran = row.Tran;

            mwd.setNegativeButton(getString(R.string.m_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showSoftKeyBoard(txtCaptionOne, false);
                    mwd.setDismiss();
                }
            });

            mwd.setPositiveButton(getString(R.string.m_save), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {


                    String strOrigin    = txtCaptionOne.getText().toString();
                    String strTran      = txtCaptionTwo.getText().toString();

                    // Both sides are trimmed, and null counts as empty. Changes to whitespace
                    // alone therefore do not count as an edit, and nothing is written or marked
                    // for saving.
                    String _ori     = (ori == null)?"":ori.trim();
                    String _tran    = (tran == null)?"":tran.trim();

                    String newOri   = (strOrigin == null)?"":strOrigin.trim();
                    String newTran  = (strTran == null)?"":strTran.trim();
                    if (!newOri.equals(_ori) ||
                            !newTran.equals(_tran)){
                        // An existing Caption element is updated in place. Otherwise a new one is
                        // appended to the cell's element.
                        Node elementCaption = xmlFileInterval.getOneNode("Caption", sb.element);
                        if (elementCaption != null) {  // 기존의 Element 값을 수정
                            Element editElement = (Element)elementCaption;
                            xmlFileInterval.setValue(editElement, "Ori", newOri, false);
                            xmlFileInterval.setValue(editElement, "Tran", newTran, false);
                        }else{  // 기존의 element 자체가 없는 경우. 추가.
                            Element newCaption = xmlFileInterval.makeOneParentTwoChildren("Caption", "Ori", newOri, "Tran", newTran);
                            sb.element.appendChild(newCaption);
                        }

                        CaptionBaseAdapter.CaptionRow editRow = CaptionRowList.get(sb.orderIndex);
                        editRow.Origin = newOri;
                        editRow.Tran = newTran;

                        captionBaseAdapter.notifyDataSetChanged();
                        // Words are merged again after the caption text changes. oldRightSbtn is
                        // then cleared.
                        mergeWords(sb);
                        sb.oldRightSbtn = null;

                        showSaveButton();

                        if (screenStatus == ScreenStatus.MEDIA) {
                            // 캡션 대신에 단어 보는 버튼을 표시해야 할 경우 표시해 줌.
                            if (currentSbtn != null) {

                                // Resetting the index to -1 makes showSubtitleOrWords redraw the
                                // current cell instead of treating it as already shown.
                                captionOrWordShowSbtnOrderIndex = -1;
                                showSubtitleOrWords(currentSbtn);
                            }
                        }
                        // The cell counts as having a caption if either the original or the
                        // translation is non-empty after trimming.
                        if (VideoDuration.isNullOrEmpty(newOri) && (VideoDuration.isNullOrEmpty(newTran))) {
                            sb.isHasCaption = false;
                        }else {
                            sb.isHasCaption = true;
                        }
                    }

                    showSoftKeyBoard(txtCaptionOne, false);
                    mwd.setDismiss();
                }
            });

            txtCaptionOne.setText(ori);
            // The translation field is filled through VideoDuration.htmlColor, while the original
            // is shown as it is.
            txtCaptionTwo.setText(VideoDuration.htmlColor(tran));

            // In the Books app, an unpaid side has its label and pane hidden.
            if (StaticMembers.currentApp == CurrentApp.Books) {
                if (!isPaid_origin) {
                    lbl1st.setVisibility(View.GONE);
                    LinearOrigin.setVisibility(View.GONE);
                }

                if (!isPaid_trans) {
                    lbl2nd.setVisibility(View.GONE);
                    LinearTranslation.setVisibility(View.GONE);
                }
            }

            // The title shows the cell number counted from 1, so orderIndex 0 appears as 1.
            txtTitle.setText(String.format(getString(R.string.button_caption), String.valueOf(sb.orderIndex+1)));
            mwd.showDialog();
        }
    }

    // caption
    public SubtitleProcessingTask subsFetchTask;
    public ListView listViewSubtitle;
    public TextView subtitleText;
    public SubtitleType subtitleType;

    // sub fragment
    public PageSlidingTabStripFragment pstsf;

    //absolute layout
    public FrameLayout frameLayoutCaptionPosition;
    public LinearLayout linearFontSize;
    public ImageButton imgSaveButtons;
    public View rootView;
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
                md.ab.setNegativeButton(R.string.m_cancel, new ChildButtonMoveCancelListener(this, md));
                md.ab.setPositiveButton(R.string.answer_yes, new ChildButtonMoveConfirmListener(this, sbB, md));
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
        releaseSubtitleProcess();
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
            AbstractMediaPlayer tmp = mpc;
            if (tmp.isMediaFileLoaded) {
                // Remembers whether playback was running so it can be resumed after the pause.
                tmp.isPlayingOnPause = tmp.isPlaying();
                tmp.getCurPosition();
            }
        }
    }
    public TextView lblAll;
    public TextView lblCaptionOnOff;
    public TextView lblOrigin;
    public TextView lblTrans;
    //End Views

    public JSONObject videoInfo;
    public String youTubeDirFullPath;
    // YouTube video of the screen and its options button (TubeMediaPlayer reads both).
    public String videoId;
    public ImageButton options_button;
    public Handler subtitleDisplayHandler;

    public int cur_caption = -1;    // 0 for 1st caption, 1 for 2nd caption, 2 for both
    public boolean isCaptionOn = true;
    public int clickedRowIndex = -1;

    public boolean isSyncStatus = false;
    public Button btnTempLeftOrRightForSplit = null;

    public boolean isUseYouTubeSubtitle = false;
    public boolean isOnceNotShowPopup = true;
    public Runnable subtitleProcessesor = new Runnable() {
        @Override
        public void run() {
        }
    };

    //Media Player Listener Impl


    @Override
    public void onPlayerStatusChanged(PlayerStatus status) {


        // RESET resets everything tied to the previously loaded part: subtitle display, word list,
        // list selection, and the merge, split and sync controls.
        switch (status) {
            case RESET:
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
            // Once playback resumes, this fragment takes over as the single active player before
            // subtitles resume.
            case RESUME:
                //Resume subtitle if currently paused
                pauseOhterPlayers();
                resumeSubtitleProcess();

                chkButtons();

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

            case PART_PLAY_FINISHED: {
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

        mpc.seekTo((long)(curPosition - startPoint_origin));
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
        mpc.seekTo((long)(curPosition - startPoint_origin));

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
        mpc.seekTo((long)(curPosition - startPoint_origin));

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


    public String curMediaFileFullPath = null;

    // views
    public Button btnScaleScreen;
    public FrameLayout frameLayoutListViewWords;
    public ImageButton imgDeleteWord;
    public ImageButton imgEditScript;
    public ImageButton imgSubtitleOn;
    public TextView lblCaptionA;
    public TextView lblCaptionAB;
    public TextView lblCaptionB;
    public TextView lblDpNoWord;
    public TextView lblTimeDifference;
    public ListView listViewWords;
    public ImageView albumPicture;

    // for etc
    public boolean isButtonSplitStatus = false;

    public boolean isVideo = false;
    public boolean isAudio = false;
    public Bitmap bMapAlbum;
    public int bmpImageWidth;
    public int bmpImageHeight;


    // Control Method //////////////////////////////////////////////////////////////

    // set some properties and values after selecting button //
    public void setAfterButtonsMade(XmlFileHistory xmlFileHistory) {
        // This runs first because it sets isVideo, and the FileType chosen below depends on that
        // value.
        if (mpc != null) setAfterMediaLoaded();
        VideoDuration.setButtonEnabled(true, imgSubtitleOn);

        setCaptionOn(true, false);
        if (screenStatus != ScreenStatus.MEDIA) {
            switchToOne(true, false, false);
        }

        if(xmlFileHistory != null) {
            String fileType = xmlFileHistory.fileType;
            // FileType is written only when the history has none yet, so an existing value is
            // never overwritten.
            if (fileType == null || fileType.isEmpty()) {
                // "a" marks audio and "v" marks video. That is the value stored under FileType.
                String mediaNewType = "a";
                if (isVideo) mediaNewType = "v";

                String curMediaFileFullPathTemp = curMediaFileFullPath;
                Element curElementFileHistory = xmlFileHistory.curElementFileHistory;

                // If a current history element is known, it is updated directly. Otherwise the
                // matching FileHistory entry is looked up by file name and path.
                if (curElementFileHistory != null) {
                    xmlFileHistory.setValue(curElementFileHistory, "FileType", mediaNewType, true);
                    xmlFileHistory.saveAsXml();
                } else {
                    // load the file history doc, or create its root if there is none
                    if (xmlFileHistory.docFileHistory == null) {
                        try {
                            xmlFileHistory.loadFileHistory(xmlFileHistory.fileHistoryNameFullPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // This is checked again after the load attempt, because loading can fail or
                    // leave no document. In that case an empty root is created so the lookup below
                    // has something to search.
                    if (xmlFileHistory.docFileHistory == null) {
                        xmlFileHistory.setDocFileHistoryRoot();
                    }

                    Node curNewSiblingElementToBeReturned = null;
                    if (xmlFileHistory.docFileHistory != null) {
                        // This splits the full path at the last separator, so "/music/a/song.mp3"
                        // gives path "/music/a" and name "song.mp3". The path must contain a
                        // separator, or the substring bounds throw.
                        String tempPath = curMediaFileFullPathTemp.substring(0, curMediaFileFullPathTemp.lastIndexOf(File.separator));
                        xmlFileHistory.fileName = curMediaFileFullPathTemp.substring(curMediaFileFullPathTemp.lastIndexOf(File.separator) + 1);
                        // An entry matches only when both FileName and FilePath are equal. A file
                        // with the same name in another folder is a different entry.
                        String xPathQuery = "/dsInterviews/FileHistory[FileName=\"" + xmlFileHistory.fileName + "\" and FilePath=\"" + tempPath + "\"]";
                        curNewSiblingElementToBeReturned = xmlFileHistory.getOneNode(xPathQuery, xmlFileHistory.docFileHistory.getDocumentElement());
                    }

                    // If no entry matches, nothing is written or saved.
                    if (curNewSiblingElementToBeReturned != null) {
                        xmlFileHistory.setValue((Element) curNewSiblingElementToBeReturned, "FileType", mediaNewType, true);
                        xmlFileHistory.saveAsXml();
                    }
                }
            }
        }

        showOrHideWordsPart();
    }

    public void setAfterMediaLoaded() {
        AbstractMediaPlayer player = mpc;
        // A null player throws NullPointerException before any view is touched.
        if (player == null) {
            throw new NullPointerException();
        }

        // check video or audio for surfaceview
        isVideo = false;
        isAudio = false;

        // the tube player always plays on the video surface
        boolean hasVideo = true;
        if (hasVideo) {
            isVideo = true;
            albumPicture.setVisibility(View.GONE);
            mpc.video_surface_frame.setVisibility(View.VISIBLE);
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.bringToFront();
        } else {
            isAudio = true;
            player.video_surface_frame.setVisibility(View.INVISIBLE);
        }

        String curMediaFileFullPathTemp = curMediaFileFullPath;

        // if audio file, set image on the album picture
        bMapAlbum = null;
        bmpImageWidth = 0;
        bmpImageHeight = 0;
        if (isAudio && curMediaFileFullPathTemp != null) {
            try {
                MediaMetadataRetriever mData = new MediaMetadataRetriever();
                mData.setDataSource(curMediaFileFullPathTemp);
                byte[] albumArt = mData.getEmbeddedPicture();
                if (albumArt != null) {
                    bMapAlbum = BitmapFactory.decodeByteArray(albumArt, 0, albumArt.length);

                    bmpImageWidth = bMapAlbum.getWidth();
                    bmpImageHeight = bMapAlbum.getHeight();

                    albumPicture.setImageBitmap(bMapAlbum);
                    albumPicture.setVisibility(View.VISIBLE);

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    albumPicture.setLayoutParams(lp);
                    albumPicture.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    albumPicture.setAdjustViewBounds(true);
                } else {
                    // set image to album cover and set it center
                    bMapAlbum = BitmapFactory.decodeResource(getResources(), R.drawable.music_icon_white2);

                    bmpImageWidth = bMapAlbum.getWidth();
                    bmpImageHeight = bMapAlbum.getHeight();

                    albumPicture.setImageBitmap(bMapAlbum);

                    // The fallback icon keeps the existing layout params, resized to the icon's
                    // own pixel size and centered. Embedded album art instead fills the frame and
                    // is scaled to fit.
                    FrameLayout.LayoutParams layParams = (FrameLayout.LayoutParams) albumPicture.getLayoutParams();
                    layParams.width = bmpImageWidth;
                    layParams.height = bmpImageHeight;
                    layParams.gravity = Gravity.CENTER;

                    albumPicture.setLayoutParams(layParams);
                    albumPicture.setVisibility(View.VISIBLE);
                    albumPicture.bringToFront();
                }
                // The chosen cover is also shared through StaticMembers so other screens can use
                // it.
                StaticMembers.bitmapCover = bMapAlbum;
            } catch (Exception e) {
                VideoDuration.showCommonPopup(getActivity(), null, getActivity().getString(R.string.notice_abnormal_file_error), false, new FinishActivityClickListener(this));
            }
        } else StaticMembers.bitmapCover = null;

        if (hasVideo) {
            setEnableMediaButton(btnScaleScreen);
            // Video never keeps a shared cover, even if one was set above.
            StaticMembers.bitmapCover = null;
        } else btnScaleScreen.setVisibility(View.INVISIBLE);
    }

    /**
     * When isAutoPause is true, currentSbtn must be non-null. Only the false branch checks for
     * null.
     */
    public void setAutoPause(boolean isAutoPause) {
        if (isAutoPause) {
            currentSbtn.isTimeDifferenceEnd = true;
            setShowTimeDifference(true);
            lblTimeDifference.setText("  " + getString(R.string.auto_pause) + "  ");
        } else if (currentSbtn != null && currentSbtn.isTimeDifferenceEnd) {
            setShowTimeDifference(false);
        }
    }

    public void setButtonSplitStatus(boolean isMoving) {
        isButtonSplitStatus = isMoving;
        // The split flag is mirrored into the player so both sides agree while a button is being
        // moved.
        mpc.isButtonSplitStatus = isMoving;
    }

    public void setCaptionOff(boolean isOff) {
        if (isOff) {
            lblCaptionOnOff.setTextAppearance(getActivity(), R.style.btnFontRed2);
            lblCaptionOnOff.setBackgroundResource(R.drawable.btn_backgroud_new_transparent_white);

            // This only acts on a state change, so repeated "off" calls do not pause again or show
            // another toast.
            if (isCaptionOn) {
                pauseSubtitleProcess();
                subtitleText.setVisibility(View.INVISIBLE);
                setCaptionOn(false, true);
            }
        } else {
            if (!isCaptionOn) {
                // Subtitle processing resumes only while playback is running. A paused player
                // leaves it paused until playback resumes.
                if (mpc != null && mpc.isPlaying()) resumeSubtitleProcess();

                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.bringToFront();
                setCaptionOn(true, true);
            }

            lblCaptionOnOff.setTextAppearance(getActivity(), R.style.btnFontGray);
            lblCaptionOnOff.setBackgroundResource(R.drawable.btn_backgroud_new_transparent_grey);
        }
    }

    /**
     * isTransSubtitle controls only the toast. The state and icon change either way.
     */
    public void setCaptionOn(boolean isCaptionOn2, boolean isTransSubtitle) {
        if (isCaptionOn2) {
            isCaptionOn = true;
            imgSubtitleOn.setImageResource(R.drawable.right_subtitle_off2);

            if (isTransSubtitle) StaticMembers.showToastCenter(getActivity().getApplication(), getString(R.string.notice_caption_on), Toast.LENGTH_SHORT);
        } else {
            isCaptionOn = false;
            imgSubtitleOn.setImageResource(R.drawable.right_subtitle_on2);

            if (isTransSubtitle) StaticMembers.showToastCenter(getActivity().getApplication(), getString(R.string.notice_caption_off), Toast.LENGTH_SHORT);
        }
    }

    /**
     * A caption code stored in videoInfo wins over the argument. For example, "2nd" in videoInfo
     * gives cur_caption 1 and returns "2nd" whatever value is passed in.
     */
    public String setCurCaption(int cur_caption) {
        String curCaptionCode = videoInfo != null ? videoInfo.optString("curCaptionCode", null) : null;

        this.cur_caption = -1;
        if (videoInfo != null && curCaptionCode != null) {
            int tryParsedcurSubtitleCaptionEnum2 = -1;
            switch (curCaptionCode) {
                case "1st":
                    tryParsedcurSubtitleCaptionEnum2 = 0;
                    break;
                case "2nd":
                    tryParsedcurSubtitleCaptionEnum2 = 1;
                    break;
                case "All":
                    tryParsedcurSubtitleCaptionEnum2 = 2;
                    break;
                case "Off":
                    tryParsedcurSubtitleCaptionEnum2 = 3;
                    break;
                default:
                    break;
            }

            switch (tryParsedcurSubtitleCaptionEnum2) {
                case 0:
                    this.cur_caption = 0;
                    break;
                case 1:
                    this.cur_caption = 1;
                    break;
                case 2:
                    this.cur_caption = 2;
                    break;
                case 3:
                    this.cur_caption = 3;
                    break;
            }
        }

        // The argument is used only when videoInfo has no recognised code. Values 0 to 3 map to
        // "1st", "2nd", "All" and "Off", and anything else, such as 5, becomes 3 and "Off".
        if (this.cur_caption == -1) {
            this.cur_caption = cur_caption;
            switch (cur_caption) {
                case 0:
                    curCaptionCode = "1st";
                    break;
                case 1:
                    curCaptionCode = "2nd";
                    break;
                case 2:
                    curCaptionCode = "All";
                    break;
                case 3:
                    curCaptionCode = "Off";
                    break;
                default:
                    this.cur_caption = 3; // default off
                    curCaptionCode = "Off";
                    break;
            }
        }

        return curCaptionCode;
    }


    public void setEnableCaptionAndWordButton(boolean isEnable) {
        boolean enable = false;

        if (isEnable) {
            SpecialButton curSbtn = getTotalCurSbtn();
            // The script and add-word buttons are enabled only for a selected button with no
            // oldRightSbtn.
            if (curSbtn != null && curSbtn.oldRightSbtn == null) enable = true;
        }

        VideoDuration.setButtonEnabled(enable, imgEditScript);
        VideoDuration.setButtonEnabled(enable, imgAddWords);
    }

    public void setEnableCaptionBtn(boolean is1st, boolean is2nd){
        lblCaptionA.setVisibility(View.VISIBLE);
        lblCaptionB.setVisibility(View.VISIBLE);

        VideoDuration.setButtonEnabled(is1st, lblCaptionA);
        VideoDuration.setButtonEnabled(is2nd, lblCaptionB);

        // When neither caption is available, the A and AB labels replace the A and B pair.
        if (!is1st && !is2nd) {
            lblCaptionB.setVisibility(View.GONE);
            lblCaptionAB.setVisibility(View.VISIBLE);
        } else {
            lblCaptionAB.setVisibility(View.GONE);
        }
    }

    public void setEnableListWords() {
        // This does nothing unless the word list frame is on screen. WordMeanRowList must be
        // non-null here.
        if (frameLayoutListViewWords.isShown()) {
            if (WordMeanRowList.size() > 0) {
                lblDpNoWord.setVisibility(View.INVISIBLE);
                listViewWords.setBackgroundResource(R.drawable.text_layout_bg);
                setEnableMediaButton(listViewWords);

                // if user clicked sbtn, transparent delete button (reduce visual effect)
                SpecialButton curSbtn = getTotalCurSbtn();
                if (curSbtn != null && curSbtn.oldRightSbtn == null) VideoDuration.setButtonEnabled(false, imgDeleteWord);
                else imgDeleteWord.setVisibility(View.INVISIBLE);
            } else {
                listViewWords.setVisibility(View.INVISIBLE);
                frameLayoutListViewWords.setBackgroundColor(Color.parseColor("#808080"));

                String strNoWord = null;
                if (currentSbtn != null) {
                    if (currentSbtn.isGroup == false) {
                        // orderIndex is zero-based, so the message shows one-based numbers. For
                        // example, a child at index 1 of a group at index 2 reads "3.2".
                        strNoWord = String.format(getString(R.string.no_word_in_button), String.valueOf((currentSbtn.orderIndex + 1)));
                    } else if (currentSbtn.curSbtnChild != null) {
                        strNoWord = String.format(getString(R.string.no_word_in_child_button), String.valueOf((currentSbtn.orderIndex + 1)) + "." + String.valueOf((currentSbtn.curSbtnChild.orderIndex + 1)));
                    }
                } else strNoWord = getString(R.string.ready_to_play);

                lblDpNoWord.setText(strNoWord);
                lblDpNoWord.setVisibility(View.VISIBLE);
                imgDeleteWord.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Null views are ignored, so callers can pass an optional view.
     */
    public void setEnableMediaButton(View buttonOrList) {
        if(buttonOrList != null) VideoDuration.setButtonEnabled(true, buttonOrList);
    }

    public TextView lblMedia, lblScript, lblWords, lblCaptionKind, lblFileErrMsg;

    public Button btnStopButton;
    public LinearLayout linearVideoScreen, linearFileErrMsg;
    public LinearLayout linearChildButtonsParent;
    public TextView lblStartTimeField, lblEndTimeField;
    public ImageButton imgMaxDybtnCnt, imgDybtnBackward, imgRewindButton, imgPlayButton, imgRepeatButton, imgForwardButton;
    public ImageButton imgCopyFromMedia, imgCopyFromQuestion, imgDybtnForward, imgScreen;
    public ImageButton imgWord, imgSelectSubtitle;
    public ImageButton imgCaptionList;
    public SyncCaptions syncCaptions;
    public boolean isFileExists = false;
    public String loadingMediaFileFullPath = null;
    public boolean isNotNormalFile = false;


    public void setEnableMediaButtons(boolean isEnable) {
        if (isEnable) {
            linearFileErrMsg.setVisibility(View.GONE);
            //활성화
            if (lblSub != null) {
                setEnableMediaButton(lblSub);
            }
            setEnableMediaButton(lblMedia);
            setEnableMediaButton(lblScript);
            setEnableMediaButton(lblWords);


            if (StaticMembers.isWithYouTube || StaticMembers.isTube) {
                setEnableMediaButton(imgScreen);
                setEnableMediaButton(imgCaptionList);
                setEnableMediaButton(imgWord);
                setEnableMediaButton(imgSelectSubtitle);
            }

            // If no screen has been chosen yet, default to the media screen so the ordinal switch
            // below has a value to work with.
            if (screenStatus == null) {
                switchToOne(true, false, false);
            }

            //활성화만 시킨 위 4개 버튼에 대해서 선택된 버튼이 있으면, buttonOnOff 처리를 하고
            //선택안된 꺼는 버튼을 누를 수 있게 처리
            boolean isMediaOn = false;
            boolean isScriptOn = false;
            boolean isWordsOn = false;
            // screenStatus 순서: 0=media, 1=script, 2=words
            switch (screenStatus.ordinal()) {
                case 0: {
                    //비디오 화면 기준으로 설정
                    linearVideoScreen.setVisibility(View.VISIBLE);
                    isMediaOn = true;
                }
                break;
                case 1: {
                    //일단 script를 보여주는 종전 radio style 처리
                    listViewSubtitle.setBackgroundResource(R.drawable.text_layout_bg);
                    listViewSubtitle.setVisibility(View.VISIBLE);
                    isScriptOn = true;
                }

                break;
                case 2: {
                    frameLayoutListViewWords.setVisibility(View.VISIBLE);
                    setEnableListWords();
                    isWordsOn = true;
                }
                break;
            }

            //선택된 화면의 버튼은 active 스타일, 나머지는 inactive 스타일
            if (isMediaOn) {
                lblMedia.setBackgroundResource(StaticMembers.activeBackground);
                lblMedia.setTextAppearance(getActivity(), StaticMembers.activeFontStyle);
                // The scale button only applies to video; for audio it is hidden but keeps its
                // layout space.
                if (isVideo) {
                    setEnableMediaButton(btnScaleScreen);
                } else {
                    btnScaleScreen.setVisibility(View.INVISIBLE);
                }
            } else {
                lblMedia.setBackgroundResource(StaticMembers.inactiveBackground);
                lblMedia.setTextAppearance(getActivity(), StaticMembers.inactiveFontStyle);
            }
            if (isScriptOn) {
                lblScript.setBackgroundResource(StaticMembers.activeBackground);
                lblScript.setTextAppearance(getActivity(), StaticMembers.activeFontStyle);
            } else {
                lblScript.setBackgroundResource(StaticMembers.inactiveBackground);
                lblScript.setTextAppearance(getActivity(), StaticMembers.inactiveFontStyle);
            }
            // The Books app leaves the words label style untouched.
            if (StaticMembers.currentApp != CurrentApp.Books) {
                if (isWordsOn) {
                    lblWords.setBackgroundResource(StaticMembers.activeBackground);
                    lblWords.setTextAppearance(getActivity(), StaticMembers.activeFontStyle);
                } else {
                    lblWords.setBackgroundResource(StaticMembers.inactiveBackground);
                    lblWords.setTextAppearance(getActivity(), StaticMembers.inactiveFontStyle);
                }
            }

            setEnableMediaButton(imgMaxDybtnCnt);          //sub 1
            setEnableMediaButton(imgDybtnBackward);        //sub 2
            setEnableMediaButton(imgMergeLeft);            //sub 3
            setEnableMediaButton(imgSplitButton);          //sub 4
            setEnableMediaButton(imgMergeRight);            //sub 5
            setEnableMediaButton(lblSync);               //sub 6
            setEnableMediaButton(imgAB);                   //sub 7

            setEnableCaptionBtn(true);
            setEnableMediaButton(imgDybtnForward);              //sub 9
            setEnableMediaButton(imgRewindButton);         //sub 10
            setEnableMediaButton(btnStopButton);           //sub 11
            setEnableMediaButton(imgPlayButton);
            setEnableMediaButton(imgRepeatButton);
            setEnableMediaButton(imgForwardButton);


            setMediaCopyButtons(true, true);


            setEnableMediaButton(lblOrigin);
            setEnableMediaButton(lblTrans);
            // In the Books app the combined caption label and script editing are offered only when
            // both original and translation are paid; otherwise the combined label is hidden
            // entirely.
            if (StaticMembers.currentApp==CurrentApp.Books) {
                if (isPaid_origin && isPaid_trans) {
                    setEnableMediaButton(lblAll);
                    VideoDuration.setButtonEnabled(true, imgEditScript);
                } else {
                    lblAll.setVisibility(View.GONE);
                    VideoDuration.setButtonEnabled(false, imgEditScript);
                }
            } else {
                setEnableMediaButton(lblAll);
            }



            //대본버튼들
            //Common code for Script Screen button control 02
            setEnableMediaButton(lblCaptionOnOff);
            // With captions off the original, translation and combined labels stay disabled even
            // though they were just enabled above.
            if (!isCaptionOn) {
                VideoDuration.setButtonEnabled(false, lblOrigin);
                VideoDuration.setButtonEnabled(false, lblTrans);
                VideoDuration.setButtonEnabled(false, lblAll);
            }

            initAbMode();

            setEnableMediaButton(lblCaptionKind);

        } else {
            // Without media no sub button may stay selected.
            currentSbtn=null;
            //모든 버튼 비활성 시킴
            //비활성

            if (lblSub != null) {
                setUnableCtl(lblSub);
            }
            setUnableCtl(lblMedia);
            setUnableCtl(lblScript);
            setUnableCtl(lblWords);

            if (StaticMembers.isWithYouTube || StaticMembers.isTube) {
                setUnableCtl(imgScreen);
                setUnableCtl(imgCaptionList);
                setUnableCtl(imgWord);
                setUnableCtl(imgSelectSubtitle);
            }


            imgDeleteWord.setVisibility(View.INVISIBLE);

            VideoDuration.setButtonEnabled(true,linearFileErrMsg);
            lblFileErrMsg.setText("No Media File");

            linearVideoScreen.setVisibility(View.GONE);
            listViewSubtitle.setVisibility(View.GONE);
            frameLayoutListViewWords.setVisibility(View.GONE);


            //버튼 리스트 뷰
            llBtns.removeAllViews();
            Button noButton = new Button(getActivity());
            noButton.setText("");
            // Zero width with weight 1 makes the placeholder fill the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            noButton.setLayoutParams(params);

            setUnableCtl(noButton);
            llBtns.addView(noButton);

            String noDataMsg="";
            clearPartTime();
            lblStartTimeField.setText(noDataMsg);
            lblEndTimeField.setText(noDataMsg);
            seekbar.setProgress(0);
            seekbar.setEnabled(false);

            setUnableCtl(imgMaxDybtnCnt);          //sub 1
            setUnableCtl(imgDybtnBackward);        //sub 2
            setUnableCtl(imgMergeLeft);            //sub 3
            setUnableCtl(imgSplitButton);          //sub 4
            setUnableCtl(imgMergeRight);            //sub 5
            setUnableCtl(lblSync);               //sub 6
            setUnableCtl(imgAB);                   //sub 7

            setEnableCaptionBtn(false);
            setUnableCtl(imgDybtnForward);              //sub 9
            setUnableCtl(imgRewindButton);         //sub 10
            setUnableCtl(btnStopButton);           //sub 11

            setUnableCtl(imgPlayButton);
            setUnableCtl(imgRepeatButton);
            setUnableCtl(imgForwardButton);


            //대본영역 버튼들
            //일단 caption 목록을 초기화
            if (CaptionRowList != null && CaptionRowList.size() > 0) {
                initCaptionList();
                captionBaseAdapter.notifyDataSetChanged();
            }
            // With no media the copy-from-media button stays available while copy-from-question is
            // disabled.
            setMediaCopyButtons(true, false);
            setUnableCtl(btnCaptionKind);

            if (isVideo) {
                setUnableCtl(btnScaleScreen);
            } else {
                btnScaleScreen.setVisibility(View.INVISIBLE);
            }

            setUnableCtl(lblOrigin);
            setUnableCtl(lblTrans);
            if (StaticMembers.currentApp==CurrentApp.Books) {
                if (isPaid_origin && isPaid_trans) {
                    setUnableCtl(lblAll);

                } else {
                    lblAll.setVisibility(View.GONE);

                }
            }else{
                setUnableCtl(lblAll);
            }
            setUnableCtl(lblCaptionOnOff);
            setUnableCtl(lblCaptionKind);
        }

        // Both branches end with the caption/word, subtitle-on and save buttons disabled; a sub
        // button click enables caption/word again for non-group buttons.
        setEnableCaptionAndWordButton(false);
        VideoDuration.setButtonEnabled(false,imgSubtitleOn);

        VideoDuration.setButtonEnabled(false, imgSaveButtons);

    }


    public void setEnablebtnSplitButton(boolean isCanbeDividedBtn) {
        // Outside the DefaultButtons layout neither the split button nor isCanbeDividedButton is
        // touched.
        if (subtitleStatus == SubtitleStatus.DefaultButtons) {
            //모양이 default일 경우 split 버튼이 가능함
            //입력하려는 값이 false일 경우에는 무조건 false
            if (currentSbtn != null) {

                // A button whose start or end has been time-adjusted can never be split,
                // regardless of the value passed in.
                if (currentSbtn.isTimeDifferenceStart || currentSbtn.isTimeDifferenceEnd)
                    isCanbeDividedBtn = false;
            }
            isCanbeDividedButton = isCanbeDividedBtn;
            VideoDuration.setButtonEnabled(isCanbeDividedButton,imgSplitButton);
        }
    }


    /**
     * currentSbtn이 가리키는 서브버튼에 현재의 상태들을 이전으로 처리
     */
    public void setInitPrevSbtn(boolean isSettingNull) {
        // Without a selected button or a player there is nothing to reset; the method then leaves
        // currentSbtn as it is even when isSettingNull is true.
        if (currentSbtn == null || mpc == null) {
            return;
        }


        //on,off관련 변수를 false로 설정
        currentSbtn.isClicked = false;

        currentSbtn.setOnPlayingStarted(false);
        currentSbtn.isSpecificChildInterval = false;
        currentSbtn.isTimeDifferenceStart = false;
        currentSbtn.isTimeDifferenceEnd = false;//on/off 관련 다 초기화

        VideoDuration.changeButtonStyle(getActivity(), currentSbtn, ButtonType.NORMAL, StaticMembers.groupButtonTextSize);

        //버튼의 Group인지 아닌지
        if(currentSbtn.isGroup){
            currentSbtn.setInitPrevChildSbtn(true);
            mpc.isChildButtonPlayOfGroupButton = false;
            lblPartNumChild.setText("");
            lblPartNumChild.setBackgroundResource(0);
            lblPartTimeChild.setText("");
            lblPartTimeTotalChild.setText("");
        }

        // Callers that go on to select another button pass true so currentSbtn does not keep
        // pointing at the reset one.
        if (isSettingNull) {
            currentSbtn = null;
        }
    }

    public void setInitStatus() {

        // Pause and auto-save happen before any state is cleared, so the save still sees the
        // current buttons.
        pauseMediaPlayer();
        saveButtonsOnAutoSave();//자동 저장하기


        //word 정보를 바꾸거나, mediaPlayer을 초기화하거나, button구성을 바꾸거나 할때 필요한 초기 작업
        captionOrWordShowSbtnOrderIndex = -1;
        //word 정보초기화
        WordMeanRowList.clear();
        wordsBaseAdapter.notifyDataSetChanged();

        clickedRowIndex = -1;
        if (llBtns != null) {
            llBtns.removeAllViews();
        }
        currentSbtn = null;
        subtitleText.setText("");
        initAbMode();
        startPoint_origin = 0;
        endPoint_origin = 0;

        isFileExists = false;
        loadingMediaFileFullPath = null;
        isNotNormalFile = false;
        clearPartTime();


        //대본표시 설정, media 화면 설정
        if(StaticMembers.currentApp==CurrentApp.Books){
            //원문, 번역 처리
            if(isPaid_origin){
                selectCaption(true,false,false);
            }else if(isPaid_trans){
                selectCaption(false, true,false);
            }
        }else{
            selectCaption(true,false,false);
        }



        // Return to the media screen only when the video area is not already showing.
        if(!linearVideoScreen.isShown()){
            switchToOne(true,false,false);
        }

        linearChildButtonsParent.setVisibility(View.GONE);
    }


    /**
     * media, question 복사 관련 버튼 보기/숨기기
     */
    public void setMediaCopyButtons(boolean qInterviewEnable, boolean qValEnable) {
        //MediaPlayerScreenFragment가 아닐 때만 처리
        if (! (this instanceof MediaPlayerScreenFragment)) {
            VideoDuration.setButtonEnabled( qInterviewEnable,imgCopyFromMedia);
            VideoDuration.setButtonEnabled(qValEnable,imgCopyFromQuestion);
        }
    }


    /**
     * 서브 버튼 이벤트
     *
     * @param sbtn 클릭 이벤트를 연결할 버튼
     */
    public void setPartBtnEvent(final SpecialButton sbtn) {//parameter로는 버튼을 받아와야 함.

        // A null button gets no listener and is silently ignored.
        if (sbtn != null) {
            sbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {


                        //1. 현재 클릭된 sbtn 기준으로 전의 자료들은 무조건 초기화 함
                        //2. 현재의 서브 버튼을 false run할 준비를 함
                        setInitPrevSbtn(true);


                        SpecialButton clickedBtn = (SpecialButton) view;


                        VideoDuration.changeButtonStyle(getActivity(),clickedBtn, ButtonType.CLICKED, StaticMembers.groupButtonTextSize);

                        clickedBtn.isClicked = true;
                        clickedBtn.setOnPlayingStarted(true);
                        // currentSbtn is set before the caption/word and merge-button checks
                        // below, because they read it.
                        currentSbtn = clickedBtn;

                        //change button when clicked
                        changeButtonStyle(lblPartNum, ButtonType.CLICKED);


                        if (subtitleStatus == SubtitleStatus.DefaultButtons) {
                            //자식 내부 버튼이 아닌,
                            if (! currentSbtn.isGroup) {
                                setEnableCaptionAndWordButton(true);
                            } else {
                                setEnableCaptionAndWordButton(false);
                            }
                        }
                        /*
                         * 슬라이드 양쪽 합치기 버튼 제어
                         * */
                        chkLeftRightMergeButton();


                        if(isSyncStatus){
                            // In sync mode the last child of llBtns is passed as the second
                            // button, so every child of llBtns must be a SpecialButton or this
                            // cast throws, which the catch below only prints.
                            SpecialButton foreSbtn = (SpecialButton)llBtns.getChildAt(llBtns.getChildCount()-1);
                            syncCaptions.setSyncStartButton(currentSbtn, foreSbtn);
                         }


                        // Any exception from the click handling is printed and swallowed, leaving
                        // whatever state was already changed in place.
                        playPart(clickedBtn, clickedBtn.isClickFromButton);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Despite the name, small hides the seek bar while keeping its space rather than resizing the
     * thumb.
     */
    public void setThumbSamall(boolean isSmall) {
        if (isSmall) {
            seekbar.setVisibility(View.INVISIBLE);
        } else {
            seekbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 컨트롤 하나 비활성
     *
     * @param control 비활성화할 컨트롤
     */
    public void setUnableCtl(View control) {
        // Null controls are skipped, so optional views can be passed without a check.
        if (control != null) {
            VideoDuration.setButtonEnabled(false, control);
        }
    }
    public View.OnClickListener ScriptMedia;
    public Button btnCancelBeforeSplit;
    public Button btnConfirmBeforeSplit;
    public Button btnDecrease;
    public Button btnDecreaseSeconds;
    public Button btnFileExplorer;
    public Button btnIncrease;
    public Button btnIncreaseSeconds;
    public Button btnLeft;
    public Button btnLeftMini;
    public Button btnRight;
    public Button btnRightMini;
    public SharedPreferences commonSharedPreferences;
    public FrameLayout frameLayoutScreenArea;
    public FrameLayout frameLayoutScreenArea_pure;
    public HideShowUtil hideShowUtil;
    public ImageButton imgArrowUp;
    public ImageButton imgScreenSize;
    public TextView lblDisplayAmount;
    public TextView lblDisplayText;
    public TextView lblQuestion;
    public TextView lblSplitMode;
    public TextView lblTimeIncrease;
    public LinearLayout linearDisplayText;
    public LinearLayout linearFileBrowserHistory;
    public LinearLayout linearFourButtons;
    public LinearLayout linearMaxDybtn_child;
    public LinearLayout linearMaxDybtn_parent;
    public LinearLayout linearMergeSplit;
    public LinearLayout linearMergeSplit_parent;
    public LinearLayout linearMergeSplit_temp;
    public LinearLayout linearNormalPlayerButtons;
    public LinearLayout linearScript_child;
    public LinearLayout linearScript_parent;
    public LinearLayout linearSecondButtons;
    public LinearLayout linearShowSync;
    public LinearLayout llPartTime;
    public LinearLayout llPartTimeChild_dp;
    public LinearLayout llPartTime_dp;
    public LinearLayout llPlayButtons;
    public LinearLayout llSeekbar;
    public LinearLayout llSplitMergeButtons;
    public LinearLayout parentllBtns;
    public LinearLayout parentllSeekbar;

    public void setupMediaOnCreatView(boolean isPartTimeUse) {
        animScale = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);
        animAlpha = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha);

        lblQuestion = (TextView) rootView.findViewById(R.id.lblQuestion);
        imgCopyFromQuestion = (ImageButton) rootView.findViewById(R.id.imgCopyFromQuestion);
        imgCopyFromMedia = (ImageButton) rootView.findViewById(R.id.imgCopyFromMedia);

        lblMedia = (TextView) rootView.findViewById(R.id.lblMedia);
        lblScript = (TextView) rootView.findViewById(R.id.lblScript);
        lblWords = (TextView) rootView.findViewById(R.id.lblWords);

        btnCaptionKind = (Button) rootView.findViewById(R.id.btnCaptionKind);
        lblCaptionKind = (TextView) rootView.findViewById(R.id.lblCaptionKind);

        btnScaleScreen = (Button) rootView.findViewById(R.id.btnScaleScreen);
        imgDeleteWord = (ImageButton) rootView.findViewById(R.id.imgDeleteWord);

        imgScreen = (ImageButton) rootView.findViewById(R.id.imgScreen);
        imgCaptionList = (ImageButton) rootView.findViewById(R.id.imgCaptionList);
        imgWord = (ImageButton) rootView.findViewById(R.id.imgWord);

        imgSelectSubtitle = (ImageButton) rootView.findViewById(R.id.imgSelectSubtitle);
        imgScreenSize = (ImageButton) rootView.findViewById(R.id.imgScreenSize);

        btnFileExplorer = (Button) rootView.findViewById(R.id.btnFileExplorer);
        linearFileBrowserHistory = (LinearLayout) rootView.findViewById(R.id.linearFileBrowserHistory);
        linearFileErrMsg = (LinearLayout) rootView.findViewById(R.id.linearFileErrMsg);
        lblFileErrMsg= (TextView) rootView.findViewById(R.id.lblFileErrMsg);

        //在screen區，要把打開檔案的功能拿掉
        if(this instanceof MediaPlayerScreenFragment) {
            btnFileExplorer.setVisibility(View.GONE);
        }

        linearVideoScreen = (LinearLayout) rootView.findViewById(R.id.linearVideoScreen);
        video_surface_frame = (FrameLayout) rootView.findViewById(R.id.video_surface_frame);
        frameLayoutScreenArea_pure = (FrameLayout) rootView.findViewById(R.id.frameLayoutScreenArea_pure);

        surface_stub = (SurfaceView) rootView.findViewById(R.id.surface_stub);
        subtitles_surface_stub = (SurfaceView) rootView.findViewById(R.id.subtitles_surface_stub);

        albumPicture = (ImageView) rootView.findViewById(R.id.albumPicture);

        subtitleText = (TextView) rootView.findViewById(R.id.subtitleText);
        //自動加入捲軸
        subtitleText.setMovementMethod(new ScrollingMovementMethod());

        linearChildButtonsParent = (LinearLayout) rootView.findViewById(R.id.linearChildButtonsParent);

        imgDybtnBackwardChild = (ImageButton) rootView.findViewById(R.id.imgDybtnBackwardChild);
        lblPartNumChild = (TextView) rootView.findViewById(R.id.lblPartNumChild);
        lblPartTimeChild = (TextView) rootView.findViewById(R.id.lblPartTimeChild);
        lblPartTimeTotalChild = (TextView) rootView.findViewById(R.id.lblPartTimeTotalChild);
        imgDybtnForwardChild = (ImageButton) rootView.findViewById(R.id.imgDybtnForwardChild);
        llPartTimeChild_dp = (LinearLayout) rootView.findViewById(R.id.llPartTimeChild_dp);

        linearChildButtons = (LinearLayout) rootView.findViewById(R.id.linearChildButtons);

        lblTimeDifference = (TextView) rootView.findViewById(R.id.lblTimeDifference);

        linearABModeEtc = (LinearLayout) rootView.findViewById(R.id.linearABModeEtc);
        lblABMode = (TextView) rootView.findViewById(R.id.lblABModeTop);
        lblSplitMode = (TextView) rootView.findViewById(R.id.lblSplitModeTop);

        listViewSubtitle = (ListView) rootView.findViewById(R.id.listViewSubtitle);
        frameLayoutListViewWords = (FrameLayout) rootView.findViewById(R.id.frameLayoutListViewWords);
        lblDpNoWord = (TextView) rootView.findViewById(R.id.lblDpNoWord);
        listViewWords = (ListView) rootView.findViewById(R.id.listViewWords);

        seekBarCaptionPosition = (SeekBar) rootView.findViewById(R.id.seekBarCaptionPosition);
        frameLayoutCaptionPosition = rootView.findViewById(R.id.frameLayoutCaptionPosition);
        frameLayoutScreenArea = rootView.findViewById(R.id.frameLayoutScreenArea);

        commonSharedPreferences = getActivity().getSharedPreferences(commonSharedPreferencesName, Context.MODE_PRIVATE);
        try {
            String captionPostion = VideoDuration.loadStrValue(commonSharedPreferences, sharedPrefKeyCaptionPosition);
            if(captionPostion == null || captionPostion.isEmpty()) {
                captionPostionPercent = 35;
            } else {
                captionPostionPercent = Integer.valueOf(captionPostion);
            }
            if(captionPostionPercent>0) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) subtitleText.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, captionPostionPercent);   //size of margin
                subtitleText.setLayoutParams(layoutParams);
            }

            String captionTextSize = VideoDuration.loadStrValue(commonSharedPreferences, sharedPrefKeyCaptionTextSize);
            if(captionTextSize == null || captionTextSize.isEmpty()) {
                captionTextSizeSp = 20;
            } else {
                captionTextSizeSp = Float.valueOf(captionTextSize);
            }
            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, captionTextSizeSp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        linearFontSize = (LinearLayout) rootView.findViewById(R.id.linearFontSize);
        btnDecrease = (Button) rootView.findViewById(R.id.btnDecreaseAmount);
        btnIncrease = (Button) rootView.findViewById(R.id.btnIncreaseAmount);
        linearDisplayText = (LinearLayout) rootView.findViewById(R.id.linearDisplayText);
        lblDisplayText = (TextView) rootView.findViewById(R.id.lblDisplayText);
        lblDisplayAmount = (TextView) rootView.findViewById(R.id.lblDisplayAmount);

        this.isPartTimeUse = isPartTimeUse;
        llPartTime = (LinearLayout) rootView.findViewById(R.id.llPartTime);

        imgEditScript = (ImageButton) rootView.findViewById(R.id.imgEditScript);

        imgAddWords = (ImageButton) rootView.findViewById(R.id.imgAddWords);

        lblPartNum = (TextView) rootView.findViewById(R.id.lblPartNum);
        lblPartTime = (TextView) rootView.findViewById(R.id.lblPartTime);
        lblPartTimeTotal = (TextView) rootView.findViewById(R.id.lblPartTimeTotal);
        llPartTime_dp = (LinearLayout) rootView.findViewById(R.id.llPartTime_dp);

        imgSubtitleOn = (ImageButton) rootView.findViewById(R.id.imgSubtitleOn);

        imgSaveButtons = (ImageButton) rootView.findViewById(R.id.imgSaveButtons);

        parentllBtns = (LinearLayout) rootView.findViewById(R.id.parentllBtns);
        llBtns = (LinearLayout) rootView.findViewById(R.id.llBtns);
        parentllSeekbar = (LinearLayout) rootView.findViewById(R.id.parentllSeekbar);
        llSeekbar = (LinearLayout) rootView.findViewById(R.id.llSeekbar);

        lblTempA = (TextView) rootView.findViewById(R.id.lblTempA);
        seekbar = (SeekBar) rootView.findViewById(R.id.seekBar1);
        lblTempB = (TextView) rootView.findViewById(R.id.lblTempB);

        linearSecondButtons = (LinearLayout) rootView.findViewById(R.id.linearSecondButtons);
        lblStartTimeField = (TextView) rootView.findViewById(R.id.lblStartTimeField);

        imgMaxDybtnCnt = (ImageButton) rootView.findViewById(R.id.imgMaxDybtnCnt);

        imgDybtnBackward = (ImageButton) rootView.findViewById(R.id.imgDybtnBackward);

        llSplitMergeButtons = (LinearLayout) rootView.findViewById(R.id.llSplitMergeButtons);
        imgMergeLeft = (ImageButton) rootView.findViewById(R.id.imgMergeLeft);
        imgSplitButton = (ImageButton) rootView.findViewById(R.id.imgSplitButton);
        imgMergeRight = (ImageButton) rootView.findViewById(R.id.imgMergeRight);

        imgAB = (ImageButton) rootView.findViewById(R.id.imgAB);
        lblCaptionA = rootView.findViewById(R.id.lblCaptionA);
        lblCaptionB = rootView.findViewById(R.id.lblCaptionB);
        lblCaptionAB = rootView.findViewById(R.id.lblCaptionAB);

        imgDybtnForward = (ImageButton) rootView.findViewById(R.id.imgDybtnForward);

        lblEndTimeField = (TextView) rootView.findViewById(R.id.lblEndTimeField);

        llPlayButtons = (LinearLayout) rootView.findViewById(R.id.llPlayButtons);
        imgRewindButton = (ImageButton) rootView.findViewById(R.id.imgRewindButton);
        btnStopButton = (Button) rootView.findViewById(R.id.btnStopButton);
        imgPlayButton = (ImageButton) rootView.findViewById(R.id.imgPlayButton);
        imgRepeatButton = (ImageButton) rootView.findViewById(R.id.imgRepeatButton);
        imgForwardButton = (ImageButton) rootView.findViewById(R.id.imgForwardButton);

        strSub = getActivity().getString(R.string.btn_name_subtitle);
        strSrt = getActivity().getString(R.string.btn_name_srt);
        strSmi = getActivity().getString(R.string.btn_name_smi);

        imgArrowUp = (ImageButton) rootView.findViewById(R.id.imgArrowUp);

        linearMergeSplit = (LinearLayout) rootView.findViewById(R.id.linearMergeSplit);
        linearMergeSplit_parent = (LinearLayout) rootView.findViewById(R.id.linearMergeSplit_parent);
        linearScript_parent = (LinearLayout) rootView.findViewById(R.id.linearScript_parent);
        linearMergeSplit_temp = (LinearLayout) rootView.findViewById(R.id.linearMergeSplit_temp);
        linearScript_child = (LinearLayout) rootView.findViewById(R.id.linearScript_child);
        linearMaxDybtn_child = (LinearLayout) rootView.findViewById(R.id.linearMaxDybtn_child);
        linearMaxDybtn_parent = (LinearLayout) rootView.findViewById(R.id.linearMaxDybtn_parent);

        hideShowUtil = new HideShowUtil();

        linearVideoScreen.getViewTreeObserver().addOnGlobalLayoutListener(new VideoScreenLayoutListener(this));

        if(StaticMembers.isWithYouTube || StaticMembers.isTube) { //在YOUTUBE版
            ScriptMedia = new ScreenIconClickListener(this);

            if(imgScreen!=null) imgScreen.setOnClickListener(ScriptMedia);
            if(imgCaptionList!=null) imgCaptionList.setOnClickListener(ScriptMedia);
            if(imgWord!=null) imgWord.setOnClickListener(ScriptMedia);

        } else { //平常版
            ScriptMedia = new ScreenLabelClickListener(this);
            lblMedia.setOnClickListener(ScriptMedia);
            lblScript.setOnClickListener(ScriptMedia);
            // The YouTube version's icons: the labels and the Subtitle and Screen buttons do their jobs here.
            imgScreen.setVisibility(View.GONE);
            imgCaptionList.setVisibility(View.GONE);
            imgWord.setVisibility(View.GONE);
            imgSelectSubtitle.setVisibility(View.GONE);
            imgScreenSize.setVisibility(View.GONE);
        }
        lblWords.setOnClickListener(new WordsButtonClickListener(this));

        btnCaptionKind.setOnClickListener(new CaptionKindClickListener(this));

        if(lblCaptionKind!=null) {
            lblCaptionKind.setOnClickListener(new SubtitleLanguageClickListener(this));
        }

        btnScaleScreen.setOnClickListener(new ScaleScreenClickListener(this));
        if(imgScreenSize != null) {
            imgScreenSize.setOnClickListener(new ScreenSizeClickListener(this));
        }

        imgDeleteWord.setOnClickListener(new DeleteWordsClickListener(this));

        WordMeanRowList = new ArrayList<>();
        wordsBaseAdapter = new WordsBaseAdapter(WordMeanRowList);
        listViewWords.setAdapter(wordsBaseAdapter);
        wordsBaseAdapter.imgDeleteWord = imgDeleteWord;
        listViewWords.setOnItemClickListener(new WordListItemClickListener(this));

        CaptionRowList = new ArrayList<>();
        captionBaseAdapter = new CaptionBaseAdapter(CaptionRowList);
        listViewSubtitle.setAdapter(captionBaseAdapter);

        listViewSubtitle.setOnItemClickListener(new CaptionListItemClickListener(this));

        imgEditScript.setOnClickListener(new CaptionEditClickListener(this));

        imgAddWords.setOnClickListener(new InputWordEditClickListener(this));

        if(imgAB != null) {
            imgAB.setOnClickListener(new AbModeClickListener(this));
        }

        if(lblCaptionA != null && lblCaptionB != null && lblCaptionAB != null) {
            lblCaptionA.setOnClickListener(new AbModeCaptionClickListener(this));

            lblCaptionB.setOnClickListener(new AbModeAlphaOnlyClickListener(this));

            lblCaptionAB.setOnClickListener(new AbModeAlphaClickListener(this));
        }

        imgDybtnForward.setOnClickListener(new NextSegmentClickListener(this));

        imgDybtnForwardChild.setOnClickListener(new NextChildClickListener(this));

        imgMaxDybtnCnt.setOnClickListener(new MaxButtonCountClickListener(this));

        imgDybtnBackward.setOnClickListener(new PreviousSegmentClickListener(this));

        imgDybtnBackwardChild.setOnClickListener(new PreviousChildClickListener(this));

        lblPartNumChild.setOnClickListener(new ReplayChildClickListener(this));

        //兩小段切開
        imgSplitButton.setOnClickListener(new SplitClickListener(this));

        //與前一筆結合
        imgMergeLeft.setOnClickListener(new MergeLeftClickListener(this));

        //與下一筆結合
        imgMergeRight.setOnClickListener(new MergeRightClickListener(this));

        lblPartNum.setOnClickListener(new ReplaySegmentClickListener(this));

        //存檔
        imgSaveButtons.setOnClickListener(new SaveButtonsClickListener(this));

        imgSubtitleOn.setOnClickListener(new SubtitleOnOffClickListener(this));

        btnStopButton.setOnClickListener(new StopClickListener(this));

        //控制字幕的位置
        seekBarCaptionPosition.setOnSeekBarChangeListener(new CaptionPositionSeekBarListener(this));

        frameLayoutScreenArea.setOnTouchListener(new PlayerAreaTouchListener(this));

        subtitleText.setOnClickListener(new SubtitleTextClickListener(this));

        btnDecrease.setOnClickListener(new SubtitleTextSmallerClickListener(this));

        btnIncrease.setOnClickListener(new SubtitleTextLargerClickListener(this));

        rgTimeSet = (RadioGroup) rootView.findViewById(R.id.rgTimeSet);
        rb010 = (RadioButton) rootView.findViewById(R.id.rb010);
        rb001 = (RadioButton) rootView.findViewById(R.id.rb001);

        btnDecreaseSeconds = (Button) rootView.findViewById(R.id.btnDecreaseSeconds);
        lblTimeIncrease = (TextView) rootView.findViewById(R.id.lblTimeIncrease);
        btnIncreaseSeconds = (Button) rootView.findViewById(R.id.btnIncreaseSeconds);

        btnLeft = (Button) rootView.findViewById(R.id.btnLeft);
        btnLeftMini = (Button) rootView.findViewById(R.id.btnLeftMini);
        btnRightMini = (Button) rootView.findViewById(R.id.btnRightMini);
        btnRight = (Button) rootView.findViewById(R.id.btnRight);

        linearNormalPlayerButtons = (LinearLayout) rootView.findViewById(R.id.linearNormalPlayerButtons);
        linearConfirmBeforeSplit = (LinearLayout) rootView.findViewById(R.id.linearConfirmBeforeSplit);
        linearConfirmBeforeSplit.setVisibility(View.GONE);

        linearFourButtons = (LinearLayout) rootView.findViewById(R.id.linearFourButtons);
        rgEdges = (RadioGroup) rootView.findViewById(R.id.rgEdges);
        linearShowSync = (LinearLayout) rootView.findViewById(R.id.linearShowSync);
        btnCancelBeforeSplit = (Button) rootView.findViewById(R.id.btnCancelBeforeSplit);
        btnConfirmBeforeSplit = (Button) rootView.findViewById(R.id.btnConfirmBeforeSplit);

        rgTimeSet.setOnCheckedChangeListener(new TimeStepChangeListener(this));

        btnDecreaseSeconds.setOnClickListener(new DecreaseSecondsClickListener(this));

        btnIncreaseSeconds.setOnClickListener(new IncreaseSecondsClickListener(this));

        btnLeft.setOnClickListener(new SplitLeftClickListener(this));

        btnLeftMini.setOnClickListener(new SplitLeftMiniClickListener(this));

        btnRightMini.setOnClickListener(new SplitRightMiniClickListener(this));

        btnRight.setOnClickListener(new SplitRightClickListener(this));

        btnCancelBeforeSplit.setOnClickListener(new SyncSplitCancelClickListener(this));

        btnConfirmBeforeSplit.setOnClickListener(new SyncSplitConfirmClickListener(this));

        lblSync = (TextView) rootView.findViewById(R.id.lblSync);
        lblSync.setOnClickListener(new SyncClickListener(this));

        btnFileExplorer.setOnClickListener(new FileExplorerClickListener(this));

        if(imgArrowUp != null) {
            imgArrowUp.setOnClickListener(new ArrowUpClickListener(this));
        }

        lblOrigin = (TextView) rootView.findViewById(R.id.lblOrigin);
        lblTrans = (TextView) rootView.findViewById(R.id.lblTrans);
        lblAll = (TextView) rootView.findViewById(R.id.lblAll);
        lblCaptionOnOff = (TextView) rootView.findViewById(R.id.lblCaptionOnOff);
        lblOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animAlpha);
                if (StaticMembers.currentApp == CurrentApp.Books) {
                    if ((isPaid_origin)) {
                        selectCaption(true, false, false);
                    } else if((!isPreview && isPossiblePay_origin)) {
                        String title = getString(R.string.popup_title_ask_payment);
                        String caption = getString(R.string.lbl_origin_sentences);
                        String msg = String.format(getString(R.string.popup_msg_ask_payment2), caption);
                        VideoDuration.showCommonPopup2(getActivity(), title, msg, true, okPurchaseOnClickListener);
                    } else {
                        String title = getString(R.string.popup_title_notice_not_provided);
                        String caption = getString(R.string.lbl_origin_sentences);
                        String msg = String.format(getString(R.string.popup_msg_notice_not_provided), caption);
                        VideoDuration.showCommonPopup(getActivity(), title, msg, true);
                    }
                } else {
                    selectCaption(true, false, false);
                }
            }
        });
        lblTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animAlpha);
                if (StaticMembers.currentApp == CurrentApp.Books) {
                    if ((isPaid_trans)) {
                        selectCaption(false, true, false);
                    } else if((!isPreview && isPossiblePay_trans)) {
                        String title = getString(R.string.popup_title_ask_payment);
                        String caption = getString(R.string.lbl_translated_sentences);
                        String msg = String.format(getString(R.string.popup_msg_ask_payment2), caption);
                        VideoDuration.showCommonPopup2(getActivity(), title, msg, true, okPurchaseOnClickListener);
                    } else {
                        String title = getString(R.string.popup_title_notice_not_provided);
                        String caption = getString(R.string.lbl_translated_sentences);
                        String msg = String.format(getString(R.string.popup_msg_notice_not_provided), caption);
                        VideoDuration.showCommonPopup(getActivity(), title, msg, true);
                    }
                } else {
                    selectCaption(false, true, false);
                }
            }
        });
        lblAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animAlpha);
                if (StaticMembers.currentApp == CurrentApp.Books) {
                    if ((isPaid_origin && isPaid_trans)) {
                        selectCaption(false, false, true);
                    }
                } else {
                    selectCaption(false, false, true);
                }
            }
        });

        lblCaptionOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animAlpha);
                if (StaticMembers.currentApp == CurrentApp.UltraMagicPlayer) {
                    lblOrigin.setTextAppearance(getActivity(), R.style.btnFontGray);
                    lblOrigin.setBackgroundResource(R.drawable.btn_backgroud_new_transparent_grey);
                    lblTrans.setTextAppearance(getActivity(), R.style.btnFontGray);
                    lblTrans.setBackgroundResource(R.drawable.btn_backgroud_new_transparent_grey);
                    lblAll.setTextAppearance(getActivity(), R.style.btnFontGray);
                    lblAll.setBackgroundResource(R.drawable.btn_backgroud_new_transparent_grey);
                    lblCaptionOnOff.setTextAppearance(getActivity(), R.style.btnFontRed2);
                    lblCaptionOnOff.setBackgroundResource(R.drawable.btn_backgroud_new_transparent_white);
                    if (isCaptionOn) {
                        pauseSubtitleProcess();
                        subtitleText.setVisibility(View.INVISIBLE);
                        setCaptionOn(false, true);
                    }
                    saveVideoInfo("curCaptionCode", "Off");
                } else {
                    if (isCaptionOn) {
                        pauseSubtitleProcess();
                        subtitleText.setVisibility(View.INVISIBLE);
                        setCaptionOn(false, true);
                    } else {
                        if (mpc != null && mpc.isPlaying()) {
                            resumeSubtitleProcess();
                        }
                        subtitleText.setVisibility(View.VISIBLE);
                        subtitleText.bringToFront();
                        setCaptionOn(true, true);
                    }
                }
            }
        });
    }
    public OpenType openType;
    public LinearLayout linearFileList;
    public LinearLayout linearFileExplorer;
    public Button btnMemoList;

    public boolean isFromQuestionOrAnswer = false;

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

        // The measured sizes are 0 before layout.
        int w = mpc.frameLayoutScreenArea.getMeasuredWidth();
        int h = mpc.frameLayoutScreenArea.getMeasuredHeight();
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

    public RadioGroup rgEdges;
    public RadioButton rb001, rb010;
    public int textSizeBeforeSplit = 14;
    public boolean isUserCanEditBtn = false;

    public double curPositionBeforeSplit;
    public SpecialButton curSbtnBeforeSplit;
    public boolean isFirstPlay;

    public boolean isOnceCaptionListClicked = false, isOnceWordListClicked = false;
    public CheckSplit checkSplit;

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
                        linearMergeSplit.setVisibility(View.GONE);
                    } else {
                        lblPartNum.setBackgroundColor(Color.GRAY);
                        imgSaveButtons.setVisibility(View.GONE);
                        imgSubtitleOn.setVisibility(View.GONE);
                        imgEditScript.setVisibility(View.GONE);
                        imgAddWords.setVisibility(View.GONE);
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
                listViewSubtitle.setVisibility(View.VISIBLE);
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

	// caption that would be displayed on SpecialButton
	public class OneCaption {
		public String content = "";
		public int startms;
		public int endms;
		
		public OneCaption(int startms, int endms) {
			this.startms = startms;
			this.endms = endms;
		}
		
		/**
		 * The isFiller flag is not stored; fillers differ from real captions only by their empty
		 * content.
		 */
		public OneCaption(int startms, int endms, boolean isFiller) {
			this.startms = startms;
			this.endms = endms;
		}
	}
    public String strSrt, strSmi;
    public boolean isStartToPlay = false;
    public String smiFileFullPath;
    public String srtFileFullPath;
    public double lastPosition = 0;
    public ProgressDialog asyncDialog = null;
    public TimedTextObject srtTto;
    public String lang_code_1st="", lang_code_2nd="";
    /**
     * One button's span, its original and translated text, and its source XML element. The (flag,
     * count) constructor is used for progress messages, where flag 0 means "show ori as status".
     */
    public class OneCaption2
    {
        public String orderNum;
        public double startPoint = .0, endPoint = .0;
        public String ori = "", tran = "";
        public boolean isChecked = false;
        public Element fileIntervalElement;
        public int childIndex;
        public int flag, count;
        public OneCaption2(String startTime, String endTime)
        {
            startPoint = Double.valueOf(startTime);
            endPoint = Double.valueOf(endTime);
        }

        public OneCaption2(double st, double et, String o, String t)
        {
            startPoint = st;
            endPoint = et;
            ori = o;
            tran = t;
        }

        public OneCaption2(String st, String et, String o, String t, Element ele)
        {
            startPoint = Double.valueOf(st);
            endPoint = Double.valueOf(et);
            ori = o;
            tran = t;
            fileIntervalElement = ele;
        }

        public OneCaption2(int f, int c)
        {
            flag = f;
            count = c;
        }
    }

    /**
     * Serialized with Gson to script_btns_info.json and read back, so field names must stay
     * stable.
     */
    public class ButtonsInfo
    {
        public String lang_code_1st="", lang_code_2nd="";
        public String lang_locale_name_1st="", lang_locale_name_2nd="";
        public int caption_cnt_1st = 0, caption_cnt_2nd = 0, matched_cnt_2nd = 0;
        public List<OneCaption2> caption2List;
    }


    /**
     * Carries the inputs and parsed results of one subtitle load. initSubtitleProcess creates a
     * new instance for every load, because an AsyncTask can be executed only once.
     */
    public class SubtitleProcessingTask extends AsyncTask<Void, OneCaption2, Integer> {

        public SubtitleStatus subtitleStatusTask;
        public SubtitleType subtitleTypeTask;
        public boolean isLongerThanPlayLength = false;
        // for DefaultButtons
        public NodeList fileIntervalNodes = null;
        // for YouTube
        public String strCaptionData_1st_xml, strCaptionData_2nd_xml;
        /**
         * A value apart from the -2..-5 codes returned by the outer catches and the fall-through.
         */
        public int abnormal_error_code = -6; // returned when the SMI file cannot be parsed
        public boolean isCaption_1st = false, isCaption_2nd = false;
        public List<OneCaption2> caption2List;

        public Collection<Caption> subtitles;

        // for SMI

        public List<SubtitleCue> subtitleCues;

        public int emptyCaptionCount = 0, dessertedCaptionCount = 0;
        public boolean isFirst;

		// additional variables to support related activity or fragment works
		public XmlFileHistory xmlFileHistory = null;
		public SpecialButton lastSbtn = null;
		public SpecialButton newSbtn = null;
		public int threadSleepTime = 20;  // ms
		public boolean isShowProgress = true;
		public boolean isSubtitleNull = false;
		public CommonMediaPlayerBaseFragment fragment = CommonMediaPlayerBaseFragment.this;

		/*
		 * Copy the first 'captionCount' subtitles inside the origin range into 'list',
		 * filling gaps between captions with empty captions and dropping overlapping ones
		 */
		public void chkEmptyCaption(int captionCount, List<OneCaption> list) {
			for (int i = 0; i < captionCount; i++) {
				// Each pass converts the whole collection to an array to read one element, so the
				// loop costs time proportional to captionCount times the collection size;
				// captionCount must not exceed that size.
				Caption sub = (Caption) subtitles.toArray()[i];
				int startms = sub.start.mseconds;
				int endms = sub.end.mseconds;
				OneCaption caption = new OneCaption(startms, endms);
				caption.content = sub.content;
				boolean isAccepted;

				// Only subtitles lying entirely within [startPoint_origin, endPoint_origin] are
				// kept; a subtitle crossing either bound counts as deserted.
				if (startPoint_origin <= startms && endms <= endPoint_origin) {
					// The lead-in filler is judged only for i == 0, so if the first subtitle is
					// rejected, no filler is added from 0.
					if (i == 0) {
						if (startms > 0) {
							// empty caption before the first one
							list.add(new OneCaption(0, startms, true));
							emptyCaptionCount++;
						} else if (startms == endms) {
							// A zero-length first caption starting at 0 is stretched to the next
							// caption's start; this needs a second subtitle, or the index runs
							// past the end.
							caption.endms = ((Caption) subtitles.toArray()[i + 1]).start.mseconds;
						}
					}

					isAccepted = true;
					if (list.size() > 0) {
						OneCaption last = list.get(list.size() - 1);
						// Any start earlier than the previous end drops the whole new caption
						// rather than trimming it, which keeps the list strictly non-overlapping.
						if (last.endms > caption.startms) {
							// overlaps the previous caption
							isAccepted = false;
						} else if (last.endms < caption.startms) {
							// Gaps under 500 ms are absorbed into the previous caption, for
							// example a caption ending at 1000 followed by one at 1300 becomes
							// 1000 to 1300 wide; a gap of 500 or more gets its own empty caption.
							if (caption.startms - last.endms < 500) {
								// short gap: stretch the previous caption
								last.endms = caption.startms;
							} else {
								list.add(new OneCaption(last.endms, caption.startms, true));
								emptyCaptionCount++;
							}
						}
					}
				} else {
					isAccepted = false;
				}

				if (isAccepted) {
					list.add(caption);
				} else {
					dessertedCaptionCount++;
				}
			}

			// fill the rest up to the end point
			if (list.size() > 0) {
				OneCaption last = list.get(list.size() - 1);
				if (last.endms < endPoint_origin) {
					// The same 500 ms rule applies to the tail; this filler is not counted in
					// emptyCaptionCount.
					if (endPoint_origin - last.endms < 500) {
						last.endms = (int) endPoint_origin;
					} else {
						list.add(new OneCaption(last.endms, (int) endPoint_origin, true));
					}
				}
			}
		}

		public void defaultButtonSingle(int captionCount) {
			int i = 0;
			
			// Step 1. send structure info(available count) to onProgressUpdate()
			publishProgress(new OneCaption2[]{new OneCaption2(-2, captionCount)});
			
			// Step 2. to pass all captions
			for (OneCaption2 caption2_one : caption2List) {
				++i;
				caption2_one.orderNum = String.valueOf(i);
				caption2_one.flag = 1;
				
				setThreadSleepTime(i, captionCount);
				
				publishProgress(new OneCaption2[]{caption2_one});
			}
		}
		
		public void defaultButtonGroup(int captionCount) {
			int i;
			
			StaticMembers.groupButtonTextSize = 9;
			// maxDynamicButtonCount is the group size; a zero value would make the division below
			// throw.
			i = StaticMembers.maxDynamicButtonCount;
			
			// Step 0. to get the count of defaultButton
			int available = captionCount / i;
			// captionCount % i
			int bsShift = (i * available);
			int modulus = captionCount - bsShift;

			// Step 1. send structure info(available count) to onProgressUpdate()
			publishProgress(new OneCaption2[]{new OneCaption2(-2, available)});
			
			// Step 2. to get available set
			// first define start point and end point then publish it
			for (i = 0; i < available; i++) {
				// Group i covers indices i*size to i*size+size-1 inclusive of caption2List.
				int startPoint_index = (i * StaticMembers.maxDynamicButtonCount) + 0;
				int endPoint_index = (i * StaticMembers.maxDynamicButtonCount) + StaticMembers.maxDynamicButtonCount - 1;
				
				double startPoint = caption2List.get(startPoint_index).startPoint;
				double endPoint = caption2List.get(endPoint_index).endPoint;
				String sp = String.valueOf(startPoint);
				String ep = String.valueOf(endPoint);
				
				OneCaption2 caption2_one_gr = new OneCaption2(sp, ep);
				caption2_one_gr.orderNum = String.valueOf(i+1);
				caption2_one_gr.flag = 2;
				
				setThreadSleepTime(i, available);
				
				// publish gr button
				publishProgress(new OneCaption2[]{caption2_one_gr});
				
				// publish children button
				for (int j = startPoint_index; j <= endPoint_index; j++) {
					OneCaption2 caption2_one = caption2List.get(j);
					caption2_one.childIndex = j;
					caption2_one.flag = 3;
					publishProgress(new OneCaption2[]{caption2_one});
				}
			}
			
			// Step 3. to handle modulus, the leftover
			if (modulus > 0) {
				double startPoint = caption2List.get(bsShift).startPoint;
				// The leftover group ends at the last list element, so this assumes caption2List
				// holds exactly captionCount entries.
				double endPoint = caption2List.get(caption2List.size()-1).endPoint;
				String sp = String.valueOf(startPoint);
				String ep = String.valueOf(endPoint);
				
				OneCaption2 caption2_one_gr = new OneCaption2(sp, ep);
				// After the loop, i equals available, so the leftover group is numbered available
				// + 1.
				caption2_one_gr.orderNum = String.valueOf(i+1);
				caption2_one_gr.flag = 2;
				
				// publish gr button
				try {
					Thread.sleep(threadSleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				publishProgress(new OneCaption2[]{caption2_one_gr});
				
				for (int i2 = bsShift; i2 <= caption2List.size()-1; i2++) {
					OneCaption2 caption2_one = caption2List.get(i2);
					caption2_one.childIndex = i2;
					caption2_one.flag = 3;
					publishProgress(new OneCaption2[]{caption2_one});
				}
			}
		}

        @Override
        public void onPostExecute(Integer result) {
            // The background result is a button count: negative means loading failed, zero means
            // no buttons were made, and a positive value is how many subtitle buttons exist.
            Integer ret = (Integer) result;
            if (isSubtitleNull)
                StaticMembers.alert(getActivity(), getString(R.string.t_subtitle),getString(R.string.m_subtitle_null), 0);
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
                    dialog.setPositiveButton(getString(R.string.m_confirm), new AbnormalSubtitleRetryListener(this, dialog));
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
                    if (mpc != null)
                        mpc.setEnableSubtitleButton(true);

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
                    mpc.setEnableSubtitleButton(true);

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
                    mpc.setEnableSubtitleButton(true);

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
                    mpc.setEnableMergeSplitButton(true);

                super.onPostExecute(ret);
            }
        }

        @Override
        public void onPreExecute() {
            String progressMessage = null;
            // Dispatches on the enum's declaration order, so reordering SubtitleType changes which
            // branch runs.
            switch (subtitleTypeTask.ordinal()) {
                case 0: // srt
                    progressMessage = getString(R.string.progress_loading_srt);
                    if (lblSync != null)
                        VideoDuration.setButtonEnabled(false, lblSync);
                    break;

                case 1: // smi
                    progressMessage = getString(R.string.progress_loading_smi);
                    if (lblSync != null)
                        VideoDuration.setButtonEnabled(false, lblSync);
                    break;

                case 2: // no subtitle file
                    progressMessage = getString(R.string.progress_loading_default_buttons);
                    if (lblSync != null)
                        VideoDuration.setButtonEnabled(true, lblSync);
                    break;

                case 3: // youtube
                    progressMessage = getString(R.string.msg_loading_subtitle_from_youtube);
                    // Counters are reset only for the youtube source; the other sources keep
                    // whatever values they had.
                    caption_cnt_1st = caption_cnt_2nd = matched_cnt_2nd = 0;
                    if (lblSync != null)
                        VideoDuration.setButtonEnabled(false, lblSync);
                    isStartToPlay = true;
                    break;
            }

            // Hides any progress from an earlier run before a new dialog is made, so two spinners
            // are not left on screen.
            CommonMediaPlayerBaseFragment.this.hideProgress();

            if (isShowProgress) {
                asyncDialog = new ProgressDialog(getActivity());
                asyncDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                asyncDialog.setMessage(progressMessage);
                asyncDialog.show();
            }

            // Initialize buttons' states and label values about time
            currentSbtn = null;
            if (mpc != null) {
                mpc.setPartPlay(false);
                mpc.isPartPlayStarted_temp = false;
                mpc.isChildButtonPlayOfGroupButton = false;
            }
            CommonMediaPlayerBaseFragment.this.initCaptionList();
            // llBtns and the three labels are used without null checks, so they must be bound
            // before the task executes.
            llBtns.removeAllViews();
            linearChildButtonsParent.setVisibility(View.GONE);
            newSbtn = lastSbtn = null;
            lblPartNum.setText("");
            lblPartTime.setText("");
            lblPartTimeTotal.setText("");
            StaticMembers.groupButtonTextSize = 11;

            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(OneCaption2... values) {
            // Updates already posted still arrive after the fragment has left and cancelled the task.
            if (isCancelled()) return;
            // Each publish carries a single caption; only element 0 is read.
            final OneCaption2[] caption = (OneCaption2[]) values;
            SpecialButton b;
            // Flag meanings: -2 sets the progress maximum, 0 shows a message, 1 adds a single
            // button, 2 adds a group button, 3 adds a child to the latest group.
            switch (caption[0].flag) {
                case -2: // max button count
                    if (isShowProgress)
                        asyncDialog.setMax(caption[0].count);
                    break;

                case 0: // general text message
                    if (isShowProgress)
                        asyncDialog.setMessage(caption[0].ori);
                    break;

                case 1: // single button
                    b = new SpecialButton(getActivity(), caption[0].orderNum, caption[0].startPoint, caption[0].endPoint);
                    newSbtn = b;
                    newSbtn.element = caption[0].fileIntervalElement;
                    llBtns.addView(newSbtn);
                    setPartBtnEvent(newSbtn);
                    if (lastSbtn != null) {
                        // Buttons form a doubly linked chain through leftSbtn and rightSbtn in
                        // publish order.
                        lastSbtn.rightSbtn = newSbtn;
                        newSbtn.leftSbtn = lastSbtn;
                    }
                    lastSbtn = newSbtn;
                    CaptionRowList.add(new CaptionBaseAdapter.CaptionRow(caption[0].orderNum, caption[0].ori, caption[0].tran));
                    if (!VideoDuration.isNullOrEmpty(caption[0].ori) || !VideoDuration.isNullOrEmpty(caption[0].tran))
                        newSbtn.setCaptionButtonColor(true);
                    if (isShowProgress)
                        asyncDialog.setProgress(Integer.valueOf(caption[0].orderNum));
                    break;

                case 2: // group button
                    b = new SpecialButton(getActivity(), caption[0].orderNum, caption[0].startPoint, caption[0].endPoint);
                    newSbtn = b;
                    // Group buttons add no caption row; their children add the rows.
                    newSbtn.isGroup = true;
                    llBtns.addView(newSbtn);
                    setPartBtnEvent(newSbtn);
                    if (lastSbtn != null) {
                        lastSbtn.rightSbtn = newSbtn;
                        newSbtn.leftSbtn = lastSbtn;
                    }
                    lastSbtn = newSbtn;
                    if (isShowProgress)
                        asyncDialog.setProgress(Integer.valueOf(caption[0].orderNum));
                    break;

                case 3: // child button
                    // childIndex counts across the whole list, so children of the second group of
                    // 10 are labelled 11 to 20, not 1 to 10.
                    int buttonOrderNum = caption[0].childIndex + 1;
                    // Requires a group published with flag 2 first; a child before any group
                    // dereferences a null newSbtn.
                    CaptionRowList.add(new CaptionBaseAdapter.CaptionRow(newSbtn.orderIndex, String.valueOf(buttonOrderNum), caption[0].ori, caption[0].tran));
                    SpecialButton child = new SpecialButton(getActivity(), Integer.toString(buttonOrderNum), caption[0].startPoint, caption[0].endPoint);
                    child.groupButton = newSbtn;
                    child.element = caption[0].fileIntervalElement;
                    child.setTextSize(StaticMembers.childButtonTextSize);
                    child.setOnClickListener(childButtonOnClickListener);
                    if (!VideoDuration.isNullOrEmpty(caption[0].ori) || !VideoDuration.isNullOrEmpty(caption[0].tran))
                        child.setCaptionButtonColor(true);
                    // The child container is created lazily on the first child of each group.
                    if (newSbtn.innerLinearChildButtons == null) {
                        newSbtn.innerLinearChildButtons = new LinearLayout(newSbtn.context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        newSbtn.innerLinearChildButtons.setLayoutParams(params);
                    }
                    newSbtn.innerLinearChildButtons.addView(child);
                    // Children are chained among themselves only, separate from the top-level
                    // chain.
                    if (newSbtn.lastChildSbtn != null) {
                        newSbtn.lastChildSbtn.rightSbtn = child;
                        child.leftSbtn = newSbtn.lastChildSbtn;
                    }
                    newSbtn.lastChildSbtn = child;
                    break;
            }
        }

        /**
         * On first load, jumps to the position saved in the file interval data and enables the media buttons;
         * otherwise resumes normal playback.
         */
        public void playFromLatestPosition() {
            // The saved position is read only on the first load; later calls resume from where the
            // player is.
            if (isFirst) {
                String value;
                lastPosition = 0.0;
                try {
                    if (curFileCodeFullPath != null) {
                        double latest_position = 0.0;
                        XmlFileInterval fi = new XmlFileInterval();
                        if (fi.loadFileInterval(curFileCodeFullPath)) {
                            value = fi.getValue(fi.document.getDocumentElement(), "Position");
                            // A missing or empty Position value leaves the start at 0.0; a
                            // non-numeric value throws, is caught, and also leaves 0.0.
                            if (value != null)
                                if (!value.equals(""))
                                    latest_position = Double.valueOf(value);
                            lastPosition = latest_position;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mpc.jumpToPosition(lastPosition, true);
                setEnableMediaButtons(true);
            } else {
                mpc.setPartPlay(false);
                mpc.play();
            }
        }

        /**
         * Parses caption XML of text elements carrying start and dur in seconds, appends captions
         * in msec to list, and returns the caption count including any padding added.
         */
        public int storeCaptionFromXml(String xmlContents, final ArrayList<OneCaption2> list, String xmlFileNameFullPath) {
            int i, mLength;
            double ts, ts2;
            Document xmlDoc = XmlCommon.convertStringToXMLDocument(xmlContents);

            // An unparsable string yields no captions and leaves list untouched.
            if (xmlDoc == null) return 0;

            Element root = xmlDoc.getDocumentElement();

            if (xmlFileNameFullPath != null) {
                try {
                    // Failure to save is logged and parsing continues with the in-memory document.
                    XmlCommon.saveAsXml(xmlDoc, xmlFileNameFullPath); // Save XML File
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            NodeList xmlNodes = root.getElementsByTagName("text");
            if (xmlNodes == null)
                return 0;

            mLength = xmlNodes.getLength();
            for (i = 0; i < mLength; i++) {
                try {
                    Element el = (Element) xmlNodes.item(i);
                    String text, start, dur;
                    double startPoint = 0, endPoint = 0;
                    text = el.getTextContent();
                    start = el.getAttribute("start");
                    dur = el.getAttribute("dur");

                    // Both values are scaled by int_1000, so a start of 1.5 becomes 1500 msec.
                    ts = int_1000(VideoDuration.doubleValue(start));
                    ts2 = int_1000(VideoDuration.doubleValue(dur));
                    try {
                        startPoint = ts;
                        endPoint = ts + ts2;
                        // Without a duration, the caption lasts until the next one starts
                        if (ts2 == 0) {
                            // The last caption with no duration keeps endPoint equal to its start.
                            if ((i + 1) < mLength) {
                                el = (Element) xmlNodes.item(i + 1);
                                start = el.getAttribute("start");
                                endPoint = int_1000(VideoDuration.doubleValue(start));
                            }
                        }
                        list.add(new OneCaption2(startPoint, endPoint, text, ""));
                    } catch (Exception e1) {
                        // A bad element is skipped, so the returned count may exceed the number of
                        // captions added.
                        e1.getMessage();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            // Pads the front with an empty caption so the buttons cover time from 0; for a first
            // start of 2500 the filler spans 0 to 2500. Throws if no caption was added.
            if (list.get(0).startPoint > 0) {
                list.add(0, new OneCaption2(0, list.get(0).startPoint, "", ""));
                mLength += 1;
            }
            OneCaption2 c = list.get(list.size() - 1);
            // Example: a 60000 msec media file whose last caption ends at 59900 leaves 100, which
            // is absorbed by stretching; at 59000 the 1000 left gets its own empty caption.
            double remain = curMediaFileDuration - c.endPoint;

            if (remain == 0.0) {
                c.endPoint = curMediaFileDuration;
            } else {
                if (remain > 200) {
                    list.add(new OneCaption2(c.endPoint, curMediaFileDuration, "", ""));
                    mLength++;
                } else {
                    c.endPoint = curMediaFileDuration;
                }
            }
            return mLength;
        }

        /**
         * One button per caption; count sets the progress maximum and should equal list size.
         */
        public void srtSingle(final List<OneCaption> list, int count) {
            OneCaption2 caption;
            int column_idx = 0;

            publishProgress(new OneCaption2[]{new OneCaption2(-2, count)});

            for (OneCaption c : list) {
                caption = new OneCaption2(String.valueOf(c.startms), String.valueOf(c.endms));
                caption.orderNum = String.valueOf(++column_idx);
                caption.ori = getSpannedStr(c.content);
                caption.flag = 1;
                // Sleeps on the worker thread between publishes so the UI thread can keep up with
                // button creation.
                setThreadSleepTime(column_idx, count);
                publishProgress(new OneCaption2[]{caption});
            }
        }

        /**
         * Packs captions into groups of maxDynamicButtonCount; for count 25 and size 10 there are
         * 2 full groups and a trailing group of 5.
         */
        public void srtGroup(final List<OneCaption> list, int count) {
            StaticMembers.groupButtonTextSize = 9;
            OneCaption2 caption;
            OneCaption c;
            int groupCount, limit, index_from, new_start_idx;

            int maxDynamicButtonCount = StaticMembers.maxDynamicButtonCount;
            // maxDynamicButtonCount must be above zero or this divides by zero.
            groupCount = count / maxDynamicButtonCount;
            new_start_idx = maxDynamicButtonCount * groupCount;
            limit = count - new_start_idx;

            // The maximum counts only full groups, so a trailing partial group pushes progress one
            // past it.
            publishProgress(new OneCaption2[]{new OneCaption2(-2, groupCount)}); // publish progress bar's max value

            for (int i = 0; i < groupCount; i++) {
                index_from = i * maxDynamicButtonCount;
                int index_to = index_from + maxDynamicButtonCount - 1;
                double startPoint = list.get(index_from).startms;
                double endPoint = list.get(index_to).endms;
                caption = new OneCaption2(String.valueOf(startPoint), String.valueOf(endPoint));
                caption.orderNum = String.valueOf(i + 1);
                caption.flag = 2;
                setThreadSleepTime(i, groupCount);
                publishProgress(new OneCaption2[]{caption});

                for (; index_from <= index_to; index_from++) {
                    c = list.get(index_from);
                    caption = new OneCaption2(String.valueOf(c.startms), String.valueOf(c.endms));
                    caption.childIndex = index_from;
                    caption.flag = 3;
                    caption.ori = getSpannedStr(c.content);
                    publishProgress(new OneCaption2[]{caption});
                }
            }
            // Remaining captions that do not fill a whole group
            if (limit > 0) {
                double startPoint = list.get(new_start_idx).startms;
                double endPoint = list.get(list.size() - 1).endms;
                caption = new OneCaption2(String.valueOf(startPoint), String.valueOf(endPoint));
                // Numbered after the full groups, so it is always the last group button.
                caption.orderNum = String.valueOf(groupCount + 1);
                caption.flag = 2;
                try {
                    Thread.sleep(threadSleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(new OneCaption2[]{caption});
                for (; new_start_idx <= (list.size() - 1); new_start_idx++) {
                    c = list.get(new_start_idx);
                    caption = new OneCaption2(String.valueOf(c.startms), String.valueOf(c.endms));
                    caption.childIndex = new_start_idx;
                    caption.flag = 3;
                    caption.ori = getSpannedStr(c.content);
                    publishProgress(new OneCaption2[]{caption});
                }
            }
        }

        /**
         * Same as srtSingle, but reads cues from subtitleCues instead of a passed list.
         */
        public void smiSingle(int count) {
            OneCaption2 caption;
            int column_idx = 0;
            publishProgress(new OneCaption2[]{new OneCaption2(-2, count)});
            for (SubtitleCue l : subtitleCues) {
                caption = new OneCaption2(String.valueOf(l.getStartTime().time), String.valueOf(l.getEndTime().time));
                caption.orderNum = String.valueOf(++column_idx);
                caption.flag = 1;
                caption.ori = getSpannedStr(l.getText());
                setThreadSleepTime(column_idx, count);
                publishProgress(new OneCaption2[]{caption});
            }
        }

        /**
         * Same grouping as srtGroup over subtitleCues; each cue is cast to SamiCue, so a list of
         * any other cue type throws.
         */
        public void smiGroup(int count) {
            StaticMembers.groupButtonTextSize = 9;
            OneCaption2 caption;
            int groupCount, limit, index_from, new_start_idx;

            int maxDynamicButtonCount = StaticMembers.maxDynamicButtonCount;
            groupCount = count / maxDynamicButtonCount;
            new_start_idx = maxDynamicButtonCount * groupCount;
            limit = count - new_start_idx;
            SamiCue c;

            publishProgress(new OneCaption2[]{new OneCaption2(-2, groupCount)}); // publish progress bar's max value

            for (int i = 0; i < groupCount; i++) {
                index_from = i * maxDynamicButtonCount;
                int index_to = index_from + maxDynamicButtonCount - 1;
                double startPoint = subtitleCues.get(index_from).getStartTime().time;
                double endPoint = subtitleCues.get(index_to).getEndTime().time;
                caption = new OneCaption2(String.valueOf(startPoint), String.valueOf(endPoint));
                caption.orderNum = String.valueOf(i + 1);
                caption.flag = 2;
                setThreadSleepTime(i, groupCount);
                publishProgress(new OneCaption2[]{caption});

                for (; index_from <= index_to; index_from++) {
                    c = (SamiCue) subtitleCues.get(index_from);
                    caption = new OneCaption2(String.valueOf(c.getStartTime().time), String.valueOf(c.getEndTime().time));
                    caption.childIndex = index_from;
                    caption.flag = 3;
                    caption.ori = getSpannedStr(c.getText());
                    publishProgress(new OneCaption2[]{caption});
                }
            }

            // Remaining cues that do not fill a whole group
            if (limit > 0) {
                double startPoint = subtitleCues.get(new_start_idx).getStartTime().time;
                double endPoint = subtitleCues.get(subtitleCues.size() - 1).getEndTime().time;
                caption = new OneCaption2(String.valueOf(startPoint), String.valueOf(endPoint));
                caption.orderNum = String.valueOf(groupCount + 1);
                caption.flag = 2;
                try {
                    Thread.sleep(threadSleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(new OneCaption2[]{caption});

                for (; new_start_idx <= (subtitleCues.size() - 1); new_start_idx++) {
                    c = (SamiCue) subtitleCues.get(new_start_idx);
                    caption = new OneCaption2(String.valueOf(c.getStartTime().time), String.valueOf(c.getEndTime().time));
                    caption.childIndex = new_start_idx;
                    caption.flag = 3;
                    caption.ori = getSpannedStr(c.getText());
                    publishProgress(new OneCaption2[]{caption});
                }
            }
        }

        /**
         * Example: with count 100, index 10 sleeps 5 msec, index 50 sleeps 15, index 85 sleeps 20
         * and index 95 sleeps 30.
         */
        public void setThreadSleepTime(int idx, int count) {
            // Sleep longer near the end of the list
            threadSleepTime = 5;
            if (idx > 20) threadSleepTime = 15;
            int remain = count - idx;
            if (remain < 20) threadSleepTime = 20;
            if (remain < 7) threadSleepTime = 30;

            try {
                Thread.sleep(threadSleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public Integer doInBackground(Void... params) {
            int captionCnt = 0;
            try
            {
                if(subtitleStatusTask == SubtitleStatus.DefaultButtons)
                {
                    xmlFileInterval = new XmlFileInterval();
                    lastPosition = 0;
                    if(xmlFileInterval.loadFileInterval(curFileCodeFullPath))
                    {
                        String sPosition = xmlFileInterval.getValue("Position");
                        if(sPosition != null && !sPosition.equals("")) lastPosition = Double.valueOf(sPosition);
                        fileIntervalNodes = xmlFileInterval.getFileIntervalList();
                        if(fileIntervalNodes != null)
                        {
                            caption2List = new ArrayList<>();
                            int nodeCnt = fileIntervalNodes.getLength();
                            for(int i1=0; i1<nodeCnt; i1++)
                            {
                                Element ele = (Element)fileIntervalNodes.item(i1);
                                NodeList nodeList = ele.getChildNodes();
                                String sStartPoint = XmlCommon.getValueFromNodeList(nodeList, "StartPoint");
                                String sEndPoint = XmlCommon.getValueFromNodeList(nodeList, "EndPoint");
                                // An interval without StartPoint or EndPoint ends the scan,
                                // keeping only the intervals read so far.
                                if(sStartPoint == null || sEndPoint == null)
                                {
                                    break;
                                }
                                double dbStartPoint = Double.valueOf(sStartPoint);
                                double dbEndPoint = Double.valueOf(sEndPoint);
                                // Only the first interval's start and the last interval's end are
                                // clamped to the player range. Any other interval outside the
                                // range stops the loop, so later intervals are dropped.
                                if(i1 == 0 && dbStartPoint < mpc.startPoint) dbStartPoint = mpc.startPoint;
                                if(i1 == nodeCnt-1 && dbEndPoint > mpc.endPoint) dbEndPoint = mpc.endPoint;
                                if(dbStartPoint < mpc.startPoint  || dbEndPoint > mpc.endPoint)
                                {
                                    break;
                                }
                                // Zero-length or reversed intervals are skipped rather than
                                // stopping the scan. Note that the unclamped strings are stored,
                                // not the clamped doubles.
                                if(dbStartPoint < dbEndPoint && dbEndPoint <= mpc.endPoint)
                                {
                                    // caption tag contains a sequence of ori and trans
                                    String sOri = null;
                                    String sTran = null;
                                    int captionTagCnt = nodeList.getLength(); // when caption tag and subtags are missing, it is 2
                                    if(captionTagCnt > 2)
                                    {
                                        Element elCaption = (Element)XmlCommon.getNodeFromNodeList(nodeList, "Caption");
                                        if(elCaption != null)
                                        {
                                            NodeList nlCaption = elCaption.getChildNodes();
                                            if(nlCaption != null)
                                            {
                                                sOri = getSpannedStr(XmlCommon.getValueFromNodeList(nlCaption, "Ori"));
                                                sTran = getSpannedStr(XmlCommon.getValueFromNodeList(nlCaption, "Tran"));
                                            }
                                        }
                                    }
                                    OneCaption2 oneCap2 = new OneCaption2(sStartPoint, sEndPoint, sOri, sTran, ele);
                                    caption2List.add(oneCap2);
                                }
                            }
                            // flag 0 marks a status message for onProgressUpdate, and ori carries
                            // the text to show.
                            OneCaption2 oneCap2 = new OneCaption2(0, 0); // oneCap2.flag == 0
                            oneCap2.ori = getString(R.string.progress_making_default_buttons);
                            publishProgress(oneCap2);
                            captionCnt = caption2List.size();
                            if(captionCnt > 0)
                            {
                                // Each caption's end is set to the next caption's start, so the
                                // buttons cover the timeline without gaps or overlaps.
                                for(int i1=0; i1<captionCnt; i1++)
                                {
                                    if(i1>0)
                                    {
                                        OneCaption2 oneCap2_P = caption2List.get(i1-1);
                                        OneCaption2 oneCap2_T = caption2List.get(i1);
                                        if(oneCap2_P.endPoint != oneCap2_T.startPoint)
                                        {
                                            oneCap2_P.endPoint = oneCap2_T.startPoint;
                                        }
                                    }
                                }

                                // Above maxDynamicButtonCount the buttons are grouped (non-single
                                // mode), otherwise one button per caption.
                                if(captionCnt > StaticMembers.maxDynamicButtonCount)
                                {
                                    defaultButtonGroup(captionCnt);
                                    isSingleButtonMode = false; // 조각 난 버튼으로 설정
                                }
                                else
                                {
                                    defaultButtonSingle(captionCnt);
                                    isSingleButtonMode = true;
                                }
                            }
                        }
                    }
                    return captionCnt;
                }
                else if(subtitleTypeTask == SubtitleType.WithYouTube)
                {
                    isCaption_1st = !VideoDuration.isNullOrEmpty(strCaptionData_1st_xml);
                    isCaption_2nd = !VideoDuration.isNullOrEmpty(strCaptionData_2nd_xml);
                    if(isCaption_1st || isCaption_2nd)
                    {
                        ArrayList<OneCaption2> caption2List_1st = null;
                        if(isCaption_1st)
                        {
                            caption2List_1st = new ArrayList<>();
                            String txtFullPath = youTubeDirFullPath + "script_" + lang_code_1st;// youTubeDirFullPath contains File.separator
                            caption_cnt_1st = storeCaptionFromXml(strCaptionData_1st_xml, caption2List_1st, txtFullPath);
                        }
                        ArrayList<OneCaption2> caption2List_2nd = null;
                        if(isCaption_2nd)
                        {
                            caption2List_2nd = new ArrayList<>();
                            String txtFullPath = youTubeDirFullPath + "script_" + lang_code_2nd;// youTubeDirFullPath contains File.separator
                            caption_cnt_2nd = storeCaptionFromXml(strCaptionData_2nd_xml, caption2List_2nd, txtFullPath);
                        }
                        if(isCaption_1st && isCaption_2nd) // both
                        {
                            // First pass: each 1st caption takes the first unchecked 2nd caption
                            // lying entirely within its span widened by 1000 ms on each side.
                            // isChecked keeps any 2nd caption from being used twice, and
                            // matched_cnt_2nd counts the pairs.
                            for(OneCaption2 oneCaption2_1st : caption2List_1st)
                            {
                                double myStPoint = oneCaption2_1st.startPoint;
                                final int allowableGap = 1000;
                                double minus_allowableGap = myStPoint - (double)allowableGap;
                                // myStPoint is reused to hold the end point here, so the window
                                // runs from start-1000 to end+1000, not around the start alone.
                                myStPoint = oneCaption2_1st.endPoint;
                                double plus_allowableGap = myStPoint + (double)allowableGap;
                                for(OneCaption2 oneCaption2_2nd : caption2List_2nd)
                                {
                                    if(!oneCaption2_2nd.isChecked)
                                    {
                                        if(minus_allowableGap <= oneCaption2_2nd.startPoint && oneCaption2_2nd.endPoint <= plus_allowableGap)
                                        {
                                            oneCaption2_1st.tran = oneCaption2_2nd.ori;
                                            oneCaption2_2nd.isChecked = true;
                                            matched_cnt_2nd++;
                                            oneCaption2_1st.isChecked = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            // Second pass, only while some 2nd captions remain unmatched: each
                            // still-unmatched 1st caption gets a 2000 ms window on both sides.
                            // Example: a 1st caption at 5000..8000 accepts a free 2nd caption
                            // lying within 3000..10000.
                            if(caption_cnt_2nd - matched_cnt_2nd > 0) // 아직 매치되지 않은 2nd 자막 존재
                            {
                                // retry the unmatched 1st captions with a wider gap
                                for(OneCaption2 oneCaption2_1st : caption2List_1st)
                                {
                                    if(!oneCaption2_1st.isChecked)
                                    {
                                        double myStPoint = oneCaption2_1st.startPoint;
                                        final int allowableGap = 2000;
                                        double minus_allowableGap = myStPoint - (double)allowableGap;
                                        double end_allowableGap = oneCaption2_1st.endPoint + (double)allowableGap;
                                        for(OneCaption2 oneCaption2_2nd : caption2List_2nd)
                                        {
                                            if(!oneCaption2_2nd.isChecked)
                                            {
                                                if(minus_allowableGap <= oneCaption2_2nd.startPoint)
                                                {
                                                    if(oneCaption2_2nd.endPoint <= end_allowableGap)
                                                    {
                                                        // match succeeded !
                                                        oneCaption2_1st.tran = oneCaption2_2nd.ori;
                                                        oneCaption2_2nd.isChecked = true;
                                                        matched_cnt_2nd++;
                                                        oneCaption2_1st.isChecked = true;
                                                        break;
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }

                            // match the remaining 2nd captions against the unmatched 1st captions
                            if(caption_cnt_2nd - matched_cnt_2nd > 0) // 아직 매치되지 않은 2nd 자막 존재
                            {
                                // Third pass, the reverse direction: an unmatched 2nd caption
                                // takes an unmatched 1st caption within its own ±2000 ms span and
                                // stores that 1st text in its own tran. These 2nd captions are not
                                // copied into caption2List, which is built from the 1st list only.
                                for(OneCaption2 oneCaption2_2nd : caption2List_2nd)
                                {
                                    if(!oneCaption2_2nd.isChecked)
                                    {
                                        double myStPoint = oneCaption2_2nd.startPoint;
                                        final int allowableGap = 2000;
                                        double minus_allowableGap = myStPoint - (double)allowableGap;
                                        double end_allowableGap = oneCaption2_2nd.endPoint + (double)allowableGap;
                                        for(OneCaption2 oneCaption2_1st : caption2List_1st)
                                        {
                                            if(!oneCaption2_1st.isChecked)
                                            {
                                                if(minus_allowableGap <= oneCaption2_1st.startPoint)
                                                {
                                                    if(oneCaption2_1st.endPoint <= end_allowableGap)
                                                    {
                                                        // match succeeded !
                                                        oneCaption2_2nd.tran = oneCaption2_1st.ori;
                                                        oneCaption2_1st.isChecked = true;
                                                        matched_cnt_2nd++;
                                                        oneCaption2_2nd.isChecked = true;
                                                        break;
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // caption2List_1st is non-null only when isCaption_1st is true; with only
                        // 2nd caption data this dereference throws, and the outer catch returns
                        // -4.
                        int captionSize = caption2List_1st.size();
                        if(captionSize > 0)
                        {
                            OneCaption2 oneCaption2_1st;
                            caption2List = new ArrayList<>();
                            for(int i1=0; i1<captionSize; i1++)
                            {
                                oneCaption2_1st = caption2List_1st.get(i1);
                                caption2List.add(oneCaption2_1st);
                                // Consecutive captions are made to touch. A gap of at most 200 ms
                                // is absorbed by stretching the earlier caption. A larger gap gets
                                // an empty filler caption. Example: 1000..3000 followed by 3150
                                // becomes 1000..3150, and followed by 3500 adds an empty
                                // 3000..3500.
                                if(i1 < captionSize-1)
                                {
                                    OneCaption2 oneCaption2_2nd = caption2List_1st.get(i1 + 1);
                                    // A negative difference (overlap) also passes this test, so an
                                    // overlapping caption's end is pulled back to the next start.
                                    if(oneCaption2_2nd.startPoint - oneCaption2_1st.endPoint <= (double)200) // 0.2초 이하의 간격은 앞 자막에 붙인다
                                    {
                                        oneCaption2_1st.endPoint = oneCaption2_2nd.startPoint;// 오히려 길어질 수 있음
                                    }
                                    else
                                    {
                                        OneCaption2 oneCaption2_2nd_empty = new OneCaption2(oneCaption2_1st.endPoint, oneCaption2_2nd.startPoint, "", "");
                                        caption2List.add(oneCaption2_2nd_empty);
                                    }
                                }
                            }

                            // Persist the language choice into videoInfo.json and the built button
                            // list into script_btns_info.json, so a later run with no caption XML
                            // can reload them in the else branch below.
                            String savePath = youTubeDirFullPath + "videoInfo.json";// youTubeDirFullPath contains File.separator
                            isUseYouTubeSubtitle = true;
                            try
                            {
                                videoInfo.put("isUseYouTubeSubtitle", true);
                                videoInfo.put("videoLangCode_1st", lang_code_1st);
                                videoInfo.put("videoLangCode_2nd", lang_code_2nd);
                                videoInfo.put("videoLangLocaleName_1st", lang_locale_name_1st);
                                videoInfo.put("videoLangLocaleName_2nd", lang_locale_name_2nd);
                                MyJSON.saveData(videoInfo, savePath);
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                            Gson gson = new Gson();
                            ButtonsInfo buttonsInfo = new ButtonsInfo();
                            buttonsInfo.lang_code_1st = lang_code_1st;
                            buttonsInfo.lang_code_2nd = lang_code_2nd;
                            buttonsInfo.lang_locale_name_1st = lang_locale_name_1st;
                            buttonsInfo.lang_locale_name_2nd = lang_locale_name_2nd;
                            buttonsInfo.caption_cnt_1st = caption_cnt_1st;
                            buttonsInfo.caption_cnt_2nd = caption_cnt_2nd;
                            buttonsInfo.matched_cnt_2nd = matched_cnt_2nd;
                            buttonsInfo.caption2List = caption2List;
                            String orgStringJson = gson.toJson(buttonsInfo);
                            String infoFullPath = youTubeDirFullPath + "script_btns_info.json";// youTubeDirFullPath contains File.separator
                            MyJSON.saveData(orgStringJson, infoFullPath);
                        }
                    }
                    else
                    {
                        // no caption data given: load the saved button info
                        String infoFullPath = youTubeDirFullPath + "script_btns_info.json";
                        Gson gson = new Gson();
                        // read downloaded script info
                        ButtonsInfo buttonsInfo = gson.fromJson(new FileReader(infoFullPath), ButtonsInfo.class);
                        lang_code_1st = buttonsInfo.lang_code_1st;
                        lang_locale_name_1st = buttonsInfo.lang_locale_name_1st;
                        lang_code_2nd = buttonsInfo.lang_code_2nd;
                        lang_locale_name_2nd = buttonsInfo.lang_locale_name_2nd;
                        // A missing second language is shown as the "no subtitle" text.
                        if(VideoDuration.isNullOrEmpty(lang_locale_name_2nd)) lang_locale_name_2nd = getString(R.string.msg_no_subtitle);
                        caption_cnt_1st = buttonsInfo.caption_cnt_1st;
                        caption_cnt_2nd = buttonsInfo.caption_cnt_2nd;
                        matched_cnt_2nd = buttonsInfo.matched_cnt_2nd;
                        caption2List = buttonsInfo.caption2List;
                    }
                    if(caption2List != null)
                    {
                        OneCaption2 oneCap2 = new OneCaption2(0, 0); // flag and count are 0
                        oneCap2.ori = getString(R.string.progress_making_default_buttons);
                        publishProgress(oneCap2);
                        captionCnt = caption2List.size();
                        if(captionCnt > 0)
                        {
                            if(captionCnt > StaticMembers.maxDynamicButtonCount)
                            {
                                defaultButtonGroup(captionCnt);
                                isSingleButtonMode = false; // 조각 난 버튼으로 설정
                            }
                            else
                            {
                                defaultButtonSingle(captionCnt);
                                isSingleButtonMode = true;
                            }
                        }
                    }
                    return captionCnt;
                }
                else if(subtitleTypeTask == SubtitleType.Srt)
                {
                    File fSrt = new File(srtFileFullPath);
                    String textEncoding = StaticMembers.subtitle_text_encoding;
                    // The encoding is detected from the file when none is set or the setting holds
                    // the default code.
                    if(textEncoding == null || textEncoding.equals(SettingActivity.defaultEncodingCode)) textEncoding = VideoDuration.readEncoding(fSrt);
                    // Load Format
                    FormatSRT formatSRT = new FormatSRT(textEncoding);
                    formatSRT.setEndPoint_origin(endPoint_origin);
                    FileInputStream fis = new FileInputStream(fSrt);
                    srtTto = formatSRT.parseFile("sample.srt", fis);
                    isLongerThanPlayLength = formatSRT.isLongerThanPlayLength;

                    if(srtTto != null && srtTto.captions != null)
                    {
                        subtitles = srtTto.captions.values();
                        int size = subtitles.size();

                        if(size > 0)
                        {
                            ArrayList<OneCaption> subtitleList_srt = new ArrayList<>();
                            // chkEmptyCaption fills subtitleList_srt from subtitles, so the button
                            // count comes from that list, not from size.
                            chkEmptyCaption(size, subtitleList_srt);
                            int nWorkCnt = subtitleList_srt.size();
                            captionCnt = nWorkCnt;
                            if(nWorkCnt > 0)
                            {
                                OneCaption2 oneCap2 = new OneCaption2(0, 0); // oneCap2.flag == 0
                                oneCap2.ori = getString(R.string.progress_making_srt_buttons);
                                publishProgress(oneCap2);
                                if(nWorkCnt > StaticMembers.maxDynamicButtonCount)
                                {
                                    srtGroup(subtitleList_srt, nWorkCnt);
                                    isSingleButtonMode = false; // 조각 난 버튼으로 설정
                                }
                                else
                                {
                                    srtSingle(subtitleList_srt, nWorkCnt);
                                    isSingleButtonMode = true;
                                }
                            }
                        }
                    }
                    else
                    {
                        // null subtitle: the alert is shown on the UI thread in onPostExecute
                        isSubtitleNull = true;
                    }
                    return captionCnt;
                }
                else if(subtitleTypeTask == SubtitleType.Smi)
                {
                    File f1 = new File(smiFileFullPath);
                    String textEncoding = StaticMembers.subtitle_text_encoding;
                    if(textEncoding == null || textEncoding.equals(SettingActivity.defaultEncodingCode)) textEncoding = VideoDuration.readEncoding(f1);
                    SamiParser smiParser = new SamiParser(textEncoding);
                    smiParser.setEndPoint_origin((long) endPoint_origin);
                    SamiObject smiObject = null;
                    try
                    {
                        FileInputStream is = new FileInputStream(f1);
                        smiObject = smiParser.parse(is);
                    }
                    catch (Exception e)
                    {
                        // Any SMI parse failure, including a missing file, returns -6 before the
                        // cues are used.
                        return abnormal_error_code;
                    }
                    isLongerThanPlayLength = smiParser.isLongerThanPlayLength;
                    subtitleCues = smiObject.getCues();
                    if(subtitleCues != null)
                    {
                        int size = subtitleCues.size();
                        if(size > 0)
                        {
                            // 마지막 자막의 끝 시각을 영상 끝으로 맞춘다.
                            ((SamiCue)subtitleCues.get(size-1)).setEndTime(new SubtitleTimeCode((long) endPoint_origin));
                            // 첫번째 자막의 시작시각과  0 을 가지고 비어버린 자막을 만들어 둔다.
                            SubtitleTimeCode subTC_1st = ((SamiCue)subtitleCues.get(0)).getStartTime();
                            long first_subTC_1st = subTC_1st.time;
                            // If the first cue starts after 0, an empty cue from 0 is inserted so
                            // the timeline starts at zero.
                            if(first_subTC_1st > 0)
                            {
                                SamiCue smiCue = new SamiCue();
                                smiCue.setStartTime(new SubtitleTimeCode(0));
                                smiCue.setEndTime(new SubtitleTimeCode(first_subTC_1st));
                                subtitleCues.add(0, smiCue);
                            }
                            List<SubtitleCue> removeList = new ArrayList<>();
                            int ix = 0;
                            // Empty or "&nbsp;" cues shorter than 500 ms are dropped, except the
                            // first, which keeps the leading 0 filler. Removal is collected first
                            // to avoid modifying the list while iterating. getText must not return
                            // null here.
                            for(SubtitleCue subCue : subtitleCues)
                            {
                                String content = subCue.getText();
                                boolean isEmptyContent = (content.equals("&nbsp;") || content.isEmpty());
                                if(ix > 0 && (subCue.getEndTime().time - subCue.getStartTime().time) < 500 && isEmptyContent)
                                {
                                    removeList.add(subCue);
                                }
                                ix++;
                            }
                            if(removeList.size() > 0) subtitleCues.removeAll(removeList);
                            ix = 0;
                            // As with the other formats, each cue's end is set to the next cue's
                            // start. The end times are changed in place, so iterating is fine
                            // here.
                            for(SubtitleCue subCue : subtitleCues)
                            {
                                if(ix > 0)
                                {
                                    SamiCue sc_P = ((SamiCue)subtitleCues.get(ix-1));
                                    long pEt = sc_P.getEndTime().time;
                                    long sT = subCue.getStartTime().time;
                                    if(pEt != sT)
                                    {
                                        sc_P.setEndTime(new SubtitleTimeCode(sT));
                                    }
                                }
                                ix++;
                            }
                            OneCaption2 oneCap2 = new OneCaption2(0, 0); // oneCap2.flag == 0
                            oneCap2.ori = getString(R.string.progress_making_smi_buttons);
                            publishProgress(oneCap2);
                            int nWorkCnt = subtitleCues.size();
                            captionCnt = nWorkCnt;
                            if(nWorkCnt > StaticMembers.maxDynamicButtonCount)
                            {
                                smiGroup(nWorkCnt);
                                isSingleButtonMode = false; // 조각 난 버튼으로 설정
                            }
                            else
                            {
                                smiSingle(nWorkCnt);
                                isSingleButtonMode = true;
                            }
                        }
                    }
                    else
                    {
                        // null subtitle: the alert is shown on the UI thread in onPostExecute
                        isSubtitleNull = true;
                    }
                    return captionCnt;
                }

            }
            catch (IOException e)
            {
                e.printStackTrace();
                return -2;
            }
            catch (SubtitleParsingException spe)
            {
                spe.printStackTrace();
                return -3;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return -4;
            }
            // Reached only when subtitleStatusTask is not DefaultButtons and subtitleTypeTask
            // matches none of WithYouTube, Srt or Smi, so -5 marks an unhandled mode, apart from
            // -2 (IO), -3 (subtitle parsing), -4 (other exception) and -6 (unreadable SMI).
            return -5;
        }

        /**
         * Seconds to whole milliseconds, truncated toward zero. Example: 1.2345 becomes 1234.
         */
        public int int_1000(double db)
        {
            return (int)(db * (double)1000);
        }
    }
}
