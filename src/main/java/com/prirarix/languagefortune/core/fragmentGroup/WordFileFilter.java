package com.prirarix.languagefortune.core.fragmentGroup;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Keeps only files whose first character, in lower case, equals inputWordFirstLowStr.
 */
public class WordFileFilter implements FilenameFilter {
    public final CommonMediaPlayerBaseFragment owner;

    public WordFileFilter(CommonMediaPlayerBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String filename) {

        // An empty filename makes substring throw StringIndexOutOfBoundsException.
        // The match is on the lowercased first character of the file name. A query "A" and a
        // file "a.dic" therefore match, and any other file starting with "a" would match too.
        String firstStr = filename.toLowerCase().substring(0, 1);
        // inputWordFirstLowStr is read on every call, so changing it between listings changes the
        // filter. A null value matches no file.
        return firstStr.equals(owner.inputWordFirstLowStr);
    }

}
