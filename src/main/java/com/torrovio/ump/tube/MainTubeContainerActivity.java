/*
 * Hosts the tube screens in one container and swaps fragments for the home view, search results,
 * channel browsing and playlists. onCreate restores fragments saved by onSaveInstanceState and
 * asks for storage permissions on API 23 and later. It then runs initialMain either at once or
 * from onRequestPermissionsResult once access is granted. initialMain picks the first fragment
 * from the intent action, sets shared static state such as the generator and country code, and may
 * show a first-run notice. Channel opens and searches pass a usage gate that can raise a billing
 * popup instead, and screen changes other than the initial home fragment go through
 * switchToFragment.
 */
package com.torrovio.ump.tube;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrovio.ump.tube.manual.ManualContainerActivity;
import com.torrovio.ump.tube.manual.PlaylistVideosFragmentEx;
import com.torrovio.ump.tube.skytube.app.TubeApp;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubeChannel;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.YouTubePlaylist;
import com.torrovio.ump.tube.skytube.businessobjects.db.SearchHistoryDb;
import com.torrovio.ump.tube.skytube.gui.businessobjects.MainActivityListener;
import com.torrovio.ump.tube.skytube.gui.businessobjects.adapters.SearchHistoryCursorAdapter;
import com.torrovio.ump.tube.skytube.gui.businessobjects.fragments.FragmentEx;
import com.torrovio.ump.tube.skytube.gui.fragments.ChannelBrowserFragment;
import com.torrovio.ump.tube.skytube.gui.fragments.FeaturedVideosFragmentEx;
import com.torrovio.ump.tube.skytube.gui.fragments.MainFragment;
import com.torrovio.ump.tube.skytube.gui.fragments.PlaylistVideosFragment;
import com.torrovio.ump.tube.skytube.gui.fragments.SearchVideoGridFragment;
import com.prirarix.languagefortune.core.commonLib.BackPressCloseHandler;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.InAppBilling;
import com.prirarix.languagefortune.core.commonLib.InterfaceCollection;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.MyJSON;
import com.prirarix.languagefortune.core.commonLib.SettingConfig;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MainTubeContainerActivity holds MainFragment.
 */
public class MainTubeContainerActivity  extends AppCompatActivity implements InterfaceCollection.AgentInterface,MainActivityListener {

    /**
     * Home fragment, kept once created so initialMain does not add a second copy and onBackPressed
     * can tell when the home view is showing.
     */
    public MainFragment mainFragment;
    /**
     * Latest search results fragment, replaced on each search and saved across recreation only
     * while visible.
     */
    public SearchVideoGridFragment searchVideoGridFragment;
    /**
     * Latest channel fragment, set by both onChannelClick overloads.
     */
    public ChannelBrowserFragment channelBrowserFragment;
    /**
     * One-shot flag read and cleared by switchToFragment: when true, the next replace is kept off
     * the back stack. Back from a screen opened directly by an intent action then finishes the
     * activity instead of returning to an empty container.
     */
    @SuppressWarnings("FieldCanBeLocal")
    public boolean dontAddToBackStack = false;
    /**
     * Playlist fragment, set only for the ViewPlaylist intent action.
     */
    public PlaylistVideosFragment playlistVideosFragment;
    /**
     * Bound in onCreate by ButterKnife.bind; when it is null, onCreate skips the whole restore,
     * permission and setup path.
     */
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;
    @BindView(R.id.loadingSpinner)
    public ProgressBar loadingSpinner;

    /**
     * Settings holder created in initialMain; its media-setting JSON receives the country code.
     */
    public SettingConfig sc;
    /**
     * Created in initialMain and used by onBackPressed while the home fragment is visible.
     */
    public BackPressCloseHandler backPressCloseHandler;
    // created again from its saved state (the device turned)
    public boolean isRecreated;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys written here must match the ones read back in onCreate. The home fragment is
        // saved whenever it exists and the others only while visible, so a hidden search or
        // channel fragment comes back null after recreation.
        super.onSaveInstanceState(outState);


        // save the state of mainFragment, searchVideoGridFragment and channelBrowserFragment (only if it's visible)
        if (mainFragment != null)
        {
            getSupportFragmentManager().putFragment(outState, "MainActivity.MainFragment", mainFragment);
        }

        if (searchVideoGridFragment != null && searchVideoGridFragment.isVisible())
        {
            getSupportFragmentManager().putFragment(outState, "MainActivity.SearchFragment", searchVideoGridFragment);
        }

        if (channelBrowserFragment != null && channelBrowserFragment.isVisible())
        {
            getSupportFragmentManager().putFragment(outState, "MainActivity.ChannelBrowserFragment", channelBrowserFragment);
        }

        if (playlistVideosFragment != null && playlistVideosFragment.isVisible()){
            getSupportFragmentManager().putFragment(outState, "MainActivity.PlaylistVideosFragment", playlistVideosFragment);
        }
    }


    @Override
    public void onBackPressed() {
        // On the home view, back first closes the drawer, and with the drawer closed the press
        // goes to backPressCloseHandler. On any other screen the default handling pops the back
        // stack or finishes.
        if (mainFragment != null && mainFragment.isVisible())
        {

            if(mainFragment.isDrawerOpen()){
            	mainFragment.closeDrawer();
            }else{
                backPressCloseHandler.onBackPressed();
            }

        }
        else
        {
            super.onBackPressed();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void showYouTubeManuals () {
        // Goes on the back stack unless dontAddToBackStack is set.
        switchToFragment(new PlaylistVideosFragmentEx());
    }



    @Override
    public void puchaseItem(String product_id){
    }

    @Override
    public void doAnything( Object obj, Object obj2){

        // A first argument of "1" with a second of "1" records a purchase, and a "1" with any
        // other second value does nothing. Any other first argument, such as the "0" passed from
        // initialMain, runs the first-run check instead.
        if( obj.toString().equals("1")){
            if( obj2.toString().equals("1")){
                savePurchase(this);
            }

        }else{             // check is first call

            // check is first time
            int count =  VideoDuration.getVideCountFromExternalFile(this);

            // Only a zero count shows the notice. Each of its three buttons dismisses it, two of
            // them after opening the manual screen or the manual video list.
            if( count == 0){
                MakeDialog mdPopup = new MakeDialog(this, R.layout.popup_first_notice);

                Button btnLater = (Button) mdPopup.findViewById(R.id.btnLater );

                btnLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        mdPopup.setDismiss();
                    }
                });

                Button btnSeeTutorial = (Button) mdPopup.findViewById(R.id.btnSeeTutorial );
                btnSeeTutorial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        Intent i = new Intent(MainTubeContainerActivity.this,ManualContainerActivity.class);
                        startActivity(i);
                        mdPopup.setDismiss();
                    }
                });


                Button btnSeeYoutubeVideo = (Button) mdPopup.findViewById(R.id.btnSeeYoutubeVideo );
                btnSeeYoutubeVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        showYouTubeManuals();

                        mdPopup.setDismiss();
                    }
                });

                mdPopup.setCancelable(true);
                mdPopup.showDialog();

            }
        }

    }


    // The purchase record that the trial check reads: the time of the purchase as "version" in tube_config.
    public static void savePurchase(Context context){
        String src = CheckFolder.torrovio_home_tube + "/" + "tube_config";
        JSONObject ob =  MyJSON.getJSONOject(context, src);
        // When the read gives null, a fresh object is used, so earlier keys are kept only when the
        // file could be read.
        if(ob == null){
            ob = new JSONObject();
        }
        try{
            // Overwrites any earlier "version" value; the rest of the loaded object is written
            // back unchanged.
            ob.put("version", VideoDuration.getMllisecondsFromCurdatetime() );

            MyJSON.saveData( ob.toString(), src );

        }catch(JSONException e){
            e.printStackTrace();
        }
    }


    @Override
    public void onCategoryId(String categoryId)
    {
        FeaturedVideosFragmentEx fragment = new FeaturedVideosFragmentEx();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        fragment.setArguments(bundle);
        switchToFragment(fragment);
    }


    @Override
    public void onChannelClick(YouTubeChannel channel)
    {
        // Gate for non-premium use: the count from the JSON list is checked first, and the
        // external-file count only when that is under 3. Either one reaching 3 shows the upgrade
        // popup and returns. For example, counts 1 and 3 give the popup, while counts 2 and 2 open
        // the channel.
        if( InAppBilling.isPremium_Paid == false ) {
            int count = VideoDuration.getYouTubeVideoListCountFromJson(MainTubeContainerActivity.this);

            boolean passOver = false;

            if (count >= 3) {
                VideoDuration.callBillingPopup(MainTubeContainerActivity.this, "premium_upgrade");

            } else {
                count = VideoDuration.getVideCountFromExternalFile(MainTubeContainerActivity.this);

                if (count >= 3) {
                    VideoDuration.callBillingPopup(MainTubeContainerActivity.this, "premium_upgrade");
                } else {
                    passOver = true;
                }

            }

            if (passOver == false) {
                return;
            }
        }
        StaticMembers.showToastCenter(this,getString(R.string.go_to_channel),Toast.LENGTH_SHORT);
        Bundle bundle = new Bundle();
        // The object goes under the same key that the ViewChannel intent extra uses.
        bundle.putSerializable("ChannelBrowserFragment.ChannelObj", channel);
        channelBrowserFragment = new ChannelBrowserFragment();
        channelBrowserFragment.setArguments(bundle);
        switchToFragment(channelBrowserFragment);
    }

    @Override
    public void onChannelClick(String channelId)
    {
        // Same gate as the object overload; only the argument differs, with the id passed under
        // "ChannelBrowserFragment.ChannelID".
        if( InAppBilling.isPremium_Paid == false ) {
            boolean passOver = false;
            int count = VideoDuration.getYouTubeVideoListCountFromJson(this);
            if (count >= 3) {
                VideoDuration.callBillingPopup(this, "premium_upgrade");
            } else  {
                count =  VideoDuration.getVideCountFromExternalFile(this);
                if( count >= 3 ){
                    VideoDuration.callBillingPopup(this, "premium_upgrade");
                }else{
                    passOver = true;
                }
            }
            if(passOver == false)
                return;
        }
        StaticMembers.showToastCenter(this,getString(R.string.go_to_channel),Toast.LENGTH_SHORT);
        Bundle bundle = new Bundle();
        bundle.putString("ChannelBrowserFragment.ChannelID", channelId);
        channelBrowserFragment = new ChannelBrowserFragment();
        channelBrowserFragment.setArguments(bundle);
        switchToFragment(channelBrowserFragment);
    }


    /**
     * Runs once storage access is settled, called from onCreate or from
     * onRequestPermissionsResult.
     */
    public void initialMain(){

        // Sets the shared premium flag, so after this point the usage gates in the channel and
        // search paths let every request through.
        InAppBilling.isPremium_Paid = true;

        String action = getIntent().getAction();

        // The ViewChannel and ViewPlaylist actions open their screen directly, without the home
        // fragment, and keep it off the back stack. Other actions, or none, add the home fragment
        // unless one was restored.
        if ("MainActivity.ViewChannel".equals(action))
        {
            dontAddToBackStack = true;
            // Goes through onChannelClick, so the toast shows here too, and switchToFragment
            // consumes the flag.
            onChannelClick((YouTubeChannel)getIntent().getSerializableExtra("ChannelBrowserFragment.ChannelObj"));
        }

        else if("MainActivity.ViewPlaylist".equals(action) ){
            dontAddToBackStack = true;
            YouTubePlaylist ytPlaylist = (YouTubePlaylist)getIntent().getSerializableExtra("PlaylistVideosFragment.PLAYLIST_OBJ");

            playlistVideosFragment = new PlaylistVideosFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("PlaylistVideosFragment.PLAYLIST_OBJ", ytPlaylist);
            playlistVideosFragment.setArguments(bundle);
            switchToFragment(playlistVideosFragment);

        }

        else if (mainFragment == null)
        {
            mainFragment = new MainFragment();

            // ViewFeed only adds an argument asking the home fragment to select its feed tab.
            if (action != null)
            {
                if (action.equals("MainActivity.ViewFeed"))
                {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("MainFragment.SHOULD_SELECTED_FEED_TAB", true);
                    mainFragment.setArguments(bundle);
                }

            }

            // Added with add rather than switchToFragment, so the home view is never on the back
            // stack. commitAllowingStateLoss does not throw if the activity state has already been
            // saved.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, mainFragment)
                    .commitAllowingStateLoss();
        }

        // Replaced on every call, including after a rotation.
        StaticMembers.generator = new GeneratorTube();

        backPressCloseHandler = new BackPressCloseHandler(this);
        sc  =  new SettingConfig(this);

        // country
        String country = StaticMembers.currrent_country_code;

        // A cached code is reused. Otherwise the device locale's country is taken and, when
        // non-empty, saved in the media settings. An empty result is still stored in the static
        // field, so the lookup is not repeated in this process.
        if( country == null ) {

            country = Locale.getDefault().getCountry();

            try{
                if( !VideoDuration.isNullOrEmpty(country) ) {
                    sc.jsonMediaSetting.put("currrent_country_code", country);
                    VideoDuration.saveJSONObject(sc.sharedSetting, "Media Setting Info", sc.jsonMediaSetting);
                }

            }catch(org.json.JSONException ee){
                ee.printStackTrace();
            }
        }
        StaticMembers.currrent_country_code = country;

        // first-run notice (shown while no video has been counted yet), not again on a turn
        if (!isRecreated) doAnything("0", "0");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_tube_container);
        ButterKnife.bind(this);
        // billing connection; its after-purchase step is this screen's doAnything("1","1")
        InAppBilling.getInstance(this).agentInterface = this;

        // Opens or creates the named preferences; the returned object is not kept.
        getSharedPreferences("sharedPrefMainName", Context.MODE_PRIVATE);


        if (fragmentContainer != null) {

            // determine (MainFragment or SearchFragment) Fragments (reading from the backstack)
            isRecreated = savedInstanceState != null;
            // Restores fragment references with the keys from onSaveInstanceState. Entries that
            // were not saved come back null, and a null home fragment makes initialMain create and
            // add a new one.
            if (isRecreated) {
                mainFragment = (MainFragment) getSupportFragmentManager().getFragment(savedInstanceState, "MainActivity.MainFragment");
                searchVideoGridFragment = (SearchVideoGridFragment) getSupportFragmentManager().getFragment(savedInstanceState, "MainActivity.SearchFragment");
                channelBrowserFragment = (ChannelBrowserFragment) getSupportFragmentManager().getFragment(savedInstanceState, "MainActivity.ChannelBrowserFragment");
                playlistVideosFragment = (PlaylistVideosFragment) getSupportFragmentManager().getFragment(savedInstanceState, "MainActivity.PlaylistVideosFragment");
            }


				boolean isRequest = false;
				// From API 23, storage access is a runtime permission. If either read or write is
				// missing, both are requested and setup waits for onRequestPermissionsResult; on
				// older versions setup runs at once.
				if (Build.VERSION.SDK_INT >= 23) {
					int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					int hasReadExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

					if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED
							|| hasReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
						isRequest = true;
					}

					String[] permissions = new String[]{
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE
					};

					if (isRequest) {
						// The toast appears only when the system reports that a rationale should
						// be shown.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							Toast.makeText(this, "Read/Write external storage", Toast.LENGTH_SHORT).show();
						}

						// Request code 0; onRequestPermissionsResult does not check the code.
						ActivityCompat.requestPermissions(this, permissions, 0);
					}

					if (!isRequest) {
						initialMain();
					}
				}else{
					initialMain();
				}
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

             getMenuInflater().inflate(R.menu.main_activity_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        final SearchView searchView = (SearchView)searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_videos));

        //show search-history recommendations while user starts typing
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        // A threshold of 0 lets history suggestions appear before any character is typed.
        autoCompleteTextView.setThreshold(0);

        SearchHistoryCursorAdapter searchAdapter = (SearchHistoryCursorAdapter)searchView.getSuggestionsAdapter();
        // The cursor for an empty search string seeds the first adapter.
        Cursor c = SearchHistoryDb.getSearchHistoryDb().getSearchCursor( "", false);

        //refresh the data in our adapter
        if( searchAdapter == null ) {
            searchAdapter = new SearchHistoryCursorAdapter(this.getBaseContext(),
                    R.layout.search_hint,
                    c,
                    new String[]{"Search_Text"},
                    new int[]{android.R.id.text1},
                    0);


            SearchHistoryCursorAdapter searchAdapterT = (SearchHistoryCursorAdapter)searchAdapter;

            SearchHistoryCursorAdapter.SearchHistoryClickListener searchHistoryClickListener
                    = (SelectedText) -> { displaySearchResults(SelectedText, searchView); };
            searchAdapterT.searchHistoryClickListener = searchHistoryClickListener;

            searchView.setSuggestionsAdapter(searchAdapterT);

        } else {
            c.close();
        }

        searchView.setSuggestionsAdapter(searchAdapter);

        //set search listener
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            public boolean onQueryTextChange(String searchTextString)
            {
                VideoDuration.d(MainTubeContainerActivity.this, "on query text change: %s", searchTextString);

                //if disabled
                if (TubeApp.getPreferenceManager().getBoolean(getString(R.string.pref_key_disable_search_history), false))
                    return false;

                if (searchTextString == null)
                    return false;

                //refresh the list of searches in our adapter
                Cursor   c                = SearchHistoryDb.getSearchHistoryDb().getSearchCursor(searchTextString, false);

                SearchHistoryCursorAdapter searchAdapter = new SearchHistoryCursorAdapter( MainTubeContainerActivity.this.getBaseContext(),
                        R.layout.search_hint,
                        c,
                        new String[]{"Search_Text"},
                        new int[]{android.R.id.text1},
                        0);

                SearchHistoryCursorAdapter.SearchHistoryClickListener searchHistoryClickListener
                        = (SelectedText) -> { displaySearchResults(SelectedText, searchView); };
                searchAdapter.searchHistoryClickListener = searchHistoryClickListener;

                searchView.setSuggestionsAdapter(searchAdapter);

                // must be added after
                searchAdapter.searchBarString  = searchTextString;

                return true;
            }


            public boolean onQueryTextSubmit(String searchText)
            {
                //if disabled
                if (!TubeApp.getPreferenceManager().getBoolean(TubeApp.getStr(R.string.pref_key_disable_search_history), false))
                    //insert into our history
                    SearchHistoryDb.getSearchHistoryDb().insertSearchText(searchText);

                displaySearchResults(searchText, searchView);
                return true;
            }
        });

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Up acts as back only away from the home view, or when no home fragment exists; on
            // the home view it falls through to the default handling.
            if (mainFragment == null || !mainFragment.isVisible())
            {
                onBackPressed();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Start a new search using the given <code>searchText</code>.
     *
     * This starts a new SearchVideoGridFragment to display the searched videos.
     */
    public final void displaySearchResults(String searchText, View searchView)
    {
        // Starts true, so premium use goes straight to the search; the gate uses the same two
        // count checks as onChannelClick.
        boolean passOver = true;
        if( InAppBilling.isPremium_Paid == false ) {

            int count = VideoDuration.getYouTubeVideoListCountFromJson(this);

            if (count >= 3) {
                VideoDuration.callBillingPopup(this, "premium_upgrade");
                passOver = false;

            } else {
                count = VideoDuration.getVideCountFromExternalFile(this);

                if (count >= 3) {
                    VideoDuration.callBillingPopup(this, "premium_upgrade");
                    passOver = false;
                }
            }
        }

        if(passOver == false)
            return;


        // Focus leaves the search field before the results fragment replaces the screen.
        searchView.clearFocus();

        searchVideoGridFragment = new SearchVideoGridFragment();


        Bundle bundle = new Bundle();
        bundle.putString("SearchVideoGridFragment.Query", searchText);
        searchVideoGridFragment.setArguments(bundle);

        switchToFragment(searchVideoGridFragment);

    }


    public final void switchToFragment(FragmentEx fragment)
    {
        // Replaces whatever is in the container. A set dontAddToBackStack is cleared here, so it
        // affects only this one switch; otherwise the change is pushed so back returns to the
        // previous screen.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment, null);

        if (dontAddToBackStack)
        {
            dontAddToBackStack = false;
        }
        else
        {
            fragmentTransaction.addToBackStack(null);
        }

        // Unlike the add in initialMain, commit throws if called after the activity state has been
        // saved.
        fragmentTransaction.commit();



    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which for the request made in onCreate is
        // READ_EXTERNAL_STORAGE, and an empty array counts as refusal. On grant, the tube settings
        // are set up before initialMain; on refusal, confirming the notice finishes the activity.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            SplashforTube.initSettingForTube( this );
            initialMain();
        } else {
            VideoDuration.showCommonPopup(this, getString(R.string.title_notice), getString(R.string.storage_permission_denied) + "\n\n" + getString(R.string.close_after_confirm), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any progress indicator still showing on either shared tran object is hidden when this
        // screen resumes.
        if (TubeApp.tran != null && TubeApp.tran.isShowProgress ) {
            TubeApp.tran.hideProgress( false );
        }
        if (StaticMembers.tran != null && StaticMembers.tran.isShowProgress ) {
            StaticMembers.tran.hideProgress(false);
        }

    }
}
