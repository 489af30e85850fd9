/*
 * Holds fixed integer ids for dimension and drawable resources, grouped into two nested holder
 * classes so callers write R2.dimen.name or R2.drawable.name. Each field is a public static final
 * int set from a literal, which makes it a compile-time constant. The Java compiler therefore
 * copies the number into every class that reads it. Such constants can also appear in annotation
 * arguments and switch labels, where ordinary fields cannot. Nothing here runs at load time, holds
 * mutable state or needs any call order; the file is only a table of names to numbers, and the
 * androidx annotations let lint check that a dimension id is not passed where a drawable id is
 * expected, or the reverse.
 */
package com.yr.common.ad;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;

// Resource-id class. The nested drawable and dimen constant holders map
// resource names to ids.
public final class R2 {

  /**
   * Twelve dimension ids, 1032 through 1043, one per field with no gaps, in the order the names
   * sort. Because the values are inlined at compile time, a class compiled against one value keeps
   * that number even after this field changes, until that class is recompiled too. This range does
   * not meet the drawable range below, so a dimen id and a drawable id from this class never
   * compare equal.
   */
  public static final class dimen {

    @DimenRes public static final int abc_action_bar_content_inset_material = 1032;
    @DimenRes public static final int abc_action_bar_content_inset_with_nav = 1033;
    @DimenRes public static final int abc_action_bar_default_height_material = 1034;
    @DimenRes public static final int abc_action_bar_default_padding_end_material = 1035;
    @DimenRes public static final int abc_action_bar_default_padding_start_material = 1036;
    @DimenRes public static final int abc_action_bar_elevation_material = 1037;
    @DimenRes public static final int abc_action_bar_icon_vertical_padding_material = 1038;
    @DimenRes public static final int abc_action_bar_overflow_padding_end_material = 1039;
    @DimenRes public static final int abc_action_bar_overflow_padding_start_material = 1040;
    @DimenRes public static final int abc_action_bar_progress_bar_size = 1041;
    @DimenRes public static final int abc_action_bar_stacked_max_height = 1042;
    /**
     * Last dimen id: 1043 − 1032 + 1 = 12 fields counting both ends. The next free number after
     * it, 1044, still lies well below the drawable range, which starts at 1390, so the two holders
     * cannot collide at their edges.
     */
    @DimenRes public static final int abc_action_bar_stacked_tab_max_width = 1043;
  }

  /**
   * 264 drawable ids, 1390 through 1653, again one per field, consecutive and in sorted name
   * order. Names with many different prefixes share this one sequence (abc_, ad_, appdownloader_,
   * gdt_, mtrl_, notification_, shape_, tt_ and others), so no prefix owns its own block of
   * numbers; a field's id depends only on its position in the whole list.
   */
  public static final class drawable {

    @DrawableRes public static final int abc_ic_menu_copy_mtrl_am_alpha = 1390;
    @DrawableRes public static final int abc_ic_menu_cut_mtrl_alpha = 1391;
    @DrawableRes public static final int abc_ic_menu_overflow_material = 1392;
    @DrawableRes public static final int abc_ic_menu_paste_mtrl_am_alpha = 1393;
    @DrawableRes public static final int abc_ic_menu_selectall_mtrl_alpha = 1394;
    @DrawableRes public static final int abc_ic_menu_share_mtrl_alpha = 1395;
    @DrawableRes public static final int abc_ic_search_api_material = 1396;
    @DrawableRes public static final int abc_ic_star_black_16dp = 1397;
    @DrawableRes public static final int abc_ic_star_black_36dp = 1398;
    @DrawableRes public static final int abc_ic_star_black_48dp = 1399;
    @DrawableRes public static final int abc_ic_star_half_black_16dp = 1400;
    @DrawableRes public static final int abc_ic_star_half_black_36dp = 1401;
    @DrawableRes public static final int abc_ic_star_half_black_48dp = 1402;
    @DrawableRes public static final int abc_ic_voice_search_api_material = 1403;
    /**
     * Paired _dark and _light names, as here, are separate fields with adjacent ids, 1404 and
     * 1405; nothing in this class links one to the other, so code that picks between them has to
     * name each constant itself.
     */
    @DrawableRes public static final int abc_item_background_holo_dark = 1404;
    @DrawableRes public static final int abc_item_background_holo_light = 1405;
    @DrawableRes public static final int abc_list_divider_material = 1406;
    @DrawableRes public static final int abc_list_divider_mtrl_alpha = 1407;
    @DrawableRes public static final int abc_list_focused_holo = 1408;
    @DrawableRes public static final int abc_list_longpressed_holo = 1409;
    @DrawableRes public static final int abc_list_pressed_holo_dark = 1410;
    @DrawableRes public static final int abc_list_pressed_holo_light = 1411;
    @DrawableRes public static final int abc_list_selector_background_transition_holo_dark = 1412;
    @DrawableRes public static final int abc_list_selector_background_transition_holo_light = 1413;
    @DrawableRes public static final int abc_list_selector_disabled_holo_dark = 1414;
    @DrawableRes public static final int abc_list_selector_disabled_holo_light = 1415;
    @DrawableRes public static final int abc_list_selector_holo_dark = 1416;
    @DrawableRes public static final int abc_list_selector_holo_light = 1417;
    @DrawableRes public static final int abc_menu_hardkey_panel_mtrl_mult = 1418;
    @DrawableRes public static final int abc_popup_background_mtrl_mult = 1419;
    @DrawableRes public static final int abc_ratingbar_indicator_material = 1420;
    @DrawableRes public static final int abc_ratingbar_material = 1421;
    @DrawableRes public static final int abc_ratingbar_small_material = 1422;
    @DrawableRes public static final int abc_scrubber_control_off_mtrl_alpha = 1423;
    /**
     * The digit strings ending these two scrubber names are part of the names only; the fields are
     * ordinary neighbours in the sequence, 1424 and 1425, and nothing here relates them beyond
     * that.
     */
    @DrawableRes public static final int abc_scrubber_control_to_pressed_mtrl_000 = 1424;
    @DrawableRes public static final int abc_scrubber_control_to_pressed_mtrl_005 = 1425;
    @DrawableRes public static final int abc_scrubber_primary_mtrl_alpha = 1426;
    @DrawableRes public static final int abc_scrubber_track_mtrl_alpha = 1427;
    @DrawableRes public static final int abc_seekbar_thumb_material = 1428;
    @DrawableRes public static final int abc_seekbar_tick_mark_material = 1429;
    @DrawableRes public static final int abc_seekbar_track_material = 1430;
    @DrawableRes public static final int abc_spinner_mtrl_am_alpha = 1431;
    @DrawableRes public static final int abc_spinner_textfield_background_material = 1432;
    @DrawableRes public static final int abc_switch_thumb_material = 1433;
    @DrawableRes public static final int abc_switch_track_mtrl_alpha = 1434;
    @DrawableRes public static final int abc_tab_indicator_material = 1435;
    @DrawableRes public static final int abc_tab_indicator_mtrl_alpha = 1436;
    @DrawableRes public static final int abc_text_cursor_material = 1437;
    @DrawableRes public static final int abc_text_select_handle_left_mtrl_dark = 1438;
    @DrawableRes public static final int abc_text_select_handle_left_mtrl_light = 1439;
    @DrawableRes public static final int abc_text_select_handle_middle_mtrl_dark = 1440;
    @DrawableRes public static final int abc_text_select_handle_middle_mtrl_light = 1441;
    @DrawableRes public static final int abc_text_select_handle_right_mtrl_dark = 1442;
    @DrawableRes public static final int abc_text_select_handle_right_mtrl_light = 1443;
    @DrawableRes public static final int abc_textfield_activated_mtrl_alpha = 1444;
    @DrawableRes public static final int abc_textfield_default_mtrl_alpha = 1445;
    @DrawableRes public static final int abc_textfield_search_activated_mtrl_alpha = 1446;
    @DrawableRes public static final int abc_textfield_search_default_mtrl_alpha = 1447;
    @DrawableRes public static final int abc_textfield_search_material = 1448;
    @DrawableRes public static final int abc_vector_test = 1449;
    /**
     * The ad_ fields, eight of them from 1450 to 1457, follow the last abc_ id, 1449, with no gap
     * between the two groups.
     */
    @DrawableRes public static final int ad_btn_close = 1450;
    @DrawableRes public static final int ad_btn_mute = 1451;
    @DrawableRes public static final int ad_btn_voice = 1452;
    @DrawableRes public static final int ad_detail_btn_bg = 1453;
    @DrawableRes public static final int ad_ic_close = 1454;
    @DrawableRes public static final int ad_icon_ad_2 = 1455;
    @DrawableRes public static final int ad_page_solid_corner_bg = 1456;
    @DrawableRes public static final int ad_pop_close_bottom = 1457;
    /**
     * Six appdownloader_ ids, 1458 to 1463, continuing straight on from the ad_ group.
     */
    @DrawableRes public static final int appdownloader_action_bg = 1458;
    @DrawableRes public static final int appdownloader_ad_detail_download_progress = 1459;
    @DrawableRes public static final int appdownloader_detail_download_progress_bar_horizontal = 1460;
    @DrawableRes public static final int appdownloader_detail_download_success_bg = 1461;
    @DrawableRes public static final int appdownloader_download_progress_bar_horizontal = 1462;
    @DrawableRes public static final int appdownloader_download_progress_bar_horizontal_night = 1463;
    @DrawableRes public static final int avd_hide_password = 1464;
    @DrawableRes public static final int avd_show_password = 1465;
    @DrawableRes public static final int bg_default_image_r8 = 1466;
    @DrawableRes public static final int btn_checkbox_checked_mtrl = 1467;
    @DrawableRes public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 1468;
    @DrawableRes public static final int btn_checkbox_unchecked_mtrl = 1469;
    @DrawableRes public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 1470;
    @DrawableRes public static final int btn_radio_off_mtrl = 1471;
    @DrawableRes public static final int btn_radio_off_to_on_mtrl_animation = 1472;
    @DrawableRes public static final int btn_radio_on_mtrl = 1473;
    @DrawableRes public static final int btn_radio_on_to_off_mtrl_animation = 1474;
    @DrawableRes public static final int design_bottom_navigation_item_background = 1475;
    @DrawableRes public static final int design_fab_background = 1476;
    @DrawableRes public static final int design_ic_visibility = 1477;
    @DrawableRes public static final int design_ic_visibility_off = 1478;
    @DrawableRes public static final int design_password_eye = 1479;
    @DrawableRes public static final int design_snackbar_background = 1480;
    @DrawableRes public static final int drawable_shape_free_ad_bg = 1481;
    /**
     * The gdt_ fields run from 1482 to 1505, that is 1505 − 1482 + 1 = 24 ids, covering playback,
     * volume, fullscreen and navigation icons by name.
     */
    @DrawableRes public static final int gdt_ic_back = 1482;
    @DrawableRes public static final int gdt_ic_browse = 1483;
    @DrawableRes public static final int gdt_ic_download = 1484;
    @DrawableRes public static final int gdt_ic_enter_fullscreen = 1485;
    @DrawableRes public static final int gdt_ic_exit_fullscreen = 1486;
    @DrawableRes public static final int gdt_ic_express_back_to_port = 1487;
    @DrawableRes public static final int gdt_ic_express_close = 1488;
    @DrawableRes public static final int gdt_ic_express_enter_fullscreen = 1489;
    @DrawableRes public static final int gdt_ic_express_pause = 1490;
    @DrawableRes public static final int gdt_ic_express_play = 1491;
    @DrawableRes public static final int gdt_ic_express_volume_off = 1492;
    @DrawableRes public static final int gdt_ic_express_volume_on = 1493;
    @DrawableRes public static final int gdt_ic_native_back = 1494;
    @DrawableRes public static final int gdt_ic_native_download = 1495;
    @DrawableRes public static final int gdt_ic_native_volume_off = 1496;
    @DrawableRes public static final int gdt_ic_native_volume_on = 1497;
    @DrawableRes public static final int gdt_ic_pause = 1498;
    @DrawableRes public static final int gdt_ic_play = 1499;
    @DrawableRes public static final int gdt_ic_progress_thumb_normal = 1500;
    @DrawableRes public static final int gdt_ic_replay = 1501;
    @DrawableRes public static final int gdt_ic_seekbar_background = 1502;
    @DrawableRes public static final int gdt_ic_seekbar_progress = 1503;
    @DrawableRes public static final int gdt_ic_volume_off = 1504;
    @DrawableRes public static final int gdt_ic_volume_on = 1505;
    /**
     * The ic_ fields take 1506 to 1516, eleven ids; the ic_mtrl_ names sort inside this group
     * rather than beside the mtrl_ fields further down, because sorting goes by the whole name.
     */
    @DrawableRes public static final int ic_calendar_black_24dp = 1506;
    @DrawableRes public static final int ic_clear_black_24dp = 1507;
    @DrawableRes public static final int ic_edit_black_24dp = 1508;
    @DrawableRes public static final int ic_keyboard_arrow_left_black_24dp = 1509;
    @DrawableRes public static final int ic_keyboard_arrow_right_black_24dp = 1510;
    @DrawableRes public static final int ic_menu_arrow_down_black_24dp = 1511;
    @DrawableRes public static final int ic_menu_arrow_up_black_24dp = 1512;
    @DrawableRes public static final int ic_mtrl_checked_circle = 1513;
    @DrawableRes public static final int ic_mtrl_chip_checked_black = 1514;
    @DrawableRes public static final int ic_mtrl_chip_checked_circle = 1515;
    @DrawableRes public static final int ic_mtrl_chip_close_circle = 1516;
    /**
     * The icon_ fields come after every ic_ field because, in character order, the underscore
     * after ic sorts before the letter o; the sequence simply carries on at 1517.
     */
    @DrawableRes public static final int icon_ad_close = 1517;
    @DrawableRes public static final int icon_ad_def = 1518;
    @DrawableRes public static final int icon_ad_def_logo = 1519;
    @DrawableRes public static final int icon_ad_gdt = 1520;
    @DrawableRes public static final int icon_ad_vip_logo = 1521;
    /**
     * Nine mtrl_ ids, 1522 to 1530, one per name as elsewhere in the class.
     */
    @DrawableRes public static final int mtrl_dialog_background = 1522;
    @DrawableRes public static final int mtrl_dropdown_arrow = 1523;
    @DrawableRes public static final int mtrl_ic_arrow_drop_down = 1524;
    @DrawableRes public static final int mtrl_ic_arrow_drop_up = 1525;
    @DrawableRes public static final int mtrl_ic_cancel = 1526;
    @DrawableRes public static final int mtrl_ic_error = 1527;
    @DrawableRes public static final int mtrl_popupmenu_background = 1528;
    @DrawableRes public static final int mtrl_popupmenu_background_dark = 1529;
    @DrawableRes public static final int mtrl_tabs_default_indicator = 1530;
    @DrawableRes public static final int navigation_empty_icon = 1531;
    /**
     * The notification_ group holds eleven ids, 1532 to 1542, and the single notify_ name after it
     * takes 1543.
     */
    @DrawableRes public static final int notification_action_background = 1532;
    @DrawableRes public static final int notification_bg = 1533;
    @DrawableRes public static final int notification_bg_low = 1534;
    @DrawableRes public static final int notification_bg_low_normal = 1535;
    @DrawableRes public static final int notification_bg_low_pressed = 1536;
    @DrawableRes public static final int notification_bg_normal = 1537;
    @DrawableRes public static final int notification_bg_normal_pressed = 1538;
    @DrawableRes public static final int notification_icon_background = 1539;
    @DrawableRes public static final int notification_template_icon_bg = 1540;
    @DrawableRes public static final int notification_template_icon_low_bg = 1541;
    @DrawableRes public static final int notification_tile_bg = 1542;
    @DrawableRes public static final int notify_panel_notification_icon_bg = 1543;
    /**
     * select_voice precedes the selector_ names for the same reason icon_ follows ic_: the
     * underscore sorts before the letter o, so 1544 goes to select_voice and 1545 to the first
     * selector_ field.
     */
    @DrawableRes public static final int select_voice = 1544;
    @DrawableRes public static final int selector_play_state = 1545;
    @DrawableRes public static final int selector_seek_bar_thumb = 1546;
    /**
     * Fifteen shape_ ids, 1547 to 1561, all in this one run.
     */
    @DrawableRes public static final int shape_ad_colse_bg = 1547;
    @DrawableRes public static final int shape_ad_fill_bg = 1548;
    @DrawableRes public static final int shape_ad_tag_bg = 1549;
    @DrawableRes public static final int shape_ad_tag_bg2 = 1550;
    @DrawableRes public static final int shape_controller_bottom_gradient = 1551;
    @DrawableRes public static final int shape_controller_top_gradient = 1552;
    @DrawableRes public static final int shape_logo_default = 1553;
    @DrawableRes public static final int shape_next = 1554;
    @DrawableRes public static final int shape_rectangle_stroke_2 = 1555;
    @DrawableRes public static final int shape_round_rect_brown_15 = 1556;
    @DrawableRes public static final int shape_round_rect_white_12 = 1557;
    @DrawableRes public static final int shape_video_ad_btn_bg = 1558;
    @DrawableRes public static final int shape_video_ad_down_bg_18 = 1559;
    @DrawableRes public static final int shape_video_ad_down_bg_28 = 1560;
    @DrawableRes public static final int shape_video_ad_small_time_bg = 1561;
    @DrawableRes public static final int splash_skip_bg_corner2 = 1562;
    @DrawableRes public static final int style_video_player_video_bottom_seekbar = 1563;
    @DrawableRes public static final int style_video_player_video_seekbar = 1564;
    @DrawableRes public static final int test_custom_background = 1565;
    @DrawableRes public static final int tooltip_frame_dark = 1566;
    @DrawableRes public static final int tooltip_frame_light = 1567;
    /**
     * The tt_ fields fill the rest of the class, 1568 through 1653, that is 86 ids; the names are
     * used exactly as they stand, spelling included, since each field name is the only key that
     * maps to its number.
     */
    @DrawableRes public static final int tt_ad_cover_btn_begin_bg = 1568;
    @DrawableRes public static final int tt_ad_cover_btn_draw_begin_bg = 1569;
    @DrawableRes public static final int tt_ad_download_progress_bar_horizontal = 1570;
    @DrawableRes public static final int tt_ad_logo = 1571;
    @DrawableRes public static final int tt_ad_logo_background = 1572;
    @DrawableRes public static final int tt_ad_logo_reward_full = 1573;
    @DrawableRes public static final int tt_ad_logo_small = 1574;
    @DrawableRes public static final int tt_ad_skip_btn_bg = 1575;
    @DrawableRes public static final int tt_back_video = 1576;
    @DrawableRes public static final int tt_browser_download_selector = 1577;
    @DrawableRes public static final int tt_browser_progress_style = 1578;
    @DrawableRes public static final int tt_circle_solid_mian = 1579;
    @DrawableRes public static final int tt_close_move_detail = 1580;
    @DrawableRes public static final int tt_close_move_details_normal = 1581;
    @DrawableRes public static final int tt_close_move_details_pressed = 1582;
    @DrawableRes public static final int tt_custom_dialog_bg = 1583;
    @DrawableRes public static final int tt_detail_video_btn_bg = 1584;
    @DrawableRes public static final int tt_dislike_bottom_seletor = 1585;
    @DrawableRes public static final int tt_dislike_cancle_bg_selector = 1586;
    @DrawableRes public static final int tt_dislike_icon = 1587;
    @DrawableRes public static final int tt_dislike_middle_seletor = 1588;
    @DrawableRes public static final int tt_dislike_top_bg = 1589;
    @DrawableRes public static final int tt_dislike_top_seletor = 1590;
    @DrawableRes public static final int tt_download_corner_bg = 1591;
    @DrawableRes public static final int tt_enlarge_video = 1592;
    @DrawableRes public static final int tt_forward_video = 1593;
    @DrawableRes public static final int tt_install_bk = 1594;
    @DrawableRes public static final int tt_install_btn_bk = 1595;
    @DrawableRes public static final int tt_leftbackbutton_titlebar_photo_preview = 1596;
    @DrawableRes public static final int tt_leftbackicon_selector = 1597;
    @DrawableRes public static final int tt_leftbackicon_selector_for_dark = 1598;
    @DrawableRes public static final int tt_lefterbackicon_titlebar = 1599;
    @DrawableRes public static final int tt_lefterbackicon_titlebar_for_dark = 1600;
    @DrawableRes public static final int tt_lefterbackicon_titlebar_press = 1601;
    @DrawableRes public static final int tt_lefterbackicon_titlebar_press_for_dark = 1602;
    @DrawableRes public static final int tt_mute = 1603;
    @DrawableRes public static final int tt_mute_btn_bg = 1604;
    @DrawableRes public static final int tt_new_pause_video = 1605;
    @DrawableRes public static final int tt_new_pause_video_press = 1606;
    @DrawableRes public static final int tt_new_play_video = 1607;
    @DrawableRes public static final int tt_normalscreen_loading = 1608;
    @DrawableRes public static final int tt_play_movebar_textpage = 1609;
    @DrawableRes public static final int tt_refreshing_video_textpage = 1610;
    @DrawableRes public static final int tt_refreshing_video_textpage_normal = 1611;
    @DrawableRes public static final int tt_refreshing_video_textpage_pressed = 1612;
    @DrawableRes public static final int tt_reward_countdown_bg = 1613;
    @DrawableRes public static final int tt_reward_full_new_bar_bg = 1614;
    @DrawableRes public static final int tt_reward_full_new_bar_btn_bg = 1615;
    @DrawableRes public static final int tt_reward_full_video_backup_btn_bg = 1616;
    @DrawableRes public static final int tt_reward_video_download_btn_bg = 1617;
    @DrawableRes public static final int tt_seek_progress = 1618;
    @DrawableRes public static final int tt_seek_thumb = 1619;
    @DrawableRes public static final int tt_seek_thumb_fullscreen = 1620;
    @DrawableRes public static final int tt_seek_thumb_fullscreen_press = 1621;
    @DrawableRes public static final int tt_seek_thumb_fullscreen_selector = 1622;
    @DrawableRes public static final int tt_seek_thumb_normal = 1623;
    @DrawableRes public static final int tt_seek_thumb_press = 1624;
    @DrawableRes public static final int tt_shadow_btn_back = 1625;
    @DrawableRes public static final int tt_shadow_btn_back_withoutnight = 1626;
    @DrawableRes public static final int tt_shadow_fullscreen_top = 1627;
    @DrawableRes public static final int tt_shadow_lefterback_titlebar = 1628;
    @DrawableRes public static final int tt_shadow_lefterback_titlebar_press = 1629;
    @DrawableRes public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 1630;
    @DrawableRes public static final int tt_shadow_lefterback_titlebar_withoutnight = 1631;
    @DrawableRes public static final int tt_shrink_fullscreen = 1632;
    @DrawableRes public static final int tt_shrink_video = 1633;
    @DrawableRes public static final int tt_skip_text_bg = 1634;
    @DrawableRes public static final int tt_splash_mute = 1635;
    @DrawableRes public static final int tt_splash_unmute = 1636;
    @DrawableRes public static final int tt_star_empty_bg = 1637;
    @DrawableRes public static final int tt_star_full_bg = 1638;
    @DrawableRes public static final int tt_stop_movebar_textpage = 1639;
    @DrawableRes public static final int tt_titlebar_close_drawable = 1640;
    @DrawableRes public static final int tt_titlebar_close_for_dark = 1641;
    @DrawableRes public static final int tt_titlebar_close_press = 1642;
    @DrawableRes public static final int tt_titlebar_close_press_for_dark = 1643;
    @DrawableRes public static final int tt_titlebar_close_seletor = 1644;
    @DrawableRes public static final int tt_titlebar_close_seletor_for_dark = 1645;
    @DrawableRes public static final int tt_unmute = 1646;
    @DrawableRes public static final int tt_video_black_desc_gradient = 1647;
    @DrawableRes public static final int tt_video_close_drawable = 1648;
    @DrawableRes public static final int tt_video_loading_progress_bar = 1649;
    @DrawableRes public static final int tt_video_progress_drawable = 1650;
    @DrawableRes public static final int tt_video_traffic_continue_play_bg = 1651;
    @DrawableRes public static final int tt_white_lefterbackicon_titlebar = 1652;
    /**
     * Highest id in the class: 1653 = 1390 + 263, the 264th field. Since every value in each
     * holder is distinct, code that maps these ids back to behaviour, for example in a switch, can
     * use each constant as its own case label without a duplicate-label compile error.
     */
    @DrawableRes public static final int tt_white_lefterbackicon_titlebar_press = 1653;
  }
}
