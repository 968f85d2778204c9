package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.ViewTreeObserver;

/**
 * Layout listener that does nothing on layout changes.
 */
public class CommonMediaPlayerBaseFragment$5 implements ViewTreeObserver.OnGlobalLayoutListener {

  public CommonMediaPlayerBaseFragment$5(CommonMediaPlayerBaseFragment fragment) {
  }

  public void onGlobalLayout() {
  }
}
