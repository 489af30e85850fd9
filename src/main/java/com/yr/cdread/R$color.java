/*
 * Maps each color resource name to a fixed int resource ID that callers hand to the Android
 * resource APIs (for example Resources.getColor or getColorStateList), which look up the actual
 * color at run time. All 419 fields share the high half 0x7f05, and their low 16 bits count up by
 * exactly one from 0x0000 to 0x01a2. The count follows the ASCII order of the field names, so each
 * name owns one ID and no ID is repeated. There is no state and no call order: callers only read
 * constants.
 */
package com.yr.cdread;

/**
 * Final with a private constructor, so it can be neither subclassed nor instantiated and serves
 * purely as a namespace for static reads such as R$color.black.
 */
public final class R$color {
  /**
   * Entry index 0 starts the run. Each later field is one more than the field above it, which
   * keeps the low 16 bits a dense index with no gaps. Like every field here, this is a static
   * final int with a constant initializer, so the Java compiler copies the number into every class
   * that reads it. A class compiled against one value keeps that value until it is recompiled.
   */
  public static final int abc_background_cache_hint_selector_material_dark=0x7f050000;

  /**
   * Names that differ only in a _dark or _light ending sort next to each other, so each pair gets
   * consecutive IDs: 0x7f050000 for the dark variant and 0x7f050001 for the light one.
   */
  public static final int abc_background_cache_hint_selector_material_light=0x7f050001;

  public static final int abc_btn_colored_borderless_text_material=0x7f050002;

  public static final int abc_btn_colored_text_material=0x7f050003;

  /**
   * These values are resource identifiers, not ARGB colors. Passing one straight to a method that
   * takes a color int would paint with the ID's own bits, where alpha would be 0x7f, so it must
   * first go through a resource lookup.
   */
  public static final int abc_color_highlight_material=0x7f050004;

  public static final int abc_hint_foreground_material_dark=0x7f050005;

  public static final int abc_hint_foreground_material_light=0x7f050006;

  public static final int abc_input_method_navigation_guard=0x7f050007;

  public static final int abc_primary_text_disable_only_material_dark=0x7f050008;

  public static final int abc_primary_text_disable_only_material_light=0x7f050009;

  /**
   * Entry 0x0a, that is index 10. Counting from 0x7f050000 in steps of one, the eleventh abc_ name
   * lands here.
   */
  public static final int abc_primary_text_material_dark=0x7f05000a;

  public static final int abc_primary_text_material_light=0x7f05000b;

  public static final int abc_search_url_text=0x7f05000c;

  public static final int abc_search_url_text_normal=0x7f05000d;

  public static final int abc_search_url_text_pressed=0x7f05000e;

  public static final int abc_search_url_text_selected=0x7f05000f;

  public static final int abc_secondary_text_material_dark=0x7f050010;

  public static final int abc_secondary_text_material_light=0x7f050011;

  /**
   * The abc_tint_ names sort after abc_secondary_ because 't' follows 's'. Inside the group, the
   * _btn_checkable through _switch_track suffixes keep plain ASCII order.
   */
  public static final int abc_tint_btn_checkable=0x7f050012;

  public static final int abc_tint_default=0x7f050013;

  public static final int abc_tint_edittext=0x7f050014;

  public static final int abc_tint_seek_thumb=0x7f050015;

  public static final int abc_tint_spinner=0x7f050016;

  public static final int abc_tint_switch_track=0x7f050017;

  /**
   * Index 0x18, or 24. The 24 abc_ entries above fill indices 0 through 23, and "acc" sorts after
   * "abc" because 'c' follows 'b'.
   */
  public static final int accent_btn_accent_line_icon_color=0x7f050018;

  public static final int accent_btn_h3_text_color=0x7f050019;

  public static final int accent_btn_line_icon_color=0x7f05001a;

  public static final int accent_btn_line_icon_full_color=0x7f05001b;

  public static final int accent_material_dark=0x7f05001c;

  public static final int accent_material_light=0x7f05001d;

  public static final int androidx_core_ripple_material_light=0x7f05001e;

  public static final int androidx_core_secondary_text_default_material_light=0x7f05001f;

  public static final int appdownloader_detail_download_blue=0x7f050020;

  public static final int appdownloader_detail_download_blue_pressed=0x7f050021;

  public static final int appdownloader_detail_download_divider=0x7f050022;

  public static final int appdownloader_detail_download_gray=0x7f050023;

  public static final int appdownloader_detail_download_white=0x7f050024;

  public static final int appdownloader_detail_download_white_pressed=0x7f050025;

  public static final int appdownloader_notification_material_background_color=0x7f050026;

  public static final int appdownloader_notification_title_color=0x7f050027;

  /**
   * The appdownloader_s entries are in string order, not numeric order. Comparing one character at
   * a time gives s1, s13, s18, s4, s8, so s13 (0x29) comes before s4 (0x2b).
   */
  public static final int appdownloader_s1=0x7f050028;

  public static final int appdownloader_s13=0x7f050029;

  public static final int appdownloader_s18=0x7f05002a;

  public static final int appdownloader_s4=0x7f05002b;

  public static final int appdownloader_s8=0x7f05002c;

  public static final int background_floating_material_dark=0x7f05002d;

  public static final int background_floating_material_light=0x7f05002e;

  public static final int background_material_dark=0x7f05002f;

  public static final int background_material_light=0x7f050030;

  public static final int background_tab_pressed=0x7f050031;

  /**
   * Index 0x32, which is 50.
   */
  public static final int black=0x7f050032;

  public static final int book_holder_dark_color=0x7f050033;

  public static final int book_holder_light_color=0x7f050034;

  /**
   * The three numbered bg_color entries take 0x35 to 0x37, and the three txt_color entries follow
   * at 0x38 to 0x3a. Every bg_ name sorts before every txt_ name, so the digit suffix does not
   * interleave the two sets.
   */
  public static final int book_position_bg_color1=0x7f050035;

  public static final int book_position_bg_color2=0x7f050036;

  public static final int book_position_bg_color3=0x7f050037;

  public static final int book_position_txt_color1=0x7f050038;

  public static final int book_position_txt_color2=0x7f050039;

  public static final int book_position_txt_color3=0x7f05003a;

  public static final int bright_foreground_disabled_material_dark=0x7f05003b;

  public static final int bright_foreground_disabled_material_light=0x7f05003c;

  public static final int bright_foreground_inverse_material_dark=0x7f05003d;

  public static final int bright_foreground_inverse_material_light=0x7f05003e;

  public static final int bright_foreground_material_dark=0x7f05003f;

  public static final int bright_foreground_material_light=0x7f050040;

  public static final int button_material_dark=0x7f050041;

  public static final int button_material_light=0x7f050042;

  public static final int cardview_dark_background=0x7f050043;

  public static final int cardview_light_background=0x7f050044;

  public static final int cardview_shadow_end_color=0x7f050045;

  public static final int cardview_shadow_start_color=0x7f050046;

  public static final int checkbox_themeable_attribute_color=0x7f050047;

  /**
   * colorAccent (index 0x48, 72) sorts ahead of color_22 because 'A' is 0x41 and '_' is 0x5f in
   * ASCII. Uppercase letters come before the underscore, and lowercase letters come after it.
   */
  public static final int colorAccent=0x7f050048;

  public static final int colorPrimary=0x7f050049;

  public static final int colorPrimaryDark=0x7f05004a;

  /**
   * The color_ entries with two-character suffixes run 22, 25, 33, 44, 4a, 55 and so on. Digits
   * (0x30 to 0x39) sort before lowercase letters, so color_44 precedes color_4a and color_99
   * precedes color_aa.
   */
  public static final int color_22=0x7f05004b;

  public static final int color_25=0x7f05004c;

  public static final int color_33=0x7f05004d;

  public static final int color_44=0x7f05004e;

  public static final int color_4a=0x7f05004f;

  public static final int color_55=0x7f050050;

  public static final int color_66=0x7f050051;

  public static final int color_80=0x7f050052;

  public static final int color_99=0x7f050053;

  public static final int color_aa=0x7f050054;

  /**
   * "all" follows "aa" because 'l' follows 'a', so this entry takes the next index, 0x55, right
   * after color_aa at 0x54.
   */
  public static final int color_all_vip_card_unselect_sub_text_color=0x7f050055;

  public static final int color_all_vip_card_unselect_text_color=0x7f050056;

  public static final int color_banner_point_normal=0x7f050057;

  public static final int color_book_detail_add_to_shelf=0x7f050058;

  public static final int color_book_detail_add_to_shelf_state_t=0x7f050059;

  public static final int color_book_detail_limit_color_end=0x7f05005a;

  public static final int color_book_detail_limit_color_start=0x7f05005b;

  /**
   * color_cc sits between color_book_ and color_click_. "cc" sorts after "bo" and before "cl", so
   * the two-letter suffix entries are scattered among the longer names rather than grouped
   * together.
   */
  public static final int color_cc=0x7f05005c;

  public static final int color_click_bg_sel=0x7f05005d;

  public static final int color_dd=0x7f05005e;

  public static final int color_f0=0x7f05005f;

  public static final int color_f1=0x7f050060;

  public static final int color_f2=0x7f050061;

  public static final int color_f5=0x7f050062;

  public static final int color_f8=0x7f050063;

  public static final int color_feedback=0x7f050064;

  public static final int color_feedback_bg=0x7f050065;

  public static final int color_feedback_sumbit_selector=0x7f050066;

  public static final int color_feedback_text_selector=0x7f050067;

  /**
   * The color_h1_h3, color_h2_rev and color_h3_vip entries order by the digit after "h", not by
   * the text that follows it.
   */
  public static final int color_h1_h3=0x7f050068;

  public static final int color_h2_rev=0x7f050069;

  public static final int color_h3_vip=0x7f05006a;

  /**
   * Each base name sorts before its _f and _t variants, because a shorter string that is a prefix
   * of a longer one sorts first. Here the three entries take 0x6b, 0x6c and 0x6d in that order.
   */
  public static final int color_hobby_pick_clean_text=0x7f05006b;

  public static final int color_hobby_pick_clean_text_f=0x7f05006c;

  public static final int color_hobby_pick_clean_text_t=0x7f05006d;

  public static final int color_info_item_hint=0x7f05006e;

  public static final int color_item_hobby_pick_text=0x7f05006f;

  public static final int color_item_hobby_pick_text_f=0x7f050070;

  public static final int color_item_hobby_pick_text_t=0x7f050071;

  /**
   * The three gradual_btn_bg entries take consecutive indices 0x72, 0x73 and 0x74, matching their
   * 1, 2, 3 suffixes.
   */
  public static final int color_main_gradual_btn_bg1=0x7f050072;

  public static final int color_main_gradual_btn_bg2=0x7f050073;

  public static final int color_main_gradual_btn_bg3=0x7f050074;

  public static final int color_money_card_send_text=0x7f050075;

  public static final int color_my_wallet_bg_end=0x7f050076;

  /**
   * _end sorts before _start, so the wallet background end color has the lower ID (0x76) and the
   * start color the higher one (0x77).
   */
  public static final int color_my_wallet_bg_start=0x7f050077;

  public static final int color_pop_bg=0x7f050078;

  public static final int color_pop_white_bg=0x7f050079;

  public static final int color_selector_app_line_full=0x7f05007a;

  public static final int color_selector_pop_pay_icon=0x7f05007b;

  public static final int color_selector_pop_pay_text=0x7f05007c;

  public static final int color_selector_super_charge_tab_text_01=0x7f05007d;

  public static final int color_selector_super_charge_tab_text_02=0x7f05007e;

  public static final int color_selector_user_info_bind_hint=0x7f05007f;

  public static final int color_shelf_guide_bg=0x7f050080;

  public static final int color_status_bar_shadow_bg=0x7f050081;

  public static final int color_stroke_collection_btn=0x7f050082;

  public static final int color_sup_vip_card_select_text_color=0x7f050083;

  public static final int color_sup_vip_color=0x7f050084;

  public static final int color_sup_vip_fake_price_color=0x7f050085;

  public static final int color_sup_vip_now_price_color=0x7f050086;

  /**
   * The ticket item colors come in blocks of three: a base name, then _enable_f, then _enable_t.
   * Five blocks (01 to 05) fill the 15 indices from 0x87 through 0x95, so block n starts at 0x87 +
   * 3 × (n − 1). Block 03, for example, starts at 0x87 + 6 = 0x8d.
   */
  public static final int color_ticket_item_color_01=0x7f050087;

  public static final int color_ticket_item_color_01_enable_f=0x7f050088;

  public static final int color_ticket_item_color_01_enable_t=0x7f050089;

  public static final int color_ticket_item_color_02=0x7f05008a;

  public static final int color_ticket_item_color_02_enable_f=0x7f05008b;

  public static final int color_ticket_item_color_02_enable_t=0x7f05008c;

  public static final int color_ticket_item_color_03=0x7f05008d;

  public static final int color_ticket_item_color_03_enable_f=0x7f05008e;

  public static final int color_ticket_item_color_03_enable_t=0x7f05008f;

  public static final int color_ticket_item_color_04=0x7f050090;

  public static final int color_ticket_item_color_04_enable_f=0x7f050091;

  public static final int color_ticket_item_color_04_enable_t=0x7f050092;

  public static final int color_ticket_item_color_05=0x7f050093;

  public static final int color_ticket_item_color_05_enable_f=0x7f050094;

  public static final int color_ticket_item_color_05_enable_t=0x7f050095;

  /**
   * The two user_info_bind_hint variants follow the ticket blocks directly at 0x96 and 0x97, since
   * "u" sorts after "t".
   */
  public static final int color_user_info_bind_hint_enable_f=0x7f050096;

  public static final int color_user_info_bind_hint_enable_t=0x7f050097;

  public static final int color_vip_card_select_text_color=0x7f050098;

  public static final int color_vip_color=0x7f050099;

  public static final int color_vip_fake_price_color=0x7f05009a;

  public static final int color_vip_now_price_color=0x7f05009b;

  public static final int color_vip_pop_card_del_text_color=0x7f05009c;

  public static final int color_vip_pop_card_text_color=0x7f05009d;

  /**
   * color_young comes before color_young_press because it is a prefix of it, giving 0x9e and 0x9f.
   */
  public static final int color_young=0x7f05009e;

  public static final int color_young_press=0x7f05009f;

  /**
   * "common" sorts after every "color" name because 'm' follows 'l' at the fourth character, so
   * the color_ run ends at 0x9f and this entry takes 0xa0.
   */
  public static final int common_bg=0x7f0500a0;

  public static final int common_touch_bg=0x7f0500a1;

  public static final int controller_bg_dark=0x7f0500a2;

  public static final int controller_bg_light=0x7f0500a3;

  public static final int cover_author_dark=0x7f0500a4;

  public static final int cover_author_light=0x7f0500a5;

  public static final int cover_copyright_dark=0x7f0500a6;

  public static final int cover_copyright_light=0x7f0500a7;

  public static final int cover_name_dark=0x7f0500a8;

  public static final int cover_name_light=0x7f0500a9;

  public static final int cover_page_author_selector=0x7f0500aa;

  public static final int cover_page_copyright_selector=0x7f0500ab;

  public static final int cover_page_name_selector=0x7f0500ac;

  public static final int design_bottom_navigation_shadow_color=0x7f0500ad;

  public static final int design_box_stroke_color=0x7f0500ae;

  /**
   * The design_dark_default_ names all sort before design_default_ because 'a' follows 'd' only at
   * a later position: "design_d" is common to both, and then "a" in "dark" precedes "e" in
   * "default".
   */
  public static final int design_dark_default_color_background=0x7f0500af;

  public static final int design_dark_default_color_error=0x7f0500b0;

  public static final int design_dark_default_color_on_background=0x7f0500b1;

  public static final int design_dark_default_color_on_error=0x7f0500b2;

  public static final int design_dark_default_color_on_primary=0x7f0500b3;

  public static final int design_dark_default_color_on_secondary=0x7f0500b4;

  public static final int design_dark_default_color_on_surface=0x7f0500b5;

  public static final int design_dark_default_color_primary=0x7f0500b6;

  public static final int design_dark_default_color_primary_dark=0x7f0500b7;

  public static final int design_dark_default_color_primary_variant=0x7f0500b8;

  public static final int design_dark_default_color_secondary=0x7f0500b9;

  public static final int design_dark_default_color_secondary_variant=0x7f0500ba;

  public static final int design_dark_default_color_surface=0x7f0500bb;

  /**
   * The design_default_ block repeats the thirteen suffixes of the dark block above, in the same
   * order, at 0xbc through 0xc8.
   */
  public static final int design_default_color_background=0x7f0500bc;

  public static final int design_default_color_error=0x7f0500bd;

  public static final int design_default_color_on_background=0x7f0500be;

  public static final int design_default_color_on_error=0x7f0500bf;

  public static final int design_default_color_on_primary=0x7f0500c0;

  public static final int design_default_color_on_secondary=0x7f0500c1;

  public static final int design_default_color_on_surface=0x7f0500c2;

  public static final int design_default_color_primary=0x7f0500c3;

  public static final int design_default_color_primary_dark=0x7f0500c4;

  public static final int design_default_color_primary_variant=0x7f0500c5;

  public static final int design_default_color_secondary=0x7f0500c6;

  public static final int design_default_color_secondary_variant=0x7f0500c7;

  public static final int design_default_color_surface=0x7f0500c8;

  public static final int design_error=0x7f0500c9;

  public static final int design_fab_shadow_end_color=0x7f0500ca;

  public static final int design_fab_shadow_mid_color=0x7f0500cb;

  public static final int design_fab_shadow_start_color=0x7f0500cc;

  public static final int design_fab_stroke_end_inner_color=0x7f0500cd;

  public static final int design_fab_stroke_end_outer_color=0x7f0500ce;

  public static final int design_fab_stroke_top_inner_color=0x7f0500cf;

  public static final int design_fab_stroke_top_outer_color=0x7f0500d0;

  public static final int design_icon_tint=0x7f0500d1;

  public static final int design_snackbar_background_color=0x7f0500d2;

  public static final int dim_foreground_disabled_material_dark=0x7f0500d3;

  public static final int dim_foreground_disabled_material_light=0x7f0500d4;

  public static final int dim_foreground_material_dark=0x7f0500d5;

  public static final int dim_foreground_material_light=0x7f0500d6;

  public static final int error_color_material_dark=0x7f0500d7;

  public static final int error_color_material_light=0x7f0500d8;

  public static final int foreground_material_dark=0x7f0500d9;

  public static final int foreground_material_light=0x7f0500da;

  public static final int free_color=0x7f0500db;

  public static final int gray=0x7f0500dc;

  public static final int half_transparent=0x7f0500dd;

  public static final int highlighted_text_material_dark=0x7f0500de;

  public static final int highlighted_text_material_light=0x7f0500df;

  public static final int history_add_shelf_selector=0x7f0500e0;

  /**
   * The material_grey_ numbers are ordered as text. This gives 100, 300, 50, 600, 800, 850, 900,
   * so material_grey_50 takes 0xe8 (232), between 300 and 600.
   */
  public static final int material_blue_grey_800=0x7f0500e1;

  public static final int material_blue_grey_900=0x7f0500e2;

  public static final int material_blue_grey_950=0x7f0500e3;

  public static final int material_deep_teal_200=0x7f0500e4;

  public static final int material_deep_teal_500=0x7f0500e5;

  public static final int material_grey_100=0x7f0500e6;

  public static final int material_grey_300=0x7f0500e7;

  public static final int material_grey_50=0x7f0500e8;

  public static final int material_grey_600=0x7f0500e9;

  public static final int material_grey_800=0x7f0500ea;

  public static final int material_grey_850=0x7f0500eb;

  public static final int material_grey_900=0x7f0500ec;

  public static final int material_on_background_disabled=0x7f0500ed;

  public static final int material_on_background_emphasis_high_type=0x7f0500ee;

  public static final int material_on_background_emphasis_medium=0x7f0500ef;

  public static final int material_on_primary_disabled=0x7f0500f0;

  public static final int material_on_primary_emphasis_high_type=0x7f0500f1;

  public static final int material_on_primary_emphasis_medium=0x7f0500f2;

  public static final int material_on_surface_disabled=0x7f0500f3;

  public static final int material_on_surface_emphasis_high_type=0x7f0500f4;

  public static final int material_on_surface_emphasis_medium=0x7f0500f5;

  /**
   * The mtrl_ entries run from 0xf6 to 0x129. As elsewhere, the low 16 bits simply keep counting,
   * so index 0xff is followed by 0x100 with no gap.
   */
  public static final int mtrl_bottom_nav_colored_item_tint=0x7f0500f6;

  public static final int mtrl_bottom_nav_colored_ripple_color=0x7f0500f7;

  public static final int mtrl_bottom_nav_item_tint=0x7f0500f8;

  public static final int mtrl_bottom_nav_ripple_color=0x7f0500f9;

  public static final int mtrl_btn_bg_color_selector=0x7f0500fa;

  public static final int mtrl_btn_ripple_color=0x7f0500fb;

  public static final int mtrl_btn_stroke_color_selector=0x7f0500fc;

  public static final int mtrl_btn_text_btn_bg_color_selector=0x7f0500fd;

  public static final int mtrl_btn_text_btn_ripple_color=0x7f0500fe;

  public static final int mtrl_btn_text_color_disabled=0x7f0500ff;

  public static final int mtrl_btn_text_color_selector=0x7f050100;

  public static final int mtrl_btn_transparent_bg_color=0x7f050101;

  public static final int mtrl_calendar_item_stroke_color=0x7f050102;

  public static final int mtrl_calendar_selected_range=0x7f050103;

  public static final int mtrl_card_view_foreground=0x7f050104;

  public static final int mtrl_card_view_ripple=0x7f050105;

  public static final int mtrl_chip_background_color=0x7f050106;

  public static final int mtrl_chip_close_icon_tint=0x7f050107;

  public static final int mtrl_chip_ripple_color=0x7f050108;

  public static final int mtrl_chip_surface_color=0x7f050109;

  public static final int mtrl_chip_text_color=0x7f05010a;

  public static final int mtrl_choice_chip_background_color=0x7f05010b;

  public static final int mtrl_choice_chip_ripple_color=0x7f05010c;

  public static final int mtrl_choice_chip_text_color=0x7f05010d;

  public static final int mtrl_error=0x7f05010e;

  public static final int mtrl_extended_fab_bg_color_selector=0x7f05010f;

  public static final int mtrl_extended_fab_ripple_color=0x7f050110;

  public static final int mtrl_extended_fab_text_color_selector=0x7f050111;

  public static final int mtrl_fab_ripple_color=0x7f050112;

  public static final int mtrl_filled_background_color=0x7f050113;

  public static final int mtrl_filled_icon_tint=0x7f050114;

  public static final int mtrl_filled_stroke_color=0x7f050115;

  public static final int mtrl_indicator_text_color=0x7f050116;

  public static final int mtrl_navigation_item_background_color=0x7f050117;

  public static final int mtrl_navigation_item_icon_tint=0x7f050118;

  public static final int mtrl_navigation_item_text_color=0x7f050119;

  public static final int mtrl_on_primary_text_btn_text_color_selector=0x7f05011a;

  public static final int mtrl_outlined_icon_tint=0x7f05011b;

  public static final int mtrl_outlined_stroke_color=0x7f05011c;

  public static final int mtrl_popupmenu_overlay_color=0x7f05011d;

  public static final int mtrl_scrim_color=0x7f05011e;

  public static final int mtrl_tabs_colored_ripple_color=0x7f05011f;

  public static final int mtrl_tabs_icon_color_selector=0x7f050120;

  public static final int mtrl_tabs_icon_color_selector_colored=0x7f050121;

  public static final int mtrl_tabs_legacy_text_color_selector=0x7f050122;

  public static final int mtrl_tabs_ripple_color=0x7f050123;

  public static final int mtrl_text_btn_text_color_selector=0x7f050124;

  public static final int mtrl_textinput_default_box_stroke_color=0x7f050125;

  public static final int mtrl_textinput_disabled_color=0x7f050126;

  public static final int mtrl_textinput_filled_box_default_background_color=0x7f050127;

  public static final int mtrl_textinput_focused_box_stroke_color=0x7f050128;

  public static final int mtrl_textinput_hovered_box_stroke_color=0x7f050129;

  public static final int notification_action_color_filter=0x7f05012a;

  public static final int notification_icon_bg_color=0x7f05012b;

  public static final int notification_material_background_media_default_color=0x7f05012c;

  public static final int pop_page_seek_txt_selector=0x7f05012d;

  public static final int primary_dark_material_dark=0x7f05012e;

  public static final int primary_dark_material_light=0x7f05012f;

  public static final int primary_material_dark=0x7f050130;

  public static final int primary_material_light=0x7f050131;

  public static final int primary_text_default_material_dark=0x7f050132;

  public static final int primary_text_default_material_light=0x7f050133;

  public static final int primary_text_disabled_material_dark=0x7f050134;

  public static final int primary_text_disabled_material_light=0x7f050135;

  public static final int progress_color=0x7f050136;

  public static final int rank_num_color=0x7f050137;

  /**
   * read_bg_0 and read_dialog_bg sort before every reader_ name because '_' (0x5f) is lower than
   * 'e' (0x65).
   */
  public static final int read_bg_0=0x7f050138;

  public static final int read_dialog_bg=0x7f050139;

  /**
   * The four reader_bg_color entries take 0x13a to 0x13d in suffix order.
   */
  public static final int reader_bg_color1=0x7f05013a;

  public static final int reader_bg_color2=0x7f05013b;

  public static final int reader_bg_color3=0x7f05013c;

  public static final int reader_bg_color4=0x7f05013d;

  public static final int reader_bottom_chapter_selector=0x7f05013e;

  /**
   * The _dark, _light and _night entries for the reader content color sit together at 0x13f to
   * 0x141.
   */
  public static final int reader_content_color_dark=0x7f05013f;

  public static final int reader_content_color_light=0x7f050140;

  public static final int reader_content_color_night=0x7f050141;

  public static final int reader_full_line_icon=0x7f050142;

  public static final int reader_more_menu_dark_text=0x7f050143;

  public static final int reader_txt_light_selector=0x7f050144;

  public static final int ripple_material_dark=0x7f050145;

  public static final int ripple_material_light=0x7f050146;

  public static final int secondary_text_default_material_dark=0x7f050147;

  public static final int secondary_text_default_material_light=0x7f050148;

  public static final int secondary_text_disabled_material_dark=0x7f050149;

  public static final int secondary_text_disabled_material_light=0x7f05014a;

  public static final int setting_background_night=0x7f05014b;

  public static final int setting_item_content_def=0x7f05014c;

  public static final int setting_item_name_color_d=0x7f05014d;

  public static final int sex_text_color=0x7f05014e;

  public static final int switch_thumb_disabled_material_dark=0x7f05014f;

  public static final int switch_thumb_disabled_material_light=0x7f050150;

  public static final int switch_thumb_material_dark=0x7f050151;

  public static final int switch_thumb_material_light=0x7f050152;

  public static final int switch_thumb_normal_material_dark=0x7f050153;

  public static final int switch_thumb_normal_material_light=0x7f050154;

  public static final int test_mtrl_calendar_day=0x7f050155;

  public static final int test_mtrl_calendar_day_selected=0x7f050156;

  public static final int text_color=0x7f050157;

  public static final int tooltip_background_dark=0x7f050158;

  public static final int tooltip_background_light=0x7f050159;

  public static final int top_action_bar_bg=0x7f05015a;

  /**
   * "transparent" sorts ahead of every tt_ name because 'r' precedes 't' at the second character.
   */
  public static final int transparent=0x7f05015b;

  public static final int tt_cancle_bg=0x7f05015c;

  public static final int tt_divider=0x7f05015d;

  public static final int tt_download_app_name=0x7f05015e;

  public static final int tt_download_bar_background=0x7f05015f;

  public static final int tt_download_bar_background_new=0x7f050160;

  public static final int tt_download_text_background=0x7f050161;

  public static final int tt_draw_btn_back=0x7f050162;

  public static final int tt_full_screen_skip_bg=0x7f050163;

  public static final int tt_header_font=0x7f050164;

  public static final int tt_heise3=0x7f050165;

  public static final int tt_listview=0x7f050166;

  public static final int tt_listview_press=0x7f050167;

  public static final int tt_rating_comment=0x7f050168;

  public static final int tt_rating_comment_vertical=0x7f050169;

  public static final int tt_rating_star=0x7f05016a;

  public static final int tt_skip_red=0x7f05016b;

  public static final int tt_ssxinbaise4=0x7f05016c;

  public static final int tt_ssxinbaise4_press=0x7f05016d;

  public static final int tt_ssxinheihui3=0x7f05016e;

  public static final int tt_ssxinhongse1=0x7f05016f;

  /**
   * The numbered tt_ssxinmian entries are also in string order: 1, 11, 15, 6, 7, 8. So the "15"
   * entry (0x172) has a lower ID than the "6" entry (0x173).
   */
  public static final int tt_ssxinmian1=0x7f050170;

  public static final int tt_ssxinmian11=0x7f050171;

  public static final int tt_ssxinmian15=0x7f050172;

  public static final int tt_ssxinmian6=0x7f050173;

  public static final int tt_ssxinmian7=0x7f050174;

  public static final int tt_ssxinmian8=0x7f050175;

  /**
   * Each base name again precedes its suffixed form: _selected follows tt_ssxinxian11, and _press
   * follows tt_ssxinxian3. Both sort by their digit text as well, so "11" comes before "3".
   */
  public static final int tt_ssxinxian11=0x7f050176;

  public static final int tt_ssxinxian11_selected=0x7f050177;

  public static final int tt_ssxinxian3=0x7f050178;

  public static final int tt_ssxinxian3_press=0x7f050179;

  public static final int tt_ssxinzi12=0x7f05017a;

  public static final int tt_ssxinzi15=0x7f05017b;

  public static final int tt_ssxinzi4=0x7f05017c;

  public static final int tt_ssxinzi9=0x7f05017d;

  public static final int tt_text_font=0x7f05017e;

  public static final int tt_titlebar_background_dark=0x7f05017f;

  public static final int tt_titlebar_background_ffffff=0x7f050180;

  public static final int tt_titlebar_background_light=0x7f050181;

  public static final int tt_trans_black=0x7f050182;

  public static final int tt_trans_half_black=0x7f050183;

  public static final int tt_transparent=0x7f050184;

  public static final int tt_video_player_text=0x7f050185;

  public static final int tt_video_player_text_withoutnight=0x7f050186;

  public static final int tt_video_playerbg_color=0x7f050187;

  public static final int tt_video_shadow_color=0x7f050188;

  public static final int tt_video_shaoow_color_fullscreen=0x7f050189;

  public static final int tt_video_time_color=0x7f05018a;

  public static final int tt_video_traffic_tip_background_color=0x7f05018b;

  public static final int tt_video_transparent=0x7f05018c;

  public static final int tt_white=0x7f05018d;

  /**
   * The tts_ entries follow tt_white because '_' (0x5f) is lower than 's' (0x73) at the third
   * character.
   */
  public static final int tts_control_exit_text=0x7f05018e;

  public static final int tts_text_bg_dark=0x7f05018f;

  public static final int tts_text_bg_light=0x7f050190;

  /**
   * The umeng_socialize_ entries fill 0x191 to 0x1a0 in ASCII order of their suffixes.
   */
  public static final int umeng_socialize_color_group=0x7f050191;

  public static final int umeng_socialize_comments_bg=0x7f050192;

  public static final int umeng_socialize_divider=0x7f050193;

  public static final int umeng_socialize_edit_bg=0x7f050194;

  public static final int umeng_socialize_grid_divider_line=0x7f050195;

  public static final int umeng_socialize_list_item_bgcolor=0x7f050196;

  public static final int umeng_socialize_list_item_textcolor=0x7f050197;

  public static final int umeng_socialize_shareactivity=0x7f050198;

  public static final int umeng_socialize_shareactivitydefault=0x7f050199;

  public static final int umeng_socialize_text_friends_list=0x7f05019a;

  public static final int umeng_socialize_text_share_content=0x7f05019b;

  public static final int umeng_socialize_text_time=0x7f05019c;

  public static final int umeng_socialize_text_title=0x7f05019d;

  public static final int umeng_socialize_text_ucenter=0x7f05019e;

  public static final int umeng_socialize_ucenter_bg=0x7f05019f;

  public static final int umeng_socialize_web_bg=0x7f0501a0;

  /**
   * Index 0x1a1, which is 417.
   */
  public static final int white=0x7f0501a1;

  /**
   * Last entry, index 0x1a2 (418). Counting indices 0 through 418 gives the 419 fields in the
   * table. Any field added by hand needs a value that no field above already uses, or two names
   * would resolve to the same resource.
   */
  public static final int white_83=0x7f0501a2;

  /**
   * Blocks "new R$color()" from outside the class. Nothing here needs an instance, since every
   * member is a static constant.
   */
  private R$color() {}
}
