/*
 * Holds one subtitle caption: start and end times, with text that is empty by default.
 */
package com.prirarix.languagefortune.core.subtitleutils;

public class Caption {

    public Time start;
    public Time end;
    public String content = "";
}
