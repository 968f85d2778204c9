package com.torrovio.ump.tube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Every activity of the manifest opens: it is created, started and resumed with the extras its
 * code reads, and shows a layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The extras each screen reads from its intent (screens not listed read none). */
    private Bundle extrasFor(String name) throws Exception {
        Bundle b = new Bundle();
        if (name.endsWith(".TubePlayerActivity")) {
            File dir = new File(app.getFilesDir(), "stand-in-video");
            dir.mkdirs();
            try (FileWriter w = new FileWriter(new File(dir, "videoInfo.json"))) {
                w.write("{\"videoId\":\"stand-in-video\",\"videoTitle\":\"Title\"}");
            }
            b.putString("videoId", "stand-in-video");
            b.putString("MediaFilefullPathFromYoutube", new File(dir, "stand-in-video.mp4").getPath());
        } else if (name.endsWith(".BooksPlayerActivity")) {
            b.putString("curCategoryName", "Untitled");
            b.putString("curCategoryFileName", "Untitled");
        } else if (name.endsWith(".CategoryListActivity") || name.endsWith("ContentActivity")) {
            b.putString("curCategoryFileName", "Untitled");
        } else if (name.endsWith(".MemoListActivity")) {
            b.putInt("Position", 0);
        } else if (name.endsWith(".NewMemberEmailActivity")) {
            b.putBoolean("isNewMember", true);
        }
        if (name.endsWith(".PurchaseContentActivity") || name.endsWith(".UploadMediaFileActivity")) {
            b.putInt("user_id", 1);
            b.putInt("provider_id", 1);
            b.putInt("content_id", 1);
            b.putString("curCategoryName", "Untitled");
        }
        return b;
    }

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        assertTrue(activities.length >= 30);

        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                Intent intent = new Intent().setClassName(app, info.name).putExtras(extrasFor(info.name));
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                ViewGroup content = activity.findViewById(android.R.id.content);
                assertNotNull(info.name, content);
                assertTrue(info.name + " shows no layout", content.getChildCount() > 0);
            } catch (Throwable e) {
                failed.add(info.name + ": " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }
}
