package fr.noop.subtitle.model;

/**
 * A subtitle file that cannot be read as its format.
 */
public class SubtitleParsingException extends RuntimeException {

    /**
     * Unchecked. SamiParser throws it when a file has no SYNC element.
     */
    public SubtitleParsingException(String message) {
        super(message);
    }
}
