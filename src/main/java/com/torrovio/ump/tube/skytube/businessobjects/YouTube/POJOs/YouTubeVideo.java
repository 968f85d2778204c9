/*
 * Holds one video's display data, filled either field by field or from an API Video whose snippet,
 * contentDetails and statistics parts are each optional. Counts are kept as locale-formatted
 * strings, and the like ratio is worked out once, at construction. The other methods act on the
 * video: relative date text, bookmarking through BookmarksDb with matching menu updates, playback
 * in another app, and copying its short link.
 */
package com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.Menu;
import android.widget.Toast;

import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatistics;
import com.torrovio.ump.tube.R;
import com.torrovio.ump.tube.skytube.businessobjects.db.BookmarksDb;

import java.io.Serializable;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A YouTube video as the tube screens show it. The fields hold what videoInfo.json keeps of it:
 * id (videoId), title (videoTitle), channel (videoChannelId, videoChannelName), duration in seconds
 * (videoLength), thumbnailUrl (videoThumnailUrl), thumbnailMaxResUrl (videoThumbnailMaxResUrl),
 * publishDate in RFC 3339 (videoPublishDate), viewsCount (videoViewCount), thumbsUpPercentage
 * (videoThumbsUpPercentageStr) and description (videoDescription).
 */
public class YouTubeVideo implements Serializable {
	public String id;
	public String title;
	/**
	 * Starts non-null so the constructor can set its fields directly, and readers can use
	 * channel.id without a null check.
	 */
	public YouTubeChannel channel = new YouTubeChannel();
	public long duration;
	public String thumbnailUrl;
	public String thumbnailMaxResUrl;
	public String publishDate;
	public String viewsCount;
	public String likeCount;
	public String dislikeCount;
	/** -1 while the likes and dislikes are unknown. */
	public int thumbsUpPercentage = -1;
	public String description;
	public boolean isManualsVideo;
	public long retrievalTimestamp;

	public YouTubeVideo() {
	}

	/**
	 * Fills the fields from the parts the Data API returned; a Video holding only an id is enough.
	 */
	public YouTubeVideo(Video video) {
		id = video.getId();
		VideoSnippet snippet = video.getSnippet();
		// Without a snippet, title, description, channel fields, date and thumbnails all stay
		// null.
		if (snippet != null) {
			title = snippet.getTitle();
			description = snippet.getDescription();
			channel.id = snippet.getChannelId();
			channel.title = snippet.getChannelTitle();
			if (snippet.getPublishedAt() != null)
				publishDate = snippet.getPublishedAt().toStringRfc3339();
			ThumbnailDetails t = snippet.getThumbnails();
			if (t != null) {
				// Prefers the medium thumbnail, then the default one; with neither, thumbnailUrl
				// stays null.
				thumbnailUrl = url(t.getMedium(), url(t.getDefault(), null));
				// Max-res falls back to high, then to thumbnailUrl, so it has a URL whenever any
				// of the four sizes had one.
				thumbnailMaxResUrl = url(t.getMaxres(), url(t.getHigh(), thumbnailUrl));
			}
		}
		// Without contentDetails the duration stays 0, the same value parseDuration gives for text
		// it cannot read.
		if (video.getContentDetails() != null)
			duration = parseDuration(video.getContentDetails().getDuration());
		VideoStatistics statistics = video.getStatistics();
		if (statistics != null) {
			viewsCount = format(statistics.getViewCount());
			likeCount = format(statistics.getLikeCount());
			dislikeCount = format(statistics.getDislikeCount());
			// Set only when both counts are present: 90 likes and 10 dislikes give 9000 / 100 =
			// 90, and 2 and 1 give 200 / 3 = 66, since the division truncates. If both counts are
			// zero it stays -1.
			if (statistics.getLikeCount() != null && statistics.getDislikeCount() != null) {
				BigInteger all = statistics.getLikeCount().add(statistics.getDislikeCount());
				if (all.signum() > 0)
					thumbsUpPercentage = statistics.getLikeCount().multiply(BigInteger.valueOf(100)).divide(all).intValue();
			}
		}
	}

	/**
	 * Nesting calls builds a fallback chain: each call yields its thumbnail's URL or the value
	 * passed in.
	 */
	public static String url(Thumbnail thumbnail, String otherwise) {
		return thumbnail != null && thumbnail.getUrl() != null ? thumbnail.getUrl() : otherwise;
	}

	public static String format(BigInteger number) {
		// Groups digits for the default locale, e.g. 1234567 becomes "1,234,567" in English; a
		// missing count stays null.
		return number == null ? null : NumberFormat.getIntegerInstance().format(number);
	}

	/**
	 * Seconds of an ISO 8601 duration such as "PT1H2M3S"; 0 if it cannot be read.
	 */
	public static long parseDuration(String iso) {
		// Every part is optional, so "P" or "PT" alone match and give 0; null is matched as "" and
		// fails; forms such as "P1W" do not match and give 0.
		Matcher m = Pattern.compile("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?").matcher(iso == null ? "" : iso);
		if (!m.matches())
			return 0;
		long seconds = 0;
		// Groups 1 to 4 hold days, hours, minutes and seconds: PT1H2M3S gives 3600 + 120 + 3 =
		// 3723, and P1DT5S gives 86400 + 5 = 86405.
		int[] unit = {86400, 3600, 60, 1};
		for (int i = 0; i < 4; i++)
			if (m.group(i + 1) != null)
				seconds += Long.parseLong(m.group(i + 1)) * unit[i];
		return seconds;
	}

	/**
	 * The publish date relative to now, e.g. "3 days ago"; empty if unknown.
	 */
	public String getPublishDatePretty() {
		if (publishDate == null)
			return "";
		// Turns the stored RFC 3339 text back into epoch milliseconds, which DateUtils measures
		// against the current time.
		return DateUtils.getRelativeTimeSpanString(DateTime.parseRfc3339(publishDate).getValue()).toString();
	}

	public boolean isThumbsUpPercentageSet() {
		// True only after the constructor worked out a ratio; false for the no-argument
		// constructor and when a count was missing or both were zero.
		return thumbsUpPercentage >= 0;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public String getDislikeCount() {
		return dislikeCount;
	}

	public void bookmarkVideo(Context context, Menu menu) {
		// The menu items are swapped only on success, so they keep matching what the table holds.
		boolean done = BookmarksDb.getBookmarksDb().add(this);
		Toast.makeText(context, done ? R.string.video_bookmarked : R.string.video_bookmarked_error, Toast.LENGTH_LONG).show();
		if (done) {
			menu.findItem(R.id.bookmark_video).setVisible(false);
			menu.findItem(R.id.unbookmark_video).setVisible(true);
		}
	}

	public void unbookmarkVideo(Context context, Menu menu) {
		// False when no row had this id, in which case the menu is left as it was.
		boolean done = BookmarksDb.getBookmarksDb().remove(this);
		Toast.makeText(context, done ? R.string.video_unbookmarked : R.string.video_unbookmarked_error, Toast.LENGTH_LONG).show();
		if (done) {
			menu.findItem(R.id.unbookmark_video).setVisible(false);
			menu.findItem(R.id.bookmark_video).setVisible(true);
		}
	}

	public String getVideoUrl() {
		return "https://youtu.be/" + id;
	}

	/**
	 * Lets another app (the YouTube app or a browser) play the video.
	 */
	public void playVideoExternally(Context context) {
		// ACTION_VIEW on the short link lets the system pick whichever app handles it.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getVideoUrl())));
	}

	public void copyUrl(Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip label falls back to "" when the title is unknown.
		clipboard.setPrimaryClip(ClipData.newPlainText(title == null ? "" : title, getVideoUrl()));
		Toast.makeText(context, R.string.url_copied_to_clipboard, Toast.LENGTH_SHORT).show();
	}
}
