package com.prirarix.languagefortune.core.commonLib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the origin view when shown is requested, and shows it otherwise, once the animation ends.
 */
public final class VisibilityAnimationListener extends AnimatorListenerAdapter {

   /**
    * The flag is applied inverted: true ends with the view GONE, false ends with it VISIBLE.
    */
   private final View originView;
   private final boolean isShow;

   public VisibilityAnimationListener(View originView, boolean isShow) {
      this.originView = originView;
      this.isShow = isShow;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      // Runs only at the end of the animation, so the view keeps its old visibility while it
      // animates.
      originView.setVisibility(isShow ? View.GONE : View.VISIBLE);
   }
}
