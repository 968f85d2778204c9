/*
 * Backs a list of previously opened files, showing each row's name, path, duration, button count,
 * a cover image or a "No File" marker, and a delete checkbox. Each InfoFile is filled lazily the
 * first time its row is drawn, from an XML history node plus a per-file interval XML, and then
 * marked bound so later redraws reuse the cached strings. fileHistoryNodes and xmlFileHistory must
 * be assigned before getView first meets an unbound row. Checkbox clicks write the checked flag
 * back into the InfoFile and turn menuDelete on or off according to whether any row is checked.
 */
package com.prirarix.languagefortune.core.fileHistory;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.XmlFileInterval;
import com.prirarix.languagefortune.core.commonLib.Extensions;

import java.io.File;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CustomBaseAdapter extends BaseAdapter {
    public LayoutInflater inflater = null;
    public ArrayList<InfoFile> infoList = null;
    /**
     * Reassigned on every getView call, so it only ever refers to the holder of the row drawn most
     * recently.
     */
    public ViewHolder viewHolder = null;
    public NodeList fileHistoryNodes;
    public Context mContext = null;
    public XmlFileHistory xmlFileHistory;
    /**
     * Alpha on the 0–255 scale, applied to the delete icon while it is disabled.
     */
    public int disableAlpha = 130;
    /**
     * When null, checkbox clicks still update the model but the menu update is skipped.
     */
    public MenuItem menuDelete;

    public CustomBaseAdapter(Context context, ArrayList<InfoFile> infoList) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.infoList = infoList;
    }

    @Override
    public void finalize() throws Throwable {
        inflater = null;
        infoList = null;
        viewHolder = null;
        mContext = null;
        super.finalize();
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row's place in the list rather than the
        // file itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // use View Holder Pattern
        if (convertView == null) {
            // Inflating with a null root means the item's root layout parameters are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.activity_file_history_item, null);

            viewHolder = new ViewHolder();
            viewHolder.lblFileName = (TextView) convertView.findViewById(R.id.lblFileName);
            viewHolder.lblFilePath = (TextView) convertView.findViewById(R.id.lblFilePath);
            viewHolder.btnOrderNum = (TextView) convertView.findViewById(R.id.lblOrderNum);
            viewHolder.lblFileDuration = (TextView) convertView.findViewById(R.id.lblFileDuration);
            viewHolder.lblPartCount = (TextView) convertView.findViewById(R.id.lblPartCount);
            viewHolder.chkDelete = (CheckBox) convertView.findViewById(R.id.chkDelete);
            viewHolder.imgCoverPicture = (ImageView) convertView.findViewById(R.id.imgCoverPicture);

            // Stores the holder on the view so a recycled view can skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        InfoFile infoFile = infoList.get(position);

        // Parsing happens once per InfoFile; afterwards only the cached fields are read.
        if (!infoFile.isBoundToRow) {
            // history nodes are listed newest first
            int nodeNum = fileHistoryNodes.getLength() - position - 1;
            Element fileElement = (Element) fileHistoryNodes.item(nodeNum);
            String fileName = xmlFileHistory.getValue(fileElement, "FileName");
            String filePath = xmlFileHistory.getValue(fileElement, "FilePath");
            String fileCode = xmlFileHistory.getValue(fileElement, "FileCode");
            String fileType = xmlFileHistory.getValue(fileElement, "FileType");
            // No separator is inserted, so commonDirPath must already end with one for the path to
            // point inside that directory.
            String strFileIntervalPath = xmlFileHistory.commonDirPath + fileCode;

            // Both stay null if the interval file fails to load or throws, and the labels then
            // show empty text.
            String fileDuration = null;
            String partCount = null;

            XmlFileInterval xmlFileInterval = new XmlFileInterval();
            try {
                if (xmlFileInterval.loadFileInterval(strFileIntervalPath)) {
                    Element rootElement = xmlFileInterval.document.getDocumentElement();
                    fileDuration = xmlFileInterval.getValue(rootElement, "FileDuration");
                    // The prefix becomes part of the cached value, so it is not added again on
                    // later redraws.
                    partCount = "Button Count: " + xmlFileInterval.getValue(rootElement, "PartCount");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            infoFile.strFileName = fileName;
            infoFile.strFilePath = filePath;
            infoFile.strFileCode = fileCode;
            infoFile.strFileDuration = fileDuration;
            infoFile.strPartCount = partCount;
            // A row's checked state starts false on its first bind, whatever the recycled view
            // showed.
            infoFile.isChkDelete = false;
            infoFile.strFileType = fileType;
            infoFile.isBoundToRow = true;
        }

        String fileName = infoFile.strFileName;
        String filePath = infoFile.strFilePath;
        String fileDuration = infoFile.strFileDuration;
        String partCount = infoFile.strPartCount;
        String fileType = infoFile.strFileType;
        // For example, path "/sdcard/Music" and name "a.mp3" give "/sdcard/Music/a.mp3".
        String fullPath = filePath + "/" + fileName;
        File fileToChk = new File(fullPath);

        viewHolder.lblFileName.setText(fileName);
        viewHolder.lblFilePath.setText(filePath);
        viewHolder.btnOrderNum.setTag(position);
        viewHolder.lblFileDuration.setText(fileDuration);
        viewHolder.lblPartCount.setText(partCount);

        // For an existing file the image replaces the order label; a failed detection swaps them
        // back with INVISIBLE, which keeps the label's space.
        if (fileToChk.exists()) {
            viewHolder.btnOrderNum.setVisibility(View.INVISIBLE);
            viewHolder.imgCoverPicture.setVisibility(View.VISIBLE);

            // With no stored type, the kind is guessed from the extension instead.
            if (fileType == null || fileType.isEmpty()) {
                if (!chkVideoOrAudio(fullPath, viewHolder.imgCoverPicture)) {
                    viewHolder.btnOrderNum.setVisibility(View.VISIBLE);
                    viewHolder.imgCoverPicture.setVisibility(View.INVISIBLE);
                }
            } else if (fileType.equals("v")) {
                // If Glide cannot decode a frame, the red movie drawable is shown instead.
                Glide.with(mContext).load(fullPath).error(R.drawable.movie_64_red_cut_white).into(viewHolder.imgCoverPicture);
            } else if (fileType.equals("a")) {
                VideoDuration.setAlbumFromAudioFile(mContext, fullPath, viewHolder.imgCoverPicture);
            } else {
                if (!chkVideoOrAudio(fullPath, viewHolder.imgCoverPicture)) {
                    viewHolder.btnOrderNum.setVisibility(View.VISIBLE);
                    viewHolder.imgCoverPicture.setVisibility(View.INVISIBLE);
                }
            }

        } else {
            viewHolder.btnOrderNum.setText("No File");
            viewHolder.btnOrderNum.setVisibility(View.VISIBLE);

            // GONE, unlike INVISIBLE above, removes the image's space from the row layout.
            viewHolder.imgCoverPicture.setVisibility(View.GONE);
        }

        // The position tag lets the shared listener find the row, and the checked state is
        // restored from the model because a recycled view still shows the previous row's state.
        viewHolder.chkDelete.setTag(position);
        viewHolder.chkDelete.setChecked(infoFile.isChkDelete);
        viewHolder.chkDelete.setOnClickListener(chkClickListener);

        return convertView;
    }

    public class ViewHolder {
        public TextView lblFileName = null;
        public TextView lblFilePath = null;
        public TextView btnOrderNum = null;
        public TextView lblFileDuration = null;
        public TextView lblPartCount = null;
        public CheckBox chkDelete = null;
        public ImageView imgCoverPicture = null;
    }

    /**
     * Uses the text after the last dot, so "/x/clip.MP4" is checked as ".mp4"; a path without a
     * dot is treated as its own extension. It returns true for audio whenever the album call is
     * made, but for video only when a thumbnail was actually produced.
     */
    public boolean chkVideoOrAudio(String fullPath, ImageView imgCoverPicture) {
        String[] fileNmElement = fullPath.split("\\.");
        String extension = fileNmElement[fileNmElement.length - 1];
        boolean isOK = false;

        if (extension != null) {
            String strExtChk = "." + extension.toLowerCase();
            Bitmap bmThumbnail;

            if (Extensions.VIDEO.contains(strExtChk)) {
                bmThumbnail = ThumbnailUtils.createVideoThumbnail(fullPath, MediaStore.Images.Thumbnails.MINI_KIND);
                if (bmThumbnail != null) {
                    imgCoverPicture.setImageBitmap(bmThumbnail);
                    isOK = true;
                }
            } else if (Extensions.AUDIO.contains(strExtChk)) {
                VideoDuration.setAlbumFromAudioFile(mContext, fullPath, imgCoverPicture);
                isOK = true;
            }
        }

        return isOK;
    }

    public View.OnClickListener chkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox chkDelete = (CheckBox) v;
            int position;
            Object checkTag = chkDelete.getTag();

            // getView tags with an Integer, but String and other tag types are also parsed into a
            // position.
            if (checkTag instanceof String)
                position = Integer.parseInt((String) checkTag);
            else if (checkTag instanceof Integer)
                position = (Integer) checkTag;
            else
                position = Integer.parseInt(checkTag.toString());

            InfoFile infoFile = getInfoFile(position);

            // Read after the click has toggled the box, so this is the new state.
            infoFile.isChkDelete = chkDelete.isChecked();

            // enable the delete menu only while at least one row is checked
            if (menuDelete != null) {
                boolean isEnable = false;

                // The scan stops at the first checked row; with none checked, the menu is
                // disabled.
                for (InfoFile infoFile1 : infoList) {
                    if (infoFile1.isChkDelete) {
                        isEnable = true;
                        break;
                    }
                }

                if (isEnable) {
                    menuDelete.setEnabled(true);
                    // 255 restores the icon to full opacity.
                    menuDelete.getIcon().setAlpha(255);
                } else {
                    menuDelete.setEnabled(false);
                    menuDelete.getIcon().setAlpha(disableAlpha);
                }
            }
        }
    };


    /**
     * Reads the list directly, so an out-of-range position throws IndexOutOfBoundsException.
     */
    public InfoFile getInfoFile(int position) {
        InfoFile ret;

        ret = infoList.get(position);

        return ret;
    }

}
