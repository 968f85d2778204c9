/*
 * Shows the videos recorded in the file history as a RecyclerView list, one row per folder whose
 * videoInfo.json holds a video id. initializeList starts LoadDataTask, which reads the history
 * nodes and each folder's JSON off the main thread, then replaces itemList, redraws and shows or
 * hides the empty label. Binding a row loads its cover and language label and attaches a click
 * handler that moves the single selection and opens the video. The adapter registers itself for
 * play position updates, and deleteFolder removes a video's folder, list entry and history element
 * together.
 */
package com.prirarix.languagefortune.core.withyoutube;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.MainActivity;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.InAppBilling;
import com.prirarix.languagefortune.core.commonLib.InterfaceCollection.UpdatePlayPositionInterface;
import com.prirarix.languagefortune.core.commonLib.MyJSON;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.fileHistory.XmlFileHistory;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Adapter listing the watched videos recorded in the file history.
 */

public class RowItemVideoListAdapter extends RecyclerView.Adapter implements UpdatePlayPositionInterface {

    /**
     * Created by LoadDataTask, so it stays null until the first load runs; deleteFolder does
     * nothing while it is null.
     */
    public XmlFileHistory xmlFileHistory;
    private final String TAG = getClass().getSimpleName();
    /**
     * A color resource id, not a color value; it is resolved through the context's resources each
     * time a row is highlighted.
     */
    public final int selectedColor = R.color.o2o_lightgrey2;
    public Context context = null;
    public int resource;
    public boolean initialized = false;
    public TextView lblNoWatchedVideo = null;

    /**
     * Null until a load completes, and null again if the history gave no node list; getItemCount
     * treats null as an empty list.
     */
    public ArrayList<VideoInfo> itemList = null;

    /**
     * Together with curRow, tracks the single selected video; the click handler clears the
     * previous selection before marking the new one.
     */
    public VideoInfo curSelectedVideoInfo = null;
    public View curRow = null;

    public class VideoInfo {
        public String videoId;
        public String videoTitle;
        public String videoAuthor;

        /**
         * Kept as read from the JSON; onBindViewHolder multiplies it by 1000 to get the scale
         * shared by the length label and the progress bar.
         */
        public long videoLength;
        /**
         * Set from the JSON and by updatePlayPosition, then cast to int to fill the row's progress
         * bar.
         */
        public double videoLastPosition;

        public String coverPicFullPath;
        public String videoFileFullPath;
        public boolean selected = false;
    }

    public RowItemVideoListAdapter(Context context, int resource) {
        this.context = context;
        this.resource = resource;
        // Registers this adapter as the single receiver of play position updates, replacing any
        // receiver set before.
        StaticMembers.updatePlayPositionInterface = this;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout constraintRoot;
        public ImageView imgvCover;
        public TextView lblVideoLength;

        public TextView lblTite;
        public TextView lblAuthor;
        public TextView lblHeight;

        public LinearLayout linearDeleteContent;
        public LinearLayout linearRow;
        public ProgressBar pbRowVideo;

        public ImageButton options_button;
        public ProgressBar progressBar;

        public View.OnClickListener videoOnClickListener;

        public ViewHolder(View v) {
            super(v);
            constraintRoot = (ConstraintLayout) v.findViewById(R.id.constraintRoot);

            imgvCover = (ImageView)v.findViewById(R.id.imgvCover);
            lblVideoLength = (TextView) v.findViewById(R.id.lblVideoLength);

            lblTite = (TextView)v.findViewById(R.id.lblTitle);
            lblAuthor = (TextView)v.findViewById(R.id.lblAuthor);
            lblHeight = (TextView)v.findViewById(R.id.lblHeight);

            linearDeleteContent = v.findViewById(R.id.linearDeleteContent);
            linearRow = (LinearLayout) v.findViewById(R.id.linearRow);
            pbRowVideo = (ProgressBar) v.findViewById(R.id.pbRowVideo);

            options_button = (ImageButton) v.findViewById(R.id.options_button);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Starts a load only when none has been done; otherwise it just ends the refresh state.
     * checkNoData and updatePlayPosition reset initialized, so the next call reloads.
     */
    public void initializeList() {
        if (!initialized) {
            initialized = true;
            new LoadDataTask().execute();
        }
        else {
            setRefreshing(false);
        }
    }

    public class LoadDataTask extends AsyncTask<Void, Void, ArrayList<VideoInfo>> {

        @Override
        public void onPreExecute() {
            // setRefreshing is empty in this class, so these calls only mark where a refresh
            // starts and ends.
            setRefreshing(true);
        }

        @Override
        public ArrayList<VideoInfo> doInBackground(Void... arg0) {
            // A new history object is built on each load and kept for deleteFolder.
            xmlFileHistory = new XmlFileHistory();

            ArrayList<VideoInfo> newList = null;
            try
            {
                NodeList nodelist = xmlFileHistory.filterDocFileHistory();

                if (nodelist != null)
                {
                    newList = new ArrayList<VideoInfo>();
                    {
                        // Walks the nodes from last to first, so the last history entry becomes
                        // the first row.
                        for (int idx = nodelist.getLength() - 1; idx >= 0; idx--) {
                            Element eNode = (Element) nodelist.item(idx);

                            Element enodeFilePath = eNode;
                            // FilePath is the video's folder, and the video file, CoverPic.png and
                            // videoInfo.json are all looked up inside it. For example, FilePath
                            // /a/b and FileName v.mp4 give /a/b/v.mp4 and /a/b/videoInfo.json.
                            String filePath = xmlFileHistory.getValue(enodeFilePath, "FilePath") + File.separator;

                            Element enodeFileName = eNode;
                            String fileName = xmlFileHistory.getValue(enodeFileName, "FileName");
                            String filePathName = filePath + fileName;
                            File video = new File(filePathName);

                            String coverJpgPath = filePath + "CoverPic.png";
                            String videoInfoFullPath = filePath + "videoInfo.json";

                            JSONObject jsonObject = MyJSON.getJSONOject(context, videoInfoFullPath);
                            // Entries whose folder has no readable JSON are skipped, as are those
                            // whose JSON has no videoId.
                            if (jsonObject != null) {
                                VideoInfo videoInfo = new VideoInfo();
                                videoInfo.videoId = jsonObject.optString("videoId", "");
                                if (VideoDuration.isNullOrEmpty(videoInfo.videoId))
                                    continue;

                                videoInfo.videoFileFullPath = filePathName;
                                videoInfo.coverPicFullPath = coverJpgPath;

                                videoInfo.videoTitle = jsonObject.optString("videoTitle", "");

                                videoInfo.videoAuthor = jsonObject.optString("videoAuthor", "");
                                // An empty author falls back to the channel name, and stays empty
                                // if that is missing too.
                                if (VideoDuration.isNullOrEmpty(videoInfo.videoAuthor)) {
                                    videoInfo.videoAuthor = jsonObject.optString("videoChannelName", "");
                                }

                                int videoHeight = jsonObject.optInt("videoHeight", 0);
                                videoInfo.videoLength = jsonObject.optLong("videoLength", 0);

                                // Read as a long and widened to double, matching the double
                                // positions that updatePlayPosition stores.
                                videoInfo.videoLastPosition = jsonObject.optLong("videoLastPosition", 0);

                                String videoThumbnailMaxResUrl = jsonObject.optString("videoThumbnailMaxResUrl", "");
                                String videoThumnailUrl = jsonObject.optString("videoThumnailUrl", "");
                                String videoPublishDate = jsonObject.optString("videoPublishDate", "");
                                String videoViewCount = jsonObject.optString("videoViewCount", "");
                                String videoThumbsUpPercentageStr = jsonObject.optString("videoThumbsUpPercentageStr", "");
                                String videoDescription = jsonObject.optString("videoDescription", "");

                                {
                                    newList.add(videoInfo);
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e) {
                // Any exception ends the walk, but rows parsed before it are still returned.
                e.printStackTrace();
            }

            // Null when filterDocFileHistory returned null; onPostExecute then shows the empty
            // label.
            return newList;
        }

        @Override
        public void onPostExecute(final ArrayList<VideoInfo> itemListLoaded) {
            // Runs on the main thread, so itemList is only ever replaced there. checkNoData comes
            // last so the empty label reflects the new list.
            itemList = itemListLoaded;
            notifyDataSetChanged();
            setRefreshing(false);
            checkNoData();
        }
    }


    /**
     * lblNoWatchedVideo must be assigned before this runs. An empty or null list shows the label
     * and clears initialized, so the next initializeList tries loading again.
     */
    public void checkNoData() {
        if (itemList != null && itemList.size() > 0) {
            lblNoWatchedVideo.setVisibility(View.GONE);
        }
        else {
            lblNoWatchedVideo.setVisibility(View.VISIBLE);
            initialized = false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder holder = (ViewHolder)viewHolder;
        final VideoInfo videoInfo = itemList.get(position);

        String coverJpgPath = videoInfo.coverPicFullPath;

        // A cover saved in the video folder is preferred; the network is used only when
        // loadPicfileToImageView returns false.
        boolean isLoaded = VideoDuration.loadPicfileToImageView(coverJpgPath, holder.imgvCover);
        if (!isLoaded) {
            // Fall back to the remote cover and cache it locally once loaded
            RequestBuilder<Drawable> builder =
                    Glide.with(context)
                            .load(StaticMembers.getAnotherCoverJpg(videoInfo.videoId))
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.icon_youtube_360));

            builder.addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide handle the failure itself, and nothing is written
                    // to disk.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    Bitmap bm = ((BitmapDrawable)resource).getBitmap();

                    // Writes the downloaded cover to the same path tried first, so later binds
                    // load it from disk. Returning false still lets Glide set the image.
                    VideoDuration.saveAsBitmap(coverJpgPath, bm);
                    return false;
                }
            });
            builder.into(holder.imgvCover);
        }

        // videoInfo.json is read again on every bind, from the video file's folder, because the
        // language names are not kept in VideoInfo.
        String videoInfoFullPath = new File(videoInfo.videoFileFullPath).getParent() + File.separator + "videoInfo.json";
        JSONObject jsonObject = MyJSON.getJSONOject(context, videoInfoFullPath);
        String videoLangLocaleName_1st = null;
        String videoLangLocaleName_2nd = null;

        if (jsonObject != null) {
            videoLangLocaleName_1st = jsonObject.optString("videoLangLocaleName_1st", "");
            videoLangLocaleName_2nd = jsonObject.optString("videoLangLocaleName_2nd", "");
        }

        String language = null;

        // With both names set the label reads e.g. English + Spanish, with only the first it is
        // that name alone, and when neither is set the user_input string is shown.
        if (!VideoDuration.isNullOrEmpty(videoLangLocaleName_1st)) {
            language = videoLangLocaleName_1st;
        }

        if (!VideoDuration.isNullOrEmpty(videoLangLocaleName_2nd)) {
            language = language + " + " + videoLangLocaleName_2nd;
        }

        if (language == null) {
            language = context.getString(R.string.user_input);
        }

        // Populate the text
        holder.lblTite.setText(videoInfo.videoTitle);
        holder.lblAuthor.setText(videoInfo.videoAuthor);
        holder.lblHeight.setText(language);

        // The cast to int applies before the multiplication, so a stored length of 125 becomes
        // 125000; both the label and the progress bar maximum use this value.
        int videoLength = (int)videoInfo.videoLength * 1000;
        String time = VideoDuration.displayTime2(videoLength);

        holder.lblVideoLength.setText(time);
        holder.lblVideoLength.bringToFront();

        // A new listener is made on each bind, capturing this row's holder and videoInfo.
        holder.videoOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curRow != null) {
                    curRow.setBackgroundColor(Color.TRANSPARENT);
                }

                holder.linearRow.setBackgroundColor(context.getResources().getColor(selectedColor));

                curRow = holder.linearRow;

                // The selected flag moves from the old VideoInfo to this one. The full redraw then
                // recolors every visible row from that flag in onBindViewHolder.
                if (curSelectedVideoInfo != null) {
                    curSelectedVideoInfo.selected = false;
                }

                videoInfo.selected = true;
                curSelectedVideoInfo = videoInfo;

                notifyDataSetChanged();

                // In tube mode a paid premium user always opens the player. Otherwise the player
                // opens only while both the JSON video count and the external file count are below
                // 3; for example, counts of 2 and 3 lead to the billing popup.
                if (StaticMembers.isTube) {
                    if (InAppBilling.isPremium_Paid) {
                        StaticMembers.isNeedUpdate = true;
                        VideoDuration.loadUmpTubePlayer(context, videoInfo.videoId, videoInfo.videoFileFullPath, false);
                    }
                    else {
                        int videoCount = VideoDuration.getYouTubeVideoListCountFromJson(context);
                        if (videoCount >= 3) {
                            callBillingPopup("premium_upgrade");
                        }
                        else {
                            int videoCntFromExternalFile = VideoDuration.getVideCountFromExternalFile(context);
                            if (videoCntFromExternalFile >= 3) {
                                callBillingPopup("premium_upgrade");
                            }
                            else {
                                StaticMembers.isNeedUpdate = true;
                                VideoDuration.loadUmpTubePlayer(context, videoInfo.videoId, videoInfo.videoFileFullPath, false);
                            }
                        }
                    }
                }
                else if (StaticMembers.isWithYouTube) {
                    // The local variable gives the intent the adapter's context, and the activity
                    // receives the video through the three extras.
                    Context context = RowItemVideoListAdapter.this.context;
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("isWithYouTube", true);
                    intent.putExtra("videoId", videoInfo.videoId);
                    intent.putExtra("MediaFilefullPathFromYoutube", videoInfo.videoFileFullPath);
                    context.startActivity(intent);
                }
            }
        };

        holder.imgvCover.setOnClickListener(holder.videoOnClickListener);

        // Rows are recycled, so the background is set in both cases here rather than only when the
        // row is selected.
        if (videoInfo.selected) {
            holder.linearRow.setBackgroundColor(context.getResources().getColor(selectedColor));
        }
        else {
            holder.linearRow.setBackgroundColor(Color.TRANSPARENT);
        }

        holder.pbRowVideo.setMax(videoLength);
        // The position is cast to int and drawn against the length scale above; a position past
        // the maximum shows as a full bar.
        int videoLastPosition = (int)videoInfo.videoLastPosition;
        holder.pbRowVideo.setProgress(videoLastPosition);

        // bindOption is empty in this class, so the options button gets no handler here.
        this.bindOption(holder, holder.options_button, videoInfo);
    }

    public void setRefreshing(boolean refreshing) {
    }

    public void callBillingPopup(String strFrom) {
        VideoDuration.callBillingPopup(context, strFrom);
    }

    /**
     * Works only after a load has created xmlFileHistory. The folder removed is the one holding
     * the video file, together with its cover and JSON.
     */
    public void deleteFolder(VideoInfo videoInfo) {
        if (xmlFileHistory != null) {
            boolean success = false;

            File file = new File(videoInfo.videoFileFullPath);
            String filePath = file.getParent();

            File dir = new File(filePath);
            if (dir.exists() && dir.isDirectory()) {
                // success is set as soon as the folder exists, whatever the individual delete
                // calls return.
                success = true;

                // Only the folder's direct entries are deleted before the folder itself;
                // dir.list() returns null when the folder cannot be listed.
                String[] children = dir.list();
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        File childFile = new File(dir, children[i]);
                        childFile.delete();
                    }
                }

                dir.delete();
            }

            if (success) {
                // The list entry is removed by object identity, since VideoInfo does not override
                // equals. The history element is matched by file name and folder path, and then
                // the history is saved.
                itemList.remove(videoInfo);
                notifyDataSetChanged();

                // to check data if null
                this.checkNoData();

                String fileName = file.getName();
                xmlFileHistory.deleteElementFromDoc(fileName, filePath);
                xmlFileHistory.saveAsXml();
                StaticMembers.showToastCenter(context, context.getString(R.string.result_deleted), Toast.LENGTH_SHORT);
            }
        }
    }

    public void bindOption(ViewHolder holder, View view, VideoInfo videoInfo) {
    }

    /**
     * The player stopped at positionMs: the row of the video shows it; a video not listed yet (just
     * watched for the first time) is loaded when the list shows next, after the player saved it.
     */
    @Override
    public void updatePlayPosition(String videoId, double positionMs) {
        if (itemList != null) {
            for (VideoInfo videoInfo : itemList) {
                // Only the first matching row is updated. The equals call relies on each listed
                // row having a non-null id, which LoadDataTask ensures by skipping empty ids.
                if (videoInfo.videoId.equals(videoId)) {
                    videoInfo.videoLastPosition = positionMs;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
        // Clearing initialized makes the next initializeList run LoadDataTask again instead of
        // only ending the refresh.
        initialized = false;
    }

    @Override
    public int getItemCount() {
        // Zero until a load has finished, so an empty list is drawn before the data arrives.
        if (itemList != null) {
            return itemList.size();
        }

        return 0;
    }

}
