/*
 * Closes the activity only on a second back press within 3000 ms: the first press records the time
 * and shows a toast, and a press inside that window finishes the activity and cancels the toast.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.app.Activity;
import android.widget.Toast;

import com.prirarix.languagefortune.core.R;

public class BackPressCloseHandler {

    public long backKeyPressedTime = 0;
    public Toast toast;

    public Activity activity;

    public BackPressCloseHandler(Activity context) {
        this.activity = context;
    }

    public void onBackPressed() {
        //Click second time "BACK" button within 3 seconds
        long curTime = System.currentTimeMillis();

        if (curTime > backKeyPressedTime + 3000) {
            backKeyPressedTime = curTime;

            toast = Toast.makeText(activity.getApplication(), activity.getString(R.string.back_button_msg), Toast.LENGTH_SHORT);
            toast.show();
        } else {
            activity.finish();

            if (toast != null) toast.cancel();
        }
    }
}
