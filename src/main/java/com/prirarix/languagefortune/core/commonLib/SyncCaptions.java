/*
 * Drives the subtitle sync adjustment: setSyncStartButton takes the clicked SpecialButton and
 * works out the pair it moves between (prevButton and syncStartButton) and the allowed range
 * (prevBtnFirstMaxInterval on the left, lastBtnFirstMaxInterval on the right). setIncrease then
 * steps the running offset currentSumSeconds by currentMilliSeconds, keeps it inside that range
 * and pushes each accepted value to syncStartButton.syncFromStartButton. A blocked step shows an
 * alert and disables the button for that direction. setSyncStartButton must run first; until then
 * setIncrease only resets the offset to 0.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.SpecialButton;

/*
자막 Sync 처리시 정수가 아닌 소수점 입력을 돕기 위한 클래스
*/
public class SyncCaptions {

    public Context context;
    public TextView lblTimeIncrease;
    public Button btnDecreaseSeconds;
    public Button btnIncreaseSeconds;
    public Button btnConfirm;
    public LinearLayout linearABModeEtc;
    public TextView lblShowSync;

    public double prevBtnFirstMaxInterval;
    public double lastBtnFirstMaxInterval;

    /**
     * Step size for each increase or decrease; at its initial 0 a step leaves the offset
     * unchanged.
     */
    public int currentMilliSeconds = 0;
    public int currentSumSeconds = 0;  //밀리초 단위

    public SpecialButton prevButton;
    public SpecialButton syncStartButton;
    public SpecialButton lastChildButton;
    public SpecialButton endSbtn;
    /**
     * orderIndex of the button the user clicked, which can differ from syncStartButton when the
     * clicked button is the first one and the sync moves to its right neighbour.
     */
    public int syncStartButton_origin_orderIndex = -1;

    public boolean isSbtnValueChanged = false;  //싱크 올리고/내리고, 확인 클릭시 세팅값이 변경되었는지

    public SyncCaptions(Context context, TextView lblTimeIncrease, Button btnDecreaseSeconds, Button btnIncreaseSeconds, Button btnConfirm,
                        LinearLayout linearABModeEtc, TextView lblShowSync){

        this.context = context;
        this.lblTimeIncrease = lblTimeIncrease;
        this.btnDecreaseSeconds = btnDecreaseSeconds;
        this.btnIncreaseSeconds = btnIncreaseSeconds;
        this.btnConfirm = btnConfirm;

        // Confirm starts disabled and is enabled only after setIncrease accepts a change.
        VideoDuration.setButtonEnabled(false, this.btnConfirm);

        this.linearABModeEtc = linearABModeEtc;
        this.lblShowSync = lblShowSync;
    }

    //컨트롤 enabled 여부 지정
    public void enableCtls(boolean time, boolean decrease, boolean increase){
        VideoDuration.setButtonEnabled(time, this.lblTimeIncrease);
        VideoDuration.setButtonEnabled(decrease, this.btnDecreaseSeconds);
        VideoDuration.setButtonEnabled(increase, this.btnIncreaseSeconds);
    }

    //현재 증가된 값을 초 단위 문자열로 반환
    public String getCurrentIncreaseAmount(){
        String increaseAmount = "0";
        double increaseAmountDouble = (double) currentSumSeconds / 1000;
        if(increaseAmountDouble != 0){
            increaseAmount = String.valueOf(increaseAmountDouble);
            if(increaseAmountDouble > 0){
                increaseAmount = "+" + increaseAmount;
            }
        }

        return increaseAmount;
    }

    //싱크 시간 증가/감소 처리(currentMilliSeconds 단위)
    public void setIncrease(boolean isIncrease){
        // Without a start button there is nothing to move, so the offset is reset and no limits
        // are checked.
        if(syncStartButton == null){
            currentSumSeconds = 0;
            return;
        }
        //오른쪽 최대버튼은, 오른쪽 싱크버튼의 다음 칸에 있는 버튼까지 최대 가능
        int tempSumSeconds = 0;
        if(isIncrease){
            tempSumSeconds = currentSumSeconds + currentMilliSeconds;
        }else{
            tempSumSeconds = currentSumSeconds - currentMilliSeconds;
        }

        boolean isAbleMove = false; //이동가능버튼인지의 여부
        // A positive offset must stay strictly below the interval of the last button; a negative
        // one must leave part of the previous button's interval. Example: with
        // prevBtnFirstMaxInterval 1200 and a step of 500, -500 and -1000 are accepted, but -1500
        // gives -300 and is refused.
        if(tempSumSeconds >= 0){
            if(tempSumSeconds < lastBtnFirstMaxInterval){
                isAbleMove = true;
            }
        }else{  //음수일때
            if(prevBtnFirstMaxInterval + tempSumSeconds > 0){
                isAbleMove = true;  //0 이상으로 만드는 것은 가능함!!
            }
        }

        if(isAbleMove){
            currentSumSeconds = tempSumSeconds;

            this.lblTimeIncrease.setText(getCurrentIncreaseAmount());

            // Each accepted step is applied to the buttons at once, measured from prevButton, not
            // only when confirm is pressed.
            syncStartButton.syncFromStartButton(prevButton, currentSumSeconds);

            isSbtnValueChanged = true;
            VideoDuration.setButtonEnabled(true, btnConfirm);

            enableCtls(true, true, true);
        }else{
            String alertMsg = "";
            // The message tells where the left limit comes from: a previous button that is not the
            // first, the first button itself, or getting close to the first.
            if(tempSumSeconds < 0){ //음수인 경우
                if(prevButton.orderIndex > 0){
                    alertMsg = context.getString(R.string.sync_left_move_prev_end);
                }else{
                    if(syncStartButton_origin_orderIndex == 0){
                        alertMsg = context.getString(R.string.sync_left_move_first_end);
                    }else{
                        alertMsg = context.getString(R.string.sync_left_move_first_approach);
                    }
                }
                // Only the blocked direction is disabled, so the user can still step back the
                // other way.
                enableCtls(true, false, true);
            }else{
                // On the right, the message depends on how far the clicked button is from endSbtn:
                // the same button, one before it, or further away.
                if(syncStartButton_origin_orderIndex == endSbtn.orderIndex){
                    alertMsg = context.getString(R.string.sync_right_move_last);
                }else{
                    if(syncStartButton_origin_orderIndex == endSbtn.orderIndex - 1){
                        alertMsg = context.getString(R.string.sync_right_move_before_last);
                    }else{
                        alertMsg = context.getString(R.string.sync_right_move_before_two_more);
                    }
                }
                enableCtls(true, true, false);
            }

            StaticMembers.alert(this.context, null, alertMsg, 0);
        }
    }

    //Sync 시작 버튼클릭시 처리
    public void setSyncStartButton(SpecialButton clickedButton, SpecialButton lastChildBtn){
        enableCtls(false, false, false);

        // A group button cannot be a sync start; choosing one commits and clears the current
        // selection and shows the mode label without a button number.
        if(clickedButton != null && clickedButton.isGroup){
            showSyncMode(true, -1);
            if(syncStartButton != null){
                syncStartButton.saveCurrentPointToTempSync(prevButton);
                currentSumSeconds = 0;
                this.lblTimeIncrease.setText(getCurrentIncreaseAmount());
                prevButton = null;
                syncStartButton = null;
            }
            return;
        }

        // A button that is missing or not in its clicked state only brings a toast asking for a
        // click; the current selection is kept.
        if(clickedButton == null || !clickedButton.isClicked){
            showSyncMode(true, -1);
            StaticMembers.showToastCenter(context, this.context.getString(R.string.sync_click_button), Toast.LENGTH_SHORT);
            return;
        }

        enableCtls(true, true, true);
        int curValidate = 0; //1: 이미 싱크 시작버튼으로 선택된 버튼
        if(syncStartButton != null){
            // Clicking the same button again keeps prevButton, syncStartButton and the offset as
            // they are.
            if(syncStartButton_origin_orderIndex == clickedButton.orderIndex){
                curValidate = 1;
            }else{  //다른 버튼이 선택된 경우
                syncStartButton.saveCurrentPointToTempSync(prevButton);

                //변수 중간에 다른 버튼선택 들어오면 변경된 Sync로 갱신 처리해줌
                currentSumSeconds = 0;

                this.lblTimeIncrease.setText(getCurrentIncreaseAmount());
            }
        }else{
            //위치 계산에 대한 변수 초기화 처리
            currentSumSeconds = 0;
            this.lblTimeIncrease.setText(getCurrentIncreaseAmount());
        }

        if(curValidate == 0){
            prevButton = null;
            syncStartButton = null;

            syncStartButton_origin_orderIndex = clickedButton.orderIndex;

            // For the first button there is nothing to its left, so it becomes prevButton and the
            // sync moves into its right neighbour. When it has no right neighbour, the first child
            // of its group's right neighbour is used; with neither, both stay null and setIncrease
            // does nothing.
            if(syncStartButton_origin_orderIndex == 0){  //선택된 버튼이 0번째인 경우 (첫번째 버튼이 자식버튼이라면, 싱크는 무조건 오른쪽으로 이동)
                if(clickedButton.rightSbtn == null){    //(자식버튼의 루프 처리를 위해) Right버튼이 없다면
                    if(clickedButton.isChildButton()){
                        if(clickedButton.groupButton.rightSbtn != null){
                            prevButton = clickedButton;
                            SpecialButton rightChild = clickedButton.groupButton.rightSbtn;
                            syncStartButton = rightChild.getFirstOrLastChildButton(true);

                            //이동 할 수 있는 최대의 버튼계산
                            prevBtnFirstMaxInterval = clickedButton.btnInterval;
                        }
                    }
                }else{
                    prevButton = clickedButton;
                    syncStartButton = clickedButton.rightSbtn;

                    //이동 할 수 있는 최대의 버튼계산
                    prevBtnFirstMaxInterval = clickedButton.btnInterval;
                }
            }else{  //첫번째 버튼선택이 아닌 경우(여기선 자식버튼이 선택될 경우 Left부터 처리함)
                // For any other button, the button itself is the sync start and prevButton is its
                // left neighbour, or, for a child with no left neighbour, the last child of its
                // group's left neighbour.
                if(clickedButton.isChildButton()){
                    if(clickedButton.leftSbtn == null){  //자식버튼의 경우 Left버튼이 없다면(이 경우 반드시 그 위에 그룹 버튼이 있어야 함)
                        SpecialButton leftChild = clickedButton.groupButton.leftSbtn;
                        prevButton = leftChild.getFirstOrLastChildButton(false);

                        //이동 할 수 있는 최대의 버튼계산
                        prevBtnFirstMaxInterval = prevButton.btnInterval;
                    }else{
                        prevButton = clickedButton.leftSbtn;

                        //이동 할 수 있는 최대의 버튼계산
                        prevBtnFirstMaxInterval = clickedButton.leftSbtn.btnInterval;
                    }
                }else{
                    prevButton = clickedButton.leftSbtn;

                    //이동 할 수 있는 최대의 버튼계산
                    prevBtnFirstMaxInterval = prevButton.btnInterval;
                }

                syncStartButton = clickedButton;
            }

            // A group end button is limited by its last child's interval; a plain end button by
            // its own.
            if(lastChildBtn.isGroup){
                lastChildButton = lastChildBtn.getFirstOrLastChildButton(false);
                lastBtnFirstMaxInterval = lastChildButton.btnInterval;
            }else{
                lastChildButton = null;
                lastBtnFirstMaxInterval = lastChildBtn.btnInterval;
            }
            endSbtn = lastChildBtn;

            // The label shows a 1-based number, so orderIndex 0 appears as "Button 1".
            showSyncMode(true, clickedButton.orderIndex);
        }
    }

    public void showSyncMode(boolean showing, int buttonIndex){
        String showMsg;
        if(showing){
            if(buttonIndex > -1){
                showMsg = "Sync Mode : from Button "+String.valueOf(buttonIndex + 1);
            }else{
                showMsg = "Sync Mode : ";
            }

            lblShowSync.setText(showMsg);
            lblShowSync.setVisibility(View.VISIBLE);
            // Raises linearABModeEtc above its siblings while the label is visible.
            linearABModeEtc.bringToFront();
        }else{
            lblShowSync.setText("");
            // INVISIBLE instead of GONE keeps the label's space in the layout.
            lblShowSync.setVisibility(View.INVISIBLE);
        }
    }
}
