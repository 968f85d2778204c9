/*
 * Drives the question panel of a question/answer screen. ShowXmlContent reads the current
 * interview element from a ParserInterviewXml and, based on its load status, fills the note box
 * and the question media, then pushes matching states to af and vf when they are set. The note
 * area switches between a read-only view and an edit mode, keyed off btnNoteEdit's label, and
 * saved notes go back through pstsf.parserInterviewXml under the "Note" key, either inline or from
 * a popup dialog. switchToMemoOrWord flips the lower panel between the note and the word list, and
 * setCaptionOn keeps the caption label and caption buttons in step. onCreateView must run before
 * the other methods, since it binds every view they touch and registers the fragment in
 * StaticMembers.qf.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.ParserInterviewXml;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;

public class QuestionFragment extends CommonQuestionAnswerFragment {

    public LinearLayout llParentNote;
    public TextView lblNote2;
    public ScrollView scrollViewNote;
    public EditText txtNote;
    public Button btnCancelMemo;
    public Button btnDateTime;
    public Button btnNoteEdit;
    public ImageButton imgNoteEdit;
    public LinearLayout linearMemoWord;

    public SeekBar tempSeekBar;

    /**
     * Set to true at the end of onCreateView, once every view is bound and the fragment is
     * registered in StaticMembers.qf; nothing here resets it.
     */
    public boolean isCompletedonCreateView = false;

    private boolean isPrefKeySuffixed = false;

    public QuestionFragment() {}

    /**
     * Passes the "Note" key and the current note text to pstsf.parserInterviewXml.getOriginValue.
     * The cancel button treats a non-null result as a value to restore into txtNote after the user
     * confirms.
     */
    public String chkMemo(){
        String originStr = txtNote.getText().toString();
        return pstsf.parserInterviewXml.getOriginValue("Note", originStr);
    }

    @Override
    public boolean isOtherNormalPlayerButtonsShow() {
        if(af != null){
            return af.isNormalPlayerButtonsShow();
        }else{
            return true;
        }
    }

    /**
     * Stores the parser as curParserInterviewXml and branches on the ordinal of its
     * fileLoadStatus. Ordinal 0 loads the note, the question media and the answer data; 1 switches
     * everything to the no-file state; 2 enables the note controls but disables the media buttons
     * and readies vf for recording. Any other ordinal leaves the views as they were.
     */
    public void ShowXmlContent(ParserInterviewXml parserInterviewXml) throws Exception {
        curParserInterviewXml = parserInterviewXml;
        // ordinal of the file load status
        switch(curParserInterviewXml.fileLoadStatus.ordinal()){
            case 0:
                setInitStatus();
                this.setEnableOtherButtons(true);
                // The note must be set after setEnableOtherButtons, because that call blanks
                // txtNote; reversing the two would leave the note empty.
                txtNote.setText(curParserInterviewXml.getValue(curParserInterviewXml.curInterviewElement, "Note"));
                // The question media range comes from the QFilePath, QStartPoint and QEndPoint
                // fields of the current element.
                setMediaFile(curParserInterviewXml.getValue(curParserInterviewXml.curInterviewElement, "QFilePath")
                    , curParserInterviewXml.getValue(curParserInterviewXml.curInterviewElement, "QStartPoint")
                    , curParserInterviewXml.getValue(curParserInterviewXml.curInterviewElement, "QEndPoint")
                    , false);

                // The answer side mirrors the question side, using the M-prefixed fields and the
                // UserAnswer text. It is skipped when af is null.
                if(af != null){
                    String MStartPoint = curParserInterviewXml.getValue(curParserInterviewXml.curInterviewElement, "MStartPoint");
                    String MEndPoint = curParserInterviewXml.getValue(curParserInterviewXml.curInterviewElement, "MEndPoint");
                    String MFilePath = curParserInterviewXml.getValue(curParserInterviewXml.curInterviewElement, "MFilePath");
                    String myAnswer = curParserInterviewXml.getValue(curParserInterviewXml.curInterviewElement, "UserAnswer");
                    af.setInitStatus();
                    af.setEnableOtherButtons(true);
                    af.txtMyAnswer.setText(myAnswer);
                    af.setMediaFile(MFilePath, MStartPoint, MEndPoint, false);
                }

                if (vf != null) {
                    // Recordings are listed by the parser's curFileName. When that is null, vf is
                    // still reset but no list is shown.
                    String QuestionPath = parserInterviewXml.curFileName;
                    vf.initRecordingVoice();
                    if(QuestionPath != null){
                        vf.showRecordedFileList(QuestionPath);
                    }
                }

                break;
            case 1:
                setNoFileStatus();
                break;
            // Keeps the note controls usable on both sides but disables their media buttons. vf
            // hides its player and list and is set ready to record.
            case 2:
                setInitStatus();
                setEnableOtherButtons(true);
                setEnableMediaButtons(false);
                if(af != null){
                    af.setInitStatus();
                    af.setEnableMediaButtons(false);
                    af.setEnableOtherButtons(true);
                }
                if (vf != null) {
                    vf.initRecordingVoice();
                    vf.setPlayerButtons(false);
                    vf.setListView(false);
                    vf.setReadyRecord(true);
                }

                break;
        }
    }


    /**
     * With true, the Edit button is shown, its label is reset to "Edit" and the note is locked;
     * Onclick_EditUpdate reads that exact label as its mode. With false, both note buttons are
     * hidden. In both cases txtNote is blanked and the panel returns to the note view.
     */
    public void setEnableOtherButtons(boolean isSetEnable){
        if(isSetEnable){
            btnCancelMemo.setVisibility(Button.INVISIBLE);
            btnNoteEdit.setVisibility(Button.VISIBLE);
            btnNoteEdit.setText("Edit");
            txtNote.setText("");
            txtNote.setEnabled(false);
        }else{
            btnCancelMemo.setVisibility(Button.INVISIBLE);
            btnNoteEdit.setVisibility(Button.INVISIBLE);
            txtNote.setText("");
        }

        switchToMemoOrWord(true);
    }

    /**
     * Disables this fragment's controls, including the media copy buttons, and does the same on af
     * and vf when they are set. vf is also told it is not ready to record.
     */
    public void setNoFileStatus(){
        setInitStatus();
        this.setEnableOtherButtons(false);
        setEnableMediaButtons(false);
        setMediaCopyButtons(false, false);
        if(af != null){
            af.setInitStatus();
            af.setEnableMediaButtons(false);
            af.setEnableOtherButtons(false);
            af.setMediaCopyButtons(false, false);
        }

        if (vf != null) {
            vf.initRecordingVoice();
            vf.setPlayerButtons(false);
            vf.setListView(false);
            vf.setReadyRecord(false);
        }
    }

    @Override
    public void setCaptionOn(boolean isCaptionOn, boolean isShowNotice) {
        if(isCaptionOn){
            this.isCaptionOn = true;
            lblCaptionOnOff.setText(getString(R.string.caption_on));
            VideoDuration.setStyle(getActivity(), lblCaptionOnOff, R.style.btnFontWhite2);
            lblCaptionOnOff.setBackgroundResource(R.drawable.btn_backgroud_new_green);
            if(isShowNotice){StaticMembers.showToastCenter(getActivity().getApplication(), getString(R.string.notice_caption_on), Toast.LENGTH_SHORT);}
        } else {
            this.isCaptionOn = false;
            lblCaptionOnOff.setText(getString(R.string.caption_off));
            VideoDuration.setStyle(getActivity(), lblCaptionOnOff, R.style.btnFontWhite2);
            lblCaptionOnOff.setBackgroundResource(R.drawable.btn_backgroud_new_red);
            if(isShowNotice){StaticMembers.showToastCenter(getActivity().getApplication(), getString(R.string.notice_caption_off), Toast.LENGTH_SHORT);}
        }
        VideoDuration.setButtonEnabled(isCaptionOn, lblOrigin);
        VideoDuration.setButtonEnabled(isCaptionOn, lblTrans);

        // In the Books app, lblAll follows the caption state only when both isPaid_origin and
        // isPaid_trans are true; otherwise it keeps its current state. In every other app it
        // always follows.
        if(StaticMembers.currentApp == CurrentApp.Books){
            if(!isPaid_origin || !isPaid_trans){
            }else{
                VideoDuration.setButtonEnabled(isCaptionOn, lblAll);
            }
        }else{
            VideoDuration.setButtonEnabled(isCaptionOn, lblAll);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The suffix keeps this fragment's caption position and text-size preferences apart from
        // other fragments. It is appended only once per instance, so recreating the view keeps
        // the same keys.
        if (!isPrefKeySuffixed) {
            sharedPrefKeyCaptionPosition = sharedPrefKeyCaptionPosition + "question";
            sharedPrefKeyCaptionTextSize = sharedPrefKeyCaptionTextSize + "question";
            isPrefKeySuffixed = true;
        }
        this.rootView = inflater.inflate(R.layout.books_question_fragment, container, false);

        super.setupMediaOnCreatView(true);

        isQuestionFragment = true;
        this.curFileNamePrefix = "f1";

        setupQuestioinAnswer();

        // The title defaults to "Question". App ordinal 1 shows "Detail", ordinal 2 shows
        // "Listening", and any other ordinal keeps the default.
        String title = "Question";
        // ordinal of the current app
        switch (StaticMembers.currentApp.ordinal()){
            case 1:
                title = "Detail";
                break;
            case 2:
                title = "Listening";
                break;
        }
        lblQuestion.setText(title);

        lblNote2 = (TextView) this.rootView.findViewById(R.id.lblNote2);
        // Tapping the note tab always returns the lower panel to the note view.
        lblNote2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    v.startAnimation(animAlpha);
                    QuestionFragment.this.switchToMemoOrWord(true);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        btnDateTime = (Button) this.rootView.findViewById(R.id.btnDateTime);
        btnDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnNoteEdit = (Button) this.rootView.findViewById(R.id.btnNoteEdit);

        // Exceptions from Onclick_EditUpdate, including a failed XML update, are printed and
        // swallowed. A failed save therefore leaves the button in Update mode.
        btnNoteEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Onclick_EditUpdate(v);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        imgNoteEdit = (ImageButton) rootView.findViewById(R.id.imgNoteEdit);
        // Guarded because findViewById returns null when the layout has no such view; the button
        // opens the memo popup.
        if(imgNoteEdit != null){
            imgNoteEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        popupMemo();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

        btnCancelMemo = (Button) this.rootView.findViewById(R.id.btnCancelMemo);
        btnCancelMemo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel asks for confirmation only when chkMemo returns a stored value. Yes
                // restores that value into txtNote and leaves edit mode; No keeps editing.
                final String originValue = chkMemo();

                if(originValue != null){
                    try{
                        String msg = "";
                        msg = getString(R.string.q_cancel_memo);

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(msg).setCancelable(true)
                                .setPositiveButton(getString(R.string.answer_yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        try{
                                            txtNote.setText(originValue);
                                            setOriginMemo();

                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton(getString(R.string.answer_no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    // With no stored value, edit mode ends at once and the typed text stays in
                    // txtNote.
                    setOriginMemo();
                }
            }
        });

        scrollViewNote = (ScrollView) this.rootView.findViewById(R.id.scrollViewNote);
        scrollViewNote.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down raises the keyboard for txtNote only while editing is enabled;
                // returning true consumes that touch. Every other event passes through.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && txtNote.isEnabled()) {
                    showSoftKeyBoard(txtNote, true);
                    return true;
                }else{
                    return false;
                }
            }
        });
        txtNote = (EditText) this.rootView.findViewById(R.id.txtNote);
        // The note starts read-only; only the Edit branch of Onclick_EditUpdate enables it.
        txtNote.setEnabled(false);
        tempSeekBar = (SeekBar) this.rootView.findViewById(R.id.seekBar1);

        llParentNote = (LinearLayout) this.rootView.findViewById(R.id.llParentNote);
        linearMemoWord = (LinearLayout) this.rootView.findViewById(R.id.linearMemoWord);
        imgArrowUp.setOnClickListener(new View.OnClickListener() { // 메모&단어장을 보여주거나 안보여주거나
            public void onClick(View v) {
                try{
                    if(pstsf != null){
                        pstsf.isScrolling = false;
                    }
                    isOnce = false;
                    v.setAnimation(animScale);
                    if (linearMemoWord.isShown() == true) { // 화면에서 감춤
                        linearMemoWord.setVisibility(View.GONE);
                        imgArrowUp.setImageResource(R.drawable.arrow_down_orange);

                    } else { // 화면에 보이게 함
                        linearMemoWord.setVisibility(View.VISIBLE);
                        imgArrowUp.setImageResource(R.drawable.arrow_up_blue);
                    }
                    hideCtlsOnScreen();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });



        btnMemoList = (Button) this.rootView.findViewById(R.id.btnMemoList);
        btnMemoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    v.setAnimation(animScale);
                    loadMemoList();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The fragment is published through StaticMembers.qf before isCompletedonCreateView turns
        // true, so code that checks the flag finds the views already bound.
        StaticMembers.qf = this;
        isCompletedonCreateView = true;

        return rootView;
    }



    /**
     * Returns without doing anything while categoryManager.curPositon is negative, or when the
     * view is not btnNoteEdit. Label "Edit" unlocks txtNote, tints it and the scroll view light
     * green, shows Cancel and hides the arrow. Any other label saves the text under "Note" and
     * returns to read-only through setOriginMemo.
     */
    public void Onclick_EditUpdate(View arg0) throws Exception {
        if(pstsf.categoryManager.curPositon < 0){
            return;
        }
        if (arg0 == btnNoteEdit) {
            if (btnNoteEdit.getText().equals("Edit")) {
                txtNote.setEnabled(true);
                btnNoteEdit.setText("Update");
                txtNote.setBackgroundColor(Color.parseColor("#FFB5FFC7"));
                scrollViewNote.setBackgroundColor(Color.parseColor("#FFB5FFC7"));

                btnNoteEdit.setBackgroundResource(StaticMembers.activeBackground);
                btnNoteEdit.setTextAppearance(getActivity(), StaticMembers.activeFontStyle);

                this.btnCancelMemo.setVisibility(Button.VISIBLE);

                imgArrowUp.setVisibility(View.INVISIBLE);
                llParentNote.setVisibility(LinearLayout.VISIBLE);
            } else {
                String tempMemo = txtNote.getText().toString();
                // If UpdateStrElement throws, setOriginMemo is skipped and the fragment stays in
                // edit mode.
                pstsf.parserInterviewXml.UpdateStrElement("Note", tempMemo);
                setOriginMemo();
            }
        }
    }

    /**
     * Returns the note area to read-only: label "Edit", inactive styling, grey-blue background,
     * Cancel hidden and the arrow shown pointing up. The text in txtNote is left as it is.
     */
    public void setOriginMemo(){
        btnNoteEdit.setText("Edit");

        btnNoteEdit.setBackgroundResource(StaticMembers.inactiveBackground);
        btnNoteEdit.setTextAppearance(getActivity(), StaticMembers.inactiveFontStyle);

        txtNote.setEnabled(false);
        txtNote.setBackgroundColor(Color.parseColor("#E7ECF5"));
        scrollViewNote.setBackgroundColor(Color.parseColor("#E7ECF5"));
        btnCancelMemo.setVisibility(Button.INVISIBLE);
        imgArrowUp.setVisibility(View.VISIBLE);
        imgArrowUp.setImageResource(R.drawable.arrow_up_blue);
    }
    /**
     * Edits the note in a dialog seeded with txtNote's current text, as an alternative to inline
     * editing.
     */
    public void popupMemo(){
        final MakeDialog memoDialog = new MakeDialog(getActivity(), R.layout.activity_dialog_edit_memo);
        memoDialog.setCancelable(true);

        ScrollView scrollViewMemo = (ScrollView) memoDialog.findViewById(R.id.scrollViewMemo);
        final EditText edtMemo = (EditText) memoDialog.findViewById(R.id.edtMemo);

        final String memo_ori = txtNote.getText().toString();
        edtMemo.setText(memo_ori);

        scrollViewMemo.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    showSoftKeyBoard(edtMemo, true);
                    return true;
                }else{
                    return false;
                }
            }
        });

        memoDialog.setNegativeButton(getString(R.string.m_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                showSoftKeyBoard(edtMemo, false);
                memoDialog.setDismiss();
            }
        });
        memoDialog.setPositiveButton(getString(R.string.m_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                String memo_new = edtMemo.getText().toString();
                boolean chkInsert = false;
                boolean chkUpdate = false;

                // Save writes only when the text changed. An empty original with non-empty new
                // text counts as an insert; a non-empty original that differs counts as an update.
                // For example, "" to "hi" inserts, "hi" to "" updates, and "hi" to "hi" or "" to
                // "" writes nothing.
                if(VideoDuration.isNullOrEmpty(memo_ori) && (!VideoDuration.isNullOrEmpty(memo_new))){
                    chkInsert = true;
                }

                if((!VideoDuration.isNullOrEmpty(memo_ori)) && (!memo_ori.equals(memo_new))){
                    chkUpdate = true;
                }

                if(chkInsert || chkUpdate){
                    // txtNote changes only after the XML update succeeds. On failure the trace is
                    // printed and the dialog still closes.
                    try {
                        pstsf.parserInterviewXml.UpdateStrElement("Note", memo_new);
                        txtNote.setText(memo_new);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Both dialog buttons hide the keyboard before dismissing, so it does not stay
                // open over the fragment.
                showSoftKeyBoard(edtMemo, false);
                memoDialog.setDismiss();
            }
        });
        memoDialog.showDialog();
    }

    @Override
    public void onMediaStartedWithExoPlayer(long startPoint) {
        super.onMediaStartedWithExoPlayer(startPoint);
        // After the base handling, jumps to mpc.startPoint only when isFromMedia is false,
        // auto-play is on, pstsf.curTabIndex is 1 and mpc is not playing.
        if (!isFromMedia && isChkAutoPlay &&
                (pstsf.curTabIndex == 1)
                && !mpc.isPlaying()) {
            mpc.jumpToPosition(mpc.startPoint, true);
        }
    }

    @Override
    public void switchToMemoOrWord(boolean isChkMemo) {
        // true shows the note and its edit icon and hides the word list and delete icon. false
        // shows the word list and the add-word icon instead.
        if (isChkMemo) {
            isWordsShown = false;
            llParentNote.setVisibility(LinearLayout.VISIBLE);
            frameLayoutListViewWords.setVisibility(View.GONE);

            lblWords.setBackgroundResource(StaticMembers.inactiveBackground);
            lblWords.setTextAppearance(getActivity(), StaticMembers.inactiveFontStyle);
            imgDeleteWord.setVisibility(View.INVISIBLE);

            lblNote2.setBackgroundResource(StaticMembers.activeBackground);
            lblNote2.setTextAppearance(getActivity(), StaticMembers.activeFontStyle);
            imgNoteEdit.setVisibility(View.VISIBLE);
            imgAddWords.setVisibility(View.INVISIBLE);
        } else {
            isWordsShown = true;
            llParentNote.setVisibility(LinearLayout.GONE);
            frameLayoutListViewWords.setVisibility(View.VISIBLE);

            lblWords.setBackgroundResource(StaticMembers.activeBackground);
            lblWords.setTextAppearance(getActivity(), StaticMembers.activeFontStyle);
            if(currentSbtn != null){
                // captionOrWordShowSbtnOrderIndex is reset to -1 before showSubtitleOrWords runs
                // on currentSbtn. With no currentSbtn, setEnableListWords runs instead.
                captionOrWordShowSbtnOrderIndex = -1;
                showSubtitleOrWords(currentSbtn);
            }else{
                setEnableListWords();
            }

            lblNote2.setBackgroundResource(StaticMembers.inactiveBackground);
            lblNote2.setTextAppearance(getActivity(), StaticMembers.inactiveFontStyle);
            imgNoteEdit.setVisibility(View.INVISIBLE);
            imgAddWords.setVisibility(View.VISIBLE);
        }
    }
}
