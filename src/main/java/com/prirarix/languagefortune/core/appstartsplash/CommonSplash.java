/*
 * Shows a splash screen that records which app variant runs, creates its storage folders and,
 * after a short delay, opens the matching main screen. onCreate picks the layout, then a subclass
 * calls ProcessAndOpenMain with its variant. That method stores the variant in StaticMembers,
 * prepares folders and the target activity, and posts the start of that activity. The layout
 * choice reads StaticMembers.currentApp as it stands when super.onCreate runs, which is before a
 * subclass sets it.
 */
package com.prirarix.languagefortune.core.appstartsplash;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.prirarix.languagefortune.core.MainActivity;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.books.MainBooksActivity;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;

public class  CommonSplash  extends Activity {

    public LinearLayout linearLayout_intro_common;
    public Intent mainIntent;

    /**
     * When false, folders and mainIntent are still prepared, but no activity is started and the
     * splash stays open.
     */
    public boolean isSpashFlasg = true;

    public void ProcessAndOpenMain(CurrentApp currentApp) {
        StaticMembers.currentApp = currentApp;
        // A null variant shows a message whose confirm button closes the splash; nothing after
        // this runs.
        if (StaticMembers.currentApp == null) {

            final MakeDialog chkDialog = new MakeDialog(this);
            chkDialog.setPositiveButton(this.getString(R.string.m_confirm), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    chkDialog.setDismiss();
                }
            });
            chkDialog.ab.setMessage("**There is no App to start.**\nThis will be closed.");
            chkDialog.showDialog();
            return;
        }

        // The field is set only for the common intro layout, so it is null when the publisher
        // layout was shown.
        if (linearLayout_intro_common != null) {
            // Resource id 0 removes the intro background.
            linearLayout_intro_common.setBackgroundResource(0);
        }

        CheckFolder folders = new CheckFolder(CommonSplash.this);

        switch (StaticMembers.currentApp) {
            case Detail:
            case Interactive:
            case InterviewPractice:
            case ListeningAndSpeakingPractice:
            case UltraMagicPlayer:
            case UMPYotubePro:
            // Every variant not handled below, including Subtitle, takes this path into
            // MainActivity, using the YouTube folder set when StaticMembers.isWithYouTube is true.
            default:
                if (StaticMembers.isWithYouTube) {
                    folders.checkDirAndMakeForWithYouTube();
                } else {
                    folders.checkDirAndMake();
                }

                mainIntent = new Intent(CommonSplash.this, MainActivity.class);
                break;
            case Books: {
                folders.checkDirAndMakeForUMPBooks();
                mainIntent = new Intent(CommonSplash.this, MainBooksActivity.class);
                break;
            }
            case Publisher: {
                // Paths are built under the private app directory "ump.publisher". A subfolder is
                // created only when its parent's createDir call returns true, and the MyVoices
                // paths are assigned but not created here.
                CheckFolder.DefaultHome =
                        CheckFolder.Publisher = folders.mContext.getDir("ump.publisher", 0).getAbsolutePath();
                CheckFolder.PublisherCategoryList = CheckFolder.Publisher + "/" + "CategoryList";
                CheckFolder.MediaFiles = CheckFolder.Publisher + "/" + "MediaFiles";
                CheckFolder.Common =CheckFolder.Publisher + "/" + "Common";
                CheckFolder.MyDict = CheckFolder.Common + "/" + "MyDict";
                CheckFolder.MyVoices = CheckFolder.Publisher + "/" + "MyVoices";
                CheckFolder.RecordedFiles = CheckFolder.MyVoices + "/" + "RecordedFiles";

                if (CheckFolder.createDir(CheckFolder.Publisher)) {
                    CheckFolder.createDir(CheckFolder.PublisherCategoryList);
                    CheckFolder.createDir(CheckFolder.MediaFiles);
                    if (CheckFolder.createDir(CheckFolder.Common)) {
                        CheckFolder.createDir(CheckFolder.MyDict);
                    }
                }

                mainIntent = new Intent(CommonSplash.this, MainBooksActivity.class);
                break;
            }

        }

        if (isSpashFlasg == true) {
            // The Handler uses the current thread's looper, so the main activity starts about 1.5
            // seconds later on the UI thread, and the splash then finishes so back does not return
            // to it.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    startActivity(mainIntent);
                    CommonSplash.this.finish();
                }

            }, 1500); // 1.5 sec

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // linearLayout_intro_common is looked up only in the common layout.
        if(StaticMembers.currentApp == CurrentApp.Publisher) {
            setContentView(R.layout.activity_splash_publisher_temp);
        }  else {
            setContentView(R.layout.activity_splash_intro_common);
            linearLayout_intro_common = (LinearLayout) findViewById(R.id.linearLayout_intro_common);
        }
    }
}
