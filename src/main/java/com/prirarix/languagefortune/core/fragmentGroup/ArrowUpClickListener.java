package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

public class ArrowUpClickListener implements View.OnClickListener {
	public final CommonMediaPlayerBaseFragment owner;

	public ArrowUpClickListener(CommonMediaPlayerBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// This click only starts the scale animation and changes no state.
		v.setAnimation(owner.animScale);
	}
}
