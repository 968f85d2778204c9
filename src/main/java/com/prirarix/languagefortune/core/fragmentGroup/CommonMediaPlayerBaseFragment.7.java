package com.prirarix.languagefortune.core.fragmentGroup;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.torrovio.ump.middleinterface.AbstractMediaPlayer;
import com.torrovio.ump.middleinterface.interfaceGroup.EtcOperator;
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tubeplayer.TubeMediaPlayer;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.adapter.WordsBaseAdapter;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.ScreenStatus;
import com.prirarix.languagefortune.core.fileHistory.XmlFileHistory;

import java.io.File;
import java.util.ArrayList;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CommonMediaPlayerBaseFragment extends Fragment implements SurfaceHolder.Callback, HandlerInterface, EtcOperator {

    public JSONObject videoInfo;
    public ScreenStatus screenStatus;
    public String curMediaFileFullPath = null;


    public AbstractMediaPlayer mpc;

    // views
    public Button btnScaleScreen;
    public FrameLayout frameLayoutListViewWords;
    public ImageButton imgAddWords;
    public ImageButton imgDeleteWord;
    public ImageButton imgEditScript;
    public ImageButton imgSubtitleOn;
    public TextView lblCaptionA;
    public TextView lblCaptionAB;
    public TextView lblCaptionB;
    public TextView lblCaptionOnOff;
    public TextView lblDpNoWord;
    public TextView lblTimeDifference;
    public ListView listViewWords;
    public TextView subtitleText;
    public ImageView albumPicture;

    // for words text
    public SpecialButton currentSbtn;
    public ArrayList<WordsBaseAdapter.WordMeanRow> WordMeanRowList;

    // for captions
    public int cur_caption = -1;
    public boolean isCaptionOn = true;

    // for etc
    public boolean isButtonSplitStatus = false;

    public boolean isVideo = false;
    public boolean isAudio = false;
    public Bitmap bMapAlbum;
    public int bmpImageWidth;
    public int bmpImageHeight;


    // Control Method //////////////////////////////////////////////////////////////

    // set some properties and values after selecting button //
    public void setAfterButtonsMade(XmlFileHistory xmlFileHistory) {
        // This runs first because it sets isVideo, and the FileType chosen below depends on that
        // value.
        if (mpc != null) setAfterMediaLoaded();
        VideoDuration.setButtonEnabled(true, imgSubtitleOn);

        setCaptionOn(true, false);
        if (screenStatus != ScreenStatus.MEDIA) {
            switchToOne(true, false, false);
        }

        if(xmlFileHistory != null) {
            String fileType = xmlFileHistory.fileType;
            // FileType is written only when the history has none yet, so an existing value is
            // never overwritten.
            if (fileType == null || fileType.isEmpty()) {
                // "a" marks audio and "v" marks video. That is the value stored under FileType.
                String mediaNewType = "a";
                if (isVideo) mediaNewType = "v";

                String curMediaFileFullPathTemp = curMediaFileFullPath;
                Element curElementFileHistory = xmlFileHistory.curElementFileHistory;

                // If a current history element is known, it is updated directly. Otherwise the
                // matching FileHistory entry is looked up by file name and path.
                if (curElementFileHistory != null) {
                    xmlFileHistory.setValue(curElementFileHistory, "FileType", mediaNewType, true);
                    xmlFileHistory.saveAsXml();
                } else {
                    // load the file history doc, or create its root if there is none
                    if (xmlFileHistory.docFileHistory == null) {
                        try {
                            xmlFileHistory.loadFileHistory(xmlFileHistory.fileHistoryNameFullPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // This is checked again after the load attempt, because loading can fail or
                    // leave no document. In that case an empty root is created so the lookup below
                    // has something to search.
                    if (xmlFileHistory.docFileHistory == null) {
                        xmlFileHistory.setDocFileHistoryRoot();
                    }

                    Node curNewSiblingElementToBeReturned = null;
                    if (xmlFileHistory.docFileHistory != null) {
                        // This splits the full path at the last separator, so "/music/a/song.mp3"
                        // gives path "/music/a" and name "song.mp3". The path must contain a
                        // separator, or the substring bounds throw.
                        String tempPath = curMediaFileFullPathTemp.substring(0, curMediaFileFullPathTemp.lastIndexOf(File.separator));
                        xmlFileHistory.fileName = curMediaFileFullPathTemp.substring(curMediaFileFullPathTemp.lastIndexOf(File.separator) + 1);
                        // An entry matches only when both FileName and FilePath are equal. A file
                        // with the same name in another folder is a different entry.
                        String xPathQuery = "/dsInterviews/FileHistory[FileName=\"" + xmlFileHistory.fileName + "\" and FilePath=\"" + tempPath + "\"]";
                        curNewSiblingElementToBeReturned = xmlFileHistory.getOneNode(xPathQuery, xmlFileHistory.docFileHistory.getDocumentElement());
                    }

                    // If no entry matches, nothing is written or saved.
                    if (curNewSiblingElementToBeReturned != null) {
                        xmlFileHistory.setValue((Element) curNewSiblingElementToBeReturned, "FileType", mediaNewType, true);
                        xmlFileHistory.saveAsXml();
                    }
                }
            }
        }

        showOrHideWordsPart();
    }

    public void setAfterMediaLoaded() {
        AbstractMediaPlayer player = mpc;
        // The cast means mpc must be a TubeMediaPlayer. Any other player type throws
        // ClassCastException here, and a null player throws NullPointerException before any view
        // is touched.
        if ((TubeMediaPlayer) player == null) {
            throw new NullPointerException();
        }

        // check video or audio for surfaceview
        isVideo = false;
        isAudio = false;

        // the tube player always plays on the video surface
        boolean hasVideo = true;
        if (hasVideo) {
            isVideo = true;
            albumPicture.setVisibility(View.GONE);
            mpc.video_surface_frame.setVisibility(View.VISIBLE);
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.bringToFront();
        } else {
            isAudio = true;
            player.video_surface_frame.setVisibility(View.INVISIBLE);
        }

        String curMediaFileFullPathTemp = curMediaFileFullPath;

        // if audio file, set image on the album picture
        bMapAlbum = null;
        bmpImageWidth = 0;
        bmpImageHeight = 0;
        if (isAudio && curMediaFileFullPathTemp != null) {
            try {
                MediaMetadataRetriever mData = new MediaMetadataRetriever();
                mData.setDataSource(curMediaFileFullPathTemp);
                byte[] albumArt = mData.getEmbeddedPicture();
                if (albumArt != null) {
                    bMapAlbum = BitmapFactory.decodeByteArray(albumArt, 0, albumArt.length);

                    bmpImageWidth = bMapAlbum.getWidth();
                    bmpImageHeight = bMapAlbum.getHeight();

                    albumPicture.setImageBitmap(bMapAlbum);
                    albumPicture.setVisibility(View.VISIBLE);

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    albumPicture.setLayoutParams(lp);
                    albumPicture.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    albumPicture.setAdjustViewBounds(true);
                } else {
                    // set image to album cover and set it center
                    bMapAlbum = BitmapFactory.decodeResource(getResources(), R.drawable.music_icon_white2);

                    bmpImageWidth = bMapAlbum.getWidth();
                    bmpImageHeight = bMapAlbum.getHeight();

                    albumPicture.setImageBitmap(bMapAlbum);

                    // The fallback icon keeps the existing layout params, resized to the icon's
                    // own pixel size and centered. Embedded album art instead fills the frame and
                    // is scaled to fit.
                    FrameLayout.LayoutParams layParams = (FrameLayout.LayoutParams) albumPicture.getLayoutParams();
                    layParams.width = bmpImageWidth;
                    layParams.height = bmpImageHeight;
                    layParams.gravity = Gravity.CENTER;

                    albumPicture.setLayoutParams(layParams);
                    albumPicture.setVisibility(View.VISIBLE);
                    albumPicture.bringToFront();
                }
                // The chosen cover is also shared through StaticMembers so other screens can use
                // it.
                StaticMembers.bitmapCover = bMapAlbum;
            } catch (Exception e) {
                VideoDuration.showCommonPopup(getActivity(), null, getActivity().getString(R.string.notice_abnormal_file_error), false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        } else StaticMembers.bitmapCover = null;

        if (hasVideo) {
            setEnableMediaButton(btnScaleScreen);
            // Video never keeps a shared cover, even if one was set above.
            StaticMembers.bitmapCover = null;
        } else btnScaleScreen.setVisibility(View.INVISIBLE);
    }

    /**
     * When isAutoPause is true, currentSbtn must be non-null. Only the false branch checks for
     * null.
     */
    public void setAutoPause(boolean isAutoPause) {
        if (isAutoPause) {
            currentSbtn.isTimeDifferenceEnd = true;
            setShowTimeDifference(true);
            lblTimeDifference.setText("  " + getString(R.string.auto_pause) + "  ");
        } else if (currentSbtn != null && currentSbtn.isTimeDifferenceEnd) {
            setShowTimeDifference(false);
        }
    }

    public void setButtonSplitStatus(boolean isMoving) {
        isButtonSplitStatus = isMoving;
        // The split flag is mirrored into the player so both sides agree while a button is being
        // moved.
        mpc.isButtonSplitStatus = isMoving;
    }

    public void setCaptionOff(boolean isOff) {
        if (isOff) {
            lblCaptionOnOff.setTextAppearance(getActivity(), R.style.btnFontRed2);
            lblCaptionOnOff.setBackgroundResource(R.drawable.btn_backgroud_new_transparent_white);

            // This only acts on a state change, so repeated "off" calls do not pause again or show
            // another toast.
            if (isCaptionOn) {
                pauseSubtitleProcess();
                subtitleText.setVisibility(View.INVISIBLE);
                setCaptionOn(false, true);
            }
        } else {
            if (!isCaptionOn) {
                // Subtitle processing resumes only while playback is running. A paused player
                // leaves it paused until playback resumes.
                if (mpc != null && mpc.isPlaying()) resumeSubtitleProcess();

                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.bringToFront();
                setCaptionOn(true, true);
            }

            lblCaptionOnOff.setTextAppearance(getActivity(), R.style.btnFontGray);
            lblCaptionOnOff.setBackgroundResource(R.drawable.btn_backgroud_new_transparent_grey);
        }
    }

    /**
     * isTransSubtitle controls only the toast. The state and icon change either way.
     */
    public void setCaptionOn(boolean isCaptionOn2, boolean isTransSubtitle) {
        if (isCaptionOn2) {
            isCaptionOn = true;
            imgSubtitleOn.setImageResource(R.drawable.right_subtitle_off2);

            if (isTransSubtitle) StaticMembers.showToastCenter(getActivity().getApplication(), getString(R.string.notice_caption_on), Toast.LENGTH_SHORT);
        } else {
            isCaptionOn = false;
            imgSubtitleOn.setImageResource(R.drawable.right_subtitle_on2);

            if (isTransSubtitle) StaticMembers.showToastCenter(getActivity().getApplication(), getString(R.string.notice_caption_off), Toast.LENGTH_SHORT);
        }
    }

    /**
     * A caption code stored in videoInfo wins over the argument. For example, "2nd" in videoInfo
     * gives cur_caption 1 and returns "2nd" whatever value is passed in.
     */
    public String setCurCaption(int cur_caption) {
        String curCaptionCode = videoInfo != null ? videoInfo.optString("curCaptionCode", null) : null;

        this.cur_caption = -1;
        if (videoInfo != null && curCaptionCode != null) {
            int tryParsedcurSubtitleCaptionEnum2 = -1;
            switch (curCaptionCode) {
                case "1st":
                    tryParsedcurSubtitleCaptionEnum2 = 0;
                    break;
                case "2nd":
                    tryParsedcurSubtitleCaptionEnum2 = 1;
                    break;
                case "All":
                    tryParsedcurSubtitleCaptionEnum2 = 2;
                    break;
                case "Off":
                    tryParsedcurSubtitleCaptionEnum2 = 3;
                    break;
                default:
                    break;
            }

            switch (tryParsedcurSubtitleCaptionEnum2) {
                case 0:
                    this.cur_caption = 0;
                    break;
                case 1:
                    this.cur_caption = 1;
                    break;
                case 2:
                    this.cur_caption = 2;
                    break;
                case 3:
                    this.cur_caption = 3;
                    break;
            }
        }

        // The argument is used only when videoInfo has no recognised code. Values 0 to 3 map to
        // "1st", "2nd", "All" and "Off", and anything else, such as 5, becomes 3 and "Off".
        if (this.cur_caption == -1) {
            this.cur_caption = cur_caption;
            switch (cur_caption) {
                case 0:
                    curCaptionCode = "1st";
                    break;
                case 1:
                    curCaptionCode = "2nd";
                    break;
                case 2:
                    curCaptionCode = "All";
                    break;
                case 3:
                    curCaptionCode = "Off";
                    break;
                default:
                    this.cur_caption = 3; // default off
                    curCaptionCode = "Off";
                    break;
            }
        }

        return curCaptionCode;
    }


    public void setEnableCaptionAndWordButton(boolean isEnable) {
        boolean enable = false;

        if (isEnable) {
            SpecialButton curSbtn = getTotalCurSbtn();
            // The script and add-word buttons are enabled only for a selected button with no
            // oldRightSbtn.
            if (curSbtn != null && curSbtn.oldRightSbtn == null) enable = true;
        }

        VideoDuration.setButtonEnabled(enable, imgEditScript);
        VideoDuration.setButtonEnabled(enable, imgAddWords);
    }

    public void setEnableCaptionBtn(boolean is1st, boolean is2nd){
        lblCaptionA.setVisibility(View.VISIBLE);
        lblCaptionB.setVisibility(View.VISIBLE);

        VideoDuration.setButtonEnabled(is1st, lblCaptionA);
        VideoDuration.setButtonEnabled(is2nd, lblCaptionB);

        // When neither caption is available, the A and AB labels replace the A and B pair.
        if (!is1st && !is2nd) {
            lblCaptionB.setVisibility(View.GONE);
            lblCaptionAB.setVisibility(View.VISIBLE);
        } else {
            lblCaptionAB.setVisibility(View.GONE);
        }
    }

    public void setEnableListWords() {
        // This does nothing unless the word list frame is on screen. WordMeanRowList must be
        // non-null here.
        if (frameLayoutListViewWords.isShown()) {
            if (WordMeanRowList.size() > 0) {
                lblDpNoWord.setVisibility(View.INVISIBLE);
                listViewWords.setBackgroundResource(R.drawable.text_layout_bg);
                setEnableMediaButton(listViewWords);

                // if user clicked sbtn, transparent delete button (reduce visual effect)
                SpecialButton curSbtn = getTotalCurSbtn();
                if (curSbtn != null && curSbtn.oldRightSbtn == null) VideoDuration.setButtonEnabled(false, imgDeleteWord);
                else imgDeleteWord.setVisibility(View.INVISIBLE);
            } else {
                listViewWords.setVisibility(View.INVISIBLE);
                frameLayoutListViewWords.setBackgroundColor(Color.parseColor("#808080"));

                String strNoWord = null;
                if (currentSbtn != null) {
                    if (currentSbtn.isGroup == false) {
                        // orderIndex is zero-based, so the message shows one-based numbers. For
                        // example, a child at index 1 of a group at index 2 reads "3.2".
                        strNoWord = String.format(getString(R.string.no_word_in_button), String.valueOf((currentSbtn.orderIndex + 1)));
                    } else if (currentSbtn.curSbtnChild != null) {
                        strNoWord = String.format(getString(R.string.no_word_in_child_button), String.valueOf((currentSbtn.orderIndex + 1)) + "." + String.valueOf((currentSbtn.curSbtnChild.orderIndex + 1)));
                    }
                } else strNoWord = getString(R.string.ready_to_play);

                lblDpNoWord.setText(strNoWord);
                lblDpNoWord.setVisibility(View.VISIBLE);
                imgDeleteWord.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Null views are ignored, so callers can pass an optional view.
     */
    public void setEnableMediaButton(View buttonOrList) {
        if(buttonOrList != null) VideoDuration.setButtonEnabled(true, buttonOrList);
    }
}
