/*
 * Holds the integer IDs of the drawable resources that the reader library can reach, each a public
 * static final int that callers pass to Android resource lookups in place of a drawable's name.
 * The class is only a constant table, with no state beyond these fields and no behaviour. Every
 * value shares the 0x7f07 prefix. The values rise strictly in the same order as the field names
 * sort, so no two fields share an ID. Because each field is a compile-time constant, javac copies
 * its value into any class that reads it, so a changed value reaches only classes compiled against
 * the new one.
 */
package com.yr.readerlibrary;

/**
 * Declared final and paired with the private constructor at the bottom, so the table is read only
 * through static access such as R$drawable.battery_bg and never through an instance or a subclass.
 */
public final class R$drawable {
  /**
   * The abc_ block runs without holes from 0x7f070006 here to 0x7f07005b at abc_vector_test, one
   * step per field. As compile-time constants these fields can also serve as switch case labels.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;

  public static final int abc_action_bar_item_background_material = 0x7f070007;

  public static final int abc_btn_borderless_material = 0x7f070008;

  public static final int abc_btn_check_material = 0x7f070009;

  public static final int abc_btn_check_material_anim = 0x7f07000a;

  /**
   * The _000 and _015 names are two separate neighbouring IDs, 0x7f07000b and 0x7f07000c, and the
   * class gives them no relation beyond that order.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;

  public static final int abc_btn_colored_material = 0x7f07000d;

  public static final int abc_btn_default_mtrl_shape = 0x7f07000e;

  public static final int abc_btn_radio_material = 0x7f07000f;

  public static final int abc_btn_radio_material_anim = 0x7f070010;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;

  public static final int abc_cab_background_internal_bg = 0x7f070015;

  public static final int abc_cab_background_top_material = 0x7f070016;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;

  public static final int abc_control_background_material = 0x7f070018;

  public static final int abc_dialog_material_background = 0x7f070019;

  public static final int abc_edit_text_material = 0x7f07001a;

  public static final int abc_ic_ab_back_material = 0x7f07001b;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;

  public static final int abc_ic_clear_material = 0x7f07001d;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;

  public static final int abc_ic_go_search_api_material = 0x7f07001f;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;

  public static final int abc_ic_menu_overflow_material = 0x7f070022;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;

  public static final int abc_ic_search_api_material = 0x7f070026;

  public static final int abc_ic_star_black_16dp = 0x7f070027;

  public static final int abc_ic_star_black_36dp = 0x7f070028;

  public static final int abc_ic_star_black_48dp = 0x7f070029;

  public static final int abc_ic_star_half_black_16dp = 0x7f07002a;

  public static final int abc_ic_star_half_black_36dp = 0x7f07002b;

  public static final int abc_ic_star_half_black_48dp = 0x7f07002c;

  public static final int abc_ic_voice_search_api_material = 0x7f07002d;

  public static final int abc_item_background_holo_dark = 0x7f07002e;

  public static final int abc_item_background_holo_light = 0x7f07002f;

  public static final int abc_list_divider_material = 0x7f070030;

  public static final int abc_list_divider_mtrl_alpha = 0x7f070031;

  public static final int abc_list_focused_holo = 0x7f070032;

  public static final int abc_list_longpressed_holo = 0x7f070033;

  public static final int abc_list_pressed_holo_dark = 0x7f070034;

  public static final int abc_list_pressed_holo_light = 0x7f070035;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;

  public static final int abc_list_selector_disabled_holo_light = 0x7f070039;

  public static final int abc_list_selector_holo_dark = 0x7f07003a;

  public static final int abc_list_selector_holo_light = 0x7f07003b;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;

  public static final int abc_popup_background_mtrl_mult = 0x7f07003d;

  public static final int abc_ratingbar_indicator_material = 0x7f07003e;

  public static final int abc_ratingbar_material = 0x7f07003f;

  public static final int abc_ratingbar_small_material = 0x7f070040;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;

  public static final int abc_seekbar_thumb_material = 0x7f070046;

  public static final int abc_seekbar_tick_mark_material = 0x7f070047;

  public static final int abc_seekbar_track_material = 0x7f070048;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;

  public static final int abc_spinner_textfield_background_material = 0x7f07004a;

  public static final int abc_switch_thumb_material = 0x7f07004b;

  public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;

  public static final int abc_tab_indicator_material = 0x7f07004d;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;

  public static final int abc_text_cursor_material = 0x7f07004f;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;

  public static final int abc_textfield_search_material = 0x7f07005a;

  public static final int abc_vector_test = 0x7f07005b;

  /**
   * The ID jumps from 0x7f07005b to 0x7f07005f here, skipping three values, so one drawable's ID
   * cannot be derived by adding an offset to another's.
   */
  public static final int ad_cover_shadow = 0x7f07005f;

  public static final int avd_hide_password = 0x7f070070;

  public static final int avd_show_password = 0x7f070071;

  public static final int background_tab = 0x7f070072;

  /**
   * The three battery_ IDs happen to sit together, 0x7f070079 to 0x7f07007b, but nothing here ties
   * them, so each must be read through its own field.
   */
  public static final int battery_bg = 0x7f070079;

  public static final int battery_clip_drawable = 0x7f07007a;

  public static final int battery_content = 0x7f07007b;

  public static final int bg_default_image_r8 = 0x7f07007c;

  /**
   * Another hole: bg_default_image_r8 ends at 0x7f07007c and this field starts at 0x7f07008f, so
   * ID order follows name order but the spacing is not fixed.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f07008f;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070090;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f070091;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070092;

  public static final int btn_radio_off_mtrl = 0x7f070096;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070097;

  public static final int btn_radio_on_mtrl = 0x7f070098;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070099;

  public static final int cover_line = 0x7f0700ad;

  public static final int dayread_icon_frame = 0x7f0700b5;

  /**
   * The design_ IDs run 0x7f0700b7 to 0x7f0700bc without holes, after a gap from cover_line at
   * 0x7f0700ad and dayread_icon_frame at 0x7f0700b5.
   */
  public static final int design_bottom_navigation_item_background = 0x7f0700b7;

  public static final int design_fab_background = 0x7f0700b8;

  public static final int design_ic_visibility = 0x7f0700b9;

  public static final int design_ic_visibility_off = 0x7f0700ba;

  public static final int design_password_eye = 0x7f0700bb;

  public static final int design_snackbar_background = 0x7f0700bc;

  /**
   * The ic_ IDs are spaced unevenly, 0x7f070124, then 0x7f070127, then 0x7f07012a, so a field's
   * position in this list says nothing about its distance from the next.
   */
  public static final int ic_calendar_black_24dp = 0x7f070124;

  public static final int ic_clear_black_24dp = 0x7f070127;

  public static final int ic_edit_black_24dp = 0x7f07012a;

  public static final int ic_keyboard_arrow_left_black_24dp = 0x7f07012e;

  public static final int ic_keyboard_arrow_right_black_24dp = 0x7f07012f;

  public static final int ic_menu_arrow_down_black_24dp = 0x7f070131;

  public static final int ic_menu_arrow_up_black_24dp = 0x7f070132;

  public static final int ic_mtrl_checked_circle = 0x7f070143;

  public static final int ic_mtrl_chip_checked_black = 0x7f070144;

  public static final int ic_mtrl_chip_checked_circle = 0x7f070145;

  public static final int ic_mtrl_chip_close_circle = 0x7f070146;

  /**
   * The five IDs ic_reader_set_pop_hyperelliptic through hyperelliptic4 happen to be consecutive,
   * 0x7f070152 to 0x7f070156, and the _sel set follows at 0x7f070157 to 0x7f07015b. For index 3,
   * 0x7f070152 plus 3 gives 0x7f070155, which equals hyperelliptic3 only because of this layout,
   * not because the class promises it.
   */
  public static final int ic_reader_set_pop_hyperelliptic = 0x7f070152;

  public static final int ic_reader_set_pop_hyperelliptic1 = 0x7f070153;

  public static final int ic_reader_set_pop_hyperelliptic2 = 0x7f070154;

  public static final int ic_reader_set_pop_hyperelliptic3 = 0x7f070155;

  public static final int ic_reader_set_pop_hyperelliptic4 = 0x7f070156;

  public static final int ic_reader_set_pop_hyperelliptic_sel = 0x7f070157;

  public static final int ic_reader_set_pop_hyperelliptic_sel1 = 0x7f070158;

  public static final int ic_reader_set_pop_hyperelliptic_sel2 = 0x7f070159;

  public static final int ic_reader_set_pop_hyperelliptic_sel3 = 0x7f07015a;

  public static final int ic_reader_set_pop_hyperelliptic_sel4 = 0x7f07015b;

  /**
   * The mtrl_ IDs run 0x7f070236 to 0x7f07023e without holes, so every field in this run is
   * exactly one above the one before it.
   */
  public static final int mtrl_dialog_background = 0x7f070236;

  public static final int mtrl_dropdown_arrow = 0x7f070237;

  public static final int mtrl_ic_arrow_drop_down = 0x7f070238;

  public static final int mtrl_ic_arrow_drop_up = 0x7f070239;

  public static final int mtrl_ic_cancel = 0x7f07023a;

  public static final int mtrl_ic_error = 0x7f07023b;

  public static final int mtrl_popupmenu_background = 0x7f07023c;

  public static final int mtrl_popupmenu_background_dark = 0x7f07023d;

  public static final int mtrl_tabs_default_indicator = 0x7f07023e;

  public static final int navigation_empty_icon = 0x7f070240;

  /**
   * The notification_ IDs and notify_panel_notification_icon_bg continue one by one from
   * 0x7f070241 up to 0x7f07024c, while navigation_empty_icon just above sits at 0x7f070240.
   */
  public static final int notification_action_background = 0x7f070241;

  public static final int notification_bg = 0x7f070242;

  public static final int notification_bg_low = 0x7f070243;

  public static final int notification_bg_low_normal = 0x7f070244;

  public static final int notification_bg_low_pressed = 0x7f070245;

  public static final int notification_bg_normal = 0x7f070246;

  public static final int notification_bg_normal_pressed = 0x7f070247;

  public static final int notification_icon_background = 0x7f070248;

  public static final int notification_template_icon_bg = 0x7f070249;

  public static final int notification_template_icon_low_bg = 0x7f07024a;

  public static final int notification_tile_bg = 0x7f07024b;

  public static final int notify_panel_notification_icon_bg = 0x7f07024c;

  /**
   * Each _dark field is its own ID, for example 0x7f0702bd for reader_icon_off_dark against
   * 0x7f0702bc for reader_icon_off, and this class maps neither one to the other.
   */
  public static final int reader_icon_off = 0x7f0702bc;

  public static final int reader_icon_off_dark = 0x7f0702bd;

  public static final int reader_icon_on = 0x7f0702be;

  public static final int reader_icon_on_dark = 0x7f0702bf;

  public static final int reader_icon_qmrak = 0x7f0702c0;

  /**
   * The IDs skip from 0x7f0702c0 to 0x7f0702c3 at this field, leaving a hole between
   * reader_icon_qmrak and reader_icon_refresh.
   */
  public static final int reader_icon_refresh = 0x7f0702c3;

  public static final int reader_icon_rowledge_dense = 0x7f0702c4;

  public static final int reader_icon_rowledge_normal = 0x7f0702c5;

  public static final int reader_icon_rowledge_sparse = 0x7f0702c6;

  public static final int reader_icon_slider = 0x7f0702c7;

  public static final int reader_icon_slider_dark = 0x7f0702c8;

  public static final int reader_icon_slider_selector = 0x7f0702c9;

  public static final int reader_icon_square_sel = 0x7f0702ca;

  public static final int reader_icon_square_unsel = 0x7f0702cb;

  /**
   * reader_seekbar_bg and reader_seekbar_bg19 are distinct IDs, 0x7f0702ce and 0x7f0702cf, and
   * only the field name chosen decides which drawable a lookup returns.
   */
  public static final int reader_seekbar_bg = 0x7f0702ce;

  public static final int reader_seekbar_bg19 = 0x7f0702cf;

  /**
   * The select_ set of five IDs, 0x7f0702e7 to 0x7f0702eb, mirrors the
   * ic_reader_set_pop_hyperelliptic names but starts from its own base, so the two sets cannot be
   * converted by a fixed offset taken from this class.
   */
  public static final int select_reader_set_pop_hyperelliptic = 0x7f0702e7;

  public static final int select_reader_set_pop_hyperelliptic1 = 0x7f0702e8;

  public static final int select_reader_set_pop_hyperelliptic2 = 0x7f0702e9;

  public static final int select_reader_set_pop_hyperelliptic3 = 0x7f0702ea;

  public static final int select_reader_set_pop_hyperelliptic4 = 0x7f0702eb;

  /**
   * Referenced by this exact spelling, select_readr_check_box. Renaming the field turns every
   * reading class into a compile error until its reference is updated.
   */
  public static final int select_readr_check_box = 0x7f0702ec;

  /**
   * The setting_ IDs run 0x7f0702f0 to 0x7f0702f4, so the plain and _attr selector fields are two
   * separate values one apart.
   */
  public static final int setting_seekbar_bg = 0x7f0702f0;

  public static final int setting_seekbar_bg_selector = 0x7f0702f1;

  public static final int setting_seekbar_dark_bg = 0x7f0702f2;

  public static final int setting_tv_button_selector = 0x7f0702f3;

  public static final int setting_tv_button_selector_attr = 0x7f0702f4;

  /**
   * The four shape_line_btn IDs are consecutive, 0x7f070308 to 0x7f07030b, with each _attr variant
   * one above its plain name. That layout holds only for this group.
   */
  public static final int shape_line_btn = 0x7f070308;

  public static final int shape_line_btn_attr = 0x7f070309;

  public static final int shape_line_btn_select = 0x7f07030a;

  public static final int shape_line_btn_select_attr = 0x7f07030b;

  /**
   * The next hole is large: the IDs jump from 0x7f07030b to 0x7f070343, and the two brightness
   * selectors then sit one apart.
   */
  public static final int system_brightness_night_selector = 0x7f070343;

  public static final int system_brightness_selector = 0x7f070344;

  public static final int test_custom_background = 0x7f070346;

  /**
   * The two tooltip_frame IDs, 0x7f070347 and 0x7f070348, are the highest values in the table, one
   * step above test_custom_background at 0x7f070346.
   */
  public static final int tooltip_frame_dark = 0x7f070347;

  public static final int tooltip_frame_light = 0x7f070348;

  /**
   * The private constructor blocks instantiation from outside the class. The fields remain
   * reachable only as static constants.
   */
  private R$drawable() {}
}
