package com.prirarix.languagefortune.core.fragmentGroup;

import android.content.DialogInterface;

/**
 * Dialog button listener that opens another file from a question or answer and plays its part
 * from the start to the end point.
 */
class SendFileClickListener implements DialogInterface.OnClickListener{
    private final MediaPlayerScreenFragment mediaFragment;
    private final String fileFullPath;
    private final double startPoint;
    private final double endPoint;
    public SendFileClickListener(MediaPlayerScreenFragment mediaFragment, String fileFullPath, double startPoint, double endPoint){
        this.mediaFragment = mediaFragment;
        this.fileFullPath = fileFullPath;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {

                // The outgoing file is saved first, and the flag is set before sendMsg, which is
                // called with isClicked false so the question or answer mode stays on.
                mediaFragment.saveButtonsOnAutoSave();

                mediaFragment.isFromQuestionOrAnswer = true;

                mediaFragment.sendMsg(fileFullPath, false, startPoint, endPoint);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
