/*
 * Backs a list of word/meaning rows, each shown with its order number and a delete checkbox.
 * getView inflates the row layout once per recycled view and keeps its widgets in a ViewHolder
 * stored as the view's tag, then tags the checkbox with the row position. The shared click
 * listener reads that tag back, stores the checked state on the row, and enables the delete
 * ImageButton only while at least one row is checked.
 */
package com.prirarix.languagefortune.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;

import java.util.ArrayList;
import java.util.Comparator;

public class WordsBaseAdapter extends BaseAdapter {
    public ArrayList<WordMeanRow> WordMeanRowsList = null;
    public static class WordMeanRow {
        public String OrderNum, Word, Mean;
        public boolean isChkDelete;

        public WordMeanRow(String W, String M) {
            Word = W;
            Mean = M;
            isChkDelete = false;
        }

        /**
         * OrderNum stays null until this is called, and getView shows whatever it holds.
         */
        public void SetOrderNum(int Num){
            OrderNum = String.valueOf(Num);
        }
    }

    /**
     * Raw Comparator that orders rows by String.compareTo on Word, which is case-sensitive, so
     * "Zebra" sorts before "apple".
     */
    public static class WordAscCompare implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            WordMeanRow lhs = (WordMeanRow) obj1;
            WordMeanRow rhs = (WordMeanRow) obj2;

            return lhs.Word.compareTo(rhs.Word);
        }
    }

    public class ViewHolder {
        public TextView lblOrderNum = null;
        public TextView lblWord = null;
        public TextView lblMean = null;
        public CheckBox chkDelete = null;
    }

    /**
     * Overwritten on every getView call, so it refers to the holder of the row bound most
     * recently.
     */
    public ViewHolder viewHolder = null;
    /**
     * Assigned from outside; while null, checkbox clicks only update the rows.
     */
    public ImageButton imgDeleteWord;

    public WordsBaseAdapter(ArrayList<WordMeanRow> arrayList) {
        super();
        WordMeanRowsList = arrayList;
    }

    @Override
    public void finalize() throws Throwable {
        WordMeanRowsList = null;
        viewHolder = null;
        super.finalize();
    }

    @Override
    public int getCount() {
        return WordMeanRowsList.size();
    }

    /**
     * Typed variant of getItem, used by the checkbox listener.
     */
    public WordMeanRow getItem_2(int position) {
        return WordMeanRowsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View.OnClickListener chkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox chk = (CheckBox) v;
            int postion = 0;
            // getView stores an Integer tag, so the Integer branch is the normal path; the others
            // parse a String or the tag's text.
            Object tgv = chk.getTag();
            if(tgv instanceof String)
                postion = Integer.parseInt((String) tgv);
            else if(tgv instanceof Integer)
                postion = (Integer) tgv;
            else
                postion = Integer.parseInt(tgv.toString());

            WordMeanRow item = getItem_2(postion);
            item.isChkDelete = chk.isChecked();
            if(imgDeleteWord != null) {
                boolean isCheck = false;
                // Stops at the first checked row, so isCheck ends true only if some row is
                // checked; an empty list leaves it false and the button is disabled.
                for(WordMeanRow itemWMR: WordMeanRowsList) {
                    isCheck = itemWMR.isChkDelete;
                    if(isCheck) break;
                }
                if(isCheck)
                    VideoDuration.setButtonEnabled(true, imgDeleteWord);
                else
                    VideoDuration.setButtonEnabled(false, imgDeleteWord);
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rv = convertView;
        final int pos = position;
        Context context = parent.getContext();

        TextView lblOrderNum = null;
        TextView lblWord = null;
        TextView lblMean = null;
        CheckBox chkDelete = null;

        int layout = R.layout.activity_record_row_word;
        // Inflating happens only when no recycled view is given; otherwise the widgets come from
        // the tag instead of findViewById.
        if (rv == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rv = inflater.inflate(layout, parent, false);
            viewHolder = new ViewHolder();
            lblOrderNum = (TextView) rv.findViewById(R.id.lblOrderNum);
            lblWord = (TextView) rv.findViewById(R.id.lblWord);
            lblMean = (TextView) rv.findViewById(R.id.lblMean);
            chkDelete = (CheckBox) rv.findViewById(R.id.chkDelete);
            viewHolder.lblOrderNum = lblOrderNum;
            viewHolder.lblWord = lblWord;
            viewHolder.lblMean = lblMean;
            viewHolder.chkDelete = chkDelete;
            rv.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rv.getTag();
            lblOrderNum = viewHolder.lblOrderNum;
            lblWord = viewHolder.lblWord;
            lblMean = viewHolder.lblMean;
            chkDelete = viewHolder.chkDelete;
        }
        WordMeanRow item = WordMeanRowsList.get(position);
        lblOrderNum.setText(item.OrderNum);
        lblWord.setText(item.Word);
        lblMean.setText(item.Mean);

        // The tag must be reset on each bind because a recycled checkbox may still carry a
        // previous row's position.
        chkDelete.setTag(Integer.valueOf(pos));
        chkDelete.setChecked(item.isChkDelete);
        chkDelete.setOnClickListener(chkClickListener);

        return rv;
    }

    @Override
    public Object getItem(int position) {
        return WordMeanRowsList.get(position);
    }
}
