/*
 * Shows a two-button yes/no popup from the app_common_popup2 layout, with the title hidden and the
 * given message in it. The cancel button runs onNo and the OK button runs onYes. Each callback is
 * optional, gets the clicked button, and runs before setDismiss is called. Because run() creates
 * and changes views, it must execute on the UI thread.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirarix.languagefortune.core.R;

public final class YesNoDialogRunnable implements Runnable {

   private final Activity activity;
   private final View.OnClickListener onNo;
   private final View.OnClickListener onYes;
   private final String msg;
   private final boolean isCancelable;

   public YesNoDialogRunnable(Activity activity, View.OnClickListener onNo, View.OnClickListener onYes, String msg, boolean isCancelable) {
      this.activity = activity;
      this.onNo = onNo;
      this.onYes = onYes;
      this.msg = msg;
      this.isCancelable = isCancelable;
   }

   @Override
   public void run() {
      final MakeDialog mdPopup = new MakeDialog(activity, R.layout.app_common_popup2);

      TextView txtTitle = (TextView) mdPopup.findViewById(R.id.txtTitle);
      txtTitle.setVisibility(View.GONE);
      TextView txtMsg = (TextView) mdPopup.findViewById(R.id.txtMsg);

      Button btnCancel = (Button) mdPopup.findViewById(R.id.btnCancel);
      Button btnOk = (Button) mdPopup.findViewById(R.id.btnOk);

      // Each handler calls its callback first, so a callback that throws means setDismiss is not
      // reached for that click.
      btnCancel.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            // With a null onNo, the cancel button does nothing but call setDismiss.
            if (onNo != null) {
               onNo.onClick(v);
            }
            mdPopup.setDismiss();
         }
      });

      btnOk.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            if (onYes != null) {
               onYes.onClick(v);
            }
            mdPopup.setDismiss();
         }
      });

      txtMsg.setText(msg);
      mdPopup.setCancelable(isCancelable);
      mdPopup.showDialog();
   }
}
