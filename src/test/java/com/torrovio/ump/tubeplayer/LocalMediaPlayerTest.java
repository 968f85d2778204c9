package com.torrovio.ump.tubeplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.torrovio.ump.middleinterface.enumGroup.PlayerStatus;
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * The local player's rules for ranges, parts, repeat and jumps, on a host without setInterface
 * (as the recording list uses it) that records the reported statuses.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaPlayerTest {

    LocalMediaPlayer player;
    String path;
    final List<PlayerStatus> statuses = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File media = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ten.mp3");
        Files.write(media.toPath(), new byte[]{0});
        path = media.getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        StaticMembers.forwardTime = 5000;
        player = new LocalMediaPlayer(activity);
        player.seekbar = new SeekBar(activity);
        player.lblStartTimeField = new TextView(activity);
        player.lblEndTimeField = new TextView(activity);
        player.lblPartTime = new TextView(activity);
        player.lblPartTimeTotal = new TextView(activity);
        player.imgPlayButton = new ImageButton(activity);
        player.imgForwardButton = new ImageButton(activity);
        player.imgRewindButton = new ImageButton(activity);
        player.imgRepeatButton = new ImageButton(activity);
        player.btnStopButton = new Button(activity);
        player.handlerInterface = new HandlerInterface() {
            public void onPlayerStatusChanged(PlayerStatus status) { statuses.add(status); }
            public void onReceiveCurrentPosition(double position) { }
            public void onFromPartPlay(double position) { }
            public void setShowTimeDifference(boolean isShow) { }
        };
    }

    static void run(int ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aPartStopsAtItsEndUnlessRepeated() {
        assertTrue(player.loadMedia(path, 0, 0));
        assertEquals(10000, player.fileDuration);
        player.partStartPoint = 2000;
        player.partEndPoint = 4000;
        player.setPartPlay(true);
        player.playPart();
        run(2500);
        assertFalse(player.isPlaying());
        assertTrue(statuses.contains(PlayerStatus.PART_PLAY_FINISHED));
        assertEquals(4000, player.prevButtonEndPoint, 0);

        player.imgRepeatButton.performClick();
        player.setPartPlay(true);
        player.playPart();
        run(2500);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurPosition() < 4000);
    }

    @Test
    public void playbackKeepsToTheLoadedRange() {
        player.loadMedia(path, 1000, 3000);
        assertEquals(2000, player.seekbar.getMax());
        assertTrue(player.isPlaying());
        // a jump past the range end is refused
        player.imgForwardButton.performClick();
        assertTrue(player.getCurPosition() < 3000);
        run(2500);
        assertFalse(player.isPlaying());
        assertTrue(statuses.contains(PlayerStatus.PAUSE));
    }

    @Test
    public void aFileThatCannotBePreparedIsNotLoaded() {
        assertFalse(player.loadMedia(path + ".missing", 0, 0));
        assertFalse(player.isMediaFileLoaded);
        assertFalse(player.isPlaying());
    }
}
