package fr.ixledor.subtitle.util;

import fr.ixledor.subtitle.model.SubtitleText;

/**
 * Wraps one string. toString returns it unchanged, null included.
 */
public class SubtitlePlainText implements SubtitleText {

    public String text;

    public SubtitlePlainText(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }
}
