/*
 * Holds one cue's start and end timecodes and its ordered lines. getText joins each line's
 * toString with newline characters, and toString returns the same text. Both times are null until
 * the setters or public fields assign them.
 */
package fr.noop.subtitle.sami;

import android.text.TextUtils;

import fr.noop.subtitle.model.SubtitleCue;
import fr.noop.subtitle.model.SubtitleLine;
import fr.noop.subtitle.util.SubtitleTimeCode;

import java.util.ArrayList;
import java.util.List;

public class SamiCue implements SubtitleCue {

    public SubtitleTimeCode startTime;

    public SubtitleTimeCode endTime;

    /**
     * Callers append lines directly to this list; the order of the list is the display order.
     */
    public List<SubtitleLine> lines = new ArrayList<SubtitleLine>();

    @Override
    public SubtitleTimeCode getEndTime() {
        return endTime;
    }

    @Override
    public SubtitleTimeCode getStartTime() {
        return startTime;
    }

    @Override
    public String getText() {
        String[] cueLines = new String[lines.size()];
        for (int i = 0; i < cueLines.length; i++) {
            cueLines[i] = lines.get(i).toString();
        }
        // An empty list yields an empty string. Two lines, "Hi" and "there", yield "Hi\nthere".
        return TextUtils.join("\n", cueLines);
    }

    public void setEndTime(SubtitleTimeCode endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(SubtitleTimeCode startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return getText();
    }
}
