/*
 * Turns horizontal drags over the player area into seeking, and shows the new time and the signed
 * jump in an overlay while the finger moves. Every event that gets past the early checks is first
 * fed to a gesture detector kept on the owning fragment, then handled by action. Touch-down stores
 * the start coordinates and the playback position in the fragment. Each move seeks relative to
 * that stored position. Lift-up ends tracking and clears the overlay. Moves therefore depend on a
 * prior touch-down, and a stored X or Y of -1 makes the drag distance zero.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import com.torrovio.ump.middleinterface.enumGroup.PlayerStatus;
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.middleinterface.AbstractMediaPlayer;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;

public class PlayerAreaTouchListener implements View.OnTouchListener {

    public final CommonMediaPlayerBaseFragment owner;
    /**
     * Filled from the default display on the first handled touch; its xdpi turns pixel distances
     * into centimetres, and the ismScreen flag keeps the display from being queried again.
     */
    public DisplayMetrics mScreen;
    public boolean ismScreen;

    public PlayerAreaTouchListener(CommonMediaPlayerBaseFragment commonMediaPlayerBaseFragment) {
        this.owner = commonMediaPlayerBaseFragment;
        mScreen = new DisplayMetrics();
        this.ismScreen = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the side menu is open, every touch is consumed and ignored, so the player
        // underneath neither seeks nor sees gestures.
        if (this.owner.isLeftMenuOpen) {
            return true;
        }

        // Drag seeking applies only in these two app modes; in any other mode the touch is
        // consumed without effect.
        if (!(StaticMembers.currentApp == CurrentApp.UltraMagicPlayer
                || StaticMembers.currentApp == CurrentApp.Books)) {
            return true;
        }

        if (!this.ismScreen) {
            this.ismScreen = true;
            this.owner.getActivity().getWindowManager().getDefaultDisplay().getMetrics(this.mScreen);
        }

        // Returning false leaves the event unconsumed, so in sync or split mode it can reach other
        // handlers instead of seeking.
        if (this.owner.isSyncStatus || this.owner.isButtonSplitStatus) {
            return false;
        }

        int action;
        float deltaX;
        float deltaY;

        // The detector is created lazily and stored on the fragment, and it receives every event
        // that reaches this point, so taps and double taps keep working alongside drags.
        if (this.owner.mDetector == null) {
            this.owner.mDetector = new GestureDetectorCompat(this.owner.getActivity(), this.owner.mGestureListener);
            this.owner.mDetector.setOnDoubleTapListener(this.owner.mGestureListener);
        }
        this.owner.mDetector.onTouchEvent(event);

        if (this.owner.mTouchX != -1.0f && this.owner.mTouchY != -1.0f) {
            deltaX = event.getRawX() - this.owner.mTouchX;
        } else {
            deltaX = 0.0f;
        }
        if (deltaX != 0.0f) {
            deltaY = event.getRawY() - this.owner.mTouchY;
        } else {
            deltaY = 0.0f;
        }
        float deltaXTemp = Math.abs(deltaY / deltaX);
        // Raw pixels divided by dots per inch give inches, and multiplying by 2.54 gives
        // centimetres; a 100 px drag at xdpi 400 is 0.25 in, or 0.635 cm.
        deltaXTemp = ((deltaX / mScreen.xdpi) * 2.54f);//px to cm
        deltaX = deltaXTemp;
        float ratio = Math.max(1.0f, 2.0f * ((Math.abs(this.owner.mInitTouchY - event.getRawY()) / mScreen.xdpi) + 0.5f));


        action = event.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    // Moves less than 0.2 cm from the touch-down point are not consumed; at xdpi
                    // 400 that is under about 31 px.
                    if (Math.abs(deltaX) < 0.2) {
                        return false;
                    }
                    float x = event.getX();
                    float y = event.getY();
                    // The seek amount uses view-local coordinates, while the threshold uses raw
                    // screen ones; the int cast truncates, so a move of under one pixel gives zero
                    // and does not seek.
                    int deltaXInt = (int) (x - this.owner.mLastMotionX); // 델타를 구한다.
                    int deltaYInt = (int) (y - this.owner.mLastMotionY);

                    if (Math.abs(deltaXInt) > 0) { // 터치 민감도
                        // seek relative to the position at touch-down by the horizontal drag distance
                        AbstractMediaPlayer player = this.owner.mpc;
                        // The offset is added to the position saved at touch-down, not to the
                        // current one, so dragging back returns to where the drag began; 50 px at
                        // timePerWidth 20 adds 1000.
                        double deltaPosition = (double) deltaXInt * player.timePerWidth;
                        double newPosition = this.owner.mLastMotionPosition + deltaPosition;
                        // A target outside the start and end points is ignored, and the player
                        // stays where it was.
                        if (player.startPoint <= newPosition && newPosition <= player.endPoint) {
                            player.curPosition = newPosition;
                            if (player.isMediaFileLoaded) {
                                player.seekTo((long) newPosition);
                                if (player.isPartPlay) {
                                    double curPosition = player.curPosition;
                                    // Seeking out of the active part range ends part play, and the
                                    // handler is then told to reset and resume.
                                    if (curPosition < player.partStartPoint || player.partEndPoint < curPosition) {
                                        player.isPartPlay = false;
                                        HandlerInterface handlerInterface = player.handlerInterface;
                                        if (handlerInterface != null) {
                                            handlerInterface.onPlayerStatusChanged(PlayerStatus.RESET);
                                            player.handlerInterface.onPlayerStatusChanged(PlayerStatus.RESUME);
                                        }
                                    }
                                }
                                HandlerInterface handlerInterface = player.handlerInterface;
                                if (handlerInterface != null) {
                                    handlerInterface.onReceiveCurrentPosition(player.curPosition);
                                }
                            }
                            double elapsedTime = player.curPosition - player.startPoint;
                            player.elapsedTime = elapsedTime;
                            if (elapsedTime <= player.barInterval) {
                                String timeText = player.displayTime(elapsedTime);
                                player.lblStartTimeField.setText(timeText);
                                player.seekbar.setProgress((int) player.elapsedTime);
                                String sign;
                                // The sign is split off so the formatter always gets a
                                // non-negative amount, and the text reads as (+amount) or
                                // (-amount).
                                if (deltaPosition < 0.0) {
                                    deltaPosition = -deltaPosition;
                                    sign = "-";
                                } else {
                                    sign = "+";
                                }
                                String amountText = "(" + sign + VideoDuration.displayTime2(deltaPosition) + ")";
                                player.lblDisplayText.setText(timeText);
                                player.lblDisplayAmount.setText(amountText);
                            }
                        }
                    }

                }
            } else {
                // On lift-up (action 1), seek tracking ends and the overlay is hidden and emptied;
                // any action other than down, move or up does nothing but is still consumed.
                this.owner.mpc.onStopTrackingTouch(null);
                this.owner.mpc.linearDisplayText.setVisibility(View.INVISIBLE);
                this.owner.mpc.lblDisplayText.setText("");
                this.owner.mpc.lblDisplayAmount.setText("");

            }
        } else {
            // On touch-down (action 0), the raw start point used for the threshold, the initial Y,
            // the view-local point used for the seek amount, and the position that later moves
            // offset from are all recorded.
            this.owner.mTouchY = (this.owner.mInitTouchY = event.getRawY());
            this.owner.mTouchX = event.getRawX();

            this.owner.mpc.onStartTrackingTouch(null);
            this.owner.mLastMotionX = event.getX();
            this.owner.mLastMotionY = event.getY();
            this.owner.mLastMotionPosition = this.owner.mpc.getCurPosition();
            this.owner.mpc.linearDisplayText.setVisibility(View.VISIBLE);
            this.owner.mpc.linearDisplayText.bringToFront();
        }
        return true;
    }
}
