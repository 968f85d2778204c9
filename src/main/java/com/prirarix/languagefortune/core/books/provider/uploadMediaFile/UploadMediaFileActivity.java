/*
 * Lists the media files of one provider/content pair and uploads the local ones to the server.
 * onCreate gets the ids, either from a static ContentItem or from intent extras, then asks the
 * server for its file listing. It merges that listing with a local JSON index, read from the
 * publisher folder, into mediaFileDataRowList, and shows the total size. After the user confirms,
 * startUpload queues the rows marked uploadable and sends them one at a time as multipart
 * requests. Each success callback calls startUpload again for the next row, while a single
 * progress dialog stays open for the whole batch.
 */
package com.prirarix.languagefortune.core.books.provider.uploadMediaFile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.MyJSON;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.commonLib.Transaction;
import com.prirarix.languagefortune.core.remote.RemoteService;
import com.prirarix.languagefortune.core.remote.item.ContentItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadMediaFileActivity extends AppCompatActivity
{
    public ConstraintLayout rootConstraint;
    public TextView lblTitle, lblTotalFileSize, lblNoRowMsg, lblMediaFileName, lblMsg, lblDisplaySize;
    /**
     * These ids name the local subfolder "provider.content" and are sent as form parts with each
     * upload; missing intent extras give -1.
     */
    public int provider_id = 0, content_id = 0;
    public ListView listViewMediaFile;
    public Button btnUploadMediaFiles;
    /**
     * Filled only by the listing callback; startUpload reads it to build its queue, and the
     * total-size label sums it.
     */
    public ArrayList<MediaFileDataRow> mediaFileDataRowList;
    public Context context;
    public Transaction tran;
    public String title;
    public ContentItem item;
    /**
     * uploadingReady is null whenever no batch is in progress, and startUpload builds both lists
     * only in that state; a fully successful batch resets both to null.
     */
    public ArrayList<MediaFileDataRow> uploadingReady, uploadingFinish;
    public MediaFileAdapter mediaFileAdapter;
    public MakeDialog mdUpload;
    /**
     * Always the head of uploadingReady while its request runs; the callback moves this exact row
     * from the ready list to the finished list.
     */
    public MediaFileDataRow curUploadingMediaFile;
    public ProgressBar progressBarUpload;
    /**
     * Stays null when no local JSON index is found; whether names remain in it after merging
     * decides if the upload button is shown.
     */
    public List<String> localMediaFileList = null;
    /**
     * Wraps the file body for the current upload and is handed the dialog's progress bar and size
     * label.
     */
    public CountingRequestBody countingRequestBody;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_media_file_list);

        rootConstraint = findViewById(R.id.rootConstraint);
        tran = new Transaction(rootConstraint);
        VideoDuration.setActionBar(this, false, getString(R.string.lbl_upload_media_file));

        Intent intent = getIntent();
        // A null or empty category name selects the static ContentItem path; otherwise the ids and
        // title come from the intent.
        final String curCategoryName = intent.getStringExtra("curCategoryName");

        if (VideoDuration.isNullOrEmpty(curCategoryName))
        {
            // The item is handed over through a static field and cleared at once, so this branch
            // requires the caller to set StaticMembers.contentItem before launching; a recreated
            // activity keeps the item it was given.
            item = StaticMembers.contentItem;
            if (item == null)
            {
                item = (ContentItem) getLastCustomNonConfigurationInstance();
            }
            StaticMembers.contentItem = null;
            provider_id = item.provider_id;
            content_id = item.content_id;
            title = item.title;
        }
        else
        {
            // Without these extras both ids become -1, and that value is used in the listing
            // request.
            provider_id = getIntent().getIntExtra("provider_id", -1);
            content_id = getIntent().getIntExtra("content_id", -1);
            title = curCategoryName;
        }

        // Holds the activity itself, so the cast to Activity in the click listener below succeeds.
        context = this;

        lblTitle = findViewById(R.id.lblTitle);
        lblTitle.setText(title);

        lblNoRowMsg = findViewById(R.id.lblNoRowMsg);
        listViewMediaFile = findViewById(R.id.listviewMediaFile);
        lblTotalFileSize = findViewById(R.id.lblTotalFileSize);

        btnUploadMediaFiles = findViewById(R.id.btnUploadMediaFiles);
        // A tap only opens a yes/no confirmation; startUpload runs only from the positive button,
        // after the dialog is dismissed.
        btnUploadMediaFiles.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                final MakeDialog md = new MakeDialog((Activity) context);
                md.setNegativeButton(getString(R.string.answer_no), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        md.setDismiss();
                    }
                });

                md.setPositiveButton(getString(R.string.answer_yes), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        md.setDismiss();
                        startUpload();
                    }
                });

                md.setMessage(getString(R.string.confirm_upload_media_file));
                md.showDialog();
            }
        });

        mediaFileDataRowList = new ArrayList<>();

        tran.addViewToArrayList(btnUploadMediaFiles);
        // The progress stays up until either listing callback hides it.
        tran.showProgress();

        RemoteService remoteService = VideoDuration.createService(RemoteService.class);
        // The listing runs asynchronously, so the list, labels and button are set only inside the
        // callbacks below.
        Call<ArrayList<ServerMediaFileRow>> resultCall = remoteService.listFilesFromDir(provider_id, content_id);
        resultCall.enqueue(new Callback<ArrayList<ServerMediaFileRow>>()
        {
            @Override
            public void onResponse(Call<ArrayList<ServerMediaFileRow>> call, Response<ArrayList<ServerMediaFileRow>> response)
            {
                tran.hideProgress(false);
                if (response.isSuccessful())
                {
                    ArrayList<ServerMediaFileRow> rowList = response.body();
                    if (rowList != null)
                    {
                        // For provider 3 and content 12 this yields subfolder "3.12" and index
                        // path Publisher/3.12/3.12.json.
                        String subFolder = provider_id + "." + content_id;
                        String mediaFileListName = subFolder + ".json";
                        String filePath = CheckFolder.Publisher + File.separator + subFolder + File.separator + mediaFileListName;
                        // The index maps file names (keys, compared with server names) to paths
                        // (values, absolute or relative to the media files folder).
                        JSONObject obj = MyJSON.getJSONOject(context, filePath);

                        if (obj != null)
                        {
                            Iterator<?> keys = obj.keys();
                            localMediaFileList = new ArrayList<>();
                            while (keys.hasNext())
                            {
                                localMediaFileList.add((String)keys.next());
                            }

                            // Sorting makes the local rows appear in name order after the server
                            // rows.
                            Collections.sort(localMediaFileList);
                        }

                        if (rowList.size() > 0)
                        {
                            if (localMediaFileList != null)
                            {
                                // Server files are listed first; local files already on the server are dropped
                                ArrayList<ServerMediaFileRow> rowList_ = new ArrayList<>(rowList);
                                for (ServerMediaFileRow row : rowList_)
                                {
                                    MediaFileDataRow mediaFileDataRow = new MediaFileDataRow(null, row.file_name, row.file_size, true);
                                    mediaFileDataRowList.add(mediaFileDataRow);

                                    // Iterating over a copy lets matching names be removed from
                                    // localMediaFileList without a
                                    // ConcurrentModificationException; JSON keys are unique, so at
                                    // most one name is removed per server row.
                                    ArrayList<String> localMediaFileList_ = new ArrayList<>(localMediaFileList);
                                    for (String local : localMediaFileList_)
                                    {
                                        if (row.file_name.equals(local))
                                        {
                                            localMediaFileList.remove(local);
                                        }
                                    }
                                }

                                MediaFileDataRow mediaFileDataRow;
                                // Only names absent from the server remain here. Names whose file
                                // is missing under both paths are skipped silently, but they stay
                                // in the list and still count toward showing the upload button.
                                for (String local : localMediaFileList)
                                {
                                    String fullPath = obj.optString(local);
                                    File localMediaFile = new File(fullPath);
                                    boolean isExist = localMediaFile.exists();

                                    if (isExist)
                                    {
                                        // File.length gives the size in bytes, the same unit the
                                        // totals below sum.
                                        double size = localMediaFile.length();
                                        mediaFileDataRow = new MediaFileDataRow(fullPath, local, size, false);
                                        mediaFileDataRowList.add(mediaFileDataRow);
                                    }
                                    else
                                    {
                                        // Fall back to a path relative to the media files folder
                                        fullPath = CheckFolder.MediaFiles + "/" + fullPath;
                                        // For an index value "book/a.mp3" that is not found as
                                        // given, the file tried next is MediaFiles/book/a.mp3.
                                        localMediaFile = new File(fullPath);
                                        isExist = localMediaFile.exists();

                                        if (isExist)
                                        {
                                            double size = localMediaFile.length();
                                            mediaFileDataRow = new MediaFileDataRow(fullPath, local, size, false);
                                            mediaFileDataRowList.add(mediaFileDataRow);
                                        }
                                    }
                                }
                            }
                            else
                            {
                                // With no local index, only server rows are listed.
                                for (ServerMediaFileRow row : rowList)
                                {
                                    MediaFileDataRow mediaFileDataRow = new MediaFileDataRow(null, row.file_name, row.file_size, true);
                                    mediaFileDataRowList.add(mediaFileDataRow);
                                }
                            }
                        }
                        else
                        {
                            // With an empty server listing, every local file that exists is
                            // listed, using the same two-path lookup.
                            if (localMediaFileList != null)
                            {
                                MediaFileDataRow mediaFileDataRow;
                                for (String local : localMediaFileList)
                                {
                                    // obj is non-null here, because localMediaFileList is only
                                    // created when the index object was read.
                                    String fullPath = obj.optString(local);
                                    File localMediaFile = new File(fullPath);
                                    boolean isExist = localMediaFile.exists();

                                    if (isExist)
                                    {
                                        double size = localMediaFile.length();
                                        mediaFileDataRow = new MediaFileDataRow(fullPath, local, size, false);
                                        mediaFileDataRowList.add(mediaFileDataRow);
                                    }
                                    else
                                    {
                                        fullPath = CheckFolder.MediaFiles + "/" + fullPath;
                                        localMediaFile = new File(fullPath);
                                        isExist = localMediaFile.exists();

                                        if (isExist)
                                        {
                                            double size = localMediaFile.length();
                                            mediaFileDataRow = new MediaFileDataRow(fullPath, local, size, false);
                                            mediaFileDataRowList.add(mediaFileDataRow);
                                        }
                                    }
                                }
                            }
                        }

                        // The adapter is created only when the response has a body; otherwise
                        // mediaFileAdapter keeps its previous value.
                        mediaFileAdapter = new MediaFileAdapter(context, mediaFileDataRowList);
                        listViewMediaFile.setAdapter(mediaFileAdapter);
                    }
                }
                else
                {
                    // An unsuccessful HTTP status shows a fixed toast text and leaves the list
                    // empty.
                    StaticMembers.showToastCenter(getBaseContext(), "에러야", Toast.LENGTH_SHORT);
                }

                // Runs for both successful and unsuccessful statuses, so an empty result hides the
                // list and shows the no-row message.
                if (mediaFileDataRowList.size() > 0)
                {
                    lblNoRowMsg.setVisibility(View.GONE);

                    // For rows of 1,048,576 and 524,288 bytes the total is 1,572,864, which is
                    // passed to the size formatter.
                    double totalSize = 0;
                    for (MediaFileDataRow row : mediaFileDataRowList)
                    {
                        totalSize += row.fileSize;
                    }
                    String displaySize = VideoDuration.getFileSizeKB_MB(totalSize);

                    lblTotalFileSize.setText(getString(R.string.total_file_size) + " : " + displaySize);
                    lblTotalFileSize.setVisibility(View.VISIBLE);
                }
                else
                {
                    lblNoRowMsg.setVisibility(View.VISIBLE);
                    listViewMediaFile.setVisibility(View.GONE);
                    btnUploadMediaFiles.setVisibility(View.GONE);
                }

                // This check comes last, so it decides the button's visibility on its own: shown
                // only when local names remain after merging, even if the list above was hidden.
                if (localMediaFileList != null && localMediaFileList.size() > 0)
                {
                    btnUploadMediaFiles.setVisibility(View.VISIBLE);
                }
                else
                {
                    btnUploadMediaFiles.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ServerMediaFileRow>> call, Throwable t)
            {
                // After a network failure the list, labels and button keep their initial state.
                tran.hideProgress(false);
                String msg = getString(R.string.popup_msg_network_error);
                StaticMembers.showToastCenter(getBaseContext(), msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Dismissing here keeps the upload dialog from outliving the activity's window. An upload
        // still in flight that calls back later stops there.
        if (mdUpload != null)
        {
            mdUpload.setDismiss();
            mdUpload = null;
        }
    }

    /**
     * Each call uploads the head of the queue, and success re-enters this method until the queue
     * is empty. With three ready rows the dialog shows "(1/3)"; after one success, ready=2 and
     * finished=1 give "(2/3)".
     */
    public void startUpload()
    {
        // A queue left non-null by a failed batch is reused as is, so the next tap resumes with
        // the row that failed.
        if (uploadingReady == null)
        {
            uploadingReady = new ArrayList<>();
            uploadingFinish = new ArrayList<>();
            for (MediaFileDataRow row : mediaFileDataRowList)
            {
                if (row.isCanUpload)
                {
                    uploadingReady.add(row);
                }
            }
        }
        if (uploadingReady.size() > 0)
        {
            curUploadingMediaFile = uploadingReady.get(0);
            String selectedName = curUploadingMediaFile.fileFullPath;
            // The ids travel as separate text parts beside the file part.
            RequestBody provider_id_ = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(provider_id));
            RequestBody content_id_ = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(content_id));
            File selectedFile = new File(selectedName);

            // One dialog serves the whole batch; its views are looked up once and updated for each
            // file.
            if (mdUpload == null)
            {
                mdUpload = new MakeDialog(this, R.layout.activity_dialog_upload_media_file);
                lblMediaFileName = (TextView) mdUpload.findViewById(R.id.lblMediaFileName);
                lblMsg = (TextView) mdUpload.findViewById(R.id.lblMsg1);
                progressBarUpload = (ProgressBar) mdUpload.findViewById(R.id.progressBarUpload);
                lblDisplaySize = (TextView) mdUpload.findViewById(R.id.lblDisplaySize);
                mdUpload.showDialog();
            }
            // The bar is reset for each file, because the same bar is reused.
            progressBarUpload.setProgress(0);
            lblMediaFileName.setText(selectedFile.getName());
            int uploadingReadyCnt = uploadingReady.size();
            int uploadingFinishCnt = uploadingFinish.size();
            // The total stays constant across the batch because rows only move between the two
            // lists; the first number counts files done plus the current one.
            String count = "(" + String.valueOf(uploadingFinishCnt + 1) + "/" + String.valueOf(uploadingReadyCnt + uploadingFinishCnt) + ")";
            lblMsg.setText(getString(R.string.uploading_media_file) + count + "...");

            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), selectedFile);
            countingRequestBody = new CountingRequestBody(requestFile);
            countingRequestBody.progressBarUpload = progressBarUpload;
            countingRequestBody.lblDisplaySize = lblDisplaySize;
            // The file is sent in the "mediaFile" form field under its own file name.
            MultipartBody.Part body = MultipartBody.Part.createFormData("mediaFile", selectedFile.getName(), countingRequestBody);
            RemoteService remoteService = VideoDuration.createService(RemoteService.class);
            Call<String> resultCall = remoteService.uploadMediaFileDb(provider_id_, content_id_, body);
            resultCall.enqueue(new Callback<String>()
            {
                @Override
                public void onResponse(Call<String> call, Response<String> response)
                {
                    if (isDestroyed())
                    {
                        return;
                    }
                    if (response.isSuccessful())
                    {
                        int responseValue = Integer.valueOf(response.body());

                        // The flags change before notifyDataSetChanged so the adapter redraws this
                        // row as completed, and a later queue rebuild will not pick it up again.
                        curUploadingMediaFile.isUploadCompleted = true;
                        curUploadingMediaFile.isCanUpload = false;
                        uploadingReady.remove(curUploadingMediaFile);
                        uploadingFinish.add(curUploadingMediaFile);
                        mediaFileAdapter.notifyDataSetChanged();

                        // Upload the remaining files one after another
                        if (uploadingReady.size() > 0)
                        {
                            startUpload();
                        }
                        else
                        {
                            int completeCount = uploadingFinish.size();
                            // The finished count is inserted into the localized success message as
                            // a string.
                            String msg = String.format(getString(R.string.uploading_success), String.valueOf(completeCount));
                            StaticMembers.showToastCenter(getBaseContext(), msg, Toast.LENGTH_SHORT);
                            // Nulling both lists lets the next tap build a fresh queue from the
                            // rows still marked uploadable.
                            uploadingReady = null;
                            uploadingFinish = null;
                            mdUpload.setDismiss();
                            mdUpload = null;
                        }
                    }
                    else
                    {
                        // On an unsuccessful status the dialog closes, but the queue and
                        // curUploadingMediaFile are kept for a later retry.
                        StaticMembers.showToastCenter(getBaseContext(), "에러야", Toast.LENGTH_SHORT);
                        mdUpload.setDismiss();
                        mdUpload = null;
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t)
                {
                    if (isDestroyed())
                    {
                        return;
                    }
                    // A network failure closes the dialog without a message and keeps the queue
                    // unchanged.
                    mdUpload.setDismiss();
                    mdUpload = null;
                }
            });
        }
    }

    /**
     * Hands item to the recreated activity, which reads it back in onCreate once the static field
     * has been cleared.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance()
    {
        return item;
    }
}
