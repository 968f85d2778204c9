/*
 * Shows the list of previously opened files read from a history XML document, and returns the file
 * the user taps to the calling activity as its result. onCreate starts FileHistoryListTask, which
 * builds XmlFileHistory on a worker thread, turns the history nodes into mCareList last node
 * first, and reports progress; onPostExecute then attaches a CustomBaseAdapter and the row click
 * handler. The options menu can clear the whole history or delete the checked rows, each after a
 * confirmation dialog. Both set StaticMembers.isCurFileDeletedFromHistoryList when the player's
 * current file is removed. showMenuItem waits until the list is loaded and the menu exists,
 * because either can come first.
 */
package com.prirarix.languagefortune.core.fileHistory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.XmlFileInterval;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.commonLib.TextProgressBar;

import java.io.File;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FileHistoryActivity extends AppCompatActivity {

    public ListView mListView = null;
    /**
     * Rows backing the adapter, filled only by the loading task; a row's index equals its ListView
     * position, which the click handler relies on.
     */
    public ArrayList<InfoFile> mCareList = null;
    public LinearLayout linearLayoutTextProgressBar;
    public TextProgressBar textProgressBar;
    public TextView    lblNoRowMsg;
    public MenuItem            menuDelete;
    public Menu                menuTopMenuActionBar;
    /**
     * Created on the worker thread in doInBackground; the clear and delete handlers use it, so
     * they depend on loading having run.
     */
    public XmlFileHistory      xmlFileHistory;
    public NodeList            fileHistoryNodes = null;
    /**
     * Set when loading ends, whether or not rows were found; showMenuItem does nothing before
     * that.
     */
    public boolean     isFileListLoaded = false;
    /**
     * Drawable alpha on the 0 to 255 scale, so 50 makes the delete icon faint.
     */
    public int                 disableAlpha = 50;
    public CustomBaseAdapter   customBaseAdapter;
    public FileHistoryListTask fileHistoryListTask;
    /**
     * Snapshot of checked rows taken when the delete item is tapped; deleteSelectedRows reads it
     * later, after the user confirms.
     */
    public ArrayList<InfoFile> deletingList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_history);

        linearLayoutTextProgressBar = (LinearLayout)  findViewById(R.id.linearLayoutTextProgressBar);
        textProgressBar             = (TextProgressBar)  findViewById(R.id.textProgressBar  );
        lblNoRowMsg                 = (TextView)       findViewById(R.id.lblNoRowMsg           );
        mListView                   = (ListView)    findViewById(R.id.listview);
        mCareList                   = new ArrayList<>();

        fileHistoryListTask = new FileHistoryListTask();
        // onPostExecute builds the adapter with this context.
        fileHistoryListTask.context = this;
        fileHistoryListTask.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_file_history, menu);

        Drawable img_delete2 = VideoDuration.resizeIcon(this, R.drawable.img_delete2, 40);
        menuDelete = menu.findItem(R.id.delete_selected_rows);
        menuDelete.setIcon(img_delete2).setVisible(false);
        // The delete item starts hidden and dimmed; showMenuItem decides its visibility once rows
        // are known.
        menuDelete.getIcon().setAlpha(disableAlpha);

        menuTopMenuActionBar = menu;
        // The menu may be built after loading has finished; the adapter then already exists and
        // gets the delete item and alpha here, otherwise onPostExecute hands them over.
        if (customBaseAdapter != null) {
            customBaseAdapter.disableAlpha  = disableAlpha;
            customBaseAdapter.menuDelete    = menuDelete;
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Keys on menu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;

        } else if (id == R.id.ClearAll) {
            String strMessage;
            // Plural wording is used only when more than one row is listed.
            if (mCareList.size() > 1) {
                strMessage = getString(R.string.clear_all);
            } else {
                strMessage = getString(R.string.clear_one);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(FileHistoryActivity.this);
            builder.setMessage(strMessage)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.answer_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // Clearing removes each row's data file, named by its file code
                                // under commonDirPath, and then the history XML file itself,
                                // instead of editing the document row by row.
                                if (mCareList.size() > 0) {
                                    for (InfoFile file : mCareList) {
                                        String deleteFile = xmlFileHistory.commonDirPath + file.strFileCode;
                                        new File(deleteFile).delete();
                                        // The test joins path and name with "/", so the flag is
                                        // raised only when the player's stored full path is
                                        // written in that same form.
                                        if ((file.strFilePath + "/" + file.strFileName).equals(StaticMembers.curFileFullPathOnPlayerTab)) {
                                            StaticMembers.isCurFileDeletedFromHistoryList = true;
                                        }
                                    }
                                    mCareList.clear();
                                    customBaseAdapter.notifyDataSetChanged();
                                    showMenuItem();
                                    File historyFile = new File(xmlFileHistory.fileHistoryNameFullPath);
                                    if (historyFile.exists()) {
                                        historyFile.delete();
                                    }

                                    String strMessage = getString(R.string.list_all_cleared);
                                    StaticMembers.showToastCenter(getApplicationContext(), strMessage, Toast.LENGTH_SHORT);
                                    // With nothing left, the empty message replaces the list.
                                    showLoadingStatus(false, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.answer_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.setTitle(getString(R.string.t_confirm_clear));
            alert.show();
            return true;

        } else if(id == R.id.delete_selected_rows) {
            //-- Delete all rows that user checked

            //-- Get a temp array of checked rows.
            deletingList = new ArrayList<>();
            // Kept in a field because the dialog's Yes handler runs later and reads it through
            // deleteSelectedRows.
            for (InfoFile file : mCareList) {
                if (file.isChkDelete) { deletingList.add(file); }
            }
            int checkedCnt = deletingList.size();
            // With no row checked, an alert asks the user to check one and no confirmation dialog
            // opens.
            if (checkedCnt == 0) {
                String strTitle     = getString(R.string.t_check_row);
                String strMessage   = getString(R.string.first_check);
                StaticMembers.alert(this, strTitle, strMessage, 0);
                return true;
            }
            String strMessage;
            if (checkedCnt > 1) {
                // For example, three checked rows fill the delete_rows text with "3".
                strMessage = String.format(getResources().getString(R.string.delete_rows), String.valueOf(checkedCnt));
            } else {
                strMessage = getString(R.string.delete_one_row);
            }

            //-- Prompt for deleting
            AlertDialog.Builder builder = new AlertDialog.Builder(FileHistoryActivity.this);
            builder.setMessage(strMessage)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.answer_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                int deletedRows = deleteSelectedRows();
                                if (deletedRows > 0) {
                                    String strMessage = String.format(getResources().getString(R.string.deleted), String.valueOf(deletedRows));
                                    StaticMembers.showToastCenter(getApplicationContext(), strMessage, Toast.LENGTH_SHORT);
                                }
                                // Once the last row is gone, the list is hidden and the empty
                                // message shown.
                                if (mCareList.size() == 0) {
                                    showLoadingStatus(false, true);
                                }
                                showMenuItem();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.answer_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.setTitle(getString(R.string.t_confirm_delete));
            alert.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes each entry of deletingList from the history document, deletes its data file and
     * drops it from mCareList, counting only entries that deleteElementFromDoc reports as removed;
     * it returns that count, which the caller uses for its toast.
     */
    public int deleteSelectedRows() {
        int checkedCnt = deletingList.size();
        int deletedRows = 0;
        if (checkedCnt > 0) {
            String gettingPath;
            for (InfoFile file : deletingList) {
                if (xmlFileHistory.deleteElementFromDoc(file.strFileName, file.strFilePath)) {
                    gettingPath = xmlFileHistory.commonDirPath + file.strFileCode;
                    new File(gettingPath).delete();
                    mCareList.remove(file);
                    deletedRows += 1;
                    if ((file.strFilePath + "/" + file.strFileName).equals(StaticMembers.curFileFullPathOnPlayerTab)) {
                        StaticMembers.isCurFileDeletedFromHistoryList = true;
                    }
                }
            }
            // The document is saved and the node list read again only when something changed, so
            // the adapter's nodes match the saved document.
            if (deletedRows > 0) {
                // clearChoices drops the ListView's checked positions, which would otherwise point
                // at rows that have shifted after the removals.
                mListView.clearChoices();
                mListView.requestLayout();
                xmlFileHistory.saveAsXml();
                try {
                    fileHistoryNodes = xmlFileHistory.filterDocFileHistory();
                    customBaseAdapter.fileHistoryNodes = fileHistoryNodes;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                customBaseAdapter.notifyDataSetChanged();
            }
        }
        return deletedRows;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs each time the menu is prepared, so the items follow the current list size.
        showMenuItem();
        return true;
    }

    /**
     * isLoading picks the label text and shows or hides the progress bar; the list is shown only
     * when neither flag is set. For example (true, false) shows the loading panel with the list
     * hidden, (false, true) shows the empty message, and (false, false) hides the panel and shows
     * the list.
     */
    public void showLoadingStatus(boolean isLoading, boolean setEmpty) {
        lblNoRowMsg.setVisibility(View.VISIBLE);
        if (isLoading) {
            lblNoRowMsg.setText(getString(R.string.file_history_loading));
            textProgressBar.setVisibility(View.VISIBLE);
        } else {
            lblNoRowMsg.setText(getString(R.string.file_history_empty));
            textProgressBar.setVisibility(View.INVISIBLE);
        }

        if ((!isLoading) && (!setEmpty)) {
            linearLayoutTextProgressBar.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            linearLayoutTextProgressBar.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    public void showMenuItem() {
        // Both onPostExecute and onPrepareOptionsMenu call this, so whichever runs last applies
        // the state.
        if ((!isFileListLoaded) || (mCareList == null) || (menuTopMenuActionBar == null)) { return; }

        MenuItem menuDelete  = menuTopMenuActionBar.findItem(R.id.delete_selected_rows);
        MenuItem menuClearAll = menuTopMenuActionBar.findItem(R.id.ClearAll);

        if (mCareList.size() > 0) {
            menuDelete.setVisible(true);
            // While rows exist, the delete item is visible but disabled and dimmed; this method
            // never enables it.
            menuDelete.setEnabled(false);
            menuDelete.getIcon().setAlpha(disableAlpha);
            menuClearAll.setVisible(true);

        } else {
            menuDelete.setVisible(false);
            menuClearAll.setVisible(false);
        }
    }


    /**
     * Loads the file history list in the background and reports progress on the progress bar.
     */
    public class FileHistoryListTask extends AsyncTask<Void, Integer, Integer> {
        /**
         * Set by onCreate before execute; used to build the adapter.
         */
        public Context context;
        /**
         * Taken from the first progress message and used as the denominator of the "done/total"
         * text.
         */
        public int totalFileCount = 0;

        @Override
        public void onPreExecute() {
            showLoadingStatus(true, false);
        }

        // automatically done on worker thread (separate from UI thread)
        @Override
        public Integer doInBackground(Void... voids) {
            // The result is the number of history nodes, or 0 if reading fails; onPostExecute uses
            // it to choose between the list and the empty message.
            int itemCount = 0;
            xmlFileHistory = new XmlFileHistory();
            try {
                // If reading throws, fileHistoryNodes keeps its earlier value, null on a fresh
                // activity, so no rows are built.
                fileHistoryNodes = xmlFileHistory.filterDocFileHistory();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fileHistoryNodes != null) {
                try {
                    itemCount = fileHistoryNodes.getLength();
                    // A progress message of kind 0 carries the total, so the bar's maximum is set
                    // before any row is reported.
                    publishProgress(0, itemCount);
                    if (itemCount > 0) {
                        Element element;
                        String strFileName, strFilePath, strFileCode, fileDuration, strButtonCount, strFileType;

                        // Nodes are read from last to first. Only the first maxRows (3) read get
                        // their details and interval data; the rest become empty InfoFile
                        // placeholders, so mCareList still has one row per node. With 5 nodes,
                        // nodes 4, 3 and 2 are filled and nodes 1 and 0 become placeholders.
                        int maxRows = 3, curRows = 0;
                        for (int i = itemCount; i > 0; i--) {
                            if (curRows < maxRows) {
                                element = (org.w3c.dom.Element) fileHistoryNodes.item(i - 1);
                                strFileName = xmlFileHistory.getValue(element, "FileName");
                                strFilePath = xmlFileHistory.getValue(element, "FilePath");
                                strFileCode = xmlFileHistory.getValue(element, "FileCode");
                                strFileType = xmlFileHistory.getValue(element, "FileType");

                                String file = xmlFileHistory.commonDirPath + strFileCode;
                                XmlFileInterval xml = new XmlFileInterval();
                                // Duration and part count come from that file's interval XML; if
                                // it does not load, both stay null.
                                if (xml.loadFileInterval(file)) {
                                    fileDuration = xml.getValue(xml.document.getDocumentElement(), "FileDuration");
                                    strButtonCount = "Button Count: " + xml.getValue(xml.document.getDocumentElement(), "PartCount");
                                } else {
                                    fileDuration = null;
                                    strButtonCount = null;
                                }//if xml

                                // The third argument is passed as an empty string.
                                InfoFile curFile = new InfoFile(strFileName, strFilePath, "", strFileCode, fileDuration, strButtonCount, strFileType);
                                // Marks the row as filled from the history; placeholders keep
                                // false.
                                curFile.isBoundToRow = true;
                                mCareList.add(curFile);
                                curRows++;
                            } else {
                                mCareList.add(new InfoFile());
                            }//if maxRows
                            // (i - itemCount) * (-1) + 1 equals itemCount - i + 1, the number of
                            // nodes handled so far; with itemCount 5, i = 5 reports 1 and i = 1
                            // reports 5.
                            publishProgress(1, (i - itemCount)*(-1) + 1);
                        }//for


                    }//if nodes
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading reports zero, so the empty message is shown even
                    // if mCareList already holds some rows.
                    itemCount = 0;
                }
            }//if NodeList
            return itemCount;
        }

        // periodically triggered from the background thread by calling publishProgress()
        @Override
        public void onProgressUpdate(Integer... progress) {
            // progress[0] is the kind of message: 0 sets the maximum from progress[1], and any
            // other value treats progress[1] as rows done and shows it as "done/total" in opaque
            // black.
            if (progress[0] == 0) { // init for progress bar
                totalFileCount = progress[1];
                textProgressBar.setMax(totalFileCount);
            } else { // report for progress bar
                int curFile = progress[1];
                String strProgressCount = curFile + "/" + totalFileCount;
                textProgressBar.setProgress(curFile);
                textProgressBar.setTextColor(0xFF000000);
                textProgressBar.setText(strProgressCount);
            }
        }

        @Override
        public void onPostExecute(Integer integer) {
            // The adapter receives the history document and its nodes along with the rows.
            if (integer > 0) {
                showLoadingStatus(false, false);
                customBaseAdapter = new CustomBaseAdapter(context, mCareList);

                customBaseAdapter.xmlFileHistory = xmlFileHistory;
                customBaseAdapter.fileHistoryNodes = fileHistoryNodes;
                customBaseAdapter.disableAlpha = disableAlpha;
                customBaseAdapter.menuDelete = menuDelete;
                mListView.setAdapter(customBaseAdapter);

                // Assign onItemClickListener to ListView rows
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes mCareList directly, because the adapter was built
                        // on that same list.
                        InfoFile obj = mCareList.get(position);
                        String strFilePath = obj.strFilePath;
                        String strFileName = obj.strFileName;
                        String strFullFile = strFilePath + "/" + strFileName;
                        //-- Next, detect if file exists.
                        boolean fileExists = new File(strFullFile).exists();
                        // The fallback builds "/storage/" plus the last segment of the current
                        // external storage path. If the stored folder contains
                        // "/storage/extSdCard", that part is replaced with it and the file is
                        // checked again, and if that still fails, the same is tried for
                        // "/storage/sdcard1".
                        if (!fileExists) {
                            // The stored path may point to an old SD card mount point;
                            // try it again under the current external storage path.
                            String replacedPath = null;
                            String storagePath = StaticMembers.getExternalStorage();
                            if (storagePath != null) {
                                storagePath = "/storage/" + storagePath.substring(storagePath.lastIndexOf("/")+1);

                                if (strFilePath.indexOf("/storage/extSdCard", 0) > -1) {
                                    replacedPath = strFilePath.replace("/storage/extSdCard", storagePath);
                                    fileExists = new File(replacedPath + "/" + strFileName).exists();
                                    if (!fileExists) {
                                        if (strFilePath.indexOf("/storage/sdcard1", 0) > -1) {
                                            replacedPath = strFilePath.replace("/storage/sdcard1", storagePath);
                                            fileExists = new File(replacedPath + "/" + strFileName).exists();
                                        }
                                    }
                                }
                            }
                            //-- Deal with fileExists after the checking
                            if (fileExists) {
                                // On success the rewritten folder is returned instead of the
                                // stored one.
                                strFilePath = replacedPath;
                            } else {
                                String strTitle = getString(R.string.file_info);
                                String strMessage = String.format(getResources().getString(R.string.no_file), strFullFile);
                                StaticMembers.alert(view.getContext(), strTitle, strMessage, 0);
                            }
                        }

                        //-- Finally, make call back for instance OnActivityResult.
                        if (fileExists) {
                            // The caller receives the folder, name, code and type through these
                            // extras with RESULT_OK, and finish closes the list.
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("FilePath", strFilePath);
                            returnIntent.putExtra("FileName", strFileName);
                            returnIntent.putExtra("FileCode", obj.strFileCode);
                            returnIntent.putExtra("FileType", obj.strFileType);
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        }
                    }
                });
            } else {
                showLoadingStatus(false, true);
            }
            // Set on both branches so the menu also updates when the history is empty.
            isFileListLoaded = true;
            showMenuItem();
        }
    }
}
