package com.prirarix.languagefortune.core.fragmentGroup;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.torrovio.ump.middleinterface.AbstractMediaPlayer;
import com.torrovio.ump.middleinterface.interfaceGroup.EtcOperator;
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tubeplayer.TubeMediaPlayer;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.CaptionBaseAdapter;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.adapter.XmlCommon;
import com.prirarix.languagefortune.core.adapter.XmlFileInterval;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.commonLib.Transaction;
import com.prirarix.languagefortune.core.enumGroup.SubtitleType;

import fr.ixledor.subtitle.model.SubtitleCue;
import fr.ixledor.subtitle.sami.SamiCue;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Fragment base that turns a subtitle source into a row of part buttons over the media player;
 * subclasses drive SubtitleProcessingTask and own the views it fills.
 */
public class CommonMediaPlayerBaseFragment extends Fragment implements SurfaceHolder.Callback, HandlerInterface, EtcOperator {
    public ArrayList<CaptionBaseAdapter.CaptionRow> CaptionRowList;
    public String curFileCodeFullPath;
    /**
     * Compared against caption end points in msec, so it must be set before storeCaptionFromXml
     * runs or the tail padding is computed against a wrong length.
     */
    public int curMediaFileDuration; // by msec
    public SpecialButton currentSbtn;
    public TextView lblPartNum;
    public TextView lblPartTime;
    public TextView lblPartTimeTotal;
    public TextView lblSync;
    public LinearLayout linearChildButtonsParent;
    public LinearLayout llBtns;
    public AbstractMediaPlayer mpc;
    public Transaction tran;
    public boolean isStartToPlay = false;
    public int caption_cnt_1st = 0;
    public int caption_cnt_2nd = 0;
    public int matched_cnt_2nd = 0;
    public double lastPosition = 0.0;
    public ProgressDialog asyncDialog = null;

    public class OneCaption {
        public String content = "";
        public int startms;
        public int endms;

        public OneCaption(int startms, int endms) {
            this.startms = startms;
            this.endms = endms;
        }

        /**
         * The boolean is ignored; this builds the same caption as the two-argument form.
         */
        public OneCaption(int startms, int endms, boolean z) {
            this.startms = startms;
            this.endms = endms;
        }
    }

    /**
     * Background work publishes one OneCaption2 per step and onProgressUpdate builds the views on
     * the UI thread, so the order of published items is the order buttons appear and get linked.
     */
    public class SubtitleProcessingTask extends AsyncTask {
        public boolean isFirst;
        public List<SubtitleCue> subtitleCues;
        public SubtitleType subtitleTypeTask;
        public SpecialButton lastSbtn = null;
        public SpecialButton newSbtn = null;
        public int threadSleepTime = 20;
        public boolean isShowProgress = true;

        @Override
        public void onPreExecute() {
            String progressMessage = null;
            // Dispatches on the enum's declaration order, so reordering SubtitleType changes which
            // branch runs.
            switch (subtitleTypeTask.ordinal()) {
                case 0: // srt
                    progressMessage = getString(R.string.progress_loading_srt);
                    if (lblSync != null)
                        VideoDuration.setButtonEnabled(false, lblSync);
                    break;

                case 1: // smi
                    progressMessage = getString(R.string.progress_loading_smi);
                    if (lblSync != null)
                        VideoDuration.setButtonEnabled(false, lblSync);
                    break;

                case 2: // no subtitle file
                    progressMessage = getString(R.string.progress_loading_default_buttons);
                    if (lblSync != null)
                        VideoDuration.setButtonEnabled(true, lblSync);
                    break;

                case 3: // youtube
                    progressMessage = getString(R.string.msg_loading_subtitle_from_youtube);
                    // Counters are reset only for the youtube source; the other sources keep
                    // whatever values they had.
                    caption_cnt_1st = caption_cnt_2nd = matched_cnt_2nd = 0;
                    if (lblSync != null)
                        VideoDuration.setButtonEnabled(false, lblSync);
                    isStartToPlay = true;
                    break;
            }

            // Hides any progress from an earlier run before a new dialog is made, so two spinners
            // are not left on screen.
            CommonMediaPlayerBaseFragment.this.hideProgress();

            if (isShowProgress) {
                asyncDialog = new ProgressDialog(getActivity());
                asyncDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                asyncDialog.setMessage(progressMessage);
                asyncDialog.show();
            }

            // Initialize buttons' states and label values about time
            currentSbtn = null;
            if (mpc != null) {
                mpc.setPartPlay(false);
                mpc.isPartPlayStarted_temp = false;
                mpc.isChildButtonPlayOfGroupButton = false;
            }
            CommonMediaPlayerBaseFragment.this.initCaptionList();
            // llBtns and the three labels are used without null checks, so they must be bound
            // before the task executes.
            llBtns.removeAllViews();
            linearChildButtonsParent.setVisibility(View.GONE);
            newSbtn = lastSbtn = null;
            lblPartNum.setText("");
            lblPartTime.setText("");
            lblPartTimeTotal.setText("");
            StaticMembers.groupButtonTextSize = 11;

            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return null;
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            // Each publish carries a single caption; only element 0 is read.
            final OneCaption2[] caption = (OneCaption2[]) values;
            SpecialButton b;
            // Flag meanings: -2 sets the progress maximum, 0 shows a message, 1 adds a single
            // button, 2 adds a group button, 3 adds a child to the latest group.
            switch (caption[0].flag) {
                case -2: // max button count
                    if (isShowProgress)
                        asyncDialog.setMax(caption[0].count);
                    break;

                case 0: // general text message
                    if (isShowProgress)
                        asyncDialog.setMessage(caption[0].ori);
                    break;

                case 1: // single button
                    b = new SpecialButton(getActivity(), caption[0].orderNum, caption[0].startPoint, caption[0].endPoint);
                    newSbtn = b;
                    newSbtn.element = caption[0].fileIntervalElement;
                    llBtns.addView(newSbtn);
                    setPartBtnEvent(newSbtn);
                    if (lastSbtn != null) {
                        // Buttons form a doubly linked chain through leftSbtn and rightSbtn in
                        // publish order.
                        lastSbtn.rightSbtn = newSbtn;
                        newSbtn.leftSbtn = lastSbtn;
                    }
                    lastSbtn = newSbtn;
                    CaptionRowList.add(new CaptionBaseAdapter.CaptionRow(caption[0].orderNum, caption[0].ori, caption[0].tran));
                    if (!VideoDuration.isNullOrEmpty(caption[0].ori) || !VideoDuration.isNullOrEmpty(caption[0].tran))
                        newSbtn.setCaptionButtonColor(true);
                    if (isShowProgress)
                        asyncDialog.setProgress(Integer.valueOf(caption[0].orderNum));
                    break;

                case 2: // group button
                    b = new SpecialButton(getActivity(), caption[0].orderNum, caption[0].startPoint, caption[0].endPoint);
                    newSbtn = b;
                    // Group buttons add no caption row; their children add the rows.
                    newSbtn.isGroup = true;
                    llBtns.addView(newSbtn);
                    setPartBtnEvent(newSbtn);
                    if (lastSbtn != null) {
                        lastSbtn.rightSbtn = newSbtn;
                        newSbtn.leftSbtn = lastSbtn;
                    }
                    lastSbtn = newSbtn;
                    if (isShowProgress)
                        asyncDialog.setProgress(Integer.valueOf(caption[0].orderNum));
                    break;

                case 3: // child button
                    // childIndex counts across the whole list, so children of the second group of
                    // 10 are labelled 11 to 20, not 1 to 10.
                    int buttonOrderNum = caption[0].childIndex + 1;
                    // Requires a group published with flag 2 first; a child before any group
                    // dereferences a null newSbtn.
                    CaptionRowList.add(new CaptionBaseAdapter.CaptionRow(newSbtn.orderIndex, String.valueOf(buttonOrderNum), caption[0].ori, caption[0].tran));
                    SpecialButton child = new SpecialButton(getActivity(), Integer.toString(buttonOrderNum), caption[0].startPoint, caption[0].endPoint);
                    child.groupButton = newSbtn;
                    child.element = caption[0].fileIntervalElement;
                    child.setTextSize(StaticMembers.childButtonTextSize);
                    child.setOnClickListener(childButtonOnClickListener);
                    if (!VideoDuration.isNullOrEmpty(caption[0].ori) || !VideoDuration.isNullOrEmpty(caption[0].tran))
                        child.setCaptionButtonColor(true);
                    // The child container is created lazily on the first child of each group.
                    if (newSbtn.innerLinearChildButtons == null) {
                        newSbtn.innerLinearChildButtons = new LinearLayout(newSbtn.context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        newSbtn.innerLinearChildButtons.setLayoutParams(params);
                    }
                    newSbtn.innerLinearChildButtons.addView(child);
                    // Children are chained among themselves only, separate from the top-level
                    // chain.
                    if (newSbtn.lastChildSbtn != null) {
                        newSbtn.lastChildSbtn.rightSbtn = child;
                        child.leftSbtn = newSbtn.lastChildSbtn;
                    }
                    newSbtn.lastChildSbtn = child;
                    break;
            }
        }

        /**
         * On first load, jumps to the position saved in the file interval data and enables the media buttons;
         * otherwise resumes normal playback.
         */
        public void playFromLatestPosition() {
            // The saved position is read only on the first load; later calls resume from where the
            // player is.
            if (isFirst) {
                String value;
                lastPosition = 0.0;
                try {
                    if (curFileCodeFullPath != null) {
                        double latest_position = 0.0;
                        XmlFileInterval fi = new XmlFileInterval();
                        if (fi.loadFileInterval(curFileCodeFullPath)) {
                            value = fi.getValue(fi.document.getDocumentElement(), "Position");
                            // A missing or empty Position value leaves the start at 0.0; a
                            // non-numeric value throws, is caught, and also leaves 0.0.
                            if (value != null)
                                if (!value.equals(""))
                                    latest_position = Double.valueOf(value);
                            lastPosition = latest_position;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((TubeMediaPlayer) mpc).jumpToPosition(lastPosition, true);
                setEnableMediaButtons(true);
            } else {
                mpc.setPartPlay(false);
                mpc.play();
            }
        }

        /**
         * Parses caption XML of text elements carrying start and dur in seconds, appends captions
         * in msec to list, and returns the caption count including any padding added.
         */
        public int storeCaptionFromXml(String xmlContents, final ArrayList<OneCaption2> list, String xmlFileNameFullPath) {
            int i, mLength;
            double ts, ts2;
            Document xmlDoc = XmlCommon.convertStringToXMLDocument(xmlContents);

            // An unparsable string yields no captions and leaves list untouched.
            if (xmlDoc == null) return 0;

            Element root = xmlDoc.getDocumentElement();

            if (xmlFileNameFullPath != null) {
                try {
                    // Failure to save is logged and parsing continues with the in-memory document.
                    XmlCommon.saveAsXml(xmlDoc, xmlFileNameFullPath); // Save XML File
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            NodeList xmlNodes = root.getElementsByTagName("text");
            if (xmlNodes == null)
                return 0;

            mLength = xmlNodes.getLength();
            for (i = 0; i < mLength; i++) {
                try {
                    Element el = (Element) xmlNodes.item(i);
                    String text, start, dur;
                    double startPoint = 0, endPoint = 0;
                    text = el.getTextContent();
                    start = el.getAttribute("start");
                    dur = el.getAttribute("dur");

                    // Both values are scaled by int_1000, so a start of 1.5 becomes 1500 msec.
                    ts = int_1000(VideoDuration.doubleValue(start));
                    ts2 = int_1000(VideoDuration.doubleValue(dur));
                    try {
                        startPoint = ts;
                        endPoint = ts + ts2;
                        // Without a duration, the caption lasts until the next one starts
                        if (ts2 == 0) {
                            // The last caption with no duration keeps endPoint equal to its start.
                            if ((i + 1) < mLength) {
                                el = (Element) xmlNodes.item(i + 1);
                                start = el.getAttribute("start");
                                endPoint = int_1000(VideoDuration.doubleValue(start));
                            }
                        }
                        list.add(new OneCaption2(startPoint, endPoint, text, ""));
                    } catch (Exception e1) {
                        // A bad element is skipped, so the returned count may exceed the number of
                        // captions added.
                        e1.getMessage();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            // Pads the front with an empty caption so the buttons cover time from 0; for a first
            // start of 2500 the filler spans 0 to 2500. Throws if no caption was added.
            if (list.get(0).startPoint > 0) {
                list.add(0, new OneCaption2(0, list.get(0).startPoint, "", ""));
                mLength += 1;
            }
            OneCaption2 c = list.get(list.size() - 1);
            // Example: a 60000 msec media file whose last caption ends at 59900 leaves 100, which
            // is absorbed by stretching; at 59000 the 1000 left gets its own empty caption.
            double remain = curMediaFileDuration - c.endPoint;

            if (remain == 0.0) {
                c.endPoint = curMediaFileDuration;
            } else {
                if (remain > 200) {
                    list.add(new OneCaption2(c.endPoint, curMediaFileDuration, "", ""));
                    mLength++;
                } else {
                    c.endPoint = curMediaFileDuration;
                }
            }
            return mLength;
        }

        /**
         * One button per caption; count sets the progress maximum and should equal list size.
         */
        public void srtSingle(final List<OneCaption> list, int count) {
            OneCaption2 caption;
            int column_idx = 0;

            publishProgress(new OneCaption2[]{new OneCaption2(-2, count)});

            for (OneCaption c : list) {
                caption = new OneCaption2(String.valueOf(c.startms), String.valueOf(c.endms));
                caption.orderNum = String.valueOf(++column_idx);
                caption.ori = getSpannedStr(c.content);
                caption.flag = 1;
                // Sleeps on the worker thread between publishes so the UI thread can keep up with
                // button creation.
                setThreadSleepTime(column_idx, count);
                publishProgress(new OneCaption2[]{caption});
            }
        }

        /**
         * Packs captions into groups of maxDynamicButtonCount; for count 25 and size 10 there are
         * 2 full groups and a trailing group of 5.
         */
        public void srtGroup(final List<OneCaption> list, int count) {
            StaticMembers.groupButtonTextSize = 9;
            OneCaption2 caption;
            OneCaption c;
            int groupCount, limit, index_from, new_start_idx;

            int maxDynamicButtonCount = StaticMembers.maxDynamicButtonCount;
            // maxDynamicButtonCount must be above zero or this divides by zero.
            groupCount = count / maxDynamicButtonCount;
            new_start_idx = maxDynamicButtonCount * groupCount;
            limit = count - new_start_idx;

            // The maximum counts only full groups, so a trailing partial group pushes progress one
            // past it.
            publishProgress(new OneCaption2[]{new OneCaption2(-2, groupCount)}); // publish progress bar's max value

            for (int i = 0; i < groupCount; i++) {
                index_from = i * maxDynamicButtonCount;
                int index_to = index_from + maxDynamicButtonCount - 1;
                double startPoint = list.get(index_from).startms;
                double endPoint = list.get(index_to).endms;
                caption = new OneCaption2(String.valueOf(startPoint), String.valueOf(endPoint));
                caption.orderNum = String.valueOf(i + 1);
                caption.flag = 2;
                setThreadSleepTime(i, groupCount);
                publishProgress(new OneCaption2[]{caption});

                for (; index_from <= index_to; index_from++) {
                    c = list.get(index_from);
                    caption = new OneCaption2(String.valueOf(c.startms), String.valueOf(c.endms));
                    caption.childIndex = index_from;
                    caption.flag = 3;
                    caption.ori = getSpannedStr(c.content);
                    publishProgress(new OneCaption2[]{caption});
                }
            }
            // Remaining captions that do not fill a whole group
            if (limit > 0) {
                double startPoint = list.get(new_start_idx).startms;
                double endPoint = list.get(list.size() - 1).endms;
                caption = new OneCaption2(String.valueOf(startPoint), String.valueOf(endPoint));
                // Numbered after the full groups, so it is always the last group button.
                caption.orderNum = String.valueOf(groupCount + 1);
                caption.flag = 2;
                try {
                    Thread.sleep(threadSleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(new OneCaption2[]{caption});
                for (; new_start_idx <= (list.size() - 1); new_start_idx++) {
                    c = list.get(new_start_idx);
                    caption = new OneCaption2(String.valueOf(c.startms), String.valueOf(c.endms));
                    caption.childIndex = new_start_idx;
                    caption.flag = 3;
                    caption.ori = getSpannedStr(c.content);
                    publishProgress(new OneCaption2[]{caption});
                }
            }
        }

        /**
         * Same as srtSingle, but reads cues from subtitleCues instead of a passed list.
         */
        public void smiSingle(int count) {
            OneCaption2 caption;
            int column_idx = 0;
            publishProgress(new OneCaption2[]{new OneCaption2(-2, count)});
            for (SubtitleCue l : subtitleCues) {
                caption = new OneCaption2(String.valueOf(l.getStartTime().time), String.valueOf(l.getEndTime().time));
                caption.orderNum = String.valueOf(++column_idx);
                caption.flag = 1;
                caption.ori = getSpannedStr(l.getText());
                setThreadSleepTime(column_idx, count);
                publishProgress(new OneCaption2[]{caption});
            }
        }

        /**
         * Same grouping as srtGroup over subtitleCues; each cue is cast to SamiCue, so a list of
         * any other cue type throws.
         */
        public void smiGroup(int count) {
            StaticMembers.groupButtonTextSize = 9;
            OneCaption2 caption;
            int groupCount, limit, index_from, new_start_idx;

            int maxDynamicButtonCount = StaticMembers.maxDynamicButtonCount;
            groupCount = count / maxDynamicButtonCount;
            new_start_idx = maxDynamicButtonCount * groupCount;
            limit = count - new_start_idx;
            SamiCue c;

            publishProgress(new OneCaption2[]{new OneCaption2(-2, groupCount)}); // publish progress bar's max value

            for (int i = 0; i < groupCount; i++) {
                index_from = i * maxDynamicButtonCount;
                int index_to = index_from + maxDynamicButtonCount - 1;
                double startPoint = subtitleCues.get(index_from).getStartTime().time;
                double endPoint = subtitleCues.get(index_to).getEndTime().time;
                caption = new OneCaption2(String.valueOf(startPoint), String.valueOf(endPoint));
                caption.orderNum = String.valueOf(i + 1);
                caption.flag = 2;
                setThreadSleepTime(i, groupCount);
                publishProgress(new OneCaption2[]{caption});

                for (; index_from <= index_to; index_from++) {
                    c = (SamiCue) subtitleCues.get(index_from);
                    caption = new OneCaption2(String.valueOf(c.getStartTime().time), String.valueOf(c.getEndTime().time));
                    caption.childIndex = index_from;
                    caption.flag = 3;
                    caption.ori = getSpannedStr(c.getText());
                    publishProgress(new OneCaption2[]{caption});
                }
            }

            // Remaining cues that do not fill a whole group
            if (limit > 0) {
                double startPoint = subtitleCues.get(new_start_idx).getStartTime().time;
                double endPoint = subtitleCues.get(subtitleCues.size() - 1).getEndTime().time;
                caption = new OneCaption2(String.valueOf(startPoint), String.valueOf(endPoint));
                caption.orderNum = String.valueOf(groupCount + 1);
                caption.flag = 2;
                try {
                    Thread.sleep(threadSleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(new OneCaption2[]{caption});

                for (; new_start_idx <= (subtitleCues.size() - 1); new_start_idx++) {
                    c = (SamiCue) subtitleCues.get(new_start_idx);
                    caption = new OneCaption2(String.valueOf(c.getStartTime().time), String.valueOf(c.getEndTime().time));
                    caption.childIndex = new_start_idx;
                    caption.flag = 3;
                    caption.ori = getSpannedStr(c.getText());
                    publishProgress(new OneCaption2[]{caption});
                }
            }
        }

        /**
         * Example: with count 100, index 10 sleeps 5 msec, index 50 sleeps 15, index 85 sleeps 20
         * and index 95 sleeps 30.
         */
        public void setThreadSleepTime(int idx, int count) {
            // Sleep longer near the end of the list
            threadSleepTime = 5;
            if (idx > 20) threadSleepTime = 15;
            int remain = count - idx;
            if (remain < 20) threadSleepTime = 20;
            if (remain < 7) threadSleepTime = 30;

            try {
                Thread.sleep(threadSleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
