/*
 * Shows a paged list of contents for the signed-in member. In the Books app it lists user contents
 * for a chosen action, and in any other app it lists the contents registered by the signed-in
 * provider. setRecyclerView builds the list, adapter and endless-scroll listener, and it must run
 * before loadFirstList, which does nothing while the adapter is null. loadFirstList clears the
 * adapter and requests page 0, and later pages come from onLoadMore. Each Retrofit response
 * appends to the adapter or, for an empty list, an error or a signed-out user, swaps the list for
 * the linearLogin panel with a message.
 */
package com.prirarix.languagefortune.core.books.user.fragmentGroup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.UltraMagicPlayerApplication;
import com.prirarix.languagefortune.core.books.provider.EndlessRecyclerViewScrollListener;
import com.prirarix.languagefortune.core.books.provider.UploaedRowItemListAdapter;
import com.prirarix.languagefortune.core.books.user.RowItemListAdapter;
import com.prirarix.languagefortune.core.commonLib.InterfaceCollection;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.remote.RemoteService;
import com.prirarix.languagefortune.core.remote.item.ContentItem;
import com.prirarix.languagefortune.core.remote.item.ContentItem2;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonContentFragment extends Fragment {

    public TextView noDataText;
    public ProgressBar progressBar;
    public RecyclerView recyclerViewList;
    public View v;
    /**
     * A value of 1 picks the "no contents to purchase" empty message, and any other value picks
     * the "no purchased contents" message.
     */
    public int current_tab = -1;
    public Context context;
    public RowItemListAdapter rowItemListAdapter;

    public EndlessRecyclerViewScrollListener scrollListener;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Set true after a successful user-list response, which makes loadFirstList skip reloading.
     * showLogin resets it to false. Provider responses never set it, so in that mode every
     * loadFirstList call reloads.
     */
    public boolean isFirstLoad = false;

    public InterfaceCollection.AgentInterface doLoadMyContents_connector;

    /**
     * Copied from StaticMembers in loadFirstList and reused by onLoadMore for later user pages.
     */
    public int user_id;
    /**
     * Passed to the server and to the adapter. Its meaning is defined by RemoteService and the
     * adapter.
     */
    public int user_action;
    /**
     * Read from the application's member info in loadFirstList and reused by onLoadMore.
     */
    public int provider_id;
    /**
     * Set true on any successful response in either list, and never read here.
     */
    public boolean isLoadAfterLogin;
    /**
     * Shown in place of the list for the sign-in prompt, for empty results and for errors.
     */
    public LinearLayout linearLogin;
    public Button btnLogin;
    public InterfaceCollection.MainBooksInterface mainBooksInterface;
    public InterfaceCollection.ContentInterface contentInterface;

    ///////////---- Remote ----/////////////
    public void listInfoForUser(int action, int userid, int page) {

        // Only page 0 shows the spinner, so later pages load while the list stays visible.
        Call<ArrayList<ContentItem2>> call = VideoDuration.createService(RemoteService.class).listUserContents(action, userid, page);
        if (page == 0)
            showProgress(true, recyclerViewList);
        call.enqueue(new Callback<ArrayList<ContentItem2>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<ContentItem2>> call, @NonNull Response<ArrayList<ContentItem2>> response) {
                // a reply for a page that a turn of the device has replaced
                if (!isAdded()) return;
                // body() is null for an unsuccessful response, so the check below tests both
                // conditions.
                final ArrayList<ContentItem2> itemList = response.body();
                showProgress(false, recyclerViewList);
                if (response.isSuccessful() && itemList != null) {
                    isLoadAfterLogin = true;
                    isFirstLoad = true;
                    rowItemListAdapter.setUser_action(action);
                    // The adapter appends, so the item count covers every page loaded so far. Page
                    // 0 starts from the list that loadFirstList cleared.
                    rowItemListAdapter.addContentItemList(itemList);

                    // The empty message appears only when no page has produced any item at all.
                    if (rowItemListAdapter.getItemCount() == 0) {
                        String noDataString = getString(R.string.no_purchased_contents);
                        if (current_tab == 1)
                            noDataString = getString(R.string.no_contents_to_purchase);
                        noDataText.setText(noDataString);
                        recyclerViewList.setVisibility(View.GONE);
                        linearLogin.setVisibility(View.VISIBLE);
                        // INVISIBLE hides the button but keeps its space in the layout, unlike
                        // GONE.
                        btnLogin.setVisibility(View.INVISIBLE);

                    } else {
                        linearLogin.setVisibility(View.GONE);
                        btnLogin.setVisibility(View.INVISIBLE);
                        recyclerViewList.setVisibility(View.VISIBLE);
                    }

                } else {
                    // The error branch leaves btnLogin's visibility as it was.
                    recyclerViewList.setVisibility(View.GONE);
                    linearLogin.setVisibility(View.VISIBLE);
                    noDataText.setText(getString(R.string.db_query_error));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<ContentItem2>> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                String noDataString = getString(R.string.no_connect_server);
                showProgress(false, recyclerViewList);
                recyclerViewList.setVisibility(View.GONE);
                linearLogin.setVisibility(View.VISIBLE);
                btnLogin.setVisibility(View.INVISIBLE);
                noDataText.setText(noDataString);

            }
        });
    }

    void listInfoForProvider(int providerId, int page) {

        Call<ArrayList<ContentItem>> call = VideoDuration.createService(RemoteService.class).listProviderContents(providerId, page);
        if (page == 0)
            showProgress(true, recyclerViewList);
        call.enqueue(new Callback<ArrayList<ContentItem>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<ContentItem>> call, @NonNull Response<ArrayList<ContentItem>> response) {
                if (!isAdded()) return;
                final ArrayList<ContentItem> itemList = response.body();
                showProgress(false, recyclerViewList);
                if (response.isSuccessful() && itemList != null) {
                    isLoadAfterLogin = true;
                    // Items are added straight to the adapter's list, which is why
                    // notifyDataSetChanged must follow for the RecyclerView to redraw.
                    rowItemListAdapter.itemList.addAll(itemList);
                    rowItemListAdapter.notifyDataSetChanged();

                    if (rowItemListAdapter.getItemCount() == 0) {
                        String noDataString = getString(R.string.provider_no_item);
                        // This path also toggles noDataText's own visibility, which the user path
                        // does not do.
                        noDataText.setVisibility(View.VISIBLE);
                        noDataText.setText(noDataString);
                        recyclerViewList.setVisibility(View.GONE);
                        linearLogin.setVisibility(View.VISIBLE);
                        btnLogin.setVisibility(View.INVISIBLE);

                    } else {
                        linearLogin.setVisibility(View.GONE);
                        btnLogin.setVisibility(View.INVISIBLE);
                        noDataText.setVisibility(View.GONE);
                        recyclerViewList.setVisibility(View.VISIBLE);
                    }

                } else {
                    recyclerViewList.setVisibility(View.GONE);
                    linearLogin.setVisibility(View.VISIBLE);
                    noDataText.setText(getString(R.string.db_query_error));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<ContentItem>> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                String noDataString = getString(R.string.no_connect_server);
                showProgress(false, recyclerViewList);
                recyclerViewList.setVisibility(View.GONE);
                linearLogin.setVisibility(View.VISIBLE);
                btnLogin.setVisibility(View.INVISIBLE);
                noDataText.setText(noDataString);

            }
        });
    }

    ///////////---- Remote ----/////////////


    public void loadFirstList() {
        // A signed-out user gets the sign-in panel instead of a request.
        if (StaticMembers.isLogin) {
            if (!isFirstLoad) {
                if (rowItemListAdapter != null) {
                    // The list is cleared first so that repeated first loads do not duplicate
                    // items.
                    rowItemListAdapter.deleteAllItemInList();
                    showProgress(true, recyclerViewList);
                    user_id = StaticMembers.user_id;
                    if (StaticMembers.currentApp == CurrentApp.Books)
                        listInfoForUser(user_action, user_id, 0);
                    else {
                        // Publisher: the logged-in provider's registered contents
                        provider_id = ((UltraMagicPlayerApplication) context.getApplicationContext()).getMemberInfoItem().id;
                        listInfoForProvider(provider_id, 0);
                    }
                }

            }
        } else {
            showLogin();
        }
    }


    public void setRecyclerView() {

        // Needs v and context to be set before it is called.
        recyclerViewList = v.findViewById(R.id.list);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewList.setLayoutManager(linearLayoutManager);
        // The adapter type depends on the app, and UploaedRowItemListAdapter is the one used for
        // provider lists.
        if (StaticMembers.currentApp == CurrentApp.Books)
            rowItemListAdapter = new RowItemListAdapter(context, R.layout.row_recycler_contents, new ArrayList<>());
        else
            rowItemListAdapter = new UploaedRowItemListAdapter(context, R.layout.row_recycler_contents, new ArrayList<>());
        rowItemListAdapter.mainBooksInterface = mainBooksInterface;
        rowItemListAdapter.setContentsAgentListener(doLoadMyContents_connector);
        rowItemListAdapter.setListType(1);
        recyclerViewList.setAdapter(rowItemListAdapter);

        // The page number comes from EndlessRecyclerViewScrollListener as the user scrolls near
        // the end. Requests are skipped while signed out.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (StaticMembers.isLogin) {
                    if (StaticMembers.currentApp == CurrentApp.Books) {
                        listInfoForUser(user_action, user_id, page);
                    } else {
                        listInfoForProvider(provider_id, page);
                    }
                }


            }
        };

        recyclerViewList.addOnScrollListener(scrollListener);

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    //LOGIN VIEW
    public void showLogin() {
        // Resetting isFirstLoad lets loadFirstList fetch the list again after the user signs in.
        if (!StaticMembers.isLogin) {
            linearLogin.setVisibility(View.VISIBLE);
            recyclerViewList.setVisibility(View.GONE);
            noDataText.setText(getString(R.string.need_login));
            btnLogin.setVisibility(View.VISIBLE);
            isFirstLoad = false;
        }
    }

    //PROGRESS VIEW
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void showProgress(final boolean show, final View view) {
        // Nothing happens without a progressBar, and that includes hiding linearLogin.
        if (progressBar != null) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // The target view is given its visibility at once and again when the fade ends. It is
            // GONE while the spinner shows, and VISIBLE fading back to full alpha when the spinner
            // hides.
            view.setVisibility(show ? View.GONE : View.VISIBLE);
            view.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            // The spinner gets the opposite visibility and alpha to the target view.
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            progressBar.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
            // Showing the spinner hides the panel, but hiding the spinner does not restore it,
            // because each response handler decides what to show.
            if (show)
                linearLogin.setVisibility(View.GONE);
        }
    }

}
