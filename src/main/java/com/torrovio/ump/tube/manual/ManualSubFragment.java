/*
 * Builds a vertical list of manual pages, where each entry pairs a heading string, an image and a
 * body string, added to a ManualAdapter in display order. The host sets the public manual_kind
 * field before the view is created: 1 or 2 selects one of two fixed page sets, and any other value
 * leaves the list empty. Some images switch to an alternate drawable when the manual_region string
 * resource equals "en". Each onCreateView call fills a new adapter and attaches it to the
 * RecyclerView at the end.
 */
package com.torrovio.ump.tube.manual;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovio.ump.tube.R;

import java.util.ArrayList;

public class ManualSubFragment extends Fragment {
	/**
	 * Read only inside onCreateView, so it must be set before the view is created. Changing it
	 * later has no effect until the view is built again.
	 */
	public int manual_kind;
	public String title;	//ShowTitle
	public RecyclerView recyclerView;
	public ManualAdapter manualAdapter;
	/**
	 * The framework re-instantiates fragments through a public no-argument constructor, so this
	 * one must stay.
	 */
	public ManualSubFragment(){
	}

    @Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.manual_gridview, container, false);
		recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// A fresh adapter is built on every view creation. Recreating the view therefore rebuilds
		// the list from scratch instead of appending a second copy of the pages to an old adapter.
		this.manualAdapter = new ManualAdapter(getActivity(), R.layout.manual_row);
		ManualAdapter adapter = this.manualAdapter;
		int manual_kind = this.manual_kind;
		// Makes sure addManual has a list to append to, whatever the adapter's constructor left in
		// itemList.
		if (adapter.itemList == null)
			adapter.itemList = new ArrayList<>();
		if (manual_kind == 1){
			// Defaults for the images that have a regional variant. Images without one are passed
			// straight as R.drawable constants below.
			int image1 = R.drawable.m1_0_1;
			int image6_1 = R.drawable.m1_6_1;
			int image6_2 = R.drawable.m1_6_2;
			int image7_2 = R.drawable.m1_7_2;
			int image8_1 = R.drawable.m1_8_1;
			int image8_2 = R.drawable.m1_8_2;
			int image8_3 = R.drawable.m1_8_3;
			int image9_1 = R.drawable.m1_9_1;
			int image9_2 = R.drawable.m1_9_2;
			int image9_3 = R.drawable.m1_9_3;
			int image9_4 = R.drawable.m1_9_4;

			// The choice depends only on this string resource. For example, when it resolves to
			// "en", image1 becomes m1_0_1_e, while m1_0_2 is used unchanged for every region.
			String region = adapter.context.getString(R.string.manual_region);
			if (region.equals("en")){
				image1 = R.drawable.m1_0_1_e;
				image6_1 = R.drawable.m1_6_1_e;
				image6_2 = R.drawable.m1_6_2_e;
				image7_2 = R.drawable.m1_7_2_e;
				image8_1 = R.drawable.m1_8_1_e;
				image8_2 = R.drawable.m1_8_2_e;
				image8_3 = R.drawable.m1_8_3_e;
				image9_1 = R.drawable.m1_9_1_e;
				image9_2 = R.drawable.m1_9_2_e;
				image9_3 = R.drawable.m1_9_3_e;
				image9_4 = R.drawable.m1_9_4_e;
			}
			// Call order is list order. Each group opens with a heading string id and then adds
			// further rows to the same group.
			adapter.addManual ( R.string.manual_1_0_0, image1, R.string.manual_1_0_1 );
			// Android resource ids are never 0, so these rows carry no heading resource. How
			// ManualAdapter shows that is decided in the adapter.
			adapter.addManual ( 0, R.drawable.m1_0_2, R.string.manual_1_0_2 );

			adapter.addManual ( R.string.manual_1_1_0, R.drawable.m1_1_1, R.string.manual_1_1_1 );
			adapter.addManual ( 0, R.drawable.m1_1_2, R.string.manual_1_1_2 );

			adapter.addManual ( R.string.manual_1_2_0, R.drawable.m1_2_1, R.string.manual_1_2_1 );

			adapter.addManual ( R.string.manual_1_3_0, R.drawable.m1_3_1, R.string.manual_1_3_1 );

			adapter.addManual ( R.string.manual_1_4_0, R.drawable.m1_4_1, R.string.manual_1_4_1 );
			adapter.addManual ( 0, R.drawable.m1_4_2,  R.string.manual_1_4_2);

			adapter.addManual ( R.string.manual_1_5_0, R.drawable.m1_5_1, R.string.manual_1_5_1 );
			adapter.addManual ( 0, R.drawable.m1_5_2, R.string.manual_1_5_2 );
			adapter.addManual ( 0, R.drawable.m1_5_3, R.string.manual_1_5_3 );

			adapter.addManual ( R.string.manual_1_6_0, image6_1, R.string.manual_1_6_1 );
			adapter.addManual ( 0, image6_2, R.string.manual_1_6_2 );

			adapter.addManual ( R.string.manual_1_7_0, R.drawable.m1_7_1, R.string.manual_1_7_1 );
			adapter.addManual ( 0, image7_2, R.string.manual_1_7_2 );
			adapter.addManual ( 0, R.drawable.m1_7_3, R.string.manual_1_7_3 );

			adapter.addManual ( R.string.manual_1_8_0, image8_1, R.string.manual_1_8_1 );
			adapter.addManual ( 0, image8_2, R.string.manual_1_8_2 );
			adapter.addManual ( 0, image8_3, R.string.manual_1_8_3 );
			adapter.addManual ( 0, R.drawable.m1_8_4, R.string.manual_1_8_4 );

			adapter.addManual ( R.string.manual_1_9_0, image9_1, R.string.manual_1_9_1 );
			adapter.addManual ( 0, image9_2, R.string.manual_1_9_2 );
			adapter.addManual ( 0, image9_3, R.string.manual_1_9_3 );
			adapter.addManual ( 0, image9_4, R.string.manual_1_9_4 );

		} else if (manual_kind == 2){
			// Same pattern as kind 1, with its own set of images that have regional variants.
			int image1_1 = R.drawable.m2_1_1;
			int image1_2 = R.drawable.m2_1_2;
			int image1_3 = R.drawable.m2_1_3;
			int image2_1 = R.drawable.m2_2_1;
			int image2_2 = R.drawable.m2_2_2;
			int image3 = R.drawable.m2_3_1;
			int image7_1 = R.drawable.m2_7_1;
			int image7_2 = R.drawable.m2_7_2;
			int image8 = R.drawable.m2_8_1;

			// The region is resolved again here because each branch keeps its own local copy.
			String region = adapter.context.getString(R.string.manual_region);
			if (region.equals("en")){
				image1_1 = R.drawable.m2_1_1_e;
				image1_2 = R.drawable.m2_1_2_e;
				image1_3 = R.drawable.m2_1_3_e;
				image2_1 = R.drawable.m2_2_1_e;
				image2_2 = R.drawable.m2_2_2_e;
				image3 = R.drawable.m2_3_1_e;
				image7_1 = R.drawable.m2_7_1_e;
				image7_2 = R.drawable.m2_7_2_e;
				image8 = R.drawable.m2_8_1_e;
			}
			adapter.addManual ( R.string.manual_2_1_0, image1_1, R.string.manual_2_1_1 );
			adapter.addManual ( 0, image1_2, R.string.manual_2_1_2 );
			adapter.addManual ( 0, image1_3, R.string.manual_2_1_3 );
			adapter.addManual ( 0, R.drawable.m2_1_4, R.string.manual_2_1_4 );

			adapter.addManual ( R.string.manual_2_2_0, image2_1, R.string.manual_2_2_1 );
			adapter.addManual ( 0, image2_2, R.string.manual_2_2_2 );

			adapter.addManual ( R.string.manual_2_3_0, image3, R.string.manual_2_3_1 );
			adapter.addManual ( 0, R.drawable.m2_3_2, R.string.manual_2_3_2 );

			adapter.addManual ( R.string.manual_2_4_0, R.drawable.m2_4_1, R.string.manual_2_4_1 );

			adapter.addManual ( R.string.manual_2_5_0, R.drawable.m2_5_1, R.string.manual_2_5_1 );

			adapter.addManual ( R.string.manual_2_6_0, R.drawable.m2_6_1, R.string.manual_2_6_1 );
			adapter.addManual ( 0, R.drawable.m2_6_2, R.string.manual_2_6_2 );

			adapter.addManual ( R.string.manual_2_7_0, image7_1, R.string.manual_2_7_1 );
			adapter.addManual ( 0, image7_2, R.string.manual_2_7_2 );

			adapter.addManual ( R.string.manual_2_8_0, image8, R.string.manual_2_8_1 );
			adapter.addManual ( 0, R.drawable.m2_8_2, R.string.manual_2_8_2 );

			adapter.addManual ( R.string.manual_2_9_0, R.drawable.m2_9_1, R.string.manual_2_9_1 );

			adapter.addManual ( R.string.manual_2_10_0, R.drawable.m2_10_1, R.string.manual_2_10_1 );
			adapter.addManual ( 0, R.drawable.m2_10_2, R.string.manual_2_10_2 );

			adapter.addManual ( R.string.manual_2_11_0, R.drawable.m2_11_1, R.string.manual_2_11_1 );


		}
		// The adapter is attached only after every entry has been added, so the first layout pass
		// already sees the full list.
		recyclerView.setAdapter(this.manualAdapter);

		return v;
	}

}
