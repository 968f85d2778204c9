/*
 * Handles a tap on a caption row by playing that row through the SpecialButton strip in llBtns. It
 * stores the row index as owner.clickedRowIndex. It refuses rows outside the range bounded by sbA
 * and sbB. In single-button mode each row has its own button at the same child index. Otherwise
 * the group button whose children span the row is clicked and then narrowed to that row.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.CaptionBaseAdapter;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

public class CaptionListItemClickListener implements AdapterView.OnItemClickListener
{
	public final CommonMediaPlayerBaseFragment owner;
	
	public CaptionListItemClickListener(CommonMediaPlayerBaseFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		CaptionBaseAdapter.CaptionRow cr = owner.CaptionRowList.get(position);
		owner.clickedRowIndex = position;

		boolean clickDisable = false;
		// A row before sbA's orderIndex or after sbB's is refused. In single-button mode these
		// bounds always apply; otherwise each bound counts only while sbAGroup or sbBGroup is set.
		// Example: with sbA at 3 and sbB at 7, tapping row 9 is refused.
		if ( owner.isSingleButtonMode )
		{
	    	if ( owner.sbA != null && owner.sbA.orderIndex > owner.clickedRowIndex )
	    	{
	    		clickDisable = true;
	    	}
	    	if ( owner.sbB != null && owner.sbB.orderIndex < owner.clickedRowIndex )
	    	{
	    		clickDisable = true;
	    	}
		} else
		{
		    if ( owner.sbAGroup != null )
		    {
		    	if ( owner.sbA != null && owner.sbA.orderIndex > owner.clickedRowIndex )
		    	{
		    		clickDisable = true;
		    	}
		    }
	    	if ( owner.sbBGroup != null )
	    	{
	    		if ( owner.sbB != null && owner.sbB.orderIndex < owner.clickedRowIndex )
	    		{
	    			clickDisable = true;
	    		}
	    	}
		}
		
		if ( clickDisable )
		{
			StaticMembers.showToastCenter(owner.getActivity().getApplication(), owner.getString(R.string.notice_out_of_abmode), Toast.LENGTH_SHORT);
			// Clearing the choices and requesting a layout drops the list's highlight on the
			// refused row.
			owner.listViewSubtitle.clearChoices();
			owner.listViewSubtitle.requestLayout();
			return ;
		}
		
		view.setSelected(true);
		if ( owner.isSingleButtonMode == false )
		{
			SpecialButton sbtnFound = null;
			
			// The search starts at sbAGroup when it is set, so groups left of it are never
			// matched; otherwise it starts at the first child of llBtns.
			SpecialButton sb = owner.sbAGroup;
			if ( sb == null )
			{
				sb = (SpecialButton) owner.llBtns.getChildAt(0);
			}
			while ( sb != null )
			{
				SpecialButton child0 = sb.getFirstOrLastChildButton(true);
				SpecialButton child1 = sb.getFirstOrLastChildButton(false);
				// A group matches when the orderIndex values of its first and last child enclose
				// the row, with both ends inclusive.
				if ( child0.orderIndex <= owner.clickedRowIndex && owner.clickedRowIndex <= child1.orderIndex )
				{
					sbtnFound = sb;
					break;
				}
				sb = sb.rightSbtn;
			}
			if ( sbtnFound != null )
			{
				// isClickFromButton is false only while callOnClick runs, and it is set back to
				// true before the child at position is clicked.
				sbtnFound.isClickFromButton = false;
				sbtnFound.callOnClick();
				sbtnFound.isClickFromButton = true;
				sbtnFound.clickChildButtonWithIndex(position);
			}
		} else
		{
			SpecialButton sbTemp = (SpecialButton) owner.llBtns.getChildAt(owner.clickedRowIndex);
			// The child interval flag and selectedChildOrderIndex (-1) are reset before the click,
			// so no earlier child choice carries into it.
			sbTemp.isSpecificChildInterval = false;
			sbTemp.selectedChildOrderIndex = -1;
			sbTemp.callOnClick();
		}
	}
	
}
