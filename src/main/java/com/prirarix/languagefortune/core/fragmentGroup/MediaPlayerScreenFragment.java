/*
 * Runs the media player screen: it lets the user pick a media file from the chooser or the history
 * list, checks it in sendMsg, and passes a local file to the player. Before the current file is
 * replaced, saveButtonsOnAutoSave stores its button layout and playback position, so this must run
 * while curMediaFileFullPath still names the outgoing file. Subtitles come either from .srt/.smi
 * files beside the media file or, in YouTube mode, from the YtSubtitleList dialog, which loads a
 * track list and keeps downloaded captions for two days before handing one or two caption strings
 * to initSubtitleProcess. Shared state lives in the inherited fields (mpc, curMediaFileFullPath,
 * curFileCodeFullPath, subtitleStatus, subtitleType) and in the StaticMembers flags.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovio.ump.middleinterface.AbstractMediaPlayer;
import com.torrovio.ump.middleinterface.enumGroup.PlayerKind;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tubeplayer.LocalMediaPlayer;
import com.torrovio.ump.tubeplayer.TubeMediaPlayer;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.adapter.XmlCommon;
import com.prirarix.languagefortune.core.adapter.XmlFileInterval;
import com.prirarix.languagefortune.core.commonLib.CoUtil;
import com.prirarix.languagefortune.core.commonLib.Extensions;
import com.prirarix.languagefortune.core.commonLib.InterfaceCollection;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.MyJSON;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.enumGroup.OpenType;
import com.prirarix.languagefortune.core.enumGroup.SubtitleStatus;
import com.prirarix.languagefortune.core.enumGroup.SubtitleType;
import com.prirarix.languagefortune.core.fileHistory.FileHistoryActivity;
import com.prirarix.languagefortune.core.fileHistory.XmlFileHistory;
import com.prirarix.languagefortune.core.withyoutube.RowItemLangAdapter;
import com.prirarix.languagefortune.core.withyoutube.RowItemLangAdapter.VideoLangInfo;
import com.prirarix.languagefortune.core.withyoutube.XmlYouTubeVideoData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MediaPlayerScreenFragment extends CommonMediaPlayerBaseFragment {
    /**
     * Bundle keys that onCreate looks up in the fragment arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Only MEDIAFILE and HISTORY are handled, and each records openType before acting. MEDIAFILE
     * opens the chooser with code 2 and HISTORY opens the history activity. Any other OpenType
     * leaves openType and the screen unchanged.
     */
    public void openFile(OpenType ot) {
        switch (ot) {
            case MEDIAFILE:
                openType = ot;
                showChooser(2);
                break;
            case HISTORY:
                openType = ot;
                loadFileHistory();
                break;
        }
    }

    /**
     * The current file's buttons and position are saved first, because choosing from history will
     * replace that file. The history activity is started through the host activity with request
     * code 3, so its result arrives in the activity's onActivityResult and not in this fragment's.
     */
    public void loadFileHistory() {
        saveButtonsOnAutoSave();
        Intent i  = new Intent(getActivity(), FileHistoryActivity.class);
        getActivity().startActivityForResult(i,3);
    }

    /**
     * onCreateView passes this to setRetainInstance, so it must be set before the view is created
     * to take effect.
     */
    public boolean isRetainInstance = false;


    public MediaPlayerScreenFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }
    /**
     * Calls super, then applies the layout for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onConfigurationChanged_called(newConfig);
    }

    /**
     * In landscape the file browser and file name rows are hidden, and each other panel is shown
     * only if its is…Shown flag is true. In portrait the two rows come back, and only panels whose
     * flag is false are forced visible; a panel whose flag is true keeps whatever state it had.
     * Example: with isllPartTimeShown false, llPartTime goes GONE in landscape and VISIBLE again
     * in portrait. With the flag true it is VISIBLE in landscape and stays VISIBLE in portrait.
     */
    public void onConfigurationChanged_called(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            /*화면을 가로 놓았다것을 감지하였습니다*/
            linearFileBrowserHistory.setVisibility(View.GONE);
            linearFileName.setVisibility(View.GONE);

            if (isllPartTimeShown) {
                llPartTime.setVisibility(View.VISIBLE);
            } else {
                llPartTime.setVisibility(View.GONE);
            }
            if (isparentllBtnsShown) {
                parentllBtns.setVisibility(View.VISIBLE);
            } else {
                parentllBtns.setVisibility(View.GONE);
            }
            if (isparentllSeekbarShown) {
                parentllSeekbar.setVisibility(View.VISIBLE);
            } else {
                parentllSeekbar.setVisibility(View.GONE);
            }
            // llPlayButtons and linearSecondButtons share one flag, so they are always shown or
            // hidden together.
            if(isllPlayButtonsShown)
            {
                llPlayButtons.setVisibility(View.VISIBLE);
                linearSecondButtons.setVisibility(View.VISIBLE);
            }
            else{
                llPlayButtons.setVisibility(View.GONE);
                linearSecondButtons.setVisibility(View.GONE);
            }


        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            /*화면이 세로로 돌아왔음을 감지하였습니다*/
            linearFileBrowserHistory.setVisibility(View.VISIBLE);
            linearFileName.setVisibility(View.VISIBLE);
            // The test is inverted here: a false flag means the panel was hidden in landscape, so
            // it is restored.
            if (!isllPartTimeShown) {
                llPartTime.setVisibility(View.VISIBLE);
            }
            if (!isparentllBtnsShown) {
                parentllBtns.setVisibility(View.VISIBLE);
            }
            if (!isparentllSeekbarShown) {
                parentllSeekbar.setVisibility(View.VISIBLE);
            }

            if(!isllPlayButtonsShown)
            {
                llPlayButtons.setVisibility(View.VISIBLE);
                linearSecondButtons.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Shows the name of the loaded file. sendMsg sets it and shortens long names.
     */
    public TextView lblMsg;
    public LinearLayout linearAds;
    public LinearLayout linearFileBrowserHistory;
    public LinearLayout linearFileName;
    /**
     * chkDefaultSubtitle fills srtFileName and smiFileName for the radio button labels.
     * loadOtherSubtitle sets otherSubtitleFileFullPath only when the chosen subtitle does not
     * share the media file's base path.
     */
    public String srtFileName, smiFileName, otherSubtitleFileFullPath;
    /**
     * These four flags are read only by onConfigurationChanged_called to decide what landscape
     * shows and what portrait must restore.
     */
    public boolean isllPartTimeShown, isparentllBtnsShown, isparentllSeekbarShown, isllPlayButtonsShown;






    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setRetainInstance(isRetainInstance);

        // Appends "media" to the inherited preference key names, so caption position and text size
        // on this screen are kept apart from the base keys.
        sharedPrefKeyCaptionPosition = sharedPrefKeyCaptionPosition + "media";
        sharedPrefKeyCaptionTextSize = sharedPrefKeyCaptionTextSize + "media";

        rootView = inflater.inflate(R.layout.fragment_media_player_screen, container, false);
        // For the YouTube-backed player, the video id from the launching intent is stored both
        // here and on the player object.
        if (mpc.playerKind != null) {
            if (mpc.playerKind == PlayerKind.Tube) {
                videoId = getActivity().getIntent().getStringExtra("videoId");
                ((TubeMediaPlayer) mpc).videoId = videoId;
            }
        }

        setupMediaOnCreatView(true);
        // The question label and both copy icons are hidden on this screen.
        lblQuestion.setVisibility(View.GONE);
        imgCopyFromMedia.setVisibility(View.GONE);
        imgCopyFromQuestion.setVisibility(View.GONE);

        //여기서 동영상 / 음성 파일을 선택한다.
        linearFileExplorer=(LinearLayout)rootView.findViewById(R.id.linearFileExplorer);
        // Tapping the explorer row marks the open as a media file. The chooser opens only when
        // YouTube mode is off, so in YouTube mode the tap only plays the animation. Any exception
        // is printed and the screen stays as it was.
        linearFileExplorer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    view.startAnimation(animScale);
                    MediaPlayerScreenFragment.this.openType = OpenType.MEDIAFILE;
                    if(!StaticMembers.isWithYouTube)
                    showChooser(2);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });


        // 파일 리스트에서 로딩하기...

        linearFileList=(LinearLayout)rootView.findViewById(R.id.linearFileList);
        // Tapping the file list row opens the history activity through loadFileHistory, which
        // first saves the current file's state.
        linearFileList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    view.startAnimation(animScale);
                    MediaPlayerScreenFragment.this.openType = OpenType.HISTORY;
                    loadFileHistory();

                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
        lblMsg = (TextView) rootView.findViewById(R.id.lblMsg1);


        //이곳에서 자막을 취급한다.
        if (imgSelectSubtitle != null) {
            // imgSelectSubtitle can be null for this layout, so the listener is attached only when
            // the view exists.
            imgSelectSubtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setAnimation(animAlpha);
                    showSubtitleLang(true);
                }
            });
        }

        lblSub=(TextView)rootView.findViewById(R.id.lblSub);
        lblSub.setVisibility(View.VISIBLE);
        // In YouTube mode, a status popup with Close and change-language buttons leads to
        // showSubtitleList. When YouTube subtitles are in use but the status text is empty, the
        // list opens at once. Outside YouTube mode the local subtitle options dialog opens
        // instead.
        lblSub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    view.setAnimation(animAlpha);

                    if(StaticMembers.isWithYouTube) {
                        String strTitle = getString(R.string.cur_subtitle_status);
                        String[] str = {getString(R.string.m_close), getString(R.string.btn_change_subtite_language)};
                        if (isUseYouTubeSubtitle) {
                            String strMessage = getSubtitleStatus();
                            if (!VideoDuration.isNullOrEmpty(strMessage)) {
                                VideoDuration.showCommonPopup2(getActivity(), strTitle, strMessage, true, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showSubtitleList();
                                    }
                                }, str);
                            } else {
                                showSubtitleList();
                            }
                        } else {
                            String strMessage = getString(R.string.msg_status_user_subtitle);

                            VideoDuration.showCommonPopup2(getActivity(), strTitle, strMessage, true, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showSubtitleList();
                                }
                            }, str);
                        }
                    }
                    else{
                        callSubtitleOptionDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Media buttons stay disabled until a file has loaded.
        setEnableMediaButtons(false);


        linearFileBrowserHistory=(LinearLayout)rootView.findViewById(R.id.linearFileBrowserHistory);
        linearFileName=(LinearLayout)rootView.findViewById(R.id.linearFileName);

        // Publishes this instance through StaticMembers so code elsewhere can reach the player
        // screen.
        StaticMembers.mf = this;
        // Becomes true only when a history file is auto-loaded; otherwise the "select a media
        // file" prompt is shown below.
        boolean isfilled = false;
        lblFileErrMsg.setText("");

        //여기서 동영상을 자동재생할것인가를 판단한다.
        if(StaticMembers.currentApp==CurrentApp.UltraMagicPlayer || StaticMembers.currentApp== CurrentApp.Subtitle) {
           if(StaticMembers.isVideoTutorialOnStart)
            {
                StaticMembers.isVideoTutorialOnStart = false;
            }
            else {
               if(StaticMembers.isAutoLoadMediaFile)
               {
                   // Auto-load takes the last node of the filtered history, which is treated as
                   // the most recently watched file. It joins FilePath + "/" + FileName, for
                   // example "/sdcard/Movies" + "/" + "a.mp4" gives "/sdcard/Movies/a.mp4", then
                   // sends it with isClicked true.
                   XmlFileHistory history = new XmlFileHistory();
                   //한개 파일만 적용한다.
                   NodeList nodeList = null;
                   try {
                       nodeList = history.filterDocFileHistory();
                   }
                   catch (Exception e)
                   {
                       e.printStackTrace();
                   }
                   // A failed filter leaves nodeList null, and an empty list gives cnt 0; in both
                   // cases nothing is auto-loaded.
                   if(nodeList!=null) {

                       try {
                           int cnt = nodeList.getLength();
                           if (cnt > 0) {
                               Element e = (Element) nodeList.item(cnt-1);
                               //이곳이 가장 나중에 본 동영상
                               String FileName = history.getValue(e, "FileName");
                               String FilePath = history.getValue(e, "FilePath");
                               String fileFullPath = FilePath + "/" + FileName;

                               sendMsg(fileFullPath,true);
                               isfilled = true;

                           }
                       }
                       catch(Exception e)
                       {
                           e.printStackTrace();
                       }
                   }
               }
            }

        }
        else {
            // Apps other than the two above do not show the file browser and history row.
            linearFileBrowserHistory.setVisibility(View.GONE);
        }
        if(!isfilled) {
            lblFileErrMsg.setText(getString(R.string.msg_select_media_file));
        }

        linearAds = (LinearLayout)rootView.findViewById(R.id.linearAds);

        // Pro users do not see the ads row.
        if(StaticMembers.isPro)
        {
            linearAds.setVisibility(View.GONE);
        }
        else{
            linearAds.setVisibility(View.VISIBLE);
        }


        options_button = (ImageButton)rootView.findViewById(R.id.options_button);
        if(options_button!=null) {
            options_button.setVisibility(View.GONE);
        }


        // In Tube mode the folder of the file passed by the intent holds the video's side files.
        // For "/x/yt/abc/video.mp4", youTubeDirFullPath becomes "/x/yt/abc/" and videoInfo.json is
        // read from there. Its videoLastPosition (0 when the key is absent) becomes the player's
        // start point.
        if(StaticMembers.isTube) {
            curMediaFileFullPath = getActivity().getIntent().getStringExtra("MediaFilefullPathFromYoutube");
            File f = new File(curMediaFileFullPath);
            youTubeDirFullPath = f.getParent()+File.separator;
            String videoInfoFullPath = youTubeDirFullPath + "videoInfo.json";
            boolean isVideoInfoExist = new File(videoInfoFullPath).exists();
            if(isVideoInfoExist)
            {
                videoInfo = MyJSON.getJSONOject(getActivity(), videoInfoFullPath);
            }
            if (isVideoInfoExist) {
                double videoLastPosition = videoInfo.optDouble("videoLastPosition", 0d);// 가 없으면 0이 출력된다.
                mpc.playStartPointMillisecond = videoLastPosition;
            }
        }

        // Connects the player to this fragment and the inflated root view once the views above
        // have been looked up.
        mpc.setInterface(this, this, rootView);



        // An intent flagged isWithYouTube turns on the global YouTube flag, hides the file browser
        // row and loads the intent's media path right away. Without the flag, the progress
        // indicator is hidden and the screen waits for a file.
        boolean isWithYouTube = getActivity().getIntent().getBooleanExtra("isWithYouTube",false);

        if(isWithYouTube) {
            if (!StaticMembers.isWithYouTube)
                StaticMembers.isWithYouTube =true;
            linearFileBrowserHistory.setVisibility(View.GONE);
            //유투브라면 동영상 화면을 부모 LinearLayout 의 두번째 위치로 옮긴다.
            LinearLayout videoChanger = (LinearLayout) linearVideoScreen.getParent();
            // The view must be removed before it is added again, because a view can have only one
            // parent. Inserting at index 1 needs the parent to keep at least one other child after
            // the removal, or addView throws.
            videoChanger.removeView(linearVideoScreen);
            videoChanger.addView(linearVideoScreen,1);
            sendMsg(getActivity().getIntent().getStringExtra("MediaFilefullPathFromYoutube"), true);
        }
        else {
            hideProgress();


        }


        return rootView;
    }

    //selectSubtitle
    public RadioGroup rgSubtitleOptions;
    /**
     * Dialog created by callSubtitleOptionDialog; both of its buttons dismiss it when it is still
     * showing.
     */
    public Dialog subtitleOptionDialog;




    /**
     * Updates the shared media settings JSON in place, saves it under "Media Setting Info", then
     * mirrors the value in StaticMembers. If put throws, the save and the static flag are both
     * skipped, so the two stay consistent.
     */
    public void chkAutoLoad_OnClicked(boolean isChecked) {
        try {
            // the shared copy, which the other media settings save whole
            JSONObject jMediaInfo = StaticMembers.settingConfig.jsonMediaSetting;
            jMediaInfo.put("isAutoLoadSubtitle", isChecked);
            VideoDuration.saveJSONObject(StaticMembers.settingConfig.sharedSetting, "Media Setting Info", jMediaInfo);
            StaticMembers.isAutoLoadSubtitle = isChecked;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 자막을 자동으로 읽거나 자막선택창을 현시한다.
    public void initSubtitle(final XmlFileHistory xmlFileHistory) {
        if (StaticMembers.isAutoLoadSubtitle) {
            boolean isSubtitleLoaded = false;
            if (chkDefaultSubtitle("srt")) {
                initSubtitleProcess(SubtitleType.Srt, SubtitleStatus.Subtitles, xmlFileHistory, true);
                isSubtitleLoaded = true;
            } else if (chkDefaultSubtitle("smi")) {
                initSubtitleProcess(SubtitleType.Smi, SubtitleStatus.Subtitles, xmlFileHistory, true);
                isSubtitleLoaded = true;
            }
            if (!isSubtitleLoaded) {
                initSubtitleProcess(SubtitleType.DefaultButton, SubtitleStatus.DefaultButtons, xmlFileHistory, true);
            }
        } else {
            final MakeDialog mdSelectSubtitle = new MakeDialog(getActivity(), R.layout.activity_dialog_select_subtitle);
            // Each chkDefaultSubtitle call also caches that file's name and path, which the radio
            // labels below use.
            boolean isSrtExist = chkDefaultSubtitle("srt");
            boolean isSmiExist = chkDefaultSubtitle("smi");
            if (!isSrtExist && !isSmiExist) {
                initSubtitleProcess(SubtitleType.DefaultButton, SubtitleStatus.DefaultButtons, xmlFileHistory, true);
            } else {
                ((RadioButton) mdSelectSubtitle.findViewById(R.id.rbOrigin)).setChecked(true);
                RadioButton rbSmi = (RadioButton) mdSelectSubtitle.findViewById(R.id.rbSmiSubtitle);
                if (isSmiExist) {
                    rbSmi.setText(smiFileName);
                    rbSmi.setChecked(true);
                } else {
                    rbSmi.setVisibility(View.GONE);
                }
                RadioButton rbSub = (RadioButton) mdSelectSubtitle.findViewById(R.id.rbSubTitle);
                if (isSrtExist) {
                    rbSub.setText(srtFileName);
                    rbSub.setChecked(true);
                } else {
                    rbSub.setVisibility(View.GONE);
                }
                ((CheckBox) mdSelectSubtitle.findViewById(R.id.chkAutoLoad))
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                chkAutoLoad_OnClicked(isChecked);
                            }
                        });
                // The checked id is mapped to a subtitle type. If no button matches, nothing is
                // loaded. The dialog is dismissed even when initSubtitleProcess throws, because
                // the exception is caught before setDismiss.
                mdSelectSubtitle.setPositiveButton(getString(R.string.m_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            int selectedOption = ((RadioGroup) mdSelectSubtitle.findViewById(R.id.rgSubtitleOptions))
                                    .getCheckedRadioButtonId();
                            if (selectedOption == R.id.rbOrigin) {
                                initSubtitleProcess(SubtitleType.DefaultButton, SubtitleStatus.DefaultButtons,
                                        xmlFileHistory, true);
                            } else if (selectedOption == R.id.rbSubTitle) {
                                initSubtitleProcess(SubtitleType.Srt, SubtitleStatus.Subtitles, xmlFileHistory, true);
                            } else if (selectedOption == R.id.rbSmiSubtitle) {
                                initSubtitleProcess(SubtitleType.Smi, SubtitleStatus.Subtitles, xmlFileHistory, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mdSelectSubtitle.setDismiss();
                    }
                });
                String title = getString(R.string.title_select_subtitle);
                mdSelectSubtitle.ab.setTitle(title);
                mdSelectSubtitle.showDialog();
            }
        }
    }

    // 동영상 파일과 같은 이름의 자막파일(ext)이 있는지 확인한다.
    public boolean chkDefaultSubtitle(String ext) {
        if (curMediaFileFullPath == null) {
            return false;
        }
        File mediaFile = new File(curMediaFileFullPath);
        String absolutePath = mediaFile.getAbsolutePath();
        String pathExceptExt = absolutePath.substring(0, absolutePath.lastIndexOf("."));
        File subtitleFile = new File(pathExceptExt + "." + ext);
        if (subtitleFile.exists()) {
            if (ext.equals(CommonMediaPlayerBaseFragment.subtitleSrt)) {
                srtFileName = subtitleFile.getName();
                srtFileFullPath = subtitleFile.getAbsolutePath();
                return true;
            }
            if (ext.equals(CommonMediaPlayerBaseFragment.subtitleSmi)) {
                smiFileName = subtitleFile.getName();
                smiFileFullPath = subtitleFile.getAbsolutePath();
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new cancellable YtSubtitleList bound to this fragment's current videoId.
     */
    @Override
    public YtSubtitleList getYtSubtitleList(String value) {
        return new YtSubtitleList(getActivity(), true, videoId);
    }

    // 자막보기를 누르면 현재동영상의 자막보기화면이 현시되는 함수
    public void callSubtitleOptionDialog(){
        saveButtonsOnAutoSave();

        View customView = getActivity().getLayoutInflater().inflate(R.layout.activity_alert_dialog_subtitle, null);

        RadioButton rbConvert = (RadioButton) customView.findViewById(R.id.rbConvert);
        RadioButton rbSub = (RadioButton) customView.findViewById(R.id.rbSubTitle);
        if(!chkDefaultSubtitle("srt")) {
            rbSub.setVisibility(View.GONE);
        }
        else{
            rbSub.setText(srtFileName);
        }

        RadioButton rbSmi = (RadioButton) customView.findViewById(R.id.rbSmiSubtitle);
        if(!chkDefaultSubtitle("smi"))
            rbSmi.setVisibility(View.GONE);
        else{
            rbSmi.setText(smiFileName);
        }
        // OtherSubtitle shows the stored full-path entry only when a path has been kept.
        // DefaultButtons selects the original option, and Subtitles selects the entry matching
        // subtitleType.
        switch(subtitleStatus){
            case OtherSubtitle:
                RadioButton rbWest = (RadioButton) customView.findViewById(R.id.rbOtherSubtitleFullPath);
                if(otherSubtitleFileFullPath!=null) {
                    rbWest.setVisibility(View.VISIBLE);
                    rbWest.setText(otherSubtitleFileFullPath);
                    rbWest.setChecked(true);
                    rbConvert.setVisibility(View.VISIBLE);
                }
                break;
            case DefaultButtons:

                RadioButton rbOrigin = (RadioButton) customView.findViewById(R.id.rbOrigin);
                rbOrigin.setChecked(true);
                rbConvert.setVisibility(View.GONE);
                break;
            case Subtitles:
                if(subtitleType == SubtitleType.Srt){
                    rbSub.setChecked(true);
                }
                else if(subtitleType == SubtitleType.Smi){
                    rbSmi.setChecked(true);
                }
                rbConvert.setVisibility(View.VISIBLE);
                break;
        }

        // 2. 알림창의 속성 설정
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false); // 창 밖을 터치해도 사라지지 않음
        builder.setTitle(getString(R.string.t_current_subtitle));

        builder.setView(customView);

        // Kept in a field so the positive button's listener can read the checked option after the
        // dialog closes.
        rgSubtitleOptions = (RadioGroup) customView.findViewById(R.id.rgSubtitleOptions);

        builder.setPositiveButton(getString(R.string.subtitle_select),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        int selectedOption = rgSubtitleOptions.getCheckedRadioButtonId();

                        // Each reload first resets A-B mode, releases the current subtitle and
                        // clears the part-time list, so nothing from the previous subtitle
                        // remains. It then loads with no history object and false.
                        if(selectedOption==R.id.rbOrigin){
                            resetAbMode();
                            releaseSubtitleProcess();
                            clearPartTime();
                            initSubtitleProcess(SubtitleType.DefaultButton,SubtitleStatus.DefaultButtons,null, false);
                        }
                        else if(selectedOption==R.id.rbSubTitle) {
                            resetAbMode();
                            releaseSubtitleProcess();
                            clearPartTime();
                            initSubtitleProcess(SubtitleType.Srt,SubtitleStatus.Subtitles, null, false);
                        }
                        else if(selectedOption==R.id.rbSmiSubtitle) {
                            resetAbMode();
                            releaseSubtitleProcess();
                            clearPartTime();
                            initSubtitleProcess(SubtitleType.Smi,SubtitleStatus.Subtitles, null, false);
                        }
                        else if(selectedOption==R.id.rbOthers){
                            // Choosing another file records OTHERSUBTITLE as the open type, so the
                            // chooser's result is treated as a subtitle and not as media.
                            openType = OpenType.OTHERSUBTITLE;
                            showChooser(2);
                        }
                        else if(selectedOption==R.id.rbOtherSubtitleFullPath){
                            if(otherSubtitleFileFullPath!=null)
                                loadOtherSubtitle(otherSubtitleFileFullPath);
                        }
                        else if(selectedOption==R.id.rbConvert){

                            // cnt counts FileInterval nodes in the current file's interval XML. It
                            // stays 0 when the file cannot be loaded or loading throws, and then
                            // the conversion runs without asking.
                            String curFileCodeFullPath = MediaPlayerScreenFragment.this.curFileCodeFullPath;
                            int cnt = 0;
                            try {
                                XmlFileInterval xmlfileInterval = new XmlFileInterval();
                                if (xmlfileInterval.loadFileInterval(curFileCodeFullPath)) {

                                    Document docFileInterval = xmlfileInterval.document;
                                    NodeList n_FileIntervals = docFileInterval.getElementsByTagName("FileInterval");
                                    cnt=  n_FileIntervals.getLength();

                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            //사용자화면을 저장함.
                            if(cnt>1) {
                                // With more than one stored interval, the user must confirm before
                                // the subtitle is converted to buttons, and the message includes
                                // the count. For example, 3 intervals put "3" into
                                // button_count_info. The cancel and confirm actions live in
                                // separate listener classes that receive this fragment and the
                                // dialog.
                                final MakeDialog dlg = new MakeDialog(getActivity());
                                dlg.setNegativeButton(getString(R.string.m_cancel), new ConvertSubtitleCancelListener(MediaPlayerScreenFragment.this, dlg));
                                dlg.setPositiveButton(getString(R.string.answer_yes), new ConvertSubtitleConfirmListener(MediaPlayerScreenFragment.this, dlg));
                                String msg = String.format(getString(R.string.button_count_info), String.valueOf(cnt));
                                dlg.setMessage(msg);
                                dlg.showDialog();
                            }else {
                                convertSubtitleToDefaultButtons();
                            }

                        }

                        if ((subtitleOptionDialog != null) && subtitleOptionDialog.isShowing())
                            subtitleOptionDialog.dismiss();

                    }
                });

        builder.setNegativeButton(getString(R.string.subtitle_close),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // 창을 닫는다.
                        if ((subtitleOptionDialog != null) && subtitleOptionDialog.isShowing())
                            subtitleOptionDialog.dismiss();
                    }
                });

        // 3. 알림창 객체 생성
        subtitleOptionDialog = builder.create();

        // 4. 알림창 띄우
        subtitleOptionDialog.show();

    }


    /**
     * Does nothing until a player exists and a file is loaded. In YouTube or Tube mode the
     * position is always written to videoInfo.json. The buttons are saved only when auto-save is
     * on, the screen is not showing a subtitle or a question or answer clip, and buttons have
     * changed.
     */
    @Override
    public void saveButtonsOnAutoSave() {

        if (mpc == null)
            return;
        if(!mpc.isMediaFileLoaded) // 파일을 읽은 상태가 아닐때에는 함수를 빠진다.
            return;
    
	    boolean isFileDeletedFromHistory = false;
        if (StaticMembers.isWithYouTube || StaticMembers.isTube) {
            AbstractMediaPlayer mp = mpc;
            // mp is the same object as mpc, which was checked above, so the 0 default is not
            // reached here.
            double videoLastPosition = (mp !=null) ? mp.getCurPosition() : 0d;
            
            if (videoInfo != null) {
                try {
                    videoInfo.put("videoLastPosition", videoLastPosition);
                    saveVideoInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
        // Read before the branch below can reset the global flag, so the position check at the end
        // uses the value from entry.
        isFileDeletedFromHistory = StaticMembers.isCurFileDeletedFromHistoryList;
        //여기서 저장하기
        //자동으로 버튼설정을 저장하는 상태이고 버튼이 변화된 상태인지 체크해야 한다.
        boolean isSaved = false;
        if(StaticMembers.isAutoSaveButtonsInfo) {
            if(!isSubtitle && !isFromQuestionOrAnswer) {
                if (isButtonChanged) {
                    // A file that was removed from history but is still the file on the player tab
                    // is added back first. This gives a fresh curFileCodeFullPath for
                    // saveButtonsInfo to write to.
                    if(StaticMembers.isCurFileDeletedFromHistoryList)
                    {
                        if(curMediaFileFullPath.equals(StaticMembers.curFileFullPathOnPlayerTab))
                        {
                            XmlFileHistory xmlFileHistory = new XmlFileHistory();
                            curFileCodeFullPath = xmlFileHistory.addFileToFileHistoryXML(curMediaFileFullPath);
                            StaticMembers.isCurFileDeletedFromHistoryList = false;
                        }
                    }

                    saveButtonsInfo();
                    isSaved = true;
                }
            }
        }
	    // 버튼저장을 하지 않았을때에만 재생위치를 보관한다.
        if(!isFileDeletedFromHistory && !isSaved) {
            try {
                double curPosition = mpc.getCurPosition();
                // A position of -1 or less, or no file code, means there is nowhere to store it.
                if(curFileCodeFullPath!=null && curPosition > -1) {
                    // 현재 재생중인 파일의 curFileCodeFullPath
                    XmlFileInterval xmlfileInterval = new XmlFileInterval();
                    // When the interval file cannot be loaded, setDocFileInterval is called before
                    // saving, so the position is stored together with the media duration as
                    // formatted by displayTime2.
                    if (!xmlfileInterval.loadFileInterval(curFileCodeFullPath))
                        xmlfileInterval.setDocFileInterval();
                    xmlfileInterval.saveXmlFileInterval(curFileCodeFullPath, VideoDuration.displayTime2(curMediaFileDuration), curPosition);

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }


    }

    /**
     * Switches playback to the given file: checks that it exists and is a known media type, saves
     * the outgoing file's state, then updates the labels. isClicked true means the user chose the
     * file, which ends question or answer mode. A clip from the question or answer tab plays only
     * [startPoint, endPoint] (ms); 0, 0 plays the whole file.
     */
    public void sendMsg(String fileFullPath, boolean isClicked) {
        sendMsg(fileFullPath, isClicked, 0, 0);
    }

    /**
     * Pauses the current file, then checks the new path. A missing or non-media file stops here
     * without replacing curMediaFileFullPath. Only after both checks pass does it release the
     * subtitle, save the outgoing file and switch paths, in that order, before the player loads
     * the file.
     */
    public void sendMsg(String fileFullPath, boolean isClicked, double startPoint, double endPoint) {

        // Set before any check, so it stays true even when the file is rejected below.
        isStartToPlay = true;

        // In apps other than UltraMagicPlayer the pager is moved to its first page, where the
        // player screen appears; a standalone player screen has no pager.
        if(StaticMembers.currentApp!= CurrentApp.UltraMagicPlayer && pstsf != null)
            pstsf.pager.setCurrentItem(0);

        // The current file is paused even if the new one turns out to be missing or not media.
        pauseMediaPlayer();


        File fileCheck = new File(fileFullPath);
        String message=null;
        String ext = "";
        final MakeDialog chkDialog;
        // A missing file shows a dialog with its path and returns. Labels, buttons and the current
        // file are left untouched.
        if (!fileCheck.exists()) {

            String strContent = String.format(getString(R.string.no_file), fileFullPath);
            chkDialog = new MakeDialog(getActivity());
            chkDialog.setPositiveButton(getString(R.string.m_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    chkDialog.setDismiss();
                }
            });

            chkDialog.setMessage(strContent);
            chkDialog.showDialog();

            hideProgress();
            return ;

        }


        if (!fileCheck.exists())
            message = String.format(getString(R.string.m_no_file), fileFullPath);
        else {
            // The extension is taken from the lowercased name and given a leading dot, so
            // "Clip.MP4" is checked as ".mp4" against the video and audio lists.
            ext=fileCheck.getName().toLowerCase();
            ext = "."+VideoDuration.getExtensionFromFileName(ext);
            final boolean isMediaFile = Extensions.VIDEO.contains(ext) || Extensions.AUDIO.contains(ext);
            if (!isMediaFile){
                message=getString(R.string.notice_not_media_file)+"\n"+fileFullPath;
            }
        }

        boolean exist = true;
        if (message!=null) {
            StaticMembers.alert(getActivity(), null, message,0);
            exist = false;
        }
        // A non-media file resets the button area instead: the child buttons are hidden, the
        // part-time list is cleared and the media buttons are disabled, while the previous path
        // stays in curMediaFileFullPath.
        if(!exist) {
            //초기화시키기
            if(mpc==null)
                throw new NullPointerException();

            linearChildButtonsParent.setVisibility(View.GONE);

            llPartTime_dp.removeAllViews();// 부분반복을 지운다.

            setEnableMediaButtons(false);
            lblFileErrMsg.setText(getString(R.string.msg_select_media_file));
         hideProgress();

            return ;
        }

        String fileName= fileCheck.getName();
        lblFileErrMsg.setText("Loading...");
        albumPicture.setVisibility(View.GONE);


        // A file chosen by the user ends question or answer mode. Clips from those tabs pass false
        // and keep the mode set by SendFileClickListener.
        if(isClicked)
            isFromQuestionOrAnswer = false;

        // The old subtitle is released and the old file's state is saved before
        // curMediaFileFullPath changes, so saveButtonsOnAutoSave still writes to the outgoing
        // file.
        releaseSubtitleProcess();
        saveButtonsOnAutoSave(); // 일단 현재 재생중인 동영상의 버튼설정을 보관한다.
        curMediaFileFullPath=fileFullPath;

        // Names longer than 76 characters keep their first 70 characters, then "..." and the
        // extension. An 80-character name ending ".mkv" is shown as 70 + 3 + 4 = 77 characters.
        if(fileName.length()>76)
        {
            ext = fileName.substring(fileName.lastIndexOf("."));
            fileName = fileName.substring(0,70)+"..."+ext;
        }

        lblMsg.setText(fileName);
        if(lblSub!=null) {
            if (!lblSub.isShown())
                lblSub.setVisibility(View.VISIBLE);
        }
        linearVideoScreen.setVisibility(View.VISIBLE);
        if(linearFileErrMsg.isShown()){
            linearFileErrMsg.setVisibility(View.GONE);
        }

       if(mpc==null)
            throw new NullPointerException();
        // The YouTube player loads its video itself; a local file is loaded and played here.
        if (mpc instanceof LocalMediaPlayer && !((LocalMediaPlayer) mpc).loadMedia(fileFullPath, startPoint, endPoint))
            lblFileErrMsg.setText(getString(R.string.msg_select_media_file));
    }

    /**
     * A clip sent from the question or answer tab replaces the file on this tab only after the
     * user agrees.
     */
    public void sendMsg(String fileFullPath, double startPoint, double endPoint) {
        // No does nothing. Yes runs SendFileClickListener, which saves the current file, sets
        // question or answer mode, and calls the four-argument sendMsg with isClicked false, so
        // that mode is kept.
        MakeDialog dialog = new MakeDialog(getActivity());
        dialog.setNegativeButton(getString(R.string.answer_no), new NoOpClickListener(this));
        dialog.setPositiveButton(getString(R.string.answer_yes), new SendFileClickListener(this, fileFullPath, startPoint, endPoint));
        dialog.setMessage(getString(R.string.confirm_file_interval));
        dialog.showDialog();
    }


    /**
     * The track list is cached at youTubeDirFullPath + "script_list", and loadXmlFile refreshes it
     * when it is missing or older than two days. If a first language is already set on the
     * fragment, it is preselected and labelled before the dialog shows. isFirst stays false here,
     * so Later, relabelled Cancel, only closes the dialog.
     */
    @Override
    public void showSubtitleList() {

        String sub_url = this.youTubeDirFullPath + "script_list";
        YtSubtitleList ytSubtitleList = new YtSubtitleList(getActivity(), true, videoId);
        ytSubtitleList.btnLater.setText(R.string.m_cancel);

        boolean isResult = ytSubtitleList.loadXmlFile(sub_url);

        if (isResult) {

            if(!VideoDuration.isNullOrEmpty(ytSubtitleList.outerFragment().lang_code_1st))
            {

                VideoLangInfo videoLangInfo = ytSubtitleList.rowItemLangAdapter_1st.selectCurrentLang(ytSubtitleList.outerFragment().lang_code_1st);
                if(videoLangInfo!=null) {

                    ytSubtitleList.selected_lang_name_1st = videoLangInfo.name;
                    ytSubtitleList.selected_lang_code_1st = videoLangInfo.lang_code;
                    ytSubtitleList.selected_lang_locale_name_1st = videoLangInfo.locale_lang_name;
                    ytSubtitleList.showSelectedSubtitle_1st(ytSubtitleList.selected_lang_locale_name_1st);

                }
            }

            ytSubtitleList.mp.showDialog();
        } else {
            String message = getString(R.string.msg_no_supported_subtitle);
            VideoDuration.showCommonPopupNoTitle(getActivity(), message, true, null);
        }
    }




    //현재 가장 최근까지 클릭된 버튼
    public SpecialButton getCurrentSpecialButton()
    {
        pauseMediaPlayer(); // 이 화면에서는 무조건 동영상이 멈추게 되는 상태로 가정한다.

        SpecialButton currentSpecialButton =null;
        if(sbA!=null) {
            currentSpecialButton = sbA;
            if(sbAGroup!=null){
                currentSpecialButton=sbAGroup;
            }
        }
        else {
            if(currentSbtn!=null && currentSbtn.isClicked)
                currentSpecialButton = currentSbtn;
            else{

                String title = getString(R.string.title_dynamic_button);
                String message = getString(R.string.click_dynamic_button);
                StaticMembers.alert(getActivity(), title, message,0);
                return null;
            }
        }
        return currentSpecialButton;
    }


    /**
     * Only existing .srt or .smi files are accepted, with the extension checked in lower case.
     * Both paths are compared after VideoDuration.getFileFullPathExceptExtension. If they match,
     * the file is treated as the media file's own sidecar and loads with status Subtitles.
     * Otherwise its path is stored in otherSubtitleFileFullPath and in the matching srt or smi
     * field, and it loads as OtherSubtitle. Both branches first reset A-B mode, release the
     * subtitle and clear part time.
     */
    public void loadOtherSubtitle(String otherSubtitleFileFullPath) {
        File subtitleFile = new File(otherSubtitleFileFullPath);
        if(subtitleFile.exists()) {
            String fileName= subtitleFile.getName().toLowerCase();
            String ext;
            try {
                ext = VideoDuration.getExtensionFromFileName(fileName);
                if(!ext.equals("srt") && !ext.equals("smi")){
                    StaticMembers.alert(getActivity(), getString(R.string.t_check_file), getString(R.string.m_subtitle_not_str),0);
                }
                else {

                    String id1 = VideoDuration.getFileFullPathExceptExtension(curMediaFileFullPath);
                    String id2 = VideoDuration.getFileFullPathExceptExtension(otherSubtitleFileFullPath);
                    if(id1.equals(id2))
                    {
                        resetAbMode();
                        releaseSubtitleProcess();
                        clearPartTime();


                        if(ext.equals("srt")){
                            initSubtitleProcess(SubtitleType.Srt,SubtitleStatus.Subtitles, null, false);
                        }
                        else if(ext.equals("smi")) {
                            initSubtitleProcess(SubtitleType.Smi,SubtitleStatus.Subtitles, null, false);
                        }
                    }
                    else {
                        resetAbMode();
                        releaseSubtitleProcess();
                        clearPartTime();


                        this.otherSubtitleFileFullPath = otherSubtitleFileFullPath;
                        if(ext.equals("srt")){
                            srtFileFullPath = otherSubtitleFileFullPath;
                            initSubtitleProcess(SubtitleType.Srt, SubtitleStatus.OtherSubtitle, null, false);
                        }
                        else if(ext.equals("smi")) {
                            smiFileFullPath = otherSubtitleFileFullPath;
                            initSubtitleProcess(SubtitleType.Smi, SubtitleStatus.OtherSubtitle, null, false);
                        }

                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        else
        {

            // A missing subtitle file only raises an alert naming the path; the current subtitle
            // stays loaded.
            String message = String.format(getResources().getString(R.string.m_no_file), otherSubtitleFileFullPath);
            StaticMembers.alert(getActivity(), getString(R.string.t_check_file), message,0);

        }
    }

    /**
     * Returns false without a file code or loaded interval document. Otherwise it walks the
     * buttons in llBtns, including the children of group buttons, and merges each one. After a
     * sync it writes each button's start and end points back into its XML element. It then saves
     * the document with the duration and current position, disables the save button and clears
     * isButtonChanged.
     */
    @Override
    public boolean saveButtonsInfo() {

        if (curFileCodeFullPath == null) {
            return false;
        } else if (xmlFileInterval == null) {
            return false;
        } else {
            double curPosition = mpc.getCurPosition();

            //버튼의 타입에 따라서 노드를 처리한다.
            ViewGroup llParent = llBtns;
            int cnt = llParent.getChildCount();
            for(int i=0; i < cnt; i++) {
                View v = llParent.getChildAt(i);
                // Children that are not SpecialButton are skipped at this level. Inside a group,
                // every child is cast to SpecialButton without a check.
                if(v instanceof SpecialButton) {
                    SpecialButton sbtn = (SpecialButton)v;

                    if(!sbtn.isGroup) {// 그룹버튼이 아니다.
                        mergeWordsOrCpation(sbtn);
                        if(isSyncHappened) {
                            Element e = sbtn.element;
                            // When the element's first two child nodes are exactly StartPoint then
                            // EndPoint, their text is overwritten in place. Any other layout goes
                            // through xmlFileInterval.setValue by tag name.
                            Node n_StartPoint = e.getFirstChild();
                            Node n_EndPoint = n_StartPoint.getNextSibling();
                            String name1 = n_StartPoint.getNodeName();
                            String name2 = n_EndPoint.getNodeName();
                            if (name1.equals("StartPoint") && name2.equals("EndPoint")) {
                                n_StartPoint.setTextContent(String.valueOf(sbtn.btnStartPoint));
                                n_EndPoint.setTextContent(String.valueOf(sbtn.btnEndPoint));


                            } else {
                                xmlFileInterval.setValue(e, "StartPoint", String.valueOf(sbtn.btnStartPoint), false);
                                xmlFileInterval.setValue(e, "EndPoint", String.valueOf(sbtn.btnEndPoint), false);

                            }
                        }
                    }
                    else{
                        //이곳에서 그룹버튼의 자식 버튼에 대하여 처리하게 된다.
                        ViewGroup llGroupChild = sbtn.innerLinearChildButtons;
                        int cnt_child = llGroupChild.getChildCount();
                        for(int j=0; j < cnt_child; j++) {
                            View v_child = llGroupChild.getChildAt(j);
                            SpecialButton sbtn_child = (SpecialButton)v_child;
                            mergeWordsOrCpation(sbtn_child);
                            if(isSyncHappened) {
                                Element e = sbtn_child.element;
                                Node n_StartPoint = e.getFirstChild();

                                Node n_EndPoint = n_StartPoint.getNextSibling();
                                String name1 = n_StartPoint.getNodeName();
                                String name2 = n_EndPoint.getNodeName();
                                if (name1.equals("StartPoint") && name2.equals("EndPoint")) {
                                    n_StartPoint.setTextContent(String.valueOf(sbtn_child.btnStartPoint));
                                    n_EndPoint.setTextContent(String.valueOf(sbtn_child.btnEndPoint));


                                } else {
                                    xmlFileInterval.setValue(e, "StartPoint", String.valueOf(sbtn_child.btnStartPoint), false);
                                    xmlFileInterval.setValue(e, "EndPoint", String.valueOf(sbtn_child.btnEndPoint), false);

                                }
                            }
                        }

                    }
                }
            }
            // Cleared only after the whole loop, so the sync is written back for every button in
            // this pass.
            isSyncHappened = false;
            xmlFileInterval.saveXmlFileInterval(curFileCodeFullPath, VideoDuration.displayTime2(curMediaFileDuration), curPosition);
            VideoDuration.setButtonEnabled(false,imgSaveButtons);
            isButtonChanged = false;
            return true;
        }
    }


    /**
     * Two-page language picker for a YouTube video. Page one lists the caption tracks with a
     * leading "00" row for the user's own buttons. Page two, reached only with more than one real
     * track, offers a second language. The choices are held in the selected_* fields until
     * makeSubtitle copies them to the fragment and loads the captions. As an inner class it uses
     * the fragment's paths, progress calls and initSubtitleProcess directly.
     */
    public class YtSubtitleList {

        public MakeDialog mp;
        public LinearLayout linearLangList_1st;
        public TextView lblMsg1;
        public RecyclerView recyclerView_1st;
        public TextView lblMsg1st;
        public Button btnLater;
        public Button btnNext, btnComplete_1st;

        public LinearLayout linearLangList_2nd;
        public TextView lblSelected_1st ;
        public TextView lblMsg2;
        public RecyclerView recyclerView_2nd;
        public TextView lblMsg2nd;
        public Button btnPrev;
        public Button btnComplete;
        public RowItemLangAdapter rowItemLangAdapter_2nd;

        public String strCaptionData_1st_xml = null, strCaptionData_2nd_xml = null;
        /**
         * When true, Later and makeSubtitle treat this as the first subtitle setup; nothing in
         * this class sets it.
         */
        public boolean isFirst = false;
        /**
         * Item count of the first adapter after the "00" row is added. Values above 2 mean at
         * least two real tracks, which enables the second-language page.
         */
        public int subtitle_cnt;
        public RowItemLangAdapter rowItemLangAdapter_1st;
        public ArrayList<VideoLangInfo> itemList_1st;
        public ArrayList<VideoLangInfo> itemList_2nd;
        public JSONObject joLangCodeList;
        public String selected_lang_locale_name_1st;
        public String selected_lang_name_1st;
        public String selected_lang_code_1st;
        public String selected_lang_locale_name_2nd;
        public String selected_lang_name_2nd;
        public String selected_lang_code_2nd;
        public XmlFileHistory xmlFileHistory;
        public Activity activity;
        public String videoId;

        /**
         * Inflates the popup, wires its buttons, starts on page one with Next disabled, and loads
         * lang_code_list.json for the adapters' language names. Tracks are added later by
         * loadXmlFile.
         */
        public YtSubtitleList( Activity activity, boolean isCancellable, String videoId) {
            this.activity = activity;
            this.videoId = videoId;
            mp = new MakeDialog(activity, R.layout.popup_select_subtitle);
            mp.ab.setCancelable(isCancellable);

            linearLangList_1st = (LinearLayout) mp.findViewById(R.id.linearLangList_1st);
            lblMsg1 = (TextView) mp.findViewById(R.id.lblMsg1);
            recyclerView_1st = (RecyclerView) mp.findViewById(R.id.recyclerView_1st);
            lblMsg1st = (TextView) mp.findViewById(R.id.lblMsg1st);
            btnLater = (Button) mp.findViewById(R.id.btnLater);
            // Later closes the dialog. During first setup it either falls back to the local
            // sidecar flow through initSubtitle, or, without a history object, shows a toast and
            // loads default buttons.
            btnLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mp.setDismiss();
                    if (isFirst) {
                        if (xmlFileHistory != null) {
                            outerFragment().initSubtitle(xmlFileHistory);
                        } else {
                            String msg = outerFragment().getString(R.string.msg_status_user_subtitle);
                            StaticMembers.showToastCenter2(getContext(), msg, Toast.LENGTH_SHORT);
                            outerFragment().initSubtitleProcess(SubtitleType.DefaultButton,SubtitleStatus.DefaultButtons,null, true);

                        }
                    }
                }
            });
            btnNext = (Button) mp.findViewById(R.id.btnNext);
            // Next builds the second list as a copy of the first, minus the language chosen first
            // and any "00" entry. It then prepends its own "00" row meaning no second subtitle,
            // and preselects the fragment's current second language if there is one. With two or
            // fewer items it does nothing.
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //next를 눌렀을때
                    if (subtitle_cnt > 2) {

                        linearLangList_1st.setVisibility(View.GONE);
                        linearLangList_2nd.setVisibility(View.VISIBLE);

                        //특별히 하는 행위없이 이미 선택한  code 와 맞는것은 언어목록에서 빼기만 하면된다.
                        if (itemList_2nd != null)
                            itemList_2nd.clear();
                        itemList_2nd = new ArrayList<VideoLangInfo>(itemList_1st);
                        Collections.copy(itemList_2nd, itemList_1st);
                        VideoLangInfo vi_1st = null, vi_user_input = null;
                        for (VideoLangInfo vl : itemList_2nd) {
                            if (vl.lang_code.equals(selected_lang_code_1st))
                                vi_1st = vl;
                            if (vl.lang_code.equals("00"))
                                vi_user_input = vl;
                        }
                        if (vi_1st != null)
                            itemList_2nd.remove(vi_1st);
                        if (vi_user_input != null)
                            itemList_2nd.remove(vi_user_input);
                        LinearLayoutManager mLayoutManager = null;
                        mLayoutManager = new LinearLayoutManager(activity);
                        recyclerView_2nd.setLayoutManager(mLayoutManager);
                        rowItemLangAdapter_2nd = new RowItemLangAdapter(activity, R.layout.row_recycler_subtitle_lang);
                        rowItemLangAdapter_2nd.joLangCodeList = joLangCodeList;
                        rowItemLangAdapter_2nd.setItems(itemList_2nd);
                        RowItemLangAdapter rowItemLangAdapter_user = rowItemLangAdapter_2nd;
                        String user_input = outerFragment().getString(R.string.subtitle_2nd_not_used);
                        VideoLangInfo videoLangInfo = rowItemLangAdapter_user.new VideoLangInfo("00", user_input);
                        rowItemLangAdapter_user.itemList.add(0, videoLangInfo);
                        rowItemLangAdapter_user.notifyDataSetChanged();
                        recyclerView_2nd.setAdapter(rowItemLangAdapter_2nd);
                        rowItemLangAdapter_2nd.setInterface(agentInterface_2nd);
                        if (!VideoDuration.isNullOrEmpty(outerFragment().lang_code_2nd)) {

                            VideoLangInfo videoLangInfo2 = rowItemLangAdapter_2nd.selectCurrentLang(outerFragment().lang_code_2nd);
                            if(videoLangInfo2!=null) {

                                selected_lang_name_2nd = videoLangInfo2.name;
                                selected_lang_code_2nd = videoLangInfo2.lang_code;
                                selected_lang_locale_name_2nd = videoLangInfo2.locale_lang_name;

                                String message = outerFragment().getString(R.string.subtitle_2nd) + " " + selected_lang_locale_name_2nd;
                                lblMsg2nd.setText(message);
                            }

                        }
                    }
                }
            });
            // Disabled until setRecyclerView_1st finds a track list.
            VideoDuration.setButtonEnabled(false, btnNext);

            btnComplete_1st = (Button) mp.findViewById(R.id.btnComplete_1st);
            // When the "00" row was picked, its listener has cleared the code and name. The video
            // then stops using YouTube subtitles: the flag is saved to videoInfo.json and default
            // buttons load. Any real choice goes on to makeSubtitle.
            btnComplete_1st.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mp.setDismiss();
                    if (VideoDuration.isNullOrEmpty(selected_lang_code_1st) && VideoDuration.isNullOrEmpty(selected_lang_name_1st)) {
                        //자막을 없앤다 default 버튼

                        String videoInfoJsonFullPath = youTubeDirFullPath + "videoInfo.json";
                        JSONObject videoInfo = outerFragment().videoInfo;
                        if (videoInfo != null) {
                            try {
                                videoInfo.put("isUseYouTubeSubtitle", false);
                                outerFragment().isUseYouTubeSubtitle = false;
                                MyJSON.saveData(outerFragment().videoInfo, videoInfoJsonFullPath);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        outerFragment().initSubtitleProcess(SubtitleType.DefaultButton,SubtitleStatus.DefaultButtons,null, true);

                    } else {

                        YtSubtitleList.this.makeSubtitle();

                    }
                }
            });

            linearLangList_2nd = (LinearLayout) mp.findViewById(R.id.linearLangList_2nd);
            lblSelected_1st = (TextView) mp.findViewById(R.id.lblSelected_1st);
            lblMsg2 = (TextView) mp.findViewById(R.id.lblMsg2);
            recyclerView_2nd = (RecyclerView) mp.findViewById(R.id.recyclerView_2nd);
            lblMsg2nd = (TextView) mp.findViewById(R.id.lblMsg2nd);
            btnPrev = (Button) mp.findViewById(R.id.btnPrev);
            // Prev only swaps pages back; the first and second selections are kept.
            btnPrev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linearLangList_1st.setVisibility(View.VISIBLE);
                    linearLangList_2nd.setVisibility(View.GONE);
                }
            });
            btnComplete = (Button) mp.findViewById(R.id.btnComplete);
            btnComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YtSubtitleList.this.makeSubtitle();
                }
            });

            linearLangList_1st.setVisibility(View.VISIBLE);
            linearLangList_2nd.setVisibility(View.GONE);

            // The same file that makeSubtitle later rewrites as a map from language code to its
            // last download time.
            String lang_code_list_file = outerFragment().youTubeDirFullPath + "lang_code_list.json";
            joLangCodeList = MyJSON.getJSONOject(outerFragment().getActivity(), lang_code_list_file);
        }

        /**
         * The label says "selected subtitle" when only one track is offered, and "1st subtitle"
         * when a second can follow. The same text goes on both pages.
         */
        public void showSelectedSubtitle_1st(String selected_lang_locale_name_1st) {
            String user_input_title = getString(R.string.msg_selected_subtitle);
            if (subtitle_cnt > 2) {
                user_input_title = getString(R.string.subtitle_1st);
            }
            String message = user_input_title + " " + selected_lang_locale_name_1st;
            lblMsg1st.setText(message);
            lblSelected_1st.setText(message);
        }

        /**
         * Gives callers outside this class, such as showSubtitleList, access to the owning
         * fragment.
         */
        final MediaPlayerScreenFragment outerFragment() {
            return MediaPlayerScreenFragment.this;
        }

        /**
         * Copies the picked languages to the fragment, using the "no subtitle" text when there is
         * no second one. For each language it reads script_<code> from the video folder if it was
         * fetched within two days; otherwise it downloads the captions, stores them and records
         * the time. useCache stays true when the stored copy is stale, missing or unreadable, and
         * that triggers the download. With no first language it only hides the progress.
         */
        public void makeSubtitle() {
            mp.setDismiss();
            showProgress();
            lang_code_1st = selected_lang_code_1st;
            lang_locale_name_1st = selected_lang_locale_name_1st;
            lang_code_2nd = selected_lang_code_2nd;
            lang_locale_name_2nd = selected_lang_locale_name_2nd;
            if (VideoDuration.isNullOrEmpty(lang_locale_name_2nd))
                lang_locale_name_2nd = getString(R.string.msg_no_subtitle);

            long cur_time = VideoDuration.getMllisecondsFromCurdatetime();
            if (!VideoDuration.isNullOrEmpty(selected_lang_code_1st)) {

                XmlYouTubeVideoData xmlYouTubeVideoData = new XmlYouTubeVideoData();

                boolean isResult = false, useCache = true;
                String lang_code_and_last_time_file = outerFragment().youTubeDirFullPath + "lang_code_list.json";
                JSONObject joLangCodeAndLastTimeList = MyJSON.getJSONOject(getActivity(), lang_code_and_last_time_file);
                if (joLangCodeAndLastTimeList == null) {
                    joLangCodeAndLastTimeList = new JSONObject();
                }
                String caption_dir_file_name_1st = outerFragment().youTubeDirFullPath + "script_" + selected_lang_code_1st;
                // 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms. A time stored 100,000,000 ms ago
                // reuses the file. One stored 200,000,000 ms ago, or a missing time read as 0,
                // downloads again.
                final long two_day_mil_seconds = (long)2*(long)24*(long)60*(long)60*(long)1000;
                long lastTimeValue = joLangCodeAndLastTimeList.optLong(selected_lang_code_1st, 0L);
                if ((lastTimeValue > 0) &&(cur_time - lastTimeValue) <= two_day_mil_seconds) {// 상태가 쓸만하면
                    strCaptionData_1st_xml = VideoDuration.readStringFromFile(caption_dir_file_name_1st);
                    if(strCaptionData_1st_xml!=null) {
                        useCache = false;
                        isResult = true;// 쓸만하다고 가정한다.
                    }
                }
                if (useCache) {
                    isResult = xmlYouTubeVideoData.getCaptions(videoId, selected_lang_code_1st, selected_lang_name_1st);
                    strCaptionData_1st_xml = xmlYouTubeVideoData.strXmlResult;
                }
                // The first language must yield non-empty caption text. Otherwise an error popup
                // is shown and nothing is loaded.
                if (isResult && !VideoDuration.isNullOrEmpty(strCaptionData_1st_xml)) {

                    if (useCache) {
                        try {
                            joLangCodeAndLastTimeList.put(selected_lang_code_1st, cur_time);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            FileWriter writer = new FileWriter(caption_dir_file_name_1st);
                            writer.write(strCaptionData_1st_xml);
                            writer.flush();
                            writer.close();
                        } catch (IOException e) {
                            e.getLocalizedMessage();
                        }
                    }

                    if (!VideoDuration.isNullOrEmpty(selected_lang_code_2nd)) {
                        String caption_dir_file_name_2nd = outerFragment().youTubeDirFullPath + "script_" + selected_lang_code_2nd;
                        long lastTimeValue_2nd = joLangCodeAndLastTimeList.optLong(selected_lang_code_2nd, 0L);
                        useCache = true;
                        if ((lastTimeValue_2nd > 0) && (cur_time - lastTimeValue_2nd) <= two_day_mil_seconds) {
                            strCaptionData_2nd_xml = VideoDuration.readStringFromFile(caption_dir_file_name_2nd);
                            if(strCaptionData_2nd_xml!=null) {
                                useCache = false;
                                isResult = true;
                            }
                        }
                        if (useCache) {
                            isResult = xmlYouTubeVideoData.getCaptions(videoId, selected_lang_code_2nd, selected_lang_name_2nd);
                            strCaptionData_2nd_xml = xmlYouTubeVideoData.strXmlResult;
                        }
                        // A failed second language shows an error popup. Its second listener goes
                        // on with the first caption alone, and the first listener does nothing.
                        if (!isResult || VideoDuration.isNullOrEmpty(strCaptionData_2nd_xml)) {
                            hideProgress();
                            String errMessage = activity.getString(R.string.msg_err_2nd_subtitle);
                            activity.runOnUiThread(CoUtil.showCommonPopup2(activity, null, errMessage, true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    outerFragment().initSubtitleProcess(SubtitleType.WithYouTube,SubtitleStatus.OtherSubtitle,strCaptionData_1st_xml, null, isFirst);

                                }
                            }));
                        }else{
                            if(useCache) {
                                try {
                                    joLangCodeAndLastTimeList.put(selected_lang_code_2nd, cur_time);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    FileWriter writer = new FileWriter(caption_dir_file_name_2nd);
                                    writer.write(strCaptionData_2nd_xml);
                                    writer.flush();
                                    writer.close();
                                } catch (IOException e) {
                                    e.getLocalizedMessage();
                                }
                            }
                            outerFragment().initSubtitleProcess(SubtitleType.WithYouTube,SubtitleStatus.OtherSubtitle,strCaptionData_1st_xml, strCaptionData_2nd_xml, isFirst);

                        }

                    }
                    else
                        outerFragment().initSubtitleProcess(SubtitleType.WithYouTube,SubtitleStatus.OtherSubtitle,strCaptionData_1st_xml, null, isFirst);

                    // The time map is saved after either outcome of the second language, so a
                    // successful first download is remembered even when the second fails.
                    MyJSON.saveData(joLangCodeAndLastTimeList.toString(), lang_code_and_last_time_file);

                } else {
                    hideProgress();
                    String errMessage = activity.getString(R.string.msg_err_1st_subtitle);
                    VideoDuration.showCommonPopupNoTitle(activity, errMessage, true, null);
                }

            } else {
                hideProgress();
            }

        }

        // it will set rowItemLangAdapter_1st and itemList_1st
        public boolean loadXmlFile(String xmlFileFullPath) {
            showProgress();

            Document document = null;
            try {
                document = new XmlCommon().loadXmlFile(xmlFileFullPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isResult = false;
            if (document != null) {

                Element elm_root = document.getDocumentElement();
                String old_time = elm_root.getAttribute("created_time_millis");
                if (!VideoDuration.isNullOrEmpty(old_time)) { // 만든시간이 있으면
                    long cur_time = VideoDuration.getMllisecondsFromCurdatetime();
                    long interval = cur_time - Long.valueOf(old_time);
                    final long two_day_mil_seconds = (long)2*(long)24*(long)60*(long)60*(long)1000; // 이틀보다 최신이면 지금보관되고 있는것을 사용한다.

                    if (interval <= two_day_mil_seconds) {

                        NodeList n_tracks = elm_root.getElementsByTagName("track");
                        if (n_tracks != null && n_tracks.getLength() > 0) {

                            setRecyclerView_1st(n_tracks);
                            isResult = true;

                        }
                    }
                }
            }
            if (!isResult) {

                XmlYouTubeVideoData videoData = new XmlYouTubeVideoData();
                boolean isTrackListLoaded = videoData.getTrackList(videoId);
                String strData = videoData.strXmlResult;
                if (isTrackListLoaded && !VideoDuration.isNullOrEmpty(strData)) {
                    document = XmlCommon.convertStringToXMLDocument(strData);
                    if (document != null) {
                        Element elm_root = document.getDocumentElement();
                        NodeList n_tracks = elm_root.getElementsByTagName("track");
                        if (n_tracks != null && n_tracks.getLength() > 0) {

                            setRecyclerView_1st(n_tracks);
                            isResult = true;
                            try {
                                elm_root.setAttribute("created_time_millis",
                                        String.valueOf(VideoDuration.getMllisecondsFromCurdatetime()));
                                XmlCommon.saveAsXml(document, xmlFileFullPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                                isResult = false;
                            }
                        }
                    }
                }
            }
            hideProgress();
            return isResult;
        }

        /**
         * Each track element becomes one VideoLangInfo from its name, lang_code, lang_original and
         * lang_translated attributes, and a "00" user-input row is put first. Example: 3 tracks
         * give an adapter count of 4, so the message shows 3 and Next is offered. 1 track gives 2,
         * so Complete is offered directly.
         */
        public void setRecyclerView_1st(NodeList n_tracks) {
            LinearLayoutManager mLayoutManager = null;
            mLayoutManager = new LinearLayoutManager(activity);
            recyclerView_1st.setLayoutManager(mLayoutManager);
            rowItemLangAdapter_1st = new RowItemLangAdapter(activity, R.layout.row_recycler_subtitle_lang);
            rowItemLangAdapter_1st.joLangCodeList = joLangCodeList;

            ArrayList<VideoLangInfo> itemLists = new ArrayList<>();
            int len = n_tracks.getLength();
            for (int i = 0; i < len; i++) {
                Element e_track = (Element) n_tracks.item(i);
                String name = e_track.getAttribute("name");
                String lang_code = e_track.getAttribute("lang_code");
                String lang_original = e_track.getAttribute("lang_original");
                String lang_translated = e_track.getAttribute("lang_translated");
                VideoLangInfo videoLangInfo = rowItemLangAdapter_1st.new VideoLangInfo(name, lang_code, lang_original, lang_translated);
                itemLists.add(videoLangInfo);
            }
            rowItemLangAdapter_1st.setItems(itemLists);
            itemList_1st = itemLists;
            RowItemLangAdapter rowItemLangAdapter_user = this.rowItemLangAdapter_1st;
            String user_input = outerFragment().getString(R.string.user_input);
            VideoLangInfo videoLangInfo = rowItemLangAdapter_user.new VideoLangInfo("00", user_input);
            rowItemLangAdapter_user.itemList.add(0, videoLangInfo);
            rowItemLangAdapter_user.notifyDataSetChanged();

            recyclerView_1st.setAdapter(rowItemLangAdapter_1st);
            rowItemLangAdapter_1st.setInterface(agentInterface_1st);
            int cnt = rowItemLangAdapter_1st.getItemCount();
            this.subtitle_cnt = cnt;

            if (cnt > 2) {
                String message = String.format(getString(R.string.yt_support_cnt_subtitle), String.valueOf((cnt - 1)))
                        + "\n" + getString(R.string.msg_select_subtitle_1st);
                lblMsg1.setText(message);
                VideoDuration.setButtonEnabled(true, btnNext);
                btnNext.setVisibility(View.VISIBLE);
                btnComplete_1st.setVisibility(View.GONE);
            } else {
                lblMsg1.setText(R.string.msg_select_one_subtitle);
                VideoDuration.setButtonEnabled(true, btnComplete_1st);
                btnNext.setVisibility(View.GONE);
                btnComplete_1st.setVisibility(View.VISIBLE);
            }

        }

        /**
         * arg1 carries {name, code} and arg2 the display name. Picking "00" shows that row's text
         * and then clears all three selections, so Complete takes the default-buttons path. A real
         * language updates the labels and offers Next or Complete, depending on subtitle_cnt.
         */
        public InterfaceCollection.AgentInterface agentInterface_1st = new InterfaceCollection.AgentInterface() {
            @Override
            public void doAnything(Object arg1, Object arg2) {

                String[] arg = (String[]) arg1;
                selected_lang_locale_name_1st = arg2.toString();
                selected_lang_name_1st = arg[0];
                selected_lang_code_1st = arg[1];
                if (selected_lang_code_1st.equals("00")) {
                    lblMsg1st.setText(selected_lang_locale_name_1st);
                    lblSelected_1st.setText(selected_lang_locale_name_1st);

                    selected_lang_code_1st = null;
                    selected_lang_name_1st = null;
                    selected_lang_locale_name_1st = null;
                    btnNext.setVisibility(View.GONE);
                    btnComplete_1st.setVisibility(View.VISIBLE);
                    VideoDuration.setButtonEnabled(true, btnComplete_1st);
                } else {
                    YtSubtitleList.this.showSelectedSubtitle_1st(selected_lang_locale_name_1st);
                    if (subtitle_cnt > 2) {
                        VideoDuration.setButtonEnabled(true, btnNext);
                        btnNext.setVisibility(View.VISIBLE);
                        btnComplete_1st.setVisibility(View.GONE);
                    } else {
                        VideoDuration.setButtonEnabled(true, btnComplete_1st);
                        btnNext.setVisibility(View.GONE);
                        btnComplete_1st.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        /**
         * The label is set before the "00" check, so the "not used" text is shown. Clearing the
         * selections then makes makeSubtitle skip the second download.
         */
        public InterfaceCollection.AgentInterface agentInterface_2nd = new InterfaceCollection.AgentInterface() {
            @Override
            public void doAnything(Object arg1, Object arg2) {

                String[] arg = (String[]) arg1;
                selected_lang_locale_name_2nd = arg2.toString();
                selected_lang_name_2nd = arg[0];
                selected_lang_code_2nd = arg[1];
                String message = getString(R.string.subtitle_2nd) + " " + selected_lang_locale_name_2nd;
                lblMsg2nd.setText(message);
                if (selected_lang_code_2nd.equals("00")) {
                    selected_lang_code_2nd = null;
                    selected_lang_name_2nd = null;
                    selected_lang_locale_name_2nd = null;
                }
            }
        };
    }

}
