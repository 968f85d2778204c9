/*
 * Turns a download-finished Message into follow-up work on the downloaded content. handleMessage
 * reads the downloaded file path, provider id and content id from the message Bundle. It builds a
 * ReleaseCategoryXmlToFiles carrying this handler's price, author and publisher fields, then picks
 * an action by msg.what: release and open a player, release and notify, append a core file, start
 * a second download, or combine a preview with a core file. The setters must run before a message
 * is handled, because each message copies the fields at that moment, and unset prices stay at -1.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.books.user.BooksPlayerActivity;
import com.prirarix.languagefortune.core.books.user.ReleaseCategoryXmlToFiles;
import com.prirarix.languagefortune.core.books.user.download.DownloadMediaFile;
import com.prirarix.languagefortune.core.category.XmlOneCategoryManager;

public class AfterMediaFileDownloaded_Handler extends Handler {

    public Context context;
    public int price_section = -1;
    public int price_origin = -1;
    public int price_trans = -1;
    public int price_word = -1;
    public int price_section2 = -1;
    public int price_origin2 = -1;
    public int price_trans2 = -1;
    public int price_word2 = -1;

    /**
     * Receives the released category name and category file name after a release or append
     * succeeds; what 1 checks it for null, while what 3 and 5 call it directly, so it must be set
     * before those messages arrive.
     */
    public InterfaceCollection.AgentInterface doAfterDownload_caller;

    public String publisher;
    public String author;
    public ImageView imgCoverPicture;

    public AfterMediaFileDownloaded_Handler(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        ReleaseCategoryXmlToFiles xmlToFiles;

        // Read from the shared static each time a message is handled rather than stored, so every
        // message uses its value at that moment.
        XmlOneCategoryManager categoryManager = StaticMembers.xmlOneCategoryManager;
        Bundle extras = msg.getData();
        String downFileFullPath = extras.getString("downFileFullPath");
        int provider_id = extras.getInt("provider_id");
        int content_id = extras.getInt("content_id");

        // A fresh releaser is built for every message, so nothing carries over between messages
        // except this handler's own fields.
        xmlToFiles = new ReleaseCategoryXmlToFiles(this.context, categoryManager,
                downFileFullPath, provider_id, content_id);
        xmlToFiles.price_section = this.price_section;
        xmlToFiles.price_origin = this.price_origin;
        xmlToFiles.price_trans = this.price_trans;
        xmlToFiles.price_word = this.price_word;
        xmlToFiles.price_section2 = this.price_section2;
        xmlToFiles.price_origin2 = this.price_origin2;
        xmlToFiles.price_trans2 = this.price_trans2;
        xmlToFiles.price_word2 = this.price_word2;
        xmlToFiles.author = this.author;
        xmlToFiles.publisher = this.publisher;

        // Any other what value, 2 included, falls to default and does nothing.
        switch (msg.what) {
            case 0:
                //File Release, then open the released category.
                if (xmlToFiles.releaseContentFile()) {
                    // The cast requires the constructor's Context to be an Activity; request code
                    // 11 lets that activity's onActivityResult recognise the result of this
                    // launch.
                    Activity activity = (Activity) this.context;
                    Intent intent = new Intent(activity, BooksPlayerActivity.class);
                    intent.putExtra("curCategoryFileName", xmlToFiles.categoryFileName);
                    intent.putExtra("curCategoryName", xmlToFiles.categoryName);
                    intent.putExtra("isContentFromDownload", true);
                    intent.putExtra("isFirstLoadOnPreview", true);
                    intent.putExtra("total_file_cnt", xmlToFiles.total_file_cnt);
                    intent.putExtra("preview_file_cnt", xmlToFiles.preview_file_cnt);
                    activity.startActivityForResult(intent, 11);
                }
                break;

            case 1:
                //File Release
                if (xmlToFiles.releaseContentFile()) {
                    //Save ImageView to picture file.
                    VideoDuration.saveImageViewToPic(imgCoverPicture, provider_id, content_id);

                    //Notify caller.
                    if (doAfterDownload_caller != null) {
                        doAfterDownload_caller.doAnything(
                                xmlToFiles.categoryName, xmlToFiles.categoryFileName);
                    }
                } //End of [if (xmlToFiles.releaseContentFile())]
                break;

            case 3:
                // A failed append only shows a toast: the cover is not saved and the caller is not
                // notified.
                if (xmlToFiles.appendCorefileToPreview()) {
                    VideoDuration.saveImageViewToPic(imgCoverPicture, provider_id, content_id);

                    //Notify caller.
                    doAfterDownload_caller.doAnything(
                            xmlToFiles.categoryName, xmlToFiles.categoryFileName);

                } else {
                    StaticMembers.showToastCenter(context, "Append core file to preview failed!",
                            Toast.LENGTH_SHORT);
                }
                break;

            case 4:
                Log.d("tag::AfterMediaFileDownloaded_Handler", "CONTENT_PREVIEW_AND_CORE_FILE");
                //Download the core file next; its result comes back as case 5.
                DownloadMediaFile downloadMediaFile = new DownloadMediaFile(provider_id, content_id,
                        1,
                        5, context,
                        AfterMediaFileDownloaded_Handler.this);

                // run() is a plain method call, so its body executes on the thread handling this
                // message before the break is reached.
                downloadMediaFile.run();
                break;

            //This case is from CONTENT_PREVIEW_AND_CORE_FILE's callback.
            case 5:
                Log.d("tag::AfterMediaFileDownloaded_Handler", "CONTENT_BOTH_COMBINE_READY");
                //1st file download is Preview.
                String downPreviewFileFullPath = DownloadMediaFile.getDownloadFileFullPath(
                        0, provider_id, content_id);
                Log.d("tag::AfterMediaFileDownloaded_Handler", "downPreviewFileFullPath:" + downPreviewFileFullPath);
                //Change 'downContentXmlFileFullPath' to Preview one.
                xmlToFiles.downContentXmlFileFullPath = downPreviewFileFullPath;

                if (xmlToFiles.releaseContentFile()) {
                    //2nd file download is Core.
                    String downCoreFileFullPath = DownloadMediaFile.getDownloadFileFullPath(
                            1, provider_id, content_id);
                    Log.d("tag::AfterMediaFileDownloaded_Handler", "downCoreFileFullPath:" + downCoreFileFullPath);
                    //Change 'downContentXmlFileFullPath' to Core one.
                    xmlToFiles.downContentXmlFileFullPath = downCoreFileFullPath;

                    // Failure stops the chain: a failed release skips the append, each failure
                    // shows its own toast, and saving the cover and notifying happen only when
                    // both steps succeed.
                    if (xmlToFiles.appendCorefileToPreview()) {
                        //Save ImageView to picture file.
                        VideoDuration.saveImageViewToPic(imgCoverPicture, provider_id, content_id);

                        //Notify caller.
                        doAfterDownload_caller.doAnything(
                                xmlToFiles.categoryName, xmlToFiles.categoryFileName);

                    } else {
                        StaticMembers.showToastCenter(context,
                                "Append core file to preview failed!", Toast.LENGTH_SHORT);
                    }
                } else {
                    StaticMembers.showToastCenter(context,
                            "CONTENT_BOTH_COMBINE_READY : File release failed!", Toast.LENGTH_SHORT);
                }
                break;

            default:
                break;

        } //End of [switch (msg.what)]
    } //End of [handleMessage()].

    /**
     * Stores the first price group; a releaser built for a later message copies these values.
     */
    public void setPrice(int price_section, int price_origin, int price_trans, int price_word) {
        this.price_section = price_section;
        this.price_origin = price_origin;
        this.price_trans = price_trans;
        this.price_word = price_word;
    }

    public void setPrice2(int price_section2, int price_origin2, int price_trans2, int price_word2) {
        this.price_section2 = price_section2;
        this.price_origin2 = price_origin2;
        this.price_trans2 = price_trans2;
        this.price_word2 = price_word2;
    }

    /**
     * Arguments come author first, then publisher.
     */
    public void setPublisher(String author, String publisher) {
        this.author = author;
        this.publisher = publisher;
    }

    /**
     * The ImageView saved to a picture file after a successful what 1, 3 or 5.
     */
    public void setImgHandler(ImageView imgCoverPicture) {
        this.imgCoverPicture = imgCoverPicture;
    }

}
