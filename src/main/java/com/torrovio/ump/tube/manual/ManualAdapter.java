/*
 * Feeds a RecyclerView with Manual rows, each with a title, an image and a description, using a
 * row layout chosen by the caller. addManual resolves string resource IDs through context and
 * appends the result to itemList. itemList must be assigned before addManual is called, while
 * getItemCount treats a null list as empty.
 */
package com.torrovio.ump.tube.manual;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovio.ump.tube.R;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;

import java.util.ArrayList;

public class ManualAdapter extends RecyclerView.Adapter {
	public class ViewHolder extends RecyclerView.ViewHolder  {
		public TextView lblTitle;
		public ImageView imgvPlayer;
		public TextView lblDescription;
		public View viewLine;

		public ViewHolder(View itemView) {
			super(itemView);
			lblTitle = itemView.findViewById(R.id.lblTitle);
			imgvPlayer = itemView.findViewById(R.id.imgvPlayer);
			lblDescription = itemView.findViewById(R.id.lblDescription);
			viewLine = itemView.findViewById(R.id.viewLine);
		}
		/**
		 * An empty title hides the title label and shows the separator line instead; a non-empty
		 * title does the reverse.
		 */
		void bind(Manual manual) {
			if(VideoDuration.isNullOrEmpty(manual.title)) {
				lblTitle.setVisibility(View.GONE);
				viewLine.setVisibility(View.VISIBLE);
			}
			else {
				lblTitle.setVisibility(View.VISIBLE);
				lblTitle.setText(manual.title);
				viewLine.setVisibility(View.GONE);
			}
			// drawable_id must be a valid drawable resource, since it is passed straight to
			// getDrawable.
			imgvPlayer.setImageDrawable(context.getResources().getDrawable(manual.drawable_id));
			lblDescription.setText(manual.description);

		}
	}
	public Context context;
	/**
	 * Layout inflated for every row; it must contain lblTitle, imgvPlayer, lblDescription and
	 * viewLine, which the ViewHolder looks up.
	 */
	public int rowView_layout_id = 0;

	public class Manual {
		public String title;
		public int drawable_id;
		public String description;

		public Manual(String title, int drawable_id, String description) {
			this.title = title;
			this.drawable_id = drawable_id;
			this.description = description;
		}
	}

	public ArrayList<ManualAdapter.Manual> itemList;


	public void addManual(int id_title, int drawable, int id_description) {
		String title = "";
		// An id_title of 0 or less leaves the title as "", which makes the row show the separator
		// line. The description ID is always resolved.
		if(id_title>0) title = context.getString(id_title);
		Manual prog = new Manual(title, drawable, context.getString(id_description));
		itemList.add(prog);
	}

	public ManualAdapter(Context mContext, int itemLayoutRowView) {
		context = mContext;
		rowView_layout_id = itemLayoutRowView;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
						.inflate(rowView_layout_id, parent, false);

		ManualAdapter.ViewHolder viewHolder = new ManualAdapter.ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((ManualAdapter.ViewHolder) holder).bind(itemList.get(position));
	}

	@Override
	public int getItemCount() {
		// Returns 0 while itemList is unset, so an adapter that has no list yet shows no rows.
		if (itemList != null)
			return itemList.size();
		else
			return 0;
	}

}
