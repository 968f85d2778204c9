/*
 * Sets process-wide shared state for the tube app and shows a short splash screen.
 * initSettingForTube fills static fields in StaticMembers and CheckFolder: the current app, the
 * tube flag, the player generator, and folder paths under app-private and external storage. Each
 * child folder is created only when createDir on its parent returns true. onCreate runs this setup
 * first and stops if VideoDuration.isCheckExpired is true. Otherwise it shows the layout, then
 * after one second opens MainTubeContainerActivity and finishes itself.
 */
package com.torrovio.ump.tube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tubeplayer.TubePlayerGenerator;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;

public class SplashforTube extends Activity {
    public static void initSettingForTube(Context context) {
        StaticMembers.currentApp = CurrentApp.UltraMagicPlayer;
        StaticMembers.isTube = true;
        StaticMembers.mediaPlayerGenerator = new TubePlayerGenerator();
    
        // getDir returns a private app directory and creates it if needed. DefaultHome, Tube and
        // Common all share this path, so MyDict sits directly inside it.
        String Tube = context.getDir("ump.tube", Context.MODE_PRIVATE).getAbsolutePath();
        CheckFolder.DefaultHome = Tube;
        CheckFolder.Tube = Tube;
        CheckFolder.Common = Tube;
        CheckFolder.MyDict = CheckFolder.Common + "/" + "MyDict";
        if(CheckFolder.createDir(CheckFolder.Tube)){
            CheckFolder.createDir(CheckFolder.MyDict);
        }
        CheckFolder.torrovio_home = Environment.getExternalStorageDirectory().getPath() + "/" + "com.torrovio.ump";
        CheckFolder.torrovio_home_tube = CheckFolder.torrovio_home + "/" + "tube";
        if(CheckFolder.createDir(CheckFolder.torrovio_home)){
            CheckFolder.createDir(CheckFolder.torrovio_home_tube);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// Setup runs before the expiry check, so the shared static state is set even when onCreate
    	// returns early.
    	initSettingForTube(SplashforTube.this);
        // If the check reports expired, the activity returns before any layout or navigation, so
        // it stays open and blank.
        if(VideoDuration.isCheckExpired(this)){
            return;
    	}
    	setContentView(R.layout.activity_splash_tube);
        
        /* New Handler to start the main activity
         * and close this Splash-Screen after a short delay.*/
        new Handler().postDelayed(new Runnable(){
            public void run() {
                /* Create an Intent that will start the main activity. */
                Intent mainIntent = new Intent(SplashforTube.this,MainTubeContainerActivity.class);
                SplashforTube.this.startActivity(mainIntent);
                // Finishing the splash keeps it off the back stack, so pressing back from the main
                // screen does not return here.
                SplashforTube.this.finish();
            }
        }, 1000);
    }
}
