/*
 * Loads a JSON object of media settings from the private "Media Setting Info" preferences and
 * copies each value into static fields of StaticMembers, using a default for any key not stored.
 * The constructor then registers the instance in StaticMembers.settingConfig, and put changes one
 * key and saves the whole object back.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingConfig {

    public SharedPreferences sharedSetting;
    public JSONObject jsonMediaSetting;



    //Update settings
    public void put(String key, String value) throws JSONException {
        // The value is always stored as a string. Only the JSON object and the preferences change
        // here, so the StaticMembers fields keep their startup values until the next SettingConfig
        // is built.
        jsonMediaSetting.put(key, value);
        // Rewrites the entire object under the same name as the preferences file, so keys that
        // were loaded but never changed are saved again too.
        VideoDuration.saveJSONObject(sharedSetting, "Media Setting Info", jsonMediaSetting);
    }



    public SettingConfig(Context context) {

        sharedSetting = context.getSharedPreferences("Media Setting Info", Context.MODE_PRIVATE);
        try {
            // If loading throws, jsonMediaSetting starts empty and the opt calls below use their
            // defaults.
            jsonMediaSetting = VideoDuration.loadJSONObject(sharedSetting, "Media Setting Info");
        } catch (JSONException e) {
            e.printStackTrace();
            jsonMediaSetting = new JSONObject();
        }


        //Common Part
        StaticMembers.isAutoLoadMediaFile = jsonMediaSetting.optBoolean("isAutoLoadMediaFile", false);
        StaticMembers.isAutoLoadSubtitle = jsonMediaSetting.optBoolean("isAutoLoadSubtitle", false);
        StaticMembers.maxDynamicButtonCount = jsonMediaSetting.optInt("maxDynamicButtonCount", StaticMembers.maxDynamicDefaultCount);

        StaticMembers.isCheckBeforeSplit = jsonMediaSetting.optBoolean("isCheckBeforeSplit", false);
        StaticMembers.isAutoSaveButtonsInfo = jsonMediaSetting.optBoolean("isAutoSaveButtonsInfo", true);

        StaticMembers.forwardTime = jsonMediaSetting.optInt("forwardTime", 5000);
        StaticMembers.backwardTime = jsonMediaSetting.optInt("backwardTime", 5000);

        StaticMembers.buttonPlayTimeDifference = jsonMediaSetting.optInt("buttonPlayTimeDifference", 0);
        StaticMembers.isShowTimeDifference = jsonMediaSetting.optBoolean("isShowTimeDifference", false);
        StaticMembers.isAutoPauseWhenTimeDifference = jsonMediaSetting.optBoolean("isAutoPauseWhenTimeDifference", false);


        StaticMembers.video_size_type = jsonMediaSetting.optInt("video_size_type", 2);
        StaticMembers.subtitle_text_encoding = jsonMediaSetting.optString("subtitle_text_encoding", "Auto");

        // The device locale's country is used only when no country code has been saved.
        String defaultCountry = Locale.getDefault().getCountry();
        StaticMembers.currrent_country_code = jsonMediaSetting.optString("currrent_country_code", defaultCountry);

        // The stored keys drop the "cur_" prefix that the field names carry.
        StaticMembers.cur_subtitle_color_1st_hex = jsonMediaSetting.optString("subtitle_color_1st_hex", "#FFFFFF");
        StaticMembers.cur_subtitle_color_2nd_hex = jsonMediaSetting.optString("subtitle_color_2nd_hex", "#f8b133");

        // Set last, after every field is filled, so other code can later reach this instance and
        // call put.
        StaticMembers.settingConfig = this;
    }


}
