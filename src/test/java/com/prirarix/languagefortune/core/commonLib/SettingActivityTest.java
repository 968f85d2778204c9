/*
 * One Robolectric test changes settings on SettingActivity and checks the StaticMembers values
 * they set. It then overwrites those values and builds a new SettingConfig, which must read the
 * saved settings back into StaticMembers.
 */
package com.prirarix.languagefortune.core.commonLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prirarix.languagefortune.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void changedSettingsAreSavedAndReadBackOnTheNextStart() {
        // settingConfig is static, so it is cleared to leave no config from an earlier test.
        StaticMembers.settingConfig = null;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.switchAutoLoadSubtitle.setChecked(true);
        settings.switchAutoSave.setChecked(false);
        settings.seekBarForwardTime.setProgress(2);
        // Robolectric sends no touch, so onStopTrackingTouch is called by hand; the test expects
        // progress 2 to become 3000 ms.
        settings.onStopTrackingTouch(settings.seekBarForwardTime);
        settings.linearSubtitleTextEncoding.performClick();
        RadioGroup encodings = ShadowDialog.getLatestDialog().findViewById(R.id.rgSubtitleTextEncodingOptions);
        RadioButton second = (RadioButton) encodings.getChildAt(2);
        second.setChecked(true);
        // The code is looked up from the label of the radio at index 2, and it must already be in
        // StaticMembers when it is checked.
        String code = settings.getSubtitleEncodingCode(second.getText().toString());
        assertEquals(code, StaticMembers.subtitle_text_encoding);
        assertEquals(3000, StaticMembers.forwardTime);

        // the next start reads them back
        StaticMembers.isAutoLoadSubtitle = false;
        // These values are the opposite of the saved ones, so the asserts below pass only if
        // SettingConfig reads the saved settings back.
        StaticMembers.isAutoSaveButtonsInfo = true;
        StaticMembers.forwardTime = 5000;
        StaticMembers.subtitle_text_encoding = "Auto";
        new SettingConfig(RuntimeEnvironment.getApplication());
        assertTrue(StaticMembers.isAutoLoadSubtitle);
        assertFalse(StaticMembers.isAutoSaveButtonsInfo);
        assertEquals(3000, StaticMembers.forwardTime);
        assertEquals(code, StaticMembers.subtitle_text_encoding);
    }
}
