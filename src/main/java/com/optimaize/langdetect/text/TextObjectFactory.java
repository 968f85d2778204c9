/*
 * Holds a text filter and a maximum text length as public final settings; nothing else is done
 * with them here.
 */
package com.optimaize.langdetect.text;

public class TextObjectFactory {
    final public TextFilter textFilter; //null not handled
    final public int maxTextLength;

    public TextObjectFactory(TextFilter textFilter, int maxTextLength) {
        this.textFilter = textFilter;
        this.maxTextLength = maxTextLength;
    }

}
