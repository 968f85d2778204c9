package fr.noop.subtitle.sami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.noop.subtitle.model.SubtitleCue;
import java.io.ByteArrayInputStream;
import java.util.List;
import org.junit.Test;

public class SamiParserTest {

    /**
     * Tags mix case, one start is quoted, and the 9000 cue starts past the 8000 end set below.
     */
    private static final String SMI = "<SAMI><HEAD><STYLE>.KRCC {Name:Korean; lang:ko-KR;}</STYLE></HEAD>\r\n<BODY>\r\n"
            + "<SYNC Start=1000><P Class=KRCC>첫 줄<br>\r\n둘째 줄\r\n"
            + "<SYNC Start=\"2500\"><P Class=KRCC>&nbsp;\r\n"
            + "<sync start=4000><p class=KRCC>끝</p></sync>\r\n"
            + "<SYNC Start=9000><P Class=KRCC>too late\r\n</BODY></SAMI>";

    private static SamiObject parse(SamiParser parser, String text) throws Exception {
        // The bytes are made in the parser's own encoding, so the Korean text decodes back
        // unchanged.
        return parser.parse(new ByteArrayInputStream(text.getBytes(parser.encoding)));
    }

    @Test
    public void readsCuesInTheGivenEncodingAndDropsThoseAfterTheMediaEnd() throws Exception {
        SamiParser parser = new SamiParser("MS949");
        parser.setEndPoint_origin(8000);
        List<SubtitleCue> cues = parse(parser, SMI).getCues();
        assertEquals(3, cues.size());
        assertEquals(1000, cues.get(0).getStartTime().time);
        assertEquals(2500, cues.get(0).getEndTime().time);
        // The line break inside the first cue becomes a space.
        assertEquals("첫 줄<br> 둘째 줄", cues.get(0).getText());
        assertEquals("&nbsp;", cues.get(1).getText());
        assertEquals("끝", cues.get(2).getText());
        // The last kept cue ends at the media end, 8000, not at the dropped 9000.
        assertEquals(8000, cues.get(2).getEndTime().time);
        assertTrue(parser.isLongerThanPlayLength);
    }
}
