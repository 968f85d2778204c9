/*
 * Shows a list of video languages as RecyclerView rows, each labelled with a name built from its
 * language code and highlighted when selected. Callers hand over the list with setItems, which
 * sorts it by that name, and can set an agent interface and a JSON map of used codes. Clicking a
 * row passes its name, code and translated value to the interface. It then moves the selection,
 * held in curVideoInfo, to that item and redraws every row. selectCurrentLang moves the same
 * selection by code from outside.
 */
package com.prirarix.languagefortune.core.withyoutube;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.InterfaceCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;

public class RowItemLangAdapter extends RecyclerView.Adapter
{
    // 인터페이스 참조 값을 받는다.
    public InterfaceCollection.AgentInterface agentInterface;

    /**
     * Starts null, so setItems must run before the adapter reports its count or binds rows.
     */
    public ArrayList<VideoLangInfo> itemList;
    public Context context;
    /**
     * Layout inflated for every row; it must contain linearRow, lblLangName, lblUsed and viewLine.
     */
    public int resource;
    /**
     * Row view last painted with the selected colour, cleared before another row takes the colour.
     */
    public View curRow;
    /**
     * Item holding the selection; both row clicks and selectCurrentLang clear its flag before
     * selecting another item.
     */
    public VideoLangInfo curVideoInfo;

    /**
     * A colour resource id, resolved to an actual colour each time a selected row is bound.
     */
    public static final int selectedColor = R.color.o2o_wallet_yellow;

    /**
     * Maps language codes to numbers; a code with a positive value gets the used label.
     */
    public JSONObject joLangCodeList;

    public RowItemLangAdapter(Context context, int resource)
    {
        this.context = context;
        this.resource = resource;
    }

    public class VideoLangInfo
    {
        public String name;
        public String lang_code;
        public String lang_translated;
        public String locale_lang_name;
        public boolean isSelceted = false;

        public VideoLangInfo(String name, String lang_code, String localeLangName, String lang_translated)
        {
            this.name = name;
            this.lang_code = lang_code;
            this.lang_translated = lang_translated;

            // Splitting on hyphens: for "en-US" values is {"en", "US"}, giving "English(US)" under
            // an English default locale; a code without a hyphen is passed to Locale whole.
            String[] values = lang_code.split("-");

            if(values.length > 1)
            {
                Locale lang = new Locale(values[0]);
                String first = lang.getDisplayLanguage();
                String second = values[1];
                this.locale_lang_name = first + "(" + second + ")";
            }
            else
            {
                this.locale_lang_name = new Locale(lang_code).getDisplayLanguage();
            }
        }

        /**
         * Leaves name and lang_translated null, so a click on such a row passes nulls to the
         * interface.
         */
        public VideoLangInfo(String lang_code, String name)
        {
            this.lang_code = lang_code;
            this.locale_lang_name = name;
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout linearRow;
        public TextView lblLangName;
        public TextView lblUsed;
        public View viewLine;

        public ViewHolder(View itemView)
        {
            super(itemView);

            this.linearRow = (LinearLayout) itemView.findViewById(R.id.linearRow);
            this.lblLangName = (TextView) itemView.findViewById(R.id.lblLangName);
            this.lblUsed = (TextView) itemView.findViewById(R.id.lblUsed);
            this.viewLine = (View) itemView.findViewById(R.id.viewLine);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(this.resource, parent, false);

        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position)
    {
        ViewHolder h = (ViewHolder) holder;

        final VideoLangInfo videoLangInfo = this.itemList.get(position);
        String langName = videoLangInfo.locale_lang_name;
        h.lblLangName.setText(langName);

        h.linearRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without an interface a click does nothing, not even change the selection.
                if (agentInterface != null)
                {
                    agentInterface.doAnything(new String[]{videoLangInfo.name, videoLangInfo.lang_code, videoLangInfo.lang_translated}, videoLangInfo.locale_lang_name);

                    if(curVideoInfo != null) curVideoInfo.isSelceted = false;
                    videoLangInfo.isSelceted = true;
                    curVideoInfo = videoLangInfo;

                    // Redraws all rows so the old selection loses its highlight and the new one
                    // gains it.
                    notifyDataSetChanged();
                }
            }
        });

        if(videoLangInfo.isSelceted)
        {
            if(curRow != null) curRow.setBackgroundColor(Color.TRANSPARENT);

            h.linearRow.setBackgroundColor(context.getResources().getColor(selectedColor));

            curRow = h.linearRow;
        }
        else
        {
            h.linearRow.setBackgroundColor(Color.TRANSPARENT);
        }

        if(this.agentInterface == null) h.viewLine.setVisibility(View.GONE);

        // optLong yields 0 for a missing code, so only codes mapped to a positive value show the
        // used label.
        if(this.joLangCodeList != null && this.joLangCodeList.optLong(videoLangInfo.lang_code, 0) > 0)
        {
            // lblUsed is cleared otherwise, so a recycled row does not keep the label from an
            // earlier item.
            h.lblUsed.setText(R.string.lbl_used);
        }
        else
        {
            h.lblUsed.setText("");
        }
    }

    /**
     * Keeps the given list itself, sorted by display name, so rows added to itemList later show in
     * the caller's list too.
     */
    public void setItems(ArrayList<VideoLangInfo> itemList) {
        this.itemList = itemList;
        // Sorts ascending by locale_lang_name through LangNameComparator; a null list throws here.
        Collections.sort(this.itemList, new LangNameComparator());
        notifyDataSetChanged();
    }

    public void setInterface(InterfaceCollection.AgentInterface agentInterface) {
        this.agentInterface = agentInterface;
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }


    public VideoLangInfo selectCurrentLang(String currentCode)
    {
        // The search runs only when isNullOrEmpty returns false for currentCode and a list is set;
        // otherwise null is returned and the selection is untouched.
        if(VideoDuration.isNullOrEmpty(currentCode) == false && this.itemList != null)
        {
            for(VideoLangInfo item : this.itemList)
            {
                // Matching is exact and case-sensitive on the full code, and the first match wins;
                // with no match null is returned and the selection stays.
                if(item.lang_code.equals(currentCode))
                {
                    if(curVideoInfo != null) curVideoInfo.isSelceted = false;
                    item.isSelceted = true;
                    curVideoInfo = item;

                    notifyDataSetChanged();

                    return item;
                }
            }
        }

        return null;
    }
}
