// Stand-in for the script of the YouTube IFrame player page (Robolectric runs none): calls its bridge.
package com.torrovio.ump.stubs.youtube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the script of the YouTube IFrame player page. Under Robolectric the player
 * library's WebView runs no JavaScript, so this plays the page's part: it reports the network as
 * available (the library waits for that before it loads the page) and then calls the JavaScript
 * bridge the library registered on its WebView, as the page does: API ready, player ready, the
 * video's duration, its current time and the player state. It follows the library's calls of the
 * page's loadVideo, cueVideo, seekTo, pauseVideo and playVideo: the video's time starts at the start
 * second given, moves and stops and runs on with them, and a seek while the video plays reports
 * buffering, then playing.
 */
public class IFramePlayerPage {
	public final YouTubePlayerBridge bridge;
	/** The video's time, and whether it runs on (the player plays). */
	private float seconds;
	private boolean playing;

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
		IFramePlayerPage page = new IFramePlayerPage((YouTubePlayerBridge) shadowOf(webView).getJavascriptInterface("YouTubePlayerBridge"));
		// the library calls the page's functions by loading "javascript:seekTo(12.5)" from its main-thread
		// handler: the page takes each call as it is loaded
		ReflectionHelpers.setField(ReflectionHelpers.getField(webView, "_youTubePlayer"), "mainThread", new Handler(Looper.getMainLooper()) {
			@Override
			public void dispatchMessage(Message message) {
				super.dispatchMessage(message);
				page.call(shadowOf(webView).getLastLoadedUrl());
			}
		});
		return page;
	}

	/**
	 * A call of the page's functions, as the IFrame player answers it: a loaded video plays from its start
	 * second, a cued one waits there; a seek moves the time (while the video plays, it buffers and plays on
	 * from there), a pause or play changes the state.
	 */
	private void call(String script) {
		String function = script.substring("javascript:".length(), script.indexOf('('));
		if (function.equals("loadVideo") || function.equals("cueVideo")) {
			// loadVideo('id', 7.0): the start second is the last argument
			seconds = Float.parseFloat(script.substring(script.lastIndexOf(',') + 1, script.length() - 1));
			playing = function.equals("loadVideo");
			// Here a loaded video goes straight to PLAYING, with no BUFFERING first as the IFrame
			// player usually reports, and no duration is sent; tests give it with duration().
			bridge.sendStateChange(playing ? "PLAYING" : "CUED");
		} else if (function.equals("seekTo")) {
			seconds = Float.parseFloat(script.substring(script.indexOf('(') + 1, script.length() - 1));
			if (playing) {
				bridge.sendStateChange("BUFFERING");
				bridge.sendStateChange("PLAYING");
			}
		} else if (function.equals("pauseVideo") || function.equals("playVideo")) {
			playing = function.equals("playVideo");
			bridge.sendStateChange(playing ? "PLAYING" : "PAUSED");
		}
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
		this.seconds = seconds;
		bridge.sendVideoCurrentTime(String.valueOf(seconds));
		return idle();
	}

	/** Time passes: while the video plays, its time runs on and is sent, as the page's timer does. */
	public IFramePlayerPage pass(float elapsed) {
		// The page's own timer sends the time by itself; here it is sent only when a test calls
		// pass.
		return playing ? currentTime(seconds + elapsed) : this;
	}

	/** UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING or CUED. */
	public IFramePlayerPage state(String state) {
		playing = state.equals("PLAYING");
		bridge.sendStateChange(state);
		return idle();
	}

	public IFramePlayerPage idle() {
		ShadowLooper.idleMainLooper();
		return this;
	}
}
