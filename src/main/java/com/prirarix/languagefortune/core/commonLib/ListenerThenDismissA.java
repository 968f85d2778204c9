/*
 * Click handler that runs an optional wrapped listener first and then calls setDismiss on the
 * dialog, so the listener always runs before setDismiss. A null listener reduces it to calling
 * setDismiss.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.view.View;

public final class ListenerThenDismissA implements View.OnClickListener {
   private final View.OnClickListener onClickListener;
   private final MakeDialog mdPopup;

   public ListenerThenDismissA(View.OnClickListener onClickListener, MakeDialog mdPopup) {
      this.onClickListener = onClickListener;
      this.mdPopup = mdPopup;
   }

   @Override
   public void onClick(View view) {
      if (onClickListener != null) {
         onClickListener.onClick(view);
      }
      mdPopup.setDismiss();
   }

}
