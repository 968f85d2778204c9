package com.torrovio.ump.tube;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.torrovio.ump.stubs.youtube.YouTubeStandIn;
import com.torrovio.ump.tube.skytube.gui.businessobjects.adapters.VideoGridAdapter;
import com.torrovio.ump.tube.skytube.gui.fragments.VideosGridFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the tube tests: the YouTube stand-in with the data of src/test/resources/youtube,
 * the start from SplashforTube (behind its trial check: a fresh first start is inside the trial),
 * and waiting for the app's background work.
 */
public final class TubeTestSupport {
	public static YouTubeStandIn standIn;

	/** Starts the stand-in once and points the app's YouTube URL settings at it. */
	public static YouTubeStandIn youTube() throws Exception {
		// Started only once per test process and kept in the static field; the three URL settings
		// are still set on every call, so they point at it even if something changed them in
		// between.
		if (standIn == null)
			standIn = YouTubeStandIn.start(0, new File(TubeTestSupport.class.getResource("/youtube").toURI()));
		StaticMembers.youTubeApiRootUrl = standIn.url();
		StaticMembers.youTubeTimedTextUrl = standIn.url() + "timedtext?";
		StaticMembers.youTubeThumbnailBaseUrl = standIn.url() + "vi/";
		return standIn;
	}

	/** Starts the tube app from its launcher and returns its main screen once Featured shows videos. */
	public static MainTubeContainerActivity startMain() throws Exception {
		youTube();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		SplashforTube splash = Robolectric.buildActivity(SplashforTube.class).setup().get();
		MainTubeContainerActivity main = next(splash, MainTubeContainerActivity.class);
		// The first Featured grid holding videos marks the app's start-up loading as done.
		waitUntil(() -> !grid(main.mainFragment.videosGridFragmentsList.get(0)).list.isEmpty());
		return main;
	}

	/** Builds the activity the given one started last (after letting its delays pass). */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// One second of main-looper time lets the splash's delayed posts run before the started
		// activity is read; the assertion fails when a different activity was started last.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static VideoGridAdapter grid(VideosGridFragment fragment) {
		return fragment.videoGridAdapter;
	}

	public static List<String> ids(VideoGridAdapter adapter) {
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < adapter.list.size(); i++)
			ids.add(adapter.list.get(i).id);
		return ids;
	}

	/** The cell or row view at the position, laid out. */
	public static View row(RecyclerView recyclerView, int position) {
		waitUntil(() -> {
			// Measured and laid out at exactly 1080 x 5000 px each pass, so rows far down the list
			// get view holders; repeated because the adapter's data may arrive only on a later
			// pass.
			recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
			recyclerView.layout(0, 0, 1080, 5000);
			return recyclerView.findViewHolderForAdapterPosition(position) != null;
		});
		return recyclerView.findViewHolderForAdapterPosition(position).itemView;
	}

	/** The first view of the type in the tree. */
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		// Depth-first, parent before children; null when nothing in the tree is of the type.
		return null;
	}

	/** Runs the main looper (and its clock) until the condition holds, for up to 10 s. */
	public static void waitUntil(BooleanSupplier condition) {
		// The deadline is 10 s of real time; each pass moves the looper's clock by 50 ms, and the
		// 20 ms sleep gives background threads time to post their results.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
