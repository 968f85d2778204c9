/*
 * Gives each drawable a fixed int value under a readable name, so other code can name an image
 * instead of writing a bare number. The class holds no images, methods or mutable state, so there
 * is no call order to respect. Every member is a public static final int set from a literal, which
 * makes each one a compile-time constant that the Java compiler copies into any class that reads
 * it. The fields fall into two runs. In the first, names and values mostly rise together. The
 * second starts at arrow_down_blue, and its values land between first-run values, except for the
 * last two, which go just past the highest one.
 */
package com.prirarix.languagefortune.core;

/**
 * The class is final and has only static fields, so it is used through its name alone; an instance
 * would carry nothing. Because every field is a constant variable, a changed value here does not
 * reach classes already compiled against the old one until they are rebuilt. The same property is
 * what lets these fields serve as case labels in a switch on an int.
 */
public final class R$drawable {
    /**
     * In this opening stretch the values start at 2131230727 and rise by one per field (…0727,
     * …0728, …0729). The largest value in the class is 2131231731, on yt_word_inactive, which sits
     * 16,251,916 below Integer.MAX_VALUE (2147483647); a literal past that bound would not compile
     * as an int.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_star_black_16dp = 2131230760;
    public static final int abc_ic_star_black_36dp = 2131230761;
    public static final int abc_ic_star_black_48dp = 2131230762;
    public static final int abc_ic_star_half_black_16dp = 2131230763;
    public static final int abc_ic_star_half_black_36dp = 2131230764;
    public static final int abc_ic_star_half_black_48dp = 2131230765;
    public static final int abc_ic_voice_search_api_material = 2131230766;
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    public static final int abc_list_divider_material = 2131230769;
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    public static final int abc_ratingbar_indicator_material = 2131230783;
    public static final int abc_ratingbar_material = 2131230784;
    public static final int abc_ratingbar_small_material = 2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    public static final int abc_seekbar_thumb_material = 2131230791;
    public static final int abc_seekbar_tick_mark_material = 2131230792;
    public static final int abc_seekbar_track_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    public static final int abc_spinner_textfield_background_material = 2131230795;
    public static final int abc_switch_thumb_material = 2131230796;
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    public static final int abc_tab_indicator_material = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    public static final int abc_text_cursor_material = 2131230800;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_material = 2131230811;
    public static final int abc_vector_test = 2131230812;
    /**
     * The step from abc_vector_test (2131230812) to this field (2131230814) skips a value, and no
     * field here holds 2131230813, so counting from one value to the next does not always land on
     * a named constant.
     */
    public static final int abs__ab_bottom_solid_inverse_holo = 2131230814;
    public static final int abs__ab_bottom_solid_light_holo = 2131230815;
    public static final int abs__ab_solid_light_holo = 2131230816;
    public static final int account = 2131230817;
    public static final int action_search = 2131230819;
    public static final int actionbar_bottom = 2131230820;
    public static final int add3 = 2131230821;
    public static final int arrow_down = 2131230822;
    public static final int arrow_left32 = 2131230825;
    public static final int arrow_left32_orrange = 2131230826;
    public static final int arrow_right = 2131230827;
    public static final int arrow_right32 = 2131230828;
    public static final int arrow_up = 2131230829;
    /**
     * arrow_up holds 2131230829 and this field holds 2131230832; the two values in between belong
     * to arrow_up_blue and arrow_up_orange in the second run near the end.
     */
    public static final int avd_hide_password = 2131230832;
    public static final int avd_show_password = 2131230833;
    public static final int background_card = 2131230844;
    public static final int background_tab = 2131230845;
    public static final int background_tabs = 2131230846;
    public static final int background_tabs_diagonal = 2131230847;
    public static final int bg_round = 2131230850;
    public static final int border = 2131230851;
    public static final int bottom_background_img = 2131230852;
    /**
     * btn_backgroud_new_blue (2131230853) and btn_backgroud_new_orange (2131230857) leave
     * 2131230854 to 2131230856 to blue2, blue_rectangle and green further down, and orange2,
     * orange_rectangle and red take 2131230858 to 2131230860 after it; keep the misspelt names
     * exactly as written, since callers match them by name.
     */
    public static final int btn_backgroud_new_blue = 2131230853;
    public static final int btn_backgroud_new_orange = 2131230857;
    public static final int btn_backgroud_new_transparent = 2131230861;
    public static final int btn_background_transparent = 2131230864;
    public static final int btn_checkbox_checked_mtrl = 2131230865;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230866;
    public static final int btn_checkbox_unchecked_mtrl = 2131230867;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230868;
    public static final int btn_delete_text = 2131230869;
    public static final int btn_radio_off_mtrl = 2131230870;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230871;
    public static final int btn_radio_on_mtrl = 2131230872;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230873;
    public static final int btn_x = 2131230874;
    public static final int button_bg1 = 2131230875;
    public static final int button_media_bg = 2131230879;
    public static final int button_normal_bg_line = 2131230881;
    public static final int button_normal_bg_line_blue = 2131230882;
    public static final int button_normal_bg_line_corner_round = 2131230883;
    public static final int button_normal_bg_line_corner_round_detail = 2131230884;
    public static final int button_normal_bg_line_grey = 2131230885;
    public static final int button_normal_bg_line_white = 2131230886;
    public static final int button_options = 2131230889;
    public static final int button_round = 2131230893;
    public static final int button_round_black = 2131230894;
    public static final int button_round_red = 2131230895;
    public static final int caption_color_blue = 2131230898;
    public static final int caption_color_green = 2131230899;
    public static final int caption_color_orange = 2131230900;
    public static final int caption_color_red = 2131230901;
    public static final int caption_color_white = 2131230902;
    /**
     * Values jump here from 2131230902 (caption_color_white) to 2131230960, so the number of
     * fields cannot be worked out from the first and last values alone.
     */
    public static final int check_box_green = 2131230960;
    public static final int checked_box = 2131230962;
    public static final int circle1 = 2131230964;
    public static final int circle_paid = 2131230965;
    public static final int clear_list_24_24 = 2131230966;
    public static final int close_btn_img = 2131230967;
    public static final int close_btn_img_black = 2131230968;
    /**
     * The 24 fields from here through com_facebook_tooltip_blue_xout run without a break from
     * 2131230969 to 2131230992 (2131230992 − 2131230969 + 1 = 24), one value per declaration.
     */
    public static final int com_facebook_auth_dialog_background = 2131230969;
    public static final int com_facebook_auth_dialog_cancel_background = 2131230970;
    public static final int com_facebook_auth_dialog_header_background = 2131230971;
    public static final int com_facebook_button_background = 2131230972;
    public static final int com_facebook_button_icon = 2131230973;
    public static final int com_facebook_button_icon_blue = 2131230974;
    public static final int com_facebook_button_icon_white = 2131230975;
    public static final int com_facebook_button_like_background = 2131230976;
    public static final int com_facebook_button_like_icon_selected = 2131230977;
    public static final int com_facebook_button_login_background = 2131230978;
    public static final int com_facebook_button_login_logo = 2131230979;
    public static final int com_facebook_button_login_silver_background = 2131230980;
    public static final int com_facebook_close = 2131230981;
    public static final int com_facebook_favicon_blue = 2131230982;
    public static final int com_facebook_profile_picture_blank_portrait = 2131230983;
    public static final int com_facebook_profile_picture_blank_square = 2131230984;
    public static final int com_facebook_tooltip_black_background = 2131230985;
    public static final int com_facebook_tooltip_black_bottomnub = 2131230986;
    public static final int com_facebook_tooltip_black_topnub = 2131230987;
    public static final int com_facebook_tooltip_black_xout = 2131230988;
    public static final int com_facebook_tooltip_blue_background = 2131230989;
    public static final int com_facebook_tooltip_blue_bottomnub = 2131230990;
    public static final int com_facebook_tooltip_blue_topnub = 2131230991;
    public static final int com_facebook_tooltip_blue_xout = 2131230992;
    public static final int common_full_open_on_phone = 2131230993;
    /**
     * The common_google_signin_btn_ fields that follow take the unbroken range 2131230994 to
     * 2131231011, which is 18 values for 18 declarations, ending just before copy_from_media at
     * 2131231012.
     */
    public static final int common_google_signin_btn_icon_dark = 2131230994;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230995;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230996;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230997;
    public static final int common_google_signin_btn_icon_disabled = 2131230998;
    public static final int common_google_signin_btn_icon_light = 2131230999;
    public static final int common_google_signin_btn_icon_light_focused = 2131231000;
    public static final int common_google_signin_btn_icon_light_normal = 2131231001;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131231002;
    public static final int common_google_signin_btn_text_dark = 2131231003;
    public static final int common_google_signin_btn_text_dark_focused = 2131231004;
    public static final int common_google_signin_btn_text_dark_normal = 2131231005;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131231006;
    public static final int common_google_signin_btn_text_disabled = 2131231007;
    public static final int common_google_signin_btn_text_light = 2131231008;
    public static final int common_google_signin_btn_text_light_focused = 2131231009;
    public static final int common_google_signin_btn_text_light_normal = 2131231010;
    public static final int common_google_signin_btn_text_light_normal_background = 2131231011;
    public static final int copy_from_media = 2131231012;
    public static final int copy_from_question = 2131231013;
    public static final int custom_btn_beige = 2131231014;
    public static final int custom_btn_beige2 = 2131231015;
    public static final int custom_btn_black = 2131231016;
    public static final int custom_btn_green = 2131231017;
    public static final int custom_btn_lemon_chiffon = 2131231018;
    public static final int custom_btn_orange = 2131231019;
    public static final int custom_btn_sorbus = 2131231020;
    public static final int custom_circle_red = 2131231021;
    public static final int custom_layout_shadow = 2131231022;
    public static final int custom_progress_bar_horziontal = 2131231023;
    public static final int custom_progress_bar_horziontal2 = 2131231024;
    public static final int custom_round_border_all_blue = 2131231025;
    public static final int cut = 2131231026;
    public static final int cut16 = 2131231027;
    public static final int delete = 2131231028;
    public static final int delete_rows_24_24 = 2131231029;
    public static final int design_bottom_navigation_item_background = 2131231030;
    public static final int design_fab_background = 2131231031;
    public static final int design_ic_visibility = 2131231032;
    public static final int design_ic_visibility_off = 2131231033;
    public static final int design_password_eye = 2131231034;
    public static final int design_snackbar_background = 2131231035;
    public static final int dir_up = 2131231036;
    public static final int documents = 2131231039;
    public static final int documents_white = 2131231040;
    public static final int documents_white16 = 2131231041;
    public static final int file_history_24 = 2131231072;
    public static final int folder_16 = 2131231075;
    public static final int folder_24 = 2131231076;
    public static final int fui_ic_anonymous_white_24dp = 2131231079;
    public static final int fui_ic_facebook_white_22dp = 2131231080;
    public static final int fui_ic_github_white_24dp = 2131231081;
    public static final int fui_ic_googleg_color_24dp = 2131231082;
    public static final int fui_ic_mail_white_24dp = 2131231083;
    public static final int fui_ic_phone_white_24dp = 2131231084;
    public static final int fui_ic_twitter_bird_white_24dp = 2131231085;
    public static final int fui_idp_button_background_anonymous = 2131231086;
    public static final int fui_idp_button_background_email = 2131231087;
    public static final int fui_idp_button_background_facebook = 2131231088;
    public static final int fui_idp_button_background_github = 2131231089;
    public static final int fui_idp_button_background_google = 2131231090;
    public static final int fui_idp_button_background_phone = 2131231091;
    public static final int fui_idp_button_background_twitter = 2131231092;
    public static final int googleg_disabled_color_18 = 2131231093;
    public static final int googleg_standard_color_18 = 2131231094;
    public static final int history_24 = 2131231095;
    public static final int ic_action_user = 2131231096;
    public static final int ic_arrow_blue_24dp = 2131231098;
    public static final int ic_arrow_white_24dp = 2131231099;
    public static final int ic_chooser = 2131231104;
    public static final int ic_drawer = 2131231112;
    public static final int ic_file = 2131231113;
    public static final int ic_folder = 2131231114;
    public static final int ic_launcher = 2131231149;
    public static final int ic_launcher_actionbar = 2131231150;
    public static final int ic_launcher_chrome = 2131231152;
    public static final int ic_launcher_gmail = 2131231154;
    public static final int ic_launcher_gmaps = 2131231155;
    public static final int ic_launcher_gplus = 2131231156;
    /**
     * Another jump: ic_launcher_gplus ends at 2131231156 and this field starts at 2131231295, a
     * step of 139.
     */
    public static final int ic_mtrl_chip_checked_black = 2131231295;
    public static final int ic_mtrl_chip_checked_circle = 2131231296;
    public static final int ic_mtrl_chip_close_circle = 2131231297;
    public static final int ic_provider = 2131231306;
    public static final int icon = 2131231326;
    public static final int icon_my_contents = 2131231332;
    public static final int icon_purchase = 2131231334;
    public static final int icon_purchased_contents = 2131231335;
    public static final int icon_setting = 2131231338;
    public static final int icon_youtube = 2131231340;
    public static final int icon_youtube_480 = 2131231342;
    public static final int icon_youtube_480_360 = 2131231343;
    public static final int img_add2 = 2131231344;
    public static final int img_info_icon = 2131231346;
    public static final int img_insert2 = 2131231347;
    public static final int img_left2 = 2131231348;
    public static final int img_left3 = 2131231349;
    public static final int img_left_end2 = 2131231350;
    public static final int img_left_end3 = 2131231351;
    public static final int img_page_list = 2131231352;
    public static final int img_page_list2 = 2131231353;
    public static final int img_right2 = 2131231354;
    public static final int img_right3 = 2131231355;
    public static final int img_right_end2 = 2131231356;
    public static final int img_right_end3 = 2131231357;
    public static final int info_30 = 2131231358;
    public static final int insert16 = 2131231359;
    public static final int kakao_account_button_background = 2131231364;
    public static final int kakao_account_logo = 2131231365;
    public static final int kakao_cancel_button_background = 2131231366;
    public static final int kakao_default_profile_image = 2131231367;
    public static final int kakao_editable_profile = 2131231368;
    public static final int kakao_login_bar = 2131231369;
    public static final int kakao_login_button_background = 2131231370;
    public static final int kakao_login_symbol = 2131231371;
    public static final int kakao_profile_boxbg = 2131231372;
    public static final int kakaoaccount_icon = 2131231373;
    public static final int kakaostory_icon = 2131231374;
    public static final int kakaotalk_icon = 2131231375;
    public static final int left = 2131231376;
    public static final int left_add_words = 2131231377;
    public static final int left_edit_subtitle = 2131231378;
    public static final int left_end = 2131231379;
    public static final int linearlayout_bg = 2131231380;
    public static final int list_trash = 2131231384;
    public static final int list_trash24 = 2131231385;
    public static final int login_btn_img = 2131231388;
    public static final int logo_ump_books_title = 2131231389;
    /**
     * logo_ump_books_title holds 2131231389 and this field holds 2131231454, a step of 65 with no
     * field in between.
     */
    public static final int magic_player_icon_48_48 = 2131231454;
    public static final int media_ab = 2131231469;
    public static final int media_copy_from_player = 2131231472;
    public static final int media_copy_to_player = 2131231473;
    public static final int media_fast = 2131231474;
    public static final int media_merge_left = 2131231475;
    public static final int media_merge_light = 2131231476;
    public static final int media_next = 2131231477;
    public static final int media_previous = 2131231480;
    public static final int media_repeat_stop = 2131231483;
    public static final int media_rew = 2131231484;
    public static final int media_split = 2131231485;
    public static final int media_stop = 2131231486;
    public static final int movie = 2131231487;
    public static final int movie_512_black = 2131231488;
    public static final int movie_64 = 2131231489;
    public static final int movie_64_black = 2131231490;
    public static final int movie_64_cut = 2131231491;
    public static final int movie_64_red_cut = 2131231492;
    public static final int mtrl_snackbar_background = 2131231514;
    public static final int mtrl_tabs_default_indicator = 2131231515;
    public static final int music_256 = 2131231516;
    public static final int music_cd_white_128 = 2131231517;
    public static final int music_cd_white_256 = 2131231518;
    public static final int music_icon = 2131231519;
    public static final int music_icon_black = 2131231520;
    public static final int music_icon_white = 2131231522;
    public static final int music_white_128 = 2131231524;
    public static final int music_white_256 = 2131231525;
    public static final int naver_icon = 2131231526;
    public static final int navigation_empty_icon = 2131231527;
    public static final int notification_action_background = 2131231528;
    public static final int notification_bg = 2131231529;
    public static final int notification_bg_low = 2131231530;
    public static final int notification_bg_low_normal = 2131231531;
    public static final int notification_bg_low_pressed = 2131231532;
    public static final int notification_bg_normal = 2131231533;
    public static final int notification_bg_normal_pressed = 2131231534;
    public static final int notification_icon_background = 2131231535;
    public static final int notification_template_icon_bg = 2131231536;
    public static final int notification_template_icon_low_bg = 2131231537;
    public static final int notification_tile_bg = 2131231538;
    public static final int notify_panel_notification_icon_bg = 2131231539;
    public static final int number_1_icon24 = 2131231540;
    public static final int number_picker_style = 2131231541;
    public static final int numbers_1 = 2131231542;
    public static final int numbers_1_black = 2131231543;
    public static final int numbers_1_white24 = 2131231544;
    public static final int numbers_2 = 2131231545;
    public static final int numbers_2_black = 2131231546;
    public static final int numbers_3 = 2131231547;
    public static final int numbers_3_black = 2131231548;
    public static final int numbers_4 = 2131231549;
    public static final int numbers_4_black = 2131231550;
    public static final int process_center_image = 2131231551;
    public static final int progress_bg = 2131231552;
    public static final int progress_horizontal = 2131231553;
    public static final int progress_image = 2131231554;
    public static final int progressbar_green = 2131231555;
    /**
     * After progressbar_green (2131231555) the next value here is 2131231597, a step of 42.
     */
    public static final int recording_going = 2131231597;
    public static final int recording_ready = 2131231598;
    public static final int red_record24 = 2131231599;
    public static final int repeat32 = 2131231600;
    public static final int repeat36 = 2131231601;
    public static final int repeat48 = 2131231602;
    public static final int repeat_cancel48 = 2131231603;
    public static final int replay_02 = 2131231604;
    public static final int right = 2131231605;
    public static final int right_end = 2131231606;
    public static final int right_sandwich = 2131231607;
    public static final int right_save_buttons = 2131231608;
    /**
     * right_subtitle_off (2131231609) and right_subtitle_on (2131231611) bracket 2131231610, which
     * belongs to right_subtitle_off2 near the end; right_subtitle_on2 takes 2131231612, the value
     * just above right_subtitle_on.
     */
    public static final int right_subtitle_off = 2131231609;
    public static final int right_subtitle_on = 2131231611;
    public static final int save_file_interval = 2131231613;
    public static final int scale_screen24 = 2131231614;
    public static final int scale_screen24_white = 2131231615;
    public static final int scale_screen32 = 2131231616;
    public static final int scrollbar_handle_holo_light = 2131231617;
    public static final int scrubber_control_disabled_holo = 2131231618;
    public static final int scrubber_control_normal_holo = 2131231619;
    public static final int scrubber_control_on_mtrl_alpha = 2131231620;
    public static final int scrubber_control_pressed_holo = 2131231621;
    public static final int scrubber_primary_holo = 2131231622;
    public static final int scrubber_secondary_holo = 2131231623;
    public static final int scrubber_track_holo_dark = 2131231624;
    public static final int search_icon = 2131231625;
    public static final int search_icon36 = 2131231626;
    public static final int search_icon_small = 2131231627;
    public static final int seekbar_background_fill = 2131231628;
    public static final int seekbar_progress = 2131231629;
    public static final int seekbar_progress_fill = 2131231630;
    public static final int seekbar_thumb = 2131231631;
    public static final int selector_list_row = 2131231632;
    public static final int selector_login_button = 2131231634;
    public static final int settings = 2131231635;
    public static final int settings16_white = 2131231636;
    public static final int settings24_white = 2131231637;
    public static final int sns_google = 2131231639;
    public static final int stopblack = 2131231643;
    public static final int stopwhite_24 = 2131231644;
    public static final int stopwhite_24_2 = 2131231645;
    public static final int stopwhite_photoshop = 2131231646;
    public static final int stopwhite_photoshop18px = 2131231647;
    public static final int stopwhite_photoshop2 = 2131231648;
    public static final int story = 2131231649;
    public static final int sub_icon_24 = 2131231653;
    public static final int sub_icon_32 = 2131231654;
    public static final int sub_icon_36 = 2131231655;
    public static final int sub_icon_white_32 = 2131231656;
    public static final int sub_icon_white_36 = 2131231657;
    public static final int subfilm_24 = 2131231659;
    public static final int subfilm_white_24 = 2131231660;
    public static final int subtitle = 2131231664;
    public static final int switch_thumb_off = 2131231665;
    public static final int switch_thumb_on = 2131231666;
    public static final int switch_thumb_selector = 2131231667;
    public static final int switch_track_off = 2131231668;
    public static final int switch_track_on = 2131231669;
    public static final int switch_track_selector = 2131231670;
    public static final int tab_background_line = 2131231671;
    public static final int tabs_pattern = 2131231672;
    public static final int tabs_pattern_diagonal = 2131231673;
    public static final int talk = 2131231674;
    public static final int text_border = 2131231675;
    public static final int text_border_white = 2131231676;
    public static final int thumb_image = 2131231678;
    public static final int thumb_image2 = 2131231679;
    public static final int tooltip_frame_dark = 2131231681;
    public static final int tooltip_frame_light = 2131231682;
    public static final int tt_rewind_250x250_circle = 2131231683;
    public static final int tt_rewind_320x320 = 2131231684;
    public static final int tt_rewind_320x320_circle = 2131231685;
    public static final int ump_books = 2131231686;
    public static final int ump_books2 = 2131231687;
    public static final int ump_books_top = 2131231688;
    public static final int ump_books_top2 = 2131231689;
    public static final int ump_info = 2131231690;
    public static final int ump_login = 2131231691;
    public static final int ump_setting = 2131231692;
    public static final int ump_tutorial = 2131231693;
    public static final int ump_version = 2131231694;
    public static final int uncheck_box_blue = 2131231695;
    public static final int video_position_progress_bar = 2131231696;
    /**
     * The two values between video_position_progress_bar (2131231696) and this field (2131231699),
     * 2131231697 and 2131231698, belong to yt_caption_list and yt_caption_list_inactive in the
     * second run.
     */
    public static final int yt_gaming_250x250_circle = 2131231699;
    public static final int yt_gaming_320x320 = 2131231700;
    public static final int yt_gaming_320x320_circle = 2131231701;
    public static final int yt_movies_250x250_circle = 2131231720;
    public static final int yt_movies_320x320 = 2131231721;
    public static final int yt_movies_320x320_circle = 2131231722;
    public static final int yt_music_250x250_circle = 2131231723;
    public static final int yt_music_320x320 = 2131231724;
    public static final int yt_music_320x320_circle = 2131231725;
    public static final int yt_select_subtitle = 2131231728;
    /**
     * yt_size ends the first run at 2131231729, the highest value up to this point.
     */
    public static final int yt_size = 2131231729;
    /**
     * From here to the end the names start again near the front of the alphabet and the values
     * drop back (2131230823 here versus 2131231729 on the line before), so declaration order is
     * not value order. Most of these values fill a slot the first run skips: this one sits between
     * arrow_down (2131230822) and arrow_left32 (2131230825).
     */
    public static final int arrow_down_blue = 2131230823;
    public static final int arrow_down_orange = 2131230824;
    public static final int arrow_up_blue = 2131230830;
    public static final int arrow_up_orange = 2131230831;
    /**
     * These btn_backgroud_new_ values (2131230854 to 2131230863) pair with the blue, orange and
     * transparent fields above; sorted by value, the two runs interleave within that range.
     */
    public static final int btn_backgroud_new_blue2 = 2131230854;
    public static final int btn_backgroud_new_blue_rectangle = 2131230855;
    public static final int btn_backgroud_new_green = 2131230856;
    public static final int btn_backgroud_new_orange2 = 2131230858;
    public static final int btn_backgroud_new_orange_rectangle = 2131230859;
    public static final int btn_backgroud_new_red = 2131230860;
    public static final int btn_backgroud_new_transparent_grey = 2131230862;
    public static final int btn_backgroud_new_transparent_white = 2131230863;
    /**
     * button_clicked_bg (2131230877) falls between button_bg1 (2131230875) and button_media_bg
     * (2131230879). button_normal_bg (2131230880) sits just below button_normal_bg_line
     * (2131230881).
     */
    public static final int button_clicked_bg = 2131230877;
    public static final int button_normal_bg = 2131230880;
    public static final int button_normal_caption_bg = 2131230887;
    public static final int button_onplaying_bg = 2131230888;
    public static final int check_box_green2 = 2131230961;
    /**
     * directory_icon and directory_up (2131231037, 2131231038) sit between dir_up (2131231036) and
     * documents (2131231039). drawer_shadow (2131231042) follows documents_white16 (2131231041).
     */
    public static final int directory_icon = 2131231037;
    public static final int directory_up = 2131231038;
    public static final int drawer_shadow = 2131231042;
    public static final int file_explorer = 2131231071;
    public static final int file_icon = 2131231073;
    public static final int file_list = 2131231074;
    public static final int folder_icon = 2131231077;
    public static final int folder_icon_light = 2131231078;
    public static final int icon_youtube_360 = 2131231341;
    public static final int img_delete2 = 2131231345;
    public static final int list_add = 2131231381;
    public static final int list_delete = 2131231382;
    public static final int list_edit = 2131231383;
    /**
     * In value order, media_a (2131231468), media_ab above (2131231469), media_ab_off (2131231470)
     * and media_b (2131231471) run unbroken across both runs. media_pause and media_play
     * (2131231478, 2131231479) likewise sit between media_next (2131231477) and media_previous
     * (2131231480).
     */
    public static final int media_a = 2131231468;
    public static final int media_ab_off = 2131231470;
    public static final int media_b = 2131231471;
    public static final int media_pause = 2131231478;
    public static final int media_play = 2131231479;
    public static final int media_repeat = 2131231481;
    public static final int media_repeat_1 = 2131231482;
    public static final int movie_64_red_cut_white = 2131231493;
    public static final int music_icon_black2 = 2131231521;
    public static final int music_icon_white2 = 2131231523;
    public static final int right_subtitle_off2 = 2131231610;
    public static final int right_subtitle_on2 = 2131231612;
    public static final int selector_list_row2 = 2131231633;
    /**
     * sns_facebook (2131231638) falls between settings24_white (2131231637) and sns_google
     * (2131231639). sns_google2, sns_kakao and sns_naver take 2131231640 to 2131231642, just below
     * stopblack (2131231643).
     */
    public static final int sns_facebook = 2131231638;
    public static final int sns_google2 = 2131231640;
    public static final int sns_kakao = 2131231641;
    public static final int sns_naver = 2131231642;
    public static final int text_layout_bg = 2131231677;
    /**
     * Each yt_ name here is followed by an _inactive twin one value higher: 2131231697/2131231698
     * for the caption list, and 2131231726/2131231727 for the screen pair, which sits between
     * yt_music_320x320_circle (2131231725) and yt_select_subtitle (2131231728).
     */
    public static final int yt_caption_list = 2131231697;
    public static final int yt_caption_list_inactive = 2131231698;
    public static final int yt_screen = 2131231726;
    public static final int yt_screen_inactive = 2131231727;
    /**
     * yt_word and yt_word_inactive (2131231730, 2131231731) are the only values above yt_size
     * (2131231729), so they extend the range rather than fill a gap in it.
     */
    public static final int yt_word = 2131231730;
    public static final int yt_word_inactive = 2131231731;
}
