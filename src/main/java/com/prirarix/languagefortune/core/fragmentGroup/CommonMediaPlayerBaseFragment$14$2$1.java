package com.prirarix.languagefortune.core.fragmentGroup;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Keeps only files whose first character, in lower case, equals inputWordFirstLowStr.
 */
public class CommonMediaPlayerBaseFragment$14$2$1 implements FilenameFilter {
    public final CommonMediaPlayerBaseFragment$14$2 listener;

    public CommonMediaPlayerBaseFragment$14$2$1(CommonMediaPlayerBaseFragment$14$2 listener) {
        this.listener = listener;
    }

    @Override
    public boolean accept(File dir, String filename) {

        // An empty filename makes substring throw StringIndexOutOfBoundsException.
        String firstStr = filename.toLowerCase().substring(0, 1);
        return firstStr.equals(listener.this$1.this$0.inputWordFirstLowStr);
    }

}
