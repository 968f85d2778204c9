/*
 * Robolectric tests that start the app through its splash activities and drive MainActivity end to
 * end, using the PlayerTestSupport helpers mediaFile, startFrom, launch, startMulti,
 * setMediaSettings, setMultiApp and waitFor. Each test prepares files or settings, starts the app,
 * acts through clicks or fragment calls, and then polls with waitFor until asynchronous loading
 * settles. It then asserts on StaticMembers, the player fragment, the history XML or the
 * activities that were started.
 */
package com.prirarix.languagefortune.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.prirarix.languagefortune.core.appstartsplash.SplashforMultiMagicPlayer;
import com.prirarix.languagefortune.core.appstartsplash.SplashforPublisher;
import com.prirarix.languagefortune.core.category.XmlOneCategoryManager;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.appstartsplash.SplashforSubtitle;
import com.prirarix.languagefortune.core.commonLib.SettingActivity;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.fileHistory.FileHistoryActivity;
import com.prirarix.languagefortune.core.fileHistory.XmlFileHistory;
import com.prirarix.languagefortune.core.fragmentGroup.MediaPlayerScreenFragment;
import com.torrovio.ump.tubeplayer.LocalMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import org.w3c.dom.NodeList;

/**
 * Runs the Android framework on the JVM; shadowOf exposes the intents each activity started and
 * lets the test deliver results.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends PlayerTestSupport {

    @Test
    public void subtitleAppOpensAChosenFileAndPlaysItWithItsSrt() throws Exception {
        // Subtitle auto-load is on, so opening the media also loads the SRT given to mediaFile.
        setMediaSettings("{\"isAutoLoadSubtitle\":true}");
        // The second argument is the duration in ms, checked later against curMediaFileDuration.
        File media = mediaFile("talk.mp4", 20000, SRT);
        MainActivity main = startFrom(SplashforSubtitle.class);
        MediaPlayerScreenFragment mf = main.getPlayerScreen();
        assertTrue(mf.mpc instanceof LocalMediaPlayer);

        main.findViewById(R.id.menu_file_browser).performClick();
        // The file browser asks for a document through ACTION_OPEN_DOCUMENT. The test answers with
        // a file URI, as if the user had picked it.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, chooser.getAction());
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(media)));

        // the three captions and the gaps around them become seven buttons
        waitFor(() -> mf.llBtns.getChildCount() == 7 && mf.mpc.isPlaying());
        // The path, the duration and the single history entry are what the player tab's branch of
        // loadMedia records.
        assertEquals(media.getAbsolutePath(), StaticMembers.curFileFullPathOnPlayerTab);
        assertEquals(20000, mf.curMediaFileDuration);
        NodeList entries = new XmlFileHistory().filterDocFileHistory();
        assertEquals(1, entries.getLength());
    }

    @Test
    public void historyReopensAnEarlierFile() throws Exception {
        File first = mediaFile("first.mp3", 8000, null);
        File second = mediaFile("second.mp3", 9000, null);
        MainActivity main = startFrom(SplashforSubtitle.class);
        MediaPlayerScreenFragment mf = main.getPlayerScreen();
        // Both files are loaded through the fragment in turn. The wait keys on the second file's
        // 9000 ms duration, so both loads are done before the history opens.
        mf.sendMsg(first.getAbsolutePath(), true);
        mf.sendMsg(second.getAbsolutePath(), true);
        waitFor(() -> mf.mpc.isMediaFileLoaded && mf.curMediaFileDuration == 9000);

        main.findViewById(R.id.menu_file_history).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The history screen is started for a result with request code 3.
        assertEquals(3, request.requestCode);
        FileHistoryActivity history = Robolectric.buildActivity(FileHistoryActivity.class, request.intent).setup().get();
        waitFor(() -> history.isFileListLoaded);
        // Each loaded file was added to the history, so the list has two rows.
        assertEquals(2, history.mListView.getCount());
        // newest first: the earlier file is the second row; a finger's tap reaches the list while its check box takes no focus
        assertFalse(history.mListView.getChildAt(1).hasExplicitFocusable());
        shadowOf(history.mListView).performItemClick(1);
        // The history screen's result is handed back to MainActivity, as if it had finished.
        shadowOf(main).receiveResult(request.intent, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());

        // The earlier file's 8000 ms duration shows that it was reloaded.
        waitFor(() -> mf.curMediaFileDuration == 8000);
        assertEquals(first.getAbsolutePath(), mf.curMediaFileFullPath);
    }

    @Test
    public void ultraMagicPlayerResumesTheLastFile() throws Exception {
        // Media auto-load is on in multi-app mode. The file enters the history before MainActivity
        // is built, so it is the last file for the app to resume.
        setMediaSettings("{\"isAutoLoadMediaFile\":true}");
        setMultiApp("1");
        // launch gives the Intent that MainActivity is then built from.
        Intent mainIntent = launch(SplashforMultiMagicPlayer.class);
        File media = mediaFile("lesson.m4a", 12000, null);
        new XmlFileHistory().addFileToFileHistoryXML(media.getAbsolutePath());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        MediaPlayerScreenFragment mf = main.getPlayerScreen();
        waitFor(() -> mf.mpc.isMediaFileLoaded);
        assertEquals(media.getAbsolutePath(), mf.curMediaFileFullPath);
    }

    @Test
    public void drawerOpensSettingsAndAbout() {
        MainActivity main = startFrom(SplashforSubtitle.class);
        // Each drawer entry starts an activity, and getNextStartedActivity shows which one.
        main.findViewById(R.id.menu_settings).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.menu_documents).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(MagicPlayerInfo.class.getName(), about.getComponent().getClassName());
        assertEquals("Version : 1.0", Robolectric.buildActivity(MagicPlayerInfo.class, about).setup().get().lblVersion.getText().toString());
        shadowOf(main).clickMenuItem(R.string.open_source_license);
        assertEquals(OpenSourceLicenseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interviewAppOpensItsTabsOnAFirstItem() throws Exception {
        // Waits until the category manager exists and has loaded its one file.
        MainActivity main = startMulti("4");
        PageSlidingTabStripFragment pstsf = main.pstsf;
        waitFor(() -> pstsf.categoryManager != null && pstsf.categoryManager.totalFileCount == 1);
        // Expects four tabs, with the pager on the second page.
        assertEquals(4, pstsf.adapter.getCount());
        assertEquals(1, pstsf.pager.getCurrentItem());
        assertEquals("untitle", pstsf.categoryManager.curCategoryName);
        assertEquals(pstsf.parserInterviewXml, StaticMembers.parserInterviewXml);
    }

    @Test
    public void publisherEditsACategoryInTheDetailTabsAndReturns() throws Exception {
        // The publisher splash runs only for its setup; the category file is then made directly.
        launch(SplashforPublisher.class);
        XmlOneCategoryManager manager = new XmlOneCategoryManager();
        StaticMembers.xmlOneCategoryManager = manager;
        String category = manager.makeOneCategoryFile("Lesson 1");
        manager.loadCategoryList();
        // what the Publisher's editor button sets and sends
        StaticMembers.currentApp_origin = CurrentApp.Publisher;
        StaticMembers.currentApp_target = CurrentApp.Detail;
        Intent editor = new Intent().putExtra("isFromPublisher", true).putExtra("curCategoryFileName", category);
        // Built through a controller so that the test can destroy the activity later.
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, editor).setup();
        PageSlidingTabStripFragment pstsf = controller.get().pstsf;
        waitFor(() -> manager.totalFileCount == 1);
        assertEquals(2, pstsf.adapter.getCount());
        assertEquals("Lesson 1", manager.curCategoryName);
        assertTrue(StaticMembers.filesDir.startsWith(CheckFolder.Publisher));

        // Finishing and destroying the editor must switch currentApp back to Publisher.
        controller.get().finish();
        controller.destroy();
        assertEquals(CurrentApp.Publisher, StaticMembers.currentApp);
    }
}
