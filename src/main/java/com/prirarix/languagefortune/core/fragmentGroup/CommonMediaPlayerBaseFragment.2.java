package com.prirarix.languagefortune.core.fragmentGroup;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.torrovio.ump.middleinterface.AbstractMediaPlayer;
import com.torrovio.ump.middleinterface.interfaceGroup.EtcOperator;
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.CaptionBaseAdapter;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.adapter.XmlFileInterval;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;
import com.prirarix.languagefortune.core.enumGroup.SubtitleStatus;
import org.w3c.dom.Element;

/**
 * Fragment hosting the segment-button strip: it keeps the current button, the interval XML and the
 * enable state of the merge, split, sync and child step controls in step with playback.
 */
public class CommonMediaPlayerBaseFragment extends Fragment implements SurfaceHolder.Callback, HandlerInterface, EtcOperator {

    public SpecialButton currentSbtn;
    public AbstractMediaPlayer mpc;

    public LinearLayout llBtns; // 버튼들이 Layout 되도록 함
    public LinearLayout linearChildButtons;
    public int screenWidth; //할당받은 가용 화면폭
    // gui
    public TextView lblPartNum, lblPartNumChild; // 구간번호
    public TextView lblPartTime, lblPartTimeChild; // 구간playTime
    public TextView lblPartTimeTotal, lblPartTimeTotalChild; // 구간cumPlayTime
    public boolean isPartTimeUse = false;

    public ImageButton imgMergeLeft, imgMergeRight;
    public ImageButton imgSplitButton;
    public ImageButton imgDybtnBackwardChild, imgDybtnForwardChild;
    public Button btnCaptionKind;
    public TextView lblSync;
    public TextView lblSub;
    public ImageButton imgAB;

    public boolean isButtonChanged; // 버튼 구간 변경 여부 flag

    public XmlFileInterval xmlFileInterval;

    public String curFileCodeFullPath;   // 현재 재생중인 파일경로+파일이름
    public int curMediaFileDuration;
    public String strSub;

    public boolean isSubtitle = false; // true는 자막있는 경우 표출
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
}
