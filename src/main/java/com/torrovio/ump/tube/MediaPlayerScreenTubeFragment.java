/*
 * Adds a pop-up menu of video actions and a landscape full-screen mode to the base media player
 * screen. onCreateView parses the current videoId into a YouTubeVideo and wires the options button
 * to a menu that acts on that video. It also looks up the three layouts used for full screen, and
 * enters full screen if the screen is already in landscape. setFullScreen, reached from
 * onCreateView or from a rotation, changes the system UI flags, hides or shows the action bar and
 * moves the time labels and seekbar between the base rows and linearLandscapeProgress.
 * setFullScreen dereferences the layouts found in onCreateView, so it must not run before that.
 */
package com.torrovio.ump.tube;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tube.manual.ManualContainerActivity;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeVideo;
import com.torrovio.ump.tube.skytube.businessobjects.db.Tasks.IsVideoBookmarkedTask;
import com.prirarix.languagefortune.core.fragmentGroup.MediaPlayerScreenFragment;

public class MediaPlayerScreenTubeFragment extends MediaPlayerScreenFragment {
    /**
     * Parsed from videoId in onCreateView; while it is null the options button opens no menu.
     */
    public YouTubeVideo youTubeVideo;

    /**
     * Found in onCreateView; setFullScreen uses all three without a null check.
     */
    public LinearLayout linearLandscapeProgress, linearMediaButtons,linearTubeTopMenu;

    /**
     * Reads the current decor-view flags and clears the bar-hiding bits when showBar is true, or
     * sets them when it is false, leaving every other bit as it was. Any Throwable is logged and
     * swallowed, for example when getActivity() returns null because the fragment is detached.
     */
    public final void changeNavigationBarVisibility(boolean showBar) {
        Window window;
        int navFlags;
        int newUiOptions;

        try {
            window = getActivity().getWindow();
            newUiOptions = window.getDecorView().getSystemUiVisibility();
            navFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            // Navigation bar hiding
            if (showBar)
                newUiOptions &= ~navFlags;
            else
                newUiOptions |= navFlags;

            // Full screen and layout flags
            int visibleStatusFlag = View.SYSTEM_UI_FLAG_FULLSCREEN;
            // The layout flags are toggled together with the fullscreen flag, so the content is
            // laid out behind the hidden bars and keeps a stable size.
            int layoutStableFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            int layoutHideNavFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            int layoutFullScreenFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;


            if (showBar) {
                newUiOptions &= ~visibleStatusFlag;
                newUiOptions &= ~layoutStableFlag;
                newUiOptions &= ~layoutHideNavFlag;
                newUiOptions &= ~layoutFullScreenFlag;
            } else {
                newUiOptions |= visibleStatusFlag;
                newUiOptions |= layoutStableFlag;
                newUiOptions |= layoutHideNavFlag;
                newUiOptions |= layoutFullScreenFlag;
            }

            // Sticky immersive mode exists only from API 19, so older devices get the plain hide
            // flags only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int flag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                if (showBar)
                    newUiOptions &= ~flag;
                else
                    newUiOptions |= flag;
            }

            // Writes back the whole mask, so flags that other code set earlier are preserved.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        } catch (Throwable e) {
            // Just catching any exception thrown...
            Log.e(MediaPlayerScreenTubeFragment.class.getSimpleName(), "Exception caught while trying to change the nav bar visibility...", e);
        }
    }

    /**
     * Rotation hook called by the base screen: landscape goes full screen and portrait restores
     * the bars. Any other orientation value leaves the screen unchanged.
     */
    @Override
    public void onConfigurationChanged_called(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 1 vertical; 2 horizontal
            setFullScreen(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullScreen(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The result may be null; the click handler below checks for that before building the
        // menu.
        youTubeVideo = VideoDuration.getYouTubeVideoFromJson(videoId);

        //Pop up youtube option menu
        if (options_button != null) {
            options_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both values are checked on each click, because the video is parsed only
                    // once, when the view is created.
                    if (videoId != null && youTubeVideo != null) {
                        final Context context = options_button.getContext();
                        PopupMenu popup = new PopupMenu(context, options_button);
                        //Inflating the Popup using xml file
                        popup.getMenuInflater().inflate(R.menu.video_options_menu2, popup.getMenu());
                        Menu menu = popup.getMenu();
                        // Opening in another app is hidden on this screen, and the tutorial entry
                        // is forced visible.
                        menu.findItem(R.id.menu_open_video_with).setVisible(false);
                        menu.findItem(R.id.menu_tutorial).setVisible(true);
                        // Runs in parallel and receives the menu; the popup is shown without
                        // waiting for it to finish.
                        new IsVideoBookmarkedTask(youTubeVideo, menu).executeInParallel();//async

                        //registering popup with OnMenuItemClickListener
                        popup.setOnMenuItemClickListener(item -> {
                            // Handled ids consume the click by returning true; any other id
                            // returns false.
                            switch (item.getItemId()) {
                                case R.id.showDescription:
                                    YouTubeDescription ytd = new YouTubeDescription(context, youTubeVideo);
                                    ytd.showDescription();
                                    return true;
                                case R.id.bookmark_video:
                                    youTubeVideo.bookmarkVideo(context, popup.getMenu());
                                    return true;
                                case R.id.unbookmark_video:
                                    youTubeVideo.unbookmarkVideo(context, popup.getMenu());
                                    return true;
                                case R.id.menu_open_video_with:
                                    youTubeVideo.playVideoExternally(context);
                                    return true;
                                case R.id.menu_tutorial:
                                    Intent in = new Intent(getActivity(), ManualContainerActivity.class);
                                    startActivity(in);
                                    return true;
                                case R.id.copyurl:
                                    youTubeVideo.copyUrl(context);
                                    return true;
                            }
                            return false;
                        });

                        popup.show();//showing popup menu
                    }

                }
            });
        }
        // Looked up only after the base view exists, and before the landscape check that needs
        // them.
        linearMediaButtons = v.findViewById(R.id.linearMediaButtons);
        linearTubeTopMenu = v.findViewById(R.id.linearTubeTopMenu);
        linearLandscapeProgress = v.findViewById(R.id.linearLandscapeProgress);
        // A screen created already in landscape triggers no configuration change, so full screen
        // is applied here.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 1 vertical; 2 horizontal
            setFullScreen(true);
        }
        return v;
    }

    /**
     * Switches between the landscape layout (no bars, no action bar, compact progress row) and the
     * portrait layout. Each branch moves the progress views only when they are not already in the
     * target place.
     */
    public void setFullScreen(boolean fullscreen) {
        ActionBar ab = null;
        if (fullscreen) {
            changeNavigationBarVisibility(false);
            ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            ab.hide();

            linearTubeTopMenu.setVisibility(View.GONE);
            linearMediaButtons.setVisibility(View.GONE);

            // An empty landscape row means the views are still in their portrait parents. The
            // check also keeps a second call from adding them again, which would fail because they
            // would already have a parent.
            if (linearLandscapeProgress.getChildCount() == 0) {
                // Each view is detached from its current parent before being added, because an
                // Android view can have only one parent.
                linearSecondButtons.removeView(lblStartTimeField);
                llSeekbar.removeView(seekbar);
                linearSecondButtons.removeView(lblEndTimeField);

                linearLandscapeProgress.addView(lblStartTimeField);
                linearLandscapeProgress.addView(seekbar);
                linearLandscapeProgress.addView(lblEndTimeField);
                linearLandscapeProgress.bringToFront();
            }
        } else {
            changeNavigationBarVisibility(true);
            ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            ab.show();

            linearTubeTopMenu.setVisibility(View.VISIBLE);
            linearMediaButtons.setVisibility(View.VISIBLE);

            // After a move to landscape the row holds three children, so a count above one means
            // they have to be moved back.
            if (linearLandscapeProgress.getChildCount() > 1) {
                linearLandscapeProgress.removeView(lblStartTimeField);
                linearLandscapeProgress.removeView(seekbar);
                linearLandscapeProgress.removeView(lblEndTimeField);

                // Restores the portrait order: the start label first in its row, the seekbar at
                // index 1 of llSeekbar and the end label appended last.
                linearSecondButtons.addView(lblStartTimeField, 0);
                llSeekbar.addView(seekbar, 1);
                linearSecondButtons.addView(lblEndTimeField);
            }
        }
    }
}
