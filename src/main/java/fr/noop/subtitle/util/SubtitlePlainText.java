package fr.noop.subtitle.util;

import fr.noop.subtitle.model.SubtitleLine;
import fr.noop.subtitle.model.SubtitleText;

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
