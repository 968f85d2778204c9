/*
 * Click listener that holds one MakeDialog and calls setDismiss on it for every click from any
 * view, and does nothing else.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.view.View;

public final class DismissOnClickB implements View.OnClickListener {

   private final MakeDialog mdPopup;

   public DismissOnClickB(MakeDialog mdPopup) {
      this.mdPopup = mdPopup;
   }

   @Override
   public void onClick(View v) {
      mdPopup.setDismiss();
   }
}
