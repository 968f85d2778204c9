package com.prirarix.languagefortune.core.fragmentGroup;

import android.content.Intent;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torrovio.ump.middleinterface.AbstractMediaPlayer;
import com.torrovio.ump.middleinterface.interfaceGroup.EtcOperator;
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.CaptionBaseAdapter;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.books.user.download.PurchaseContentActivity;
import com.prirarix.languagefortune.core.category.Category;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;

/**
 * Fragment base for the caption media player: holds the A-B section state (sbA/sbB for single
 * buttons, sbAGroup/sbBGroup plus their children once buttons are split) and the purchase flags
 * read by subclasses.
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
                            true, new OptionalAction() {
                                @Override
                                public void execute() {
                                    locateSpecialButton(llBtns, lblPartNum, true);
                                    showSub_Sync_or_CopyButtons(true);
                                    abModeRelease();
                                }
                            }
                    );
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
                            true, new OptionalAction() {
                                @Override
                                public void execute() {
                                    locateSpecialButton(llBtns, lblPartNum, true);
                                    showSub_Sync_or_CopyButtons(true);
                                    abModeRelease();
                                }
                            }
                    );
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
}
