/*
 * Extends ContentItem with a second price and a registration date string for each of the four
 * price kinds (section, origin, trans, word).
 */
package com.prirarix.languagefortune.core.remote.item;

@SuppressWarnings({ "unused", "WeakerAccess" })
public class ContentItem2 extends ContentItem {
    // Each pair of fields goes together by suffix: for example price_section2 and reg_date_section
    // belong to the same section price as the inherited price_section.
    public int price_section2;
    public String reg_date_section;

    public int price_origin2;
    public String reg_date_origin;

    public int price_trans2;
    public String reg_date_trans;

    public int price_word2;
    public String reg_date_word;

    @Override
    public String toString() {
        // Rather than calling super.toString(), this builds the parent's key list again, including
        // the same fixed null and 0 entries. A field added to ContentItem therefore has to be
        // added here too to appear. The eight pairs from this class are appended after country.
        return "ContentItem2{" +
                "provider_id=" + provider_id +
                ", content_id=" + content_id +
                ", title='" + title + '\'' +
                ", author='" + author + '\'' +
                ", publisher='" + publisher + '\'' +
                ", description='" + description + '\'' +
                ", site_url='" + site_url + '\'' +
                ", cnt_file=" + cnt_file +
                ", cnt_section=" + cnt_section +
                ", cnt_origin=" + cnt_origin +
                ", cnt_trans=" + cnt_trans +
                ", cnt_word=" + cnt_word +
                ", price_section=" + price_section +
                ", price_origin=" + price_origin +
                ", price_trans=" + price_trans +
                ", price_word=" + price_word +
                ", reg_date='" + null + '\'' +
                ", prev_size=" + 0 +
                ", content_size=" + 0 +
                ", preview_down_cnt=" + 0 +
                ", content_down_cnt=" + 0 +
                ", lang ='" + lang + '\'' +
                ", country ='" + country + '\'' +
                ", price_section2=" + price_section2 +
                ", reg_date_section='" + reg_date_section + '\'' +
                ", price_origin2=" + price_origin2 +
                ", reg_date_origin='" + reg_date_origin + '\'' +
                ", price_trans2=" + price_trans2 +
                ", reg_date_trans='" + reg_date_trans + '\'' +
                ", price_word2=" + price_word2 +
                ", reg_date_word='" + reg_date_word + '\'' +
                '}';
    }
}
