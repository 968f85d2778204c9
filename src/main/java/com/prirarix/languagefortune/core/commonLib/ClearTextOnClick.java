/*
 * Click handler that empties the given EditText and then requests focus on it, so typing resumes
 * in that field.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.view.View;
import android.widget.EditText;

public final class ClearTextOnClick implements View.OnClickListener {
   private final EditText edt;

   public ClearTextOnClick (EditText edt) {
      super();
      this.edt = edt;
   }
   @Override
   public void onClick(View v) {
      edt.setText("");
      edt.requestFocus();
   }
}
