/*
 * Starts every app of the build from its splash screen, then opens each manifest activity that
 * belongs to it with the extras and static state its opener would supply. Activities are sorted to
 * an app by name. Before each app, launch clears the shared StaticMembers and follows the splash
 * to the main screen it starts. Failures are gathered as text instead of ending the test, so one
 * run lists every activity that fails, and the final assert compares that list with an empty one.
 */
package com.torrovio.ump.tube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.prirarix.languagefortune.core.appstartsplash.SplashforBooks;
import com.prirarix.languagefortune.core.appstartsplash.SplashforMultiMagicPlayer;
import com.prirarix.languagefortune.core.appstartsplash.SplashforPublisher;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.remote.item.ContentItem2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Every activity of the manifest opens with a layout: each app is started from its launcher, then
 * each of its screens is opened with the extras and the state its opener hands over.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component name; setup takes the activity through
        // creation to a resumed, visible state.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    // one app per process: its launcher, then the main screen the launcher opens
    private void launch(Class<? extends Activity> launcher) throws Exception {
        // The static state is cleared so the values of the app launched before do not carry over
        // into this one.
        StaticMembers.isTube = false;
        StaticMembers.isLogin = false;
        StaticMembers.currentApp = null;
        StaticMembers.currentApp_target = null;
        StaticMembers.mediaPlayerGenerator = null;
        Activity splash = Robolectric.buildActivity(launcher).setup().get();
        // Two seconds of looper time let the splash screen's delayed start run; if it started
        // nothing, main is null and is skipped.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent main = shadowOf(splash).getNextStartedActivity();
        if (main != null) open(main);
        ShadowLooper.idleMainLooper();
    }

    // the extras and the handed-over state each screen reads
    private Intent intentFor(String name) throws Exception {
        Intent intent = new Intent().setClassName(app, name);
        // The simple class name, taken after the last dot, selects the case below.
        String screen = name.substring(name.lastIndexOf('.') + 1);
        switch (screen) {
            case "TubePlayerActivity":
                File dir = new File(app.getFilesDir(), "video");
                dir.mkdirs();
                try (FileWriter w = new FileWriter(new File(dir, "videoInfo.json"))) {
                    w.write("{\"videoId\":\"video\",\"videoTitle\":\"Title\"}");
                }
                // videoInfo.json is written under files/video with the id "video"; the mp4 path is
                // only named, not created.
                return intent.putExtra("videoId", "video").putExtra("MediaFilefullPathFromYoutube", new File(dir, "video.mp4").getPath());
            case "MemoListActivity":
                return intent.putExtra("Position", 0);
            case "NewMemberEmailActivity":
                return intent.putExtra("isNewMember", true);
            case "PurchaseContentActivity":
            case "AdditionalPurchaseActivity":
            case "UpdateContentActivity":
            case "UploadMediaFileActivity":
                // The store screens read the sign-in flag and a current ContentItem2, so both are
                // set before they open.
                StaticMembers.isLogin = true;
                ContentItem2 item = new ContentItem2();
                item.provider_id = 1;
                item.content_id = 1;
                item.title = "Content";
                StaticMembers.contentItem = item;
                // After the break, UpdateContentActivity still reaches the category check below
                // and gets both kinds of extras.
                break;
        }
        // a content of the store, made as the content list's "add" makes it
        if (screen.matches("BooksPlayerActivity|CategoryListActivity|NewUploadContentActivity|UpdateContentActivity")) {
            // makeOneCategoryFile returns the file name, which is passed on next to the category
            // name.
            String file = StaticMembers.xmlOneCategoryManager.makeOneCategoryFile("Content");
            intent.putExtra("curCategoryName", "Content").putExtra("curCategoryFileName", file);
        }
        return intent;
    }

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        Map<Class<? extends Activity>, List<String>> apps = new LinkedHashMap<>();
        apps.put(SplashforTube.class, new ArrayList<>());
        apps.put(SplashforMultiMagicPlayer.class, new ArrayList<>());
        apps.put(SplashforBooks.class, new ArrayList<>());
        apps.put(SplashforPublisher.class, new ArrayList<>());
        // The activity list is read from the package's manifest.
        ActivityInfo[] activities = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            String n = info.name;
            // The order matters: com.torrovio names go to Tube, then .books.provider. names to
            // Publisher before the wider .books. test, and names outside com.prirarix go with
            // Books; every other name goes to the Multi Magic Player.
            apps.get(n.startsWith("com.torrovio.") ? SplashforTube.class : n.contains(".books.provider.") ? SplashforPublisher.class
                    : n.contains(".books.") || !n.startsWith("com.prirarix.") ? SplashforBooks.class : SplashforMultiMagicPlayer.class).add(n);
        }

        List<String> failed = new ArrayList<>();
        for (Map.Entry<Class<? extends Activity>, List<String>> entry : apps.entrySet()) {
            launch(entry.getKey());
            for (String name : entry.getValue()) {
                try {
                    Activity activity = open(intentFor(name));
                    ShadowLooper.idleMainLooper();
                    // the sign-in and billing stand-ins answer at once and close
                    if (!name.startsWith("com.torrovio.") && !name.startsWith("com.prirarix.")) continue;
                    ViewGroup content = activity.findViewById(android.R.id.content);
                    assertTrue(name + " shows no layout", content != null && content.getChildCount() > 0);
                } catch (Throwable e) {
                    // Throwable also catches assertion errors, so a screen with no layout is
                    // recorded like a crash.
                    failed.add(name + ": " + e);
                    e.printStackTrace();
                }
            }
        }
        assertEquals(new ArrayList<String>(), failed);
        // Keeps the test from passing when the manifest read returns only a few activities.
        assertTrue(activities.length >= 30);
    }
}
