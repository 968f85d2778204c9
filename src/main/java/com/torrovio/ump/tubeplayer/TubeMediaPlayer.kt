/*
 * Drives a YouTube video through the app's shared media-player contract, keeping every position in
 * milliseconds while the underlying player works in seconds. setInterface must run first: it
 * borrows the fragment's views, wires the buttons, builds a YouTubePlayerView and registers a
 * player listener whose callbacks drive the rest. onVideoDuration does the one-time load work: it
 * sets the range, records file history, picks the subtitle mode and updates JSON counters. After
 * that, onCurrentSecond and updatePlayAction advance the seekbar and labels and end whole-range,
 * part, child-button and check-before-split playback. Seeks go through
 * seekTo_buffering_paly_start, which polls every 50 ms until the reported position lands near the
 * target.
 */
package com.torrovio.ump.tubeplayer

import android.app.Activity
import android.graphics.PixelFormat
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.loadOrCueVideo
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.torrovio.ump.middleinterface.AbstractMediaPlayer
import com.torrovio.ump.middleinterface.enumGroup.PlayerKind
import com.torrovio.ump.middleinterface.enumGroup.PlayerStatus
import com.torrovio.ump.middleinterface.interfaceGroup.EtcOperator
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface
import com.torrovio.ump.middleinterface.resourceGroup.Rdrawable
import com.torrovio.ump.middleinterface.resourceGroup.Rstring
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration
import com.prirarix.languagefortune.core.R
import com.prirarix.languagefortune.core.adapter.SpecialButton
import com.prirarix.languagefortune.core.commonLib.CheckFolder
import com.prirarix.languagefortune.core.commonLib.InAppBilling
import com.prirarix.languagefortune.core.commonLib.MyJSON
import com.prirarix.languagefortune.core.commonLib.StaticMembers
import com.prirarix.languagefortune.core.enumGroup.SubtitleStatus
import com.prirarix.languagefortune.core.enumGroup.SubtitleType
import com.prirarix.languagefortune.core.fileHistory.XmlFileHistory
import com.prirarix.languagefortune.core.fragmentGroup.CommonMediaPlayerBaseFragment

import java.io.File

import org.json.JSONException
import org.json.JSONObject

import java.util.ArrayList

/**
 * The constructor's Activity must also be a FragmentActivity, because setInterface casts it to one
 * to reach its lifecycle. It must host a CommonMediaPlayerBaseFragment as the EtcOperator, because
 * most callbacks cast etc or handlerInterface to that type.
 */
class TubeMediaPlayer(outContext: Activity) : AbstractMediaPlayer() {

    /**
     * Stays null until the listener's onReady runs. Methods that dereference it with !!, such as
     * pause, play and endPlayCheckBeforeSplit, must only be reached after that.
     */
    var mYouTubePlayer: YouTubePlayer? = null
    /**
     * Created in onReady and registered as a player listener, so its state and currentSecond
     * mirror the player. isPlaying and play dereference it with !!, while getCurPosition falls
     * back to 0 when it is absent.
     */
    var playerTracker: YouTubePlayerTracker? = null
    lateinit var youTubePlayerView: YouTubePlayerView
    /**
     * Must be assigned before the player becomes ready, because onReady reads it to load the
     * video; an unassigned lateinit throws there.
     */
    lateinit var videoId: String

    /**
     * Stores the context in the base class and tags the player as the Tube kind, which the shared
     * middle layer can use to tell players apart.
     */
    init {
        this.outContext = outContext
        activity = outContext as Activity
        playerKind = PlayerKind.Tube
        val configFullPath = ArrayList<String>()
    }

    /**
     * Switching part play off also ends any child-button play inside a group. Switching it on
     * raises isPartPlayStarted_temp, which the ENDED state handler reads so that reaching the end
     * of the video during a part does not jump back to startPoint.
     */
    override fun setPartPlay(isPartPlay: Boolean) {
        this.isPartPlay = isPartPlay
        if (!isPartPlay) {
            isChildButtonPlayOfGroupButton = false
        }

        if (isPartPlay) {
            isPartPlayStarted_temp = true
        }
    }

    /**
     * Converts the tracker's seconds to milliseconds, e.g. currentSecond 12.34 gives 12340.0.
     * Before onReady has created the tracker it reports 0.
     */
    override fun getCurPosition(): Double {
        val playerTracker = playerTracker

        val curPosition_f = if (playerTracker != null) {
            playerTracker.currentSecond * 1000

        } else {
            0f
        }

        return curPosition_f.toDouble()
    }

    /**
     * Cancels any pending buffered-seek retry before pausing, so a seek still in progress cannot
     * restart playback after this call.
     */
    override fun pausePlayPartForCheckBeforeSplit() {
        myHandler.removeCallbacks(seekTo_buffering_playRunnable)
        if (isPlaying()) {
            mYouTubePlayer!!.pause()
        }
    }

    /**
     * Reports the whole checked span (end minus start) with the finished flag true, so the
     * fragment sees the full length rather than the last partial value. The end point is then
     * stored as prevButtonEndPoint, which playChildButton compares against to skip a seek.
     */
    override fun endPlayCheckBeforeSplit() {
        isCheckBeforeSplit = false
        mYouTubePlayer!!.pause()
        (handlerInterface as CommonMediaPlayerBaseFragment).onRecieveFromPlayForCheckBeforeSplit(
            isRight_PlayCheckBeforeSplit,
            tempPlay_endpPoint - tempPlay_startPoint,
            true
        )
        prevButtonEndPoint = tempPlay_endpPoint
    }

    /**
     * Plays one span so the user can check it before a split. isRight chooses how progress is
     * reported: elapsed from the start when true, time left to the end when false.
     */
    override fun playPartForCheckBeforeSplit(
        tempPlay_startPoint: Double,
        tempPlay_endpPoint: Double,
        isRight_PlayCheckBeforeSplit: Boolean
    ) {
        this.isRight_PlayCheckBeforeSplit = isRight_PlayCheckBeforeSplit
        // The pause runs before the new points and the flag are stored, so a pending seek retry
        // from earlier playback is cancelled first.
        pausePlayPartForCheckBeforeSplit()
        this.tempPlay_startPoint = tempPlay_startPoint
        this.tempPlay_endpPoint = tempPlay_endpPoint
        isCheckBeforeSplit = true
        // If the player is already within 100 ms of the span start it simply plays on; otherwise
        // it does a buffered seek, which calls play once the target is reached.
        if (isCurPointSameWith(tempPlay_startPoint)) {
            play()
        } else
            seekTo_buffering_paly_start(this.tempPlay_startPoint)
    }

    /**
     * Must run before any playback: it copies the fragment's views into the base-class fields,
     * installs click and seekbar listeners, replaces the video surfaces with a YouTubePlayerView
     * and starts player initialization. The casts here and in the callbacks require etc and
     * handlerInterface to be a CommonMediaPlayerBaseFragment.
     */
    override fun setInterface(_handlerInterface: HandlerInterface?, _etc: EtcOperator, _rv: View) {
        handlerInterface = _handlerInterface
        etc = _etc

        rv = _rv
        val commonMediaPlayerBaseFragment = etc as CommonMediaPlayerBaseFragment

        // Copies this module's drawable and string ids into the shared Rdrawable and Rstring
        // holders, so code in the middle interface can show these icons and messages without
        // depending on this module's R class.
        Rdrawable.media_play = R.drawable.media_play
        Rdrawable.media_repeat = R.drawable.media_repeat
        Rdrawable.media_repeat_1 = R.drawable.media_repeat_1
        Rdrawable.media_pause = R.drawable.media_pause
        Rdrawable.btn_backgroud_new_orange_rectangle = R.drawable.btn_backgroud_new_orange_rectangle
        Rdrawable.btn_backgroud_new_blue_rectangle = R.drawable.btn_backgroud_new_blue_rectangle

        Rstring.notice_repeat_released = R.string.notice_repeat_released
        Rstring.notice_repeat_started = R.string.notice_repeat_started
        Rstring.jump_forward = R.string.jump_forward
        Rstring.jump_backward = R.string.jump_backward
        Rstring.jump_forward_move = R.string.jump_forward_move
        Rstring.jump_backward_move = R.string.jump_backward_move

        // 1. 각 고유의 필드를 초기화
        lblPartTimeChild = commonMediaPlayerBaseFragment.lblPartTimeChild
        // Every field from here down is shared with the fragment rather than copied, so label,
        // seekbar and button changes made by this player appear directly in the fragment's layout.
        llPartTime = commonMediaPlayerBaseFragment.llPartTime
        imgSaveButtons = commonMediaPlayerBaseFragment.imgSaveButtons
        imgSubtitleOn = commonMediaPlayerBaseFragment.imgSubtitleOn
        lblPartNum = commonMediaPlayerBaseFragment.lblPartNum
        lblPartTime = commonMediaPlayerBaseFragment.lblPartTime
        lblPartTimeTotal = commonMediaPlayerBaseFragment.lblPartTimeTotal
        imgEditScript = commonMediaPlayerBaseFragment.imgEditScript
        imgAddWords = commonMediaPlayerBaseFragment.imgAddWords
        parentllBtns = commonMediaPlayerBaseFragment.parentllBtns
        llBtns = commonMediaPlayerBaseFragment.llBtns
        parentllSeekbar = commonMediaPlayerBaseFragment.parentllSeekbar
        llSeekbar = commonMediaPlayerBaseFragment.llSeekbar
        lblTempA = commonMediaPlayerBaseFragment.lblTempA
        seekbar = commonMediaPlayerBaseFragment.seekbar
        lblTempB = commonMediaPlayerBaseFragment.lblTempB
        linearSecondButtons = commonMediaPlayerBaseFragment.linearSecondButtons
        lblStartTimeField = commonMediaPlayerBaseFragment.lblStartTimeField
        imgMaxDybtnCnt = commonMediaPlayerBaseFragment.imgMaxDybtnCnt
        imgDybtnBackward = commonMediaPlayerBaseFragment.imgDybtnBackward
        llSplitMergeButtons = commonMediaPlayerBaseFragment.llSplitMergeButtons
        imgMergeLeft = commonMediaPlayerBaseFragment.imgMergeLeft
        imgSplitButton = commonMediaPlayerBaseFragment.imgSplitButton
        imgMergeRight = commonMediaPlayerBaseFragment.imgMergeRight
        imgAB = commonMediaPlayerBaseFragment.imgAB
        lblCaptionA = commonMediaPlayerBaseFragment.lblCaptionA
        lblCaptionB = commonMediaPlayerBaseFragment.lblCaptionB
        lblCaptionAB = commonMediaPlayerBaseFragment.lblCaptionAB
        imgDybtnForward = commonMediaPlayerBaseFragment.imgDybtnForward
        lblEndTimeField = commonMediaPlayerBaseFragment.lblEndTimeField
        llPlayButtons = commonMediaPlayerBaseFragment.llPlayButtons
        imgRewindButton = commonMediaPlayerBaseFragment.imgRewindButton
        btnStopButton = commonMediaPlayerBaseFragment.btnStopButton
        imgPlayButton = commonMediaPlayerBaseFragment.imgPlayButton
        imgRepeatButton = commonMediaPlayerBaseFragment.imgRepeatButton
        imgForwardButton = commonMediaPlayerBaseFragment.imgForwardButton
        frameLayoutScreenArea = commonMediaPlayerBaseFragment.frameLayoutScreenArea
        frameLayoutCaptionPosition = commonMediaPlayerBaseFragment.frameLayoutCaptionPosition
        video_surface_frame = commonMediaPlayerBaseFragment.video_surface_frame
        frameLayoutScreenArea_pure = commonMediaPlayerBaseFragment.frameLayoutScreenArea_pure
        surface_stub = commonMediaPlayerBaseFragment.surface_stub
        subtitles_surface_stub = commonMediaPlayerBaseFragment.subtitles_surface_stub
        subtitles_surface_stub.setZOrderMediaOverlay(true)
        subtitles_surface_stub.getHolder().setFormat(PixelFormat.TRANSPARENT)
        linearDisplayText = commonMediaPlayerBaseFragment.linearDisplayText
        lblDisplayText = commonMediaPlayerBaseFragment.lblDisplayText
        lblDisplayAmount = commonMediaPlayerBaseFragment.lblDisplayAmount

        linearFileBrowserHistory = commonMediaPlayerBaseFragment.linearFileBrowserHistory
        linearFileErrMsg = commonMediaPlayerBaseFragment.linearFileErrMsg
        linearVideoScreen = commonMediaPlayerBaseFragment.linearVideoScreen

        // 2. 준비 작업
        mVideoView = surface_stub

        // 3. 디폴트 설정
        seekbar.setOnSeekBarChangeListener(this)
        // The seekbar measures elapsed time from startPoint in milliseconds. Play and stop stay
        // disabled until setStartEnd receives a positive range from onVideoDuration.
        seekbar.progress = 0

        btnStopButton.isEnabled = false
        imgPlayButton.isEnabled = false
        imgPlayButton.setImageResource(Rdrawable.media_play)
        lblStartTimeField.text = ""
        lblEndTimeField.text = ""


        // Toggles between pause and play from the tracker's live state. Errors are printed rather
        // than thrown, so a tap before onReady leaves the UI as it is.
        imgPlayButton.setOnClickListener {
            try {

                it.startAnimation(
                    VideoDuration.animAlpha(outContext)
                )

                if (isPlaying()) {
                    pause(null) // 일시 중지
                } else {
                    play()
                }
            } catch (exc: Exception) {
                exc.printStackTrace()
            }
        }
        // Forward and rewind both go through forwardOrbackward, which refuses jumps that would
        // leave the startPoint..endPoint range.
        imgForwardButton.setOnClickListener {
            try {

                it.startAnimation(
                    VideoDuration.animAlpha(outContext)
                )
                forwardOrbackward(true)
            } catch (exc: Exception) {
                exc.printStackTrace()
            }
        }
        imgRewindButton.setOnClickListener {
            try {

                it.startAnimation(
                    VideoDuration.animAlpha(outContext)
                )
                forwardOrbackward(false)
            } catch (exc: Exception) {
                exc.printStackTrace()
            }
        }
        // Flips isRepeated and shows a toast. The end-of-range paths read the flag to decide
        // whether to stop or to seek back and replay.
        imgRepeatButton.setOnClickListener {

            try {

                it.startAnimation(VideoDuration.animAlpha(outContext))

                if (isRepeated) {
                    isRepeated = false
                    imgRepeatButton.setImageResource(Rdrawable.media_repeat_1)
                    StaticMembers.showToastCenter(outContext, outContext.getString(Rstring.notice_repeat_released), Toast.LENGTH_SHORT)
                } else {
                    isRepeated = true
                    imgRepeatButton.setImageResource(Rdrawable.media_repeat)
                    StaticMembers.showToastCenter(outContext, outContext.getString(Rstring.notice_repeat_started), Toast.LENGTH_SHORT)
                }

            } catch (exc: Exception) {
                exc.printStackTrace()
            }
        }

        // Shows the video area and hides the file browser history and error message panels, since
        // a YouTube video needs neither.
        linearFileErrMsg.visibility = View.GONE
        linearFileBrowserHistory.visibility = View.GONE
        linearVideoScreen.visibility = View.VISIBLE

        (linearVideoScreen.parent as LinearLayout).apply {
            // Moves the video screen to index 1 in its parent; the parent must be a LinearLayout
            // or the cast throws.
            removeView(linearVideoScreen)
            addView(linearVideoScreen, 1)
        }

        // The local surface views are removed from their frame, and the YouTube view is hosted in
        // frameLayoutScreenArea_pure, with the regular screen area hidden.
        video_surface_frame.removeView(surface_stub)
        video_surface_frame.removeView(subtitles_surface_stub)

        youTubePlayerView = YouTubePlayerView(activity!!)
        frameLayoutScreenArea.visibility = View.GONE
        frameLayoutScreenArea_pure.visibility = View.VISIBLE

        frameLayoutScreenArea_pure.addView(youTubePlayerView)

        // Replaces the library's default controls with an empty custom layout, so only this
        // class's buttons control playback. The returned view's progress bar is hidden later, on
        // error or once the duration arrives.
        val emptyView = youTubePlayerView.inflateCustomPlayerUi(com.torrovio.ump.tubeplayer.R.layout.ayp_empty_layout)

        val iFramePlayerOptions = IFramePlayerOptions.Builder().build()

        val fragmentActivity = outContext as FragmentActivity
        // As a lifecycle observer, the player view follows the activity lifecycle, and
        // loadOrCueVideo uses the same lifecycle in onReady.
        fragmentActivity.lifecycle.addObserver(youTubePlayerView)

        // 반복 재생이 켜져 있으면 해제한다.
        if (isRepeated) {
            // A new video always starts without repeat, and the repeat icon is reset to match.
            isRepeated = false
            imgRepeatButton.setImageResource(Rdrawable.media_repeat_1)
        }

        // Clears part play and the loaded flag, so onVideoDuration treats the next reported
        // duration as the first load and reruns its setup.
        setPartPlay(false)
        isPartPlayStarted_temp = false
        isMediaFileLoaded = false

        // Ranges are ended early once this many milliseconds remain. For example, with
        // partEndPoint 20_000 and the tracker at 19_850, the gap is 150, which is not above 200,
        // so the part ends.
        LastTimeRangeMillisecondBeforeEnd = 200
        // Automatic initialization has to be off before initialize is called with
        // IFramePlayerOptions; the library does not accept explicit initialization while it is on.
        youTubePlayerView.enableAutomaticInitialization = false

        // The second argument asks the view to handle network events. All player-driven behaviour
        // comes from this listener and the inner listener it adds in onReady.
        youTubePlayerView.initialize(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {

                mYouTubePlayer = youTubePlayer
                val videoId = this@TubeMediaPlayer.videoId
                // The start offset is cut to whole seconds, e.g. playStartPointMillisecond 65_400
                // gives 65 seconds.
                val startSecond =
                    (playStartPointMillisecond.toLong() / 1000).toFloat()
                // loadOrCueVideo loads and plays when the lifecycle is resumed and only cues
                // otherwise. The VIDEO_CUED branch below then calls play so both paths start
                // playing.
                youTubePlayer.loadOrCueVideo(fragmentActivity.lifecycle, videoId, startSecond)

                // The tracker is registered before the logic listener so position and state
                // queries answer from the first callbacks onward.
                playerTracker = YouTubePlayerTracker()
                youTubePlayer.addListener(playerTracker!!)

                // Inner listener holding the playback logic. Its callbacks read the same flags and
                // points that the public methods set.
                youTubePlayer.addListener(object : AbstractYouTubePlayerListener() {
                    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                        Log.d("onCurrentSecond -- ", "" + second)

                        // Nothing is tracked until onVideoDuration has marked the file loaded, so
                        // early position callbacks are ignored.
                        if (isMediaFileLoaded) {
                            // Check-before-split playback takes priority over normal playback.
                            // While a buffered seek is running (isSeekTo_bufferingOn), positions
                            // are ignored so intermediate values are not reported.
                            if (isCheckBeforeSplit) {
                                if (!isSeekTo_bufferingOn && isMediaFileLoaded) {

                                    val curPosition = (second * 1000).toDouble()
                                    // For start 10_000, end 14_000 and position 11_000, the right
                                    // side reports 1_000 elapsed and the left side 3_000
                                    // remaining.
                                    var elapsed =
                                        if (isRight_PlayCheckBeforeSplit) {
                                            curPosition - tempPlay_startPoint
                                        } else {
                                            tempPlay_endpPoint - curPosition
                                        }

                                    // Reached the end or passed it, which happens when the
                                    // callback skips past the end point, ends the check. So does
                                    // being within LastTimeRangeMillisecondBeforeEnd of the end,
                                    // measured with the tracker's position rather than the
                                    // callback value.
                                    if (curPosition < tempPlay_endpPoint) {
                                        (handlerInterface as CommonMediaPlayerBaseFragment).onRecieveFromPlayForCheckBeforeSplit(
                                            isRight_PlayCheckBeforeSplit,
                                            elapsed,
                                            false
                                        )

                                        val gap = tempPlay_endpPoint - getCurPosition()
                                        if (gap <= LastTimeRangeMillisecondBeforeEnd) {
                                            // end
                                            endPlayCheckBeforeSplit()
                                        }
                                    } else {
                                        // end
                                        endPlayCheckBeforeSplit()
                                    }
                                }
                            } else if (isPlayButtonClicked) {
                                // Normal playback is only tracked while isPlayButtonClicked is
                                // set. Seeks and seekbar drags clear it, so the seekbar does not
                                // fight the user or a pending seek.
                                val curPosition = (second * 1000).toDouble()
                                elapsedTime = curPosition - startPoint

                                // Part play shows time elapsed inside the part. A child-button
                                // play inside the group stops at its own end point, which is
                                // checked before the part end.
                                if (isPartPlay) {
                                    var elapsedTimeForPart = curPosition - partStartPoint

                                    // Positions at or past partEndPoint skip straight to ending
                                    // the child or part play below.
                                    if (curPosition < partEndPoint) {
                                        // Child play updates only the child label. Otherwise the
                                        // fragment is given the position through onFromPartPlay.
                                        if (isChildButtonPlayOfGroupButton) {
                                            if (curPosition < childButtonEndPoint) {
                                                val elapsedTimeForChild = curPosition - childButtonStartPoint
                                                lblPartTimeChild.text =
                                                    VideoDuration.displayTime(elapsedTimeForChild)
                                            } else {
                                                // Returning here skips the label and seekbar updates
                                                // for a child play that has just ended.
                                                endChildPlay()
                                                return
                                            }
                                        } else {
                                            handlerInterface.onFromPartPlay(
                                                curPosition
                                            )
                                        }

                                        lblPartTime.text =
                                            VideoDuration.displayTime(elapsedTimeForPart)
                                        lblStartTimeField.text = VideoDuration.displayTime2(elapsedTime)
                                        seekbar.progress = elapsedTime.toInt()

                                        // The gap is measured against the child's end during child
                                        // play and against the part's end otherwise, so the nearer
                                        // of the two limits triggers the early end.
                                        var gap = 0.0
                                        if (isChildButtonPlayOfGroupButton) {
                                            gap = childButtonEndPoint - getCurPosition()
                                        } else {
                                            gap = partEndPoint - getCurPosition()
                                        }

                                        // For example, with childButtonEndPoint 42_000 and
                                        // position 41_900, the gap is 100, so endChildPlay runs
                                        // now rather than on a later callback.
                                        if (gap <= LastTimeRangeMillisecondBeforeEnd) {
                                            if (isChildButtonPlayOfGroupButton) {
                                                endChildPlay()
                                            } else {
                                                endPartPlay()
                                            }
                                        }
                                    } else {
                                        if (isChildButtonPlayOfGroupButton) {
                                            endChildPlay()
                                        } else {
                                            endPartPlay()
                                        }
                                    }
                                } else {
                                    // Outside part play, a child-button play still updates the
                                    // child, part and overall labels and stops near the child's
                                    // end.
                                    if (isChildButtonPlayOfGroupButton) {
                                        if (curPosition < childButtonEndPoint) {
                                            val elapsedTimeForChild = curPosition - childButtonStartPoint
                                            lblPartTimeChild.text =
                                                VideoDuration.displayTime(elapsedTimeForChild)
                                            val elapsedTimeForPart = curPosition - partStartPoint
                                            lblPartTime.text =
                                                VideoDuration.displayTime(elapsedTimeForPart)
                                            lblStartTimeField.text = VideoDuration.displayTime2(elapsedTime)
                                            seekbar.progress = elapsedTime.toInt()

                                            if (childButtonEndPoint - getCurPosition() <= LastTimeRangeMillisecondBeforeEnd) {
                                                endChildPlay()
                                            }
                                        } else {
                                            endChildPlay()
                                        }

                                    } else {
                                        // In whole-range playback the position goes to the
                                        // fragment through onReceiveCurrentPosition. At endPoint
                                        // the player stops, or seeks back to startPoint when
                                        // repeat is on.
                                        if (curPosition < endPoint) {
                                            lblStartTimeField.text = VideoDuration.displayTime2(elapsedTime)
                                            seekbar.progress = elapsedTime.toInt()

                                            handlerInterface.onReceiveCurrentPosition(
                                                curPosition
                                            )
                                        } else {
                                            if (!isRepeated) {
                                                stop(null)
                                            } else {
                                                seekTo(startPoint.toLong())
                                            }
                                        }
                                    }
                                    // Cleared after every whole-range callback, so an ENDED state
                                    // reached outside part play seeks back to startPoint.
                                    isPartPlayStarted_temp = false
                                }
                            }
                        }
                    }

                    // Keeps this class's flags and icon in step with state changes. While a
                    // buffered seek is running, the seek's own play and pause changes are ignored.
                    override fun onStateChange(youTubePlayer: YouTubePlayer,state: PlayerConstants.PlayerState) {
                        Log.d("onStateChange -- ", "" + state)
                        // A PLAYING state without isPlayButtonClicked means playback started
                        // without this class's play(), so play() is called to set the flag, notify
                        // RESUME and switch the icon.
                        if (state == PlayerConstants.PlayerState.PLAYING) {
                            if (!isSeekTo_bufferingOn) {
                                if (!isPlayButtonClicked) {
                                    play()
                                }
                            }
                        } else if (state == PlayerConstants.PlayerState.PAUSED) {
                            // Likewise, an unexpected PAUSED while the flag is set goes through
                            // pause(null) so the fragment receives PAUSE.
                            if (!isSeekTo_bufferingOn) {
                                if (isPlayButtonClicked) {
                                    pause(null)
                                }
                            }
                        } else if (state == PlayerConstants.PlayerState.ENDED) {
                            // At the end of the video, isEndReached is set and the player jumps
                            // back to startPoint, unless a part play is under way.
                            if (isMediaFileLoaded) {
                                isEndReached = true
                                if (!isPartPlayStarted_temp) {
                                    seekTo(startPoint.toLong())
                                }

                            } else {
                                seekTo(startPoint.toLong())
                            }

                        } else if (state == PlayerConstants.PlayerState.VIDEO_CUED) {
                            // A cued video does not play by itself, so playback is started here.
                            mYouTubePlayer!!.play()
                        }
                    }

                    // A player error only hides the loading progress bar of the custom layout; no
                    // status is sent to the fragment.
                    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
                        val progress = emptyView.findViewById<ProgressBar>(com.torrovio.ump.tubeplayer.R.id.progress)
                        progress?.visibility = View.GONE
                    }

                    // The duration arrives in seconds and is stored in milliseconds, e.g. 213.5
                    // gives 213_500.
                    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
                        fileDuration = (duration * 1000).toInt()

                        Log.d("youtube file entire length ---> ", "" + fileDuration)

                        // Setup runs once per load: only for the first positive duration while not
                        // loaded. release() clears the flag so a later load repeats it.
                        if (!isMediaFileLoaded) {
                            if (fileDuration > 0) {
                                isMediaFileLoaded = true
                                startPoint = 0.0
                                endPoint =  fileDuration.toDouble()
                                setStartEnd(startPoint, endPoint)

                                val videoId = this@TubeMediaPlayer.videoId

                                // my is etc cast to the fragment. Its origin range is set to
                                // 0..duration, and the media path is read from the
                                // MediaFilefullPathFromYoutube intent extra.
                                val my = etc as CommonMediaPlayerBaseFragment
                                // The fragment's duration is taken from fileDuration on its mpc,
                                // not from the local field set above.
                                my.curMediaFileDuration = my.mpc.fileDuration
                                val maxProgress = my.curMediaFileDuration
                                my.startPoint_origin = 0.0
                                my.endPoint_origin =  maxProgress.toDouble()
                                my.curMediaFileFullPath = my.activity!!.intent
                                    .getStringExtra("MediaFilefullPathFromYoutube")

                                //  file history
                                val xmlFileHistory = XmlFileHistory()
                                // The media path is added to the XML file history, and the
                                // returned path is kept as the fragment's curFileCodeFullPath.
                                my.curFileCodeFullPath =
                                    xmlFileHistory.addFileToFileHistoryXML(my.curMediaFileFullPath)


                                // Every per-video file, such as videoInfo.json, script_list and
                                // script_btns_info.json, is looked up in the parent directory of
                                // the media path, with a trailing separator.
                                val youTubeDirFullPath = File(my.curMediaFileFullPath).parent + File.separator

                                my.youTubeDirFullPath = youTubeDirFullPath

                                val sDirForYoutubeVideoId = youTubeDirFullPath

                                val youtubeVideoInfoFullPath =
                                    sDirForYoutubeVideoId + "videoInfo.json"

                                // If videoInfo.json cannot be read, the else branch below falls
                                // back to default button subtitles.
                                my.videoInfo = MyJSON.getJSONOject(my.activity, youtubeVideoInfoFullPath)

                                if (my.videoInfo != null) {

                                    try {
                                        my.videoId = videoId
                                        // The flag is nullable here, so the first-load branch runs
                                        // only when videoInfo holds false or lacks the key, never
                                        // when videoInfo is null.
                                        val isVideoFirstLoaded = my.videoInfo?.optBoolean("isVideoFirstLoaded", false)

                                        // First load: the flag is saved back as true so this
                                        // branch runs once per video directory, and
                                        // StaticMembers.isNewYouTubeVideoAdded is raised.
                                        if (isVideoFirstLoaded == false) {

                                            my.videoInfo?.put("isVideoFirstLoaded", true)
                                            MyJSON.saveData(my.videoInfo, youtubeVideoInfoFullPath)

                                            StaticMembers.isNewYouTubeVideoAdded = true

                                            val script_list_xml_fullPath =
                                                youTubeDirFullPath + "script_list"
                                            val ysl = my.getYtSubtitleList(videoId)

                                            // If the script_list XML cannot be loaded, default
                                            // buttons are set up. If it loads, it is marked as
                                            // first and its dialog is shown so the user can
                                            // choose.
                                            if (!ysl.loadXmlFile(script_list_xml_fullPath)) {
                                                my.initSubtitleProcess(
                                                    SubtitleType.DefaultButton,
                                                    SubtitleStatus.DefaultButtons, xmlFileHistory, true
                                                )
                                            } else {
                                                ysl.isFirst = true
                                                ysl.mp.showDialog()
                                            }
                                        } else {
                                            // On later loads, the saved isUseYouTubeSubtitle
                                            // choice decides the subtitle mode.
                                            my.isUseYouTubeSubtitle = my.videoInfo!!.optBoolean("isUseYouTubeSubtitle", false)

                                            if (my.isUseYouTubeSubtitle) {
                                                val script_btns_info_full_path = youTubeDirFullPath + "script_btns_info.json"
                                                val f = File(script_btns_info_full_path)
                                                // YouTube subtitles are restored only when
                                                // script_btns_info.json exists. Without it, no
                                                // subtitle process is started on this path.
                                                if (f.exists()) {
                                                    my.initSubtitleProcess(
                                                        SubtitleType.WithYouTube,
                                                        SubtitleStatus.OtherSubtitle, null, null, true
                                                    )
                                                }
                                            } else {
                                                my.initSubtitleProcess(
                                                    SubtitleType.DefaultButton,
                                                    SubtitleStatus.DefaultButtons, xmlFileHistory, true
                                                )
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        // A JSON failure while reading or writing videoInfo falls
                                        // back to default button subtitles, like a missing file.
                                        e.printStackTrace()
                                        my.initSubtitleProcess(SubtitleType.DefaultButton, SubtitleStatus.DefaultButtons, xmlFileHistory, true)
                                    }
                                } else {
                                    my.initSubtitleProcess(SubtitleType.DefaultButton, SubtitleStatus.DefaultButtons, xmlFileHistory, true)
                                }

                                if (my.options_button != null) {
                                    my.options_button.visibility = View.VISIBLE
                                }

                                // The fragment's seekbar is enabled only after a duration has been
                                // received.
                                my.seekbar.isEnabled = true

                                if (!StaticMembers.isManualsVideo) {
                                    // 只有不是使用说明中的视频，才保存key和time
                                    val youTubeVideoIdsListFullPath = CheckFolder.Tube + File.separator + "youTubeVideoIdsList.json"

                                    // A missing or unreadable ids list starts as an empty object,
                                    // and each load overwrites this video id's entry with the
                                    // current time from VideoDuration.
                                    val jo_key_time = MyJSON.getJSONOject(my.activity, youTubeVideoIdsListFullPath)
                                        ?: JSONObject()

                                    val time = VideoDuration.getMllisecondsFromCurdatetime()
                                    try {
                                        jo_key_time.put(videoId, time)

                                        MyJSON.saveData(
                                            jo_key_time.toString(),
                                            youTubeVideoIdsListFullPath
                                        )
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                    // Only when InAppBilling.isPremium_Paid is false, the info
                                    // counter in tube_config is incremented. It starts from 0 when
                                    // the file or key is absent, so the first save stores 1.
                                    if (!InAppBilling.isPremium_Paid) {

                                        val configFullPath = CheckFolder.torrovio_home_tube + "/" + "tube_config"

                                        var jo_config = MyJSON.getJSONOject(my.activity, configFullPath)
                                            ?: JSONObject()

                                        var cnt = jo_config.optInt("info", 0)

                                        try {
                                            jo_config.put("info", ++cnt)

                                            MyJSON.saveData(
                                                jo_config.toString(),
                                                configFullPath
                                            )
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                        }

                                    }
                                }



                                // The loading progress bar is hidden only after the first-load
                                // setup has finished.
                                val progress = emptyView.findViewById<ProgressBar>(com.torrovio.ump.tubeplayer.R.id.progress)
                                progress?.visibility = View.GONE
                            }
                        }
                    }

                })
            }
        }, true, iFramePlayerOptions)


    }

    // 현재 재생 위치가 주어진 위치와 100 ms 이내인지 확인한다.
    fun isCurPointSameWith(curPosition: Double): Boolean {
        // The difference is cut to a whole number before the comparison, e.g. a target of 5_000
        // with the tracker at 5_080 gives 80, which counts as the same point.
        val curPosition_syncro = getCurPosition()
        return (Math.abs((curPosition - curPosition_syncro).toInt()) < 100)
    }

    /**
     * Answers from the tracker's last reported state, not from a call to the player, so right
     * after play() it can still be false until the PLAYING event arrives.
     */
    override fun isPlaying(): Boolean {
        val playerStatus = playerTracker!!.state

        return playerStatus === PlayerConstants.PlayerState.PLAYING
    }

    /**
     * The seekbar value is the time elapsed since startPoint. The actual seek waits for
     * onStopTrackingTouch; here only curBarValue, the position sent to the fragment and the label
     * are updated.
     */
    override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {

        if (!isMediaFileLoaded) {
            return
        }

        curBarValue = progress
        if (fromUser) {
            // For startPoint 30_000 and progress 5_000, the absolute position is 35_000.
            curPosition = progress + startPoint
            if (isPartPlay) {//在部分播放过程中改变进度条指针时，停止部分播放

                // Dragging outside the current part ends part play and sends RESET then RESUME.
                // Dragging inside it only turns off the time-difference display.
                if (curPosition < partStartPoint || partEndPoint < curPosition) {
                    isPartPlay = false

                    handlerInterface.onPlayerStatusChanged(
                        PlayerStatus.RESET
                    )
                    handlerInterface.onPlayerStatusChanged(
                        PlayerStatus.RESUME
                    )
                } else {
                    handlerInterface.setShowTimeDifference(false)
                }
            }
            if (handlerInterface != null) {
                handlerInterface.onReceiveCurrentPosition(
                    curPosition
                )
            }
            // The start label changes only while the value is within the bar's range.
            elapsedTime = progress.toDouble()
            if (elapsedTime <= barInterval) {
                lblStartTimeField!!.text = displayTime(elapsedTime)
            }
        }
    }

    /**
     * Clearing isPlayButtonClicked stops onCurrentSecond from moving the seekbar during the drag.
     * If the video is paused, RESUME is sent first.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        if (isMediaFileLoaded) {
            if (!isPlaying()) {
                handlerInterface.onPlayerStatusChanged(
                    PlayerStatus.RESUME
                )
            }

            isPlayButtonClicked = false
        }
    }

    /**
     * Seeks to the last value kept by onProgressChanged, converted back to an absolute position;
     * this does not call play().
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (!isMediaFileLoaded) {
            return
        }

        seekTo((curBarValue + startPoint).toLong()) // 동영상 화면 순간 이동
    }

    /**
     * A polling alternative to onCurrentSecond that reads the tracker. It reposts
     * updatePlayRunnable every 50 ms while the position stays inside the current range and stops
     * reposting once a range ends.
     */
    override fun updatePlayAction() {

        val curPosition = getCurPosition()
        elapsedTime = curPosition - startPoint

        // Part play: the child end is checked before the part end, and ending either one stops the
        // polling because nothing is reposted.
        if (isPartPlay) {//部分播放
            val elapsedTime_part = curPosition - partStartPoint

            if (curPosition < partEndPoint) {
                if (isChildButtonPlayOfGroupButton) {
                    if (curPosition < childButtonEndPoint) {
                        val elapsedTime_child = curPosition - childButtonStartPoint
                        lblPartTimeChild.text = VideoDuration.displayTime(elapsedTime_child)
                    } else {
                        endChildPlay()
                        return
                    }
                } else {
                    handlerInterface.onFromPartPlay(
                        curPosition
                    )
                }

                lblPartTime.text = VideoDuration.displayTime(elapsedTime_part)
                lblStartTimeField.text = VideoDuration.displayTime2(elapsedTime)
                seekbar.progress = elapsedTime.toInt()
                // Reposting happens only on the in-range paths. Every end path leaves the loop
                // stopped until something posts the runnable again.
                myHandler!!.postDelayed(updatePlayRunnable, 50)
            } else {
                if (isChildButtonPlayOfGroupButton) {
                    endChildPlay()
                } else {
                    endPartPlay()
                }
            }
        } else {//针对整个片段

            if (isChildButtonPlayOfGroupButton) {
                if (curPosition < childButtonEndPoint) {
                    val elapsedTime_child = curPosition - childButtonStartPoint
                    lblPartTimeChild.text = VideoDuration.displayTime((elapsedTime_child))

                    var elapsedTime_part = curPosition - partStartPoint
                    lblPartTime.text = VideoDuration.displayTime(elapsedTime_part)

                    lblStartTimeField.text = VideoDuration.displayTime2(elapsedTime)
                    seekbar.progress = elapsedTime.toInt()

                    myHandler!!.postDelayed(updatePlayRunnable, 50)
                } else {
                    endChildPlay()
                }
            } else {
                // Whole-range playback pauses at endPoint, or restarts from startPoint through a
                // buffered seek when repeat is on. Unlike onCurrentSecond, this path pauses
                // instead of calling stop.
                if (curPosition < endPoint) {
                    lblStartTimeField.text = VideoDuration.displayTime2(elapsedTime)
                    seekbar.progress = elapsedTime.toInt()

                    handlerInterface.onReceiveCurrentPosition(
                        curPosition
                    )

                    myHandler!!.postDelayed(updatePlayRunnable, 50)
                } else {
                    if (!isRepeated) {
                        pause(null)
                    } else {
                        seekTo_buffering_paly_start(startPoint.toLong().toDouble())
                    }
                }
            }
        }
    }

    /**
     * isStopBtn_color_normal records which background is showing: false for orange, true for blue.
     */
    override fun changeStopButtonColor(isOrange: Boolean) {
        if (isOrange) {
            btnStopButton.setBackgroundResource(Rdrawable.btn_backgroud_new_orange_rectangle)
            isStopBtn_color_normal = false
        } else {
            btnStopButton.setBackgroundResource(Rdrawable.btn_backgroud_new_blue_rectangle)
            isStopBtn_color_normal = true
        }
    }

    /**
     * Resets the part label to zero and shows the part length as total, e.g. part 12_000..18_500
     * gives an interval of 6_500.
     */
    override fun playPart() {

        lblPartTime.text = VideoDuration.displayTime(0.0)
        this.partInterval = partEndPoint - partStartPoint
        lblPartTimeTotal.text = " / " + VideoDuration.displayTime(this.partInterval)

        // Starts directly when already within 100 ms of the part start; otherwise the buffered
        // seek starts playback once it arrives.
        if (isCurPointSameWith(partStartPoint)) {
            play()
        } else {
            seekTo_buffering_paly_start(partStartPoint)
        }
    }

    /**
     * The last buttons given to playChildButton, kept so endChildPlay can replay the same child
     * when repeat is on.
     */
    var savedBtn: Button? = null
    var savedChildBtn: Button? = null

    /**
     * Both buttons must be SpecialButton instances, or the casts throw. The group button supplies
     * the part range and its clicked state decides part play; the child button supplies the child
     * range.
     */
    override fun playChildButton(
        btn: Button?,
        childButton: Button?,
        isChildPlay: Boolean
    ) {
        savedBtn = btn
        savedChildBtn = childButton
        val commonMediaPlayerBaseFragment = etc as CommonMediaPlayerBaseFragment

        var btn_part_info = btn as SpecialButton
        var btn_info = childButton as SpecialButton
        var ubp_mediaPlayer = commonMediaPlayerBaseFragment.mpc

        // The points are written to the fragment's mpc, while the check below reads this
        // instance's childButtonStartPoint.
        ubp_mediaPlayer.run {
            isPartPlay = btn_part_info.isClicked
            partStartPoint = btn_part_info.btnStartPoint
            partEndPoint = btn_part_info.btnEndPoint

            isChildButtonPlayOfGroupButton = true
            childButtonStartPoint = btn_info.btnStartPoint
            childButtonEndPoint = btn_info.btnEndPoint
        }

        if (isChildPlay) {
            // The check compares against where the previous button ended, not against the live
            // position, so consecutive buttons play on without a seek. For example, previous end
            // 42_000 and child start 42_050 give 50, so play() is called directly.
            val isCurPosDiffMinimum =
                Math.abs((childButtonStartPoint - prevButtonEndPoint).toInt()) < 100


            if (isCurPosDiffMinimum) {
                play()
            } else {
                seekTo_buffering_paly_start(childButtonStartPoint)
            }
        }
    }

    /**
     * Does nothing before the file is loaded. A null argument reports PAUSE and StopPart reports
     * PART_PLAY_FINISHED; any other string pauses without notifying the fragment.
     */
    override fun pause(str: String?) {
        if (!isMediaFileLoaded) {
            return
        }

        // The flag is cleared before the player pauses, so the PAUSED state that follows does not
        // call pause again.
        isPlayButtonClicked = false

        // Cancels a pending buffered-seek retry, which would otherwise call play() after this
        // pause.
        myHandler!!.removeCallbacks(seekTo_buffering_playRunnable)

        mYouTubePlayer!!.pause()

        if (handlerInterface != null) {
            if (str == null) {
                handlerInterface.onPlayerStatusChanged(
                    PlayerStatus.PAUSE
                )
            } else if (str == "StopPart") {
                handlerInterface.onPlayerStatusChanged(
                    PlayerStatus.PART_PLAY_FINISHED
                )
            }
        }

        imgPlayButton.setImageResource(Rdrawable.media_play)
    }

    fun endChildPlay() {
        if (!isRepeated) {

            // The child flag is cleared before the pause, so later position callbacks no longer
            // treat playback as a child play.
            isChildButtonPlayOfGroupButton = false
            pause(null)

            handlerInterface.onPlayerStatusChanged(
                PlayerStatus.CHILD_BUTTON_PLAY_FINISHED
            )

            changeStopButtonColor(false)

            // Stored so the next playChildButton can detect that its child starts where this one
            // ended.
            prevButtonEndPoint = childButtonEndPoint

        } else {
            // With repeat on, the player seeks back to the child start and the same saved buttons
            // are replayed.
            seekTo(childButtonStartPoint.toLong())
            playChildButton(savedBtn, savedChildBtn, true)
        }
    }

    /**
     * Without repeat, it pauses with the StopPart status, shows the full part length, leaves part
     * play and resets the stop button. With repeat, it calls playPart again from the part start.
     */
    fun endPartPlay() {
        if (!isRepeated) {
            pause("StopPart")

            // The label shows the whole part length, e.g. 6_500 for 12_000..18_500, instead of the
            // last elapsed value.
            var tempInterval = partEndPoint - partStartPoint

            lblPartTime!!.text = VideoDuration.displayTime(tempInterval)

            setPartPlay(false)
            changeStopButtonColor(false)

            prevButtonEndPoint = partEndPoint

        } else {
            playPart()
        }

    }

    // 설정된 시간만큼 앞/뒤로 이동한다. 재생 범위를 벗어나면 안내만 표시한다.
    fun forwardOrbackward(isForward: Boolean) {
        // The live position is also stored in the base-class curPosition field.
        val curPosition = getCurPosition()
        this.curPosition = curPosition

        val newPosition: Double
        val isMovable: Boolean
        if (isForward) {
            // For position 58_000, forwardTime 5_000 and endPoint 60_000, the target is 63_000, so
            // only the out-of-range toast is shown and nothing moves.
            newPosition = curPosition + StaticMembers.forwardTime
            if (newPosition > endPoint) {
                // Jump times are shown in whole seconds, e.g. 5_000 becomes 5.
                val msg = String.format(
                    outContext.getString(Rstring.jump_forward),
                    (StaticMembers.forwardTime / 1000.0).toInt().toString()
                )
                StaticMembers.showToastCenter(outContext, msg, Toast.LENGTH_SHORT)
                isMovable = false
            } else {
                isMovable = true
            }
        } else {
            newPosition = curPosition - StaticMembers.backwardTime
            if (newPosition < startPoint) {
                val msg = String.format(
                    outContext.getString(Rstring.jump_backward),
                    (StaticMembers.backwardTime / 1000.0).toInt().toString()
                )
                StaticMembers.showToastCenter(outContext, msg, Toast.LENGTH_SHORT)
                isMovable = false
            } else {
                isMovable = true
            }
        }

        if (isMovable) {
            // The polling loop is cancelled before the jump so it does not end the range using the
            // old position.
            myHandler!!.removeCallbacks(updatePlayRunnable)

            val msg = if (isForward) {
                String.format(
                    outContext.getString(Rstring.jump_forward_move),
                    (StaticMembers.forwardTime / 1000.0).toInt().toString()
                )
            } else {
                String.format(
                    outContext.getString(Rstring.jump_backward_move),
                    (StaticMembers.backwardTime / 1000.0).toInt().toString()
                )
            }
            StaticMembers.showToastCenter(outContext, msg, Toast.LENGTH_SHORT)

            // A jump outside the current part ends part play with RESET and RESUME, as a seekbar
            // drag does.
            if (isPartPlay) {
                if (newPosition < partStartPoint || partEndPoint < newPosition) {
                    setPartPlay(false)
                    handlerInterface.onPlayerStatusChanged(PlayerStatus.RESET)
                    handlerInterface.onPlayerStatusChanged(PlayerStatus.RESUME)
                } else {
                    handlerInterface.setShowTimeDifference(false)
                }
            }

            handlerInterface.onReceiveCurrentPosition(newPosition)

            // While paused, the seekbar and label are moved at once, because no position callbacks
            // will come until playback resumes.
            if (!isPlaying()) {
                elapsedTime = newPosition - startPoint
                if (elapsedTime <= barInterval) {
                    lblStartTimeField.text = VideoDuration.displayTime2(elapsedTime)
                    seekbar.progress = elapsedTime.toInt()
                }
            }

            // The jump always ends in playback, since the buffered seek calls play() once the
            // target is reached.
            seekTo_buffering_paly_start(newPosition)
        }
    }

    /**
     * Does nothing before the file is loaded. The flag is set first so the PLAYING state that
     * follows is not treated as an outside start.
     */
    override fun play() {
        if (isMediaFileLoaded) {
            isPlayButtonClicked = true
            myHandler!!.removeCallbacks(seekTo_buffering_playRunnable)

            val playerStatus = playerTracker!!.state
            // The player is told to play and RESUME is sent only when the tracker is not already
            // PLAYING; the pause icon is set either way.
            if (playerStatus !== PlayerConstants.PlayerState.PLAYING) {
                mYouTubePlayer!!.play()

                handlerInterface.onPlayerStatusChanged(
                    PlayerStatus.RESUME
                )
            }

            imgPlayButton.setImageResource(Rdrawable.media_pause)
        }
    }

    /**
     * Returns to startPoint paused, with the seekbar at zero, the start label at 00:00 and a RESET
     * status sent to the fragment.
     */
    override fun stop(btn_obj: View?) {
        pause(null)
        imgPlayButton.isEnabled = true
        imgPlayButton.setImageResource(Rdrawable.media_play)

        seekTo(startPoint.toLong())
        lblStartTimeField.text = "00:00"
        seekbar.progress = 0
        handlerInterface.onPlayerStatusChanged(
            PlayerStatus.RESET
        )

        imgPlayButton.setImageResource(Rdrawable.media_play)
    }

    /**
     * A full reset: repeat is turned off with a toast if it was on, part play ends and the stop
     * button turns blue before stop.
     */
    override fun stopToReset() {
        if (isRepeated) {
            isRepeated = false
            imgRepeatButton.setImageResource(Rdrawable.media_repeat_1)
            StaticMembers.showToastCenter(outContext, outContext.getString(Rstring.notice_repeat_released), Toast.LENGTH_SHORT)
        }

        setPartPlay(false)
        changeStopButtonColor(false)
        stop(null)
    }

    // 用时间进行定位
    override fun seekTo(millisecond: Long) {
        // Ignored until onReady has supplied the player.
        if (mYouTubePlayer != null) {
            // The player takes seconds, and integer division drops the fraction: 12_750 ms seeks
            // to 12.0 s.
            mYouTubePlayer!!.seekTo((millisecond / 1000L).toFloat())
            // The seekbar is set to the requested millisecond position, not to the truncated
            // second the player actually seeks to.
            seekbar.progress = (millisecond.toDouble() - startPoint).toInt()
        }
    }

    /**
     * True while a buffered seek is running. The state handler ignores PLAYING and PAUSED, and the
     * check-before-split tracking pauses, until it clears.
     */
    var isSeekTo_bufferingOn = false;
    /**
     * Set by seekTo_buffering_paly_start so the next seekTo_buffering_play issues the seek once
     * before it starts polling.
     */
    var seekTo_isFirst = false
    /**
     * Target of the current buffered seek, in milliseconds.
     */
    var seekTo_position = 0.0
    /**
     * Number of polls for the current target. It starts at 1 and is checked against 100.
     */
    var seekTo_count = 0

    // buffering 원활하지 않을 수 있다. seek 후 한번 더 체크한다.
    fun seekTo_buffering_paly_start(position: Double) {
        Log.d("seekTo_buffering_play", "---seekTo_buffering_paly_start---")
        // A new call replaces any target still pending, and the count goes back to 1.
        seekTo_isFirst = true
        seekTo_position = position
        seekTo_count = 1

        seekTo_buffering_play()
    }

    /**
     * The same Runnable instance is posted and removed everywhere, so removeCallbacks can cancel a
     * pending retry.
     */
    var seekTo_buffering_playRunnable = Runnable { seekTo_buffering_play() }
    /**
     * The first pass disables rewind, split and forward, seeks, starts the player and clears
     * isPlayButtonClicked. Each pass then checks the tracker and either calls play() or reposts
     * itself 50 ms later.
     */
    fun seekTo_buffering_play() {
        // Removing any queued copy first keeps only one retry pending.
        myHandler!!.removeCallbacks(seekTo_buffering_playRunnable)

        if (seekTo_isFirst) {

            setButtonEnabled(false, imgRewindButton)
            setButtonEnabled(false, imgSplitButton)
            setButtonEnabled(false, imgForwardButton)

            Log.d("seekTo_buffering_play", "-----------------------------------------")
            Log.d("seekTo_buffering_play", "seekTo_position: $seekTo_position")

            // Since seekTo truncates to whole seconds, a target of 12_750 seeks to 12_000.
            // Playback then has to run forward into the window below before play() is called.
            isSeekTo_bufferingOn = true
            seekTo(seekTo_position.toLong())

            if (!isPlaying()) {
                mYouTubePlayer!!.play()
            }

            seekTo_isFirst = false
            // Cleared so position callbacks stay idle until play() sets it again on success.
            isPlayButtonClicked = false
        }

        // The window is [target, target + 250). With target 12_750, a position of 12_900 succeeds,
        // while 12_600 or 13_000 leads to another poll.
        var curPosition = getCurPosition()

        Log.d("seekTo_buffering_play", "State = " + playerTracker!!.state.name)
        var gap = curPosition - seekTo_position


        // 여기서 0.25초 여유를 진진다.
        if (seekTo_position <= curPosition && curPosition < (seekTo_position + 250)) {
            Log.d("seekTo_buffering_play", "play start::curP - seekTo_position: $gap ::Count: ${seekTo_count}")
            isSeekTo_bufferingOn = false;
            setButtonEnabled(true, imgRewindButton)
            setButtonEnabled(true, imgSplitButton)
            setButtonEnabled(true, imgForwardButton)
            play()
        } else {
            Log.d("seekTo_buffering_play", "curP - seekTo_position: $gap ::Count: ${seekTo_count}")

            // After more than 100 polls of 50 ms, a playing video is accepted as it is. If the
            // video is not playing, the whole seek starts over with a fresh count.
            if (seekTo_count > 100) {
                // 5초가 지나는데도 안된다면..
                if (isPlaying()) {
                    isSeekTo_bufferingOn = false
                    setButtonEnabled(true, imgRewindButton)
                    setButtonEnabled(true, imgSplitButton)
                    setButtonEnabled(true, imgForwardButton)
                    play()
                } else {
                    seekTo_buffering_paly_start(seekTo_position)
                }
                return
            }

            // Each miss increments the count and polls again in 50 ms.
            seekTo_count++
            myHandler!!.postDelayed(seekTo_buffering_playRunnable, 50)
        }
    }

    /**
     * Stops the polling loop before seeking, so it does not act on the old position, then always
     * continues into playback.
     */
    override fun setJumpToPositionAndPlay(position: Double) {
        myHandler!!.removeCallbacks(updatePlayRunnable)

        seekTo_buffering_paly_start(position)
    }

    /**
     * Sets the new range, then sizes the seekbar's layout weight to the range length, e.g. 12_000
     * ms gives weight 12000, and leaves part play.
     */
    override fun setABMode(isABMode: Boolean, startPoint: Double, endPoint: Double) {
        this.isABMode = isABMode

        setStartEnd(startPoint, endPoint)

        val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.weight = barInterval.toFloat()
        seekbar.layoutParams = layoutParams

        setPartPlay(false)
    }

    /**
     * startPoint and endPoint are absolute milliseconds. barInterval is both the seekbar maximum
     * and the displayed duration, e.g. 30_000..90_000 gives 60_000.
     */
    fun setStartEnd(startPoint: Double, endPoint: Double) {
        this.startPoint = startPoint
        this.endPoint = endPoint
        barInterval = endPoint - startPoint
        durationTime = barInterval

        // A zero or negative range clears the labels and disables the seekbar and the playback
        // buttons, with the play icon reset.
        if (barInterval > 0) {

            seekbar.setMax(barInterval.toInt())
            seekbar.setEnabled(true)
            lblStartTimeField.text = "00:00"
            lblEndTimeField.text = displayTime(durationTime)

            imgForwardButton.isEnabled = true
            imgPlayButton.isEnabled = true
            imgRewindButton.isEnabled = true
        } else {
            lblStartTimeField.text = ""
            seekbar.progress = 0
            seekbar.isEnabled = false
            lblEndTimeField.text = ""

            setButtonEnabled(false, imgForwardButton)
            setButtonEnabled(false, btnStopButton)
            setButtonEnabled(false, imgPlayButton)
            imgPlayButton.setImageResource(Rdrawable.media_play)

            setButtonEnabled(false, imgRepeatButton)
            setButtonEnabled(false, imgRewindButton)
        }
    }

    /**
     * Positions outside startPoint..endPoint, both ends included, are ignored.
     */
    override fun jumpToPosition(position: Double, isJumpToEnd: Boolean) {
        if (startPoint <= position && position <= endPoint) {
            seekTo(position.toLong())

            // With isJumpToEnd it starts playing from the new position. Otherwise it only moves
            // the seekbar, relative to startPoint.
            if (isJumpToEnd) {
                play()
            } else {
                val position_barInterval = position - startPoint

                if (position_barInterval <= barInterval) {
                    seekbar.progress = position_barInterval.toInt()
                }
            }
        }
    }

    /**
     * Disables the controls, clears the labels and seekbar, and leaves part play.
     */
    override fun release() { //释放支援资源
        btnStopButton.isEnabled = false
        imgPlayButton.isEnabled = false
        lblStartTimeField.text = ""
        lblEndTimeField.text = ""
        seekbar.progress = 0
        seekbar.isEnabled = false
        // Clearing the flag makes play, pause and the seekbar callbacks do nothing, and lets
        // onVideoDuration run its one-time setup again.
        isMediaFileLoaded = false
        setPartPlay(false)
    }
}
