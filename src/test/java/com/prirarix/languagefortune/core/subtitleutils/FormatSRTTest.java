/*
 * Parses SRT text, encoded in a chosen charset, through FormatSRT.parseFile and reads back the
 * TimedTextObject's captions. One sample holds a byte order mark, CRLF line ends, a block with
 * unreadable timing and a time written with a dot and two fraction digits.
 */
package com.prirarix.languagefortune.core.subtitleutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class FormatSRTTest {

    /**
     * Block 2 has "0x" in its end time and is dropped; block 3 starts at "00:01:02.25", which
     * parses as 62 s + 250 ms = 62250 ms.
     */
    private static final String SRT = "\uFEFF1\r\n00:00:01,000 --> 00:00:03,500\r\n안녕하세요\r\nHello\r\n\r\n"
            + "2\r\n00:00:05,000 --> 00:00:0x,000\r\nbroken timing\r\n\r\n"
            + "3\r\n00:01:02.25 --> 00:01:04,000\r\nsecond\r\n";

    private static List<Caption> parse(FormatSRT format, String text, String charset) throws Exception {
        TimedTextObject tto = format.parseFile("t.srt", new ByteArrayInputStream(text.getBytes(charset)));
        // A null result from parseFile is passed on as null, which the last test relies on.
        return tto == null ? null : new ArrayList<>(tto.captions.values());
    }

    @Test
    public void readsCaptionsInTheGivenEncodingAndSkipsAMalformedBlock() throws Exception {
        // The text is encoded and decoded as EUC-KR, so the Korean line reads back unchanged only
        // if the given charset is used.
        List<Caption> captions = parse(new FormatSRT("EUC-KR"), SRT, "EUC-KR");
        assertEquals(2, captions.size());
        assertEquals(1000, captions.get(0).start.mseconds);
        assertEquals(3500, captions.get(0).end.mseconds);
        // The two lines of a caption are joined with "<br />".
        assertEquals("안녕하세요<br />Hello", captions.get(0).content);
        assertEquals(62250, captions.get(1).start.mseconds);
        assertEquals("second", captions.get(1).content);
    }

    @Test
    public void flagsCaptionsPastTheMediaEnd() throws Exception {
        FormatSRT format = new FormatSRT("UTF-8");
        // The last caption ends at 64000 ms, past this 60000 ms end point.
        format.setEndPoint_origin(60000);
        parse(format, SRT, "UTF-8");
        assertTrue(format.isLongerThanPlayLength);
    }

    @Test
    public void fileWithoutCaptionsGivesNull() throws Exception {
        // The only block has no timing line, so no caption is read at all.
        assertNull(parse(new FormatSRT("UTF-8"), "1\nno timing here\n", "UTF-8"));
    }
}
