/*
 * A QuestionFragment page for one book file, identified by curFileName and by its tab index
 * position. When its view is created it runs the price check with the current category, parses the
 * file's XML, shows the content and records the file size. It hands its parser to pstsf only while
 * it is the current tab. When the view is destroyed it pauses playback, saves edited buttons,
 * writes the player position to a per-file JSON file and releases the player.
 * getLastPositionFromFile reads that position back later.
 */
package com.prirarix.languagefortune.core.books.user.fragmentGroup;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.adapter.ParserInterviewXml;
import com.prirarix.languagefortune.core.category.Category;
import com.prirarix.languagefortune.core.commonLib.MyJSON;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.fragmentGroup.QuestionFragment;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class BooksPlayerFragment extends QuestionFragment {


    @Override
    public String getCurFileName() {
        return curFileName;
    }

    @Override
    public String getCurFileSize() {
        return strCurFileSize;
    }

    /**
     * Tab index of this page, -1 until the owner sets it. It is shown 1-based, so position 0
     * displays "1".
     */
    public int position = -1;
    /**
     * Name of the book file this page plays. When it is null, onCreateView loads nothing.
     */
    public String curFileName;
    /**
     * Taken from the XML's QFileSize value. It stays null until a file loads successfully.
     */
    public String strCurFileSize;
    public ParserInterviewXml parserInterviewXml;

    /**
     * Lets setUserVisibleHint ignore calls made before the view exists or after it was destroyed.
     */
    public boolean isViewCreated = false;

    /**
     * Builds the path of the saved-position file. For curFileName "lesson1" the result is filesDir
     * + separator + "lesson1.lastPosition".
     */
    public String getLastPositionFileFullPath() {
        String fileName = curFileName + "." + "lastPosition";
        return StaticMembers.filesDir + File.separator + fileName;
    }

    /**
     * Returns -1 when the position file cannot be read as JSON or has no numeric "lastPosition"
     * key. Otherwise it returns the value saved by onDestroyView.
     */
    @Override
    public double getLastPositionFromFile() {
        JSONObject obj = MyJSON.getJSONOject(getActivity(), getLastPositionFileFullPath());
        if (obj != null) {
            try {
                return obj.getDouble("lastPosition");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }


    public View superView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lblFileOrderNum.setText(String.valueOf(position + 1));
        isViewCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Log.d("BooksPlayerFragment---", "onCreateView :" + position);
        superView = super.onCreateView(inflater, container, savedInstanceState);

        try {

            if (curFileName != null) {
                curMediaFileFullPath = null;
                Category curCategory = StaticMembers.xmlOneCategoryManager.curCategory;
                checkPrice(
                        curCategory.isPreview,
                        curCategory.price_section,
                        curCategory.price_origin,
                        curCategory.price_trans,
                        curCategory.price_word,
                        curCategory.price_section2,
                        curCategory.price_origin2,
                        curCategory.price_trans2,
                        curCategory.price_word2);
                parserInterviewXml = new ParserInterviewXml(StaticMembers.filesDir);


                if (parserInterviewXml.loadFileWithFileName(curFileName)) {

                    //check can user edit button
                    String QOriginBtnCnt = parserInterviewXml.getValue(parserInterviewXml.curInterviewElement, "QOriginBtnCnt");
                    // Buttons become editable only when QOriginBtnCnt is present and is below 2,
                    // for example "0" or "1". A non-numeric value makes Integer.valueOf throw, and
                    // the outer catch then skips ShowXmlContent and the file-size read.
                    if (!VideoDuration.isNullOrEmpty(QOriginBtnCnt) && Integer.valueOf(QOriginBtnCnt) < 2) {
                        isUserCanEditBtn = true;
                    }

                    // The pager can build neighbouring pages too, so only the page matching the
                    // current tab passes its parser to pstsf.
                    if (pstsf.getCurTabIndex() == position)
                        pstsf.setParserInterviewXml(parserInterviewXml);


                    ShowXmlContent(parserInterviewXml);

                    strCurFileSize = parserInterviewXml.getValue(parserInterviewXml.curInterviewElement, "QFileSize");

                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return superView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        isViewCreated = false;
        Log.d("BooksPlayerFragment---", "onDestroyView :" + position);
        // Pausing first means the position read below is where playback stopped.
        pauseMediaPlayer();

        if (isButtonChanged) {
            // The flag is cleared only when the save reports success, so a failed save is tried
            // again on the next onDestroyView.
            if (saveXmlFileInterval(curFileName)) {
                isButtonChanged = false;
            }
        }

        //保存播放進度
        if (mpc != null) {


            // This local shadows the tab-index field of the same name and holds the player's
            // position.
            double position = mpc.getCurPosition();
            JSONObject lastPostionjsonobject = new JSONObject();
            try {

                lastPostionjsonobject.put("lastPosition", position);

                // Writes {"lastPosition": value} to the file that getLastPositionFromFile reads.
                MyJSON.saveData(lastPostionjsonobject.toString(), getLastPositionFileFullPath());

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The player is released only after its position has been read. Setting mpc to null makes
        // a later onDestroyView skip both the save and the release.
        if (mpc != null) {
            mpc.release();
            mpc = null;
        }

    }

    @Override
    public void setCurMaxBtnCnt(int curMaxBtnCnt) {

    }

    /**
     * When the page becomes visible it re-registers its parser if it is the current tab. When it
     * becomes hidden it pauses playback.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        if (isViewCreated)
            if (isVisibleToUser) {
                if (pstsf.getCurTabIndex() == position)
                    pstsf.setParserInterviewXml(parserInterviewXml);
            } else {
                pauseMediaPlayer();
            }


    }


}
