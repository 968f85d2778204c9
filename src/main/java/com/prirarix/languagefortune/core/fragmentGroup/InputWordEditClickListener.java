/*
 * Click handler for entering a word. It copies screenStatus into screenStatusTemp. For a
 * MediaPlayerScreenFragment not already on WORDS, it calls switchToOne(false, false, true). It
 * then calls editCaptionORinputWord(false).
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

import com.prirarix.languagefortune.core.enumGroup.ScreenStatus;

public class InputWordEditClickListener implements View.OnClickListener
{
	public final CommonMediaPlayerBaseFragment owner;
	
	public InputWordEditClickListener(CommonMediaPlayerBaseFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			v.setAnimation(owner.animScale);
			// The status is captured before any switch, so the value from before this click is the
			// one kept.
			owner.screenStatusTemp = owner.screenStatus;
			if ( owner instanceof MediaPlayerScreenFragment && owner.screenStatus != ScreenStatus.WORDS )
			{
				owner.switchToOne(false, false, true);
			}
			
			owner.editCaptionORinputWord(false);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
