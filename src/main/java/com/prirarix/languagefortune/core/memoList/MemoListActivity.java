/*
 * Builds one row per file in the shared category manager's curFileList, each showing that file's
 * Note value parsed from its XML, and shows the rows in a single-choice list. The caller's
 * Position extra checks that row and scrolls to it. A tap returns the tapped index in Position
 * with RESULT_OK and closes the screen.
 */
package com.prirarix.languagefortune.core.memoList;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.ParserInterviewXml;
import com.prirarix.languagefortune.core.category.XmlOneCategoryManager;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

import java.util.ArrayList;

import org.w3c.dom.NodeList;

/**
 * Lists the note of every item in the current category, numbered from 1, with the item of the
 * "Position" extra marked. Choosing a row returns its index in "Position" (request 5), and the
 * host moves to that item.
 */
public class MemoListActivity extends AppCompatActivity {

    public ListView memoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo_list);
        VideoDuration.setActionBar(this, false, getString(R.string.title_activity_memo_list));

        ArrayList<String> rows = new ArrayList<>();
        XmlOneCategoryManager manager = StaticMembers.xmlOneCategoryManager;
        // With no manager or no file list, count is 0 and the list is shown empty.
        NodeList files = manager != null ? manager.curFileList : null;
        int count = files != null ? files.getLength() : 0;
        try {
            ParserInterviewXml parser = new ParserInterviewXml(StaticMembers.filesDir);
            for (int i = 0; i < count; i++) {
                // A file that fails to load still gets a row, with empty text after its number,
                // for example "3. ".
                String note = parser.loadFileWithFileName(files.item(i).getTextContent())
                        ? parser.getValue(parser.curInterviewElement, "Note") : null;
                rows.add((i + 1) + ". " + VideoDuration.removeNull(note));
            }
        } catch (Exception e) {
            // An exception ends the loop, so only the rows built before it are shown.
            e.printStackTrace();
        }

        memoList = findViewById(R.id.memoList);
        memoList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        memoList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, rows));
        int position = getIntent().getIntExtra("Position", -1);
        // A missing extra (-1) or an index past the last row checks nothing.
        if (position > -1 && position < rows.size()) {
            memoList.setItemChecked(position, true);
            memoList.setSelection(position);
        }
        memoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are added in file order, so the returned position is also the file's index
                // in curFileList.
                setResult(RESULT_OK, new Intent().putExtra("Position", position));
                finish();
            }
        });
    }
}
