/*
 * Builds and shows a two-button popup from the app_common_popup2 layout, with the title hidden and
 * the given message in it. Cancel only calls setDismiss on the dialog. OK calls setDismiss first
 * and then passes the clicked button to the optional listener. Because run() creates and changes
 * views, it must execute on the UI thread.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirarix.languagefortune.core.R;

public final class CancelOkDialogRunnable implements Runnable {

   private final Activity activity;
   private final View.OnClickListener onClickListener;
   private final String msg;
   private final boolean isCancelable;

   public CancelOkDialogRunnable(Activity activity, View.OnClickListener onClickListener, String msg, boolean isCancelable) {
      this.activity = activity;
      this.onClickListener = onClickListener;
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

      // Cancel never reaches onClickListener, so the caller's code runs only when OK is clicked.
      btnCancel.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            mdPopup.setDismiss();
         }
      });

      btnOk.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            mdPopup.setDismiss();
            // The listener is optional, and with null the OK click only calls setDismiss.
            if (onClickListener != null) {
               onClickListener.onClick(v);
            }
         }
      });

      txtMsg.setText(msg);
      mdPopup.setCancelable(isCancelable);
      mdPopup.showDialog();
   }
}
