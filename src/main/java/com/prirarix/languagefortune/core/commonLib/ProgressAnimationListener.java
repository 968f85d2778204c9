/*
 * Sets the view to VISIBLE when built with isShow true and to GONE otherwise. The change happens
 * only in onAnimationEnd, so it applies after the animation either finishes or is cancelled.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows or hides the progress view once the animation ends.
 */
public final class ProgressAnimationListener extends AnimatorListenerAdapter {

   private final View progress;
   private final boolean isShow;

   public ProgressAnimationListener(View progress, boolean isShow) {
      this.progress = progress;
      this.isShow = isShow;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      progress.setVisibility(isShow ? View.VISIBLE : View.GONE);
   }
}
