/*
 * A global-layout listener for the player fragment whose constructor and callback both do nothing.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.ViewTreeObserver;

public class VideoScreenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  public VideoScreenLayoutListener(CommonMediaPlayerBaseFragment fragment) {
  }

  public void onGlobalLayout() {
  }
}
