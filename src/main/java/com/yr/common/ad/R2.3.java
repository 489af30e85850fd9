/*
 * Holds integer constants for plurals, string and style resources, with one nested class for each
 * kind, so a reference reads as R2.string.app_name. No method runs and no state changes. Every
 * field is static, final and set from a literal, which makes each one a compile-time constant:
 * Java copies it into the code that reads it, and it can appear as an annotation argument or a
 * switch case label. The androidx annotations on the fields let lint flag a value of one resource
 * kind passed where another kind is expected. Values rise by one inside each class, from 2285 for
 * the single plurals entry to 2457 for the last string, then from 3141 to 3165 for styles.
 */
package com.yr.common.ad;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

/**
 * The outer class has no fields or methods of its own and only scopes the three nested classes, so
 * callers need no instance and reach every value through a static path such as
 * R2.style.tt_custom_dialog.
 */
public final class R2 {
    /**
     * Holds one constant, 2285, which sits directly below the first string value, 2286, so the
     * plurals and string ranges meet with no gap and no overlap.
     */
    public static final class plurals {
        @PluralsRes
        public static final int mtrl_badge_content_description = 2285;
    }

    /**
     * Holds 172 string constants, valued 2286 through 2457 (2457 minus 2286 plus 1), one value per
     * field. Names ascend in character-code order, and the underscore (code 95) sorts before
     * lowercase letters, which is why abc_activity_chooser_view_see_all comes before
     * abc_activitychooserview_choose_application.
     */
    public static final class string {
        /**
         * Because the initializer is a literal, code that reads this field holds the number 2286
         * itself rather than a lookup, so changing the number here has no effect on classes built
         * against the old value until they are compiled again.
         */
        @StringRes
        public static final int abc_action_bar_home_description = 2286;
        @StringRes
        public static final int abc_action_bar_home_description_format = 2287;
        @StringRes
        public static final int abc_action_bar_home_subtitle_description_format = 2288;
        @StringRes
        public static final int abc_action_bar_up_description = 2289;
        @StringRes
        public static final int abc_action_menu_overflow_description = 2290;
        @StringRes
        public static final int abc_action_mode_done = 2291;
        @StringRes
        public static final int abc_activity_chooser_view_see_all = 2292;
        @StringRes
        public static final int abc_activitychooserview_choose_application = 2293;
        /**
         * abc_capital_off gets 2294 and abc_capital_on gets 2295 because, after the shared text
         * abc_capital_o, the letter f sorts before n.
         */
        @StringRes
        public static final int abc_capital_off = 2294;
        @StringRes
        public static final int abc_capital_on = 2295;
        @StringRes
        public static final int abc_font_family_body_1_material = 2296;
        @StringRes
        public static final int abc_font_family_body_2_material = 2297;
        /**
         * The font family entries follow plain character order: body_1 (2296) and body_2 (2297)
         * come before button (2298) because o precedes u, and the display entries run 1 to 4 as
         * 2300 to 2303.
         */
        @StringRes
        public static final int abc_font_family_button_material = 2298;
        @StringRes
        public static final int abc_font_family_caption_material = 2299;
        @StringRes
        public static final int abc_font_family_display_1_material = 2300;
        @StringRes
        public static final int abc_font_family_display_2_material = 2301;
        @StringRes
        public static final int abc_font_family_display_3_material = 2302;
        @StringRes
        public static final int abc_font_family_display_4_material = 2303;
        @StringRes
        public static final int abc_font_family_headline_material = 2304;
        @StringRes
        public static final int abc_font_family_menu_material = 2305;
        @StringRes
        public static final int abc_font_family_subhead_material = 2306;
        @StringRes
        public static final int abc_font_family_title_material = 2307;
        @StringRes
        public static final int abc_menu_alt_shortcut_label = 2308;
        @StringRes
        public static final int abc_menu_ctrl_shortcut_label = 2309;
        @StringRes
        public static final int abc_menu_delete_shortcut_label = 2310;
        @StringRes
        public static final int abc_menu_enter_shortcut_label = 2311;
        @StringRes
        public static final int abc_menu_function_shortcut_label = 2312;
        @StringRes
        public static final int abc_menu_meta_shortcut_label = 2313;
        @StringRes
        public static final int abc_menu_shift_shortcut_label = 2314;
        @StringRes
        public static final int abc_menu_space_shortcut_label = 2315;
        @StringRes
        public static final int abc_menu_sym_shortcut_label = 2316;
        /**
         * abc_prepend_shortcut_label follows all nine abc_menu_ entries (2308 to 2316) because p
         * sorts after m, and the values stay contiguous across that change of prefix.
         */
        @StringRes
        public static final int abc_prepend_shortcut_label = 2317;
        @StringRes
        public static final int abc_search_hint = 2318;
        @StringRes
        public static final int abc_searchview_description_clear = 2319;
        @StringRes
        public static final int abc_searchview_description_query = 2320;
        @StringRes
        public static final int abc_searchview_description_search = 2321;
        @StringRes
        public static final int abc_searchview_description_submit = 2322;
        @StringRes
        public static final int abc_searchview_description_voice = 2323;
        @StringRes
        public static final int abc_shareactionprovider_share_with = 2324;
        @StringRes
        public static final int abc_shareactionprovider_share_with_application = 2325;
        @StringRes
        public static final int abc_toolbar_collapse_description = 2326;
        /**
         * The abc_ prefix ends here, yet the values run straight on from 2326 to 2327, so a value
         * alone does not show where one prefix group stops and the next begins.
         */
        @StringRes
        public static final int ad_detail_btn = 2327;
        /**
         * app_name (2328) comes before appbar_scrolling_view_behavior (2329) because the
         * underscore after app sorts before the letter b.
         */
        @StringRes
        public static final int app_name = 2328;
        @StringRes
        public static final int appbar_scrolling_view_behavior = 2329;
        @StringRes
        public static final int appdownloader_button_cancel_download = 2330;
        @StringRes
        public static final int appdownloader_button_queue_for_wifi = 2331;
        @StringRes
        public static final int appdownloader_button_start_now = 2332;
        @StringRes
        public static final int appdownloader_download_percent = 2333;
        @StringRes
        public static final int appdownloader_download_remaining = 2334;
        @StringRes
        public static final int appdownloader_download_unknown_title = 2335;
        @StringRes
        public static final int appdownloader_duration_hours = 2336;
        @StringRes
        public static final int appdownloader_duration_minutes = 2337;
        @StringRes
        public static final int appdownloader_duration_seconds = 2338;
        @StringRes
        public static final int appdownloader_label_cancel = 2339;
        @StringRes
        public static final int appdownloader_label_ok = 2340;
        /**
         * The entries from here to 2353 share the prefix appdownloader_notification_download.
         * appdownloader_notification_downloading lands last of them because its i sorts after the
         * underscore that follows download in the other names.
         */
        @StringRes
        public static final int appdownloader_notification_download = 2341;
        @StringRes
        public static final int appdownloader_notification_download_complete_open = 2342;
        @StringRes
        public static final int appdownloader_notification_download_complete_with_install = 2343;
        @StringRes
        public static final int appdownloader_notification_download_complete_without_install = 2344;
        @StringRes
        public static final int appdownloader_notification_download_delete = 2345;
        @StringRes
        public static final int appdownloader_notification_download_failed = 2346;
        @StringRes
        public static final int appdownloader_notification_download_install = 2347;
        @StringRes
        public static final int appdownloader_notification_download_open = 2348;
        @StringRes
        public static final int appdownloader_notification_download_pause = 2349;
        @StringRes
        public static final int appdownloader_notification_download_restart = 2350;
        @StringRes
        public static final int appdownloader_notification_download_resume = 2351;
        @StringRes
        public static final int appdownloader_notification_download_space_failed = 2352;
        @StringRes
        public static final int appdownloader_notification_downloading = 2353;
        @StringRes
        public static final int appdownloader_notification_need_wifi_for_size = 2354;
        @StringRes
        public static final int appdownloader_notification_paused_in_background = 2355;
        @StringRes
        public static final int appdownloader_notification_prepare = 2356;
        @StringRes
        public static final int appdownloader_notification_request_btn_no = 2357;
        @StringRes
        public static final int appdownloader_notification_request_btn_yes = 2358;
        @StringRes
        public static final int appdownloader_notification_request_message = 2359;
        @StringRes
        public static final int appdownloader_notification_request_title = 2360;
        @StringRes
        public static final int appdownloader_tip = 2361;
        @StringRes
        public static final int appdownloader_wifi_recommended_body = 2362;
        @StringRes
        public static final int appdownloader_wifi_recommended_title = 2363;
        @StringRes
        public static final int appdownloader_wifi_required_body = 2364;
        @StringRes
        public static final int appdownloader_wifi_required_title = 2365;
        @StringRes
        public static final int bottom_sheet_behavior = 2366;
        @StringRes
        public static final int character_counter_content_description = 2367;
        @StringRes
        public static final int character_counter_overflowed_content_description = 2368;
        @StringRes
        public static final int character_counter_pattern = 2369;
        @StringRes
        public static final int chip_text = 2370;
        @StringRes
        public static final int clear_text_end_icon_content_description = 2371;
        @StringRes
        public static final int content = 2372;
        @StringRes
        public static final int error_icon_content_description = 2373;
        @StringRes
        public static final int exposed_dropdown_menu_content_description = 2374;
        @StringRes
        public static final int fab_transformation_scrim_behavior = 2375;
        @StringRes
        public static final int fab_transformation_sheet_behavior = 2376;
        @StringRes
        public static final int hide_bottom_view_on_scroll_behavior = 2377;
        @StringRes
        public static final int icon_content_description = 2378;
        @StringRes
        public static final int ijkplayer_dummy = 2379;
        @StringRes
        public static final int mtrl_badge_numberless_content_description = 2380;
        @StringRes
        public static final int mtrl_chip_close_icon_content_description = 2381;
        @StringRes
        public static final int mtrl_exceed_max_badge_number_suffix = 2382;
        @StringRes
        public static final int mtrl_picker_a11y_next_month = 2383;
        @StringRes
        public static final int mtrl_picker_a11y_prev_month = 2384;
        /**
         * mtrl_picker_announce_current_selection (2385) follows both a11y entries because the
         * digit 1 in a11y sorts before the letter n.
         */
        @StringRes
        public static final int mtrl_picker_announce_current_selection = 2385;
        @StringRes
        public static final int mtrl_picker_cancel = 2386;
        @StringRes
        public static final int mtrl_picker_confirm = 2387;
        @StringRes
        public static final int mtrl_picker_date_header_selected = 2388;
        @StringRes
        public static final int mtrl_picker_date_header_title = 2389;
        @StringRes
        public static final int mtrl_picker_date_header_unselected = 2390;
        @StringRes
        public static final int mtrl_picker_day_of_week_column_header = 2391;
        @StringRes
        public static final int mtrl_picker_invalid_format = 2392;
        @StringRes
        public static final int mtrl_picker_invalid_format_example = 2393;
        @StringRes
        public static final int mtrl_picker_invalid_format_use = 2394;
        @StringRes
        public static final int mtrl_picker_invalid_range = 2395;
        @StringRes
        public static final int mtrl_picker_navigate_to_year_description = 2396;
        @StringRes
        public static final int mtrl_picker_out_of_range = 2397;
        @StringRes
        public static final int mtrl_picker_range_header_only_end_selected = 2398;
        @StringRes
        public static final int mtrl_picker_range_header_only_start_selected = 2399;
        @StringRes
        public static final int mtrl_picker_range_header_selected = 2400;
        @StringRes
        public static final int mtrl_picker_range_header_title = 2401;
        @StringRes
        public static final int mtrl_picker_range_header_unselected = 2402;
        @StringRes
        public static final int mtrl_picker_save = 2403;
        @StringRes
        public static final int mtrl_picker_text_input_date_hint = 2404;
        @StringRes
        public static final int mtrl_picker_text_input_date_range_end_hint = 2405;
        @StringRes
        public static final int mtrl_picker_text_input_date_range_start_hint = 2406;
        /**
         * mtrl_picker_text_input_day_abbr (2407) follows the three date entries (2404 to 2406)
         * because da plus t sorts before da plus y.
         */
        @StringRes
        public static final int mtrl_picker_text_input_day_abbr = 2407;
        @StringRes
        public static final int mtrl_picker_text_input_month_abbr = 2408;
        @StringRes
        public static final int mtrl_picker_text_input_year_abbr = 2409;
        @StringRes
        public static final int mtrl_picker_toggle_to_calendar_input_mode = 2410;
        @StringRes
        public static final int mtrl_picker_toggle_to_day_selection = 2411;
        @StringRes
        public static final int mtrl_picker_toggle_to_text_input_mode = 2412;
        @StringRes
        public static final int mtrl_picker_toggle_to_year_selection = 2413;
        @StringRes
        public static final int password_toggle_content_description = 2414;
        @StringRes
        public static final int path_password_eye = 2415;
        @StringRes
        public static final int path_password_eye_mask_strike_through = 2416;
        @StringRes
        public static final int path_password_eye_mask_visible = 2417;
        @StringRes
        public static final int path_password_strike_through = 2418;
        @StringRes
        public static final int search_menu_title = 2419;
        @StringRes
        public static final int status_bar_notification_info_overflow = 2420;
        /**
         * tt_00_00 opens the tt_ block because the digit 0 (code 48) sorts before every letter. It
         * is the 136th string, since 2421 is 2286 plus 135.
         */
        @StringRes
        public static final int tt_00_00 = 2421;
        @StringRes
        public static final int tt_ad = 2422;
        @StringRes
        public static final int tt_ad_logo_txt = 2423;
        @StringRes
        public static final int tt_app_name = 2424;
        @StringRes
        public static final int tt_auto_play_cancel_text = 2425;
        @StringRes
        public static final int tt_cancel = 2426;
        @StringRes
        public static final int tt_comment_num = 2427;
        @StringRes
        public static final int tt_comment_num_backup = 2428;
        @StringRes
        public static final int tt_comment_score = 2429;
        @StringRes
        public static final int tt_confirm_download = 2430;
        @StringRes
        public static final int tt_confirm_download_have_app_name = 2431;
        @StringRes
        public static final int tt_dislike_header_tv_back = 2432;
        @StringRes
        public static final int tt_dislike_header_tv_title = 2433;
        @StringRes
        public static final int tt_full_screen_skip_tx = 2434;
        @StringRes
        public static final int tt_label_cancel = 2435;
        @StringRes
        public static final int tt_label_ok = 2436;
        @StringRes
        public static final int tt_no_network = 2437;
        @StringRes
        public static final int tt_permission_denied = 2438;
        @StringRes
        public static final int tt_request_permission_descript_external_storage = 2439;
        @StringRes
        public static final int tt_request_permission_descript_location = 2440;
        @StringRes
        public static final int tt_request_permission_descript_read_phone_state = 2441;
        @StringRes
        public static final int tt_reward_screen_skip_tx = 2442;
        @StringRes
        public static final int tt_splash_skip_tv_text = 2443;
        @StringRes
        public static final int tt_tip = 2444;
        @StringRes
        public static final int tt_unlike = 2445;
        /**
         * The three bytesize names take 2446, 2447 and 2448 in that order, because a name that is
         * a prefix of another always sorts ahead of it.
         */
        @StringRes
        public static final int tt_video_bytesize = 2446;
        @StringRes
        public static final int tt_video_bytesize_M = 2447;
        @StringRes
        public static final int tt_video_bytesize_MB = 2448;
        @StringRes
        public static final int tt_video_continue_play = 2449;
        @StringRes
        public static final int tt_video_dial_phone = 2450;
        @StringRes
        public static final int tt_video_download_apk = 2451;
        @StringRes
        public static final int tt_video_mobile_go_detail = 2452;
        @StringRes
        public static final int tt_video_retry_des_txt = 2453;
        @StringRes
        public static final int tt_video_without_wifi_tips = 2454;
        @StringRes
        public static final int tt_web_title_default = 2455;
        @StringRes
        public static final int tt_will_play = 2456;
        /**
         * This is the last string and the highest value below the style block. A string placed
         * after it would take 2458, which no field in this file holds, while the next value used
         * here jumps to 3141 in the style class.
         */
        @StringRes
        public static final int yr_ad_tag_name = 2457;
    }

    /**
     * Holds 25 style constants, 3141 through 3165. Uppercase letters sort before lowercase ones,
     * so every name starting with Widget_ comes ahead of appdownloader_ and tt_. Inside the tt_
     * group, tt_Widget_ProgressBar_Horizontal (3159) comes before tt_back_view (3160) for the same
     * reason.
     */
    public static final class style {
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 3141;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 3142;
        /**
         * The Dense variant with ExposedDropdownMenu (3143) comes before the plain FilledBox
         * ExposedDropdownMenu entry (3144) because D sorts before E after FilledBox_.
         */
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense_ExposedDropdownMenu = 3143;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_ExposedDropdownMenu = 3144;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 3145;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 3146;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense_ExposedDropdownMenu = 3147;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_ExposedDropdownMenu = 3148;
        @StyleRes
        public static final int Widget_MaterialComponents_TextView = 3149;
        @StyleRes
        public static final int Widget_MaterialComponents_Toolbar = 3150;
        @StyleRes
        public static final int Widget_MaterialComponents_Toolbar_Primary = 3151;
        @StyleRes
        public static final int Widget_MaterialComponents_Toolbar_PrimarySurface = 3152;
        @StyleRes
        public static final int Widget_MaterialComponents_Toolbar_Surface = 3153;
        /**
         * Widget_Support_CoordinatorLayout (3154) follows every Widget_MaterialComponents_ entry
         * because S sorts after M, and it is the last entry that begins with an uppercase letter.
         */
        @StyleRes
        public static final int Widget_Support_CoordinatorLayout = 3154;
        @StyleRes
        public static final int appdownloader_style_detail_download_progress_bar = 3155;
        @StyleRes
        public static final int appdownloader_style_notification_text = 3156;
        @StyleRes
        public static final int appdownloader_style_notification_title = 3157;
        @StyleRes
        public static final int appdownloader_style_progress_bar = 3158;
        @StyleRes
        public static final int tt_Widget_ProgressBar_Horizontal = 3159;
        @StyleRes
        public static final int tt_back_view = 3160;
        @StyleRes
        public static final int tt_custom_dialog = 3161;
        @StyleRes
        public static final int tt_dislikeDialog = 3162;
        /**
         * tt_dislikeDialogAnimation (3163) directly follows tt_dislikeDialog (3162) because the
         * shorter name is a prefix of the longer one.
         */
        @StyleRes
        public static final int tt_dislikeDialogAnimation = 3163;
        @StyleRes
        public static final int tt_ss_popup_toast_anim = 3164;
        /**
         * The highest value in the file, 3165, is 3141 plus 24, which makes this the 25th style.
         * Adding an entry elsewhere in this class while keeping the name order and the rise-by-one
         * rule would shift the values of every entry after it.
         */
        @StyleRes
        public static final int tt_wg_insert_dialog = 3165;
    }
}
