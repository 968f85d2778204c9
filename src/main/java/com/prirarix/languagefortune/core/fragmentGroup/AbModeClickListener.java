/*
 * Click handler that only calls the owner fragment's abMode(), with no animation. Exceptions are
 * printed and not rethrown.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

public class AbModeClickListener implements View.OnClickListener
{
	public final CommonMediaPlayerBaseFragment owner;
	
	public AbModeClickListener(CommonMediaPlayerBaseFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			owner.abMode();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
