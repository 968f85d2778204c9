/*
 * Shows the user's watched videos in a grid through a RowItemVideoListAdapterExtend. The fragment
 * hands that adapter its context, refresh layout, empty-list label and activity listener in
 * onCreateView. The list is filled by initializeList, either at view creation if the fragment is
 * already selected or later in onFragmentSelected.
 */
package com.torrovio.ump.tube;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovio.ump.tube.skytube.app.TubeApp;
import com.torrovio.ump.tube.skytube.businessobjects.VideoCategory;
import com.torrovio.ump.tube.skytube.gui.businessobjects.MainActivityListener;
import com.torrovio.ump.tube.skytube.gui.fragments.VideosGridFragment;

/**
 * A fragment containing a list of user's Watched videos.
 */
public class MyWatchedListFragment extends VideosGridFragment {
    public RowItemVideoListAdapterExtend rowItemVideoListAdapterExtend;
    public TextView lblNoWatchedVideo;

    public MyWatchedListFragment() {
        // The fragment is not attached yet when it is constructed, so getActivity() returns null
        // here; onCreateView assigns the real context.
        rowItemVideoListAdapterExtend = new RowItemVideoListAdapterExtend(getActivity(), R.layout.row_recycler_video_list);
    }

    @Override
    public VideoCategory getVideoCategory() {
        return VideoCategory.MY_WATCHED_LIST;
    }

    @Override
    public String getFragmentName() {
        return TubeApp.getStr(R.string.fragment_name_my_watched_list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rowItemVideoListAdapterExtend.context = getActivity();
        View view = inflater.inflate(R.layout.fragment_my_watched_list, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // swipe refresh layout code
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setEnabled(true);
        // The adapter gets the refresh layout so that its setRefreshing can stop the spinner.
        rowItemVideoListAdapterExtend.swipeRefreshLayout = swipeRefreshLayout;
        lblNoWatchedVideo = view.findViewById(R.id.lblNoWatchedVideo);
        rowItemVideoListAdapterExtend.lblNoWatchedVideo = lblNoWatchedVideo;
        gridView = view.findViewById(R.id.grid_view);
        gridView.setHasFixedSize(true);
        // The column count comes from an integer resource, so it can differ by screen
        // configuration.
        gridView.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.video_grid_num_columns)));
        gridView.setAdapter(rowItemVideoListAdapterExtend);
        // The list loads now only if the tab is already selected; otherwise onFragmentSelected
        // loads it.
        if (isFragmentSelected) {
            rowItemVideoListAdapterExtend.initializeList();
        }
        // Throws ClassCastException if the host activity does not implement MainActivityListener.
        rowItemVideoListAdapterExtend.listener = (MainActivityListener) getActivity();
        return view;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_my_watched_list;
    }


    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // Clears any leftover spinner, then reloads the list each time the tab is selected.
        rowItemVideoListAdapterExtend.setRefreshing(false);
        rowItemVideoListAdapterExtend.initializeList();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh only stops the spinner; it does not reload the list.
        rowItemVideoListAdapterExtend.setRefreshing(false);
    }
}
