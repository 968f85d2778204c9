/*
 * Runs the media settings screen. onCreate reads each current value from StaticMembers into its
 * widget and then wires the listeners. Every later user change goes through the same three steps:
 * write the value into sc.jsonMediaSetting, persist that JSON under "Media Setting Info" with
 * VideoDuration.saveJSONObject, and copy it into the matching StaticMembers field so other screens
 * see it at once. The settings covered are the region (picked in the inner SelectRegion dialog),
 * clearing search history, the check-before-split switch, the forward and backward skip times, and
 * two five-choice subtitle colour groups.
 */
package com.torrovio.ump.tube;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tube.skytube.businessobjects.db.SearchHistoryDb;
import com.prirarix.languagefortune.core.commonLib.InterfaceCollection;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.SettingConfig;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

import java.util.Locale;

import org.json.JSONException;

/**
 * Implements the seek bar listener itself so that both seek bars share one set of callbacks; each
 * callback tells the two bars apart by view id.
 */
public class TubeSettingActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Holds this activity so the anonymous listeners below can pass it where an Activity is
     * needed.
     */
    public Activity activity;

    public LinearLayout linearClearHistory, linearRegion;
    public TextView lblTitleClearHistory, lblMsgClearHistory, lblForwardTime, lblBackwardTime, lblRegionName;
    public Switch switchCheckBeforeSplit;
    public SeekBar seekBarForwardTime, seekBarBackwardTime;
    public SelectRegion selectRegion;

    /**
     * rb01–rb05 form the first subtitle colour group and rb11–rb15 the second. Each group is kept
     * to one checked button by its click listener, which unchecks all five and then checks the
     * clicked one.
     */
    public RadioButton rb01, rb02, rb03, rb04, rb05, rb11, rb12, rb13, rb14, rb15;

    /**
     * Settings store used by every save in this screen, through its jsonMediaSetting object and
     * its sharedSetting preferences.
     */
    public SettingConfig sc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tube_setting);
        activity = this;

        VideoDuration.setActionBar(this, false, null);

        // Reuses the global config when one exists so the edits land in the same JSON object other
        // code holds; otherwise it builds a fresh one.
        if((sc = StaticMembers.settingConfig) == null) sc = new SettingConfig(this);

        linearRegion = findViewById(R.id.linearRegion);
        linearRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new SelectRegion, which means a new dialog and adapter every
                // time.
                selectRegion = new SelectRegion(activity);
                selectRegion.mp.showDialog();
            }
        });
        lblRegionName = findViewById(R.id.lblRegionName);
        String regionName;
        String currRegion = StaticMembers.currrent_country_code;
        // A null or empty code means no region, so the label shows the worldwide text and the
        // global value is normalised from null to an empty string.
        if(VideoDuration.isNullOrEmpty(currRegion)) {
            regionName = getString(R.string.world_wide);
            StaticMembers.currrent_country_code = "";
        } else {
            // Builds a locale with no language and the stored code as its country, so
            // getDisplayCountry returns the country name in the device's default language.
            Locale locale = new Locale("", currRegion);
            regionName = locale.getDisplayCountry();
        }
        lblRegionName.setText(regionName);

        lblTitleClearHistory = findViewById(R.id.lblTitleClearHistory); lblTitleClearHistory.setText(R.string.title_clear_search_history);
        linearClearHistory = findViewById(R.id.linearClearHistory);
        linearClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] btn = new String[2];
                btn[0] = getString(R.string.m_cancel);
                btn[1] = getString(R.string.answer_yes);

                // Asks for confirmation first; the button labels are passed as cancel then yes,
                // and the listener given here performs the deletion.
                VideoDuration.showCommonPopup2(activity, getString(R.string.title_clear_search_history),
                        getString(R.string.ask_delete_all_words), true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A null where-clause makes SQLiteDatabase.delete remove every row
                                // of the SearchHistory table.
                                SearchHistoryDb.getSearchHistoryDb().getWritableDatabase().delete("SearchHistory", null, null);
                                StaticMembers.showToastCenter(activity, getString(R.string.msg_all_words_deleted), Toast.LENGTH_SHORT);
                            }
                        }, btn);
            }
        });

        lblMsgClearHistory = findViewById(R.id.lblMsgClearHistory);

        switchCheckBeforeSplit = findViewById(R.id.switchCheckBeforeSplit);
        // The listener is attached before the initial setChecked below. If the stored value
        // differs from the layout's default state, the listener fires once during setup and saves
        // the same value back.
        switchCheckBeforeSplit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {
                    // StaticMembers is updated after the try, so the in-memory flag changes even
                    // when the JSON put fails.
                    sc.jsonMediaSetting.put("isCheckBeforeSplit", isChecked);
                    VideoDuration.saveJSONObject(sc.sharedSetting, "Media Setting Info", sc.jsonMediaSetting);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StaticMembers.isCheckBeforeSplit = isChecked;
            }
        });
        switchCheckBeforeSplit.setChecked(StaticMembers.isCheckBeforeSplit);

        lblForwardTime = findViewById(R.id.lblForwardTime);
        seekBarForwardTime = findViewById(R.id.seekBarForwardTime);
        seekBarForwardTime.setOnSeekBarChangeListener(this);
        lblBackwardTime = findViewById(R.id.lblBackwardTime);
        seekBarBackwardTime = findViewById(R.id.seekBarBackwardTime);
        seekBarBackwardTime.setOnSeekBarChangeListener(this);
        // seek bar progress 0 corresponds to 1 second
        int time = StaticMembers.forwardTime/1000;
        lblForwardTime.setText(time + " seconds");
        // setProgress reaches onProgressChanged with fromUser false, which is ignored there, so
        // the labels are set directly above. Example: a forwardTime of 10000 ms gives time 10, the
        // label "10 seconds" and progress 9. Integer division truncates, so 2500 ms shows 2
        // seconds.
        seekBarForwardTime.setProgress(time-1);
        time = StaticMembers.backwardTime/1000;
        lblBackwardTime.setText(time + " seconds");
        seekBarBackwardTime.setProgress(time-1);


        rb01 = findViewById(R.id.rb01); rb02 = findViewById(R.id.rb02); rb03 = findViewById(R.id.rb03); rb04 = findViewById(R.id.rb04); rb05 = findViewById(R.id.rb05);
        rb11 = findViewById(R.id.rb11); rb12 = findViewById(R.id.rb12); rb13 = findViewById(R.id.rb13); rb14 = findViewById(R.id.rb14); rb15 = findViewById(R.id.rb15);
        rb01.setOnClickListener(rbOnClickListener_1st); rb02.setOnClickListener(rbOnClickListener_1st); rb03.setOnClickListener(rbOnClickListener_1st);
        rb04.setOnClickListener(rbOnClickListener_1st); rb05.setOnClickListener(rbOnClickListener_1st);
        rb11.setOnClickListener(rbOnClickListener_2nd); rb12.setOnClickListener(rbOnClickListener_2nd); rb13.setOnClickListener(rbOnClickListener_2nd);
        rb14.setOnClickListener(rbOnClickListener_2nd); rb15.setOnClickListener(rbOnClickListener_2nd);

        // Maps the stored hex to an index and then the index to a button. The match is exact and
        // case-sensitive against the same strings the click listeners save. Any other value leaves
        // getIndex at -1 and no button checked.
        int getIndex = -1;
        String hex = StaticMembers.cur_subtitle_color_1st_hex;
        // hex must be non-null here, because switching on a null String throws a
        // NullPointerException.
        switch (hex) {
            case "#FFFFFF":
                getIndex = 0;
                break;
            case "#2699FB":
                getIndex = 1;
                break;
            case "#f8b133":
                getIndex = 2;
                break;
            case "#ff0000":
                getIndex = 3;
                break;
            case "#33dd44":
                getIndex = 4;
                break;
        }
        switch (getIndex) {
            case 0:
                rb01.setChecked(true);
                break;
            case 1:
                rb02.setChecked(true);
                break;
            case 2:
                rb03.setChecked(true);
                break;
            case 3:
                rb04.setChecked(true);
                break;
            case 4:
                rb05.setChecked(true);
                break;
        }

        // Same two-step mapping for the second colour group, reading cur_subtitle_color_2nd_hex.
        getIndex = -1;
        hex = StaticMembers.cur_subtitle_color_2nd_hex;
        switch (hex) {
            case "#FFFFFF":
                getIndex = 0;
                break;
            case "#2699FB":
                getIndex = 1;
                break;
            case "#f8b133":
                getIndex = 2;
                break;
            case "#ff0000":
                getIndex = 3;
                break;
            case "#33dd44":
                getIndex = 4;
                break;
        }
        switch (getIndex) {
            case 0:
                rb11.setChecked(true);
                break;
            case 1:
                rb12.setChecked(true);
                break;
            case 2:
                rb13.setChecked(true);
                break;
            case 3:
                rb14.setChecked(true);
                break;
            case 4:
                rb15.setChecked(true);
                break;
        }
    }

    /**
     * Handles clicks for the first colour group. It clears all five buttons, checks the clicked
     * one, and saves its hex under "subtitle_color_1st_hex". The StaticMembers update sits inside
     * the try, so a failed JSON put leaves the global colour unchanged.
     */
    public View.OnClickListener rbOnClickListener_1st = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rb01.setChecked(false); rb02.setChecked(false); rb03.setChecked(false); rb04.setChecked(false); rb05.setChecked(false);
            String hex = null;
            switch (v.getId()) {
                case R.id.rb01: rb01.setChecked(true); hex = "#FFFFFF"; break;
                case R.id.rb02: rb02.setChecked(true); hex = "#2699FB"; break;
                case R.id.rb03: rb03.setChecked(true); hex = "#f8b133"; break;
                case R.id.rb04: rb04.setChecked(true); hex = "#ff0000"; break;
                case R.id.rb05: rb05.setChecked(true); hex = "#33dd44"; break;
            }
            // hex stays null when the clicked view is not one of rb01–rb05; nothing is saved in
            // that case.
            if(hex != null) {
                try {
                    sc.jsonMediaSetting.put("subtitle_color_1st_hex", hex);
                    VideoDuration.saveJSONObject(sc.sharedSetting, "Media Setting Info", sc.jsonMediaSetting);
                    StaticMembers.cur_subtitle_color_1st_hex = hex;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Mirror of the first-group listener for rb11–rb15; it saves under "subtitle_color_2nd_hex"
     * and updates cur_subtitle_color_2nd_hex.
     */
    public View.OnClickListener rbOnClickListener_2nd = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rb11.setChecked(false); rb12.setChecked(false); rb13.setChecked(false); rb14.setChecked(false); rb15.setChecked(false);
            String hex = null;
            switch (v.getId()) {
                case R.id.rb11: rb11.setChecked(true); hex = "#FFFFFF"; break;
                case R.id.rb12: rb12.setChecked(true); hex = "#2699FB"; break;
                case R.id.rb13: rb13.setChecked(true); hex = "#f8b133"; break;
                case R.id.rb14: rb14.setChecked(true); hex = "#ff0000"; break;
                case R.id.rb15: rb15.setChecked(true); hex = "#33dd44"; break;
            }
            if(hex != null) {
                try {
                    sc.jsonMediaSetting.put("subtitle_color_2nd_hex", hex);
                    VideoDuration.saveJSONObject(sc.sharedSetting, "Media Setting Info", sc.jsonMediaSetting);
                    StaticMembers.cur_subtitle_color_2nd_hex = hex;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        if(fromUser) {
            int id = seekBar.getId();
            if (id == R.id.seekBarForwardTime) lblForwardTime.setText((i + 1) + " seconds");
            else if (id == R.id.seekBarBackwardTime)
                lblBackwardTime.setText((i + 1) + " seconds");
        }
    }

    /**
     * Empty because only the end of a drag matters here; the method is required by the listener
     * interface.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int id = seekBar.getId();
        if(id == R.id.seekBarForwardTime) {
            int p = seekBarForwardTime.getProgress() * 1000 + 1000;
            try {
                sc.jsonMediaSetting.put("forwardTime", p);
                VideoDuration.saveJSONObject(sc.sharedSetting, "Media Setting Info", sc.jsonMediaSetting);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StaticMembers.forwardTime = p;
        }
        else if(id == R.id.seekBarBackwardTime){
            int p = seekBarBackwardTime.getProgress() * 1000 + 1000;
            try {
                sc.jsonMediaSetting.put("backwardTime", p);
                VideoDuration.saveJSONObject(sc.sharedSetting, "Media Setting Info", sc.jsonMediaSetting);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StaticMembers.backwardTime = p;
        }
    }


    /**
     * Inner, non-static class, so it can write to the enclosing activity's sc and lblRegionName.
     * It builds the region popup, whose list is a RecyclerView backed by
     * RowItemCountryCodeNameAdapter.
     */
    public class SelectRegion {
        public Activity activity;
        public MakeDialog mp;
        public Button btnCancel;
        public RecyclerView recyclerView;

        public RowItemCountryCodeNameAdapter rowItemCountryCodeNameAdapter;

        /**
         * Callback handed to the adapter. It treats ob1 as the country code to store and ob2 as
         * the text shown in the region label. After saving, it shows a toast about refreshing the
         * trending tab and closes the dialog.
         */
        public InterfaceCollection.AgentInterface agentInterface = new InterfaceCollection.AgentInterface() {
            @Override
            public void doAnything(Object ob1, Object ob2) {
                try {
                    String region = ob1.toString();
                    sc.jsonMediaSetting.put("currrent_country_code", region);
                    VideoDuration.saveJSONObject(sc.sharedSetting, "Media Setting Info", sc.jsonMediaSetting);
                    StaticMembers.currrent_country_code = region;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                lblRegionName.setText(ob2.toString());
                StaticMembers.showToastCenter(activity, outerActivity().getString(R.string.refresh_trending_tab), Toast.LENGTH_SHORT);
                mp.setDismiss();
            }
        };

        /**
         * The dialog is built here but not shown; the caller must call mp.showDialog() afterwards,
         * as the region row's click listener does.
         */
        public SelectRegion(Activity activity) {
            this.activity = activity;

            mp = new MakeDialog(activity, R.layout.popup_select_region);
            mp.setCancelable(true);
            btnCancel = (Button) mp.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mp.setDismiss();
                }
            });

            recyclerView = (RecyclerView) mp.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);

            rowItemCountryCodeNameAdapter = new RowItemCountryCodeNameAdapter(activity, R.layout.row_recycler_country_code_name);
            recyclerView.setAdapter(rowItemCountryCodeNameAdapter);
            // Assigned after setAdapter but before the dialog is shown, so it is in place before
            // any row can be tapped.
            rowItemCountryCodeNameAdapter.agentInterface = agentInterface;

            // scroll so that the selected country is visible a few rows below the top
            int scrollIndex = 0, i = 0;
            for(RowItemCountryCodeNameAdapter.CountryCodeName cd : rowItemCountryCodeNameAdapter.itemList) {
                if(cd.isSelected) {
                    scrollIndex = i;
                    break;
                }
                i++;
            }
            // If the selected row is at index 12, the list scrolls to position 7, leaving the
            // selection about five rows below the top. Indices of 5 or less, and the case where no
            // row is selected (scrollIndex stays 0), leave the list at the top.
            if(scrollIndex > 5) recyclerView.scrollToPosition(scrollIndex-5);
        }

        /**
         * Returns the enclosing TubeSettingActivity. The callback uses it for getString, while its
         * own activity field is used for the toast.
         */
        final TubeSettingActivity outerActivity() {
            return TubeSettingActivity.this;
        }

    }
}
