/*
 * Does nothing when clicked; sendMsg's confirm dialog uses it, so No keeps the current file
 * playing.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener{
    public NoOpClickListener(MediaPlayerScreenFragment mf){

    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
