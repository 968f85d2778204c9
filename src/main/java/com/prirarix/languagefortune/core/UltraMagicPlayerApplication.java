/*
 * Sets up process-wide state when the app starts. It publishes itself in the static instance
 * field, stores the device's ANDROID_ID, and copies the server and YouTube URLs from string
 * resources into StaticMembers before calling super.onCreate. getMemberInfoItem hands out one
 * shared MemberInfoItem per application object.
 */
package com.prirarix.languagefortune.core;

import android.app.Application;
import android.provider.Settings;

import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.remote.item.MemberInfoItem;

public class UltraMagicPlayerApplication extends Application {

    public static volatile UltraMagicPlayerApplication instance = null;

    public MemberInfoItem memberInfoItem;

    /**
     * Creates the item on the first call and returns that same object on every later call.
     */
    public MemberInfoItem getMemberInfoItem() {
        if (memberInfoItem==null)
            memberInfoItem=new MemberInfoItem();
        return memberInfoItem;
    }

    @Override
    public void onCreate() {

            instance = this;

            StaticMembers.device_id= Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            // Server addresses come from settings, so runs and tests can point them elsewhere.
            StaticMembers.serverBaseUrl = getString(R.string.server_base_url);
            StaticMembers.contentImageBaseUrl = getString(R.string.content_image_base_url);
            StaticMembers.youTubeApiRootUrl = getString(R.string.youtube_api_root_url);
            StaticMembers.youTubeTimedTextUrl = getString(R.string.youtube_timedtext_url);
            StaticMembers.youTubeThumbnailBaseUrl = getString(R.string.youtube_thumbnail_base_url);

        super.onCreate();
    }


}
