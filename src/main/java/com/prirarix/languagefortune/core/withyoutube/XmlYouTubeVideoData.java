/*
 * Holds the outcome of caption downloads: strXmlResult receives the fetched text, and isResult
 * whether the last request succeeded. getCaptions and getTrackList each start an AsyncTask and
 * wait on it with get(). They block the calling thread until the download ends, then return the
 * flag the background code set.
 */
package com.prirarix.languagefortune.core.withyoutube;

import android.os.AsyncTask;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutionException;

public class XmlYouTubeVideoData {
    public String strXmlResult = null;
    public boolean isResult = false;

    public boolean getCaptions(String videoID, String capLang, String capName) {
        AsyncTask<String, Void, String> getVideoXml = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                String youtubeCaptionListUrl = null;
                String strTemp = null;
                HttpURLConnection con = null;
                StringBuilder builder = new StringBuilder();

                try {
                    String youtubeCaptionGetUrl = StaticMembers.youTubeTimedTextUrl;

                    builder.setLength(0);
                    builder.append(youtubeCaptionGetUrl);
                    // Each argument is URL-encoded, but the base URL is used as is, so it must end
                    // where the first parameter can begin. For example, arguments abc, en and an
                    // empty name add only v and lang.
                    builder.append("v=" + URLEncoder.encode(strings[0], "UTF-8"));

                    builder.append("&lang=" + URLEncoder.encode(strings[1], "UTF-8"));

                    if (!VideoDuration.isNullOrEmpty(strings[2])) {
                        builder.append("&name=" + URLEncoder.encode(strings[2], "UTF-8"));
                    }

                    youtubeCaptionListUrl = builder.toString();

                    URL url = new URL(youtubeCaptionListUrl);
                    con = (HttpURLConnection) url.openConnection();
                    con.setRequestMethod("GET");

                    //add request header
                    con.setRequestProperty("Content-Type", "application/xml");

                    int responseCode = con.getResponseCode();

                    BufferedReader in = null;
                    if (responseCode >= 200 && responseCode <= 300)
                    {
                        in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                        isResult = true;
                    } else {
                        in = new BufferedReader(new InputStreamReader(con.getErrorStream()));
                        isResult = false;
                    }

                    builder.setLength(0);
                    while ((strTemp = in.readLine()) != null) {
                        builder.append(strTemp);
                        // A space follows each line, so line breaks in the response become spaces
                        // rather than vanishing.
                        builder.append(" ");
                    }

                    in.close();
                    con.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    isResult = false;
                    return null;
                }

                return builder.toString();
            }
        };

        try {
            // get() waits for doInBackground, which writes isResult before returning, so the value
            // read afterwards comes from this run. If get() throws, strXmlResult keeps its earlier
            // value.
            strXmlResult = getVideoXml.execute(videoID, capLang, capName).get();
        }
        catch (ExecutionException e) {
            e.printStackTrace();
            isResult = false;
        }
        catch (InterruptedException e) {
            e.printStackTrace();
            isResult = false;
        }

        return isResult;
    }

    /**
     * Downloads the list of caption tracks of the video (CaptionListTask); blocks like getCaptions.
     */
    public boolean getTrackList(String videoId) {
        try {
            // The task writes isResult on this object; when it fails inside, the result is null
            // and isResult is false.
            strXmlResult = new CaptionListTask(this).execute(videoId).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            isResult = false;
        }
        return isResult;
    }
}
