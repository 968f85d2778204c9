/*
 * Click handler for editing a caption. It attaches animScale to the view, calls switchToOne(true,
 * false, false) only when the screen shows WORDS, and then calls editCaptionORinputWord(true).
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

import com.prirarix.languagefortune.core.enumGroup.ScreenStatus;

public class CaptionEditClickListener implements View.OnClickListener
{
	public final CommonMediaPlayerBaseFragment owner;
	
	public CaptionEditClickListener(CommonMediaPlayerBaseFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			// setAnimation only assigns the animation, while startAnimation would also start it at
			// once.
			v.setAnimation(owner.animScale);
			if ( owner.screenStatus == ScreenStatus.WORDS )
			{
				owner.switchToOne(true, false, false);
			}
			
			owner.editCaptionORinputWord(true);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
