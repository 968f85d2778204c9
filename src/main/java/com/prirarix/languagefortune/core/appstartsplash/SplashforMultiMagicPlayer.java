/*
 * Starts the multi-app build. It sets the multi-player flag, reads the chosen variant code from
 * the "MultiApp" preferences, maps it to a CurrentApp and hands that to ProcessAndOpenMain.
 */
package com.prirarix.languagefortune.core.appstartsplash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;

import org.json.JSONException;

public class SplashforMultiMagicPlayer extends CommonSplash {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticMembers.isMultiMagicPlayer = true;

        SharedPreferences prefs2 = getSharedPreferences("MultiApp", Context.MODE_PRIVATE);

        try {
            String strValue = VideoDuration.loadStrValue(prefs2, "MultiApp");
            // Codes map as "1" to UltraMagicPlayer, "2" to Detail, "3" to
            // ListeningAndSpeakingPractice, and "4" or a missing or empty value to
            // InterviewPractice. Any other code leaves currentApp as it was, which if null ends in
            // the closing message of ProcessAndOpenMain.
            if(strValue == null || strValue.equals("")) {
                StaticMembers.currentApp = CurrentApp.InterviewPractice;
            } else if (strValue.equals("1")){
                StaticMembers.currentApp = CurrentApp.UltraMagicPlayer;
            } else if (strValue.equals("2")) {
                StaticMembers.currentApp = CurrentApp.Detail;
            } else if (strValue.equals("3")) {
                StaticMembers.currentApp = CurrentApp.ListeningAndSpeakingPractice;
            } else if (strValue.equals("4")) {
                StaticMembers.currentApp = CurrentApp.InterviewPractice;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ProcessAndOpenMain(StaticMembers.currentApp);

    }

}
