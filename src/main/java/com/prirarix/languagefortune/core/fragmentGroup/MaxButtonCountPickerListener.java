/*
 * Keeps the popup label in step with the picker: it shows the count string at the picker's current
 * index followed by " Buttons", so index 0 shows "5 Buttons".
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.widget.NumberPicker;
import android.widget.TextView;

public class MaxButtonCountPickerListener implements NumberPicker.OnValueChangeListener {
    public final String[] arrayButtonCountString;
    public final TextView lblShowButtonAmount;

    public MaxButtonCountPickerListener(CommonMediaPlayerBaseFragment fragment, String[] arrayButtonCountString,
            TextView lblShowButtonAmount) {
        this.arrayButtonCountString = arrayButtonCountString;
        this.lblShowButtonAmount = lblShowButtonAmount;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

        String dispStr = arrayButtonCountString[picker.getValue()] + " Buttons";
        lblShowButtonAmount.setText(dispStr);
    }
}
