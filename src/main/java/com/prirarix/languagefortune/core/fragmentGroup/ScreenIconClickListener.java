/*
 * Switches the fragment to the screen, the caption list or the word view, chosen by the tapped
 * view's id, with exactly one flag true in each call. Other ids only animate, and exceptions are
 * printed and swallowed.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

import com.prirarix.languagefortune.core.R;

public class ScreenIconClickListener implements View.OnClickListener {
  public final CommonMediaPlayerBaseFragment owner;

  public ScreenIconClickListener(CommonMediaPlayerBaseFragment fragment) {
    this.owner = fragment;
  }

  public void onClick(View view) {
    try {
      view.startAnimation(this.owner.animAlpha);
      int id = view.getId();
      if (id == R.id.imgScreen) {
        this.owner.switchToOne(true, false, false);
      } else if (id == R.id.imgCaptionList) {
        this.owner.switchToOne(false, true, false);
      } else if (id == R.id.imgWord) {
        this.owner.switchToOne(false, false, true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
