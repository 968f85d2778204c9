/*
 * Plain data holder for one content entry: public fields with no logic beyond a toString that
 * lists them.
 */
package com.prirarix.languagefortune.core.remote.item;

@SuppressWarnings({ "unused", "WeakerAccess" })
public class ContentItem {
    // Unset int fields read 0 and unset String fields read null, and toString prints them that
    // way.
    public int provider_id;
    public int content_id;
    public String title;
    public String author;
    public String publisher;
    public String description;
    public String site_url;
    // The cnt_ counts pair by suffix with the price_ fields below (section, origin, trans, word);
    // cnt_file and cnt_prev have no price.
    public int cnt_file;
    public int cnt_section;
    public int cnt_origin;
    public int cnt_trans;
    public int cnt_word;
    public int cnt_prev;
    public int price_section;
    public int price_origin;
    public int price_trans;
    public int price_word;
    public String lang;
    public String country;

    @Override
    public String toString() {
        // Besides the real fields it prints reg_date, prev_size, content_size, preview_down_cnt
        // and content_down_cnt with the fixed values null and 0, since the class has no fields for
        // them; lang and country come last.
        return "ContentItem{" +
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
                ", cnt_prev=" + cnt_prev +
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
                '}';
    }
}
