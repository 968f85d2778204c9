/*
 * Builds a selectable list of countries from the country_codes string array, with each name taken
 * from the device locale. The constructor builds the items, marks the entry matching
 * StaticMembers.currrent_country_code and sorts them by name. onBindViewHolder paints the selected
 * row, and a click on a row highlights it and passes that row's code and name to agentInterface.
 */
package com.torrovio.ump.tube;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirarix.languagefortune.core.commonLib.InterfaceCollection;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class RowItemCountryCodeNameAdapter extends RecyclerView.Adapter{
    /**
     * Receives the chosen code and name on a row click; while it is null, clicks do nothing.
     */
    public InterfaceCollection.AgentInterface agentInterface;
    public ArrayList<CountryCodeName> itemList;
    public Context context;
    public int rowView_layout_id;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearRow;
        public TextView lblCountryName;
        public View viewLine;
        public CountryCodeName ccn;

        public ViewHolder(View view) {
            super(view);
            // The click listener is set once per holder and reads ccn, which onBindViewHolder
            // replaces each time the holder is reused.
            linearRow = (LinearLayout) view.findViewById(R.id.linearRow);
            lblCountryName = (TextView) view.findViewById(R.id.lblCountryName);
            viewLine = view.findViewById(R.id.viewLine);
            //Clicking on any row Item of the list
            linearRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RowItemCountryCodeNameAdapter r = getAdapter();
                    if(r.agentInterface!=null) {
                        // Only the clicked view is highlighted; the isSelected flags in itemList
                        // are left as they are.
                        linearRow.setBackgroundColor(r.context.getResources().getColor(R.color.o2o_wallet_yellow));
                        r.agentInterface.doAnything(ccn.countryCode,ccn.countryName);
                    }
                }
            });
        }

        final RowItemCountryCodeNameAdapter getAdapter() {
            return RowItemCountryCodeNameAdapter.this;
        }
    }

    public RowItemCountryCodeNameAdapter(Context con,int rowView_layout_id) {
        this.context=con;
        this.rowView_layout_id=rowView_layout_id;
        itemList = new ArrayList<>();
        String[]alphabet = con.getResources().getStringArray(R.array.country_codes);
        for (String s : alphabet) {
            // Builds a Locale with an empty language and the code as its region, so
            // getDisplayCountry gives the region name in the device's default language.
            Locale loc = new Locale("", s);
            String countryName = loc.getDisplayCountry();
            CountryCodeName ccn = new CountryCodeName(s, countryName);
            //to check if this row is selected
            if(StaticMembers.currrent_country_code.equals(s)){
                ccn.isSelected=true;
            }
            itemList.add(ccn);
        }
        //sort the list in alphabet order of the country names
        if(itemList.size()>0){
            // String.compareTo orders by character values, so the sort is case-sensitive and
            // ignores locale collation.
            Collections.sort(itemList,new Comparator<CountryCodeName>() {
                @Override
                public int compare(final CountryCodeName object1, final CountryCodeName object2) {
                    return object1.countryName.compareTo(object2.countryName);
                }
            });
            //get the first element
            CountryCodeName ccn=itemList.get(0);
            // Only the first item is checked, because an empty code gives an empty display name
            // and an empty name sorts ahead of every other name.
            if(ccn.countryCode.equals("")){
                ccn.countryName=con.getString(R.string.world_wide);//name the empty country code 'Worldwide'
            }
        }
    }

    @Override
    public int getItemCount() {
        if(itemList==null)
            return 0;
        else
            return itemList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int p) {
        ViewHolder vh= (ViewHolder) holder;
        CountryCodeName country=itemList.get(p);
        vh.ccn=country;
        vh.lblCountryName.setText(country.countryName);
        // Rows that are not selected are reset to transparent, because a reused view would
        // otherwise keep the highlight of an earlier row.
        if(country.isSelected)
            vh.linearRow.setBackgroundColor(vh.getAdapter().context.getResources().getColor(R.color.o2o_wallet_yellow));
        else
            vh.linearRow.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate row view from layout
        View view = LayoutInflater.from(parent.getContext())
                .inflate(rowView_layout_id, parent, false);
        //returning ViewHolder instance of list row Item View
        return new ViewHolder(view);
    }


    /**
     * One list entry; countryName can be changed after construction, as happens for the Worldwide
     * entry.
     */
    public class CountryCodeName {
        public String countryCode;
        public String countryName;
        public boolean isSelected=false;
        public CountryCodeName(String countryCode, String countryName) {
            this.countryCode = countryCode;
            this.countryName = countryName;
        }
    }

}
