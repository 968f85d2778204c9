/*
 * Handles the stop button. When the player reports its stop button in normal colour, playback is
 * reset through stopToReset. Otherwise the tap tries to release the current click mode, and a
 * centred toast appears only if something was released. Exceptions are printed and swallowed.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;
import android.widget.Toast;

import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

public class StopClickListener implements View.OnClickListener {
	public final CommonMediaPlayerBaseFragment owner;

	public StopClickListener(CommonMediaPlayerBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		try {
			v.startAnimation(owner.animAlpha);

			if (owner.mpc.isStopBtn_color_normal) {
				owner.mpc.stopToReset();
			} else {
				boolean released = owner.releaseClickMode();
				if (released) {
					StaticMembers.showToastCenter(owner.getActivity().getApplication(),
							owner.getString(R.string.notice_current_dybtn_released), Toast.LENGTH_SHORT);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
