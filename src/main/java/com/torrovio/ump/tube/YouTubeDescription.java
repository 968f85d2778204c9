/*
 * Builds and shows a popup describing one video: showDescription inflates the video_description
 * layout through MakeDialog, looks up its views, wires the click handlers and fills the title,
 * channel, views, date and rating labels from youTubeVideo. It then starts two background tasks:
 * one fetches channel info to set youTubeChannel and load the thumbnail, the other fetches the
 * full description text. The constructor only stores the context and video. The caller may set
 * videoOnClickListener and channelOnClickListener at any point before the user taps; each handler
 * reads them when the tap happens.
 */
package com.torrovio.ump.tube;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrovio.ump.tube.skytube.app.TubeApp;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeChannel;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeVideo;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.Tasks.GetVideoDescriptionTask;
import com.torrovio.ump.tube.skytube.businessobjects.db.Tasks.GetChannelInfo;
import com.torrovio.ump.tube.skytube.gui.businessobjects.views.ClickableLinksTextView;
import com.torrovio.ump.tube.skytube.gui.businessobjects.views.SubscribeButton;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

import hollowsoft.slidingdrawer.SlidingDrawer;

public class YouTubeDescription {
    /**
     * Must be an Activity, since showDescription and the channel callback both cast it to one and
     * a ClassCastException follows otherwise.
     */
    public Context context;
    public YouTubeVideo youTubeVideo = null;
    /**
     * Stays null until the GetChannelInfo callback assigns it, and that callback may also set it
     * to null.
     */
    public YouTubeChannel youTubeChannel = null;
    public MakeDialog mdPopup;
    /**
     * All view fields stay null until showDescription looks them up in the popup.
     */
    public TextView videoDescTitleTextView = null;
    public ImageView videoDescChannelThumbnailImageView = null;
    public TextView videoDescChannelTextView = null;
    public TextView videoDescViewsTextView = null;
    public ProgressBar videoDescLikesBar = null;
    public TextView videoDescLikesTextView = null;
    public TextView videoDescDislikesTextView = null;
    public TextView videoDescPublishDateTextView = null;
    public ClickableLinksTextView videoDescriptionTextView = null;
    public Button btnConfirm;
    public View loadingVideoView;
    public SlidingDrawer videoDescriptionDrawer;

    public SubscribeButton videoDescSubscribeButton;
    public View videoDescRatingsDisabledTextView;
    public ExpandableListView commentsExpandableListView;
    public View commentsProgressBar;
    public View noVideoCommentsView;
    /**
     * Forwarded title taps; when null, tapping the title does nothing at all, not even dismissing
     * the popup.
     */
    public View.OnClickListener videoOnClickListener;
    public View.OnClickListener channelOnClickListener;

    /**
     * Creates no views, so the view fields remain unusable until showDescription runs.
     */
    public YouTubeDescription(Context context, YouTubeVideo youTubeVideo){
        this.context = context;
        this.youTubeVideo = youTubeVideo;
    }

    public void showDescription() {
        mdPopup = new MakeDialog((Activity)context, R.layout.video_description);
        loadingVideoView = mdPopup.findViewById(R.id.loadingVideoView);
        videoDescriptionDrawer = mdPopup.findViewById(R.id.des_drawer);
        videoDescTitleTextView = mdPopup.findViewById(R.id.video_desc_title);
        videoDescTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed first and then the tap is passed on to the caller's
                // listener.
                if(videoOnClickListener != null) {
                    mdPopup.setDismiss();
                    videoOnClickListener.onClick(view);
                }
            }
        });

        videoDescChannelThumbnailImageView = mdPopup.findViewById(R.id.video_desc_channel_thumbnail_image_view);
        videoDescChannelThumbnailImageView.setOnClickListener(view -> {
            // Taps made before the channel info has arrived are ignored, because youTubeChannel is
            // still null until the callback below runs.
            if ((youTubeChannel != null) && (channelOnClickListener != null)) {
                //Go to channel page
                mdPopup.setDismiss();
                StaticMembers.showToastCenter(context, context.getString(R.string.go_to_channel), Toast.LENGTH_SHORT);
                channelOnClickListener.onClick(view);
            }
        });

        videoDescChannelTextView = mdPopup.findViewById(R.id.video_desc_channel);
        videoDescViewsTextView = mdPopup.findViewById(R.id.video_desc_views);
        videoDescLikesTextView = mdPopup.findViewById(R.id.video_desc_likes);
        videoDescDislikesTextView = mdPopup.findViewById(R.id.video_desc_dislikes);
        videoDescRatingsDisabledTextView = mdPopup.findViewById(R.id.video_desc_ratings_disabled);
        videoDescPublishDateTextView = mdPopup.findViewById(R.id.video_desc_publish_date);
        videoDescriptionTextView = mdPopup.findViewById(R.id.video_desc_description);
        videoDescLikesBar = mdPopup.findViewById(R.id.video_desc_likes_bar);
        videoDescSubscribeButton = mdPopup.findViewById(R.id.video_desc_subscribe_button);
        commentsExpandableListView = mdPopup.findViewById(R.id.commentsExpandableListView);
        commentsProgressBar = mdPopup.findViewById(R.id.comments_progress_bar);
        noVideoCommentsView = mdPopup.findViewById(R.id.no_video_comments_text_view);
        btnConfirm = mdPopup.findViewById(R.id.btnConfirm);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mdPopup.setDismiss();
            }
        });

        videoDescTitleTextView.setText(youTubeVideo.title);
        videoDescChannelTextView.setText(youTubeVideo.channel.title);

        String views = youTubeVideo.viewsCount;
        // Any text containing "null", such as a string built by concatenating a null count, is
        // blanked just like a null or empty value.
        if(VideoDuration.isNullOrEmpty(views) || views.contains("null"))
            views = "";
        videoDescViewsTextView.setText(views);

        videoDescPublishDateTextView.setText(youTubeVideo.getPublishDatePretty());

        // When no percentage is set, only the two count labels are hidden; the likes bar and the
        // ratings-disabled view keep whatever state the layout gives them.
        if (youTubeVideo.isThumbsUpPercentageSet()) {
            videoDescLikesTextView.setText(youTubeVideo.getLikeCount());
            videoDescDislikesTextView.setText(youTubeVideo.getDislikeCount());
            videoDescLikesBar.setProgress(youTubeVideo.thumbsUpPercentage);
        } else {
            videoDescLikesTextView.setVisibility(View.GONE);
            videoDescDislikesTextView.setVisibility(View.GONE);
        }

        // Runs on the thread pool executor so it is not queued behind other AsyncTasks on the
        // default serial executor. The callback stores the channel even when it is null, which
        // keeps the thumbnail click disabled.
        AsyncTask<String, Void, YouTubeChannel> channelInfoAsyncTask = new GetChannelInfo(TubeApp.getContext(), youTubeChannel -> {
            this.youTubeChannel = youTubeChannel;
            // Shadows the field with an Activity cast so Glide is bound to that activity.
            Activity context = (Activity) this.context;
            if ((youTubeChannel != null) &&
                    (context != null)) {
                Glide.with(context)
                        .load(youTubeChannel.thumbnailNormalUrl)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ump_books2))
                        .into(videoDescChannelThumbnailImageView);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, youTubeVideo.channel.id);

        // The description text view keeps its layout content until this callback supplies the
        // text, which is then linkified.
        GetVideoDescriptionTask getVideoDescriptionTask = new GetVideoDescriptionTask(youTubeVideo, videoDescription -> {
            videoDescriptionTextView.setTextAndLinkify(videoDescription);
        });
        getVideoDescriptionTask.executeInParallel();


        mdPopup.setCancelable(true);
        // Shown only after every view is filled and both tasks have started, so their callbacks
        // write into views that already exist.
        mdPopup.showDialog();
    }
}
