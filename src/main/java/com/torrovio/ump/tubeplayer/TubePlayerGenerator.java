package com.torrovio.ump.tubeplayer;

import android.app.Activity;
import android.content.Context;

import com.torrovio.ump.middleinterface.AbstractMediaPlayer;

/**
 * Class container of Tube Player
 */
public class TubePlayerGenerator {

    public TubePlayerGenerator( ) {

    }
    /**
     * Casts the context to Activity, so callers must pass an Activity; an application or service
     * context throws ClassCastException.
     */
    public AbstractMediaPlayer getNewMediaPlayer(Context context) {
        return new TubeMediaPlayer((Activity)context);
    }
}
