/*
 * Fills a RecyclerView grid from a GetYouTubeVideos fetcher picked by setVideoCategory.
 * initializeList empties the list and starts a first-page GetVideosTask, and binding the last cell
 * starts the next page, so the grid grows as the user scrolls. At most one task is kept in
 * getVideosTask: a new one cancels the old, and a finished one clears the field, appends its
 * videos and stops the refresh spinner. Each cell plays its video on a thumbnail tap and opens a
 * popup of video actions from its options button. context must be set before binding, since Glide,
 * toasts and the menu actions use it.
 */
package com.torrovio.ump.tube.skytube.gui.businessobjects.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.MyJSON;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.torrovio.ump.tube.R;
import com.torrovio.ump.tube.YouTubeDescription;
import com.torrovio.ump.tube.skytube.businessobjects.VideoCategory;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.GetYouTubeVideos;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeChannel;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeVideo;
import com.torrovio.ump.tube.skytube.businessobjects.db.Tasks.IsVideoBookmarkedTask;
import com.torrovio.ump.tube.skytube.gui.businessobjects.MainActivityListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cells of a video grid. The videos are fetched a page at a time in the background; the next
 * page is fetched when the last cell shows. Tapping a thumbnail plays the video.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.ViewHolder> {
	/**
	 * Set by the host; showOptions also casts it to MainActivityListener for the channel action.
	 */
	public Context context;
	/**
	 * The videos of every page fetched so far, in order; only initializeList clears it.
	 */
	public List<YouTubeVideo> list = new ArrayList<>();
	/** Fetches the videos; null shows nothing. */
	public GetYouTubeVideos getYouTubeVideos;
	/** The channel whose videos are shown, if any. */
	public YouTubeChannel youTubeChannel;
	/** The video category of the most popular videos, or null for all. */
	public String categoryId;
	/**
	 * May be null, which only skips the spinner updates.
	 */
	public SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * The running fetch, or null; onBindViewHolder starts a next page only while this is null, so
	 * repeated binds of the last cell start no second fetch.
	 */
	public GetVideosTask getVideosTask;

	/**
	 * Looks its views up once per inflated cell, so binding does no view searches.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView thumbnail;
		public TextView title, channel, views, publishDate;
		public View optionsButton;

		public ViewHolder(View v) {
			super(v);
			thumbnail = v.findViewById(R.id.thumbnail_image_view);
			title = v.findViewById(R.id.title_text_view);
			channel = v.findViewById(R.id.channel_text_view);
			views = v.findViewById(R.id.views_text_view);
			publishDate = v.findViewById(R.id.publish_date_text_view);
			optionsButton = v.findViewById(R.id.options_button);
		}
	}

	/**
	 * The query is the search text, channel id or playlist id; a category whose
	 * createGetYouTubeVideos gives null leaves the grid empty, as initializeList then returns at
	 * once.
	 */
	public void setVideoCategory(VideoCategory videoCategory, String query) {
		getYouTubeVideos = videoCategory.createGetYouTubeVideos();
		if (getYouTubeVideos != null)
			getYouTubeVideos.query = query;
	}

	/**
	 * Clears the grid and fetches the first page again.
	 */
	public void initializeList() {
		if (getYouTubeVideos == null)
			return;
		// categoryId is copied on every call, so a change takes effect at the next initialization.
		getYouTubeVideos.categoryId = categoryId;
		// Clearing and notifying before the fetch removes the old cells at once instead of when
		// the new page arrives.
		list.clear();
		notifyDataSetChanged();
		getNextVideos(true);
	}

	public void getNextVideos(boolean first) {
		// cancel(false) does not interrupt the background work, but a cancelled AsyncTask gets
		// onCancelled instead of onPostExecute, so its page is never appended.
		if (getVideosTask != null)
			getVideosTask.cancel(false);
		if (swipeRefreshLayout != null)
			swipeRefreshLayout.setRefreshing(true);
		getVideosTask = new GetVideosTask(first);
		getVideosTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public class GetVideosTask extends AsyncTask<Void, Void, List<YouTubeVideo>> {
		/**
		 * True for the first page, which makes the task call init before fetching.
		 */
		public final boolean first;

		public GetVideosTask(boolean first) {
			this.first = first;
		}

		@Override
		protected List<YouTubeVideo> doInBackground(Void... params) {
			// Locking the fetcher keeps a cancelled task that is still running and its successor
			// from paging it at the same time.
			synchronized (getYouTubeVideos) {
				try {
					if (first)
						getYouTubeVideos.init();
				} catch (IOException e) {
					// Kept so onPostExecute shows the toast and onBindViewHolder stops paging; the
					// empty list appends nothing.
					getYouTubeVideos.lastException = e;
					return new ArrayList<>();
				}
				return getYouTubeVideos.getNextVideos();
			}
		}

		@Override
		protected void onPostExecute(List<YouTubeVideo> videos) {
			// Clearing the field lets the next bind of the last cell start another page.
			getVideosTask = null;
			list.addAll(videos);
			notifyDataSetChanged();
			if (swipeRefreshLayout != null)
				swipeRefreshLayout.setRefreshing(false);
			// Any exception recorded on the fetcher shows the no-connectivity toast, even when
			// some videos arrived.
			if (getYouTubeVideos.lastException != null)
				Toast.makeText(context, R.string.no_internet_connectivity, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_cell, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final YouTubeVideo video = list.get(position);
		// The placeholder shows until the thumbnail has loaded, and also when it fails to load.
		Glide.with(context).load(video.thumbnailUrl)
				.apply(new RequestOptions().placeholder(R.drawable.icon_youtube_360))
				.into(holder.thumbnail);
		holder.title.setText(video.title);
		holder.channel.setText(video.channel.title);
		holder.views.setText(video.viewsCount);
		holder.publishDate.setText(video.getPublishDatePretty());
		// The listeners capture this position's video and are replaced on every bind, so a reused
		// cell never plays the video it showed before.
		holder.thumbnail.setOnClickListener(v -> playVideo(video));
		holder.optionsButton.setOnClickListener(v -> showOptions(v, video));
		// a page that failed is fetched again by pulling down, not on every bind
		if (position == list.size() - 1 && getVideosTask == null && !getYouTubeVideos.noMoreVideoPages && getYouTubeVideos.lastException == null)
			getNextVideos(false);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public void showOptions(View optionsButton, YouTubeVideo video) {
		PopupMenu popup = new PopupMenu(optionsButton.getContext(), optionsButton);
		popup.getMenuInflater().inflate(R.menu.video_options_menu2, popup.getMenu());
		Menu menu = popup.getMenu();
		// The popup shows at once; the two bookmark items get their visibility when the lookup
		// finishes.
		new IsVideoBookmarkedTask(video, menu).executeInParallel();
		popup.setOnMenuItemClickListener(item -> {
			// Handled items return true; any other id returns false and is left to other handlers.
			switch (item.getItemId()) {
				case R.id.showDescription:
					YouTubeDescription description = new YouTubeDescription(context, video);
					description.videoOnClickListener = v -> playVideo(video);
					// Needs context to be an activity that implements MainActivityListener.
					description.channelOnClickListener = v -> ((MainActivityListener) context).onChannelClick(video.channel.id);
					description.showDescription();
					return true;
				case R.id.bookmark_video:
					video.bookmarkVideo(context, menu);
					return true;
				case R.id.unbookmark_video:
					video.unbookmarkVideo(context, menu);
					return true;
				case R.id.menu_open_video_with:
					video.playVideoExternally(context);
					return true;
				case R.id.copyurl:
					video.copyUrl(context);
					return true;
			}
			return false;
		});
		popup.show();
	}

	/**
	 * Keeps the video's details in its folder (CheckFolder.Tube/<id>/videoInfo.json, where the
	 * player also keeps its captions and the last position), then opens the player.
	 */
	public void playVideo(YouTubeVideo video) {
		// One folder per video id under CheckFolder.Tube, for example CheckFolder.Tube/abc for the
		// id abc.
		String folder = CheckFolder.Tube + File.separator + video.id;
		CheckFolder.createDir(folder);
		String videoInfoPath = folder + File.separator + "videoInfo.json";
		// An existing videoInfo.json is loaded first, so keys not set below are kept; a missing or
		// unreadable file gives null and a new object.
		JSONObject videoInfo = MyJSON.getJSONOject(context, videoInfoPath);
		if (videoInfo == null)
			videoInfo = new JSONObject();
		try {
			// The channel title is stored under both videoAuthor and videoChannelName, and
			// thumbsUpPercentage is stored as a string.
			videoInfo.put("videoId", video.id).put("videoTitle", video.title)
					.put("videoAuthor", video.channel.title).put("videoChannelName", video.channel.title)
					.put("videoChannelId", video.channel.id).put("videoLength", video.duration)
					.put("videoThumbnailMaxResUrl", video.thumbnailMaxResUrl).put("videoThumnailUrl", video.thumbnailUrl)
					.put("videoPublishDate", video.publishDate).put("videoViewCount", video.viewsCount)
					.put("videoThumbsUpPercentageStr", String.valueOf(video.thumbsUpPercentage))
					.put("videoDescription", video.description);
		} catch (JSONException e) {
			// A JSONException is only printed; the file is still saved with the keys put before
			// the failure.
			e.printStackTrace();
		}
		MyJSON.saveData(videoInfo, videoInfoPath);
		// Set before the player loads, which reads the flag from StaticMembers.
		StaticMembers.isManualsVideo = video.isManualsVideo;
		// The player gets the video id and the path folder/id inside the video's folder.
		VideoDuration.loadUmpTubePlayer(context, video.id, folder + File.separator + video.id, false);
	}
}
