/*
 * Tab for content the user has already bought, shown in a recycler view with a login prompt.
 * loadFirstList sets user_action to 1 before the base class load runs. onCreateView binds the
 * inherited login, empty-text and progress views, sends the login button to the main books
 * activity, builds the recycler view and tells the pager the fragment is ready. It marks itself as
 * tab 2.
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

public class MyPurchasedContentFragment extends CommonContentFragment {

    @Override
    public void loadFirstList() {
        // Set before the base call so the shared load sees the value for this tab.
        user_action = 1;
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
                // Login is handled by the main books activity kept in StaticMembers.
                StaticMembers.mainBooksActivity.login();
            }
        });

        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

        setRecyclerView();

        // Tells the pager that this tab's view is ready.
        if (contentInterface != null)
            ((MainBooksPagerSlidingFragment)contentInterface).onCompleteFragmentLoaded();

        current_tab = 2;

        return v;
    }
}
