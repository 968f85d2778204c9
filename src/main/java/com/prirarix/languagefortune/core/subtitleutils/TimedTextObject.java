package com.prirarix.languagefortune.core.subtitleutils;

import java.util.TreeMap;

/**
 * The captions of one subtitle file, keyed and ordered by their start time in milliseconds.
 */
public class TimedTextObject {

    /**
     * Keys are unique, because FormatSRT shifts a repeated start by 1 ms.
     */
    public TreeMap<Integer, Caption> captions = new TreeMap<>();
}
