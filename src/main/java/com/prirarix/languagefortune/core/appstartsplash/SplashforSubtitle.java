/*
 * Splash entry for the Subtitle variant, which CommonSplash handles through its default branch
 * into MainActivity.
 */
package com.prirarix.languagefortune.core.appstartsplash;

import android.os.Bundle;

import com.prirarix.languagefortune.core.enumGroup.CurrentApp;

public class SplashforSubtitle extends CommonSplash {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProcessAndOpenMain(CurrentApp.Subtitle);
    }

}
