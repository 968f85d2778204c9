package com.prirarix.languagefortune.core.subtitleutils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an .srt file: blocks separated by blank lines, each with an optional number, a timing
 * line "00:00:01,000 --> 00:00:03,500" and the caption text. Blocks without a readable timing
 * line are skipped. Text lines are joined with "&lt;br /&gt;", since the caller renders them as HTML.
 */
public class FormatSRT {

    /**
     * Hours, minutes, seconds and 1 to 3 fraction digits after a comma or a dot. Hours may have
     * more than two digits.
     */
    private static final Pattern TIME = Pattern.compile("(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

    public final String encoding;
    public double endPoint_origin;
    // set when a caption ends after the media's end point
    public boolean isLongerThanPlayLength = false;

    public FormatSRT(String encoding) {
        this.encoding = encoding;
    }

    public void setEndPoint_origin(double endPoint_origin) {
        this.endPoint_origin = endPoint_origin;
    }

    /**
     * Returns the captions read from is in the given encoding, or null when it holds none.
     */
    public TimedTextObject parseFile(String fileName, InputStream is) throws IOException {
        TimedTextObject tto = new TimedTextObject();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charset.forName(encoding)));
        try {
            Caption caption = null;
            String line;
            while ((line = reader.readLine()) != null) {
                // Removes a byte order mark that decoding leaves in the text.
                line = line.replace("\uFEFF", "").trim();
                if (line.isEmpty()) {
                    add(tto, caption);
                    caption = null;
                } else if (caption == null) {
                    // A first line without "-->", such as the block number, is skipped. If the
                    // timing does not parse, the block's text lines are skipped too.
                    if (line.contains("-->")) caption = timing(line);
                } else {
                    caption.content += (caption.content.isEmpty() ? "" : "<br />") + line;
                }
            }
            // The last block may end without a blank line.
            add(tto, caption);
        } finally {
            reader.close();
        }
        return tto.captions.isEmpty() ? null : tto;
    }

    private Caption timing(String line) {
        String[] parts = line.split("-->");
        Matcher start = TIME.matcher(parts[0]);
        Matcher end = TIME.matcher(parts.length > 1 ? parts[1] : "");
        if (!start.find() || !end.find()) return null;
        Caption caption = new Caption();
        caption.start = new Time(mseconds(start));
        caption.end = new Time(mseconds(end));
        return caption;
    }

    private static int mseconds(Matcher m) {
        // Pads the fraction to three digits: ",5" is 500 ms, ",05" is 50 ms and ",500" is 500 ms.
        String ms = (m.group(4) + "00").substring(0, 3);
        // For example, 01:02:03,4 gives ((1*60+2)*60+3)*1000+400 = 3723400 ms.
        return ((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 60
                + Integer.parseInt(m.group(3))) * 1000 + Integer.parseInt(ms);
    }

    private void add(TimedTextObject tto, Caption caption) {
        // Drops a caption that ends before it starts.
        if (caption == null || caption.end.mseconds < caption.start.mseconds) return;
        // This only sets the flag, and the caption is still added. An end point of 0 or less turns
        // the check off.
        if (endPoint_origin > 0 && caption.end.mseconds > endPoint_origin) isLongerThanPlayLength = true;
        int key = caption.start.mseconds;
        while (tto.captions.containsKey(key)) key++;
        tto.captions.put(key, caption);
    }
}
