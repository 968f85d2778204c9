/*
 * Hosts a MediaPlayerScreenTubeFragment wired to a new TubeMediaPlayer and saves the playback
 * position when the user leaves. onCreate and onNewIntent each build a fresh fragment and player
 * and replace whatever is in fragment_container. Only onCreate hands the fragment a Transaction.
 * Leaving by back or by the up button calls videoPlaybackStopped. That method pauses playback and
 * writes the position to PlaybackStatusDb unless disabled in preferences. When the StaticMembers
 * flags ask for it, it clears them and notifies the shared updatePlayPositionInterface.
 */
package com.torrovio.ump.tube;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.api.services.youtube.model.Video;
import com.torrovio.ump.tube.skytube.app.TubeApp;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeVideo;
import com.torrovio.ump.tube.skytube.businessobjects.db.PlaybackStatusDb;
import com.torrovio.ump.tubeplayer.TubeMediaPlayer;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.commonLib.Transaction;

public class TubePlayerActivity extends AppCompatActivity {
    public Context context;
    public ConstraintLayout rootConstraint;
    public TubeMediaPlayer tubeMediaPlayer;
    public YouTubeVideo youTubeVideo;
    public int curPosition;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tube_player);
        context = this;
        boolean isVideoFromShareLink = getIntent().getBooleanExtra("isVideoFromShareLink", false);
        
        rootConstraint = findViewById(R.id.rootConstraint);
        // The Transaction wraps the root layout and is passed to the fragment below.
        Transaction transaction = new Transaction(rootConstraint);
    
        // Set up ActionBar
        VideoDuration.setActionBar(this, false, getString(R.string.app_name));
    
        MediaPlayerScreenTubeFragment mediaPlayerScreenTubeFragment = new MediaPlayerScreenTubeFragment();
        // setRetainInstance keeps the fragment instance across configuration changes such as
        // rotation.
        mediaPlayerScreenTubeFragment.setRetainInstance(true);
        // The same player is kept in tubeMediaPlayer so videoPlaybackStopped can later read its
        // position and video id.
        mediaPlayerScreenTubeFragment.mpc = tubeMediaPlayer = new TubeMediaPlayer(this);
        mediaPlayerScreenTubeFragment.tran = transaction;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mediaPlayerScreenTubeFragment).commit();
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the intent that first started the
        // activity.
        setIntent(intent);
        boolean isVideoFromShareLink = getIntent().getBooleanExtra("isVideoFromShareLink", false);
        
        MediaPlayerScreenTubeFragment mediaPlayerScreenTubeFragment = new MediaPlayerScreenTubeFragment();
        mediaPlayerScreenTubeFragment.setRetainInstance(true);
        // The field now points at the newest player. A later stop therefore saves only this
        // player's position.
        mediaPlayerScreenTubeFragment.mpc = tubeMediaPlayer = new TubeMediaPlayer(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mediaPlayerScreenTubeFragment).commit();
    }
    
    @Override
    public void onBackPressed() {
        // Saving runs before super.onBackPressed so the player is read before the activity
        // finishes.
        videoPlaybackStopped();
        super.onBackPressed();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            videoPlaybackStopped();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    public void videoPlaybackStopped() {
        if(tubeMediaPlayer != null){
            // The position is narrowed to int before it is stored and passed on.
            curPosition = (int)tubeMediaPlayer.getCurPosition();
            tubeMediaPlayer.pause(null);
    
            // A Video carrying only the id is enough to key the position record in
            // PlaybackStatusDb.
            Video v = new Video();
            v.setId(tubeMediaPlayer.videoId);
            youTubeVideo = new YouTubeVideo(v);
    
            // Unless the user has disabled storing the playback status, store it into mDb
            if(!TubeApp.getPreferenceManager().getBoolean(TubeApp.getStr(R.string.pref_key_disable_playback_status), false)){
                // Store the video-position into mDb
                PlaybackStatusDb.getPlaybackStatusDb().setVideoPosition(youTubeVideo, curPosition);
            }
            // The flags are cleared before the callback, so a second stop without a new flag does
            // not notify again. The listener receives the position as a double.
            if(StaticMembers.isNewYouTubeVideoAdded || StaticMembers.isNeedUpdate){
                StaticMembers.isNewYouTubeVideoAdded = false;
                StaticMembers.isNeedUpdate = false;
                String videoIdStr = tubeMediaPlayer.videoId;
                if(StaticMembers.updatePlayPositionInterface != null){
                    StaticMembers.updatePlayPositionInterface.updatePlayPosition(videoIdStr, (double)curPosition);
                }
            }
        }
    }
}
