/*
 * Holds integer IDs for Android drawable resources as public static final int fields. It has no
 * methods and no state that changes, so other code only reads it. Each field is a compile-time
 * constant, and Java copies its value into any class that reads it when that class is compiled, so
 * a changed number reaches a caller only after the caller is rebuilt. The values rise strictly in
 * declaration order, so no two names share a number. Related names sit together in runs, such as
 * numbered frames and dark/light pairs.
 */
package androidx.mediarouter;

/**
 * Because the class is final it cannot be subclassed. It declares no constructor, so Java supplies
 * a public no-argument one. An instance would carry nothing, because every field is static and is
 * read through the class name.
 */
public final class R$drawable {
  /**
   * From here to abc_vector_test the values go up by one per field, except for two steps of two.
   * The first is from abc_btn_check_material (2131230730) to abc_btn_check_to_on_mtrl_000
   * (2131230732). The second is from abc_btn_radio_material (2131230736) to
   * abc_btn_radio_to_on_mtrl_000 (2131230738). The spacing is not uniform, so the position of a
   * name in this list does not give its value.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
  
  public static final int abc_action_bar_item_background_material = 2131230728;
  
  public static final int abc_btn_borderless_material = 2131230729;
  
  public static final int abc_btn_check_material = 2131230730;
  
  /**
   * These two frames have adjacent values, 2131230732 and 2131230733, although their numeric
   * suffixes differ by 15. A suffix is therefore not an offset: 2131230732 + 15 is not the value
   * of _015.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
  
  public static final int abc_btn_colored_material = 2131230734;
  
  public static final int abc_btn_default_mtrl_shape = 2131230735;
  
  public static final int abc_btn_radio_material = 2131230736;
  
  /**
   * The same applies to the radio frames: _000 is 2131230738 and _015 is the next integer,
   * 2131230739.
   */
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
  
  /**
   * Suffixes 00001 and 00012 map to consecutive values, 2131230740 and 2131230741. Code that picks
   * a frame must name the field; it cannot add the suffix to a base value.
   */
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
  
  /**
   * Each size of these star icons (16, 36 and 48) has its own constant, and the values run
   * 2131230760 to 2131230765. Choosing a size means choosing a field; there is no lookup by size.
   */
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
  
  /**
   * Suffixes 000 and 005 are consecutive values, 2131230787 and 2131230788, which again shows that
   * suffix digits are not offsets.
   */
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
  
  /**
   * abc_vector_test has the largest value in the run that begins with the abc_ prefix, 2131230812.
   */
  public static final int abc_vector_test = 2131230812;
  
  /**
   * After abc_vector_test (2131230812) the next value is 2131231100, a step of 288. Sorting by
   * value still matches declaration order, but being next in this list does not mean being one
   * apart in value.
   */
  public static final int ic_audiotrack_dark = 2131231100;
  
  public static final int ic_audiotrack_light = 2131231101;
  
  /**
   * ic_dialog_close_dark and _light are adjacent to each other (2131231109, 2131231110) but not to
   * the ic_audiotrack pair just above.
   */
  public static final int ic_dialog_close_dark = 2131231109;
  
  public static final int ic_dialog_close_light = 2131231110;
  
  /**
   * The collapse frames _00 to _15 are sixteen consecutive values from 2131231116 to 2131231131.
   * As the values stand, frame n equals 2131231116 + n; for example, _07 is 2131231123. Any code
   * that adds n to _00 depends on this run staying unbroken, and because of constant inlining that
   * code keeps the old numbers until it is recompiled.
   */
  public static final int ic_group_collapse_00 = 2131231116;
  
  public static final int ic_group_collapse_01 = 2131231117;
  
  public static final int ic_group_collapse_02 = 2131231118;
  
  public static final int ic_group_collapse_03 = 2131231119;
  
  public static final int ic_group_collapse_04 = 2131231120;
  
  public static final int ic_group_collapse_05 = 2131231121;
  
  public static final int ic_group_collapse_06 = 2131231122;
  
  public static final int ic_group_collapse_07 = 2131231123;
  
  public static final int ic_group_collapse_08 = 2131231124;
  
  public static final int ic_group_collapse_09 = 2131231125;
  
  public static final int ic_group_collapse_10 = 2131231126;
  
  public static final int ic_group_collapse_11 = 2131231127;
  
  public static final int ic_group_collapse_12 = 2131231128;
  
  public static final int ic_group_collapse_13 = 2131231129;
  
  public static final int ic_group_collapse_14 = 2131231130;
  
  public static final int ic_group_collapse_15 = 2131231131;
  
  /**
   * The expand frames start at 2131231132, directly after collapse _15 (2131231131), and frame n
   * is 2131231132 + n. So _15 is 2131231147. This makes thirty-two consecutive values across the
   * collapse and expand runs together.
   */
  public static final int ic_group_expand_00 = 2131231132;
  
  public static final int ic_group_expand_01 = 2131231133;
  
  public static final int ic_group_expand_02 = 2131231134;
  
  public static final int ic_group_expand_03 = 2131231135;
  
  public static final int ic_group_expand_04 = 2131231136;
  
  public static final int ic_group_expand_05 = 2131231137;
  
  public static final int ic_group_expand_06 = 2131231138;
  
  public static final int ic_group_expand_07 = 2131231139;
  
  public static final int ic_group_expand_08 = 2131231140;
  
  public static final int ic_group_expand_09 = 2131231141;
  
  public static final int ic_group_expand_10 = 2131231142;
  
  public static final int ic_group_expand_11 = 2131231143;
  
  public static final int ic_group_expand_12 = 2131231144;
  
  public static final int ic_group_expand_13 = 2131231145;
  
  public static final int ic_group_expand_14 = 2131231146;
  
  public static final int ic_group_expand_15 = 2131231147;
  
  /**
   * Pause, play and stop each have a dark value followed by a light value that is one higher, from
   * 2131231157 to 2131231162. For example, ic_media_play_dark is 2131231159 and
   * ic_media_play_light is 2131231160.
   */
  public static final int ic_media_pause_dark = 2131231157;
  
  public static final int ic_media_pause_light = 2131231158;
  
  public static final int ic_media_play_dark = 2131231159;
  
  public static final int ic_media_play_light = 2131231160;
  
  public static final int ic_media_stop_dark = 2131231161;
  
  public static final int ic_media_stop_light = 2131231162;
  
  /**
   * The connected frames _00 to _30 give 31 frames and 62 constants, covering 2131231166 to
   * 2131231227. For frame n, the dark value is 2131231166 + 2n and the light value is one higher.
   * For example, frame 10 is 2131231186 (dark) and 2131231187 (light), and frame 30 is 2131231226
   * and 2131231227.
   */
  public static final int ic_mr_button_connected_00_dark = 2131231166;
  
  public static final int ic_mr_button_connected_00_light = 2131231167;
  
  public static final int ic_mr_button_connected_01_dark = 2131231168;
  
  public static final int ic_mr_button_connected_01_light = 2131231169;
  
  public static final int ic_mr_button_connected_02_dark = 2131231170;
  
  public static final int ic_mr_button_connected_02_light = 2131231171;
  
  public static final int ic_mr_button_connected_03_dark = 2131231172;
  
  public static final int ic_mr_button_connected_03_light = 2131231173;
  
  public static final int ic_mr_button_connected_04_dark = 2131231174;
  
  public static final int ic_mr_button_connected_04_light = 2131231175;
  
  public static final int ic_mr_button_connected_05_dark = 2131231176;
  
  public static final int ic_mr_button_connected_05_light = 2131231177;
  
  public static final int ic_mr_button_connected_06_dark = 2131231178;
  
  public static final int ic_mr_button_connected_06_light = 2131231179;
  
  public static final int ic_mr_button_connected_07_dark = 2131231180;
  
  public static final int ic_mr_button_connected_07_light = 2131231181;
  
  public static final int ic_mr_button_connected_08_dark = 2131231182;
  
  public static final int ic_mr_button_connected_08_light = 2131231183;
  
  public static final int ic_mr_button_connected_09_dark = 2131231184;
  
  public static final int ic_mr_button_connected_09_light = 2131231185;
  
  public static final int ic_mr_button_connected_10_dark = 2131231186;
  
  public static final int ic_mr_button_connected_10_light = 2131231187;
  
  public static final int ic_mr_button_connected_11_dark = 2131231188;
  
  public static final int ic_mr_button_connected_11_light = 2131231189;
  
  public static final int ic_mr_button_connected_12_dark = 2131231190;
  
  public static final int ic_mr_button_connected_12_light = 2131231191;
  
  public static final int ic_mr_button_connected_13_dark = 2131231192;
  
  public static final int ic_mr_button_connected_13_light = 2131231193;
  
  public static final int ic_mr_button_connected_14_dark = 2131231194;
  
  public static final int ic_mr_button_connected_14_light = 2131231195;
  
  public static final int ic_mr_button_connected_15_dark = 2131231196;
  
  public static final int ic_mr_button_connected_15_light = 2131231197;
  
  public static final int ic_mr_button_connected_16_dark = 2131231198;
  
  public static final int ic_mr_button_connected_16_light = 2131231199;
  
  public static final int ic_mr_button_connected_17_dark = 2131231200;
  
  public static final int ic_mr_button_connected_17_light = 2131231201;
  
  public static final int ic_mr_button_connected_18_dark = 2131231202;
  
  public static final int ic_mr_button_connected_18_light = 2131231203;
  
  public static final int ic_mr_button_connected_19_dark = 2131231204;
  
  public static final int ic_mr_button_connected_19_light = 2131231205;
  
  public static final int ic_mr_button_connected_20_dark = 2131231206;
  
  public static final int ic_mr_button_connected_20_light = 2131231207;
  
  public static final int ic_mr_button_connected_21_dark = 2131231208;
  
  public static final int ic_mr_button_connected_21_light = 2131231209;
  
  public static final int ic_mr_button_connected_22_dark = 2131231210;
  
  public static final int ic_mr_button_connected_22_light = 2131231211;
  
  public static final int ic_mr_button_connected_23_dark = 2131231212;
  
  public static final int ic_mr_button_connected_23_light = 2131231213;
  
  public static final int ic_mr_button_connected_24_dark = 2131231214;
  
  public static final int ic_mr_button_connected_24_light = 2131231215;
  
  public static final int ic_mr_button_connected_25_dark = 2131231216;
  
  public static final int ic_mr_button_connected_25_light = 2131231217;
  
  public static final int ic_mr_button_connected_26_dark = 2131231218;
  
  public static final int ic_mr_button_connected_26_light = 2131231219;
  
  public static final int ic_mr_button_connected_27_dark = 2131231220;
  
  public static final int ic_mr_button_connected_27_light = 2131231221;
  
  public static final int ic_mr_button_connected_28_dark = 2131231222;
  
  public static final int ic_mr_button_connected_28_light = 2131231223;
  
  public static final int ic_mr_button_connected_29_dark = 2131231224;
  
  public static final int ic_mr_button_connected_29_light = 2131231225;
  
  public static final int ic_mr_button_connected_30_dark = 2131231226;
  
  public static final int ic_mr_button_connected_30_light = 2131231227;
  
  /**
   * The connecting frames begin at 2131231228, one past connected _30_light, and follow the same
   * layout. For frame n, dark is 2131231228 + 2n and light is one higher. For example, frame 5 is
   * 2131231238 and 2131231239, and frame 30 ends the run at 2131231288 and 2131231289.
   */
  public static final int ic_mr_button_connecting_00_dark = 2131231228;
  
  public static final int ic_mr_button_connecting_00_light = 2131231229;
  
  public static final int ic_mr_button_connecting_01_dark = 2131231230;
  
  public static final int ic_mr_button_connecting_01_light = 2131231231;
  
  public static final int ic_mr_button_connecting_02_dark = 2131231232;
  
  public static final int ic_mr_button_connecting_02_light = 2131231233;
  
  public static final int ic_mr_button_connecting_03_dark = 2131231234;
  
  public static final int ic_mr_button_connecting_03_light = 2131231235;
  
  public static final int ic_mr_button_connecting_04_dark = 2131231236;
  
  public static final int ic_mr_button_connecting_04_light = 2131231237;
  
  public static final int ic_mr_button_connecting_05_dark = 2131231238;
  
  public static final int ic_mr_button_connecting_05_light = 2131231239;
  
  public static final int ic_mr_button_connecting_06_dark = 2131231240;
  
  public static final int ic_mr_button_connecting_06_light = 2131231241;
  
  public static final int ic_mr_button_connecting_07_dark = 2131231242;
  
  public static final int ic_mr_button_connecting_07_light = 2131231243;
  
  public static final int ic_mr_button_connecting_08_dark = 2131231244;
  
  public static final int ic_mr_button_connecting_08_light = 2131231245;
  
  public static final int ic_mr_button_connecting_09_dark = 2131231246;
  
  public static final int ic_mr_button_connecting_09_light = 2131231247;
  
  public static final int ic_mr_button_connecting_10_dark = 2131231248;
  
  public static final int ic_mr_button_connecting_10_light = 2131231249;
  
  public static final int ic_mr_button_connecting_11_dark = 2131231250;
  
  public static final int ic_mr_button_connecting_11_light = 2131231251;
  
  public static final int ic_mr_button_connecting_12_dark = 2131231252;
  
  public static final int ic_mr_button_connecting_12_light = 2131231253;
  
  public static final int ic_mr_button_connecting_13_dark = 2131231254;
  
  public static final int ic_mr_button_connecting_13_light = 2131231255;
  
  public static final int ic_mr_button_connecting_14_dark = 2131231256;
  
  public static final int ic_mr_button_connecting_14_light = 2131231257;
  
  public static final int ic_mr_button_connecting_15_dark = 2131231258;
  
  public static final int ic_mr_button_connecting_15_light = 2131231259;
  
  public static final int ic_mr_button_connecting_16_dark = 2131231260;
  
  public static final int ic_mr_button_connecting_16_light = 2131231261;
  
  public static final int ic_mr_button_connecting_17_dark = 2131231262;
  
  public static final int ic_mr_button_connecting_17_light = 2131231263;
  
  public static final int ic_mr_button_connecting_18_dark = 2131231264;
  
  public static final int ic_mr_button_connecting_18_light = 2131231265;
  
  public static final int ic_mr_button_connecting_19_dark = 2131231266;
  
  public static final int ic_mr_button_connecting_19_light = 2131231267;
  
  public static final int ic_mr_button_connecting_20_dark = 2131231268;
  
  public static final int ic_mr_button_connecting_20_light = 2131231269;
  
  public static final int ic_mr_button_connecting_21_dark = 2131231270;
  
  public static final int ic_mr_button_connecting_21_light = 2131231271;
  
  public static final int ic_mr_button_connecting_22_dark = 2131231272;
  
  public static final int ic_mr_button_connecting_22_light = 2131231273;
  
  public static final int ic_mr_button_connecting_23_dark = 2131231274;
  
  public static final int ic_mr_button_connecting_23_light = 2131231275;
  
  public static final int ic_mr_button_connecting_24_dark = 2131231276;
  
  public static final int ic_mr_button_connecting_24_light = 2131231277;
  
  public static final int ic_mr_button_connecting_25_dark = 2131231278;
  
  public static final int ic_mr_button_connecting_25_light = 2131231279;
  
  public static final int ic_mr_button_connecting_26_dark = 2131231280;
  
  public static final int ic_mr_button_connecting_26_light = 2131231281;
  
  public static final int ic_mr_button_connecting_27_dark = 2131231282;
  
  public static final int ic_mr_button_connecting_27_light = 2131231283;
  
  public static final int ic_mr_button_connecting_28_dark = 2131231284;
  
  public static final int ic_mr_button_connecting_28_light = 2131231285;
  
  public static final int ic_mr_button_connecting_29_dark = 2131231286;
  
  public static final int ic_mr_button_connecting_29_light = 2131231287;
  
  public static final int ic_mr_button_connecting_30_dark = 2131231288;
  
  public static final int ic_mr_button_connecting_30_light = 2131231289;
  
  /**
   * The disabled and disconnected pairs keep the layout of a dark value followed by light one
   * higher: 2131231290/2131231291 and 2131231292/2131231293.
   */
  public static final int ic_mr_button_disabled_dark = 2131231290;
  
  public static final int ic_mr_button_disabled_light = 2131231291;
  
  public static final int ic_mr_button_disconnected_dark = 2131231292;
  
  public static final int ic_mr_button_disconnected_light = 2131231293;
  
  /**
   * ic_mr_button_grey (2131231294) has no dark or light partner. Code that adds one to find a
   * light variant would land on an unrelated value here.
   */
  public static final int ic_mr_button_grey = 2131231294;
  
  /**
   * In this group the dark and light variants are not always adjacent. speaker_dark is 2131231319,
   * speaker_group_dark 2131231320, speaker_group_light 2131231321 and speaker_light 2131231322, so
   * speaker_dark + 1 gives speaker_group_dark, not speaker_light.
   */
  public static final int ic_vol_type_speaker_dark = 2131231319;
  
  public static final int ic_vol_type_speaker_group_dark = 2131231320;
  
  public static final int ic_vol_type_speaker_group_light = 2131231321;
  
  public static final int ic_vol_type_speaker_light = 2131231322;
  
  /**
   * ic_vol_type_tv_dark and _light are adjacent again, 2131231323 and 2131231324.
   */
  public static final int ic_vol_type_tv_dark = 2131231323;
  
  public static final int ic_vol_type_tv_light = 2131231324;
  
  /**
   * The mr_ names form twenty consecutive values from 2131231494 to 2131231513. Most come as a
   * dark value followed by its light value.
   */
  public static final int mr_button_connected_dark = 2131231494;
  
  public static final int mr_button_connected_light = 2131231495;
  
  public static final int mr_button_connecting_dark = 2131231496;
  
  public static final int mr_button_connecting_light = 2131231497;
  
  public static final int mr_button_dark = 2131231498;
  
  public static final int mr_button_light = 2131231499;
  
  public static final int mr_dialog_close_dark = 2131231500;
  
  public static final int mr_dialog_close_light = 2131231501;
  
  /**
   * The mr_ dialog background pair is 2131231502 (dark) and 2131231503 (light).
   */
  public static final int mr_dialog_material_background_dark = 2131231502;
  
  public static final int mr_dialog_material_background_light = 2131231503;
  
  /**
   * mr_group_collapse (2131231504) and mr_group_expand (2131231505) have no dark or light
   * variants, so the dark/light pairing in the mr_ run changes at this point. After these two,
   * pairs start again at mr_media_pause_dark, 2131231506.
   */
  public static final int mr_group_collapse = 2131231504;
  
  public static final int mr_group_expand = 2131231505;
  
  public static final int mr_media_pause_dark = 2131231506;
  
  public static final int mr_media_pause_light = 2131231507;
  
  public static final int mr_media_play_dark = 2131231508;
  
  public static final int mr_media_play_light = 2131231509;
  
  public static final int mr_media_stop_dark = 2131231510;
  
  public static final int mr_media_stop_light = 2131231511;
  
  /**
   * The last mr_ pair, 2131231512 and 2131231513, closes the twenty-value mr_ run.
   */
  public static final int mr_vol_type_audiotrack_dark = 2131231512;
  
  public static final int mr_vol_type_audiotrack_light = 2131231513;
  
  /**
   * The notification names are twelve consecutive values from 2131231528 to 2131231539, with no
   * dark or light split. Each name is selected directly.
   */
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
  
  /**
   * tooltip_frame_dark (2131231681) and tooltip_frame_light (2131231682) are the two largest
   * values here. Because values rise in declaration order, a name added after this point with a
   * lower value would break that ordering.
   */
  public static final int tooltip_frame_dark = 2131231681;
  
  public static final int tooltip_frame_light = 2131231682;
}
