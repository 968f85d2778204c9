/*
 * Shows a one-button popup from app_common_popup with an optional title, the given message and an
 * optional listener on the button. On a click, the listener, if there is one, gets the clicked
 * button, and then setDismiss is called. The button label comes from the layout. Because run()
 * creates and changes views, it must run on the UI thread.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirarix.languagefortune.core.R;

public final class OkListenerDialogRunnable implements Runnable {

   private final Activity activity;
   private final View.OnClickListener onClickListener;
   private final String title;
   private final String msg;
   private final boolean isCancelable;

   public OkListenerDialogRunnable(Activity activity, View.OnClickListener onClickListener, String title, String msg, boolean isCancelable) {
      this.activity = activity;
      this.onClickListener = onClickListener;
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

      btnOk.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            // Because the listener runs first, an exception thrown from it leaves setDismiss
            // uncalled.
            if (onClickListener != null) {
               onClickListener.onClick(v);
            }
            mdPopup.setDismiss();
         }
      });

      // A null title hides the view with GONE, while an empty title is still shown.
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
