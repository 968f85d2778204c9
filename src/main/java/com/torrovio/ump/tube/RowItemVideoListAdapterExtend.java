/*
 * Extends the base video list adapter with a per-row options menu, refresh control and billing
 * pop-up. bindOption parses the row's video at click time and hides the entries that need it when
 * parsing fails. It always offers deletion of the row's folder, which goes through a confirmation
 * pop-up. The swipeRefreshLayout and listener fields are set by MyWatchedListFragment in
 * onCreateView.
 */
package com.torrovio.ump.tube;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeVideo;
import com.torrovio.ump.tube.skytube.businessobjects.db.Tasks.IsVideoBookmarkedTask;
import com.torrovio.ump.tube.skytube.gui.businessobjects.MainActivityListener;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.withyoutube.RowItemVideoListAdapter;

public class RowItemVideoListAdapterExtend extends RowItemVideoListAdapter{
    /**
     * May be null, in which case setRefreshing does nothing.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Used by the channel link in the description pop-up; while it is null, that link does
     * nothing.
     */
    public MainActivityListener listener;

    public RowItemVideoListAdapterExtend(Context context, int rowView_layout_id) {
        super(context,rowView_layout_id);
    }

    @Override
    public void bindOption(final ViewHolder viewHolder, final View options_button, VideoInfo videoInfo) {
        options_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parsed again on every click, so the menu reflects the row's current data.
                final YouTubeVideo youTubeVideo= VideoDuration.getYouTubeVideoFromJson(videoInfo.videoId);
                RowItemVideoListAdapterExtend extend=RowItemVideoListAdapterExtend.this;
                PopupMenu popup = new PopupMenu(options_button.getContext(), options_button);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.video_options_menu2, popup.getMenu());
                Menu menu=popup.getMenu();
                // When the video cannot be parsed, the five entries that need it are hidden, and
                // the bookmark state is not queried.
                if(youTubeVideo!=null) {
                    new IsVideoBookmarkedTask(youTubeVideo, menu).executeInParallel();//async
                }else{
                    popup.getMenu().findItem(R.id.showDescription).setVisible(false);
                    popup.getMenu().findItem(R.id.menu_open_video_with).setVisible(false);
                    popup.getMenu().findItem(R.id.copyurl).setVisible(false);
                    popup.getMenu().findItem(R.id.bookmark_video).setVisible(false);
                    popup.getMenu().findItem(R.id.unbookmark_video).setVisible(false);
                }
                // Deletion works from videoInfo alone, so it is offered even without a parsed
                // video.
                popup.getMenu().findItem(R.id.delete_info_file).setVisible(true);

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.showDescription:
                            // context is the adapter's field from the base class, not the clicked
                            // view's context.
                            YouTubeDescription ytd = new YouTubeDescription(context, youTubeVideo);
                            ytd.videoOnClickListener=viewHolder.videoOnClickListener;
                            // A channel click closes the description pop-up, shows a toast and
                            // passes the channel id to the listener.
                            ytd.channelOnClickListener=new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(listener!=null){
                                        ytd.mdPopup.setDismiss();
                                        StaticMembers.showToastCenter(context,context.getString(R.string.go_to_channel),Toast.LENGTH_SHORT);
                                        listener.onChannelClick(youTubeVideo.channel.id);
                                    }
                                }
                            };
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
                        case R.id.copyurl:
                            youTubeVideo.copyUrl(context);
                            return true;
                        case R.id.delete_info_file:
                            // Deletion asks for confirmation first; deleteFolder runs only from
                            // the pop-up's click handler.
                            String title=context.getString(R.string.t_confirm_delete);
                            String desc=videoInfo.videoTitle;
                            if(desc!=null){
                                // Titles longer than 76 characters are cut to 70 characters plus
                                // "...". An 80-character title becomes 73 characters, while a
                                // 76-character title is kept whole.
                                if (desc.length() > 76) {
                                    desc = desc.substring(0, 70) + "...";
                                }
                                // The possibly shortened title fills the placeholder of the
                                // confirmation text.
                                desc=String.format(context.getString(R.string.confirm_delete_content),desc);
                                VideoDuration.showCommonPopup2((Activity)context, title,desc, true, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        extend.deleteFolder(videoInfo);
                                    }
                                });
                            }else{
                                // A row with no title gets a generic prompt about deleting an
                                // empty folder.
                                VideoDuration.showCommonPopup2((Activity)context,"Delete Empty Folder","Do you want to delete the empty folder?", true, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        extend.deleteFolder(videoInfo);
                                    }
                                });

                            }
                            // This case leaves the switch and reaches the final return false,
                            // while every other handled case returns true.
                            break;
                    }
                    return false;
                });
                popup.show();//showing popup menu

            }
        });
    }

    @Override
    public void callBillingPopup(String s) {
        VideoDuration.callBillingPopup(context,s);
    }

    @Override
    public void setRefreshing(boolean b) {
        // The null check lets the adapter be used before a refresh layout has been attached.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(b);
    }
}
