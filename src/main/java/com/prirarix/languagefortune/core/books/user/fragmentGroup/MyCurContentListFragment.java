/*
 * Shows the categories that XmlOneCategoryManager loads from local files as a list, one row per
 * category. onCreateView binds the views and creates the manager, publishing it in StaticMembers.
 * It keeps the manager's categoryList as this fragment's own list and links the adapter back to
 * the list view and the fragment. In the Publisher app an add button asks for a name and makes a
 * new category file, and the first load waits for a later loadFirstList call. Other apps hide that
 * button and load at once. showList and showNoData switch between the list and an empty-state
 * message.
 */
package com.prirarix.languagefortune.core.books.user.fragmentGroup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.books.user.mycurcontentlist.MyCurContentListBaseAdapter;
import com.prirarix.languagefortune.core.category.Category;
import com.prirarix.languagefortune.core.category.XmlOneCategoryManager;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;

import java.util.List;

public class MyCurContentListFragment extends CommonContentFragment {

    public ListView listViewContent;
    public TextView lblNoRowMsg;
    public LinearLayout linearLayoutTextProgressBar;
    public ProgressBar progressBar;
    public Button btnAddContent;
    public Context context;

    public XmlOneCategoryManager xmlOneCategoryManager;
    public List<Category> categoryList;
    public MyCurContentListBaseAdapter myContentListBaseAdapter;

    @Override
    public void loadFirstList() {
        // isFirstLoad becomes true once the body has run, so later calls do nothing.
        if (!isFirstLoad) {
            linearLayoutTextProgressBar.setVisibility(View.GONE);
            lblNoRowMsg.setVisibility(View.GONE);
            listViewContent.setVisibility(View.GONE);

            showProgress(true, listViewContent);

            // categoryList is the manager's own list object, so a successful load fills it in
            // place and only the adapter needs telling. It reads every category file, those that
            // Add to my store made before this first load too.
            categoryList.clear();
            // The adapter is told only when the load succeeds and gives at least one row; showList
            // below runs in every case and shows the empty message when nothing loaded.
            if (xmlOneCategoryManager.loadCategoryList())
                if (categoryList.size() > 0)
                    myContentListBaseAdapter.notifyDataSetChanged();

            showList();
            showProgress(false, listViewContent);

            isFirstLoad = true;
        }
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog and ContentCheckCallback (through owner.context) both use this stored
        // context.
        context = getActivity();

        // Later branches depend on currentApp, so without it the host activity is told to finish.
        if (StaticMembers.currentApp == null) {
            StaticMembers.showToastCenter(context, "Restart this app!", Toast.LENGTH_LONG);
            getActivity().finish();
        }

        v = inflater.inflate(R.layout.activity_my_content_list, container, false);

        linearLayoutTextProgressBar = (LinearLayout) v.findViewById(R.id.linearLayoutTextProgressBar);
        lblNoRowMsg = (TextView) v.findViewById(R.id.lblNoRowMsg);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        listViewContent = (ListView) v.findViewById(R.id.listViewContent);

        // Other screens reach this same manager through StaticMembers.
        xmlOneCategoryManager = new XmlOneCategoryManager();
        StaticMembers.xmlOneCategoryManager = xmlOneCategoryManager;
        // This is the same list object as the manager's field, not a copy.
        categoryList = xmlOneCategoryManager.categoryList;

        myContentListBaseAdapter = new MyCurContentListBaseAdapter(getActivity());
        myContentListBaseAdapter.listView = listViewContent;
        // The back-reference lets the adapter call into this fragment, for example to refresh the
        // shown list.
        myContentListBaseAdapter.myCurContentListFragment = this;
        listViewContent.setAdapter(myContentListBaseAdapter);

        listViewContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i matches categoryList only while the adapter shows the same list in
                // the same order.
                // the row opens the content as the row's Player (Books) or Editor (Publisher) button does
                myContentListBaseAdapter.showPlayer(categoryList.get(i));
            }
        });

        // This list tab uses index 0; the purchase tab uses 1 and the purchased tab 2.
        current_tab = 0;

        btnAddContent = (Button) v.findViewById(R.id.btnAddContent);

        if(StaticMembers.currentApp == CurrentApp.Publisher){
            btnAddContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LayoutInflater inflater = LayoutInflater.from(context);
                    final View viewName = inflater.inflate(R.layout.dialog_input, null);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(viewName);

                    final EditText edit = viewName.findViewById(R.id.edittext);

                    // With cancel turned off, the dialog closes only through its two buttons.
                    builder.setCancelable(false)
                            .setPositiveButton(getString(R.string.m_confirm), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    String fileName = edit.getText().toString();
                                    // getText().toString() gives an empty string rather than null
                                    // when nothing was typed, so the emptiness test is what stops
                                    // a blank confirm.
                                    if (fileName != null && !fileName.isEmpty()) {
                                        fileName = fileName.trim();
                                        edit.setText(fileName);

                                        // The trimmed text becomes the file name given to the
                                        // adapter's manager.
                                        myContentListBaseAdapter.xmlOneCategoryManager.makeOneCategoryFile(fileName);
                                        // After the new file is made, the adapter redraws and
                                        // showList swaps the empty message for the list once a row
                                        // exists.
                                        myContentListBaseAdapter.notifyDataSetChanged();

                                        showList();
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.m_cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //  Action for 'NO' Button
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();

                }
            });

        } else{
            // Outside Publisher nothing can be added here, so the list is loaded while the view is
            // built.
            btnAddContent.setVisibility(View.GONE);

            loadFirstList();;

        }


        // The listener is cast to MainBooksPagerSlidingFragment, so any other listener type would
        // throw ClassCastException here.
        if (contentInterface != null)
            ((MainBooksPagerSlidingFragment)contentInterface).onCompleteFragmentLoaded();

        return v;
    }

    /**
     * The adapter's own categoryList decides which view is shown, not the fragment's field.
     */
    public void showList() {
        if (myContentListBaseAdapter.categoryList.size() > 0) {
            linearLayoutTextProgressBar.setVisibility(View.GONE);
            lblNoRowMsg.setVisibility(View.GONE);
            listViewContent.setVisibility(View.VISIBLE);
        }
        else {
            showNoData();
        }
    }

    public void showNoData() {
        String msg = "";
        // The Books app gets one empty-list message and every other app the second.
        if (StaticMembers.currentApp == CurrentApp.Books)
            msg = getString(R.string.my_content_list_no_data);
        else
            msg = getString(R.string.my_content_list_no_data2);

        linearLayoutTextProgressBar.setVisibility(View.VISIBLE);
        lblNoRowMsg.setText(msg);
        lblNoRowMsg.setVisibility(View.VISIBLE);
        listViewContent.setVisibility(View.GONE);
    }

    /**
     * Redraws the rows from the current data and then picks the list or the empty message again.
     */
    public void updateList() {
        myContentListBaseAdapter.notifyDataSetChanged();

        showList();;
    }
}
