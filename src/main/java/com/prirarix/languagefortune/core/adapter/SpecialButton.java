/*
 * Models a timeline segment as a button whose layout weight equals its time interval (end minus
 * start), so buttons in a horizontal LinearLayout get widths proportional to their durations.
 * Buttons form a chain through rightSbtn, and a group button holds child buttons in
 * innerLinearChildButtons; when a child ends its group's run, the chain continues at the first
 * child of the group's right neighbour. Retiming is a three-step protocol:
 * saveCurrentPointToTempSync snapshots points into the tempSync fields, syncFromStartButton can
 * then be called repeatedly with an offset from that snapshot, and completeSync commits the result
 * into the _origin fields while cancelSync restores from them. A group also tracks its selected
 * child and drives child styling through VideoDuration.changeButtonStyle.
 */
package com.prirarix.languagefortune.core.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class SpecialButton extends AppCompatButton {

    public Button thisButton;
    public Context context;
    /**
     * Zero-based position; the visible label is always orderIndex + 1, so index 2 shows "3".
     */
    public int orderIndex = 0;
    public double btnEndPoint;
    public double btnStartPoint;
    /**
     * Committed points: completeSync writes them and cancelSync rolls back to them.
     */
    public double btnEndPoint_origin;
    public double btnStartPoint_origin;
    /**
     * Snapshot taken by saveCurrentPointToTempSync; syncFromStartButton adds its offset to these
     * values rather than to the live points, so repeated calls do not accumulate.
     */
    public double tempSync_endPoint;
    public double tempSync_startPoint;
    public Element element;
    public double btnInterval;
    public SpecialButton rightSbtn, leftSbtn;
    public SpecialButton oldRightSbtn, oldLeftSbtn;
    public boolean isTimeDifferenceStart = false;
    public boolean isTimeDifferenceEnd = false;
    public boolean isGroup = false;
    public boolean isSpecificChildInterval = false;
    public double childStartPoint, childEndPoint;
    public boolean isA = false, isB = false;
    public boolean isAGroup = false, isBGroup = false;
    /**
     * Non-null only for a child button; isChildButton relies on this.
     */
    public SpecialButton groupButton;
    public SpecialButton sbChildA, sbChildB;
    public LinearLayout innerLinearChildButtons;
    public boolean isHasCaption = false;
    public SpecialButton curSbtnChild = null, lastChildSbtn = null;
    /**
     * -1 means no child of this group is selected.
     */
    public int selectedChildOrderIndex = -1;
    public boolean isClickFromButton = true, isClicked = false;
    public boolean isOnPlayingStarted = false;


    /**
     * setInit parses textStr as an integer and throws NumberFormatException on non-numeric text.
     */
    public SpecialButton(Context context, String textStr, double start, double end) {
        super(context);
        new ArrayList<>();
        this.context = context;
        thisButton = this;
        setInit(textStr, start, end);
    }


    /**
     * Renumbers this button and, recursively, every button to its right, so an insertion renumbers
     * the rest of the chain in one call.
     */
    public void changeIndexMeAndNext(int curIndex) {
        orderIndex = curIndex;
        this.setText(Integer.toString(orderIndex + 1));

        if (rightSbtn != null) {
            rightSbtn.changeIndexMeAndNext(orderIndex + 1);
        } else if (isChildButton()) {
            if (groupButton.rightSbtn != null) {
                //현재 버튼이 자식버튼일경우, 그 다음은 그룹버튼의 rightSbtn가 자식버튼의 기준이 될 수도 있음
                SpecialButton tmpSbtn = groupButton.rightSbtn.getFirstOrLastChildButton(true);
                if (tmpSbtn != null) {
                    // The next group's first child is advanced from its own index, not from this
                    // one: a first child at index 0 becomes 1.
                    tmpSbtn.changeIndexMeAndNext(tmpSbtn.orderIndex + 1);
                }
            }
        }
    }

    /**
     * Same walk as changeIndexMeAndNext but decrements each index by one, as needed after a
     * removal.
     */
    public void changeIndexMeAndNextMinus() {
        orderIndex--;
        this.setText(Integer.toString(orderIndex + 1));

        if (rightSbtn != null) {
            rightSbtn.changeIndexMeAndNextMinus();
        } else if (isChildButton()) {
            if (groupButton.rightSbtn != null) {
                //현재 버튼이 자식버튼일경우, 그 다음은 그룹버튼의 rightSbtn가 자식버튼의 기준이 될 수도 있음
                SpecialButton tmpSbtn = groupButton.rightSbtn.getFirstOrLastChildButton(true);
                if (tmpSbtn != null) {
                    tmpSbtn.changeIndexMeAndNextMinus();
                }
            }
        }
    }


    /**
     * Must run before syncFromStartButton. Only the first call receives the argument; recursive
     * calls pass null so the extra end point is snapshotted once.
     */
    public void saveCurrentPointToTempSync(SpecialButton oldRightSbtn) { // 지금 선택한 버튼 이후 버튼들과의 관계를 저장.
        if (oldRightSbtn != null)
            oldRightSbtn.tempSync_endPoint = oldRightSbtn.btnEndPoint;
        if (rightSbtn != null) {
            tempSync_startPoint = btnStartPoint;
            tempSync_endPoint = btnEndPoint;
            rightSbtn.saveCurrentPointToTempSync(null);
        } else if (isChildButton()) {
            if (groupButton.rightSbtn != null) { // 현재 버튼이 자식버튼일경우, 나의 group이 아닌 그 다음은 그룹버튼의 rightSbtn가 자식버튼의 기준이 될 수도 있음
                tempSync_startPoint = btnStartPoint;
                tempSync_endPoint = btnEndPoint;
                SpecialButton sbFirstChild = groupButton.rightSbtn.getFirstOrLastChildButton(true);
                sbFirstChild.saveCurrentPointToTempSync(null); // rightSbtn은 첫번째 자식버튼으로 설정.
            } else {
                tempSync_startPoint = btnStartPoint; // 마지막 자식버튼이고, 다음 rightSbtn이 없다면 나만 갱신해준다.
            }
            //자신의 groupButton 사이즈를 갱신한다.
            SpecialButton sbFirstChild = groupButton.getFirstOrLastChildButton(true);
            SpecialButton sbLastChild = groupButton.getFirstOrLastChildButton(false);
            // The group's range is rebuilt from its first child's start and last child's end;
            // children 5–8 and 8–12 give a group snapshot of 5–12.
            groupButton.tempSync_startPoint = sbFirstChild.btnStartPoint;
            groupButton.tempSync_endPoint = sbLastChild.btnEndPoint;
        } else {
            tempSync_startPoint = btnStartPoint;
        }
    }

    /**
     * Both points of every intermediate button shift by addTime, so their widths stay the same and
     * no resize is needed; only the argument's end and the last button's start change width.
     */
    public void syncFromStartButton(SpecialButton oldRightSbtn, int addTime) { // 수정이 일어난 버튼에서부터 오른쪽 버튼들을 싱크를 맞추는 함수. 0이상값을 받을경우에는 +addTime 해준다
        if (oldRightSbtn != null) {
            // With a snapshot end of 10 and addTime 3, this button ends at 13 and is resized with
            // its start unchanged.
            oldRightSbtn.btnEndPoint = oldRightSbtn.tempSync_endPoint + addTime;
            oldRightSbtn.resizeWidth(oldRightSbtn.btnStartPoint, oldRightSbtn.btnEndPoint);
        }
        if (rightSbtn != null) {
            btnStartPoint = tempSync_startPoint + addTime;
            btnEndPoint = tempSync_endPoint + addTime;
            rightSbtn.syncFromStartButton(null, addTime);
        } else if (isChildButton()) {
            if (groupButton.rightSbtn != null) { // 현재 버튼이 자식버튼일경우, 나의 group이 아닌 그 다음은 그룹버튼의 rightSbtn가 자식버튼의 기준이 될 수도 있음
                btnStartPoint = tempSync_startPoint + addTime;
                btnEndPoint = tempSync_endPoint + addTime;
                SpecialButton sbFirstChild = groupButton.rightSbtn.getFirstOrLastChildButton(true);
                sbFirstChild.syncFromStartButton(null, addTime); // rightSbtn은 첫번째 자식버튼으로 설정.
            } else {
                // The last button's end stays fixed, so moving its start shrinks or grows it:
                // 10–20 with addTime 3 becomes 13–20, a width of 7.
                btnStartPoint = tempSync_startPoint + addTime;
                resizeWidth(btnStartPoint, btnEndPoint);
            }
            //자신의 groupButton 사이즈를 갱신한다.
            SpecialButton sbFirstChild = groupButton.getFirstOrLastChildButton(true);
            SpecialButton sbLastChild = groupButton.getFirstOrLastChildButton(false);
            groupButton.btnStartPoint = sbFirstChild.btnStartPoint;
            groupButton.btnEndPoint = sbLastChild.btnEndPoint;
            groupButton.resizeWidth(groupButton.btnStartPoint, groupButton.btnEndPoint);
        } else {
            btnStartPoint = tempSync_startPoint + addTime;
            resizeWidth(btnStartPoint, btnEndPoint);
        }
    }

    /**
     * Copies the live points into the _origin fields along the same path as syncFromStartButton,
     * so a later cancelSync returns to this state.
     */
    public void completeSync(SpecialButton oldRightSbtn) { // 수정이 일어난 버튼에서부터 오른쪽 버튼들의 start point 값을 확정하는 함수
        if (oldRightSbtn != null) {
            oldRightSbtn.btnEndPoint_origin = oldRightSbtn.btnEndPoint;
        }
        if (rightSbtn != null) {
            btnStartPoint_origin = btnStartPoint;
            btnEndPoint_origin = btnEndPoint;
            rightSbtn.completeSync(null);
        } else if (isChildButton()) {
            if (groupButton.rightSbtn != null) {
                btnStartPoint_origin = btnStartPoint;
                btnEndPoint_origin = btnEndPoint;
                SpecialButton sbFirstChild = groupButton.rightSbtn.getFirstOrLastChildButton(true);
                sbFirstChild.completeSync(null);
            } else {
                btnStartPoint_origin = btnStartPoint; // endPoint는 보류된 상태일뿐이므로 나중에 확정
            }
            //자신의 groupButton 사이즈를 갱신한다.
            SpecialButton sbFirstChild = groupButton.getFirstOrLastChildButton(true);
            SpecialButton sbLastChild = groupButton.getFirstOrLastChildButton(false);
            // Taken from the children's live points, which were just committed above.
            groupButton.btnStartPoint_origin = sbFirstChild.btnStartPoint;
            groupButton.btnEndPoint_origin = sbLastChild.btnEndPoint;
        } else {
            btnStartPoint_origin = btnStartPoint; // endPoint는 보류된 상태일뿐이므로 나중에 확정
        }
    }

    /**
     * Unlike syncFromStartButton, every button visited is resized, because points restored from
     * _origin may differ from the current ones.
     */
    public void cancelSync(SpecialButton oldRightSbtn) {
        if (oldRightSbtn != null) {
            oldRightSbtn.btnEndPoint = oldRightSbtn.btnEndPoint_origin;
            oldRightSbtn.resizeWidth(oldRightSbtn.btnStartPoint, oldRightSbtn.btnEndPoint);
        }
        if (rightSbtn != null) {
            btnStartPoint = btnStartPoint_origin;
            btnEndPoint = btnEndPoint_origin;
            this.resizeWidth(btnStartPoint, btnEndPoint);
            rightSbtn.cancelSync(null);
        } else if (isChildButton()) {
            if (groupButton.rightSbtn != null) {
                btnStartPoint = btnStartPoint_origin;
                btnEndPoint = btnEndPoint_origin;
                this.resizeWidth(btnStartPoint, btnEndPoint);
                SpecialButton sbFirstChild = groupButton.rightSbtn.getFirstOrLastChildButton(true);
                sbFirstChild.cancelSync(null);
            } else {
                btnStartPoint = btnStartPoint_origin;
                this.resizeWidth(btnStartPoint, btnEndPoint);
            }
            //자신의 groupButton 사이즈를 갱신한다.
            SpecialButton sbFirstChild = groupButton.getFirstOrLastChildButton(true);
            SpecialButton sbLastChild = groupButton.getFirstOrLastChildButton(false);
            // Uses the children's committed values, so the group matches the rolled-back children.
            groupButton.btnStartPoint = sbFirstChild.btnStartPoint_origin;
            groupButton.btnEndPoint = sbLastChild.btnEndPoint_origin;
            groupButton.resizeWidth(groupButton.btnStartPoint, groupButton.btnEndPoint);
        } else {
            btnStartPoint = btnStartPoint_origin;
            this.resizeWidth(btnStartPoint, btnEndPoint);
        }
    }


    /**
     * Cast requires the LinearLayout.LayoutParams installed by setInit; the new weight is the
     * interval, so a 2.5–4.0 button gets weight 1.5.
     */
    public void resizeWidth(double start, double end) {
        btnStartPoint = start;
        btnEndPoint = end;
        btnInterval = end - start;
        LinearLayout.LayoutParams btnSize = (LinearLayout.LayoutParams) this.getLayoutParams();
        btnSize.weight = (float) btnInterval;
        this.setLayoutParams(btnSize);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
    }

    /**
     * All three point sets (live, _origin, tempSync) start equal, so an immediate cancelSync or
     * syncFromStartButton with 0 changes nothing.
     */
    public void setInit(String text, double start, double end) {
        btnStartPoint = start;
        btnEndPoint = end;
        btnInterval = end - start;
        btnStartPoint_origin = start;
        btnEndPoint_origin = end;
        tempSync_startPoint = start;
        tempSync_endPoint = end;

        orderIndex = Integer.valueOf(text) - 1;
        // Zero width with a weight lets the parent split its width in proportion to the intervals.
        LinearLayout.LayoutParams btnSize = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        btnSize.weight = (float) btnInterval;
        this.setLayoutParams(btnSize);
        this.setPadding(0, 0, 0, 0);

        this.setMaxLines(1);
        this.setEllipsize(TextUtils.TruncateAt.END);
        this.setText(String.valueOf(orderIndex + 1));

        VideoDuration.changeButtonStyle(context, this, ButtonType.NORMAL, StaticMembers.groupButtonTextSize);
    }


    /**
     * Clears the previous selection every time the group is shown, so no child is selected until
     * one is clicked.
     */
    public void showChildButtonsInGroup(LinearLayout containerChild) {
        if (isGroup) {
            selectedChildOrderIndex = -1;

            childStartPoint = -1;
            childEndPoint = -1;
            curSbtnChild = null;

            // Emptying the container first also detaches the inner layout if it was already shown
            // there, since addView rejects a view that still has a parent.
            containerChild.removeAllViews();
            containerChild.addView(innerLinearChildButtons);
            containerChild.setVisibility(View.VISIBLE);
        } else {
            containerChild.setVisibility(View.GONE);
        }
    }


    /**
     * Records which child was clicked and its time range on this group button; the previous child
     * is restyled only when its orderIndex differs.
     */
    public void setClickCurChildSbtn(SpecialButton sbChild) {
        if (curSbtnChild != null && curSbtnChild.orderIndex != sbChild.orderIndex) { // 전에 클릭한 자식버튼이랑 현재버튼이 같지않다면,
            setInitPrevChildSbtn(true);
        }

        sbChild.isClicked = true;
        sbChild.setOnPlayingStarted(true);
        VideoDuration.changeButtonStyle(context, sbChild, ButtonType.CLICKED, StaticMembers.childButtonTextSize);
        this.curSbtnChild = sbChild;

        childStartPoint = sbChild.btnStartPoint;
        childEndPoint = sbChild.btnEndPoint;
        selectedChildOrderIndex = sbChild.orderIndex;
    }


    /**
     * The parameter shadows the field: the field is reset to -1 here and is set again only if the
     * triggered click listener selects a child.
     */
    public boolean clickChildButtonWithIndex(int selectedChildOrderIndex) {
        if (this.isGroup) {
            this.selectedChildOrderIndex = -1;
            int chCount = innerLinearChildButtons.getChildCount();
            for (int idx = 0; idx < chCount; idx++) {
                SpecialButton sbtnChild = (SpecialButton) innerLinearChildButtons.getChildAt(idx);
                if (sbtnChild != null && selectedChildOrderIndex == sbtnChild.orderIndex) {
                    // callOnClick runs the child's attached click listener, which is where
                    // selection and styling happen.
                    sbtnChild.callOnClick(); // 자식버튼 표시
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns the first child that is clickable, or null if none is; each child is cast to
     * SpecialButton.
     */
    public static SpecialButton getFirstButton(View thisView) {
        ViewGroup viewGroup = (ViewGroup) thisView;
        int childCount = viewGroup.getChildCount();

        for (int idx = 0; idx < childCount; idx++) {
            SpecialButton sbtnChild = (SpecialButton) viewGroup.getChildAt(idx);
            if (sbtnChild.isClickable()) {
                return sbtnChild;
            }
        }

        return null;
    }

    public static SpecialButton getLastButton(View thisView) {
        ViewGroup viewGroup = (ViewGroup) thisView;
        for (int idx = viewGroup.getChildCount() - 1; idx > -1; idx--) {
            SpecialButton sbtnChild = (SpecialButton) viewGroup.getChildAt(idx);
            if (sbtnChild.isClickable()) {
                return sbtnChild;
            }
        }
        return null;
    }

    public boolean clickFirstOrLastChildButton(boolean isFirst) {
        SpecialButton sbtnChild = getFirstOrLastChildButton(isFirst);
        if (sbtnChild != null) {
            sbtnChild.callOnClick(); // 자식버튼 표시
            return true;
        } else {
            return false;
        }
    }

    /**
     * Keeps curSbtnChild but restyles it to ONGOING; returns false when nothing is currently
     * clicked.
     */
    public boolean releaseChildClickButtonToOngoing() {
        if (curSbtnChild != null && curSbtnChild.isClicked) {
            curSbtnChild.isClicked = false;
            VideoDuration.changeButtonStyle(context, curSbtnChild, ButtonType.ONGOING, StaticMembers.childButtonTextSize);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets the current child's flags and style; the argument decides whether the group also
     * forgets it.
     */
    public void setInitPrevChildSbtn(boolean isNullCurSbtnChild) {
        if (curSbtnChild != null) {
            curSbtnChild.isClicked = false;
            curSbtnChild.setOnPlayingStarted(false);
            curSbtnChild.isSpecificChildInterval = false;
            curSbtnChild.isTimeDifferenceStart = false;
            curSbtnChild.isTimeDifferenceEnd = false;
            VideoDuration.changeButtonStyle(context, curSbtnChild, ButtonType.NORMAL, StaticMembers.childButtonTextSize);
            if (isNullCurSbtnChild) {
                curSbtnChild = null;
            }
        }
    }

    public boolean isChildButton() {
        return groupButton != null;
    }

    /**
     * Returns null for a non-group, a missing inner layout or an empty group; the sync methods
     * dereference the result directly, so they need each group they reach to have at least one
     * child.
     */
    public SpecialButton getFirstOrLastChildButton(boolean isFirst) {
        if (isGroup && innerLinearChildButtons != null) {
            int childCount = innerLinearChildButtons.getChildCount();
            if (childCount > 0) {
                if (isFirst) {
                    return (SpecialButton) innerLinearChildButtons.getChildAt(0);
                } else {
                    return (SpecialButton) innerLinearChildButtons.getChildAt(childCount - 1);
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public SpecialButton getGroupButton() {
        return groupButton;
    }

    public void setOnPlayingStarted(boolean isOnPlayingStarted){
        this.isOnPlayingStarted = isOnPlayingStarted;
    }

    public void setDisplayCaptionButton() {
        if (this.isHasCaption) {
            VideoDuration.setButtonHasCaption(context, this);
        }
    }

    /**
     * Setting false only stores the flag; the caption style already applied is not removed.
     */
    public void setCaptionButtonColor(boolean isHasCaption) {
        this.isHasCaption = isHasCaption;
        setDisplayCaptionButton();
    }

}
