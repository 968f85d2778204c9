package com.prirarix.languagefortune.core.fragmentGroup;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.torrovio.ump.middleinterface.AbstractMediaPlayer;
import com.torrovio.ump.middleinterface.interfaceGroup.EtcOperator;
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tubeplayer.TubeMediaPlayer;
import com.prirarix.languagefortune.core.adapter.CaptionBaseAdapter;
import com.prirarix.languagefortune.core.adapter.CaptionBaseAdapter.CaptionRow;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.adapter.XmlFileInterval;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.SubtitleStatus;
import java.util.ArrayList;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CommonMediaPlayerBaseFragment extends Fragment implements SurfaceHolder.Callback,
        HandlerInterface, EtcOperator {

    public TextView lblPartTimeTotal, lblPartTimeChild, lblPartTimeTotalChild;
    public ArrayList<CaptionRow> CaptionRowList;
    public CaptionBaseAdapter captionBaseAdapter;
    public boolean isPartTimeUse = false;
    public int captionOrWordShowSbtnOrderIndex = -1;
    public LinearLayout llBtns;
    public AbstractMediaPlayer mpc;
    public SpecialButton sbA = null, sbB = null;
    public boolean isSelectRightButton = false;
    public TextView lblABMode;

    public SubtitleStatus subtitleStatus;
    public XmlFileInterval xmlFileInterval;
    public SpecialButton currentSbtn;

    public void doMergeButtons(SpecialButton btn) {
        if (btn.rightSbtn == null) {
            StaticMembers.showToastCenter(getActivity().getApplication(), "There is no Right Button!", Toast.LENGTH_LONG);
            return;
        }
        ////////////////media bar 꼬리 늘리기
        double currentPositon = btn.btnEndPoint;
        // The seek bar is moved to the old boundary, the end of the left button, so playback shows
        // where the merge joined; elapsed time is measured from the player's startPoint.
        TubeMediaPlayer Tmp = (TubeMediaPlayer) mpc;
        if (Tmp.mYouTubePlayer != null) {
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
                TubeMediaPlayer partPlayer = (TubeMediaPlayer) mpc;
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

}
