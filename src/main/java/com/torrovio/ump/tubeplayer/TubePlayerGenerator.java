package com.torrovio.ump.tubeplayer;

import android.app.Activity;
import android.content.Context;

import com.torrovio.ump.middleinterface.AbstractMediaPlayer;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

/**
 * Class container of Tube Player
 */
public class TubePlayerGenerator {

    public TubePlayerGenerator( ) {

    }
    /**
     * Casts the context to Activity, so callers must pass an Activity; an application or service
     * context throws ClassCastException. YouTube videos get the YouTube player, local files the
     * MediaPlayer one.
     */
    public AbstractMediaPlayer getNewMediaPlayer(Context context) {
        if (StaticMembers.isTube || StaticMembers.isWithYouTube)
            return new TubeMediaPlayer((Activity)context);
        return new LocalMediaPlayer((Activity)context);
    }
}
