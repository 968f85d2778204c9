/*
 * Tab listing content that can be bought, built the same way as the purchased tab but with its own
 * values. loadFirstList sets user_action to 2 before the base class load runs. onCreateView binds
 * the inherited login, empty-text and progress views and builds the recycler view. It sends the
 * login button to the main books activity, signals the pager and marks itself as tab 1.
 */
package com.prirarix.languagefortune.core.books.user.fragmentGroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

public class PurchaseContentFragment extends CommonContentFragment {

    @Override
    public void loadFirstList() {
        // Assigned before the base call so the shared load uses this tab's value.
        user_action = 2;
        super.loadFirstList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.activity_list_recycler_contents, container, false);

        context = getActivity();

        linearLogin = (LinearLayout) v.findViewById(R.id.linearLogin);
        noDataText = (TextView) v.findViewById(R.id.no_data);
        btnLogin = (Button) v.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticMembers.mainBooksActivity.login();
            }
        });

        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

        // Builds the recycler view after the views above are bound.
        setRecyclerView();

        if (contentInterface != null)
            ((MainBooksPagerSlidingFragment)contentInterface).onCompleteFragmentLoaded();

        current_tab = 1;

        return v;
    }
}
