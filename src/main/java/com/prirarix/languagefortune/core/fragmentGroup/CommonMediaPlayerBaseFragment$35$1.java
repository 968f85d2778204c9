package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

public class CommonMediaPlayerBaseFragment$35$1 implements View.OnClickListener {
	public final CommonMediaPlayerBaseFragment$35 parent;

	public CommonMediaPlayerBaseFragment$35$1(CommonMediaPlayerBaseFragment$35 this$1) {
		this.parent = this$1;
	}

	@Override
	public void onClick(View v) {
		// Downloads using the owner's current source flag at the moment of the click, not when the
		// popup was built.
		parent.owner.downloadMediaFile(parent.owner.isSourceUrl);
	}
}
