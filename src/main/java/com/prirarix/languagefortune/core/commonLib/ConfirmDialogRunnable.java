/*
 * Shows a one-button popup from the app_common_popup layout and labels its button with the confirm
 * string resource. The title is optional and the message is always set. The button only calls
 * setDismiss, so none of the caller's code runs on confirm. Because it creates and updates views,
 * run() must execute on the UI thread.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirarix.languagefortune.core.R;

public final class ConfirmDialogRunnable implements Runnable {

   private final Activity activity;
   private final String title;
   private final String msg;
   private final boolean isCancelable;

   public ConfirmDialogRunnable(Activity activity, String title, String msg, boolean isCancelable) {
      this.activity = activity;
      this.title = title;
      this.msg = msg;
      this.isCancelable = isCancelable;
   }

   @Override
   public void run() {
      final MakeDialog mdPopup = new MakeDialog(activity, R.layout.app_common_popup);

      TextView txtTitle = (TextView) mdPopup.findViewById(R.id.txtTitle);
      TextView txtMsg = (TextView) mdPopup.findViewById(R.id.txtMsg);

      Button btnOk = (Button) mdPopup.findViewById(R.id.btnPopupOk);
      btnOk.setText(activity.getString(R.string.confirm));
      btnOk.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            mdPopup.setDismiss();
         }
      });

      // A null title hides the title view with GONE, so it takes no layout space, while an empty
      // string still leaves the view shown.
      if (title == null) {
         txtTitle.setVisibility(View.GONE);
      } else {
         txtTitle.setText(title);
      }

      txtMsg.setText(msg);
      mdPopup.setCancelable(isCancelable);
      mdPopup.showDialog();
   }
}
