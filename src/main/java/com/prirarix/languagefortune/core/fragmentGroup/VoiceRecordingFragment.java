/*
 * Records short voice clips from the microphone into one fixed file, lets the user name and keep
 * them, and lists, plays, renames and deletes the kept clips. The kept clips are indexed in an XML
 * document held by xmlVoiceFile, with one VoiceFile element per clip carrying FileName, Second and
 * Title, newest first; mCareList mirrors that order as rows for the list adapter. A recording runs
 * from showPopupRecording through the UpdateSongTime timer to stopRecording, which renames the
 * fixed file to a timestamp name, loads it for playback and sets isRawFile; only
 * addOrEditTitle(true) then writes it into the index. Playback goes through readyPlay, which binds
 * the mpc player to this fragment's controls, and release drops that player.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovio.ump.middleinterface.enumGroup.PlayerStatus;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tubeplayer.LocalMediaPlayer;
import com.prirarix.languagefortune.core.PageSlidingTabStripFragment;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.recordingVoice.FileDateBaseAdapter;
import com.prirarix.languagefortune.core.recordingVoice.FileDateRow;
import com.prirarix.languagefortune.core.recordingVoice.XmlVoiceFile;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The chosen recording length is read from rgTimeOption when recording starts, so the radio-group
 * callback at the end of the class does nothing.
 */
@SuppressWarnings("unused")
public class VoiceRecordingFragment extends CommonMediaPlayerBaseFragment implements OnCheckedChangeListener {

    /**
     * Read in onCreateView to decide whether to load the index; pstsf also supplies
     * categoryManager.curFileName, which keys the XML index file.
     */
    public QuestionFragment qf;
    public PageSlidingTabStripFragment pstsf;

    public View rootView;
    /**
     * Every recording is written here first and is only moved to a timestamp name when
     * stopRecording saves it, so each new recording overwrites this file.
     */
    public String outputFile = null;
    public MediaRecorder myRecorder;
    public TextView lblFileName, lblDpRecordedFile;
    public ImageButton imgPlay, imgForward, imgBackward, imgRepeatButton;
    public ImageButton imageBtnAddVoiceFile;
    public ImageButton imgDeleteVoiceFile, imgEditVoiceTitle;
    public TextView lblTimeDisplay;
    public TextView lblTimeTotal;
    public ProgressBar progressBar;
    public RadioGroup rgTimeOption;
    public ImageButton imgStopRecording, imgRecordingReady;
    public Button btnCancel;
    public LinearLayout linearRecording;
    /**
     * Index into mCareList of the clip last chosen; -1 until a row is played, and recomputed by
     * name before a rename.
     */
    public int curPosition = -1;
    /**
     * Created with the fragment; only UpdateSongTime is posted to it, and both stop paths remove
     * that callback before touching the recorder.
     */
    public Handler myHandler = new Handler();

    public SeekBar seekBar2;
    public ListView mListView = null;
    /**
     * Rows in the same order as the XML children, index 0 newest; the adapter is built over this
     * list and is notified after each in-place change.
     */
    public ArrayList<FileDateRow> mCareList = null;
    /**
     * Rebuilt on each delete click from the checked rows and then read by the confirm button.
     */
    public ArrayList<FileDateRow> deletingList;
    public FileDateBaseAdapter fileDateBaseAdapter;
    public CheckBox cbAutoSave;
    public Button imgStop;
    /**
     * True from a saved recording until it is added with a title, abandoned from the list, or
     * replaced by a new recording; while true, list taps and new recordings ask first.
     */
    public boolean isRawFile = false;
    /**
     * curVoiceFileName is the name, without extension, of the clip just recorded or chosen; title
     * is the text the title dialog starts with.
     */
    public String curVoiceFileName = null, title = null;
    /**
     * Ends with a slash, set in onCreateView, so file names are appended directly.
     */
    public String RecordedFilesFolder;
    /**
     * secStr is appended to durations in list rows; fileExtension is added when a recording is
     * renamed and is tried first by readyPlay.
     */
    public String secStr = " sec.", fileExtension = ".3gpp";
    public XmlVoiceFile xmlVoiceFile;
    /**
     * Children of the index root as loaded by showRecordedFileList; null when no index could be
     * read.
     */
    public NodeList voiceFileNodes;
    public MakeDialog popRecord;
    public Animation animScale;
    /**
     * Taken from the player after a successful load and treated as milliseconds: addOrEditTitle
     * divides it by 1000 to store whole seconds.
     */
    public double curFileDuration;


    /**
     * Deletes the checked rows after a confirmation, removing each from the XML index, the list
     * and the folder.
     */
    public OnClickListener btnDeleteListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // isFileExists only becomes true once an index has been loaded or created, so nothing
            // happens before that.
            if (!isFileExists) return;
            deletingList = new ArrayList<FileDateRow>();
            // The checked rows are gathered now, so the confirm button acts on what was checked at
            // click time.
            final int totalRows = mCareList.size();
            for (int i = 0; i < totalRows; i++) {
                FileDateRow row = mCareList.get(i);
                if (row.isChkDelete) deletingList.add(row);
            }
            final int intChecked = deletingList.size();
            if (intChecked == 0) {
                StaticMembers.alert(getActivity(), getString(R.string.t_check_row), getString(R.string.first_check), 0);
                return;
            }
            String msg;
            // For more than one row the count goes into the message, e.g. three checked rows
            // format delete_rows2 with "3".
            if (intChecked > 1) {
                msg = String.format(getResources().getString(R.string.delete_rows2), String.valueOf(intChecked));
            } else {
                msg = getString(R.string.delete_one_row2);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(msg).setCancelable(false).setPositiveButton(getString(R.string.answer_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (deletingList.size() > 0) {
                            int cntDeleted = 0;
                            for (FileDateRow row : deletingList) {
                                // The XPath picks the VoiceFile whose FileName equals the row's
                                // name; the row and file are removed only when that element was
                                // removed from the document, so the list and the index stay
                                // matched.
                                if (xmlVoiceFile.deleteElementFromDocument(xmlVoiceFile.docVoiceFIle, "/dsInterviews/VoiceFile[FileName=\"" + row.FileDateName + "\"]")) {
                                    // If the loaded clip is among those deleted, the player is
                                    // dropped and the controls are disabled, so nothing plays a
                                    // file that is about to be deleted.
                                    if (row.FileDateName.equals(curVoiceFileName)) {
                                        release();
                                        lblFileName.setText("");
                                        setPlayerButtons(false);
                                    }
                                    // Removing from mCareList while looping over deletingList is
                                    // allowed because they are separate lists.
                                    mCareList.remove(row);
                                    // Names are kept without the extension, as readyPlay finds them.
                                    File fileDel = new File(RecordedFilesFolder + row.FileDateName + fileExtension);
                                    // Same order of tries as readyPlay: the name with the
                                    // extension first, then the bare name.
                                    if (!fileDel.exists()) fileDel = new File(RecordedFilesFolder + row.FileDateName);
                                    fileDel.delete();
                                    cntDeleted++;
                                }
                            }
                            // The index is saved and the list refreshed once, after the loop, and
                            // only when at least one row went.
                            if (cntDeleted > 0) {
                                mListView.clearChoices();
                                mListView.requestLayout();
                                xmlVoiceFile.saveAsXml();
                                // With no rows left, setListView(false) shows the empty
                                // placeholder and the edit and delete buttons are disabled.
                                if (mCareList.size() < 1) {
                                    setUnableCtl(imgDeleteVoiceFile);
                                    setUnableCtl(imgEditVoiceTitle);
                                    setListView(false);
                                } else {
                                    // renumber the remaining rows
                                    int totCount = mCareList.size();
                                    // Numbers count down from the top, matching
                                    // showRecordedFileList: with three rows left they become 3, 2,
                                    // 1.
                                    for (int i = 0; i < totCount; i++) {
                                        FileDateRow row = mCareList.get(i);
                                        row.strOrderNum = String.valueOf(totCount - i);
                                    }
                                }
                                fileDateBaseAdapter.notifyDataSetChanged();
                                String deletedMsg = String.format(getString(R.string.deleted), String.valueOf(cntDeleted));
                                StaticMembers.showToastCenter(getActivity().getApplication(), deletedMsg, Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (Exception e) {
                        // A failure is only logged; the dialog closes either way.
                        e.printStackTrace();
                    }
                }
            }).setNegativeButton(getString(R.string.answer_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alert = builder.create();
            alert.setTitle(getString(R.string.t_confirm_delete));
            alert.show();
        }
    };

    /**
     * Shows a text dialog prefilled with title. With isAdd true it adds the pending raw recording
     * to the index under the entered title; with isAdd false it renames the clip named by
     * curVoiceFileName in both the list and the index.
     */
    public void addOrEditTitle(final boolean isAdd) {
        final MakeDialog inputNewTitleDialog = new MakeDialog(getActivity(), R.layout.dialog_input);
        TextView lblTitle = (TextView) inputNewTitleDialog.findViewById(R.id.lblTitle);
        lblTitle.setVisibility(View.GONE);
        final EditText edittext = (EditText) inputNewTitleDialog.findViewById(R.id.edittext);
        edittext.setText(title);
        edittext.selectAll();
        inputNewTitleDialog.setNegativeButton(getString(R.string.m_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                inputNewTitleDialog.setDismiss();
            }
        });
        inputNewTitleDialog.setPositiveButton(getString(R.string.m_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String newTitle = edittext.getText().toString();
                newTitle = VideoDuration.removeNull(newTitle);
                // setDismiss is only called after a non-empty title is handled, so an empty entry
                // just shows a notice.
                if (newTitle.equals("")) {
                    StaticMembers.alert(getActivity(), null, getString(R.string.enter_new_voice_file_name_check), 0);
                } else {
                    String msg = "";
                    if (isAdd) {
                        // Without a pending recording nothing is written: playback pauses and a
                        // notice is shown instead.
                        if (isRawFile) {
                            // The player is released before indexing; curFileDuration still holds
                            // the value captured when the clip was loaded.
                            release();
                            lblFileName.setText("");
                            // The cast comes before the division, so 45678 ms becomes 45 and the
                            // seconds are truncated.
                            int durationSec = (int) curFileDuration / 1000;
                            // When no index was loaded, an empty one is created at the same path
                            // pattern showRecordedFileList reads, filesDir + "/f3" + the category
                            // file name.
                            if (xmlVoiceFile == null) {
                                String curFileName = pstsf.categoryManager.curFileName;
                                xmlVoiceFile = new XmlVoiceFile();
                                xmlVoiceFile.setDocVoiceFIle();
                                xmlVoiceFile.curVoiceFileNamePath = StaticMembers.filesDir + "/f3" + curFileName;
                            }
                            // add new record to xml, newest first
                            Element root = xmlVoiceFile.docVoiceFIle.getDocumentElement();
                            // Whatever node comes first, the new element goes ahead of it; with no
                            // children it is simply appended.
                            Element firstRecord = (Element) root.getFirstChild();
                            Element voiceFile = xmlVoiceFile.docVoiceFIle.createElement("VoiceFile");
                            Element fileNameElement = xmlVoiceFile.docVoiceFIle.createElement("FileName");
                            fileNameElement.setTextContent(curVoiceFileName);
                            voiceFile.appendChild(fileNameElement);
                            Element secondElement = xmlVoiceFile.docVoiceFIle.createElement("Second");
                            secondElement.setTextContent(String.valueOf(durationSec));
                            voiceFile.appendChild(secondElement);
                            Element titleElement = xmlVoiceFile.docVoiceFIle.createElement("Title");
                            titleElement.setTextContent(newTitle);
                            voiceFile.appendChild(titleElement);
                            if (firstRecord != null) {
                                root.insertBefore(voiceFile, firstRecord);
                            } else {
                                root.appendChild(voiceFile);
                            }
                            xmlVoiceFile.saveAsXml();
                            // add row
                            int rowCount = mCareList.size();
                            String duration = String.valueOf(durationSec) + secStr;
                            // The new row goes to the top with the next higher number: four rows
                            // numbered 4 to 1 give the new one 5.
                            String orderNum = String.valueOf(rowCount + 1);
                            mCareList.add(0, new FileDateRow(curVoiceFileName, duration, orderNum, newTitle));
                            fileDateBaseAdapter.notifyDataSetChanged();
                            // Playback controls stay off because the player was released; clearing
                            // isRawFile makes the add button ignore further taps.
                            setPlayerButtons(false);
                            setListView(true);
                            isRawFile = false;
                            msg = getString(R.string.notice_file_added);
                            StaticMembers.showToastCenter(getActivity().getApplication(), msg, Toast.LENGTH_SHORT);
                        } else {
                            pauseMediaPlayer();
                            msg = getString(R.string.confirm_file_added);
                            StaticMembers.alert(getActivity(), null, msg, 0);
                        }
                    } else {
                        // curPosition is found again by name, since deletions may have shifted the
                        // rows since the clip was tapped.
                        for (int i = 0; i < mCareList.size(); i++) {
                            if (curVoiceFileName != null && curVoiceFileName.equals(mCareList.get(i).FileDateName)) curPosition = i;
                        }
                        mCareList.get(curPosition).Title = newTitle;
                        fileDateBaseAdapter.notifyDataSetChanged();
                        //--- update xml
                        Element item = (Element) xmlVoiceFile.docVoiceFIle.getDocumentElement().getChildNodes().item(curPosition);
                        xmlVoiceFile.setValue(item, "Title", newTitle);
                        xmlVoiceFile.saveAsXml();
                        lblFileName.setText(newTitle);
                    }
                    inputNewTitleDialog.setDismiss();
                }
            }
        });
        String dialogTitle = getString(R.string.enter_new_voice_file_name);
        // The same dialog serves both uses; only its title changes.
        if (!isAdd) {
            dialogTitle = getString(R.string.modify_voice_file_name);
        }
        inputNewTitleDialog.ab.setTitle(dialogTitle);
        inputNewTitleDialog.showDialog();
    }

    @Override
    public void pauseMediaPlayer() {
        if (mpc != null) {
            mpc.pause(null);
        }
    }

    @SuppressLint("ResourceAsColor")
    public void setListView(boolean isVisible) {
        if (isVisible) {
            mListView.setBackgroundResource(R.drawable.text_layout_bg);
            lblDpRecordedFile.setVisibility(View.GONE);
        } else {
            mCareList.clear();
            mListView.setBackgroundColor(Color.parseColor("#808080"));
            lblDpRecordedFile.setVisibility(View.VISIBLE);
            lblDpRecordedFile.bringToFront();
        }
        mListView.clearChoices();
        mListView.requestLayout();
        fileDateBaseAdapter.notifyDataSetChanged();
    }

    /**
     * Stops any running recording and its timer, drops the player and forgets the rows and the
     * index, so the next showRecordedFileList starts from nothing.
     */
    public void initRecordingVoice() {
        // The unbraced outer if governs the whole inner block, which only runs while a recorder
        // exists and isRecording is set.
        if (myRecorder != null)
            if (isRecording) {
                // The timer is removed before the recorder stops, so a pending tick cannot call
                // stopRecording on a released recorder.
                myHandler.removeCallbacks(UpdateSongTime);
                if (myRecorder != null) {
                    myRecorder.stop();
                    myRecorder.release();
                    myRecorder = null;
                }
                isRecording = false;
            }
        release();
        lblFileName.setText("");
        if (mCareList != null) mCareList.clear();
        isRawFile = false;
        xmlVoiceFile = null;
    }

    /**
     * Loads the tapped row for playback and records it as the current clip; an empty title falls
     * back to the file name so the rename dialog never opens blank.
     */
    public void doPlayfromList(int position) {
        curPosition = position;
        FileDateRow fileDateRow = mCareList.get(position);
        curVoiceFileName = fileDateRow.FileDateName;
        title = fileDateRow.Title;
        if (title == null || title.isEmpty()) title = fileDateRow.FileDateName;
        // The path has no extension here; readyPlay adds fileExtension first and falls back to
        // this bare name.
        String playFileName = RecordedFilesFolder + fileDateRow.FileDateName;
        setPlayerButtons(true);
        // This must follow setPlayerButtons(true), which enables the add button and disables edit;
        // listed clips are already indexed and can be renamed.
        setUnableCtl(imageBtnAddVoiceFile);
        setEnableMediaButton(imgEditVoiceTitle);
        readyPlay(playFileName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_voice_recording, container, false);
        RecordedFilesFolder = CheckFolder.RecordedFiles + "/";
        // Fixed recording target inside the recorded-files folder.
        outputFile = RecordedFilesFolder + "MyVoice.3gpp";
        seekBar2 = (SeekBar) rootView.findViewById(R.id.seekBar2);
        imgPlay = (ImageButton) rootView.findViewById(R.id.imgPlay);
        imgStop = (Button) rootView.findViewById(R.id.btnStopButton);
        imgForward = (ImageButton) rootView.findViewById(R.id.imgForward);
        imgBackward = (ImageButton) rootView.findViewById(R.id.imgBackward);
        rgTimeOption = (RadioGroup) rootView.findViewById(R.id.rgTimeOption);
        imgRepeatButton = (ImageButton) rootView.findViewById(R.id.imgRepeatButton);
        lblFileName = (TextView) rootView.findViewById(R.id.lblFileName);
        imageBtnAddVoiceFile = (ImageButton) rootView.findViewById(R.id.imageBtnAddVoiceFile);
        imageBtnAddVoiceFile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button does nothing unless a saved recording is waiting for a title.
                if (!isRawFile) return;
                addOrEditTitle(true);
            }
        });

        imgDeleteVoiceFile = (ImageButton) rootView.findViewById(R.id.imgDeleteVoiceFile);
        imgDeleteVoiceFile.setOnClickListener(btnDeleteListener);

        imgEditVoiceTitle = (ImageButton) rootView.findViewById(R.id.imgEditVoiceTitle);
        imgEditVoiceTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renaming is refused while a recording is pending, because that clip is not in
                // the index yet.
                if (isRawFile) return;
                pauseMediaPlayer();
                addOrEditTitle(false);
            }
        });

        mListView = (ListView) rootView.findViewById(R.id.listview);
        lblDpRecordedFile = (TextView) rootView.findViewById(R.id.lblDpRecordedFile);
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // With a pending recording the user must agree to leave it first; yes clears
                // isRawFile and plays the row, no just clears the selection.
                if (isRawFile) {
                    final MakeDialog chkRecordeFile = new MakeDialog(getActivity());
                    chkRecordeFile.setNegativeButton(getString(R.string.answer_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mListView.clearChoices();
                            mListView.requestLayout();
                            chkRecordeFile.setDismiss();
                        }
                    });

                    chkRecordeFile.setPositiveButton(getString(R.string.answer_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isRawFile = false;
                            doPlayfromList(position);
                            chkRecordeFile.setDismiss();
                        }
                    });

                    chkRecordeFile.setMessage(getString(R.string.check_recorded_file_play));
                    chkRecordeFile.showDialog();
                } else {
                    doPlayfromList(position);
                }
            }
        });
        // The list is created once here and passed to the adapter, so later code changes it in
        // place.
        mCareList = new ArrayList<FileDateRow>();
        fileDateBaseAdapter = new FileDateBaseAdapter(getActivity(), mCareList);
        mListView.setAdapter(fileDateBaseAdapter);


        rgTimeOption = (RadioGroup) rootView.findViewById(R.id.rgTimeOption);
        rgTimeOption.setOnCheckedChangeListener(this);
        linearRecording = (LinearLayout) rootView.findViewById(R.id.linearRecording);
        cbAutoSave = (CheckBox) rootView.findViewById(R.id.cbAutoSave);
        imgRecordingReady = (ImageButton) rootView.findViewById(R.id.imgRecordingReady);

        imgRecordingReady.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording stays off until setReadyRecord(true) has run after an index load.
                if (!isFileExists) return;
                pauseOhterPlayers();
                boolean isPlaying = false;
                if (mpc != null) isPlaying = mpc.isPlaying();
                // Asks before starting when a pending recording would be replaced or a clip is
                // playing; otherwise recording starts at once.
                if (isRawFile || isPlaying) {
                    final MakeDialog dialog = new MakeDialog(getActivity());
                    dialog.setNegativeButton(getString(R.string.answer_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog0, int which) {
                            dialog.setDismiss();
                        }
                    });

                    dialog.setPositiveButton(getString(R.string.answer_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog0, int which) {
                            showPopupRecording();
                            dialog.setDismiss();
                        }
                    });

                    String msg = isRawFile ? getString(R.string.check_recorded_file_record) : getString(R.string.check_playing);
                    dialog.setMessage(msg);
                    dialog.showDialog();
                } else {
                    showPopupRecording();
                }
            }
        });

        // Both the question fragment's finished view and the parsed interview data are needed
        // before the index for the current category can be read.
        if (qf != null && qf.isCompletedonCreateView) {
            if (StaticMembers.parserInterviewXml != null) {
                showRecordedFileList(pstsf.categoryManager.curFileName);
            }
        }

        // Played on the stop button when a recording is saved.
        animScale = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);
        return rootView;
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus playerStatus) {
        // Only RESUME is acted on; other status changes are ignored.
        if (playerStatus == PlayerStatus.RESUME) {
            pauseOhterPlayers();
        }
    }

    /**
     * Also sets isFileExists, which gates both the delete and the record buttons.
     */
    public void setReadyRecord(boolean isReady) {
        isFileExists = isReady;
        if (isReady) {
            setEnableMediaButton(imgRecordingReady);
            setEnableMediaButton(cbAutoSave);
        } else {
            setUnableCtl(imgRecordingReady);
            setUnableCtl(cbAutoSave);
        }
    }

    @Override
    public void setShowTimeDifference(boolean showTimeDifference) {
    }

    @Override
    public void setAutoPause(boolean flag) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (pstsf != null) {
            pstsf.LoadFilesOnViewCreated();
        }
    }

    /**
     * Turns the transport buttons, add, repeat and the seek bar on or off together. Delete follows
     * whether rows exist, and edit is always disabled here, so callers that allow renaming enable
     * it afterwards, as doPlayfromList does.
     */
    public void setPlayerButtons(boolean isReady) {
        if (isReady) {
            setEnableMediaButton(imgBackward);
            setEnableMediaButton(imgStop);
            setEnableMediaButton(imgPlay);
            setEnableMediaButton(imgForward);
            setEnableMediaButton(imageBtnAddVoiceFile);
            setEnableMediaButton(imgRepeatButton);
        } else {
            setUnableCtl(imgBackward);
            setUnableCtl(imgStop);
            setUnableCtl(imgPlay);
            setUnableCtl(imgForward);
            setUnableCtl(imageBtnAddVoiceFile);
            setUnableCtl(imgRepeatButton);
        }
        if (seekBar2 != null)
            seekBar2.setEnabled(isReady);
        if (mCareList != null && mCareList.size() > 0) {
            setEnableMediaButton(imgDeleteVoiceFile);
        } else {
            setUnableCtl(imgDeleteVoiceFile);
        }
        setUnableCtl(imgEditVoiceTitle);
    }

    /**
     * Loads the index for the given category file and appends one row per VoiceFile element,
     * newest first. A missing or unreadable file leaves an empty in-memory document, so a later
     * add still has somewhere to write. It ends with playback off and recording on.
     */
    public void showRecordedFileList(String curFileName) {
        isFileExists = true;
        xmlVoiceFile = new XmlVoiceFile();
        boolean isOk = false;
        voiceFileNodes = null;
        try {
            xmlVoiceFile.curVoiceFileNamePath = StaticMembers.filesDir + "/f3" + curFileName;
            xmlVoiceFile.docVoiceFIle = xmlVoiceFile.loadXmlFile(xmlVoiceFile.curVoiceFileNamePath);
            // A null document from loadXmlFile counts as no index.
            if (xmlVoiceFile.docVoiceFIle != null) isOk = true;
            if (isOk) {
                voiceFileNodes = xmlVoiceFile.docVoiceFIle.getDocumentElement().getChildNodes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (voiceFileNodes != null) {
            int nodeLen = voiceFileNodes.getLength();
            if (nodeLen > 0) {
                for (int i = 0; i < nodeLen; i++) {
                    // fill list
                    Element item = (Element) voiceFileNodes.item(i);
                    String fileName = xmlVoiceFile.getValue(item, "FileName");
                    String duration = xmlVoiceFile.getValue(item, "Second");
                    String title = xmlVoiceFile.getValue(item, "Title");
                    // Order numbers count down: with three nodes the rows get 3, 2 and 1, highest
                    // on top.
                    mCareList.add(new FileDateRow(fileName, duration + secStr, String.valueOf(nodeLen - i), title));
                }
                fileDateBaseAdapter.notifyDataSetChanged();
                setListView(true);
            } else {
                setListView(false);
            }
        } else {
            // No index on disk: a new empty document is created so addOrEditTitle can insert into
            // it.
            xmlVoiceFile.setDocVoiceFIle();
            setListView(false);
        }
        setPlayerButtons(false);
        setReadyRecord(true);
    }

    /**
     * 녹음시작이 이루어진다 /
     **/

    public void showPopupRecording() {
        // init recording dialog
        popRecord = new MakeDialog(getActivity(), R.layout.activity_dialog_recording);
        // Controls inside the recording dialog; lblTimeDisplay, lblTimeTotal and progressBar are
        // updated by UpdateSongTime.
        btnCancel = (Button) popRecord.findViewById(R.id.btnCancel);
        lblTimeDisplay = (TextView) popRecord.findViewById(R.id.lblTimeDisplay);
        lblTimeTotal = (TextView) popRecord.findViewById(R.id.lblTimeTotal);
        progressBar = (ProgressBar) popRecord.findViewById(R.id.progressBar);
        imgStopRecording = (ImageButton) popRecord.findViewById(R.id.imgStopRecording);
        // The stop button saves the recording and the cancel button discards it, both through
        // stopRecording.
        imgStopRecording.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animScale);
                stopRecording(true);
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording(false);
            }
        });
        // Hidden while recording so a second one cannot start; stopRecording and abortRecording
        // show it again.
        imgRecordingReady.setVisibility(View.INVISIBLE);
        // show dialog
        popRecord.showDialog();

        // start recording
        String duration = "";
        // Maps the checked radio button to a limit in milliseconds; if none matches, totalTime
        // keeps its previous value, which starts at 0.
        int intDur = rgTimeOption.getCheckedRadioButtonId();
        if (intDur == R.id.sec120) {
            totalTime = 120000;
        } else if (intDur == R.id.sec90) {
            totalTime = 90000;
        } else if (intDur == R.id.sec60) {
            totalTime = 60000;
        } else if (intDur == R.id.sec45) {
            totalTime = 45000;
        } else if (intDur == R.id.sec30) {
            totalTime = 30000;
        } else if (intDur == R.id.sec15) {
            totalTime = 15000;
        }

        // The total label is whole seconds with ".0s" appended, e.g. 90000 becomes "90.0s".
        int totalTime1 = (int) totalTime / 1000;
        duration = String.valueOf(totalTime1) + ".0";
        lblTimeDisplay.setText("0.0s");
        duration = duration + "s";
        lblTimeTotal.setText(duration);
        // The player is dropped and playback disabled before the microphone is opened.
        release();
        lblFileName.setText("");
        setPlayerButtons(false);
        try {
            // isRecording is set before starting so initRecordingVoice can stop it; a pending raw
            // clip is superseded by the new recording.
            isRecording = true;
            isRawFile = false;
            myRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder and file, then
            // prepare, then start; any other order throws IllegalStateException.
            myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            myRecorder.setOutputFile(outputFile);
            myRecorder.prepare();
            myRecorder.start();
            startProgress();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // Either failure undoes the partial setup and closes the dialog.
            abortRecording();
        } catch (IOException e) {
            e.printStackTrace();
            abortRecording();
        }
    }

    /**
     * Releases without stop(), since the recorder may never have started, and restores the record
     * button.
     */
    private void abortRecording() {
        if (myRecorder != null) {
            myRecorder.release();
            myRecorder = null;
        }
        isRecording = false;
        imgRecordingReady.setVisibility(View.VISIBLE);
        if (popRecord != null) popRecord.setDismiss();
    }

    /**
     * totalTime is the limit in ms, startTimeMillis the wall-clock start, and usedTime the elapsed
     * ms at the last tick.
     */
    public long totalTime, startTimeMillis, usedTime;

    public void startProgress() {
        // The maximum is in milliseconds, so elapsed ms can be used directly as progress.
        progressBar.setMax((int) totalTime);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(false);
        isEndState = false;
        startTimeMillis = System.currentTimeMillis();
        // The first tick runs 50 ms after start, then UpdateSongTime reschedules itself.
        myHandler.postDelayed(UpdateSongTime, 50);
    }

    public void stopRecording(boolean saveRecord) {
        try {
            // The timer goes first so a pending tick cannot re-enter; the null check makes a
            // second call, from the button after the timer, or the reverse, do nothing.
            myHandler.removeCallbacks(UpdateSongTime);
            if (myRecorder == null) return;
            imgRecordingReady.setVisibility(View.VISIBLE);
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // e.g. after an immediate stop; the clip is then treated as cancelled.
                myRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                saveRecord = false;
            }
            myRecorder.release();
            myRecorder = null;
            isRecording = false;
            String msg = "";
            if (saveRecord) {
                lblTimeDisplay.setText("0");
                progressBar.setProgress(0);
                isRawFile = true;
                Date date = new Date();
                // The name is 17 digits from year down to milliseconds, so recordings made in
                // quick succession still get distinct names.
                SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                curVoiceFileName = ft.format(date);
                String rawVoiceFileName = RecordedFilesFolder + curVoiceFileName + fileExtension;
                File oldRecord = new File(outputFile);
                File newRecord = new File(rawVoiceFileName);
                // The fixed file is moved to the timestamp name; readyPlay then reports a missing
                // file if it was never written.
                if (oldRecord.exists()) {
                    oldRecord.renameTo(newRecord);
                }
                // Playback and the add button are enabled so the new clip can be checked and then
                // kept.
                setPlayerButtons(true);
                readyPlay(rawVoiceFileName);
                mListView.clearChoices();
                mListView.requestLayout();
                msg = getString(R.string.recording_finished);
            } else {
                isRawFile = false;
                msg = getString(R.string.recording_canceled);
            }
            // Both outcomes get a toast; the dialog is closed last.
            StaticMembers.showToastCenter(getActivity().getApplication(), msg, Toast.LENGTH_SHORT);
            if (popRecord != null) popRecord.setDismiss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Timer that runs in three phases: every 100 ms while within totalTime it updates the bar and
     * label; on the first tick past the limit it shows the total and waits 250 ms; on the next
     * tick it stops and saves the recording.
     */
    public Runnable UpdateSongTime = new Runnable() {
        @Override
        public void run() {
            usedTime = System.currentTimeMillis() - startTimeMillis;

            // isEndState separates the single display tick from the final stop.
            if (usedTime <= totalTime) {
                progressBar.setProgress((int) usedTime);
                myHandler.postDelayed(this, 100);
                // The integer division keeps tenths: 12345 ms gives 123, shown as "12.3s".
                double usedTime1 = (int) usedTime / 100;
                lblTimeDisplay.setText(String.valueOf(usedTime1 / 10) + "s");
            } else if (!isEndState) {
                isEndState = true;
                lblTimeDisplay.setText(lblTimeTotal.getText());
                myHandler.postDelayed(this, 250);
            } else {
                // stopRecording(true) saves the clip and removes this callback, so no further
                // ticks run.
                isRecording = false;
                stopRecording(true);
            }
        }
    };

    /**
     * Reset to false by startProgress at the start of each recording.
     */
    public boolean isEndState = false;
    public boolean isRecording = false;

    // media loading, browsing functions
    public void readyPlay(String playFileName1) {
        // Probes the name with fileExtension first and then the bare name, alerting when neither
        // exists. For an existing file it takes a new player if none is held, binds this
        // fragment's labels, seek bar and buttons to it, and keeps the file's duration only when
        // the load succeeds.
        pauseMediaPlayer();
        String playFileName = playFileName1 + fileExtension;
        File checkFile = new File(playFileName);
        if (!checkFile.exists()) playFileName = playFileName1;

        boolean isPlayable = true;
        String msgError = null;
        try {
            File checkFile1 = new File(playFileName);
            if (!checkFile1.exists()) {
                msgError = String.format(getString(R.string.m_no_file), playFileName);
            }
            if (msgError == null) {
                isPlayable = true;
            } else {
                isPlayable = false;
                StaticMembers.alert(getActivity(), null, msgError, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isPlayable = false;
        }

        if (isPlayable) {
            // release() drops the player, so a new one is taken for each file.
            if (mpc == null) mpc = StaticMembers.mediaPlayerGenerator.getNewMediaPlayer(getActivity());
            // The views are bound on every load, so the controls always drive the clip just
            // loaded.
            mpc.lblStartTimeField = (TextView) rootView.findViewById(R.id.lblStartTime);
            mpc.lblEndTimeField = (TextView) rootView.findViewById(R.id.lblEndtime);
            mpc.seekbar = seekBar2;
            mpc.imgPlayButton = imgPlay;
            mpc.imgForwardButton = imgForward;
            mpc.imgRewindButton = imgBackward;
            mpc.imgRepeatButton = imgRepeatButton;
            mpc.btnStopButton = imgStop;
            mpc.handlerInterface = this;
            // On a failed load curFileDuration keeps its previous value.
            if (((LocalMediaPlayer) mpc).loadMedia(playFileName, 0, 0))
                curFileDuration = mpc.fileDuration;
        } else {
            msgError = String.format(getResources().getString(R.string.m_not_media_file), playFileName);
            StaticMembers.alert(getActivity(), getString(R.string.t_check_media_file), msgError, 0);
        }
    }

    @Override
    public void release() {
        if (mpc != null) {
            mpc.release();
            mpc = null;
        }
    }

    @Override
    public void onReceiveCurrentPosition(double curPosition) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    @Override
    public void onFromPartPlay(double fromPartPlay) {
    }

}
