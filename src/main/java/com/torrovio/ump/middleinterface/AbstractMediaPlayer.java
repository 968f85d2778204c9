/*
 * Abstract base for a media player controller that each concrete playback backend fills in. It
 * holds the shared playback state, such as positions and durations, part, AB and repeat flags, and
 * public view references, which subclasses and fragments set and read directly. A Handler bound to
 * the constructing thread's Looper drives two callbacks: updatePlayRunnable hands each tick to
 * updatePlayAction, and runnablePlayForCheckBeforeSplit polls every 50 ms while a temporary range
 * plays. It reports progress to the handler interface and calls endPlayCheckBeforeSplit near the
 * range's end. displayTime formats milliseconds for the time labels.
 */
package com.torrovio.ump.middleinterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torrovio.ump.middleinterface.enumGroup.PlayerKind;
import com.torrovio.ump.middleinterface.interfaceGroup.EtcOperator;
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface;
import com.prirarix.languagefortune.core.fragmentGroup.CommonMediaPlayerBaseFragment;

public abstract class AbstractMediaPlayer implements SeekBar.OnSeekBarChangeListener {
	
	/**
	 * Distance before the check range's end at which runnablePlayForCheckBeforeSplit stops
	 * polling. It is static and not final, so a change applies to every player instance.
	 */
	public static int LastTimeRangeMillisecondBeforeEnd = 300;
	
	public double barInterval;
	public int curBarValue; // 시크바 현재 위치값
	public double childButtonStartPoint;
	public double childButtonEndPoint;
	public boolean isChildButtonPlayOfGroupButton;
	
	public Button btnStopButton;

	public LinearLayout llPartTime;
	public TextView lblPartTime;
	public TextView lblPartTimeChild;
	public TextView lblPartTimeTotal;
	public TextView lblPartNum;

	public double elapsedTime = 0;
	public double curPosition = 0;

	public boolean isPartPlay;
	public boolean isPartPlayStarted_temp = false;
	public boolean isEndReached;
	public boolean isFullPlay;
	public boolean isSameOne;
	public boolean isMediaFileLoaded;

	public double durationTime = 0; // 단위 : 밀리세컨드(1/1000초)

	public int fileDuration = 0;

	public boolean isABMode = false;

	public double startPoint;
	public double endPoint;
	public SeekBar seekbar;
	public LinearLayout llSeekbar;
	public LinearLayout llBtns;
	public boolean isPlayButtonClicked;
	
	public double partStartPoint;
	public double partEndPoint;
	public TextView lblEndTimeField;
	public TextView lblStartTimeField;

	public TextView lblDisplayText;
	public TextView lblDisplayAmount;

	public FrameLayout frameLayoutScreenArea = null;
	public FrameLayout frameLayoutScreenArea_pure = null;
	public View mVideoView = null;
	public SurfaceView surface_stub = null;
	public SurfaceView subtitles_surface_stub = null;

	public View rv;

	public Activity activity;
	public Context outContext;

	public LinearLayout parentllSeekbar;
	public LinearLayout parentllBtns;
	public double timePerWidth;
	public double playStartPointMillisecond;

	public FrameLayout frameLayoutCaptionPosition;
	public FrameLayout video_surface_frame = null;

	public boolean isStopBtn_color_normal;

	public Handler myHandler;

	public boolean isRepeated;

	public ImageButton imgSaveButtons;

	public HandlerInterface handlerInterface;
	public EtcOperator etc;
	public boolean isFileExists;

	public boolean isPlayingOnPause;
	public PlayerKind playerKind;
	
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setButtonEnabled(boolean enabled, View button) {
		button.setEnabled(enabled);
		// Disabled buttons stay visible but are dimmed to 30% opacity. The call also makes a
		// previously hidden button visible, and setAlpha needs API 11, which the TargetApi
		// annotation covers.
		button.setAlpha(enabled ? 1.0f : 0.3f);
		button.setVisibility(View.VISIBLE);
	}
	
	

	// Subtitle on/off button, enabled once the caption buttons are built.
	public void setEnableSubtitleButton(boolean enabled) {
		if (imgSubtitleOn != null) setButtonEnabled(enabled, imgSubtitleOn);
	}

	// Merge and split buttons, enabled once the buttons they act on exist.
	public void setEnableMergeSplitButton(boolean enabled) {
		// Each button is null-checked separately, so a call before the views are assigned updates
		// only the buttons that exist.
		if (imgMergeLeft != null) setButtonEnabled(enabled, imgMergeLeft);
		if (imgSplitButton != null) setButtonEnabled(enabled, imgSplitButton);
		if (imgMergeRight != null) setButtonEnabled(enabled, imgMergeRight);
	}

	public AbstractMediaPlayer() {
		
		
		durationTime = 0.0; // 단위 : 밀리세컨드(1/1000초)
		
		elapsedTime = 0;
		
		fileDuration = 0;
	    
		// Both polling runnables are posted on this Handler, so they run on the thread that
		// constructed the player.
		myHandler = new Handler();
		new Handler();

		isRepeated = false;
		
		isPlayButtonClicked =false;
		prevButtonEndPoint = -1; // -1 : 세팅안된 최초값.
		isCheckBeforeSplit = false;
		
		isPlayingOnPause = false;
		timePerWidth = 55.0;
		isStopBtn_color_normal = true;
		
	}
	
	
	abstract public void setABMode(boolean x, double startPoint, double endPoint);

	abstract public void setInterface(HandlerInterface handlerInterface,
			EtcOperator eo, View view);

	abstract public void onStartTrackingTouch(SeekBar seekBar); // 시크바 마크를 누르고 있을때

	abstract public void onStopTrackingTouch(SeekBar seekBar); // 마크를 놓았을 때

	abstract public void play();

	abstract public void pause(String comment);

	abstract public void jumpToPosition(double targetMillisecond,
			boolean justStartNoPlay);

	abstract public void stopToReset();
	
	abstract public void changeStopButtonColor(boolean red);
	

	public double prevButtonEndPoint;
	public boolean isCheckBeforeSplit;

	// ------------------------------------------------------------------

	abstract public void stop(View x);

	abstract public void release();
	
	abstract public boolean isPlaying();
	
	// --------------------------------
	
	
	public String displayTime(double milliseconds) {
		// Convert total duration into time

		double finalTimerTotalDuration = milliseconds / 1000;
		// From one hour up, hours are shown unpadded: 3725000 ms gives 3725 s, so 1 hour, 62 % 60
		// = 2 minutes and 5 seconds, "1:02:05".
		if (milliseconds >= 1000 * 60 * 60) {
			int hours = (int) (finalTimerTotalDuration / 3600);
			int minutes = (int) ((finalTimerTotalDuration / 60) % 60);
			int seconds = (int) (finalTimerTotalDuration % 60);
			return String.format("%1d:%02d:%02d", hours, minutes, seconds);

		} else {
			
			// Under an hour, 125000 ms gives 125 s, so 2 minutes and 5 seconds, "02:05". The % 60
			// on minutes never changes the value in this branch.
			int minutes = (int) ((finalTimerTotalDuration / 60) % 60);
			int seconds = (int) (finalTimerTotalDuration % 60);
			// Displaying Final Timer

			return String.format("%02d:%02d", minutes, seconds);
		}

	}

	// ----------------------------------
	/**
	 * jump to position in MilliSecond
	 * 
	 * @param millisecond
	 */
	abstract public void seekTo(long millisecond);

	// ====================================


	abstract public void playPart();

	abstract public void playPartForCheckBeforeSplit(
			double temp_startPoint_or_endPoint,
			double temp_startPoint_or_endPoint2, boolean isRight);

	abstract public void pausePlayPartForCheckBeforeSplit();


	//-----------------------------
	
    public Runnable updatePlayRunnable = new Runnable(){
        // The runnable never reposts itself, so repeated updates depend on updatePlayAction or the
        // caller posting it again.
        public void run() {
            updatePlayAction();
        }
    };

	public double partInterval = 0;
	/**
	 * Bounds of the temporary check range. The check loop compares them directly with
	 * getCurPosition().
	 */
	public double tempPlay_startPoint = 0;
	public double tempPlay_endpPoint = 0;

	public LinearLayout linearSecondButtons;
	public LinearLayout linearFileErrMsg;
	public TextView lblCaptionB;
	public TextView lblCaptionA;
	public TextView lblCaptionAB;
	public TextView lblTempA;
	public TextView lblTempB;
	public ImageButton imgDybtnForward;
	public ImageButton imgDybtnBackward;
	public ImageButton imgRewindButton;
	public ImageButton imgMaxDybtnCnt;
	public boolean isButtonSplitStatus;
	public LinearLayout linearDisplayText;
	public ImageButton imgRepeatButton;
	public ImageButton imgEditScript;
	public ImageButton imgAddWords;
	public ImageButton imgSubtitleOn;
	public ImageButton imgForwardButton;
	public LinearLayout linearFileBrowserHistory;
	public ImageButton imgPlayButton;
	public LinearLayout linearVideoScreen;
	public ImageButton imgAB;
	public ImageButton imgSplitButton;
	public ImageButton imgMergeLeft;
	public ImageButton imgMergeRight;
	public LinearLayout llPlayButtons;
	public LinearLayout llSplitMergeButtons;

	public Runnable runnablePlayForCheckBeforeSplit = new Runnable() {
		public void run() {

			// Without a loaded file the loop stops quietly: it neither reposts nor calls
			// endPlayCheckBeforeSplit.
			if (!isMediaFileLoaded){
				return;
			}
			
			double currentPosition = getCurPosition();
			// For a range of 1000 to 5000 with the position at 4000, the right-side check reports
			// 3000 elapsed since the start, and the left side reports 1000 left until the end.
			double remainTime = isRight_PlayCheckBeforeSplit
					? currentPosition - tempPlay_startPoint
					: tempPlay_endpPoint - currentPosition;

			// Inside the range, each tick reports progress with false as the last argument.
			// handlerInterface must be a CommonMediaPlayerBaseFragment here, or the cast throws
			// ClassCastException.
			if (currentPosition <= tempPlay_endpPoint) {
				((CommonMediaPlayerBaseFragment) handlerInterface)
				.onRecieveFromPlayForCheckBeforeSplit(isRight_PlayCheckBeforeSplit, remainTime, false);

				// keep polling until the end of the checked range is near
				if (tempPlay_endpPoint - getCurPosition() > LastTimeRangeMillisecondBeforeEnd) {	
					// With the default 300, an end of 5000 keeps polling at 4600 but stops at
					// 4750.
					myHandler.postDelayed(AbstractMediaPlayer.this.runnablePlayForCheckBeforeSplit, 50);
				} else {
					endPlayCheckBeforeSplit(); 
				}
			} else {
				// A position already past the range end ends the check play without a final
				// progress report.
				endPlayCheckBeforeSplit();
			}
		}
	};
	
	/**
	 * Chooses which remaining-time formula the check loop reports: elapsed since the start when
	 * true, time left until the end when false.
	 */
	public boolean isRight_PlayCheckBeforeSplit = false;

	public abstract void endPlayCheckBeforeSplit();
	
	public abstract void setPartPlay(boolean b);

	public abstract void setJumpToPositionAndPlay(double childButtonStartPoint2);

	public abstract void playChildButton(Button imgStartButton, Button imgEndButton,
			boolean b);

	public abstract void updatePlayAction();

	public abstract double getCurPosition();

}
