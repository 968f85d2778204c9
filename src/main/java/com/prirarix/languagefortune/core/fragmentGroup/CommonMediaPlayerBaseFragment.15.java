package com.prirarix.languagefortune.core.fragmentGroup;

import android.os.AsyncTask;
import android.view.SurfaceHolder;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.torrovio.ump.middleinterface.AbstractMediaPlayer;
import com.torrovio.ump.middleinterface.interfaceGroup.EtcOperator;
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.XmlCommon;
import com.prirarix.languagefortune.core.adapter.XmlFileInterval;
import com.prirarix.languagefortune.core.commonLib.MyJSON;
import com.prirarix.languagefortune.core.commonLib.SettingActivity;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.commonLib.Transaction;
import com.prirarix.languagefortune.core.enumGroup.SubtitleStatus;
import com.prirarix.languagefortune.core.enumGroup.SubtitleType;
import com.prirarix.languagefortune.core.subtitleutils.Caption;
import com.prirarix.languagefortune.core.subtitleutils.FormatSRT;
import com.prirarix.languagefortune.core.subtitleutils.TimedTextObject;

import fr.ixledor.subtitle.model.SubtitleCue;
import fr.ixledor.subtitle.model.SubtitleParsingException;
import fr.ixledor.subtitle.sami.SamiCue;
import fr.ixledor.subtitle.sami.SamiObject;
import fr.ixledor.subtitle.sami.SamiParser;
import fr.ixledor.subtitle.util.SubtitleTimeCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CommonMediaPlayerBaseFragment extends Fragment implements SurfaceHolder.Callback, HandlerInterface, EtcOperator {
    public Transaction tran;
    public boolean isSingleButtonMode = true;
    public AbstractMediaPlayer mpc;
    public TimedTextObject srtTto;
    public String youTubeDirFullPath;
    public String lang_code_1st="", lang_code_2nd="";
    public String lang_locale_name_1st="", lang_locale_name_2nd="";
    public JSONObject videoInfo;
    public boolean isUseYouTubeSubtitle = false;
    public int caption_cnt_1st = 0, caption_cnt_2nd = 0, matched_cnt_2nd = 0;
    public double lastPosition = .0;
    public String curFileCodeFullPath, smiFileFullPath, srtFileFullPath;
    public double endPoint_origin;
    public XmlFileInterval xmlFileInterval;
    /**
     * A caption time span in integer milliseconds. The boolean constructor ignores its flag.
     */
    public class OneCaption
    {
        public int startms, endms;
        public String content = "";
        public OneCaption(int n1, int n2)
        {
            startms = n1;
            endms = n2;
        }
        public OneCaption(int n1, int n2, boolean p)
        {
            startms = n1;
            endms = n2;
        }
    }
    /**
     * One button's span, its original and translated text, and its source XML element. The (flag,
     * count) constructor is used for progress messages, where flag 0 means "show ori as status".
     */
    public class OneCaption2
    {
        public String orderNum;
        public double startPoint = .0, endPoint = .0;
        public String ori = "", tran = "";
        public boolean isChecked = false;
        public Element fileIntervalElement;
        public int childIndex;
        public int flag, count;
        public OneCaption2(String startTime, String endTime)
        {
            startPoint = Double.valueOf(startTime);
            endPoint = Double.valueOf(endTime);
        }

        public OneCaption2(double st, double et, String o, String t)
        {
            startPoint = st;
            endPoint = et;
            ori = o;
            tran = t;
        }

        public OneCaption2(String st, String et, String o, String t, Element ele)
        {
            startPoint = Double.valueOf(st);
            endPoint = Double.valueOf(et);
            ori = o;
            tran = t;
            fileIntervalElement = ele;
        }

        public OneCaption2(int f, int c)
        {
            flag = f;
            count = c;
        }
    }

    /**
     * Serialized with Gson to script_btns_info.json and read back, so field names must stay
     * stable.
     */
    public class ButtonsInfo
    {
        public String lang_code_1st="", lang_code_2nd="";
        public String lang_locale_name_1st="", lang_locale_name_2nd="";
        public int caption_cnt_1st = 0, caption_cnt_2nd = 0, matched_cnt_2nd = 0;
        public List<OneCaption2> caption2List;
    }

    public class SubtitleProcessingTask extends AsyncTask<Void, OneCaption2, Integer> {

        public SubtitleStatus subtitleStatusTask;
        public SubtitleType subtitleTypeTask;
        public boolean isLongerThanPlayLength = false;
        // for DefaultButtons
        public NodeList fileIntervalNodes = null;
        // for YouTube
        public String strCaptionData_1st_xml, strCaptionData_2nd_xml;
        /**
         * A value apart from the -2..-5 codes returned by the outer catches and the fall-through.
         */
        public int abnormal_error_code = -6; // returned when the SMI file cannot be parsed
        public boolean isCaption_1st = false, isCaption_2nd = false;
        public List<OneCaption2> caption2List;

        public Collection<Caption> subtitles;

        // for SMI

        public List<SubtitleCue> subtitleCues;

        @Override
        public Integer doInBackground(Void... params) {
            int captionCnt = 0;
            try
            {
                if(subtitleStatusTask == SubtitleStatus.DefaultButtons)
                {
                    xmlFileInterval = new XmlFileInterval();
                    lastPosition = 0;
                    if(xmlFileInterval.loadFileInterval(curFileCodeFullPath))
                    {
                        String sPosition = xmlFileInterval.getValue("Position");
                        if(sPosition != null && !sPosition.equals("")) lastPosition = Double.valueOf(sPosition);
                        fileIntervalNodes = xmlFileInterval.getFileIntervalList();
                        if(fileIntervalNodes != null)
                        {
                            caption2List = new ArrayList<>();
                            int nodeCnt = fileIntervalNodes.getLength();
                            for(int i1=0; i1<nodeCnt; i1++)
                            {
                                Element ele = (Element)fileIntervalNodes.item(i1);
                                NodeList nodeList = ele.getChildNodes();
                                String sStartPoint = XmlCommon.getValueFromNodeList(nodeList, "StartPoint");
                                String sEndPoint = XmlCommon.getValueFromNodeList(nodeList, "EndPoint");
                                // An interval without StartPoint or EndPoint ends the scan,
                                // keeping only the intervals read so far.
                                if(sStartPoint == null || sEndPoint == null)
                                {
                                    break;
                                }
                                double dbStartPoint = Double.valueOf(sStartPoint);
                                double dbEndPoint = Double.valueOf(sEndPoint);
                                // Only the first interval's start and the last interval's end are
                                // clamped to the player range. Any other interval outside the
                                // range stops the loop, so later intervals are dropped.
                                if(i1 == 0 && dbStartPoint < mpc.startPoint) dbStartPoint = mpc.startPoint;
                                if(i1 == nodeCnt-1 && dbEndPoint > mpc.endPoint) dbEndPoint = mpc.endPoint;
                                if(dbStartPoint < mpc.startPoint  || dbEndPoint > mpc.endPoint)
                                {
                                    break;
                                }
                                // Zero-length or reversed intervals are skipped rather than
                                // stopping the scan. Note that the unclamped strings are stored,
                                // not the clamped doubles.
                                if(dbStartPoint < dbEndPoint && dbEndPoint <= mpc.endPoint)
                                {
                                    // caption tag contains a sequence of ori and trans
                                    String sOri = null;
                                    String sTran = null;
                                    int captionTagCnt = nodeList.getLength(); // when caption tag and subtags are missing, it is 2
                                    if(captionTagCnt > 2)
                                    {
                                        Element elCaption = (Element)XmlCommon.getNodeFromNodeList(nodeList, "Caption");
                                        if(elCaption != null)
                                        {
                                            NodeList nlCaption = elCaption.getChildNodes();
                                            if(nlCaption != null)
                                            {
                                                sOri = getSpannedStr(XmlCommon.getValueFromNodeList(nlCaption, "Ori"));
                                                sTran = getSpannedStr(XmlCommon.getValueFromNodeList(nlCaption, "Tran"));
                                            }
                                        }
                                    }
                                    OneCaption2 oneCap2 = new OneCaption2(sStartPoint, sEndPoint, sOri, sTran, ele);
                                    caption2List.add(oneCap2);
                                }
                            }
                            // flag 0 marks a status message for onProgressUpdate, and ori carries
                            // the text to show.
                            OneCaption2 oneCap2 = new OneCaption2(0, 0); // oneCap2.flag == 0
                            oneCap2.ori = getString(R.string.progress_making_default_buttons);
                            publishProgress(oneCap2);
                            captionCnt = caption2List.size();
                            if(captionCnt > 0)
                            {
                                // Each caption's end is set to the next caption's start, so the
                                // buttons cover the timeline without gaps or overlaps.
                                for(int i1=0; i1<captionCnt; i1++)
                                {
                                    if(i1>0)
                                    {
                                        OneCaption2 oneCap2_P = caption2List.get(i1-1);
                                        OneCaption2 oneCap2_T = caption2List.get(i1);
                                        if(oneCap2_P.endPoint != oneCap2_T.startPoint)
                                        {
                                            oneCap2_P.endPoint = oneCap2_T.startPoint;
                                        }
                                    }
                                }

                                // Above maxDynamicButtonCount the buttons are grouped (non-single
                                // mode), otherwise one button per caption.
                                if(captionCnt > StaticMembers.maxDynamicButtonCount)
                                {
                                    defaultButtonGroup(captionCnt);
                                    isSingleButtonMode = false; // 조각 난 버튼으로 설정
                                }
                                else
                                {
                                    defaultButtonSingle(captionCnt);
                                    isSingleButtonMode = true;
                                }
                            }
                        }
                    }
                    return captionCnt;
                }
                else if(subtitleTypeTask == SubtitleType.WithYouTube)
                {
                    isCaption_1st = !VideoDuration.isNullOrEmpty(strCaptionData_1st_xml);
                    isCaption_2nd = !VideoDuration.isNullOrEmpty(strCaptionData_2nd_xml);
                    if(isCaption_1st || isCaption_2nd)
                    {
                        ArrayList<OneCaption2> caption2List_1st = null;
                        if(isCaption_1st)
                        {
                            caption2List_1st = new ArrayList<>();
                            String txtFullPath = youTubeDirFullPath + "script_" + lang_code_1st;// youTubeDirFullPath contains File.separator
                            caption_cnt_1st = storeCaptionFromXml(strCaptionData_1st_xml, caption2List_1st, txtFullPath);
                        }
                        ArrayList<OneCaption2> caption2List_2nd = null;
                        if(isCaption_2nd)
                        {
                            caption2List_2nd = new ArrayList<>();
                            String txtFullPath = youTubeDirFullPath + "script_" + lang_code_2nd;// youTubeDirFullPath contains File.separator
                            caption_cnt_2nd = storeCaptionFromXml(strCaptionData_2nd_xml, caption2List_2nd, txtFullPath);
                        }
                        if(isCaption_1st && isCaption_2nd) // both
                        {
                            // First pass: each 1st caption takes the first unchecked 2nd caption
                            // lying entirely within its span widened by 1000 ms on each side.
                            // isChecked keeps any 2nd caption from being used twice, and
                            // matched_cnt_2nd counts the pairs.
                            for(OneCaption2 oneCaption2_1st : caption2List_1st)
                            {
                                double myStPoint = oneCaption2_1st.startPoint;
                                final int allowableGap = 1000;
                                double minus_allowableGap = myStPoint - (double)allowableGap;
                                // myStPoint is reused to hold the end point here, so the window
                                // runs from start-1000 to end+1000, not around the start alone.
                                myStPoint = oneCaption2_1st.endPoint;
                                double plus_allowableGap = myStPoint + (double)allowableGap;
                                for(OneCaption2 oneCaption2_2nd : caption2List_2nd)
                                {
                                    if(!oneCaption2_2nd.isChecked)
                                    {
                                        if(minus_allowableGap <= oneCaption2_2nd.startPoint && oneCaption2_2nd.endPoint <= plus_allowableGap)
                                        {
                                            oneCaption2_1st.tran = oneCaption2_2nd.ori;
                                            oneCaption2_2nd.isChecked = true;
                                            matched_cnt_2nd++;
                                            oneCaption2_1st.isChecked = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            // Second pass, only while some 2nd captions remain unmatched: each
                            // still-unmatched 1st caption gets a 2000 ms window on both sides.
                            // Example: a 1st caption at 5000..8000 accepts a free 2nd caption
                            // lying within 3000..10000.
                            if(caption_cnt_2nd - matched_cnt_2nd > 0) // 아직 매치되지 않은 2nd 자막 존재
                            {
                                // retry the unmatched 1st captions with a wider gap
                                for(OneCaption2 oneCaption2_1st : caption2List_1st)
                                {
                                    if(!oneCaption2_1st.isChecked)
                                    {
                                        double myStPoint = oneCaption2_1st.startPoint;
                                        final int allowableGap = 2000;
                                        double minus_allowableGap = myStPoint - (double)allowableGap;
                                        double end_allowableGap = oneCaption2_1st.endPoint + (double)allowableGap;
                                        for(OneCaption2 oneCaption2_2nd : caption2List_2nd)
                                        {
                                            if(!oneCaption2_2nd.isChecked)
                                            {
                                                if(minus_allowableGap <= oneCaption2_2nd.startPoint)
                                                {
                                                    if(oneCaption2_2nd.endPoint <= end_allowableGap)
                                                    {
                                                        // match succeeded !
                                                        oneCaption2_1st.tran = oneCaption2_2nd.ori;
                                                        oneCaption2_2nd.isChecked = true;
                                                        matched_cnt_2nd++;
                                                        oneCaption2_1st.isChecked = true;
                                                        break;
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }

                            // match the remaining 2nd captions against the unmatched 1st captions
                            if(caption_cnt_2nd - matched_cnt_2nd > 0) // 아직 매치되지 않은 2nd 자막 존재
                            {
                                // Third pass, the reverse direction: an unmatched 2nd caption
                                // takes an unmatched 1st caption within its own ±2000 ms span and
                                // stores that 1st text in its own tran. These 2nd captions are not
                                // copied into caption2List, which is built from the 1st list only.
                                for(OneCaption2 oneCaption2_2nd : caption2List_2nd)
                                {
                                    if(!oneCaption2_2nd.isChecked)
                                    {
                                        double myStPoint = oneCaption2_2nd.startPoint;
                                        final int allowableGap = 2000;
                                        double minus_allowableGap = myStPoint - (double)allowableGap;
                                        double end_allowableGap = oneCaption2_2nd.endPoint + (double)allowableGap;
                                        for(OneCaption2 oneCaption2_1st : caption2List_1st)
                                        {
                                            if(!oneCaption2_1st.isChecked)
                                            {
                                                if(minus_allowableGap <= oneCaption2_1st.startPoint)
                                                {
                                                    if(oneCaption2_1st.endPoint <= end_allowableGap)
                                                    {
                                                        // match succeeded !
                                                        oneCaption2_2nd.tran = oneCaption2_1st.ori;
                                                        oneCaption2_1st.isChecked = true;
                                                        matched_cnt_2nd++;
                                                        oneCaption2_2nd.isChecked = true;
                                                        break;
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // caption2List_1st is non-null only when isCaption_1st is true; with only
                        // 2nd caption data this dereference throws, and the outer catch returns
                        // -4.
                        int captionSize = caption2List_1st.size();
                        if(captionSize > 0)
                        {
                            OneCaption2 oneCaption2_1st;
                            caption2List = new ArrayList<>();
                            for(int i1=0; i1<captionSize; i1++)
                            {
                                oneCaption2_1st = caption2List_1st.get(i1);
                                caption2List.add(oneCaption2_1st);
                                // Consecutive captions are made to touch. A gap of at most 200 ms
                                // is absorbed by stretching the earlier caption. A larger gap gets
                                // an empty filler caption. Example: 1000..3000 followed by 3150
                                // becomes 1000..3150, and followed by 3500 adds an empty
                                // 3000..3500.
                                if(i1 < captionSize-1)
                                {
                                    OneCaption2 oneCaption2_2nd = caption2List_1st.get(i1 + 1);
                                    // A negative difference (overlap) also passes this test, so an
                                    // overlapping caption's end is pulled back to the next start.
                                    if(oneCaption2_2nd.startPoint - oneCaption2_1st.endPoint <= (double)200) // 0.2초 이하의 간격은 앞 자막에 붙인다
                                    {
                                        oneCaption2_1st.endPoint = oneCaption2_2nd.startPoint;// 오히려 길어질 수 있음
                                    }
                                    else
                                    {
                                        OneCaption2 oneCaption2_2nd_empty = new OneCaption2(oneCaption2_1st.endPoint, oneCaption2_2nd.startPoint, "", "");
                                        caption2List.add(oneCaption2_2nd_empty);
                                    }
                                }
                            }

                            // Persist the language choice into videoInfo.json and the built button
                            // list into script_btns_info.json, so a later run with no caption XML
                            // can reload them in the else branch below.
                            String savePath = youTubeDirFullPath + "videoInfo.json";// youTubeDirFullPath contains File.separator
                            isUseYouTubeSubtitle = true;
                            try
                            {
                                videoInfo.put("isUseYouTubeSubtitle", true);
                                videoInfo.put("videoLangCode_1st", lang_code_1st);
                                videoInfo.put("videoLangCode_2nd", lang_code_2nd);
                                videoInfo.put("videoLangLocaleName_1st", lang_locale_name_1st);
                                videoInfo.put("videoLangLocaleName_2nd", lang_locale_name_2nd);
                                MyJSON.saveData(videoInfo, savePath);
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                            Gson gson = new Gson();
                            ButtonsInfo buttonsInfo = new ButtonsInfo();
                            buttonsInfo.lang_code_1st = lang_code_1st;
                            buttonsInfo.lang_code_2nd = lang_code_2nd;
                            buttonsInfo.lang_locale_name_1st = lang_locale_name_1st;
                            buttonsInfo.lang_locale_name_2nd = lang_locale_name_2nd;
                            buttonsInfo.caption_cnt_1st = caption_cnt_1st;
                            buttonsInfo.caption_cnt_2nd = caption_cnt_2nd;
                            buttonsInfo.matched_cnt_2nd = matched_cnt_2nd;
                            buttonsInfo.caption2List = caption2List;
                            String orgStringJson = gson.toJson(buttonsInfo);
                            String infoFullPath = youTubeDirFullPath + "script_btns_info.json";// youTubeDirFullPath contains File.separator
                            MyJSON.saveData(orgStringJson, infoFullPath);
                        }
                    }
                    else
                    {
                        // no caption data given: load the saved button info
                        String infoFullPath = youTubeDirFullPath + "script_btns_info.json";
                        Gson gson = new Gson();
                        // read downloaded script info
                        ButtonsInfo buttonsInfo = gson.fromJson(new FileReader(infoFullPath), ButtonsInfo.class);
                        lang_code_1st = buttonsInfo.lang_code_1st;
                        lang_locale_name_1st = buttonsInfo.lang_locale_name_1st;
                        lang_code_2nd = buttonsInfo.lang_code_2nd;
                        lang_locale_name_2nd = buttonsInfo.lang_locale_name_2nd;
                        // A missing second language is shown as the "no subtitle" text.
                        if(VideoDuration.isNullOrEmpty(lang_locale_name_2nd)) lang_locale_name_2nd = getString(R.string.msg_no_subtitle);
                        caption_cnt_1st = buttonsInfo.caption_cnt_1st;
                        caption_cnt_2nd = buttonsInfo.caption_cnt_2nd;
                        matched_cnt_2nd = buttonsInfo.matched_cnt_2nd;
                        caption2List = buttonsInfo.caption2List;
                    }
                    if(caption2List != null)
                    {
                        OneCaption2 oneCap2 = new OneCaption2(0, 0); // flag and count are 0
                        oneCap2.ori = getString(R.string.progress_making_default_buttons);
                        publishProgress(oneCap2);
                        captionCnt = caption2List.size();
                        if(captionCnt > 0)
                        {
                            if(captionCnt > StaticMembers.maxDynamicButtonCount)
                            {
                                defaultButtonGroup(captionCnt);
                                isSingleButtonMode = false; // 조각 난 버튼으로 설정
                            }
                            else
                            {
                                defaultButtonSingle(captionCnt);
                                isSingleButtonMode = true;
                            }
                        }
                    }
                    return captionCnt;
                }
                else if(subtitleTypeTask == SubtitleType.Srt)
                {
                    File fSrt = new File(srtFileFullPath);
                    String textEncoding = StaticMembers.subtitle_text_encoding;
                    // The encoding is detected from the file when none is set or the setting holds
                    // the default code.
                    if(textEncoding == null || textEncoding.equals(SettingActivity.defaultEncodingCode)) textEncoding = VideoDuration.readEncoding(fSrt);
                    // Load Format
                    FormatSRT formatSRT = new FormatSRT(textEncoding);
                    formatSRT.setEndPoint_origin(endPoint_origin);
                    FileInputStream fis = new FileInputStream(fSrt);
                    srtTto = formatSRT.parseFile("sample.srt", fis);
                    isLongerThanPlayLength = formatSRT.isLongerThanPlayLength;

                    if(srtTto != null && srtTto.captions != null)
                    {
                        subtitles = srtTto.captions.values();
                        int size = subtitles.size();

                        if(size > 0)
                        {
                            ArrayList<OneCaption> subtitleList_srt = new ArrayList<>();
                            // chkEmptyCaption fills subtitleList_srt from subtitles, so the button
                            // count comes from that list, not from size.
                            chkEmptyCaption(size, subtitleList_srt);
                            int nWorkCnt = subtitleList_srt.size();
                            captionCnt = nWorkCnt;
                            if(nWorkCnt > 0)
                            {
                                OneCaption2 oneCap2 = new OneCaption2(0, 0); // oneCap2.flag == 0
                                oneCap2.ori = getString(R.string.progress_making_srt_buttons);
                                publishProgress(oneCap2);
                                if(nWorkCnt > StaticMembers.maxDynamicButtonCount)
                                {
                                    srtGroup(subtitleList_srt, nWorkCnt);
                                    isSingleButtonMode = false; // 조각 난 버튼으로 설정
                                }
                                else
                                {
                                    srtSingle(subtitleList_srt, nWorkCnt);
                                    isSingleButtonMode = true;
                                }
                            }
                        }
                    }
                    else
                    {
                        // null subtitle
                        StaticMembers.alert(getActivity(), getString(R.string.t_subtitle),getString(R.string.m_subtitle_null), 0);
                    }
                    return captionCnt;
                }
                else if(subtitleTypeTask == SubtitleType.Smi)
                {
                    File f1 = new File(smiFileFullPath);
                    String textEncoding = StaticMembers.subtitle_text_encoding;
                    if(textEncoding == null || textEncoding.equals(SettingActivity.defaultEncodingCode)) textEncoding = VideoDuration.readEncoding(f1);
                    SamiParser smiParser = new SamiParser(textEncoding);
                    smiParser.setEndPoint_origin((long) endPoint_origin);
                    SamiObject smiObject = null;
                    try
                    {
                        FileInputStream is = new FileInputStream(f1);
                        smiObject = smiParser.parse(is);
                    }
                    catch (Exception e)
                    {
                        // Any SMI parse failure, including a missing file, returns -6 before the
                        // cues are used.
                        return abnormal_error_code;
                    }
                    isLongerThanPlayLength = smiParser.isLongerThanPlayLength;
                    subtitleCues = smiObject.getCues();
                    if(subtitleCues != null)
                    {
                        int size = subtitleCues.size();
                        if(size > 0)
                        {
                            // 마지막 자막의 끝 시각을 영상 끝으로 맞춘다.
                            ((SamiCue)subtitleCues.get(size-1)).setEndTime(new SubtitleTimeCode((long) endPoint_origin));
                            // 첫번째 자막의 시작시각과  0 을 가지고 비어버린 자막을 만들어 둔다.
                            SubtitleTimeCode subTC_1st = ((SamiCue)subtitleCues.get(0)).getStartTime();
                            long first_subTC_1st = subTC_1st.time;
                            // If the first cue starts after 0, an empty cue from 0 is inserted so
                            // the timeline starts at zero.
                            if(first_subTC_1st > 0)
                            {
                                SamiCue smiCue = new SamiCue();
                                smiCue.setStartTime(new SubtitleTimeCode(0));
                                smiCue.setEndTime(new SubtitleTimeCode(first_subTC_1st));
                                subtitleCues.add(0, smiCue);
                            }
                            List<SubtitleCue> removeList = new ArrayList<>();
                            int ix = 0;
                            // Empty or "&nbsp;" cues shorter than 500 ms are dropped, except the
                            // first, which keeps the leading 0 filler. Removal is collected first
                            // to avoid modifying the list while iterating. getText must not return
                            // null here.
                            for(SubtitleCue subCue : subtitleCues)
                            {
                                String content = subCue.getText();
                                boolean isEmptyContent = (content.equals("&nbsp;") || content.isEmpty());
                                if(ix > 0 && (subCue.getEndTime().time - subCue.getStartTime().time) < 500 && isEmptyContent)
                                {
                                    removeList.add(subCue);
                                }
                                ix++;
                            }
                            if(removeList.size() > 0) subtitleCues.removeAll(removeList);
                            ix = 0;
                            // As with the other formats, each cue's end is set to the next cue's
                            // start. The end times are changed in place, so iterating is fine
                            // here.
                            for(SubtitleCue subCue : subtitleCues)
                            {
                                if(ix > 0)
                                {
                                    SamiCue sc_P = ((SamiCue)subtitleCues.get(ix-1));
                                    long pEt = sc_P.getEndTime().time;
                                    long sT = subCue.getStartTime().time;
                                    if(pEt != sT)
                                    {
                                        sc_P.setEndTime(new SubtitleTimeCode(sT));
                                    }
                                }
                                ix++;
                            }
                            OneCaption2 oneCap2 = new OneCaption2(0, 0); // oneCap2.flag == 0
                            oneCap2.ori = getString(R.string.progress_making_smi_buttons);
                            publishProgress(oneCap2);
                            int nWorkCnt = subtitleCues.size();
                            captionCnt = nWorkCnt;
                            if(nWorkCnt > StaticMembers.maxDynamicButtonCount)
                            {
                                smiGroup(nWorkCnt);
                                isSingleButtonMode = false; // 조각 난 버튼으로 설정
                            }
                            else
                            {
                                smiSingle(nWorkCnt);
                                isSingleButtonMode = true;
                            }
                        }
                    }
                    else
                    {
                        // null subtitle
                        StaticMembers.alert(getActivity(), getString(R.string.t_subtitle),getString(R.string.m_subtitle_null), 0);
                    }
                    return captionCnt;
                }

            }
            catch (IOException e)
            {
                e.printStackTrace();
                return -2;
            }
            catch (SubtitleParsingException spe)
            {
                spe.printStackTrace();
                return -3;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return -4;
            }
            // Reached only when subtitleStatusTask is not DefaultButtons and subtitleTypeTask
            // matches none of WithYouTube, Srt or Smi, so -5 marks an unhandled mode, apart from
            // -2 (IO), -3 (subtitle parsing), -4 (other exception) and -6 (unreadable SMI).
            return -5;
        }

        /**
         * Seconds to whole milliseconds, truncated toward zero. Example: 1.2345 becomes 1234.
         */
        public int int_1000(double db)
        {
            return (int)(db * (double)1000);
        }
    }
}
