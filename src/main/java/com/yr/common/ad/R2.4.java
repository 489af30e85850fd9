/*
 * Holds integer constants for Android resources of three kinds, grouped into the nested classes
 * id, layout and integer, so callers write R2.id.name, R2.layout.name or R2.integer.name. Every
 * field is a public static final int set from a literal, which makes it a compile-time constant.
 * That means it can appear in switch case labels and annotation arguments, and its value is copied
 * into each class that reads it, so a changed number reaches a caller only after that caller is
 * recompiled. Within each nested class the names are in character order and the values rise by one
 * with no gaps. The three ranges never overlap. The file has no methods, no mutable state and
 * nothing to call in order.
 */
package com.yr.common.ad;
import androidx.annotation.IdRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.LayoutRes;

/**
 * Declared final and given no members of its own, so it serves only as a namespace for the three
 * nested classes. Callers never need an instance, and every lookup is a static field read such as
 * R2.layout.ad_splash_layout.
 */
public final class R2 {
	/**
	 * Holds 124 view id constants numbered 1654 through 1777 with no gaps. Because no two values
	 * repeat, any of these can share one switch statement as case labels without a duplicate-label
	 * compile error. Adding an entry in the middle of the sorted order would push every later
	 * value up by one, and callers compiled against the old numbers would keep the old values.
	 */
	public static final class id {
		/**
		 * The androidx IdRes annotation marks the int as an id resource reference for static
		 * checks such as lint, and it does not change the stored value. Mixing kinds, for example
		 * passing an R2.layout constant where an IdRes parameter is expected, is what those checks
		 * flag.
		 */
		@IdRes
		public static final int BOTTOM_END = 1654;
		@IdRes
		public static final int BOTTOM_START = 1655;
		@IdRes
		public static final int TOP_END = 1656;
		@IdRes
		public static final int TOP_START = 1657;
		/**
		 * The sorted order goes by character, not by word meaning, so
		 * accessibility_action_clickable_span (1658) comes before every
		 * accessibility_custom_action entry: at the first differing character, 'a' sorts before
		 * 'c'.
		 */
		@IdRes
		public static final int accessibility_action_clickable_span = 1658;
		@IdRes
		public static final int accessibility_custom_action_0 = 1659;
		@IdRes
		public static final int accessibility_custom_action_1 = 1660;
		/**
		 * Numeric suffixes sort as text, not as numbers. After _0 (1659) and _1 (1660) the next
		 * entries are _10 through _19 (1661 to 1670), and only then _2 (1671). A caller that works
		 * out a suffix's id by adding an offset to the _0 value would get the wrong constant. For
		 * example, 1659 + 2 is 1661, which is _10, not _2.
		 */
		@IdRes
		public static final int accessibility_custom_action_10 = 1661;
		@IdRes
		public static final int accessibility_custom_action_11 = 1662;
		@IdRes
		public static final int accessibility_custom_action_12 = 1663;
		@IdRes
		public static final int accessibility_custom_action_13 = 1664;
		@IdRes
		public static final int accessibility_custom_action_14 = 1665;
		@IdRes
		public static final int accessibility_custom_action_15 = 1666;
		@IdRes
		public static final int accessibility_custom_action_16 = 1667;
		@IdRes
		public static final int accessibility_custom_action_17 = 1668;
		@IdRes
		public static final int accessibility_custom_action_18 = 1669;
		@IdRes
		public static final int accessibility_custom_action_19 = 1670;
		/**
		 * Traced through the text order, _2 takes 1671 because the ten entries _10 to _19 sit
		 * between it and _1 (1660): 1660 + 10 + 1 = 1671. The same happens with _3 at 1682, after
		 * _20 to _29 and _30, _31 are interleaved around it.
		 */
		@IdRes
		public static final int accessibility_custom_action_2 = 1671;
		@IdRes
		public static final int accessibility_custom_action_20 = 1672;
		@IdRes
		public static final int accessibility_custom_action_21 = 1673;
		@IdRes
		public static final int accessibility_custom_action_22 = 1674;
		@IdRes
		public static final int accessibility_custom_action_23 = 1675;
		@IdRes
		public static final int accessibility_custom_action_24 = 1676;
		@IdRes
		public static final int accessibility_custom_action_25 = 1677;
		@IdRes
		public static final int accessibility_custom_action_26 = 1678;
		@IdRes
		public static final int accessibility_custom_action_27 = 1679;
		@IdRes
		public static final int accessibility_custom_action_28 = 1680;
		@IdRes
		public static final int accessibility_custom_action_29 = 1681;
		@IdRes
		public static final int accessibility_custom_action_3 = 1682;
		@IdRes
		public static final int accessibility_custom_action_30 = 1683;
		@IdRes
		public static final int accessibility_custom_action_31 = 1684;
		@IdRes
		public static final int accessibility_custom_action_4 = 1685;
		@IdRes
		public static final int accessibility_custom_action_5 = 1686;
		@IdRes
		public static final int accessibility_custom_action_6 = 1687;
		@IdRes
		public static final int accessibility_custom_action_7 = 1688;
		@IdRes
		public static final int accessibility_custom_action_8 = 1689;
		@IdRes
		public static final int accessibility_custom_action_9 = 1690;
		/**
		 * action0 (1691) sorts before action_bar (1692) because the character '0' has a lower code
		 * than '_'. Lookups must always use the field name, never an assumed position.
		 */
		@IdRes
		public static final int action0 = 1691;
		@IdRes
		public static final int action_bar = 1692;
		@IdRes
		public static final int action_bar_activity_content = 1693;
		@IdRes
		public static final int action_bar_container = 1694;
		@IdRes
		public static final int action_bar_root = 1695;
		@IdRes
		public static final int action_bar_spinner = 1696;
		@IdRes
		public static final int action_bar_subtitle = 1697;
		@IdRes
		public static final int action_bar_title = 1698;
		@IdRes
		public static final int action_container = 1699;
		@IdRes
		public static final int action_context_bar = 1700;
		@IdRes
		public static final int action_divider = 1701;
		@IdRes
		public static final int action_image = 1702;
		@IdRes
		public static final int action_menu_divider = 1703;
		@IdRes
		public static final int action_menu_presenter = 1704;
		@IdRes
		public static final int action_mode_bar = 1705;
		@IdRes
		public static final int action_mode_bar_stub = 1706;
		@IdRes
		public static final int action_mode_close_button = 1707;
		@IdRes
		public static final int action_text = 1708;
		@IdRes
		public static final int actions = 1709;
		@IdRes
		public static final int activity_chooser_view_content = 1710;
		@IdRes
		public static final int ad_btn_close = 1711;
		/**
		 * The same name ad_splash_layout also appears in the layout class with a different value,
		 * 2161. The two fields do not clash because they live in different nested classes, but
		 * they are not interchangeable: R2.id.ad_splash_layout is 1712, while
		 * R2.layout.ad_splash_layout is 2161.
		 */
		@IdRes
		public static final int ad_splash_layout = 1712;
		@IdRes
		public static final int add = 1713;
		@IdRes
		public static final int alertTitle = 1714;
		@IdRes
		public static final int appdownloader_action = 1715;
		@IdRes
		public static final int appdownloader_desc = 1716;
		@IdRes
		public static final int appdownloader_download_progress = 1717;
		@IdRes
		public static final int appdownloader_download_size = 1718;
		@IdRes
		public static final int appdownloader_download_status = 1719;
		@IdRes
		public static final int appdownloader_download_success = 1720;
		@IdRes
		public static final int appdownloader_download_success_size = 1721;
		@IdRes
		public static final int appdownloader_download_success_status = 1722;
		@IdRes
		public static final int appdownloader_download_text = 1723;
		@IdRes
		public static final int appdownloader_icon = 1724;
		@IdRes
		public static final int appdownloader_root = 1725;
		@IdRes
		public static final int async = 1726;
		@IdRes
		public static final int auto = 1727;
		@IdRes
		public static final int automatic = 1728;
		@IdRes
		public static final int blocking = 1729;
		@IdRes
		public static final int bottom = 1730;
		@IdRes
		public static final int buttonPanel = 1731;
		/**
		 * Entries with short prefixes such as bv_, cl_ and cv_ are placed purely by their letters
		 * among the other names. The values give no grouping beyond that alphabetical position.
		 */
		@IdRes
		public static final int bv_ad_video = 1732;
		@IdRes
		public static final int cancel_action = 1733;
		@IdRes
		public static final int cancel_button = 1734;
		@IdRes
		public static final int center = 1735;
		@IdRes
		public static final int checkbox = 1736;
		@IdRes
		public static final int checked = 1737;
		@IdRes
		public static final int chip = 1738;
		@IdRes
		public static final int chip_group = 1739;
		@IdRes
		public static final int chronometer = 1740;
		@IdRes
		public static final int cl_ad_layout = 1741;
		@IdRes
		public static final int clear_text = 1742;
		@IdRes
		public static final int confirm_button = 1743;
		@IdRes
		public static final int container = 1744;
		@IdRes
		public static final int content = 1745;
		@IdRes
		public static final int contentPanel = 1746;
		@IdRes
		public static final int coordinator = 1747;
		@IdRes
		public static final int countdown = 1748;
		/**
		 * The cover_ entries run in one block from 1749 to 1767, because they share a prefix and
		 * the sorted order keeps them adjacent. The block stops at custom (1768), since "cover"
		 * sorts before "custom" at the second character.
		 */
		@IdRes
		public static final int cover_bottom_seek_bar = 1749;
		@IdRes
		public static final int cover_player_controller_bottom_container = 1750;
		@IdRes
		public static final int cover_player_controller_image_view_back_icon = 1751;
		@IdRes
		public static final int cover_player_controller_image_view_play_state = 1752;
		@IdRes
		public static final int cover_player_controller_image_view_switch_screen = 1753;
		@IdRes
		public static final int cover_player_controller_seek_bar = 1754;
		@IdRes
		public static final int cover_player_controller_text_view_curr_time = 1755;
		@IdRes
		public static final int cover_player_controller_text_view_total_time = 1756;
		@IdRes
		public static final int cover_player_controller_text_view_video_title = 1757;
		@IdRes
		public static final int cover_player_controller_top_container = 1758;
		@IdRes
		public static final int cover_player_gesture_operation_brightness_box = 1759;
		@IdRes
		public static final int cover_player_gesture_operation_brightness_text = 1760;
		@IdRes
		public static final int cover_player_gesture_operation_fast_forward_box = 1761;
		@IdRes
		public static final int cover_player_gesture_operation_fast_forward_text_view_progress_time = 1762;
		@IdRes
		public static final int cover_player_gesture_operation_fast_forward_text_view_step_time = 1763;
		@IdRes
		public static final int cover_player_gesture_operation_volume_box = 1764;
		@IdRes
		public static final int cover_player_gesture_operation_volume_icon = 1765;
		@IdRes
		public static final int cover_player_gesture_operation_volume_text = 1766;
		@IdRes
		public static final int cover_player_loading_view_loading = 1767;
		@IdRes
		public static final int custom = 1768;
		@IdRes
		public static final int customPanel = 1769;
		@IdRes
		public static final int cut = 1770;
		@IdRes
		public static final int cv_ad_image = 1771;
		@IdRes
		public static final int date_picker_actions = 1772;
		@IdRes
		public static final int decor_content_parent = 1773;
		@IdRes
		public static final int default_activity_button = 1774;
		@IdRes
		public static final int design_bottom_sheet = 1775;
		/**
		 * The name design_menu_item_action_area also exists in the layout class as 2170. Here it
		 * is 1776, so a caller has to pick the nested class that matches the resource kind it
		 * needs.
		 */
		@IdRes
		public static final int design_menu_item_action_area = 1776;
		/**
		 * The last id constant, 1777. The layout and integer classes continue in higher ranges,
		 * 2102 and above, so no id value equals a layout or integer value.
		 */
		@IdRes
		public static final int design_menu_item_action_area_stub = 1777;

	}

	/**
	 * Holds 161 layout resource constants numbered 2124 through 2284 with no gaps. The block
	 * starts one above the integer class's last value, 2123, even though the integer class appears
	 * later in the file.
	 */
	public static final class layout {
		/**
		 * LayoutRes marks the value as a layout resource reference for static checks. The number
		 * 2124 is an identifier and not a layout itself, and the annotation adds nothing at run
		 * time.
		 */
		@LayoutRes
		public static final int abc_action_bar_title_item = 2124;
		@LayoutRes
		public static final int abc_action_bar_up_container = 2125;
		@LayoutRes
		public static final int abc_action_bar_view_list_nav_layout = 2126;
		@LayoutRes
		public static final int abc_action_menu_item_layout = 2127;
		@LayoutRes
		public static final int abc_action_menu_layout = 2128;
		@LayoutRes
		public static final int abc_action_mode_bar = 2129;
		@LayoutRes
		public static final int abc_action_mode_close_item_material = 2130;
		@LayoutRes
		public static final int abc_activity_chooser_view = 2131;
		@LayoutRes
		public static final int abc_activity_chooser_view_list_item = 2132;
		@LayoutRes
		public static final int abc_alert_dialog_button_bar_material = 2133;
		@LayoutRes
		public static final int abc_alert_dialog_material = 2134;
		/**
		 * abc_alert_dialog_title_material (2135) follows abc_alert_dialog_material (2134) because
		 * at the first differing character 'm' sorts before 't'. The order is by characters, even
		 * when one name reads as an extension of the other.
		 */
		@LayoutRes
		public static final int abc_alert_dialog_title_material = 2135;
		@LayoutRes
		public static final int abc_cascading_menu_item_layout = 2136;
		@LayoutRes
		public static final int abc_dialog_title_material = 2137;
		@LayoutRes
		public static final int abc_expanded_menu_layout = 2138;
		@LayoutRes
		public static final int abc_list_menu_item_checkbox = 2139;
		@LayoutRes
		public static final int abc_list_menu_item_icon = 2140;
		@LayoutRes
		public static final int abc_list_menu_item_layout = 2141;
		@LayoutRes
		public static final int abc_list_menu_item_radio = 2142;
		@LayoutRes
		public static final int abc_popup_menu_header_item_layout = 2143;
		@LayoutRes
		public static final int abc_popup_menu_item_layout = 2144;
		@LayoutRes
		public static final int abc_screen_content_include = 2145;
		@LayoutRes
		public static final int abc_screen_simple = 2146;
		@LayoutRes
		public static final int abc_screen_simple_overlay_action_mode = 2147;
		@LayoutRes
		public static final int abc_screen_toolbar = 2148;
		/**
		 * abc_search_dropdown_item_icons_2line (2149) precedes abc_search_view (2150) because
		 * "dropdown" sorts before "view". The digit inside the name has no effect on the
		 * numbering.
		 */
		@LayoutRes
		public static final int abc_search_dropdown_item_icons_2line = 2149;
		@LayoutRes
		public static final int abc_search_view = 2150;
		@LayoutRes
		public static final int abc_select_dialog_material = 2151;
		@LayoutRes
		public static final int abc_tooltip = 2152;
		@LayoutRes
		public static final int activity_qc_reward = 2153;
		@LayoutRes
		public static final int activity_video_ad_detail = 2154;
		@LayoutRes
		public static final int ad_book_detail_banner_layout = 2155;
		@LayoutRes
		public static final int ad_exit_layout = 2156;
		@LayoutRes
		public static final int ad_reader_exit_layout = 2157;
		@LayoutRes
		public static final int ad_reader_page_embedded = 2158;
		@LayoutRes
		public static final int ad_reader_page_internal = 2159;
		@LayoutRes
		public static final int ad_reader_page_layout = 2160;
		/**
		 * A different constant from R2.id.ad_splash_layout (1712), although the field name is the
		 * same. Writing the wrong nested class still compiles because both are plain ints, and
		 * only the resource annotations let static checks catch the mix-up.
		 */
		@LayoutRes
		public static final int ad_splash_layout = 2161;
		@LayoutRes
		public static final int appdownloader_notification_layout = 2162;
		@LayoutRes
		public static final int custom_dialog = 2163;
		@LayoutRes
		public static final int design_bottom_navigation_item = 2164;
		@LayoutRes
		public static final int design_bottom_sheet_dialog = 2165;
		@LayoutRes
		public static final int design_layout_snackbar = 2166;
		@LayoutRes
		public static final int design_layout_snackbar_include = 2167;
		@LayoutRes
		public static final int design_layout_tab_icon = 2168;
		@LayoutRes
		public static final int design_layout_tab_text = 2169;
		/**
		 * Shares its name with R2.id.design_menu_item_action_area (1776), but here it holds 2170.
		 * The two values are unrelated.
		 */
		@LayoutRes
		public static final int design_menu_item_action_area = 2170;
		@LayoutRes
		public static final int design_navigation_item = 2171;
		@LayoutRes
		public static final int design_navigation_item_header = 2172;
		@LayoutRes
		public static final int design_navigation_item_separator = 2173;
		@LayoutRes
		public static final int design_navigation_item_subheader = 2174;
		@LayoutRes
		public static final int design_navigation_menu = 2175;
		@LayoutRes
		public static final int design_navigation_menu_item = 2176;
		@LayoutRes
		public static final int design_text_input_end_icon = 2177;
		@LayoutRes
		public static final int design_text_input_start_icon = 2178;
		@LayoutRes
		public static final int dlg_dislike_custom = 2179;
		@LayoutRes
		public static final int layout_ad_bottom = 2180;
		@LayoutRes
		public static final int layout_close_cover = 2181;
		@LayoutRes
		public static final int layout_complete_cover = 2182;
		@LayoutRes
		public static final int layout_controller_cover = 2183;
		@LayoutRes
		public static final int layout_error_cover = 2184;
		@LayoutRes
		public static final int layout_gesture_cover = 2185;
		@LayoutRes
		public static final int layout_horizontal_ad_complete_cover = 2186;
		@LayoutRes
		public static final int layout_horizontal_ad_controller_cover = 2187;
		@LayoutRes
		public static final int layout_left_pic_right_text_banner = 2188;
		@LayoutRes
		public static final int layout_loading_cover = 2189;
		@LayoutRes
		public static final int layout_reward_complete_cover = 2190;
		@LayoutRes
		public static final int layout_reward_controller_cover = 2191;
		@LayoutRes
		public static final int mtrl_alert_dialog = 2192;
		@LayoutRes
		public static final int mtrl_alert_dialog_actions = 2193;
		@LayoutRes
		public static final int mtrl_alert_dialog_title = 2194;
		@LayoutRes
		public static final int mtrl_alert_select_dialog_item = 2195;
		@LayoutRes
		public static final int mtrl_alert_select_dialog_multichoice = 2196;
		@LayoutRes
		public static final int mtrl_alert_select_dialog_singlechoice = 2197;
		@LayoutRes
		public static final int mtrl_calendar_day = 2198;
		@LayoutRes
		public static final int mtrl_calendar_day_of_week = 2199;
		@LayoutRes
		public static final int mtrl_calendar_days_of_week = 2200;
		@LayoutRes
		public static final int mtrl_calendar_horizontal = 2201;
		@LayoutRes
		public static final int mtrl_calendar_month = 2202;
		@LayoutRes
		public static final int mtrl_calendar_month_labeled = 2203;
		@LayoutRes
		public static final int mtrl_calendar_month_navigation = 2204;
		@LayoutRes
		public static final int mtrl_calendar_months = 2205;
		@LayoutRes
		public static final int mtrl_calendar_vertical = 2206;
		@LayoutRes
		public static final int mtrl_calendar_year = 2207;
		@LayoutRes
		public static final int mtrl_layout_snackbar = 2208;
		@LayoutRes
		public static final int mtrl_layout_snackbar_include = 2209;
		@LayoutRes
		public static final int mtrl_picker_actions = 2210;
		@LayoutRes
		public static final int mtrl_picker_dialog = 2211;
		@LayoutRes
		public static final int mtrl_picker_fullscreen = 2212;
		@LayoutRes
		public static final int mtrl_picker_header_dialog = 2213;
		@LayoutRes
		public static final int mtrl_picker_header_fullscreen = 2214;
		@LayoutRes
		public static final int mtrl_picker_header_selection_text = 2215;
		@LayoutRes
		public static final int mtrl_picker_header_title_text = 2216;
		@LayoutRes
		public static final int mtrl_picker_header_toggle = 2217;
		@LayoutRes
		public static final int mtrl_picker_text_input_date = 2218;
		@LayoutRes
		public static final int mtrl_picker_text_input_date_range = 2219;
		@LayoutRes
		public static final int notification_action = 2220;
		@LayoutRes
		public static final int notification_action_tombstone = 2221;
		@LayoutRes
		public static final int notification_media_action = 2222;
		@LayoutRes
		public static final int notification_media_cancel_action = 2223;
		@LayoutRes
		public static final int notification_template_big_media = 2224;
		@LayoutRes
		public static final int notification_template_big_media_custom = 2225;
		@LayoutRes
		public static final int notification_template_big_media_narrow = 2226;
		@LayoutRes
		public static final int notification_template_big_media_narrow_custom = 2227;
		@LayoutRes
		public static final int notification_template_custom_big = 2228;
		@LayoutRes
		public static final int notification_template_icon_group = 2229;
		@LayoutRes
		public static final int notification_template_lines_media = 2230;
		@LayoutRes
		public static final int notification_template_media = 2231;
		@LayoutRes
		public static final int notification_template_media_custom = 2232;
		@LayoutRes
		public static final int notification_template_part_chronometer = 2233;
		@LayoutRes
		public static final int notification_template_part_time = 2234;
		@LayoutRes
		public static final int select_dialog_item_material = 2235;
		@LayoutRes
		public static final int select_dialog_multichoice_material = 2236;
		@LayoutRes
		public static final int select_dialog_singlechoice_material = 2237;
		@LayoutRes
		public static final int support_simple_spinner_dropdown_item = 2238;
		@LayoutRes
		public static final int test_action_chip = 2239;
		@LayoutRes
		public static final int test_design_checkbox = 2240;
		@LayoutRes
		public static final int test_reflow_chipgroup = 2241;
		/**
		 * test_toolbar (2242) comes before test_toolbar_custom_background (2243) and the other
		 * test_toolbar_ names because a name that is a prefix of another sorts first. The four
		 * test_toolbar entries therefore run 2242 to 2245 in a row.
		 */
		@LayoutRes
		public static final int test_toolbar = 2242;
		@LayoutRes
		public static final int test_toolbar_custom_background = 2243;
		@LayoutRes
		public static final int test_toolbar_elevation = 2244;
		@LayoutRes
		public static final int test_toolbar_surface = 2245;
		/**
		 * The text_view_with_ names run 2246 to 2249 and text_view_without_line_height comes last
		 * at 2250. After "text_view_with", the character '_' sorts before 'o', so the "without"
		 * name follows the "with_" ones.
		 */
		@LayoutRes
		public static final int text_view_with_line_height_from_appearance = 2246;
		@LayoutRes
		public static final int text_view_with_line_height_from_layout = 2247;
		@LayoutRes
		public static final int text_view_with_line_height_from_style = 2248;
		@LayoutRes
		public static final int text_view_with_theme_line_height = 2249;
		@LayoutRes
		public static final int text_view_without_line_height = 2250;
		@LayoutRes
		public static final int tooltip = 2251;
		/**
		 * The tt_ layouts take 2252 through 2280 as one sorted block. Entries with shared
		 * prefixes, such as tt_activity_full_video and its longer variants, follow the
		 * prefix-first rule, with the shortest name first.
		 */
		@LayoutRes
		public static final int tt_activity_full_video = 2252;
		@LayoutRes
		public static final int tt_activity_full_video_new_bar_3_style = 2253;
		@LayoutRes
		public static final int tt_activity_full_video_newstyle = 2254;
		@LayoutRes
		public static final int tt_activity_reward_and_full_video_bar = 2255;
		@LayoutRes
		public static final int tt_activity_reward_and_full_video_new_bar = 2256;
		@LayoutRes
		public static final int tt_activity_reward_video_newstyle = 2257;
		@LayoutRes
		public static final int tt_activity_rewardvideo = 2258;
		@LayoutRes
		public static final int tt_activity_rewardvideo_new_bar_3_style = 2259;
		@LayoutRes
		public static final int tt_activity_ttlandingpage = 2260;
		@LayoutRes
		public static final int tt_activity_ttlandingpage_playable = 2261;
		@LayoutRes
		public static final int tt_activity_videolandingpage = 2262;
		@LayoutRes
		public static final int tt_browser_download_layout = 2263;
		@LayoutRes
		public static final int tt_browser_titlebar = 2264;
		@LayoutRes
		public static final int tt_browser_titlebar_for_dark = 2265;
		@LayoutRes
		public static final int tt_custom_dailog_layout = 2266;
		@LayoutRes
		public static final int tt_dialog_listview_item = 2267;
		@LayoutRes
		public static final int tt_dislike_dialog_layout = 2268;
		@LayoutRes
		public static final int tt_insert_ad_layout = 2269;
		@LayoutRes
		public static final int tt_insert_express_ad_layout = 2270;
		@LayoutRes
		public static final int tt_install_dialog_layout = 2271;
		@LayoutRes
		public static final int tt_native_video_ad_view = 2272;
		@LayoutRes
		public static final int tt_native_video_img_cover_layout = 2273;
		@LayoutRes
		public static final int tt_splash_view = 2274;
		@LayoutRes
		public static final int tt_video_ad_cover_layout = 2275;
		@LayoutRes
		public static final int tt_video_detail_layout = 2276;
		@LayoutRes
		public static final int tt_video_draw_btn_layout = 2277;
		@LayoutRes
		public static final int tt_video_play_layout_for_live = 2278;
		@LayoutRes
		public static final int tt_video_traffic_tip = 2279;
		@LayoutRes
		public static final int tt_video_traffic_tips_layout = 2280;
		@LayoutRes
		public static final int view_above_pic_below_single_text = 2281;
		@LayoutRes
		public static final int view_flow_video = 2282;
		@LayoutRes
		public static final int view_image_ad = 2283;
		/**
		 * The last layout constant, 2284. A new layout name sorting after it would take 2285, and
		 * one inserted earlier would shift the values of every entry after it.
		 */
		@LayoutRes
		public static final int view_right_pic_left_text_ad = 2284;
	}

	/**
	 * Holds 22 integer resource constants numbered 2102 through 2123 with no gaps. This range sits
	 * just below the layout class's 2124, and neither class shares a value with the id class.
	 */
	public static final class integer {
		/**
		 * IntegerRes marks the field as a reference to an integer resource, not the integer
		 * itself. The value 2102 has to be resolved through the resource system before use; used
		 * directly as a count or a duration, it would give the identifier rather than the
		 * configured number.
		 */
		@IntegerRes
		public static final int abc_config_activityDefaultDur = 2102;
		@IntegerRes
		public static final int abc_config_activityShortDur = 2103;
		@IntegerRes
		public static final int app_bar_elevation_anim_duration = 2104;
		@IntegerRes
		public static final int bottom_sheet_slide_duration = 2105;
		@IntegerRes
		public static final int cancel_button_image_alpha = 2106;
		@IntegerRes
		public static final int config_tooltipAnimTime = 2107;
		@IntegerRes
		public static final int design_snackbar_text_max_lines = 2108;
		@IntegerRes
		public static final int design_tab_indicator_anim_duration_ms = 2109;
		@IntegerRes
		public static final int hide_password_duration = 2110;
		@IntegerRes
		public static final int mtrl_badge_max_character_count = 2111;
		@IntegerRes
		public static final int mtrl_btn_anim_delay_ms = 2112;
		@IntegerRes
		public static final int mtrl_btn_anim_duration_ms = 2113;
		@IntegerRes
		public static final int mtrl_calendar_header_orientation = 2114;
		@IntegerRes
		public static final int mtrl_calendar_selection_text_lines = 2115;
		@IntegerRes
		public static final int mtrl_calendar_year_selector_span = 2116;
		@IntegerRes
		public static final int mtrl_card_anim_delay_ms = 2117;
		@IntegerRes
		public static final int mtrl_card_anim_duration_ms = 2118;
		@IntegerRes
		public static final int mtrl_chip_anim_duration = 2119;
		@IntegerRes
		public static final int mtrl_tab_indicator_anim_duration_ms = 2120;
		/**
		 * show_password_duration (2121) comes after hide_password_duration (2110) because the
		 * names sort by their first letter. That is why related entries can sit far apart in this
		 * class.
		 */
		@IntegerRes
		public static final int show_password_duration = 2121;
		@IntegerRes
		public static final int status_bar_notification_info_maxnum = 2122;
		/**
		 * The last integer constant, 2123. The name reads like a maximum, but the value is only a
		 * resource reference, like every other field in this class.
		 */
		@IntegerRes
		public static final int tt_video_progress_max = 2123;
	}
}
