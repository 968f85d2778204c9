/*
 * Robolectric tests that drive the media player screen through its controls and check where
 * playback ends up. Each test opens a 14 s file with seven 2 s captions through openSeven, clicks
 * segment buttons or taps controls, and advances the main looper so playback runs. It then asserts
 * on the player's points and position, the current SpecialButton and the labels. The media
 * settings are written before the file is opened, because the number of buttons shown follows
 * maxDynamicButtonCount.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import static com.prirarix.languagefortune.core.fragmentGroup.CommonMediaPlayerBaseFragmentTest.lines;
import static com.prirarix.languagefortune.core.fragmentGroup.CommonMediaPlayerBaseFragmentTest.loaded;
import static com.prirarix.languagefortune.core.fragmentGroup.CommonMediaPlayerBaseFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prirarix.languagefortune.core.PlayerTestSupport;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.enumGroup.ScreenStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Moving between, stopping and looping the segment buttons, seeking on the video, switching panels. */
@RunWith(RobolectricTestRunner.class)
public class SegmentPlaybackTest extends PlayerTestSupport {

    // a tap on a control the user can reach
    static void tap(View control) {
        // performClick runs a view's listener even when the view is disabled, so this check stands
        // in for the refusal a real touch would meet; a disabled control fails the test with the
        // message "enabled".
        assertTrue("enabled", control.isEnabled());
        control.performClick();
    }

    static SpecialButton button(MediaPlayerScreenFragment mf, int i) {
        // Index i counts from 0 in llBtns; the cast assumes the child there is a SpecialButton and
        // throws ClassCastException otherwise.
        return (SpecialButton) mf.llBtns.getChildAt(i);
    }

    // seven 2 s captions on a 14 s file: groups of three when the maximum is 3, else seven buttons
    static MediaPlayerScreenFragment openSeven(int maxButtons, int buttons) throws Exception {
        // The JSON is built by concatenation, so maxButtons goes in as a bare number, e.g. 3 gives
        // "maxDynamicButtonCount":3.
        setMediaSettings("{\"isAutoLoadSubtitle\":true,\"maxDynamicButtonCount\":" + maxButtons + "}");
        MediaPlayerScreenFragment mf = open("srt", lines(7));
        // Blocks until loaded reports the expected number of buttons, e.g. 3 groups (captions 1-3,
        // 4-6 and 7) when the maximum is 3.
        waitFor(() -> loaded(mf, buttons));
        return mf;
    }

    @Test
    public void forwardBackwardAndReplayMoveBetweenGroupsAndChildren() throws Exception {
        MediaPlayerScreenFragment mf = openSeven(3, 3);
        button(mf, 0).performClick();
        tap(mf.imgDybtnForward);
        assertSame(button(mf, 1), mf.currentSbtn);
        // lblPartNum counts from 1, so the second group shows "2".
        assertEquals("2", mf.lblPartNum.getText().toString().trim());
        tap(mf.imgDybtnBackward);
        assertSame(button(mf, 0), mf.currentSbtn);

        // from the last child of the first group to the first child of the second
        SpecialButton group = button(mf, 0);
        // The third child of the first group is caption 3, covering 4 s to 6 s.
        group.innerLinearChildButtons.getChildAt(2).performClick();
        tap(mf.imgDybtnForwardChild);
        assertSame(button(mf, 1), mf.currentSbtn);
        assertEquals("4", mf.lblPartNumChild.getText().toString().trim());
        // The fourth caption overall starts at 3 × 2000 = 6000 ms, which shows the move crossed
        // into the next group.
        assertEquals(6000, mf.mpc.childButtonStartPoint, 0);

        // replaying the child goes back to its start
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second of looper time carries playback past 6.5 s, so the replay check below sees a
        // real jump back rather than a position that never moved.
        assertTrue(mf.mpc.getCurPosition() > 6500);
        tap(mf.lblPartNumChild);
        ShadowLooper.idleMainLooper();
        assertEquals(6000, mf.mpc.getCurPosition(), 250);
        assertTrue(mf.mpc.isPlaying());
    }

    @Test
    public void stopReleasesTheClickedButtonThenRewinds() throws Exception {
        MediaPlayerScreenFragment mf = openSeven(10, 7);
        button(mf, 2).performClick();
        assertEquals("3", mf.lblPartNum.getText().toString().trim());
        // Button index 2 is the third caption, starting at 2 × 2000 = 4000 ms.
        assertEquals(4000, mf.mpc.partStartPoint, 0);
        assertTrue(mf.mpc.isPartPlay);
        assertFalse(mf.mpc.isStopBtn_color_normal);

        // The first Stop only releases the clicked button; playback goes on over the whole file.
        tap(mf.btnStopButton);
        assertFalse(mf.currentSbtn.isClicked);
        assertFalse(mf.mpc.isPartPlay);
        assertTrue(mf.mpc.isPlaying());

        // A second Stop halts playback and rewinds to 0, which the time label shows as "00:00".
        tap(mf.btnStopButton);
        ShadowLooper.idleMainLooper();
        assertFalse(mf.mpc.isPlaying());
        assertEquals(0, mf.mpc.getCurPosition(), 0);
        assertEquals("00:00", mf.lblStartTimeField.getText().toString());
    }

    @Test
    public void abRepeatLimitsPlaybackToTheSectionUntilReleased() throws Exception {
        MediaPlayerScreenFragment mf = openSeven(10, 7);
        // A is set on button 1 (from 2 s) and B on button 3 (to (3 + 1) × 2000 = 8000 ms); the
        // label shows the buttons counted from 1, as A:2 and B:4.
        button(mf, 1).performClick();
        tap(mf.imgAB);
        button(mf, 3).performClick();
        tap(mf.imgAB);

        assertTrue(mf.mpc.isABMode);
        assertEquals(2000, mf.mpc.startPoint, 0);
        assertEquals(8000, mf.mpc.endPoint, 0);
        assertEquals("AB Mode A:2 - B:4", mf.lblABMode.getText().toString());
        // Buttons outside the A-B range stop taking clicks until the range is released.
        assertFalse(button(mf, 0).isClickable());
        assertFalse(button(mf, 5).isClickable());
        assertEquals(View.VISIBLE, mf.lblTempA.getVisibility());

        // a third press asks to release the section
        tap(mf.imgAB);
        confirmLatestDialog();
        assertFalse(mf.mpc.isABMode);
        // On release the end point goes back to the file's full 14000 ms.
        assertEquals(14000, mf.mpc.endPoint, 0);
        assertTrue(button(mf, 5).isClickable());
        assertEquals(null, mf.sbA);
    }

    @Test
    public void playAfterTheEndOfAnABRangePlaysItAgainFromItsStart() throws Exception {
        MediaPlayerScreenFragment mf = openSeven(10, 7);
        // a range that ends before the file's end (2-8 s), then one that ends at it (8-14 s)
        for (int a : new int[]{1, 4}) {
            button(mf, a).performClick();
            tap(mf.imgAB);
            button(mf, a + 2).performClick();
            tap(mf.imgAB);
            // B's button plays out, then Play plays the range to its end
            ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
            tap(mf.imgPlayButton);
            // 6500 ms covers the 6 s range with a margin, so playback has stopped at B.
            ShadowLooper.idleMainLooper(6500, TimeUnit.MILLISECONDS);
            assertFalse(mf.mpc.isPlaying());
            tap(mf.imgPlayButton);
            ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
            assertTrue(mf.mpc.isPlaying());
            // Play restarts at A: for a = 1 the position is 2000 + 1200 = 3200 ms, for a = 4 it is
            // 9200 ms.
            assertEquals(2000 * a + 1200, mf.mpc.getCurPosition(), 250);
            // The time label reads "00:01" in both rounds although the positions differ, so it
            // counts from A and not from the file's start.
            assertEquals("00:01", mf.lblStartTimeField.getText().toString());
            // The range is released so the next round starts without A-B mode.
            tap(mf.imgAB);
            confirmLatestDialog();
        }
    }

    @Test
    public void repeatPlaysTheButtonAgainFromItsStart() throws Exception {
        MediaPlayerScreenFragment mf = openSeven(10, 7);
        button(mf, 2).performClick();
        tap(mf.imgRepeatButton);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(mf.mpc.isPlaying());
        // Button 2 spans 4 s to 6 s; 2500 ms after it starts, a position still inside that span
        // shows that it looped back to its start.
        assertTrue(mf.mpc.getCurPosition() >= 4000 && mf.mpc.getCurPosition() < 6000);
    }

    @Test
    public void repeatPlaysAChildAgainFromItsStartWhenItFollowsOnFromTheChildPlayedBefore() throws Exception {
        MediaPlayerScreenFragment mf = openSeven(3, 3);
        SpecialButton group = button(mf, 0);
        group.performClick();
        group.innerLinearChildButtons.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        // The first child, 0 s to 2 s, has played out and stopped by now.
        assertFalse(mf.mpc.isPlaying());
        // the second child starts where the first ended: repeated, it goes back to its own start
        tap(mf.imgRepeatButton);
        group.innerLinearChildButtons.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(mf.mpc.isPlaying());
        // The second child spans 2 s to 4 s; the position is put in the failure message.
        assertTrue(String.valueOf(mf.mpc.getCurPosition()), mf.mpc.getCurPosition() >= 2000 && mf.mpc.getCurPosition() < 4000);
    }

    @Test
    public void aSwipeOnTheVideoSeeksAndShowsTheAmount() throws Exception {
        // the Ultra Magic Player, whose video area takes swipes
        MediaPlayerScreenFragment mf = MediaPlayerScreenFragmentTest.open(startMulti("1"),
                mediaFile("clip.mp4", 60000, null), 1);
        // Playback is set at 20 s before the swipe.
        mf.mpc.seekTo(20000);
        ShadowLooper.idleMainLooper();
        View screen = mf.frameLayoutScreenArea;
        long t = SystemClock.uptimeMillis();
        // The down and the move share y = 100, so the swipe is 200 px to the right only.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 100, 0));
        assertEquals(View.VISIBLE, mf.linearDisplayText.getVisibility());
        assertTrue(mf.lblDisplayAmount.getText().toString(), mf.lblDisplayAmount.getText().toString().startsWith("(+"));
        ShadowLooper.idleMainLooper();
        // 200 px at 55 ms a pixel
        assertEquals(31000, mf.mpc.getCurPosition(), 100);

        // Lifting the finger hides the amount overlay and leaves the position where the swipe put
        // it.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 100, 0));
        assertEquals(View.INVISIBLE, mf.linearDisplayText.getVisibility());
        assertEquals(31000, mf.mpc.getCurPosition(), 100);

        // after a jump forward, a tap on the video without a move keeps the place
        tap(mf.imgForwardButton);
        ShadowLooper.idleMainLooper();
        double jumped = mf.mpc.getCurPosition();
        // The forward button jumps about 5 s from 31 s.
        assertEquals(36000, jumped, 500);
        // The down and the up land on the same point, with no move in between.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, 100, 100, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 100, 100, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(jumped, mf.mpc.getCurPosition(), 500);
    }

    @Test
    public void panelsSwitchBetweenMediaScriptAndWords() throws Exception {
        // openConverted comes from ButtonEditingTest; this opens the screen with a maximum of 10
        // and waits for 7 buttons.
        MediaPlayerScreenFragment mf = ButtonEditingTest.openConverted(10, 7);
        tap(mf.lblScript);
        assertEquals(ScreenStatus.SCRIPT, mf.screenStatus);
        assertEquals(View.GONE, mf.linearVideoScreen.getVisibility());
        assertEquals(View.VISIBLE, mf.listViewSubtitle.getVisibility());
        // CaptionRowList goes into the failure message, so a wrong count shows the rows it holds.
        assertEquals(mf.CaptionRowList.toString(), 7, mf.captionBaseAdapter.getCount());

        tap(mf.lblWords);
        assertEquals(ScreenStatus.WORDS, mf.screenStatus);
        assertEquals(View.GONE, mf.listViewSubtitle.getVisibility());
        assertEquals(View.VISIBLE, mf.frameLayoutListViewWords.getVisibility());
        // Unlike the script panel, the words panel keeps the video visible.
        assertEquals(View.VISIBLE, mf.linearVideoScreen.getVisibility());

        tap(mf.lblMedia);
        assertEquals(ScreenStatus.MEDIA, mf.screenStatus);
        assertEquals(View.GONE, mf.frameLayoutListViewWords.getVisibility());
    }
}
