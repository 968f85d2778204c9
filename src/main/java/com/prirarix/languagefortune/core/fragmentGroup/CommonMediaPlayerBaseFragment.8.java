package com.prirarix.languagefortune.core.fragmentGroup;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.torrovio.ump.middleinterface.AbstractMediaPlayer;
import com.torrovio.ump.middleinterface.interfaceGroup.EtcOperator;
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.CaptionBaseAdapter;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.adapter.WordsBaseAdapter;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.commonLib.SyncCaptions;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.enumGroup.ScreenStatus;
import com.prirarix.languagefortune.core.enumGroup.SubtitleStatus;
import java.util.ArrayList;

public class CommonMediaPlayerBaseFragment extends Fragment implements SurfaceHolder.Callback, HandlerInterface, EtcOperator {

    public TextView lblMedia, lblScript, lblWords, lblOrigin, lblTrans, lblAll, lblCaptionKind, lblCaptionOnOff, lblFileErrMsg;

    public Button btnCaptionKind, btnScaleScreen, btnStopButton;
    public CaptionBaseAdapter captionBaseAdapter;
    public WordsBaseAdapter wordsBaseAdapter;
    public TextView subtitleText;
    public LinearLayout llBtns, linearVideoScreen, linearFileErrMsg;
    public LinearLayout linearChildButtonsParent;
    public TextView lblSub, lblSync, lblStartTimeField, lblEndTimeField, lblPartNum, lblPartTimeTotalChild, lblPartNumChild, lblPartTimeChild;
    public SeekBar seekbar;
    public ImageButton imgMaxDybtnCnt, imgDybtnBackward, imgMergeLeft, imgSplitButton, imgMergeRight, imgAB, imgRewindButton, imgPlayButton, imgRepeatButton, imgForwardButton;
    public ImageButton imgSaveButtons, imgCopyFromMedia, imgCopyFromQuestion, imgDybtnForward, imgScreen, imgSubtitleOn;
    public ImageButton imgWord, imgSelectSubtitle, imgEditScript;
    public ImageButton imgCaptionList;
    public ImageButton imgDeleteWord;

    public ListView listViewSubtitle;
    public FrameLayout frameLayoutListViewWords;


    public AbstractMediaPlayer mpc;

    public SpecialButton currentSbtn;
    public double startPoint_origin, endPoint_origin;
    public ScreenStatus screenStatus;
    public SubtitleStatus subtitleStatus;
    public SyncCaptions syncCaptions;

    public boolean isPaid_origin;
    public boolean isPaid_trans;

    public boolean isCaptionOn = true;


    public int clickedRowIndex = -1;

    public ArrayList<CaptionBaseAdapter.CaptionRow> CaptionRowList;
    public ArrayList<WordsBaseAdapter.WordMeanRow> WordMeanRowList;
    public boolean isFileExists = false;
    public String loadingMediaFileFullPath = null;
    public boolean isNotNormalFile = false;
    public boolean isSyncStatus = false;
    public boolean isVideo = false;
    public boolean isCanbeDividedButton = true;
    public int captionOrWordShowSbtnOrderIndex = -1;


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


            setEnableMediaButton(imgScreen);
            setEnableMediaButton(imgCaptionList);
            setEnableMediaButton(imgWord);
            setEnableMediaButton(imgSelectSubtitle);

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

            setUnableCtl(imgScreen);
            setUnableCtl(imgCaptionList);
            setUnableCtl(imgWord);
            setUnableCtl(imgSelectSubtitle);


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
}
