/*
 * Backs a list view of MeanRow entries, each showing an order number, a meaning and a delete
 * checkbox. getView inflates the row layout or reuses a recycled view through the ViewHolder
 * stored in its tag, then binds one row. Each checkbox is tagged with its current position, so the
 * one shared click listener can copy the checked state back into that row's isChkDelete.
 * MeanAscCompare sorts rows by meaning text.
 */
package com.prirarix.languagefortune.core.wordMeanList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirarix.languagefortune.core.R;

import java.util.ArrayList;
import java.util.Comparator;

public class MeanBaseAdapter extends BaseAdapter
{
	/**
	 * The caller's list is stored without copying, so rows the caller adds or removes appear when
	 * the list view next redraws.
	 */
	public ArrayList<MeanRow> meanRowsList 	= null;
	/**
	 * This field is overwritten on every getView call, so it only ever holds the holder of the row
	 * bound most recently.
	 */
	public	ViewHolder	viewHolder				= null;
	
	/**
	 * String.compareTo is case-sensitive and compares UTF-16 code units, so "Zebra" sorts before
	 * "apple".
	 */
	public static class MeanAscCompare implements Comparator // 뜻 오름차순 정렬
	{
		public int compare(Object ob1, Object ob2)
		{
			MeanRow row1 = (MeanRow) ob1;				
			MeanRow row2 = (MeanRow) ob2;

			return row1.Mean.compareTo(row2.Mean);	
		}		
	}	
  	
	public static class MeanRow
	{ 
		/**
		 * The constructor does not set this, so it stays null until the caller assigns it.
		 */
		public String	OrderNum;
	    public String	Mean;
	    /**
	     * Starts false and is updated only by chkClickListener.
	     */
	    public boolean	isChkDelete;
	    
	    public MeanRow(String mean) 
	    {
			super();
			Mean = mean;
			isChkDelete = false;
		}
	}	

	public MeanBaseAdapter(ArrayList<MeanRow> meanRowsList) 
	{
		super();
		this.meanRowsList = meanRowsList;
	}
	
	@Override
	public void finalize() throws Throwable 
	{
		meanRowsList	= null;
		viewHolder		= null;
		
		super.finalize(); 
	}	
	 
	@Override
	public int getCount() {
		return meanRowsList.size();
	}
	
	public MeanRow getMeanRow(int position) {
		return meanRowsList.get(position);
	}	

	@Override
	public Object getItem(int position) {
		return meanRowsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override 
	public View getView(int position, View convertView, ViewGroup parent) 
	{ 
		View v 				= convertView;
		
		TextView 	lblOrderNum		= null;		
		TextView 	lblMean			= null;	
		CheckBox	chkDelete		= null;
	    
	    Context context = parent.getContext();	    
	    
	    // A null convertView means there is no recycled row. The layout is inflated with
	    // attachToRoot false because the list view adds the row itself.
	    if (v == null) 
	    {      
	    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	v = inflater.inflate(R.layout.activity_record_row_mean, parent, false);

	    	viewHolder				= new ViewHolder();
	    	lblOrderNum				= (TextView)v.findViewById(R.id.lblOrderNum);
	        lblMean					= (TextView)v.findViewById(R.id.lblMean);
	        chkDelete				= (CheckBox)v.findViewById(R.id.chkDelete);
	        
	    	viewHolder.lblOrderNum	= lblOrderNum;	        
	    	viewHolder.lblMean		= lblMean;	      
	    	viewHolder.chkDelete	= chkDelete;
	    	
            v.setTag(viewHolder);
	    }	    
	    else
	    { 
	    	viewHolder		= (ViewHolder)v.getTag(); 
    		
	    	lblOrderNum	= viewHolder.lblOrderNum;
	        lblMean		= viewHolder.lblMean;
	        chkDelete	= viewHolder.chkDelete; 
	    }	    	    
	    
	    MeanRow row = meanRowsList.get(position); 
	    
	    lblOrderNum.setText(row.OrderNum);	        
	    lblMean.setText(row.Mean);
	    
	    // The position is re-tagged on every bind because a recycled checkbox can move to a
	    // different position.
	    chkDelete.setTag(position);
	    // setChecked does not trigger the OnClickListener, so restoring the saved state does not
	    // write it back into the row.
	    chkDelete.setChecked(row.isChkDelete);
	    chkDelete.setOnClickListener(this.chkClickListener);		    
	    	    	    
	    return v; 
	} 
	
	public View.OnClickListener chkClickListener = new View.OnClickListener() {
		public void onClick(View vClick) {
			CheckBox	checkBox	= (CheckBox) vClick;
			int			index		= 0;
			Object		objTag		= checkBox.getTag(); 
			
			// getView always stores an Integer here. The other branches parse the tag as text.
			if(objTag instanceof String) {
				index	= Integer.parseInt((String)objTag);
			}
			else if(objTag instanceof Integer) {
				index	= (Integer)objTag;
			}
			else {
				index	= Integer.parseInt(objTag.toString());
			}
			
			// By the time onClick runs, the checkbox has already toggled, so isChecked returns the
			// new state.
			getMeanRow(index).isChkDelete = checkBox.isChecked();
		} 
	};
	
	public class ViewHolder {
		
		public TextView 	lblOrderNum = null;		
		public TextView 	lblMean		= null;		
		public CheckBox	chkDelete	= null;
	}
}
