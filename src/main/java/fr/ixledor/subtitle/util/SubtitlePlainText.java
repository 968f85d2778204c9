package fr.ixledor.subtitle.util;

import fr.ixledor.subtitle.model.SubtitleLine;
import fr.ixledor.subtitle.model.SubtitleText;

/**
 * Wraps one string. toString returns it unchanged, null included. Also one line of a SamiCue.
 */
public class SubtitlePlainText implements SubtitleText, SubtitleLine {

    public String text;

    public SubtitlePlainText(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }
}
