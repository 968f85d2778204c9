/*
 * Feeds caption rows into a list view, one row layout per entry, each showing an order label and
 * caption text passed through VideoDuration.htmlColor. CaptionKind chooses whether a row shows the
 * original line, the translation, or both. The A-B methods mark rows outside a chosen range so
 * that getView paints them grey, and they call notifyDataSetChanged themselves to redraw the list.
 */
package com.prirarix.languagefortune.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;

import java.util.ArrayList;

public class CaptionBaseAdapter extends BaseAdapter {

    public ArrayList<CaptionRow> CaptionRowsList = null;
    /**
     * One caption line. OrderNum is the shown order, GroupIndex stays -1 unless the row belongs to
     * a group, Origin and Tran hold the two language texts, and isUnableRowABmode marks a row
     * outside the current A-B range.
     */
    public static class CaptionRow {
        public String OrderNum;
        public int GroupIndex = -1;
        public String Origin;
        public String Tran;
        public boolean isUnableRowABmode = false;


        public CaptionRow(String orderNum, String origin, String tran) {
            this.OrderNum = orderNum;
            this.Origin = origin;
            this.Tran = tran;
        }

        /**
         * Wraps field_value in a font tag coloured for the first or second language, and returns
         * an empty string for null or empty input. With no colour set in StaticMembers the
         * defaults are #FFFFFF for the first language and #f8b133 for the second, so "Hi" as first
         * language becomes <font color='#FFFFFF'>Hi</font>.
         */
        public String getHtmlColor(String field_value,boolean is1stLang) {
            if (VideoDuration.isNullOrEmpty(field_value))
                return "";
            String color_hex=null;
            if (is1stLang)
                color_hex=StaticMembers.cur_subtitle_color_1st_hex;
            else
                color_hex=StaticMembers.cur_subtitle_color_2nd_hex;
            if (VideoDuration.isNullOrEmpty(color_hex)) {
                if (is1stLang) {
                    color_hex = StaticMembers.cur_subtitle_color_1st_hex;
                    if (VideoDuration.isNullOrEmpty(color_hex))
                        color_hex="#FFFFFF";
                } else {
                    color_hex = StaticMembers.cur_subtitle_color_2nd_hex;
                    if (VideoDuration.isNullOrEmpty(color_hex))
                        color_hex="#f8b133";
                }
            }
            return "<font color='" + color_hex + "'>"+field_value+"</font>";
        }


        public CaptionRow(int idx, String orderNum, String origin, String tran) {
            this.GroupIndex = idx;
            this.OrderNum = orderNum;
            this.Origin = origin;
            this.Tran = tran;
        }

        public void setOrderNum(int orderNum) {
            this.OrderNum = String.valueOf(orderNum);
        }
    }

    /**
     * Keeps the caller's list by reference, so later changes to rowsList appear after
     * notifyDataSetChanged. The Books app sets CaptionKind to -1, which getView's default branch
     * turns into empty caption text.
     */
    public CaptionBaseAdapter(ArrayList<CaptionRow> rowsList) {
        CaptionRowsList = rowsList;
        if (StaticMembers.currentApp == CurrentApp.Books)
            CaptionKind =-1;
    }

    public void finalize() throws Throwable {
        CaptionRowsList = null;
        viewHolder = null;
        super.finalize();
    }


    /**
     * @return 총 데이터의 개수를 리턴. 데이터는 ArrayList<CaptionRow> 형태로 가지고 있으므로 여기서는 ArrayList의 size()를 리턴
     */
    @Override
    public int getCount() {
        return CaptionRowsList.size();
    }

    /**
     * @return position에 위치한 데이터를 리턴. 마찬가지로 ArrayList<CaptionRow> 형태의 데이터를 가지고 있으므로 ArrayList의 get()를 통해 접근
     */
    @Override
    public Object getItem(int position) {
        return CaptionRowsList.get(position);
    }

    /**
     * @return position에 아이템의 id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 0 shows Origin, 1 shows Tran, and 2 shows both as dashed lines; any other value leaves the
     * caption empty.
     */
    public int CaptionKind = 0;

    /**
     * ViewHolder pattern
     */
    public ViewHolder viewHolder = null;

    public class ViewHolder {
        public LinearLayout linearRow;
        public TextView lblOrderNum = null;
        public TextView lblCaption = null;
    }

    /**
     * Inclusive row indexes bounding the active A-B range; -1 means no range is set.
     */
    public int orderIndex_A =-1;
    public int orderIndex_B =-1;

    /**
     * Does nothing unless a range with A before B is active, so a range whose A sits on the last
     * row is not released here.
     */
    public void releaseABmode() {
        if (orderIndex_A >-1&& orderIndex_A < orderIndex_B) {
            for (CaptionRow captionRow : CaptionRowsList) {
                captionRow.isUnableRowABmode=false;
            }
            orderIndex_A =-1;
            orderIndex_B =-1;
            notifyDataSetChanged();
        }
    }

    /**
     * Setting A makes B the last row and greys every row before A. Setting B applies only when
     * order is before the last row, and it greys the rows after it. With ten rows, A=3 greys rows
     * 0-2 and sets B=9; then B=6 greys rows 7-9. Earlier flags are not cleared here; releaseABmode
     * resets them.
     */
    public void setABmode(boolean isPointA, int order) {
        if (isPointA) {
            orderIndex_A =order;
            orderIndex_B =CaptionRowsList.size()-1;
            for (int i=0; i< orderIndex_A; i++) {
                CaptionRow captionRow = CaptionRowsList.get(i);
                captionRow.isUnableRowABmode = true;
            }
        } else {
            if (order<  CaptionRowsList.size() - 1) {
                orderIndex_B =order;
                for ( int i=orderIndex_B +1; i< CaptionRowsList.size(); i++) {
                    CaptionRow captionRow = CaptionRowsList.get(i);
                    captionRow.isUnableRowABmode = true;
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * @return 얻어올 수 있는 position(위치), 현재 아이템의 뷰 정보(객체)
     */
    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        Context context = parent.getContext();
        TextView lblOrderNum;
        TextView lblCaption;
        LinearLayout linearRow;

        // A new row looks up its views once and stores them in its tag, and a recycled row reuses
        // that stored ViewHolder.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.activity_record_row_caption, parent, false);
            viewHolder = new ViewHolder();

            linearRow = row.findViewById(R.id.linearRow);
            lblOrderNum = row.findViewById(R.id.lblOrderNum);
            lblCaption = row.findViewById(R.id.lblCaption);
            viewHolder.lblOrderNum = lblOrderNum;
            viewHolder.lblCaption = lblCaption;
            viewHolder.linearRow = linearRow;
            row.setTag(viewHolder);
        } else {
            // Reuse the views cached in the row's tag
            viewHolder = (ViewHolder) row.getTag();
            lblOrderNum = viewHolder.lblOrderNum;
            lblCaption = viewHolder.lblCaption;
            linearRow = viewHolder.linearRow;
        }

        // 리스트에 삽입된 데이터 리스트에서 현재 매개변수로 들어온 position 위치의 아이템의 데이터를 얻어 리턴
        CaptionRow curRow = CaptionRowsList.get(position);

        String strTxt;
        String strOrderNum=curRow.OrderNum;
        // Grouped rows get a one-based group prefix, so GroupIndex 0 with OrderNum "5" shows as
        // "1.5".
        if (curRow.GroupIndex >-1) {
            strOrderNum = String.valueOf(curRow.GroupIndex+1)+"."+curRow.OrderNum;
        }

        lblOrderNum.setText(strOrderNum);
        switch (CaptionKind) {
            case 0 :
                strTxt = curRow.Origin;
                break;
            case 1 :
                strTxt = curRow.Tran;
                break;
            case 2 :
                String strDash="- ";
                // Each non-empty text gets a dash prefix and the two are joined with <br>, so
                // Origin "Hi" and Tran "Salut" become "- Hi<br>- Salut"; when both are empty the
                // caption is blank.
                if (curRow.Origin != null && !curRow.Origin.isEmpty()) {
                    if ((curRow.Tran != null && !curRow.Tran.isEmpty())) {
                        strTxt = new StringBuilder(strDash).append(curRow.Origin).append("<br>").append(strDash).append(curRow.Tran).toString();
                    }else{
                        strTxt = new StringBuilder(strDash).append(curRow.Origin).toString();
                    }
                } else if ((curRow.Tran != null && !curRow.Tran.isEmpty())) {
                    strTxt = new StringBuilder(strDash).append(curRow.Tran).toString();
                }else
                    strTxt="";

                break;
            default:
                strTxt = "";
        }
        lblCaption.setText(VideoDuration.htmlColor(strTxt));
        // Rows outside the A-B range get a flat grey background. Other rows go back to the
        // selector drawable, which recycled views need so that an earlier grey does not carry
        // over.
        if (curRow.isUnableRowABmode) {
            linearRow.setBackgroundColor(Color.parseColor("#808080"));
        } else {
            linearRow.setBackgroundResource(R.drawable.selector_list_row2);
        }
        return row;
    }
}
