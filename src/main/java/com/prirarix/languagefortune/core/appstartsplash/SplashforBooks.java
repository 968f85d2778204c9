package com.prirarix.languagefortune.core.appstartsplash;

import android.os.Bundle;

import com.prirarix.languagefortune.core.enumGroup.CurrentApp;

public class SplashforBooks extends CommonSplash {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Books folders, then MainBooksActivity
        ProcessAndOpenMain(CurrentApp.Books);
    }

}
