// Stand-in for the script of the YouTube IFrame player page (Robolectric runs none): calls its bridge.
package com.torrovio.ump.stubs.youtube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.robolectric.shadows.ShadowLooper;

/**
 * Stand-in for the script of the YouTube IFrame player page. Under Robolectric the player
 * library's WebView runs no JavaScript, so this plays the page's part: it reports the network as
 * available (the library waits for that before it loads the page) and then calls the JavaScript
 * bridge the library registered on its WebView, as the page does: API ready, player ready, the
 * video's duration, its current time and the player state.
 */
public class IFramePlayerPage {
	public final YouTubePlayerBridge bridge;

	public IFramePlayerPage(YouTubePlayerBridge bridge) {
		this.bridge = bridge;
	}

	/** The page of the player shown by the activity (e.g. TubePlayerActivity). */
	public static IFramePlayerPage of(Activity activity) {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks())
			callback.onAvailable(connectivity.getActiveNetwork());
		ShadowLooper.idleMainLooper();
		WebView webView = find(activity.getWindow().getDecorView());
		if (webView == null)
			throw new IllegalStateException("no YouTube player on " + activity);
		return new IFramePlayerPage((YouTubePlayerBridge) shadowOf(webView).getJavascriptInterface("YouTubePlayerBridge"));
	}

	public static WebView find(View view) {
		if (view instanceof WebView)
			return (WebView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** The IFrame API loaded and the player is ready. */
	public IFramePlayerPage ready() {
		bridge.sendYouTubeIFrameAPIReady();
		bridge.sendReady();
		return idle();
	}

	public IFramePlayerPage duration(float seconds) {
		bridge.sendVideoDuration(String.valueOf(seconds));
		return idle();
	}

	public IFramePlayerPage currentTime(float seconds) {
		bridge.sendVideoCurrentTime(String.valueOf(seconds));
		return idle();
	}

	/** UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING or CUED. */
	public IFramePlayerPage state(String state) {
		bridge.sendStateChange(state);
		return idle();
	}

	public IFramePlayerPage idle() {
		ShadowLooper.idleMainLooper();
		return this;
	}
}
