/*
 * Works out how far a split point can move around a position inside a button's start-to-end range
 * and shows those amounts on four buttons. The constructor copies the range from the SpecialButton
 * and calls displayTime. displayTime caps each side's distance at maxWidth for the outer buttons
 * and at minWidth for the inner (mini) ones, then stores the resulting start and end points.
 * setIncrease moves the position by currentMilliSeconds while keeping it strictly inside the
 * range, and getCurrentPosition and getCurrentIncreaseAmount report the position and the net
 * shift.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.content.Context;
import android.widget.Button;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.adapter.SpecialButton;

public class CheckSplit {
    public int maxWidth = 3000;
    public int minWidth = 1000;

    /**
     * Step size used by setIncrease and setEnableLeftAndRightButton; it starts at 0, where a step
     * changes nothing.
     */
    public int currentMilliSeconds = 0;
    /**
     * Net shift from curPosition, which keeps its constructor value because displayTime's
     * parameter shadows the field.
     */
    public int currentSumSeconds = 0;
    public double curPosition = 0;

    // Important observation real units.
    public double btnStartPoint = 0;
    public double btnEndPoint  = 0;
    public double leftTimeAmount = 0;
    public double rightTimeAmount = 0;
    public double newLeftStartPoint = 0;
    public double newRightEndPoint = 0;

    // Detail observation mini units.
    public double leftTimeAmountMini = 0;
    public double rightTimeAmountMini = 0;
    public double newLeftStartPointMini = 0;
    public double newRightEndPointMini = 0;

    //Four Buttons
    public Button btnLeft;
    public Button btnLeftMini;
    public Button btnRightMini;
    public Button btnRight;

    public CheckSplit(Context context, SpecialButton checkBtn, double checkPosition,
                      Button btnLeft, Button btnLeftMini, Button btnRightMini, Button btnRight) {
        this.curPosition = checkPosition;

        this.btnLeft = btnLeft;
        this.btnLeftMini = btnLeftMini;
        this.btnRightMini = btnRightMini;
        this.btnRight = btnRight;

        btnStartPoint = checkBtn.btnStartPoint;
        btnEndPoint = checkBtn.btnEndPoint;
        currentSumSeconds = 0;

        displayTime(checkPosition);
    }

    public void displayTime(double curPosition){
        //Inner Buttons
        double tempDist = curPosition - this.btnStartPoint;
        if (tempDist >= maxWidth){
            leftTimeAmount = maxWidth;
        } else {
            leftTimeAmount = tempDist;
        }
        btnLeft.setText("-" + String.valueOf(VideoDuration.displayTwoNumber(leftTimeAmount)));
        this.newLeftStartPoint = curPosition - leftTimeAmount;

        // A side with 1000 or less disables and blanks its outer button, and the mini amount
        // equals the full distance; for example, 800 puts both start points 800 before the
        // position.
        if(leftTimeAmount > minWidth){
            this.leftTimeAmountMini = minWidth;
            VideoDuration.setButtonEnabled(true, btnLeft);

        }else{
            this.leftTimeAmountMini = leftTimeAmount;
            VideoDuration.setButtonEnabled(false, btnLeft);
            btnLeft.setText("");
        }

        btnLeftMini.setText("-" + String.valueOf(VideoDuration.displayTwoNumber(leftTimeAmountMini)));
        this.newLeftStartPointMini = curPosition - leftTimeAmountMini;

        tempDist = this.btnEndPoint - curPosition;
        // In the same example, the right distance 7500 caps at 3000 for an end of 5500, and the
        // mini amount is 1000 for an end of 3500.
        if (tempDist >= maxWidth){
            rightTimeAmount = maxWidth;
        } else {
            rightTimeAmount = tempDist;
        }
        btnRight.setText("+" + String.valueOf(VideoDuration.displayTwoNumber(rightTimeAmount)));
        this.newRightEndPoint = curPosition + rightTimeAmount;

        if(rightTimeAmount > minWidth){
            this.rightTimeAmountMini = minWidth;
            VideoDuration.setButtonEnabled(true, btnRight);

        }else{
            this.rightTimeAmountMini = rightTimeAmount;
            VideoDuration.setButtonEnabled(false, btnRight);
            btnRight.setText("");
        }

        btnRightMini.setText("+" + String.valueOf(VideoDuration.displayTwoNumber(rightTimeAmountMini)));
        this.newRightEndPointMini = curPosition + rightTimeAmountMini;

    }

    public String getCurrentIncreaseAmount(){
        double value = (double)currentSumSeconds;
        value = value / 1000;

        // Milliseconds become seconds, so 1500 gives +1.5, -500 gives -0.5 and 0 gives 0.
        if (value != 0) {
            String s = String.valueOf(value);
            if (value > 0) return "+" + s;

            return s;
        }

        return "0";
    }

    public double getCurrentPosition(){
        return this.curPosition + (double)currentSumSeconds;
    }

    public void setEnableLeftAndRightButton(Button rightButton, Button leftButton){
        // Each button is enabled if one more step keeps the position within start and end, end
        // points included.
        if(getCurrentPosition() - (double)this.currentMilliSeconds >= this.btnStartPoint){
            VideoDuration.setButtonEnabled(true, leftButton);
        }else{
            VideoDuration.setButtonEnabled(false, leftButton);
        }

        if(getCurrentPosition() + (double)this.currentMilliSeconds <= this.btnEndPoint){
            VideoDuration.setButtonEnabled(true, rightButton);
        }else{
            VideoDuration.setButtonEnabled(false, rightButton);
        }
    }

    public void setIncrease(boolean bool){
        int tempCurrentSumSeconds = this.currentSumSeconds;
        if(bool){
            tempCurrentSumSeconds = tempCurrentSumSeconds + this.currentMilliSeconds;
        }else{
            tempCurrentSumSeconds = tempCurrentSumSeconds - this.currentMilliSeconds;
        }

        double tempCurPosition = this.curPosition + (double)tempCurrentSumSeconds;
        // A move that would reach or pass either end point is dropped with currentSumSeconds
        // unchanged; for example, start 0, end 10000, position 9500 and step 500 give 10000, which
        // is not below the end, so nothing happens.
        if(this.btnStartPoint < tempCurPosition && tempCurPosition<this.btnEndPoint){
            this.currentSumSeconds = tempCurrentSumSeconds;
            displayTime(tempCurPosition);
        }

    }

}
