/*
 * Feeds a list widget with recording rows, one FileDateRow per position, taken from a list the
 * caller passes in and keeps sharing. getView inflates a row layout once and afterwards reuses
 * recycled views, finding their widgets through a ViewHolder kept in the view's tag. Each row's
 * delete checkbox writes its state back into the matching FileDateRow through one shared click
 * listener, so the row list, not the views, holds the selection.
 */
package com.prirarix.languagefortune.core.recordingVoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirarix.languagefortune.core.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FileDateBaseAdapter extends BaseAdapter {

	public LayoutInflater inflater = null;
	
	/**
	 * The same list object given to the constructor, so the caller's later changes are read on the
	 * next getCount or getView.
	 */
	public ArrayList<FileDateRow> arryFileDateRow = null;

	/**
	 * Overwritten by each getView call, so it only points at the holder of the row bound last.
	 */
	public ViewHolder viewHolder = null;

	public FileDateBaseAdapter(Context context, ArrayList<FileDateRow> arry) {
		inflater = LayoutInflater.from(context);
		arryFileDateRow = arry;
	}

	@Override
	public void finalize() throws Throwable {
		inflater = null;
		arryFileDateRow = null;
		viewHolder = null;

		super.finalize();
	}

	public class ViewHolder {
		public Button btnOrderNum = null;
		public TextView lblFileDateName = null;
        public TextView lblFileLength = null;
        public TextView lblTitle = null;
        public CheckBox chkDelete = null;
	}

	public int getCount() {
		return arryFileDateRow.size();
	}

	public Object getItem(int position) {
		return arryFileDateRow.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public FileDateRow getItem_2(int position) {
		return arryFileDateRow.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.activity_record_row, null);

			viewHolder = new ViewHolder();
			
			viewHolder.btnOrderNum = (Button) v.findViewById(R.id.lblOrderNum);
			
			viewHolder.lblFileDateName = (TextView) v
					.findViewById(R.id.lblFileDateName);
			
			viewHolder.lblFileLength = (TextView) v
					.findViewById(R.id.lblFileLength);

			viewHolder.chkDelete =  (CheckBox) v.findViewById(R.id.chkDelete);

            viewHolder.lblTitle = (TextView) v.findViewById(R.id.lblTitle);
			
			v.setTag(viewHolder);
			
		} else {

			// A recycled view already carries its holder in the tag, so the findViewById lookups
			// are not repeated.
			viewHolder = (ViewHolder) v.getTag();

		}

		FileDateRow rd = arryFileDateRow.get(position);

		viewHolder.btnOrderNum.setText(rd.strOrderNum);

		String FileDateName = rd.FileDateName;

		// A 17-digit name laid out as year, month, day, hour, minute, second and milliseconds is
		// shown as yyyy-MM-dd HH:mm:ss. If parsing fails, max_time stays 0 and the label shows the
		// epoch instant in the device time zone.
		if(FileDateName != null && !FileDateName.isEmpty()) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

			long max_time = 0L;

			try {
				max_time = dateFormat.parse(FileDateName).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			SimpleDateFormat sdt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			FileDateName = sdt.format(new Date(max_time));
		}

		viewHolder.lblFileDateName.setText(FileDateName);
		
		viewHolder.lblFileLength.setText(rd.Seconds);

        String Title = rd.Title;

        // An empty or null title falls back to the raw, unformatted FileDateName.
        if(Title == null || Title.isEmpty()) {

            viewHolder.lblTitle.setText(rd.FileDateName);

        } else {

            viewHolder.lblTitle.setText(Title);

        }

        // checkbox 클릭시 처리
        viewHolder.chkDelete.setTag(position);
        
		// A recycled view still shows the previous row's check, so it is reset from the row.
		// Because the listener is an OnClickListener, this change made in code does not fire it.
		viewHolder.chkDelete.setChecked(rd.isChkDelete);

        viewHolder.chkDelete.setOnClickListener(chkClickListener);

		return v;
	}
	
	// check button click event
	public View.OnClickListener chkClickListener = new View.OnClickListener() {

	    @Override
	    public void onClick(View view) // CheckBox에도 setOnClickListener가 있다.
	    {
	    	CheckBox chkDelete = (CheckBox) view;
	        Object chkTag = chkDelete.getTag();
	        int position = -1;
	        
	        // getView stores the position as an Integer tag, so the Integer branch is the usual
	        // path.
	        if(chkTag instanceof String) {

	        	position = Integer.parseInt((String)chkTag);

	        } else if(chkTag instanceof Integer) {

	        	position = (Integer)chkTag;	        	

	        } else {

	        	position = Integer.parseInt(chkTag.toString());	        	

	        }

	        FileDateRow rd = getItem_2(position);

	        rd.isChkDelete = chkDelete.isChecked();

	    }

	};	

}
