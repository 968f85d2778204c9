/*
 * Moves playback to the next segment button in llBtns. With a current button, it takes the right
 * neighbour when that one is clickable, or else wraps to the first button. If the current button
 * was clicked, the chosen button is clicked; otherwise the chosen button becomes current and the
 * player jumps to its btnStartPoint. With no current button, it seeks to the first button's start
 * and plays.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;

public class NextSegmentClickListener implements View.OnClickListener
{
	public final CommonMediaPlayerBaseFragment owner;
	
	public NextSegmentClickListener(CommonMediaPlayerBaseFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			v.startAnimation(owner.animAlpha);
			if ( owner.currentSbtn != null )
			{
				if ( owner.currentSbtn.isGroup == true )
				{
					// Before a group button is left, its child state is reset and mpc's child-play
					// flag is cleared.
					owner.currentSbtn.setInitPrevChildSbtn(true);
					owner.mpc.isChildButtonPlayOfGroupButton = false;
				}
				SpecialButton nextSbtn = null;
				SpecialButton rightSbtn = owner.currentSbtn.rightSbtn;
				if ( rightSbtn != null && rightSbtn.isClickable() )
				{
					nextSbtn = rightSbtn;
				}
				// wrap around to the first button
				if ( nextSbtn == null )
				{
					nextSbtn = SpecialButton.getFirstButton(owner.llBtns);
				}
				if ( nextSbtn != null )
				{
					if ( owner.currentSbtn.isClicked )
					{
						nextSbtn.callOnClick();
					} else
					{
						// Without a click, the chosen button is only restyled as ONGOING under
						// isTube and made current. setJumpToPositionAndPlay then starts it at its
						// start point.
						owner.setInitPrevSbtn(true);
						if ( StaticMembers.isTube )
						{
							VideoDuration.changeButtonStyle(owner.getActivity(), nextSbtn, ButtonType.ONGOING, StaticMembers.groupButtonTextSize);
						}
						owner.currentSbtn = nextSbtn;
						owner.mpc.setJumpToPositionAndPlay(nextSbtn.btnStartPoint);
					}
				}
			} else
			{
				SpecialButton firstBtn = SpecialButton.getFirstButton(owner.llBtns);
				if ( firstBtn != null )
				{
					// btnStartPoint is cast to long for seekTo.
					owner.mpc.seekTo((long) firstBtn.btnStartPoint);
					owner.mpc.play();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
