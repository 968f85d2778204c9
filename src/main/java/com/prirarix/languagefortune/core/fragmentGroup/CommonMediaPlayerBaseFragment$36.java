package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

public class CommonMediaPlayerBaseFragment$36 implements View.OnClickListener {
	public final CommonMediaPlayerBaseFragment owner;

	public CommonMediaPlayerBaseFragment$36(CommonMediaPlayerBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// This click only starts the scale animation and changes no state.
		v.setAnimation(owner.animScale);
	}
}
