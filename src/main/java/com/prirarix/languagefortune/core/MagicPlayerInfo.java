package com.prirarix.languagefortune.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

public class MagicPlayerInfo extends AppCompatActivity {
    public TextView lblAppName;
    public TextView lblVersion;
    public TextView lblCopyRight;
    public TextView lblContact;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_player_info);
        VideoDuration.setActionBar(this, false, null);
        String strAppName = getString(R.string.app_name);

        lblAppName = findViewById(R.id.lblAppName);

        lblAppName.setText(strAppName);
        lblVersion = findViewById(R.id.lblVersion);
        lblCopyRight = findViewById(R.id.lblCopyRight);
        lblContact = findViewById(R.id.lblContact);

        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            lblVersion.setText(getString(R.string.app_version)+" : "+version);

            lblContact.setText(getString(R.string.ump_contact)+" : contact@support.example");
            String ump_cp = getString(R.string.copy_right);
            lblCopyRight.setText(ump_cp);

        } catch (PackageManager.NameNotFoundException e) {

        }
        WebView webView = findViewById(R.id.webview);
        // StaticMembers.isTube picks which asset to show: licence_tube.htm when it is set,
        // licence.htm otherwise.
        String licence_nm=StaticMembers.isTube?"licence_tube.htm":"licence.htm";
        String licence = VideoDuration.readAsset(this, licence_nm, "");
        // When the asset read gives null or empty text, nothing is loaded and the WebView stays
        // blank; otherwise the text is trimmed and loaded with an empty base URL.
        if (!VideoDuration.isNullOrEmpty(licence)) {
            webView.loadDataWithBaseURL("", licence.trim(), "text/html",  "UTF8", "");
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
