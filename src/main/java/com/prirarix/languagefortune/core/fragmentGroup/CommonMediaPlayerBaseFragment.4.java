package com.prirarix.languagefortune.core.fragmentGroup;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.torrovio.ump.middleinterface.interfaceGroup.EtcOperator;
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.CaptionBaseAdapter;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.adapter.WordsBaseAdapter;
import com.prirarix.languagefortune.core.adapter.XmlCommon;
import com.prirarix.languagefortune.core.adapter.XmlFileInterval;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.commonLib.Transaction;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.enumGroup.ScreenStatus;
import com.prirarix.languagefortune.core.wordMeanList.MeanBaseAdapter;
import com.prirarix.languagefortune.core.wordMeanList.XmlWordMeanList;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CommonMediaPlayerBaseFragment extends Fragment implements SurfaceHolder.Callback, HandlerInterface, EtcOperator {

    public boolean isWordsShown = false;
    public int captionOrWordShowSbtnOrderIndex = -1;

    public WordsBaseAdapter wordsBaseAdapter;
    public ArrayList<WordsBaseAdapter.WordMeanRow> WordMeanRowList;
    public CaptionBaseAdapter captionBaseAdapter;
    public ArrayList<CaptionBaseAdapter.CaptionRow> CaptionRowList;

    public ImageButton imgAddWords;
    public Animation animScale;
    public Animation animAlpha;

    public SpecialButton currentSbtn;

    public ScreenStatus screenStatus;
    public ScreenStatus screenStatusTemp;

    public Transaction tran;

    public boolean isPaid_origin;
    public boolean isPaid_trans;

    // 단어장 관련
    public XmlFileInterval xmlFileInterval;

    public boolean isNewWordFile = false;
    public boolean isNewWord = false;
    public Node wordNode = null;
    public boolean isNoMeaning =  false;
    public String inputWord = null;
    public String inputWordFirstLowStr = null;

    /**
     * Opens one of two dialogs for the currently selected cell: a word-book dialog when isCaption
     * is false, or a caption edit dialog when it is true. Nothing is shown when no cell is
     * resolved or the resolved cell has not been clicked yet.
     */
    public void editCaptionORinputWord(boolean isCaption) throws Exception {

        // Nullpointer로 인한 오류 잊지 말기!!!!!!!!!!!!!!!!!!!!!
        final SpecialButton sbtn = (currentSbtn.isGroup) ? currentSbtn.curSbtnChild : currentSbtn; // 현재 클릭된 셀은 스크립트가 있는 셀이어야 함
        // For a group cell the active child is the target, so a null child or an unclicked cell
        // ends the call before any dialog is built.
        if ((sbtn == null) || !sbtn.isClicked) {return;}		// sbtn.isClicked=false, 아직까지 세팅이 되지 않았으면 여기를 처리하지 않도록 처리

        if (!isCaption){ //단어장
            final MakeDialog mwd =  new MakeDialog(getActivity(), R.layout.activity_dialog_mean_list);

            final AutoCompleteTextView txtWord = (AutoCompleteTextView)mwd.findViewById(R.id.txtWord);

            final Button btnSearch = (Button)mwd.findViewById(R.id.btnSearch);

            final String  sMeaningList = getString(R.string.popup_word_meaning_list);

            final TextView lblMeaningList = (TextView)mwd.findViewById(R.id.lblMeaningList);
            final ListView listViewMeanList = (ListView)mwd.findViewById(R.id.listViewMeanList);

            final LinearLayout linearInputMeaning = (LinearLayout)mwd.findViewById(R.id.linearInputMeaning);
            final EditText txtInputMean = (EditText)mwd.findViewById(R.id.txtInputMean);

            Button btnCancel = (Button)mwd.findViewById(R.id.btnCancel);
            Button btnBlank = (Button)mwd.findViewById(R.id.btnBlank);
            final Button btnAdd = (Button)mwd.findViewById(R.id.btnAdd);
            final CheckBox cbContinue = (CheckBox)mwd.findViewById(R.id.cbContinue);
            final LinearLayout linearSearch = (LinearLayout)mwd.findViewById(R.id.linearSearch);
            // The dialog opens with only the word field visible. Search, the meaning list and the
            // meaning input appear only after text is typed or a word is looked up.
            linearSearch.setVisibility(View.INVISIBLE);
            final LinearLayout linearNoMeaning = (LinearLayout)mwd.findViewById(R.id.linearNoMeaning);
            linearNoMeaning.setVisibility(View.GONE);

            lblMeaningList.setVisibility(View.GONE);
            listViewMeanList.setVisibility(View.GONE);
            linearInputMeaning.setVisibility(View.GONE);

            XmlWordMeanList xmlWordDict;
            xmlWordDict = new XmlWordMeanList();

            // One list backs the meaning ListView for the whole life of the dialog. Every listener
            // clears and refills this same instance, so the adapter never needs to be replaced.
            final ArrayList<MeanBaseAdapter.MeanRow> meanRowArrayList = new ArrayList<>();
            final MeanBaseAdapter mbAdapter = new MeanBaseAdapter(meanRowArrayList);
            listViewMeanList.setAdapter(mbAdapter);

            // listeners
            txtWord.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Enter on key-down runs the same path as the search button. Returning true
                    // consumes the event so the field does not also insert a newline.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN)
                            && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        btnSearch.callOnClick();
                        return true;
                    }
                    return false;
                }
            });

            // 자동 완성 관련.
            txtWord.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {}

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clearing the field hides the search row. Any non-empty text shows it again
                    // at the end of this branch.
                    if ((s == null) || s.toString().isEmpty()) {
                        linearSearch.setVisibility(View.INVISIBLE);
                    } else {

                        // The dictionary file is chosen by the first letter of the word, so
                        // suggestions are reloaded only when the text is exactly one character
                        // long. Longer input filters the adapter already loaded.
                        if (s.toString().length() == 1) {
                            inputWord = s.toString();
                            if (!VideoDuration.isNullOrEmpty(inputWord)) {
                                inputWordFirstLowStr = inputWord.toLowerCase().substring(0,1);
                                FilenameFilter filter = new FilenameFilter() {
                                    @Override
                                    public boolean accept(File dir, String filename) {
                                        // The match is on the lowercased first character of the
                                        // file name. A query "A" and a file "a.dic" therefore
                                        // match, and any other file starting with "a" would match
                                        // too.
                                        return ((filename.toLowerCase().substring(0,1).equals(inputWordFirstLowStr)));
                                    }
                                };
                                String dirPath = CheckFolder.MyDict;
                                File folder = new File(dirPath);
                                File[] listOfFiles = folder.listFiles(filter);
                                String fileFullPath = null;
                                // If no file starts with that letter, the path stays null and no
                                // suggestions are loaded. listFiles returns null when the folder
                                // is missing, and that case is handled the same way.
                                if ((listOfFiles != null) && (listOfFiles.length > 0)){
                                    fileFullPath = listOfFiles[0].getAbsolutePath();
                                }
                                try {
                                    if ((fileFullPath != null) && xmlWordDict.loadXmlFileToDoc(fileFullPath)) {
                                        // A HashSet removes duplicate word entries before sorting.
                                        // The dropdown then lists each word once, in ascending
                                        // string order.
                                        Set<String> allTitles = new HashSet<>();
                                        // WordNode 전부 가져옴
                                        NodeList nodeList = (xmlWordDict.document != null)
                                                ? xmlWordDict.getNodeList("//Word", xmlWordDict.getRootElement())
                                                : null;
                                        String dicWord;
                                        int leng = nodeList.getLength();
                                        for (int i = 0; i < leng; i++) {
                                            // Each Word node carries its text in the "N"
                                            // attribute.
                                            dicWord = nodeList.item(i).getAttributes().getNamedItem("N").getNodeValue();
                                            allTitles.add(dicWord);
                                        } // for end.

                                        List<String> list = new ArrayList<>(allTitles);
                                        Collections.sort(list);
                                        String[] allEntries = list.toArray(new String[list.size()]);
                                        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, allEntries);
                                        txtWord.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        linearSearch.setVisibility(View.VISIBLE);
                    }

                    // 의미목록 화면에서 의미가 1개 이상 추가된 상태에서 입력창 오른쪽 X버튼을 클릭했을 때 관련 처리.
                    if (meanRowArrayList.size() > 0) {
                        lblMeaningList.setText(sMeaningList);
                        meanRowArrayList.clear();
                        mbAdapter.notifyDataSetChanged();
                    }
                    // If the meaning input was open for a previous word, it is closed and cleared.
                    // A meaning typed for one word can then not be saved under another.
                    if (linearInputMeaning.isShown()) {
                        linearInputMeaning.setVisibility(View.GONE);
                        txtInputMean.setText("");
                        btnAdd.setVisibility(View.INVISIBLE);

                        linearNoMeaning.setVisibility(View.GONE);

                        lblMeaningList.setVisibility(View.GONE);
                        listViewMeanList.setVisibility(View.GONE);
                    }
                }
            });
            // 자동 완성 관련. 끝.

            txtWord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Picking a suggestion repeats the lookup of the search button against the
                // document already loaded for that letter. If that document is missing, the
                // new-file case is not set here.
                public void onItemClick(AdapterView<?> listView, View view, int pos, long id ) {
                    // All state flags are reset first, so a result from the previous lookup cannot
                    // decide how btnAdd writes this one.
                    isNewWordFile = false;
                    isNewWord = false;
                    wordNode = null;
                    isNoMeaning = false;

                    meanRowArrayList.clear();

                    inputWord = txtWord.getText().toString();
                    wordNode = null;
                    try {
                        wordNode = xmlWordDict.getWordNode(inputWord);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (wordNode != null) {

                        NodeList mList = xmlWordDict.getNodeList("M", wordNode);
                        if ((mList == null) || (mList.getLength() == 0)) {
                            isNoMeaning = true;
                        } else {
                            int leng = mList.getLength();
                            // 의미 리스트를 저장.
                            for (int i = 0; i < leng; i++) {
                                Node mNode = mList.item(i);
                                meanRowArrayList.add(new MeanBaseAdapter.MeanRow(mNode.getTextContent()));
                            }
                            // Meanings are sorted ascending and then numbered in reverse. With 3
                            // meanings the rows read 3, 2, 1 from top to bottom.
                            Collections.sort(meanRowArrayList, new MeanBaseAdapter.MeanAscCompare());
                            for (int i = 0; i < leng; i++) {
                                meanRowArrayList.get(i).OrderNum = String.valueOf(leng - i);
                            }

                            lblMeaningList.setText(sMeaningList + " (" + String.valueOf(leng) + ")");
                            listViewMeanList.setBackgroundResource(R.drawable.text_layout_bg);
                            showSoftKeyBoard(txtWord, false);

                            lblMeaningList.setVisibility(View.VISIBLE);
                            listViewMeanList.setVisibility(View.VISIBLE);

                            linearNoMeaning.setVisibility(View.GONE);
                            linearSearch.setVisibility(View.GONE);
                        }
                    }else{
                        // A missing Word node marks a new word, and btnAdd then creates the node
                        // rather than appending to wordNode.
                        isNewWord = true;
                    }

                    //의미 추가를 해야 하는 경우
                    if ((isNewWord) || (isNoMeaning)) {
                        lblMeaningList.setVisibility(View.GONE);
                        listViewMeanList.setVisibility(View.GONE);

                        linearNoMeaning.setVisibility(View.VISIBLE);
                        linearInputMeaning.setVisibility(View.VISIBLE);
                    }

                    // The input and the add button are shown whatever the lookup found, so a
                    // meaning can always be typed next.
                    btnAdd.setVisibility(View.VISIBLE);
                    linearInputMeaning.setVisibility(View.VISIBLE);
                    txtInputMean.setText("");
                    txtInputMean.setFocusableInTouchMode(true);
                    txtInputMean.requestFocus();

                    mbAdapter.notifyDataSetChanged();
                }
            });

            // 검색 관련.
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Every search starts from cleared flags and an empty meaning list. The three
                    // flags below must then describe only this lookup.
                    isNewWordFile = false;
                    isNewWord = false;
                    wordNode = null;
                    isNoMeaning = false;

                    inputWord = null;
                    inputWordFirstLowStr = null;
                    meanRowArrayList.clear();

                    inputWord = txtWord.getText().toString();

                    if (!VideoDuration.isNullOrEmpty(inputWord)) {
                        // The word is trimmed and written back, so what gets saved and compared is
                        // exactly what the user sees. The cursor moves to the end and the
                        // suggestion popup closes.
                        inputWord = inputWord.trim();
                        txtWord.setText(inputWord);
                        txtWord.setSelection(txtWord.getText().length());
                        txtWord.dismissDropDown();

                        // inputWordFirstLowStr is used again by btnAdd to name the saved file, so
                        // it must stay set after a search.
                        inputWordFirstLowStr = inputWord.toLowerCase().substring(0,1);
                        FilenameFilter filter = new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                return (filename.toLowerCase().substring(0,1).equals(inputWordFirstLowStr));
                            }
                        };
                        String dirPath = CheckFolder.MyDict;
                        File folder = new File(dirPath);
                        File[] listOfFiles = folder.listFiles(filter);
                        String fileFullPath = null;
                        if ((listOfFiles != null) && listOfFiles.length > 0){
                            fileFullPath = listOfFiles[0].getAbsolutePath();
                        }

                        try {
                            if (fileFullPath != null) {
                                // A file that fails to load is treated like no file at all. btnAdd
                                // will then build a fresh document rather than append to a broken
                                // one.
                                if (xmlWordDict.loadXmlFileToDoc(fileFullPath)) {

                                    wordNode = xmlWordDict.getWordNode(inputWord);

                                    if (wordNode != null) {

                                        NodeList mList = xmlWordDict.getNodeList("M", wordNode);
                                        if ((mList == null) || (mList.getLength() == 0)) {
                                            isNoMeaning = true;
                                        } else {
                                            int leng = mList.getLength();
                                            // 의미 리스트를 저장.
                                            for (int i = 0; i < leng; i++) {
                                                Node mNode = mList.item(i);
                                                meanRowArrayList.add(new MeanBaseAdapter.MeanRow(mNode.getTextContent()));
                                            }
                                            Collections.sort(meanRowArrayList, new MeanBaseAdapter.MeanAscCompare());
                                            for (int i = 0; i < leng; i++) {
                                                meanRowArrayList.get(i).OrderNum = String.valueOf(leng - i);
                                            }

                                            lblMeaningList.setText(sMeaningList + " (" + String.valueOf(leng) + ")");
                                            listViewMeanList.setBackgroundResource(R.drawable.text_layout_bg);
                                            showSoftKeyBoard(txtWord, false);
                                        }
                                    }else{
                                        isNewWord = true;
                                    }
                                } else {
                                    isNewWordFile = true;
                                }
                            } else {
                                isNewWordFile = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 새 단어(파일이 없거나, 파일이 있어도 단어가 없는경우) 인 경우: 처음 “단어추가” 터치한 경우
                        // 의미 추가를 해야 하는 경우
                        if ((isNewWordFile) || (isNewWord) || (isNoMeaning)) {
                            lblMeaningList.setVisibility(View.GONE);
                            listViewMeanList.setVisibility(View.GONE);

                            linearNoMeaning.setVisibility(View.VISIBLE);
                            btnSearch.setVisibility(View.GONE);

                            linearInputMeaning.setVisibility(View.VISIBLE);
                        }

                        btnAdd.setVisibility(View.VISIBLE);
                        linearInputMeaning.setVisibility(View.VISIBLE);
                        txtInputMean.setText("");
                        txtInputMean.requestFocus();
                    } else {
                        btnAdd.setVisibility(View.INVISIBLE);
                        linearInputMeaning.setVisibility(View.GONE);
                        StaticMembers.alert(getActivity(), null, getString(R.string.input_word), 0);
                        showSoftKeyBoard(txtWord, true);
                    }
                    mbAdapter.notifyDataSetChanged();
                } // End of onClick
            }); // End of btnSearch.setOnClickListener
            // 검색 관련. 끝.

            // 클릭 관련.
            listViewMeanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> listView, View view, int pos, long id ) {
                    view.setSelected(true);
                    // Tapping a listed meaning copies it into the input, so an existing meaning
                    // can be reused or edited before adding.
                    final MeanBaseAdapter.MeanRow row = meanRowArrayList.get(pos);
                    txtInputMean.setText(row.Mean);
                    showSoftKeyBoard(txtInputMean, false);
                }
            });
            // 클릭 관련. 끝.

            // 취소 클릭 관련.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only the media player screen tracks which single-pane mode was active before
                    // the dialog opened. That mode is restored on cancel and then forgotten.
                    if (CommonMediaPlayerBaseFragment.this instanceof MediaPlayerScreenFragment) {
                        // 단어장을 닫는 경우에 Media화면에서 왔으면 Mode를 OneMedia로 바꿔준다.
                        if (screenStatusTemp == ScreenStatus.MEDIA) {
                            switchToOne(true, false, false);
                        }

                        if (screenStatusTemp == ScreenStatus.SCRIPT) {
                            switchToOne(false, true, false);
                        }

                        screenStatusTemp = null;
                    }

                    mwd.setDismiss();
                }
            });

            // 비우기 관련.
            btnBlank.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    txtInputMean.setText("");
                    listViewMeanList.clearChoices();
                    listViewMeanList.requestLayout();
                }
            });

            btnAdd.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Picking a suggestion or searching sets inputWord first. Without it
                            // there is no word to add.
                            if ((inputWord == null) || (inputWord.isEmpty())) {
                                StaticMembers.alert(getActivity(), null, getString(R.string.input_word), 0);
                                return;
                            }

                            String mean = txtInputMean.getText().toString();   // 의미는 공백이어도 됨.
                            mean = VideoDuration.removeNull(mean);          // 단, 공백이면 dic파일은 변동사항이 없음.
                            txtInputMean.setText(mean);
                            // An empty meaning leaves the dictionary file untouched. It is still
                            // added to the current cell's word list below.
                            if (!mean.isEmpty()){
                                // The flags set by the last lookup decide the write: a new
                                // document, a new Word node, a check for a duplicate meaning, or a
                                // plain append.
                                if (isNewWordFile){
                                    // Make new document!!!
                                    xmlWordDict.makeNewDocumentRoot();
                                    xmlWordDict.addWordMean2(inputWord, mean);
                                    // Add new word
                                }else if (isNewWord){
                                    xmlWordDict.addWordMean2(inputWord, mean);
                                }else if (!isNoMeaning){        // 의미가 있는 경우
                                    // 같은 의미가 아직 없을 때만 추가
                                    boolean isNewMean = true;
                                    // All children of the Word node are compared by text. A
                                    // meaning that is already present is not added a second time.
                                    NodeList childNodes = wordNode.getChildNodes();
                                    int childCount = childNodes.getLength();
                                    for (int i = 0; i < childCount; i++) {
                                        if (mean.equals(childNodes.item(i).getTextContent())) {
                                            isNewMean = false;
                                            break;
                                        }
                                    }
                                    if (isNewMean){
                                        wordNode.appendChild(xmlWordDict.makeOneElement(xmlWordDict.document, "M", mean));
                                    }
                                }else{
                                    wordNode.appendChild(xmlWordDict.makeOneElement(xmlWordDict.document, "M", mean));
                                }

                                // 기존의 파일은 삭제한다.
                                String currentFileFullPath = xmlWordDict.currentFileFullPath;
                                if ((currentFileFullPath != null) && (currentFileFullPath.toLowerCase().indexOf(".xml") > -1)){
                                    File existingFile = new File(currentFileFullPath);
                                    if (existingFile.exists()) {
                                        existingFile.delete();
                                    }
                                }

                                // 해당 파일을 기존의 이름이 아닌 다른 파일명으로 저장함.
                                String newFileFullPath = CheckFolder.MyDict + "/" + inputWordFirstLowStr + ".dic";
                                try {
                                    XmlCommon.saveAsXml(xmlWordDict.document, newFileFullPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // 아래는 “단어장” 추가, 의미 또는 다른 값(예:번호) 을 변경했을때 처리.

                            // 단어장에 단어, 단어의미가  존재하면 Return처리.
                            boolean isAddBase = true;
                            // A pair that already has the same word and meaning in the cell's list
                            // stops here with an alert. Neither the list nor the cell XML changes.
                            for (WordsBaseAdapter.WordMeanRow row : WordMeanRowList) {
                                if (inputWord.equals(row.Word) && mean.equals(row.Mean)) { // 단어, 단어의미 둘다 존재
                                    isAddBase = false;
                                    break;
                                }
                            }

                            if (isAddBase == false) {  // 둘다 존재하는 경우.

                                String msg = "";
                                // An empty meaning gets its own message, because then only the
                                // word is repeated.
                                if (mean.equals("")) {
                                    msg = getString(R.string.exist_word) + "\n";
                                    msg += "Word : " + inputWord;
                                } else {
                                    msg = getString(R.string.exist_word_meaning) + "\n";
                                    msg += "Word : " + inputWord + "\nMeaning : " + mean;
                                }

                                StaticMembers.alert(getActivity(), null, msg, 0);
                                return;
                            }

                            WordMeanRowList.add(new WordsBaseAdapter.WordMeanRow(inputWord, mean));
                            int size = WordMeanRowList.size();
                            // 추가된 뒤의 리스트를 정렬하고 번호를 다시 매긴다.
                            if (size > 0){
                                // After the sort, the rows are numbered from size down to 1, the
                                // same reverse scheme the meaning list uses.
                                Collections.sort(WordMeanRowList, new WordsBaseAdapter.WordAscCompare());
                                for (int i = 0; i < size; i++) {
                                    WordMeanRowList.get(i).SetOrderNum(size - i);
                                }
                            }
                            wordsBaseAdapter.notifyDataSetChanged();

                            setEnableListWords();
                            // 여기서 해야 할짓 => WM쓰기 작업.
                            Node elementWords = xmlFileInterval.getOneNode("Words", sbtn.element);
                            if (elementWords == null) {
                                elementWords = xmlFileInterval.makeOneElement("Words", null);
                                sbtn.element.appendChild(elementWords);
                            }

                            // Xml에 적용하기 위해 정보 모으기.
                            Node newWM = xmlFileInterval.makeOneParentTwoChildren("WM", "Word", inputWord, "Mean", mean);
                            elementWords.appendChild(newWM);

                            chkButtons();
                            showSaveButton();

                            // cb Continue 체크되어 있으면, txtWord.setText("");
                            // cb Continue 체크 안되어 있으면, mwd.setDismiss();
                            if (cbContinue.isChecked()){
                                if (meanRowArrayList.size() > 0) {
                                    lblMeaningList.setText(sMeaningList);
                                    meanRowArrayList.clear();
                                    mbAdapter.notifyDataSetChanged();
                                }
                                if (linearInputMeaning.isShown()) {
                                    linearInputMeaning.setVisibility(View.GONE);
                                    txtInputMean.setText("");
                                    btnAdd.setVisibility(View.INVISIBLE);

                                    linearNoMeaning.setVisibility(View.GONE);
                                }
                                txtWord.setText("");
                                showSoftKeyBoard(txtWord, true);
                            }else {
                                mwd.setDismiss();
                            }

                            String msg = String.format(getString(R.string.word_added), inputWord);
                            StaticMembers.showToastCenter(getActivity().getApplication(), msg, Toast.LENGTH_SHORT);

                            // In the Books app the word view is switched on after an add, so the
                            // new word is visible.
                            if ((StaticMembers.currentApp == CurrentApp.Books) && ! isWordsShown) {
                                switchToMemoOrWord(false);
                            }

                        }
                    }
            );
            // 저장 클릭 관련. 끝.
            mwd.showDialog();
        } else {    //스크립트 수정
            // sb holds on to the target cell for the save callback, even if currentSbtn changes
            // while the dialog is open.
            final SpecialButton sb = sbtn; // 최종 업데이트를 위한 타켓 지정 설정.

            final MakeDialog mwd =  new MakeDialog(getActivity(), R.layout.activity_dialog_edit_subtitle);
            // The dialog can't be cancelled by touching outside it. It closes only through cancel
            // or save, and both hide the keyboard first.
            mwd.setCancelable(false);

            TextView txtTitle = (TextView)mwd.findViewById(R.id.txtTitle);

            TextView lblCaptionOne = (TextView)mwd.findViewById(R.id.lblCaptionOne);
            TextView lblCaptionTwo = (TextView)mwd.findViewById(R.id.lblCaptionTwo);

            LinearLayout LinearOrigin = (LinearLayout)mwd.findViewById(R.id.LinearOrigin);
            LinearLayout LinearTranslation = (LinearLayout)mwd.findViewById(R.id.LinearTranslation);

            final EditText txtCaptionOne = (EditText)mwd.findViewById(R.id.txtCaptionOne);
            final EditText txtCaptionTwo = (EditText)mwd.findViewById(R.id.txtCaptionTwo);

            final ScrollView scrollViewCaptionOne = (ScrollView)mwd.findViewById(R.id.scrollViewCaptionOne);
            final ScrollView scrollViewCaptionTwo = (ScrollView)mwd.findViewById(R.id.scrollViewCaptionTwo);

            ImageButton imgAddWordsNext = (ImageButton)mwd.findViewById(R.id.imgAddWordsNext);
            imgAddWordsNext.setVisibility(View.INVISIBLE);

            final TextView lbl1st = (TextView)mwd.findViewById(R.id.lbl1st);
            final TextView lbl2nd = (TextView)mwd.findViewById(R.id.lbl2nd);
            if (StaticMembers.isWithYouTube || StaticMembers.isTube){
                lbl1st.setText(R.string.subtitle_1st);
                lbl2nd.setText(R.string.subtitle_2nd);
            }

            scrollViewCaptionOne.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // A touch anywhere in the scroll area opens the keyboard for its text field.
                    // Only the first touch-down is consumed.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN){
                        showSoftKeyBoard(txtCaptionOne, true);
                        return true;
                    }else {
                        return false;
                    }
                }
            });

            scrollViewCaptionTwo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN){
                        showSoftKeyBoard(txtCaptionTwo, true);
                        return true;
                    }else {
                        return false;
                    }
                }
            });

            // The two labels work as tabs. Each click shows one caption pane and hides the other.
            lblCaptionOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(animScale);

                    lblCaptionOne.setBackgroundResource(StaticMembers.activeBackground);
                    lblCaptionOne.setTextAppearance(getActivity(), StaticMembers.activeFontStyle);
                    LinearOrigin.setVisibility(View.VISIBLE);

                    lblCaptionTwo.setBackgroundResource(StaticMembers.inactiveBackground);
                    lblCaptionTwo.setTextAppearance(getActivity(), StaticMembers.inactiveFontStyle);
                    LinearTranslation.setVisibility(View.GONE);
                }
            });

            lblCaptionTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(animScale);

                    lblCaptionTwo.setBackgroundResource(StaticMembers.activeBackground);
                    lblCaptionTwo.setTextAppearance(getActivity(), StaticMembers.activeFontStyle);
                    LinearTranslation.setVisibility(View.VISIBLE);

                    lblCaptionOne.setBackgroundResource(StaticMembers.inactiveBackground);
                    lblCaptionOne.setTextAppearance(getActivity(), StaticMembers.inactiveFontStyle);
                    LinearOrigin.setVisibility(View.GONE);
                }
            });

            imgAddWordsNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(animAlpha);

                    mwd.setDismiss();
                    imgAddWords.callOnClick();
                }
            });

            // The row is looked up by the cell's orderIndex, which must be a valid index into
            // CaptionRowList. ori and tran keep the values from before the edit, for comparison on
            // save.
            final CaptionBaseAdapter.CaptionRow row = CaptionRowList.get(sb.orderIndex);
            final String ori = row.Origin;
            final String tran = row.Tran;

            mwd.setNegativeButton(getString(R.string.m_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showSoftKeyBoard(txtCaptionOne, false);
                    mwd.setDismiss();
                }
            });

            mwd.setPositiveButton(getString(R.string.m_save), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {


                    String strOrigin    = txtCaptionOne.getText().toString();
                    String strTran      = txtCaptionTwo.getText().toString();

                    // Both sides are trimmed, and null counts as empty. Changes to whitespace
                    // alone therefore do not count as an edit, and nothing is written or marked
                    // for saving.
                    String _ori     = (ori == null)?"":ori.trim();
                    String _tran    = (tran == null)?"":tran.trim();

                    String newOri   = (strOrigin == null)?"":strOrigin.trim();
                    String newTran  = (strTran == null)?"":strTran.trim();
                    if (!newOri.equals(_ori) ||
                            !newTran.equals(_tran)){
                        // An existing Caption element is updated in place. Otherwise a new one is
                        // appended to the cell's element.
                        Node elementCaption = xmlFileInterval.getOneNode("Caption", sb.element);
                        if (elementCaption != null) {  // 기존의 Element 값을 수정
                            Element editElement = (Element)elementCaption;
                            xmlFileInterval.setValue(editElement, "Ori", newOri, false);
                            xmlFileInterval.setValue(editElement, "Tran", newTran, false);
                        }else{  // 기존의 element 자체가 없는 경우. 추가.
                            Element newCaption = xmlFileInterval.makeOneParentTwoChildren("Caption", "Ori", newOri, "Tran", newTran);
                            sb.element.appendChild(newCaption);
                        }

                        CaptionBaseAdapter.CaptionRow editRow = CaptionRowList.get(sb.orderIndex);
                        editRow.Origin = newOri;
                        editRow.Tran = newTran;

                        captionBaseAdapter.notifyDataSetChanged();
                        // Words are merged again after the caption text changes. oldRightSbtn is
                        // then cleared.
                        mergeWords(sb);
                        sb.oldRightSbtn = null;

                        showSaveButton();

                        if (screenStatus == ScreenStatus.MEDIA) {
                            // 캡션 대신에 단어 보는 버튼을 표시해야 할 경우 표시해 줌.
                            if (currentSbtn != null) {

                                // Resetting the index to -1 makes showSubtitleOrWords redraw the
                                // current cell instead of treating it as already shown.
                                captionOrWordShowSbtnOrderIndex = -1;
                                showSubtitleOrWords(currentSbtn);
                            }
                        }
                        // The cell counts as having a caption if either the original or the
                        // translation is non-empty after trimming.
                        if (VideoDuration.isNullOrEmpty(newOri) && (VideoDuration.isNullOrEmpty(newTran))) {
                            sb.isHasCaption = false;
                        }else {
                            sb.isHasCaption = true;
                        }
                    }

                    showSoftKeyBoard(txtCaptionOne, false);
                    mwd.setDismiss();
                }
            });

            txtCaptionOne.setText(ori);
            // The translation field is filled through VideoDuration.htmlColor, while the original
            // is shown as it is.
            txtCaptionTwo.setText(VideoDuration.htmlColor(tran));

            // In the Books app, an unpaid side has its label and pane hidden.
            if (StaticMembers.currentApp == CurrentApp.Books) {
                if (!isPaid_origin) {
                    lbl1st.setVisibility(View.GONE);
                    LinearOrigin.setVisibility(View.GONE);
                }

                if (!isPaid_trans) {
                    lbl2nd.setVisibility(View.GONE);
                    LinearTranslation.setVisibility(View.GONE);
                }
            }

            // The title shows the cell number counted from 1, so orderIndex 0 appears as 1.
            txtTitle.setText(String.format(getString(R.string.button_caption), String.valueOf(sb.orderIndex+1)));
            mwd.showDialog();
        }
    }
}
