/*
 * Routes taps on the media, script and words labels to the owning fragment's switchToOne, with
 * exactly one of its three flags set to true for the tapped label.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

import com.prirarix.languagefortune.core.R;

public class ScreenLabelClickListener implements View.OnClickListener {
  public final CommonMediaPlayerBaseFragment owner;

  public ScreenLabelClickListener(CommonMediaPlayerBaseFragment fragment) {
    this.owner = fragment;
  }

  public void onClick(View view) {
    try {
      view.startAnimation(this.owner.animAlpha);
      int id = view.getId();
      // Any other id only gets the fade animation. Exceptions are printed and swallowed.
      if (id == R.id.lblMedia) {
        this.owner.switchToOne(true, false, false);
      } else if (id == R.id.lblScript) {
        this.owner.switchToOne(false, true, false);
      } else if (id == R.id.lblWords) {
        this.owner.switchToOne(false, false, true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
