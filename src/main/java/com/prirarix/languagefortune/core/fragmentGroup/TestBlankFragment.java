/*
 * Test fragment that inflates a layout with one label showing its orderIndex, and logs when its
 * view is created and destroyed.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prirarix.languagefortune.core.R;

public class TestBlankFragment extends Fragment {
    public TextView lblMsg;
    /**
     * Stays -1 unless it is set before onCreateView. Both the label and the log lines read this
     * value.
     */
    public int orderIndex = -1;
    public View v;
    public TestBlankFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_test_blank, container, false);
        lblMsg = (TextView) v.findViewById(R.id.lblMsg1);
        lblMsg.setText("현재 fragment index : " + orderIndex);
        Log.d("TestBlankFragment---", "onCreateView :" + orderIndex);
        super.onViewStateRestored(savedInstanceState);
        return v;
    }

    @Override
    public void onDestroyView() {
        Log.d("TestBlankFragment---", "onDestroyView :" + orderIndex);
        super.onDestroyView();
    }
}
