/*
 * Click handler that fades the clicked view with animAlpha, calls the owner's abMode(), and then
 * plays animScale on lblCaptionB. Any exception is printed and not rethrown.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

public class AbModeCaptionClickListener implements View.OnClickListener
{
	public final CommonMediaPlayerBaseFragment owner;
	
	public AbModeCaptionClickListener(CommonMediaPlayerBaseFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			v.startAnimation(owner.animAlpha);
			owner.abMode();
			owner.lblCaptionB.startAnimation(owner.animScale);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
