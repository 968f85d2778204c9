/*
 * Backs a list of local media files for upload, one row per MediaFileDataRow with a 1-based
 * number, the file name, a formatted size and an upload checkbox. Row views are inflated once and
 * reused through a ViewHolder kept in the view's tag. Ticking the checkbox writes straight into
 * the row object's isCanUpload, so the shared list itself holds the selection. Rows already
 * uploaded hide their checkbox.
 */
package com.prirarix.languagefortune.core.books.provider.uploadMediaFile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;

import java.util.ArrayList;

public class MediaFileAdapter extends BaseAdapter 
{
	public LayoutInflater inflater = null;
	public ArrayList<MediaFileDataRow> mediaFileDataRowList = null;
	/**
	 * Reassigned on every getView call, so it points to the holder of the last row bound.
	 */
	public ViewHolder viewHolder = null;
	
	public MediaFileAdapter(Context context, ArrayList<MediaFileDataRow> dataRowList) 
	{
		super();
		
		inflater = LayoutInflater.from(context);
		mediaFileDataRowList = dataRowList;		
	}
	
	@Override
	public void finalize() throws Throwable 
	{
		inflater = null;
		mediaFileDataRowList = null;
		viewHolder = null;
		
		super.finalize();
	}
	
	@Override
	public int getCount() 
	{
		return mediaFileDataRowList.size();
	}
	@Override
	public Object getItem(int position) 
	{
		return mediaFileDataRowList.get(position);
	}
	@Override
	public long getItemId(int position) 
	{
		// Ids are plain positions, so they shift when rows are inserted or removed.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// 뷰홀더
		if(convertView == null)
		{
			// With no parent passed, the inflater does not apply the root layout params of the row
			// layout.
			convertView = inflater.inflate(R.layout.activity_upload_media_file_list_row, null);
						
			viewHolder = new ViewHolder();
				
			viewHolder.lblOrderNum = (TextView)convertView.findViewById(R.id.lblOrderNum);			
			viewHolder.lblFileName = (TextView)convertView.findViewById(R.id.lblFileName);
			viewHolder.lblFileSize= (TextView)convertView.findViewById(R.id.lblFileSize);
			viewHolder.chkIsCanUpload = (CheckBox)convertView.findViewById(R.id.chkIsCanUpload);
				
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag(); 
		}
			
		//리스트 데이터
		final MediaFileDataRow mediaFileDataRow = mediaFileDataRowList.get(position);

		//데이터를 뷰홀더에 저장
		viewHolder.lblOrderNum.setText(String.valueOf(position + 1));
		viewHolder.lblFileName.setText(mediaFileDataRow.fileName);
		String fileSizeText = VideoDuration.getFileSizeKB_MB(mediaFileDataRow.fileSize);
		viewHolder.lblFileSize.setText(fileSizeText);
		
		viewHolder.chkIsCanUpload.setTag(position);
		// setChecked does not fire an OnClickListener, so restoring the state leaves isCanUpload
		// unchanged.
		viewHolder.chkIsCanUpload.setChecked(mediaFileDataRow.isCanUpload);
		// Replaced on every bind, so a recycled checkbox updates the row it now shows.
		viewHolder.chkIsCanUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isCheck = ((CheckBox)v).isChecked();				
				mediaFileDataRow.isCanUpload = isCheck;
			}
		});

		// 이미 서버에 업로드되었다면 다시 업로드 안되도록함
		if(mediaFileDataRow.isUploadCompleted)
			viewHolder.chkIsCanUpload.setVisibility(View.INVISIBLE);
		else
			viewHolder.chkIsCanUpload.setVisibility(View.VISIBLE);
		
		return convertView;
	}
	
	
	public class ViewHolder
	{
		public TextView lblOrderNum = null;
		public TextView lblFileName = null;
		public TextView lblFileSize = null;
		public CheckBox chkIsCanUpload = null;
	}
}
