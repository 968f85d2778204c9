/*
 * Click handler that does the same as the caption-free variant: it fades the tapped view with the
 * owner's animAlpha, then calls abMode(). Exceptions are printed and not rethrown.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

public class AbModeAlphaOnlyClickListener implements View.OnClickListener
{
	public final CommonMediaPlayerBaseFragment owner;
	
	public AbModeAlphaOnlyClickListener(CommonMediaPlayerBaseFragment owner)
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
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
