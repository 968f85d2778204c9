/*
 * Applies the chosen dynamic button count. It reads the picker's string, stores it as
 * maxDynamicButtonCount in the media settings JSON, saves that JSON and updates the static count.
 * It then saves the current buttons and reloads them. In the Books app it also reloads the tabs
 * just before and after the current one when their views exist, and finally closes the popup.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;
import android.widget.NumberPicker;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.PageSlidingTabStripFragment;
import com.prirarix.languagefortune.core.books.user.fragmentGroup.BooksPlayerFragment;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.SettingConfig;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;

import org.json.JSONException;

public class MaxButtonCountConfirmListener implements View.OnClickListener {
    public final CommonMediaPlayerBaseFragment fragment;
    public final String[] arrayButtonCountString;
    public final NumberPicker npMaxButtonCount;
    public final SettingConfig settingConfig;
    public final MakeDialog mdPopup;

    public MaxButtonCountConfirmListener(CommonMediaPlayerBaseFragment fragment, String[] arrayButtonCountString,
            NumberPicker npMaxButtonCount, SettingConfig settingConfig, MakeDialog mdPopup) {
        this.fragment = fragment;
        this.arrayButtonCountString = arrayButtonCountString;
        this.npMaxButtonCount = npMaxButtonCount;
        this.settingConfig = settingConfig;
        this.mdPopup = mdPopup;
    }

    @Override
    public void onClick(View v) {

        // The picker value is an index into the shared string array: index 3 gives 20.
        int value = Integer.valueOf(arrayButtonCountString[npMaxButtonCount.getValue()]);

        // A JSON failure is only logged; the static count and the reload below still use the new
        // value.
        try {
            settingConfig.jsonMediaSetting.put("maxDynamicButtonCount", value);
            VideoDuration.saveJSONObject(settingConfig.sharedSetting, "Media Setting Info", settingConfig.jsonMediaSetting);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StaticMembers.maxDynamicButtonCount = value;
        // The rebuild reads the buttons from the saved file, so changed buttons are saved first.
        fragment.saveButtonsOnAutoSave();
        fragment.loadDynamicButton(false, true);

        // 更新相鄰 tab
        PageSlidingTabStripFragment pstsf = fragment.pstsf;
        if (pstsf != null) {
            if (StaticMembers.currentApp == CurrentApp.Books) {
                // Neighbour indexes are checked against 0 and the TITLES length, so the first and
                // last tabs refresh only one neighbour each.
                int preTabIndex = pstsf.curTabIndex - 1;
                if (preTabIndex > -1) {
                    // The adapter items are cast to BooksPlayerFragment, which this branch relies
                    // on since it runs only for the Books app.
                    BooksPlayerFragment tabFragment = (BooksPlayerFragment) pstsf.adapter.getItem(preTabIndex);
                    // Tabs whose views are not created yet are skipped.
                    if (tabFragment.isViewCreated)
                        tabFragment.loadDynamicButton(false, false);
                }
                int nextTabIndex = pstsf.curTabIndex + 1;
                if (nextTabIndex < pstsf.adapter.TITLES.length) {
                    BooksPlayerFragment tabFragment = (BooksPlayerFragment) pstsf.adapter.getItem(nextTabIndex);
                    if (tabFragment.isViewCreated)
                        tabFragment.loadDynamicButton(false, false);
                }

            }
        }

        mdPopup.setDismiss();
    }
}
