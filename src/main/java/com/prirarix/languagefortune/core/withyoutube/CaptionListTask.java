/*
 * Downloads, on a background thread, the caption track list for the video id given as the first
 * argument. It returns the response body as one string, with the line breaks dropped, or null on
 * any exception. It reports success through the isResult flag of the XmlYouTubeVideoData passed
 * in, and getTrackList reads that flag after waiting on this task.
 */
package com.prirarix.languagefortune.core.withyoutube;

import android.os.AsyncTask;

import com.prirarix.languagefortune.core.commonLib.StaticMembers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the list of caption tracks available for a video.
 */

public class CaptionListTask extends AsyncTask<String, Void, String> {

    public final XmlYouTubeVideoData xmlData;

    public CaptionListTask(XmlYouTubeVideoData xmlData) {
        this.xmlData = xmlData;
    }

    @Override
    protected String doInBackground(String... strings) {
        String youtubeCaptionListUrl = null;
        String strTemp = null;
        HttpURLConnection con = null;
        StringBuilder builder = new StringBuilder();

        try {
            String youtubeCaptionGetUrl = StaticMembers.youTubeTimedTextUrl;
            String requestGetParam1 = "type=list&";

            builder.setLength(0);
            builder.append(requestGetParam1);
            builder.append("v=" + strings[0]);

            // The base URL is joined to the query with no separator, so it must already end where
            // a query parameter can start. The id is appended exactly as given.
            youtubeCaptionListUrl = youtubeCaptionGetUrl + builder.toString();

            URL url = new URL(youtubeCaptionListUrl);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");

            //add request header
            con.setRequestProperty("Content-Type", "application/xml");

            int responseCode = con.getResponseCode();

            BufferedReader in = null;
            // Codes 200 through 300 count as success and the body is read. Any other code reads
            // the error stream instead, so the returned text may be an error page, with isResult
            // set to false.
            if (responseCode >= 200 && responseCode <= 300)
            {
                in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                xmlData.isResult = true;
            } else {
                in = new BufferedReader(new InputStreamReader(con.getErrorStream()));
                xmlData.isResult = false;
            }

            builder.setLength(0);
            while ((strTemp = in.readLine()) != null) {
                builder.append(strTemp);
            }

            in.close();
            con.disconnect();
        }catch (Exception e) {
            e.printStackTrace();
            xmlData.isResult = false;
            return null;
        }

        return builder.toString();
    }
}
