/*
 * Drives one android.media.MediaPlayer for the views that a host fragment hands over. setInterface
 * copies the fragment's view fields and wires the buttons. loadMedia creates or resets the player,
 * prepares the file synchronously and sets the [startPoint, endPoint] range that the seekbar and
 * labels show. Playback state lives in inherited fields that every method reads and writes. play
 * posts updatePlayRunnable after 50 ms, and updatePlayAction reposts it while the position stays
 * inside the active range. Seeks from the seekbar, the skip buttons and the jumps all go through
 * seekTo, which keeps seekbar progress relative to startPoint.
 */
package com.torrovio.ump.tubeplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.torrovio.ump.middleinterface.AbstractMediaPlayer;
import com.torrovio.ump.middleinterface.enumGroup.PlayerKind;
import com.torrovio.ump.middleinterface.enumGroup.PlayerStatus;
import com.torrovio.ump.middleinterface.interfaceGroup.EtcOperator;
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.fileHistory.XmlFileHistory;
import com.prirarix.languagefortune.core.fragmentGroup.CommonMediaPlayerBaseFragment;
import com.prirarix.languagefortune.core.fragmentGroup.CommonQuestionAnswerFragment;
import com.prirarix.languagefortune.core.fragmentGroup.MediaPlayerScreenFragment;

/**
 * Player for local media files on android.media.MediaPlayer, with the same contract as
 * TubeMediaPlayer: the fragment hands its views over in setInterface, the player reports its
 * status and positions through HandlerInterface. Positions are in milliseconds; the seekbar is
 * relative to startPoint.
 */
public class LocalMediaPlayer extends AbstractMediaPlayer implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {

    /**
     * Created by the first loadMedia and reused through reset afterwards. release() frees it and
     * sets it back to null, so the next loadMedia builds a new one.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. loadMedia attaches it only when the
     * surface already exists; otherwise surfaceCreated attaches it later, so loading and surface
     * creation may happen in either order.
     */
    public SurfaceHolder surfaceHolder;
    /**
     * Path of the current file. It also remembers a file requested before setInterface so that
     * setInterface can load it.
     */
    public String mediaFileFullPath;
    /**
     * The last part and child buttons given to playChildButton, kept so that endChildPlay can
     * replay the same child when repeat is on.
     */
    public Button savedBtn, savedChildBtn;

    /**
     * Only stores the activity, in both outContext and activity. No views exist yet, so a
     * loadMedia call before setInterface just records the request.
     */
    public LocalMediaPlayer(Activity outContext) {
        this.outContext = outContext;
        activity = outContext;
        playerKind = PlayerKind.Exo;
    }

    @Override
    public void setInterface(HandlerInterface handlerInterface, EtcOperator eo, View view) {
        this.handlerInterface = handlerInterface;
        etc = eo;
        rv = view;
        CommonMediaPlayerBaseFragment f = (CommonMediaPlayerBaseFragment) eo;
        lblPartTimeChild = f.lblPartTimeChild;
        llPartTime = f.llPartTime;
        imgSaveButtons = f.imgSaveButtons;
        imgSubtitleOn = f.imgSubtitleOn;
        lblPartNum = f.lblPartNum;
        lblPartTime = f.lblPartTime;
        lblPartTimeTotal = f.lblPartTimeTotal;
        parentllBtns = f.parentllBtns;
        llBtns = f.llBtns;
        parentllSeekbar = f.parentllSeekbar;
        llSeekbar = f.llSeekbar;
        seekbar = f.seekbar;
        lblStartTimeField = f.lblStartTimeField;
        lblEndTimeField = f.lblEndTimeField;
        imgMergeLeft = f.imgMergeLeft;
        imgSplitButton = f.imgSplitButton;
        imgMergeRight = f.imgMergeRight;
        imgRewindButton = f.imgRewindButton;
        btnStopButton = f.btnStopButton;
        imgPlayButton = f.imgPlayButton;
        imgRepeatButton = f.imgRepeatButton;
        imgForwardButton = f.imgForwardButton;
        frameLayoutScreenArea = f.frameLayoutScreenArea;
        video_surface_frame = f.video_surface_frame;
        surface_stub = f.surface_stub;
        subtitles_surface_stub = f.subtitles_surface_stub;
        linearDisplayText = f.linearDisplayText;
        lblDisplayText = f.lblDisplayText;
        lblDisplayAmount = f.lblDisplayAmount;
        linearVideoScreen = f.linearVideoScreen;
        // The stub doubles as the video view. Registering this object as its holder callback lets
        // surfaceCreated and surfaceDestroyed attach and detach the display.
        mVideoView = surface_stub;
        surface_stub.getHolder().addCallback(this);

        // Puts the controls in the no-file state. Play and stop stay disabled until loadMedia
        // enables play through setStartEnd.
        seekbar.setOnSeekBarChangeListener(this);
        seekbar.setProgress(0);
        btnStopButton.setEnabled(false);
        imgPlayButton.setEnabled(false);
        imgPlayButton.setImageResource(R.drawable.media_play);
        lblStartTimeField.setText("");
        lblEndTimeField.setText("");
        setButtonListeners();
        // a file asked for before the views were handed over is loaded now
        if (mediaFileFullPath != null) loadMedia(mediaFileFullPath, startPoint, endPoint);
    }

    // play / forward / backward / repeat on whatever views the host handed over
    public void setButtonListeners() {
        imgPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(VideoDuration.animAlpha(outContext));
                // pause(null) reports PAUSE to the handler; play resumes and reports RESUME.
                if (isPlaying()) pause(null);
                else play();
            }
        });
        imgForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(VideoDuration.animAlpha(outContext));
                forwardOrbackward(true);
            }
        });
        imgRewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(VideoDuration.animAlpha(outContext));
                forwardOrbackward(false);
            }
        });
        imgRepeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(VideoDuration.animAlpha(outContext));
                // Repeat only flips the flag and the icon. updatePlayAction, endPartPlay and
                // endChildPlay read the flag when an end point is reached, to choose between
                // pausing and restarting.
                isRepeated = !isRepeated;
                imgRepeatButton.setImageResource(isRepeated ? R.drawable.media_repeat : R.drawable.media_repeat_1);
                StaticMembers.showToastCenter(outContext, outContext.getString(isRepeated ? R.string.notice_repeat_started : R.string.notice_repeat_released), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Loads the file and plays [startPoint, endPoint] of it (ms); an endPoint of 0 or less means
     * the whole file. The Player tab then adds the file to the history and loads its subtitles,
     * the question/answer tabs build their buttons; a host without setInterface (the recording
     * list) gets its buttons wired here. Asked before the views are handed over, the file is
     * loaded by setInterface. Returns false when the file cannot be prepared.
     */
    public boolean loadMedia(String path, double startPoint, double endPoint) {
        // Both seekbar and etc null means setInterface has not run. Only the request is stored,
        // and true is returned without touching the file.
        if (seekbar == null && etc == null) {
            mediaFileFullPath = path;
            this.startPoint = startPoint;
            this.endPoint = endPoint;
            return true;
        }
        // Drops pending ticks from the previous file so that updatePlayAction and the split-check
        // loop do not run against a player being reset.
        myHandler.removeCallbacks(updatePlayRunnable);
        myHandler.removeCallbacks(runnablePlayForCheckBeforeSplit);
        // Repeat and part play are cleared so that the new file starts as a plain range.
        if (isRepeated) {
            isRepeated = false;
            imgRepeatButton.setImageResource(R.drawable.media_repeat_1);
        }
        setPartPlay(false);
        isPartPlayStarted_temp = false;
        // isMediaFileLoaded stays false until prepare succeeds, so play, seekTo and the seekbar
        // callbacks do nothing if loading fails.
        isMediaFileLoaded = false;
        isEndReached = false;
        mediaFileFullPath = path;
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(this);
            } else {
                // reset returns an existing player to the idle state so that setDataSource can be
                // called again.
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(path);
            if (surfaceHolder != null) mediaPlayer.setDisplay(surfaceHolder);
            // prepare blocks until the file is ready. Any exception here, such as a bad path or an
            // unsupported format, shows the not-media toast and returns false, with
            // isMediaFileLoaded still false.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            StaticMembers.showToastCenter(outContext, String.format(outContext.getString(R.string.m_not_media_file), path), Toast.LENGTH_SHORT);
            return false;
        }
        fileDuration = mediaPlayer.getDuration();
        // Clamps the end to the file: for a 20000 ms file, an endPoint of 0 or 25000 becomes
        // 20000, while 15000 stays.
        if (endPoint <= 0 || endPoint > fileDuration) endPoint = fileDuration;
        isMediaFileLoaded = true;
        // The range is set before seeking. For example, startPoint 5000 and endPoint 20000 give a
        // seekbar max of 15000, with progress 0 at the start.
        setStartEnd(startPoint, endPoint);
        mediaPlayer.seekTo((int) startPoint);

        // The attached host picks the follow-up. The player tab takes the whole file as its origin
        // range, adds the path to the history XML and loads subtitles with that same history
        // object.
        if (etc instanceof MediaPlayerScreenFragment) {
            MediaPlayerScreenFragment mf = (MediaPlayerScreenFragment) etc;
            mf.curMediaFileDuration = fileDuration;
            mf.startPoint_origin = 0.0;
            mf.endPoint_origin = fileDuration;
            XmlFileHistory xmlFileHistory = new XmlFileHistory();
            mf.curFileCodeFullPath = xmlFileHistory.addFileToFileHistoryXML(path);
            StaticMembers.curFileFullPathOnPlayerTab = path;
            mf.initSubtitle(xmlFileHistory);
        } else if (etc instanceof CommonQuestionAnswerFragment) {
            ((CommonQuestionAnswerFragment) etc).onMediaStartedWithExoPlayer(fileDuration);
        } else if (etc == null) {
            // Without a host, the controls are wired here and playback starts at once.
            setButtonListeners();
            seekbar.setOnSeekBarChangeListener(this);
            btnStopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stop(v);
                }
            });
            play();
        }
        return true;
    }

    /**
     * Stores the range and derives its length as barInterval (also durationTime). A positive
     * length enables the seekbar with max equal to that length and enables the controls. Zero or
     * negative, for example start 3000 and end 3000, disables the controls and clears the labels.
     * The views from setInterface must exist.
     */
    public void setStartEnd(double startPoint, double endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        barInterval = endPoint - startPoint;
        durationTime = barInterval;
        if (barInterval > 0) {
            seekbar.setMax((int) barInterval);
            seekbar.setEnabled(true);
            lblStartTimeField.setText("00:00");
            lblEndTimeField.setText(displayTime(durationTime));
            imgForwardButton.setEnabled(true);
            imgPlayButton.setEnabled(true);
            imgRewindButton.setEnabled(true);
        } else {
            lblStartTimeField.setText("");
            seekbar.setProgress(0);
            seekbar.setEnabled(false);
            lblEndTimeField.setText("");
            setButtonEnabled(false, imgForwardButton);
            setButtonEnabled(false, btnStopButton);
            setButtonEnabled(false, imgPlayButton);
            imgPlayButton.setImageResource(R.drawable.media_play);
            setButtonEnabled(false, imgRepeatButton);
            setButtonEnabled(false, imgRewindButton);
        }
    }

    @Override
    public void setABMode(boolean isABMode, double startPoint, double endPoint) {
        // The seekbar gets zero width and a layout weight equal to the range length in ms, so
        // inside a weighted LinearLayout its width is proportional to the range. Part play is
        // switched off.
        this.isABMode = isABMode;
        setStartEnd(startPoint, endPoint);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = (float) barInterval;
        seekbar.setLayoutParams(layoutParams);
        setPartPlay(false);
    }

    @Override
    public void play() {
        // Does nothing before a file loads. RESUME is reported only when playback actually starts
        // from a stop; the icon, the stop button and the tick loop are refreshed on every call.
        if (!isMediaFileLoaded) return;
        isPlayButtonClicked = true;
        if (!mediaPlayer.isPlaying()) {
            // after the end of the range, it plays again from its start
            if (getCurPosition() >= endPoint) seekTo((long) startPoint);
            mediaPlayer.start();
            if (handlerInterface != null) handlerInterface.onPlayerStatusChanged(PlayerStatus.RESUME);
        }
        imgPlayButton.setImageResource(R.drawable.media_pause);
        btnStopButton.setEnabled(true);
        // The pending tick is removed before posting, so repeated calls never stack two tick
        // loops.
        myHandler.removeCallbacks(updatePlayRunnable);
        myHandler.postDelayed(updatePlayRunnable, 50);
    }

    /**
     * A null comment reports PAUSE, "StopPart" reports PART_PLAY_FINISHED, anything else nothing.
     */
    @Override
    public void pause(String comment) {
        if (!isMediaFileLoaded) return;
        isPlayButtonClicked = false;
        // Removing the tick before pausing keeps updatePlayAction from running after the pause.
        myHandler.removeCallbacks(updatePlayRunnable);
        if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        if (handlerInterface != null) {
            if (comment == null) handlerInterface.onPlayerStatusChanged(PlayerStatus.PAUSE);
            else if (comment.equals("StopPart")) handlerInterface.onPlayerStatusChanged(PlayerStatus.PART_PLAY_FINISHED);
        }
        imgPlayButton.setImageResource(R.drawable.media_play);
    }

    @Override
    public boolean isPlaying() {
        // The short-circuit leaves mediaPlayer untouched before loading and after release, when it
        // may be null.
        return isMediaFileLoaded && mediaPlayer.isPlaying();
    }

    @Override
    public double getCurPosition() {
        // Returns 0 when nothing is loaded.
        return isMediaFileLoaded ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long millisecond) {
        if (!isMediaFileLoaded) return;
        // The long is cast to int for MediaPlayer. Progress is the position minus startPoint, so
        // seeking to 7000 in a range that starts at 5000 sets progress 2000.
        mediaPlayer.seekTo((int) millisecond);
        seekbar.setProgress((int) (millisecond - startPoint));
    }

    @Override
    public void jumpToPosition(double position, boolean isJumpToEnd) {
        // Positions outside [startPoint, endPoint] are ignored. isJumpToEnd also starts playback.
        if (startPoint <= position && position <= endPoint) {
            seekTo((long) position);
            if (isJumpToEnd) play();
        }
    }

    @Override
    public void setJumpToPositionAndPlay(double position) {
        // There is no range check here. The tick is removed because seekTo and play below repost
        // it through play.
        myHandler.removeCallbacks(updatePlayRunnable);
        seekTo((long) position);
        play();
    }

    // This rewinds to startPoint; the label and the seekbar are relative to it.
    @Override
    public void stop(View x) {
        // pause(null) reports PAUSE before RESET is reported at the end.
        pause(null);
        imgPlayButton.setEnabled(true);
        seekTo((long) startPoint);
        lblStartTimeField.setText("00:00");
        seekbar.setProgress(0);
        if (handlerInterface != null) handlerInterface.onPlayerStatusChanged(PlayerStatus.RESET);
    }

    @Override
    public void stopToReset() {
        // Clears repeat with a toast, turns off part play and the orange stop colour, then stop()
        // rewinds to startPoint and reports RESET.
        if (isRepeated) {
            isRepeated = false;
            imgRepeatButton.setImageResource(R.drawable.media_repeat_1);
            StaticMembers.showToastCenter(outContext, outContext.getString(R.string.notice_repeat_released), Toast.LENGTH_SHORT);
        }
        setPartPlay(false);
        changeStopButtonColor(false);
        stop(null);
    }

    @Override
    public void changeStopButtonColor(boolean isOrange) {
        btnStopButton.setBackgroundResource(isOrange ? R.drawable.btn_backgroud_new_orange_rectangle : R.drawable.btn_backgroud_new_blue_rectangle);
        // The flag is true while the blue background shows.
        isStopBtn_color_normal = !isOrange;
    }

    @Override
    public void release() {
        // Pending callbacks are removed first so that no tick touches the released player. The
        // views are reset only when seekbar is non-null, that is after setInterface has supplied
        // them.
        myHandler.removeCallbacks(updatePlayRunnable);
        myHandler.removeCallbacks(runnablePlayForCheckBeforeSplit);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isMediaFileLoaded = false;
        setPartPlay(false);
        if (seekbar == null) return;
        btnStopButton.setEnabled(false);
        imgPlayButton.setEnabled(false);
        lblStartTimeField.setText("");
        lblEndTimeField.setText("");
        seekbar.setProgress(0);
        seekbar.setEnabled(false);
    }

    @Override
    public void setPartPlay(boolean isPartPlay) {
        // Turning part play off also ends child-button play. Turning it on sets
        // isPartPlayStarted_temp, which loadMedia clears.
        this.isPartPlay = isPartPlay;
        if (!isPartPlay) isChildButtonPlayOfGroupButton = false;
        else isPartPlayStarted_temp = true;
    }

    @Override
    public void playPart() {
        // Uses partStartPoint and partEndPoint set beforehand. The seek is skipped when the player
        // is already within 100 ms of the part start, so back-to-back parts play on without a
        // jump.
        lblPartTime.setText(VideoDuration.displayTime(0.0));
        partInterval = partEndPoint - partStartPoint;
        lblPartTimeTotal.setText(" / " + VideoDuration.displayTime(partInterval));
        if (!isCurPointSameWith(partStartPoint)) seekTo((long) partStartPoint);
        play();
    }

    @Override
    public void playChildButton(Button btn, Button childButton, boolean isChildPlay) {
        // Both buttons must be SpecialButton. The part's clicked state and range and the child's
        // range are copied, and child mode is switched on so that updatePlayAction checks
        // childButtonEndPoint first. With isChildPlay false, only this state is set. Example: a
        // previous end at 12000 and a child start at 12050 differ by 50, so there is no seek.
        savedBtn = btn;
        savedChildBtn = childButton;
        SpecialButton part = (SpecialButton) btn;
        SpecialButton child = (SpecialButton) childButton;
        isPartPlay = part.isClicked;
        partStartPoint = part.btnStartPoint;
        partEndPoint = part.btnEndPoint;
        isChildButtonPlayOfGroupButton = true;
        childButtonStartPoint = child.btnStartPoint;
        childButtonEndPoint = child.btnEndPoint;
        if (isChildPlay) {
            // A child that starts within 100 ms of where the previous button ended plays on.
            if (Math.abs((int) (childButtonStartPoint - prevButtonEndPoint)) >= 100) seekTo((long) childButtonStartPoint);
            play();
        }
    }

    public void endChildPlay() {
        // Without repeat, pause reports PAUSE, then CHILD_BUTTON_PLAY_FINISHED is reported, and
        // the child's end is remembered so that an adjacent next child plays on without a seek.
        // With repeat, the player seeks to the child's start and replays the same saved buttons.
        if (!isRepeated) {
            isChildButtonPlayOfGroupButton = false;
            pause(null);
            if (handlerInterface != null) handlerInterface.onPlayerStatusChanged(PlayerStatus.CHILD_BUTTON_PLAY_FINISHED);
            changeStopButtonColor(false);
            prevButtonEndPoint = childButtonEndPoint;
        } else {
            seekTo((long) childButtonStartPoint);
            playChildButton(savedBtn, savedChildBtn, true);
        }
    }

    public void endPartPlay() {
        // Without repeat, the part timer shows the full part length, partEndPoint minus
        // partStartPoint, and PART_PLAY_FINISHED is reported. With repeat, playPart seeks back if
        // needed and restarts.
        if (!isRepeated) {
            pause("StopPart");
            lblPartTime.setText(VideoDuration.displayTime(partEndPoint - partStartPoint));
            setPartPlay(false);
            changeStopButtonColor(false);
            prevButtonEndPoint = partEndPoint;
        } else {
            playPart();
        }
    }

    // 현재 재생 위치가 주어진 위치와 100 ms 이내인지 확인한다.
    public boolean isCurPointSameWith(double position) {
        // The difference is truncated to int before abs. For example, a target of 5000 and a
        // position of 5099.9 give 99, which counts as the same point.
        return Math.abs((int) (position - getCurPosition())) < 100;
    }

    @Override
    public void updatePlayAction() {
        if (!isMediaFileLoaded) return;
        double curPosition = getCurPosition();
        // Relative to startPoint, like the seekbar progress: position 8000 with startPoint 5000
        // gives 3000.
        elapsedTime = curPosition - startPoint;
        if (isChildButtonPlayOfGroupButton) {
            if (curPosition < childButtonEndPoint) {
                lblPartTimeChild.setText(VideoDuration.displayTime(curPosition - childButtonStartPoint));
                lblPartTime.setText(VideoDuration.displayTime(curPosition - partStartPoint));
            } else {
                endChildPlay();
                return;
            }
        } else if (isPartPlay) {
            if (curPosition < partEndPoint) {
                if (handlerInterface != null) handlerInterface.onFromPartPlay(curPosition);
                lblPartTime.setText(VideoDuration.displayTime(curPosition - partStartPoint));
            } else {
                endPartPlay();
                return;
            }
        } else if (curPosition < endPoint) {
            if (handlerInterface != null) handlerInterface.onReceiveCurrentPosition(curPosition);
        } else {
            if (!isRepeated) {
                pause(null);
            } else {
                seekTo((long) startPoint);
                play();
            }
            return;
        }
        // Only the continuing path reaches here, because every end branch returned above.
        lblStartTimeField.setText(VideoDuration.displayTime2(elapsedTime));
        seekbar.setProgress((int) elapsedTime);
        myHandler.postDelayed(updatePlayRunnable, 50);
    }

    // The end of the file ends the range, the part or the child like reaching their end points.
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The pending tick is removed so that the direct call below alone decides the end. While a
        // split check runs, endPlayCheckBeforeSplit handles it instead.
        isEndReached = true;
        myHandler.removeCallbacks(updatePlayRunnable);
        if (isCheckBeforeSplit) endPlayCheckBeforeSplit();
        else updatePlayAction();
    }

    // 설정된 시간만큼 앞/뒤로 이동한다. 재생 범위를 벗어나면 안내만 표시한다.
    public void forwardOrbackward(boolean isForward) {
        curPosition = getCurPosition();
        // forwardTime and backwardTime are in ms. The toast's seconds are truncated, so 5500 shows
        // as "5".
        int moveTime = isForward ? StaticMembers.forwardTime : StaticMembers.backwardTime;
        double newPosition = isForward ? curPosition + moveTime : curPosition - moveTime;
        String seconds = String.valueOf((int) (moveTime / 1000.0));
        // Example: position 18000, forward 5000 and endPoint 20000 give 23000 > 20000, so only the
        // toast shows and nothing moves.
        if (isForward ? newPosition > endPoint : newPosition < startPoint) {
            StaticMembers.showToastCenter(outContext, String.format(outContext.getString(isForward ? R.string.jump_forward : R.string.jump_backward), seconds), Toast.LENGTH_SHORT);
            return;
        }
        StaticMembers.showToastCenter(outContext, String.format(outContext.getString(isForward ? R.string.jump_forward_move : R.string.jump_backward_move), seconds), Toast.LENGTH_SHORT);
        // Landing outside the part ends part play and reports RESET, then RESUME. Landing inside
        // only turns off the time-difference display.
        if (isPartPlay && handlerInterface != null) {
            if (newPosition < partStartPoint || partEndPoint < newPosition) {
                setPartPlay(false);
                handlerInterface.onPlayerStatusChanged(PlayerStatus.RESET);
                handlerInterface.onPlayerStatusChanged(PlayerStatus.RESUME);
            } else {
                handlerInterface.setShowTimeDifference(false);
            }
        }
        if (handlerInterface != null) handlerInterface.onReceiveCurrentPosition(newPosition);
        seekTo((long) newPosition);
        // A paused player has no tick to refresh the label, so it is set here relative to
        // startPoint.
        if (!isPlaying()) lblStartTimeField.setText(VideoDuration.displayTime2(newPosition - startPoint));
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (!isMediaFileLoaded) return;
        curBarValue = progress;
        if (!fromUser) return;
        // Seekbar progress is relative to startPoint.
        curPosition = progress + startPoint;
        if (isPartPlay && handlerInterface != null) {
            // Dragging outside the part ends part play and reports RESET, then RESUME. Staying
            // inside only hides the time difference.
            if (curPosition < partStartPoint || partEndPoint < curPosition) {
                isPartPlay = false;
                handlerInterface.onPlayerStatusChanged(PlayerStatus.RESET);
                handlerInterface.onPlayerStatusChanged(PlayerStatus.RESUME);
            } else {
                handlerInterface.setShowTimeDifference(false);
            }
        }
        if (handlerInterface != null) handlerInterface.onReceiveCurrentPosition(curPosition);
        elapsedTime = progress;
        // The label is updated only while the progress is within the bar length.
        if (elapsedTime <= barInterval) lblStartTimeField.setText(displayTime(elapsedTime));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (!isMediaFileLoaded) return;
        myHandler.removeCallbacks(updatePlayRunnable);
        isPlayButtonClicked = false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!isMediaFileLoaded) return;
        seekTo((long) (curBarValue + startPoint));
        if (isPlaying()) play();
    }

    @Override
    public void playPartForCheckBeforeSplit(double tempPlay_startPoint, double tempPlay_endpPoint, boolean isRight_PlayCheckBeforeSplit) {
        this.isRight_PlayCheckBeforeSplit = isRight_PlayCheckBeforeSplit;
        pausePlayPartForCheckBeforeSplit();
        this.tempPlay_startPoint = tempPlay_startPoint;
        this.tempPlay_endpPoint = tempPlay_endpPoint;
        isCheckBeforeSplit = true;
        if (!isCurPointSameWith(tempPlay_startPoint)) mediaPlayer.seekTo((int) tempPlay_startPoint);
        mediaPlayer.start();
        myHandler.postDelayed(runnablePlayForCheckBeforeSplit, 50);
    }

    @Override
    public void pausePlayPartForCheckBeforeSplit() {
        // Both runnables are removed so that neither loop continues after the pause.
        myHandler.removeCallbacks(runnablePlayForCheckBeforeSplit);
        myHandler.removeCallbacks(updatePlayRunnable);
        if (isPlaying()) mediaPlayer.pause();
    }

    @Override
    public void endPlayCheckBeforeSplit() {
        isCheckBeforeSplit = false;
        myHandler.removeCallbacks(runnablePlayForCheckBeforeSplit);
        if (isPlaying()) mediaPlayer.pause();
        ((CommonMediaPlayerBaseFragment) handlerInterface).onRecieveFromPlayForCheckBeforeSplit(isRight_PlayCheckBeforeSplit, tempPlay_endpPoint - tempPlay_startPoint, true);
        prevButtonEndPoint = tempPlay_endpPoint;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) mediaPlayer.setDisplay(null);
    }
}
