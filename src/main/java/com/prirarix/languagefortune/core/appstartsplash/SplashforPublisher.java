package com.prirarix.languagefortune.core.appstartsplash;

import android.os.Bundle;

import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;

public class SplashforPublisher extends CommonSplash {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // set before super.onCreate, which picks the Publisher splash layout from it
        StaticMembers.currentApp = CurrentApp.Publisher;
        super.onCreate(savedInstanceState);
        ProcessAndOpenMain(CurrentApp.Publisher);
    }

}
