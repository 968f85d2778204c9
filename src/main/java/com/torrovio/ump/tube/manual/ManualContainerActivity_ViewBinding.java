/*
 * Binds the fragment_container FrameLayout into the activity's field on construction, and throws
 * if the view is missing. unbind clears the field and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.torrovio.ump.tube.manual;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrovio.ump.tube.R;

public class ManualContainerActivity_ViewBinding implements Unbinder {
	public ManualContainerActivity target;

	public ManualContainerActivity_ViewBinding(ManualContainerActivity target, View source) {
		this.target = target;

		target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
	}

	@Override
	public void unbind() {
		ManualContainerActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.fragmentContainer = null;
	}
}
