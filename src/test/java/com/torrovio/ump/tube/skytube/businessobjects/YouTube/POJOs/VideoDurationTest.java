package com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules VideoDuration's callers rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDurationTest {

    @Test
    public void formatsNumbersTimesAndSizes() {
        assertEquals("1,500", VideoDuration.numberComma(1500));
        assertEquals("15.0", VideoDuration.displayTime(95000 - 80000));
        assertEquals("02:05", VideoDuration.displayTime2(125000));
        assertEquals("1:02:05", VideoDuration.displayTime2(3725000));
        assertEquals(3.46, VideoDuration.displayTwoNumber(3456), 0);
        assertEquals("2.0 KB", VideoDuration.getFileSizeKB_MB(2048L));
        assertEquals("4.5 MB", VideoDuration.getFileSizeKB_MB(4.5 * 1024 * 1024));
    }

    @Test
    public void unreadableNumbersFallBack() {
        assertEquals(12, VideoDuration.nv(" 12 "));
        assertEquals(0, VideoDuration.nv(null));
        assertEquals(0, VideoDuration.nv(""));
        assertEquals(-1, VideoDuration.getIntFromString("free", -1));
        assertEquals(-1, VideoDuration.getIntFromString(null, -1));
    }

    @Test
    public void settingsJsonIsEmptyOnFirstRunAndKeptAfterSaving() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences pref = app.getSharedPreferences("Media Setting Info", Context.MODE_PRIVATE);
        assertEquals(0, VideoDuration.loadJSONObject(pref, "Media Setting Info").length());

        VideoDuration.saveJSONObject(pref, "Media Setting Info", new JSONObject().put("forwardTime", 3000));
        assertEquals(3000, VideoDuration.loadJSONObject(pref, "Media Setting Info").getInt("forwardTime"));
    }
}
