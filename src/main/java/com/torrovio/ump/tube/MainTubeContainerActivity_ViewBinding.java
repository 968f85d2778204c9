/*
 * Wires MainTubeContainerActivity to its layout: the constructor stores the container and spinner
 * found in the given view on the target, and unbind clears them.
 */
package com.torrovio.ump.tube;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainTubeContainerActivity_ViewBinding implements Unbinder {
  public MainTubeContainerActivity target;

  @UiThread
  public MainTubeContainerActivity_ViewBinding(MainTubeContainerActivity target, View source) {
    this.target = target;

    // The container lookup is required; the spinner is looked up with plain findViewById.
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.loadingSpinner = Utils.castView(source.findViewById(R.id.loadingSpinner), R.id.loadingSpinner, "field 'loadingSpinner'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTubeContainerActivity target = this.target;
    // A second unbind throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainer = null;
    target.loadingSpinner = null;
  }
}
