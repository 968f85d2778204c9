/*
 * Text watcher that switches a view between VISIBLE and INVISIBLE as the text changes, based on
 * VideoDuration.isNullOrEmpty. INVISIBLE keeps the view's layout space, so the surrounding views
 * do not shift. Only onTextChanged acts.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;

public final class VisibilityTextWatcher implements TextWatcher {

   private final View view;

   public VisibilityTextWatcher(View view) {
      this.view = view;
   }

   @Override
   public void onTextChanged(CharSequence cs, int start, int before, int count) {
      // Null is checked first, so toString() is never called on a null sequence.
      if (cs == null) {
         view.setVisibility(View.INVISIBLE);
      } else if (VideoDuration.isNullOrEmpty(cs.toString())) {
         view.setVisibility(View.INVISIBLE);
      } else {
         view.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      // do nothing
   }

   @Override
   public void afterTextChanged(Editable s) {
      // do nothing
   }
}
