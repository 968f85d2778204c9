package com.prirarix.languagefortune.core.subtitleutils;

/**
 * A caption time point in milliseconds from the start of the media.
 */
public class Time {

    /**
     * Held as an int, which reaches about 596 hours.
     */
    public int mseconds;

    public Time(int mseconds) {
        this.mseconds = mseconds;
    }
}
