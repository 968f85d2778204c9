/*
 * Reads the licence.htm asset and passes it straight to the WebView's loadData as HTML, with no
 * emptiness check or trimming.
 */
package com.prirarix.languagefortune.core;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;

public class OpenSourceLicenseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_source_license);
        WebView webView = findViewById(R.id.webview);
        String licence = VideoDuration.readAsset(this, "licence.htm", "");
        webView.loadData(licence, "text/html",  "UTF8");
    }
}
