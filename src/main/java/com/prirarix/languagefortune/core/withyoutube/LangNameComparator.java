/*
 * Orders language rows alphabetically by locale_lang_name, so the adapter's list sorts by the name
 * shown to the user; any object that is not a VideoLangInfo fails the cast.
 */
package com.prirarix.languagefortune.core.withyoutube;

import java.util.Comparator;

class LangNameComparator implements Comparator
{
    public int compare(Object obj1, Object obj2)
    {
        RowItemLangAdapter.VideoLangInfo item1 = (RowItemLangAdapter.VideoLangInfo) obj1;
        RowItemLangAdapter.VideoLangInfo item2 = (RowItemLangAdapter.VideoLangInfo) obj2;

        return item1.locale_lang_name.compareTo(item2.locale_lang_name);
    }
}
