package fr.noop.subtitle.sami;

import fr.noop.subtitle.model.SubtitleParsingException;
import fr.noop.subtitle.util.SubtitlePlainText;
import fr.noop.subtitle.util.SubtitleTimeCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a SAMI (.smi) file: each &lt;SYNC Start=ms&gt; starts a cue that lasts until the next one;
 * each &lt;P&gt; in it is a line, kept as HTML. Cues that start at or after the media's end point
 * are left out and flagged.
 */
public class SamiParser {

    /**
     * Start may be quoted or bare, in any case. Only digits match, so a SYNC with another Start is
     * no cue and its text joins the previous one.
     */
    private static final Pattern SYNC = Pattern.compile("<sync\\b[^>]*?start\\s*=\\s*[\"']?(\\d+)[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * Text after </BODY> is ignored. Without that tag, the text runs to the end.
     */
    private static final Pattern END = Pattern.compile("</body\\s*>", Pattern.CASE_INSENSITIVE);

    public final String encoding;
    public long endPoint_origin;
    // set when a cue starts after the media's end point
    public boolean isLongerThanPlayLength = false;

    public SamiParser(String encoding) {
        this.encoding = encoding;
    }

    public void setEndPoint_origin(long endPoint_origin) {
        this.endPoint_origin = endPoint_origin;
    }

    public SamiObject parse(InputStream is) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // The whole stream is read before decoding, so no multi-byte character is split between
        // buffers.
        for (int n; (n = is.read(buf)) > 0; ) bytes.write(buf, 0, n);
        is.close();
        // The BOM is removed after decoding.
        String text = bytes.toString(encoding).replace("\uFEFF", "");

        Matcher end = END.matcher(text);
        int bodyEnd = end.find() ? end.start() : text.length();
        Matcher sync = SYNC.matcher(text);
        List<SamiCue> cues = new ArrayList<>();
        int from = -1;
        SamiCue cue = null;
        while (true) {
            // A SYNC after the body end counts as none. Each cue's text runs from its tag to the
            // next SYNC or the body end.
            boolean found = sync.find() && sync.start() < bodyEnd;
            if (cue != null) lines(cue, text.substring(from, found ? sync.start() : bodyEnd));
            if (!found) break;
            cue = new SamiCue();
            // Digits beyond the long range throw NumberFormatException.
            cue.setStartTime(new SubtitleTimeCode(Long.parseLong(sync.group(1))));
            cues.add(cue);
            from = sync.end();
        }
        if (cues.isEmpty()) throw new SubtitleParsingException("no SYNC element");

        // Collections.sort is stable, so cues with the same start keep file order.
        Collections.sort(cues, new Comparator<SamiCue>() {
            @Override
            public int compare(SamiCue a, SamiCue b) {
                return a.startTime.compareTo(b.startTime);
            }
        });
        SamiObject samiObject = new SamiObject();
        for (int i = 0; i < cues.size(); i++) {
            cue = cues.get(i);
            long start = cue.startTime.time;
            // An endPoint_origin of 0 or less sets no limit.
            if (endPoint_origin > 0 && start >= endPoint_origin) {
                isLongerThanPlayLength = true;
                continue;
            }
            // a cue lasts until the next one starts, and at most until the media's end
            long next = i + 1 < cues.size() ? cues.get(i + 1).startTime.time : Math.max(start, endPoint_origin);
            // Example: with limit 20000, a last cue at 18000 ends at 20000. With no limit, the
            // last cue ends at its own start.
            if (endPoint_origin > 0 && next > endPoint_origin) next = endPoint_origin;
            cue.setEndTime(new SubtitleTimeCode(next));
            // A cue without lines is still kept.
            samiObject.cues.add(cue);
        }
        return samiObject;
    }

    // one line per <P>, markup inside it kept; white space collapsed as HTML does
    private static void lines(SamiCue cue, String body) {
        // Text before the first <P> also becomes a line when not blank.
        for (String p : body.split("(?i)<p\\b[^>]*>")) {
            String line = p.replaceAll("(?i)</p\\s*>|</sync\\s*>", "").replaceAll("\\s+", " ").trim();
            if (!line.isEmpty()) cue.lines.add(new SubtitlePlainText(line));
        }
    }
}
