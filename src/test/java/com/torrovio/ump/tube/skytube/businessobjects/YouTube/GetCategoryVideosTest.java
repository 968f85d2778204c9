package com.torrovio.ump.tube.skytube.businessobjects.YouTube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.torrovio.ump.stubs.youtube.YouTubeStandIn;
import com.torrovio.ump.tube.TubeTestSupport;
import com.torrovio.ump.tube.skytube.businessobjects.VideoCategory;
import com.torrovio.ump.tube.skytube.gui.businessobjects.adapters.VideoGridAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Paging of the video fetchers and of the grid, and the fetchers' error path.
 */
@RunWith(RobolectricTestRunner.class)
public class GetCategoryVideosTest {
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	/** A stand-in serving 25 videos, v00 (most viewed) to v23 of category 10 and v24 of category 20. */
	private YouTubeStandIn manyVideos() throws Exception {
		File videos = data.newFolder("videos");
		// viewCount is 1000 - i, so v00 (1000 views) leads and v23 (977) ends the 24 videos of
		// category 10.
		for (int i = 0; i < 25; i++)
			Files.write(new File(videos, String.format("v%02d.json", i)).toPath(), String.format(
					"{\"id\":\"v%02d\",\"snippet\":{\"title\":\"Song %d\",\"categoryId\":\"%s\"},\"statistics\":{\"viewCount\":\"%d\"}}",
					i, i, i == 24 ? "20" : "10", 1000 - i).getBytes(StandardCharsets.UTF_8));
		YouTubeStandIn standIn = YouTubeStandIn.start(0, data.getRoot());
		StaticMembers.youTubeApiRootUrl = standIn.url();
		StaticMembers.currrent_country_code = "";
		return standIn;
	}

	@Test
	public void pastTheLastPageNothingIsFetchedUntilANewStart() throws Exception {
		YouTubeStandIn standIn = manyVideos();
		try {
			GetYouTubeVideos music = VideoCategory.FEATURED.createGetYouTubeVideos();
			music.categoryId = "10";
			music.init();
			// Two calls take category 10's 24 videos, 20 then 4, and the second sets
			// noMoreVideoPages.
			music.getNextVideos();
			music.getNextVideos();
			assertTrue(music.noMoreVideoPages);
			assertTrue(music.getNextVideos().isEmpty());
			assertNull(music.lastException);

			// init() starts over, so fetching begins again at the most viewed video.
			music.init();
			assertEquals("v00", music.getNextVideos().get(0).id);
		} finally {
			standIn.stop();
		}
	}

	@Test
	public void theGridFetchesTheNextPageWhenItsLastCellShows() throws Exception {
		YouTubeStandIn standIn = manyVideos();
		try {
			VideoGridAdapter grid = new VideoGridAdapter();
			grid.context = RuntimeEnvironment.getApplication();
			grid.categoryId = "10";
			grid.setVideoCategory(VideoCategory.FEATURED, null);
			grid.initializeList();
			TubeTestSupport.waitUntil(() -> grid.list.size() == 20);
			// Binding position 19, the last cell of the first page, asks for the next page of 4.
			grid.onBindViewHolder(grid.onCreateViewHolder(new FrameLayout(grid.context), 0), 19);
			TubeTestSupport.waitUntil(() -> grid.list.size() == 24);
		} finally {
			standIn.stop();
		}
	}

	@Test
	public void anUnreachableServerIsReportedInLastException() throws Exception {
		int closedPort;
		// The port was free and is closed again, so a request to it is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		StaticMembers.youTubeApiRootUrl = "http://127.0.0.1:" + closedPort + "/";
		GetYouTubeVideos search = VideoCategory.SEARCH_QUERY.createGetYouTubeVideos();
		search.query = "piano";
		search.init();
		assertTrue(search.getNextVideos().isEmpty());
		assertNotNull(search.lastException);
		// A failed fetch keeps its error but leaves the pages open, so a later call can try again.
		assertFalse(search.noMoreVideoPages);
	}
}
