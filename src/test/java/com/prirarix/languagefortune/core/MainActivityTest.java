package com.prirarix.languagefortune.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.prirarix.languagefortune.core.appstartsplash.SplashforMultiMagicPlayer;
import com.prirarix.languagefortune.core.appstartsplash.SplashforSubtitle;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.fileHistory.XmlFileHistory;
import com.prirarix.languagefortune.core.fragmentGroup.MediaPlayerScreenFragment;
import com.torrovio.ump.tubeplayer.LocalMediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void clearApp() {
        StaticMembers.currentApp = null;
        StaticMembers.isWithYouTube = false;
        StaticMembers.isTube = false;
        StaticMembers.mediaPlayerGenerator = null;
        StaticMembers.curFileFullPathOnPlayerTab = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSIONS);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    // the launcher, then the main screen it opens
    static MainActivity startFrom(Class<? extends Activity> launcher) {
        Activity splash = Robolectric.buildActivity(launcher).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent main = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    // a media file the MediaPlayer shadow can play for durationMs, with an optional same-name .srt
    static File mediaFile(String name, int durationMs, String srt) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        File media = new File(dir, name);
        Files.write(media.toPath(), new byte[]{0, 1, 2, 3});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        if (srt != null)
            Files.write(new File(dir, name.substring(0, name.lastIndexOf('.')) + ".srt").toPath(), srt.getBytes(StandardCharsets.UTF_8));
        return media;
    }

    static final String SRT = "1\n00:00:01,000 --> 00:00:04,000\nHello there.\n\n"
            + "2\n00:00:05,000 --> 00:00:09,000\nHow are you?\n\n"
            + "3\n00:00:10,000 --> 00:00:14,500\nFine, thanks.\n\n";

    @Test
    public void subtitleAppOpensAChosenFileAndPlaysItWithItsSrt() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("Media Setting Info", 0).edit()
                .putString("Media Setting Info", "{\"isAutoLoadSubtitle\":true}").commit();
        File media = mediaFile("talk.mp4", 20000, SRT);
        MainActivity main = startFrom(SplashforSubtitle.class);
        MediaPlayerScreenFragment mf = main.getPlayerScreen();
        assertTrue(mf.mpc instanceof LocalMediaPlayer);

        main.findViewById(R.id.menu_file_browser).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, chooser.getAction());
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(media)));

        // the three captions and the gaps around them become seven buttons
        waitFor(() -> mf.llBtns.getChildCount() == 7 && mf.mpc.isPlaying());
        assertEquals(media.getAbsolutePath(), StaticMembers.curFileFullPathOnPlayerTab);
        assertEquals(20000, mf.curMediaFileDuration);
        XmlFileHistory history = new XmlFileHistory();
        NodeList entries = history.filterDocFileHistory();
        assertEquals(1, entries.getLength());
    }

    static MainActivity startMulti(String app) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MultiApp", 0).edit().putString("MultiApp", app).commit();
        return startFrom(SplashforMultiMagicPlayer.class);
    }

    @Test
    public void interviewAppOpensItsTabsOnAFirstItem() throws Exception {
        MainActivity main = startMulti("4");
        PageSlidingTabStripFragment pstsf = main.pstsf;
        waitFor(() -> pstsf.categoryManager != null && pstsf.categoryManager.totalFileCount == 1);
        assertEquals(4, pstsf.adapter.getCount());
        assertEquals(1, pstsf.pager.getCurrentItem());
        assertEquals("untitle", pstsf.categoryManager.curCategoryName);
        assertEquals(pstsf.parserInterviewXml, StaticMembers.parserInterviewXml);
    }
}
