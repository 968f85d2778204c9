/*
 * Runs the first screen of the app. On creation it checks external storage, builds the app's
 * folder tree under the storage root, and hides the opinion radio group when the root of that tree
 * could not be made. Pressing the submit button calls onClickEvent, which moves on to MainActivity
 * only when the rb2 choice is checked and then finishes this activity so it is left behind.
 */
package com.prirarix.languagefortune.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class SplashActivity extends Activity {

    public TextView lblTitle;
    public RadioGroup rgOpinion;
    public TextView lblMsg;
    public Button btnSubmit;

    /**
     * Returns true when dirPath is a directory afterwards. A missing path is created along with
     * its parents, and an existing path succeeds only if it is already a directory, because mkdirs
     * returns false for a path that exists.
     */
    public static boolean createDir(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return file.isDirectory() || file.mkdirs();
    }

    public void onClickEvent(View paramView) {
        // Any selection other than rb2, including no selection (-1), leaves the screen unchanged.
        int i = this.rgOpinion.getCheckedRadioButtonId();
        if (i == R.id.rb2) {
            SplashActivity.this.lblTitle.setVisibility(View.INVISIBLE);
            SplashActivity.this.rgOpinion.setVisibility(View.GONE);
            SplashActivity.this.btnSubmit.setVisibility(View.GONE);
            SplashActivity.this.lblMsg.setVisibility(View.VISIBLE);
            SplashActivity.this.lblMsg.setText("Loading Files...");
            // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new
            // one, and finish() removes this screen from the back stack.
            final Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            SplashActivity.this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.lblTitle = findViewById(R.id.lblTitle);
        this.rgOpinion = findViewById(R.id.rgOpinion);

        this.lblMsg = findViewById(R.id.lblMsg1);
        this.btnSubmit=findViewById(R.id.btnSubmit);
        this.btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Exceptions thrown while handling the click are printed and swallowed, so a
                // failing click does not crash the activity.
                try {
                    SplashActivity.this.onClickEvent(view);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        //make directories
        final String externalStorageState = Environment.getExternalStorageState();
        // Read-only media counts as present but not as usable, so a read-only card still shows the
        // toast and no folders are created.
        final boolean isSdPresent = Environment.MEDIA_MOUNTED.equals( externalStorageState )
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals( externalStorageState );
        final boolean isSdSupportMultimedia = Environment.MEDIA_MOUNTED.equals( externalStorageState );

        if (!isSdPresent||!isSdSupportMultimedia) {
            Toast.makeText(this, "SD card not present", Toast.LENGTH_LONG).show();
        }
        boolean dirsCreated=false;
        if (isSdPresent&&isSdSupportMultimedia) {
            String divider = "/";
            String str = Environment.getExternalStorageDirectory().getPath() + divider + "LanguageFortune";
            String str2 = str + divider + "Interviews";
            String str3 = str + divider + "MediaFiles";
            String str4 = str + divider + "Common";
            String str5 = str + divider + "MyVoices";
            String str6 = str5 + divider + "RecordedFiles";
            // dirsCreated depends only on the root folder. The results for Interviews, MediaFiles
            // and Common are not checked, and RecordedFiles is made only when MyVoices succeeds.
            if (createDir(str)) {
                dirsCreated=true;
                createDir(str2);
                createDir(str3);
                createDir(str4);
                if (createDir(str5)) {
                    createDir(str6);
                }
            }
        }
        if (dirsCreated) {
            Environment.getExternalStorageDirectory().getPath();
        } else {
            // Hide the opinion choices when the folders could not be created
            rgOpinion.setVisibility(View.GONE);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_splash, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
