/*
 * Shows a one-button message popup from the app_common_popup layout with no title. The button
 * keeps the label from the layout. A click passes the clicked button to the optional listener and
 * then calls setDismiss. Because run() creates and changes views, it must execute on the UI
 * thread.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirarix.languagefortune.core.R;

public final class MessageDialogRunnable implements Runnable {
   private final Activity activity;
   private final View.OnClickListener onClickListener;
   private final String msg;
   private final boolean isCancelable;

   public MessageDialogRunnable(Activity activity, View.OnClickListener onClickListener, String msg, boolean isCancelable) {
      this.activity = activity;
      this.onClickListener = onClickListener;
      this.msg = msg;
      this.isCancelable = isCancelable;
   }

   @Override
   public void run() {
      final MakeDialog mdPopup = new MakeDialog(activity, R.layout.app_common_popup);

      TextView txtTitle = (TextView) mdPopup.findViewById(R.id.txtTitle);
      txtTitle.setVisibility(View.GONE);
      TextView txtMsg = (TextView) mdPopup.findViewById(R.id.txtMsg);

      Button btnOk = (Button) mdPopup.findViewById(R.id.btnPopupOk);
      btnOk.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            // The listener runs before setDismiss, which is the reverse of the cancel/OK popup, so
            // a listener that throws skips setDismiss.
            if (onClickListener != null) {
               onClickListener.onClick(v);
            }
            mdPopup.setDismiss();
         }
      });

      txtMsg.setText(msg);
      mdPopup.setCancelable(isCancelable);
      mdPopup.showDialog();
   }
}
