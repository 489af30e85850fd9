/*
 * Maps each drawable name the app uses to a fixed int identifier, held as 961 public static final
 * int constants in a final class that cannot be instantiated. Nothing is computed at run time and
 * no state changes, so there is no call order to respect: callers read a constant by name and pass
 * the int to code that resolves it to a drawable. The values run from 2131165190 to 2131166150,
 * each one more than the constant above it. The constants appear in ascending character order of
 * their names, so a value reflects where a name sorts, not any number written inside the name.
 */
package com.yr.cdread;

/**
 * Being final, with only a private constructor, the class cannot be subclassed or instantiated,
 * and every member is static, so code reaches the constants only through the class name.
 */
public final class R$drawable {
	/**
	 * This is the only constructor, and it is private, so code outside the class cannot compile a
	 * `new` of it; an instance would carry nothing anyway, since there are no instance fields or
	 * methods.
	 */
	private R$drawable() {
	}

	/**
	 * The sequence starts here at 2131165190, and each later constant adds one, so
	 * abc_action_bar_item_background_material on the next line is 2131165191. Each constant is a
	 * static final int set from a literal, so Java inlines it into every class that reads it at
	 * compile time; a class compiled against a different value keeps that old number until it is
	 * recompiled.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
	public static final int abc_action_bar_item_background_material = 2131165191;
	public static final int abc_btn_borderless_material = 2131165192;
	public static final int abc_btn_check_material = 2131165193;
	/**
	 * A name that is a prefix of another sorts first, so abc_btn_check_material (2131165193) comes
	 * just before this one (2131165194). Variants of one base name therefore sit next to each
	 * other.
	 */
	public static final int abc_btn_check_material_anim = 2131165194;
	/**
	 * The suffixes _000 and _015 are zero-padded to the same width, so character order and numeric
	 * order agree for this pair: 2131165195, then 2131165196.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
	public static final int abc_btn_colored_material = 2131165197;
	public static final int abc_btn_default_mtrl_shape = 2131165198;
	public static final int abc_btn_radio_material = 2131165199;
	public static final int abc_btn_radio_material_anim = 2131165200;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
	/**
	 * These two names have equal-width suffixes, 00001 and 00012, so they sort in numeric order
	 * too, at 2131165203 and 2131165204.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
	public static final int abc_cab_background_internal_bg = 2131165205;
	public static final int abc_cab_background_top_material = 2131165206;
	public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
	public static final int abc_control_background_material = 2131165208;
	public static final int abc_dialog_material_background = 2131165209;
	public static final int abc_edit_text_material = 2131165210;
	public static final int abc_ic_ab_back_material = 2131165211;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
	public static final int abc_ic_clear_material = 2131165213;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
	public static final int abc_ic_go_search_api_material = 2131165215;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
	public static final int abc_ic_menu_overflow_material = 2131165218;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
	public static final int abc_ic_search_api_material = 2131165222;
	public static final int abc_ic_star_black_16dp = 2131165223;
	public static final int abc_ic_star_black_36dp = 2131165224;
	public static final int abc_ic_star_black_48dp = 2131165225;
	public static final int abc_ic_star_half_black_16dp = 2131165226;
	public static final int abc_ic_star_half_black_36dp = 2131165227;
	public static final int abc_ic_star_half_black_48dp = 2131165228;
	public static final int abc_ic_voice_search_api_material = 2131165229;
	public static final int abc_item_background_holo_dark = 2131165230;
	public static final int abc_item_background_holo_light = 2131165231;
	public static final int abc_list_divider_material = 2131165232;
	public static final int abc_list_divider_mtrl_alpha = 2131165233;
	public static final int abc_list_focused_holo = 2131165234;
	public static final int abc_list_longpressed_holo = 2131165235;
	public static final int abc_list_pressed_holo_dark = 2131165236;
	public static final int abc_list_pressed_holo_light = 2131165237;
	public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
	public static final int abc_list_selector_background_transition_holo_light = 2131165239;
	public static final int abc_list_selector_disabled_holo_dark = 2131165240;
	public static final int abc_list_selector_disabled_holo_light = 2131165241;
	public static final int abc_list_selector_holo_dark = 2131165242;
	public static final int abc_list_selector_holo_light = 2131165243;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
	public static final int abc_popup_background_mtrl_mult = 2131165245;
	public static final int abc_ratingbar_indicator_material = 2131165246;
	public static final int abc_ratingbar_material = 2131165247;
	public static final int abc_ratingbar_small_material = 2131165248;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
	/**
	 * The _000 and _005 suffixes are three digits wide, so this pair also keeps numeric order, at
	 * 2131165250 and 2131165251.
	 */
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
	public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
	public static final int abc_seekbar_thumb_material = 2131165254;
	public static final int abc_seekbar_tick_mark_material = 2131165255;
	public static final int abc_seekbar_track_material = 2131165256;
	public static final int abc_spinner_mtrl_am_alpha = 2131165257;
	public static final int abc_spinner_textfield_background_material = 2131165258;
	public static final int abc_switch_thumb_material = 2131165259;
	public static final int abc_switch_track_mtrl_alpha = 2131165260;
	public static final int abc_tab_indicator_material = 2131165261;
	public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
	public static final int abc_text_cursor_material = 2131165263;
	public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
	public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
	public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
	public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
	public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
	public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
	public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
	public static final int abc_textfield_default_mtrl_alpha = 2131165271;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
	public static final int abc_textfield_search_material = 2131165274;
	/**
	 * This ends the 86 constants with the abc_ prefix, which fill 2131165190 through 2131165275
	 * with no gaps; the next prefix, ad_, starts at the following value.
	 */
	public static final int abc_vector_test = 2131165275;
	/**
	 * ad_ sorts after abc_ because 'd' follows 'b', and before all_ because 'd' comes before 'l'.
	 * The nine ad_ constants cover 2131165276 to 2131165284.
	 */
	public static final int ad_btn_close = 2131165276;
	public static final int ad_btn_mute = 2131165277;
	public static final int ad_btn_voice = 2131165278;
	public static final int ad_cover_shadow = 2131165279;
	public static final int ad_detail_btn_bg = 2131165280;
	public static final int ad_ic_close = 2131165281;
	/**
	 * These values are compile-time constants, so they can serve as switch case labels. No two
	 * constants here share a value, so a switch over several of them never hits a duplicate-label
	 * compile error.
	 */
	public static final int ad_icon_ad_2 = 2131165282;
	public static final int ad_page_solid_corner_bg = 2131165283;
	public static final int ad_pop_close_bottom = 2131165284;
	/**
	 * off sorts before on because 'f' comes before 'n', giving 2131165285 for this name and
	 * 2131165286 for all_btn_on. Which state is which follows from the name, not from the number.
	 */
	public static final int all_btn_off = 2131165285;
	public static final int all_btn_on = 2131165286;
	public static final int appdownloader_action_bg = 2131165287;
	public static final int appdownloader_ad_detail_download_progress = 2131165288;
	public static final int appdownloader_detail_download_progress_bar_horizontal = 2131165289;
	public static final int appdownloader_detail_download_success_bg = 2131165290;
	public static final int appdownloader_download_progress_bar_horizontal = 2131165291;
	public static final int appdownloader_download_progress_bar_horizontal_night = 2131165292;
	/**
	 * The name is used exactly as spelled. Because 'e' comes before 'w', it sorts just ahead of
	 * arrow_up (2131165293, then 2131165294); spelled any other way, it could land elsewhere.
	 */
	public static final int arroe_down = 2131165293;
	public static final int arrow_up = 2131165294;
	public static final int auto_buy_check_selector = 2131165295;
	public static final int avd_hide_password = 2131165296;
	public static final int avd_show_password = 2131165297;
	/**
	 * The int is a lookup key and says nothing about the drawable's content or size, so it cannot
	 * be used as a dimension, colour or index.
	 */
	public static final int background_tab = 2131165298;
	public static final int banner_cover = 2131165299;
	public static final int banner_icon_arc = 2131165300;
	public static final int banner_icon_shadows_b = 2131165301;
	public static final int banner_icon_shadows_g = 2131165302;
	public static final int banner_icon_shadows_y = 2131165303;
	public static final int banner_place_holder = 2131165304;
	/**
	 * The three battery_ entries are consecutive, 2131165305 to 2131165307, in character order:
	 * bg, clip_drawable, content.
	 */
	public static final int battery_bg = 2131165305;
	public static final int battery_clip_drawable = 2131165306;
	public static final int battery_content = 2131165307;
	/**
	 * bg_default_image_r8 sorts before bg_pic_dark because 'd' comes before 'p'; the bg_ entries
	 * cover 2131165308 to 2131165311.
	 */
	public static final int bg_default_image_r8 = 2131165308;
	public static final int bg_pic_dark = 2131165309;
	public static final int bg_pic_yellow = 2131165310;
	public static final int bg_reader_banner_vip = 2131165311;
	/**
	 * The five binding_icon_ constants fill 2131165312 to 2131165316 in alphabetical order:
	 * account, phone, qq, wechat, weibo.
	 */
	public static final int binding_icon_account = 2131165312;
	public static final int binding_icon_phone = 2131165313;
	public static final int binding_icon_qq = 2131165314;
	public static final int binding_icon_wechat = 2131165315;
	public static final int binding_icon_weibo = 2131165316;
	public static final int bofangqo_icon_ysc = 2131165317;
	public static final int book_icon_shadows = 2131165318;
	/**
	 * book_money_pay_method_dark_selector comes before book_money_pay_method_selector because 'd'
	 * sorts before 's', so the dark variant gets the lower value, 2131165319.
	 */
	public static final int book_money_pay_method_dark_selector = 2131165319;
	public static final int book_money_pay_method_selector = 2131165320;
	public static final int book_type_bg = 2131165321;
	public static final int bookrack_btn_reading = 2131165322;
	public static final int bookrack_btn_reading_sup = 2131165323;
	public static final int bookrack_btn_reading_vip = 2131165324;
	public static final int bottom_pop_layout_bg = 2131165325;
	public static final int bottom_shadow_bg = 2131165326;
	/**
	 * In the btn_checkbox_ run, a state and its transition sort side by side: checked_mtrl
	 * (2131165327) comes before checked_to_unchecked_mtrl_animation (2131165328) because 'm' sorts
	 * before 't'.
	 */
	public static final int btn_checkbox_checked_mtrl = 2131165327;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165328;
	public static final int btn_checkbox_unchecked_mtrl = 2131165329;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165330;
	public static final int btn_enter = 2131165331;
	public static final int btn_enter_dis = 2131165332;
	public static final int btn_next = 2131165333;
	/**
	 * The radio entries follow the checkbox pattern: off, then off_to_on, then on, then on_to_off,
	 * at 2131165334 through 2131165337.
	 */
	public static final int btn_radio_off_mtrl = 2131165334;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131165335;
	public static final int btn_radio_on_mtrl = 2131165336;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131165337;
	public static final int btn_reader_bg = 2131165338;
	/**
	 * catalog_btn_down sorts before catalog_btn_up, at 2131165339 and 2131165340. The catalog_
	 * group ends at catalog_order_light_selector, 2131165345.
	 */
	public static final int catalog_btn_down = 2131165339;
	public static final int catalog_btn_up = 2131165340;
	public static final int catalog_icon_drag = 2131165341;
	public static final int catalog_icon_lock = 2131165342;
	/**
	 * Within the lock icons, the base name comes first, then _dark, then _selector (2131165342,
	 * 2131165343, 2131165344), since a shorter prefix and then 'd' before 's' decide the order.
	 */
	public static final int catalog_icon_lock_dark = 2131165343;
	public static final int catalog_icon_lock_selector = 2131165344;
	public static final int catalog_order_light_selector = 2131165345;
	public static final int chapter_list_reading_btn_bg = 2131165346;
	public static final int check_update_bg = 2131165347;
	public static final int classify_ic_down = 2131165348;
	public static final int classify_ic_shadow = 2131165349;
	public static final int click_radius_max_green = 2131165350;
	/**
	 * Digits sort as characters, not as numbers, so corner10 (2131165351) and corner12
	 * (2131165352) come before corner4 (2131165353). Reading the number in a name tells nothing
	 * about the order.
	 */
	public static final int corner10_white_bg = 2131165351;
	public static final int corner12_f5 = 2131165352;
	public static final int corner4_dark = 2131165353;
	public static final int corner4_white = 2131165354;
	/**
	 * The vip variant sorts after the plain count_down_unit_bg because the plain name ends where
	 * the vip name goes on, so the values are 2131165355 and 2131165356.
	 */
	public static final int count_down_unit_bg = 2131165355;
	public static final int count_down_unit_vip_bg = 2131165356;
	public static final int cover_line = 2131165357;
	public static final int custom_drawable_loading_pop_bg = 2131165358;
	public static final int custom_pop_layout_bg = 2131165359;
	public static final int cz_icon_bubble = 2131165360;
	public static final int cz_icon_crown = 2131165361;
	/**
	 * The dash_line_ trio runs dark, light, selector at 2131165362 to 2131165364.
	 */
	public static final int dash_line_dark = 2131165362;
	public static final int dash_line_light = 2131165363;
	public static final int dash_line_selector = 2131165364;
	public static final int dayread_icon_frame = 2131165365;
	public static final int default_pic_update = 2131165366;
	/**
	 * The six design_ constants cover 2131165367 to 2131165372; design_password_eye sorts after
	 * design_ic_visibility_off because 'p' follows 'i'.
	 */
	public static final int design_bottom_navigation_item_background = 2131165367;
	public static final int design_fab_background = 2131165368;
	public static final int design_ic_visibility = 2131165369;
	public static final int design_ic_visibility_off = 2131165370;
	public static final int design_password_eye = 2131165371;
	public static final int design_snackbar_background = 2131165372;
	public static final int details_pic_mask = 2131165373;
	/**
	 * This opens the drawable_ prefix group: 54 constants from 2131165374 up to
	 * drawable_wallet_card_commit_btn at 2131165427.
	 */
	public static final int drawable_animation_loading = 2131165374;
	public static final int drawable_application_exit_dialog_btn_01 = 2131165375;
	public static final int drawable_application_exit_dialog_btn_02 = 2131165376;
	public static final int drawable_application_exit_warning_bg = 2131165377;
	/**
	 * A base selector name comes first and its _f and _t variants follow, because the shorter name
	 * sorts ahead and 'f' comes before 't': 2131165378, 2131165379, 2131165380.
	 */
	public static final int drawable_apply_book_commit_btn_selector = 2131165378;
	public static final int drawable_apply_book_commit_btn_selector_f = 2131165379;
	public static final int drawable_apply_book_commit_btn_selector_t = 2131165380;
	public static final int drawable_book_detail_add_to_shelf = 2131165381;
	public static final int drawable_book_detail_view_group_02_cover_bg = 2131165382;
	public static final int drawable_change_password_commit_btn = 2131165383;
	public static final int drawable_dialog_round_bg = 2131165384;
	public static final int drawable_edittext_cursor = 2131165385;
	public static final int drawable_hobby_pick_commit_btn = 2131165386;
	public static final int drawable_info_modify_entrance_arrow = 2131165387;
	public static final int drawable_item_hobby_pick_bg = 2131165388;
	public static final int drawable_item_select_dialog_bg = 2131165389;
	public static final int drawable_item_select_div = 2131165390;
	public static final int drawable_level_avatar_medal = 2131165391;
	public static final int drawable_member_category_item_bg = 2131165392;
	/**
	 * The member-category selector has the same base, _f, _t layout, at 2131165393 to 2131165395.
	 */
	public static final int drawable_member_category_item_selector = 2131165393;
	public static final int drawable_member_category_item_selector_f = 2131165394;
	public static final int drawable_member_category_item_selector_t = 2131165395;
	public static final int drawable_member_charge_discount_tag_bg = 2131165396;
	public static final int drawable_member_charge_toast_bg = 2131165397;
	public static final int drawable_member_pay_channel = 2131165398;
	public static final int drawable_mine_layout_div = 2131165399;
	public static final int drawable_my_fragment_wallpaper_mask = 2131165400;
	public static final int drawable_red_packet_discount = 2131165401;
	public static final int drawable_selector_nickname_modify_dialog_commit_btn = 2131165402;
	/**
	 * The cursor_01 and cursor_02 selectors are consecutive, at 2131165403 and 2131165404. Their
	 * matching _t shapes sit elsewhere, at 2131165417 and 2131165418, because the drawable_shape_
	 * prefix sorts after drawable_selector_.
	 */
	public static final int drawable_selector_super_charge_tab_cursor_01 = 2131165403;
	public static final int drawable_selector_super_charge_tab_cursor_02 = 2131165404;
	public static final int drawable_shape_ad_layout_gap = 2131165405;
	public static final int drawable_shape_book_detail_limit_bg = 2131165406;
	public static final int drawable_shape_book_detail_limit_vip_bg = 2131165407;
	public static final int drawable_shape_book_detail_vip_bg = 2131165408;
	public static final int drawable_shape_free_ad_bg = 2131165409;
	public static final int drawable_shape_item_limited_activity_read_btn = 2131165410;
	public static final int drawable_shape_nickname_modify_dialog_commit_btn_f = 2131165411;
	public static final int drawable_shape_nickname_modify_dialog_commit_btn_t = 2131165412;
	/**
	 * The ordinary_vip shapes run login, pay, status at 2131165413 to 2131165415; the super_vip
	 * trio repeats that order at 2131165419 to 2131165421.
	 */
	public static final int drawable_shape_ordinary_vip_login_bg = 2131165413;
	public static final int drawable_shape_ordinary_vip_pay_bg = 2131165414;
	public static final int drawable_shape_ordinary_vip_status_bg = 2131165415;
	public static final int drawable_shape_recent_update_bg = 2131165416;
	public static final int drawable_shape_super_charge_tab_cursor_01_t = 2131165417;
	public static final int drawable_shape_super_charge_tab_cursor_02_t = 2131165418;
	public static final int drawable_shape_super_vip_login_bg = 2131165419;
	public static final int drawable_shape_super_vip_pay_bg = 2131165420;
	public static final int drawable_shape_super_vip_status_bg = 2131165421;
	public static final int drawable_shape_timer_background = 2131165422;
	public static final int drawable_ticket_record_indicator = 2131165423;
	public static final int drawable_user_center_div = 2131165424;
	public static final int drawable_version_notify_dot = 2131165425;
	public static final int drawable_wallet_card_bg = 2131165426;
	public static final int drawable_wallet_card_commit_btn = 2131165427;
	public static final int exit_confirm_btn_bg = 2131165428;
	/**
	 * The 24 gdt_ constants fill 2131165429 to 2131165452. The express_ and native_ sub-runs fall
	 * inside that range because 'e' and 'n' sort between 'b' and 'p'.
	 */
	public static final int gdt_ic_back = 2131165429;
	public static final int gdt_ic_browse = 2131165430;
	public static final int gdt_ic_download = 2131165431;
	public static final int gdt_ic_enter_fullscreen = 2131165432;
	public static final int gdt_ic_exit_fullscreen = 2131165433;
	public static final int gdt_ic_express_back_to_port = 2131165434;
	public static final int gdt_ic_express_close = 2131165435;
	public static final int gdt_ic_express_enter_fullscreen = 2131165436;
	public static final int gdt_ic_express_pause = 2131165437;
	public static final int gdt_ic_express_play = 2131165438;
	public static final int gdt_ic_express_volume_off = 2131165439;
	public static final int gdt_ic_express_volume_on = 2131165440;
	public static final int gdt_ic_native_back = 2131165441;
	public static final int gdt_ic_native_download = 2131165442;
	public static final int gdt_ic_native_volume_off = 2131165443;
	public static final int gdt_ic_native_volume_on = 2131165444;
	/**
	 * gdt_ic_pause and gdt_ic_play are 2131165445 and 2131165446; they are separate from
	 * gdt_ic_express_pause and gdt_ic_express_play at 2131165437 and 2131165438.
	 */
	public static final int gdt_ic_pause = 2131165445;
	public static final int gdt_ic_play = 2131165446;
	public static final int gdt_ic_progress_thumb_normal = 2131165447;
	public static final int gdt_ic_replay = 2131165448;
	public static final int gdt_ic_seekbar_background = 2131165449;
	public static final int gdt_ic_seekbar_progress = 2131165450;
	public static final int gdt_ic_volume_off = 2131165451;
	public static final int gdt_ic_volume_on = 2131165452;
	/**
	 * The seven guide_ constants fill 2131165453 to 2131165459. guide_icon_nexy is written as it
	 * stands.
	 */
	public static final int guide_btn_next = 2131165453;
	public static final int guide_btn_over = 2131165454;
	public static final int guide_hand1 = 2131165455;
	public static final int guide_hand2 = 2131165456;
	public static final int guide_icon_nexy = 2131165457;
	public static final int guide_txt1 = 2131165458;
	public static final int guide_txt2 = 2131165459;
	public static final int history_shelf_btn_bg_selector = 2131165460;
	/**
	 * The ic_ group starts here and runs for 90 constants, up to ic_wallet_bg at 2131165550. ic_
	 * sorts before icon_ because '_' (code 95) comes before 'o' (code 111).
	 */
	public static final int ic_account_next = 2131165461;
	/**
	 * The three medal levels are consecutive: level_01 is 2131165462 and level_03 is 2131165464.
	 * That spacing holds only within this table, so the code should still name each constant
	 * rather than add an offset.
	 */
	public static final int ic_avatar_medal_level_01 = 2131165462;
	public static final int ic_avatar_medal_level_02 = 2131165463;
	public static final int ic_avatar_medal_level_03 = 2131165464;
	public static final int ic_avatar_take_photo = 2131165465;
	public static final int ic_back_white = 2131165466;
	public static final int ic_book_detail_add_to_shelf_state_f = 2131165467;
	public static final int ic_book_detail_in_shelf_state = 2131165468;
	public static final int ic_book_detail_title_index = 2131165469;
	public static final int ic_book_detail_title_share = 2131165470;
	public static final int ic_book_limit_free = 2131165471;
	public static final int ic_book_update = 2131165472;
	/**
	 * sel sorts before selector because it is a prefix of it, and selector sorts before unsel,
	 * giving 2131165473, 2131165474 and 2131165475.
	 */
	public static final int ic_bottom_vip_sel = 2131165473;
	public static final int ic_bottom_vip_selector = 2131165474;
	public static final int ic_bottom_vip_unsel = 2131165475;
	public static final int ic_calendar_black_24dp = 2131165476;
	public static final int ic_card_shadow = 2131165477;
	public static final int ic_catalog_list_thumb = 2131165478;
	public static final int ic_clear_black_24dp = 2131165479;
	public static final int ic_close_round = 2131165480;
	public static final int ic_collect_detail_selector = 2131165481;
	public static final int ic_edit_black_24dp = 2131165482;
	public static final int ic_edittext_clear_btn = 2131165483;
	public static final int ic_famous_remark = 2131165484;
	public static final int ic_info_modify_entrance_arrow = 2131165485;
	public static final int ic_keyboard_arrow_left_black_24dp = 2131165486;
	public static final int ic_keyboard_arrow_right_black_24dp = 2131165487;
	public static final int ic_member_privilege_question = 2131165488;
	public static final int ic_menu_arrow_down_black_24dp = 2131165489;
	public static final int ic_menu_arrow_up_black_24dp = 2131165490;
	public static final int ic_mine_advice = 2131165491;
	public static final int ic_mine_appraise_us = 2131165492;
	public static final int ic_mine_connect_us = 2131165493;
	public static final int ic_mine_hobby = 2131165494;
	public static final int ic_mine_item_entrance = 2131165495;
	public static final int ic_mine_notify = 2131165496;
	public static final int ic_mine_pay = 2131165497;
	public static final int ic_mine_record = 2131165498;
	public static final int ic_mine_setting = 2131165499;
	public static final int ic_mine_shadow = 2131165500;
	public static final int ic_mine_vip = 2131165501;
	public static final int ic_mine_vip_ad = 2131165502;
	public static final int ic_mine_vip_bg = 2131165503;
	public static final int ic_mine_vip_book = 2131165504;
	public static final int ic_mine_vip_enterentrance = 2131165505;
	public static final int ic_mine_vip_listen = 2131165506;
	/**
	 * The four ic_mtrl_ entries run from 2131165507 to 2131165510; ic_mtrl_checked_circle comes
	 * first because 'e' in checked sorts before 'h' in chip.
	 */
	public static final int ic_mtrl_checked_circle = 2131165507;
	public static final int ic_mtrl_chip_checked_black = 2131165508;
	public static final int ic_mtrl_chip_checked_circle = 2131165509;
	public static final int ic_mtrl_chip_close_circle = 2131165510;
	public static final int ic_my_avatar_next = 2131165511;
	public static final int ic_net_toast_dialog_bg = 2131165512;
	public static final int ic_net_toast_dialog_book_bg = 2131165513;
	/**
	 * The ordinary vip icons run from 2131165514 to 2131165520; the matching super set sits
	 * further down, at 2131165541 to 2131165547.
	 */
	public static final int ic_ordinary_login_bt = 2131165514;
	public static final int ic_ordinary_vip_card = 2131165515;
	public static final int ic_ordinary_vip_not_open = 2131165516;
	public static final int ic_ordinary_vip_open = 2131165517;
	public static final int ic_ordinary_vip_pay = 2131165518;
	public static final int ic_ordinary_vip_renew = 2131165519;
	public static final int ic_ordinary_vip_shadow = 2131165520;
	public static final int ic_read_time = 2131165521;
	/**
	 * The hyperelliptic icons take ten slots. The unsuffixed name and 1 to 4 come first
	 * (2131165522 to 2131165526), then the _sel names in the same order (2131165527 to
	 * 2131165531).
	 */
	public static final int ic_reader_set_pop_hyperelliptic = 2131165522;
	public static final int ic_reader_set_pop_hyperelliptic1 = 2131165523;
	public static final int ic_reader_set_pop_hyperelliptic2 = 2131165524;
	public static final int ic_reader_set_pop_hyperelliptic3 = 2131165525;
	public static final int ic_reader_set_pop_hyperelliptic4 = 2131165526;
	public static final int ic_reader_set_pop_hyperelliptic_sel = 2131165527;
	public static final int ic_reader_set_pop_hyperelliptic_sel1 = 2131165528;
	public static final int ic_reader_set_pop_hyperelliptic_sel2 = 2131165529;
	public static final int ic_reader_set_pop_hyperelliptic_sel3 = 2131165530;
	public static final int ic_reader_set_pop_hyperelliptic_sel4 = 2131165531;
	public static final int ic_rec_book = 2131165532;
	public static final int ic_recharge_btn = 2131165533;
	/**
	 * The five share icons are consecutive, from ic_share_pyq at 2131165534 to ic_share_weixin at
	 * 2131165538; qq comes before qq_zone because it is a prefix of it.
	 */
	public static final int ic_share_pyq = 2131165534;
	public static final int ic_share_qq = 2131165535;
	public static final int ic_share_qq_zone = 2131165536;
	public static final int ic_share_weibo = 2131165537;
	public static final int ic_share_weixin = 2131165538;
	public static final int ic_super_charge_group_tag_01 = 2131165539;
	public static final int ic_super_charge_group_tag_02 = 2131165540;
	public static final int ic_super_login_bt = 2131165541;
	public static final int ic_super_vip_card = 2131165542;
	public static final int ic_super_vip_not_open = 2131165543;
	public static final int ic_super_vip_open = 2131165544;
	public static final int ic_super_vip_pay = 2131165545;
	public static final int ic_super_vip_renew = 2131165546;
	public static final int ic_super_vip_shadow = 2131165547;
	public static final int ic_ticket_des = 2131165548;
	public static final int ic_title_layout_back_black = 2131165549;
	public static final int ic_wallet_bg = 2131165550;
	/**
	 * The icon_ group starts here and has 47 constants, from 2131165551 to icon_zfb at 2131165597.
	 */
	public static final int icon_ad_close = 2131165551;
	public static final int icon_ad_def = 2131165552;
	public static final int icon_ad_def_logo = 2131165553;
	public static final int icon_ad_gdt = 2131165554;
	public static final int icon_ad_vip_logo = 2131165555;
	public static final int icon_book_mark_selector = 2131165556;
	public static final int icon_close = 2131165557;
	public static final int icon_close_dark = 2131165558;
	public static final int icon_daoru = 2131165559;
	public static final int icon_default = 2131165560;
	public static final int icon_delete = 2131165561;
	public static final int icon_head = 2131165562;
	public static final int icon_hot = 2131165563;
	public static final int icon_man = 2131165564;
	public static final int icon_man_default = 2131165565;
	public static final int icon_more = 2131165566;
	public static final int icon_next = 2131165567;
	/**
	 * Character order puts icon_no10 right after icon_no1: icon_no1 is 2131165568, icon_no10 is
	 * 2131165569 and icon_no2 is 2131165570. So icon_no1 plus n does not give icon_no(n+1) for all
	 * n.
	 */
	public static final int icon_no1 = 2131165568;
	public static final int icon_no10 = 2131165569;
	public static final int icon_no2 = 2131165570;
	public static final int icon_no3 = 2131165571;
	public static final int icon_no4 = 2131165572;
	public static final int icon_no5 = 2131165573;
	public static final int icon_no6 = 2131165574;
	public static final int icon_no7 = 2131165575;
	public static final int icon_no8 = 2131165576;
	public static final int icon_no9 = 2131165577;
	public static final int icon_piliang = 2131165578;
	public static final int icon_pop_shadows = 2131165579;
	public static final int icon_search_small = 2131165580;
	public static final int icon_selected = 2131165581;
	public static final int icon_share = 2131165582;
	public static final int icon_shoucang = 2131165583;
	public static final int icon_shuji = 2131165584;
	public static final int icon_shujia = 2131165585;
	public static final int icon_skip = 2131165586;
	/**
	 * The star trio runs full, half, null at 2131165587 to 2131165589.
	 */
	public static final int icon_star_full = 2131165587;
	public static final int icon_star_half = 2131165588;
	public static final int icon_star_null = 2131165589;
	public static final int icon_tick_default = 2131165590;
	public static final int icon_tick_selected = 2131165591;
	public static final int icon_txt = 2131165592;
	public static final int icon_wechat = 2131165593;
	public static final int icon_weizhi_default = 2131165594;
	/**
	 * icon_woman sorts after icon_weizhi_default because 'o' follows 'e', and icon_woman_default
	 * follows icon_woman because the shorter name sorts first.
	 */
	public static final int icon_woman = 2131165595;
	public static final int icon_woman_default = 2131165596;
	public static final int icon_zfb = 2131165597;
	/**
	 * The four idea_icon_ constants are ordered dark, gold, sel, silver at 2131165598 to
	 * 2131165601; sel sorts before silver because 'e' comes before 'i'.
	 */
	public static final int idea_icon_dark_sel = 2131165598;
	public static final int idea_icon_gold_sel = 2131165599;
	public static final int idea_icon_sel = 2131165600;
	public static final int idea_icon_silver_sel = 2131165601;
	public static final int img_book_detail_description_block_off = 2131165602;
	public static final int img_book_detail_description_block_on = 2131165603;
	public static final int img_book_detail_limit_tag = 2131165604;
	public static final int img_book_detail_super_banner = 2131165605;
	public static final int img_hobby_pick_commit_btn_f = 2131165606;
	public static final int img_hobby_pick_commit_btn_t = 2131165607;
	/**
	 * img_loading, at 2131165608, sits directly before the frame run because the shorter name
	 * sorts first. So it is one below frame_01, not part of the frame range.
	 */
	public static final int img_loading = 2131165608;
	/**
	 * The 64 frames use two-digit suffixes, so character order matches frame order. In this table
	 * frame_k equals 2131165608 plus k; for example, frame_01 is 2131165609.
	 */
	public static final int img_loading_animation_frame_01 = 2131165609;
	public static final int img_loading_animation_frame_02 = 2131165610;
	public static final int img_loading_animation_frame_03 = 2131165611;
	public static final int img_loading_animation_frame_04 = 2131165612;
	public static final int img_loading_animation_frame_05 = 2131165613;
	public static final int img_loading_animation_frame_06 = 2131165614;
	public static final int img_loading_animation_frame_07 = 2131165615;
	public static final int img_loading_animation_frame_08 = 2131165616;
	public static final int img_loading_animation_frame_09 = 2131165617;
	public static final int img_loading_animation_frame_10 = 2131165618;
	public static final int img_loading_animation_frame_11 = 2131165619;
	public static final int img_loading_animation_frame_12 = 2131165620;
	public static final int img_loading_animation_frame_13 = 2131165621;
	public static final int img_loading_animation_frame_14 = 2131165622;
	public static final int img_loading_animation_frame_15 = 2131165623;
	public static final int img_loading_animation_frame_16 = 2131165624;
	public static final int img_loading_animation_frame_17 = 2131165625;
	public static final int img_loading_animation_frame_18 = 2131165626;
	public static final int img_loading_animation_frame_19 = 2131165627;
	public static final int img_loading_animation_frame_20 = 2131165628;
	public static final int img_loading_animation_frame_21 = 2131165629;
	public static final int img_loading_animation_frame_22 = 2131165630;
	public static final int img_loading_animation_frame_23 = 2131165631;
	public static final int img_loading_animation_frame_24 = 2131165632;
	public static final int img_loading_animation_frame_25 = 2131165633;
	public static final int img_loading_animation_frame_26 = 2131165634;
	public static final int img_loading_animation_frame_27 = 2131165635;
	public static final int img_loading_animation_frame_28 = 2131165636;
	public static final int img_loading_animation_frame_29 = 2131165637;
	public static final int img_loading_animation_frame_30 = 2131165638;
	public static final int img_loading_animation_frame_31 = 2131165639;
	/**
	 * A midpoint check of the same pattern: frame_32 is 2131165608 plus 32, which is 2131165640.
	 */
	public static final int img_loading_animation_frame_32 = 2131165640;
	public static final int img_loading_animation_frame_33 = 2131165641;
	public static final int img_loading_animation_frame_34 = 2131165642;
	public static final int img_loading_animation_frame_35 = 2131165643;
	public static final int img_loading_animation_frame_36 = 2131165644;
	public static final int img_loading_animation_frame_37 = 2131165645;
	public static final int img_loading_animation_frame_38 = 2131165646;
	public static final int img_loading_animation_frame_39 = 2131165647;
	public static final int img_loading_animation_frame_40 = 2131165648;
	public static final int img_loading_animation_frame_41 = 2131165649;
	public static final int img_loading_animation_frame_42 = 2131165650;
	public static final int img_loading_animation_frame_43 = 2131165651;
	public static final int img_loading_animation_frame_44 = 2131165652;
	public static final int img_loading_animation_frame_45 = 2131165653;
	public static final int img_loading_animation_frame_46 = 2131165654;
	public static final int img_loading_animation_frame_47 = 2131165655;
	public static final int img_loading_animation_frame_48 = 2131165656;
	public static final int img_loading_animation_frame_49 = 2131165657;
	public static final int img_loading_animation_frame_50 = 2131165658;
	public static final int img_loading_animation_frame_51 = 2131165659;
	public static final int img_loading_animation_frame_52 = 2131165660;
	public static final int img_loading_animation_frame_53 = 2131165661;
	public static final int img_loading_animation_frame_54 = 2131165662;
	public static final int img_loading_animation_frame_55 = 2131165663;
	public static final int img_loading_animation_frame_56 = 2131165664;
	public static final int img_loading_animation_frame_57 = 2131165665;
	public static final int img_loading_animation_frame_58 = 2131165666;
	public static final int img_loading_animation_frame_59 = 2131165667;
	public static final int img_loading_animation_frame_60 = 2131165668;
	public static final int img_loading_animation_frame_61 = 2131165669;
	public static final int img_loading_animation_frame_62 = 2131165670;
	public static final int img_loading_animation_frame_63 = 2131165671;
	/**
	 * The last frame, 64, is at 2131165672. img_no_mark_holder comes next because 'n' sorts after
	 * 'l'.
	 */
	public static final int img_loading_animation_frame_64 = 2131165672;
	public static final int img_no_mark_holder = 2131165673;
	public static final int img_scanning = 2131165674;
	public static final int img_super_card_level_01 = 2131165675;
	public static final int img_wallet_card_shadow = 2131165676;
	public static final int img_wallet_ticket_item_bg = 2131165677;
	public static final int input_text_underline = 2131165678;
	public static final int item_click_bg_selector = 2131165679;
	public static final int item_shadow = 2131165680;
	public static final int label_vip = 2131165681;
	public static final int limit_tag_bg = 2131165682;
	public static final int line_dotted4 = 2131165683;
	public static final int listen_btn_speed = 2131165684;
	public static final int listen_btn_time = 2131165685;
	public static final int listen_btn_time_dark = 2131165686;
	public static final int listen_btn_time_selector = 2131165687;
	/**
	 * The 48 loading_ frames, 00 to 47, are zero-padded, so loading_k is 2131165688 plus k; for
	 * example, loading_47 is 2131165735.
	 */
	public static final int loading_00 = 2131165688;
	public static final int loading_01 = 2131165689;
	public static final int loading_02 = 2131165690;
	public static final int loading_03 = 2131165691;
	public static final int loading_04 = 2131165692;
	public static final int loading_05 = 2131165693;
	public static final int loading_06 = 2131165694;
	public static final int loading_07 = 2131165695;
	public static final int loading_08 = 2131165696;
	public static final int loading_09 = 2131165697;
	public static final int loading_10 = 2131165698;
	public static final int loading_11 = 2131165699;
	public static final int loading_12 = 2131165700;
	public static final int loading_13 = 2131165701;
	public static final int loading_14 = 2131165702;
	public static final int loading_15 = 2131165703;
	public static final int loading_16 = 2131165704;
	public static final int loading_17 = 2131165705;
	public static final int loading_18 = 2131165706;
	public static final int loading_19 = 2131165707;
	public static final int loading_20 = 2131165708;
	public static final int loading_21 = 2131165709;
	public static final int loading_22 = 2131165710;
	public static final int loading_23 = 2131165711;
	/**
	 * Midpoint check: loading_24 is 2131165688 plus 24, which is 2131165712.
	 */
	public static final int loading_24 = 2131165712;
	public static final int loading_25 = 2131165713;
	public static final int loading_26 = 2131165714;
	public static final int loading_27 = 2131165715;
	public static final int loading_28 = 2131165716;
	public static final int loading_29 = 2131165717;
	public static final int loading_30 = 2131165718;
	public static final int loading_31 = 2131165719;
	public static final int loading_32 = 2131165720;
	public static final int loading_33 = 2131165721;
	public static final int loading_34 = 2131165722;
	public static final int loading_35 = 2131165723;
	public static final int loading_36 = 2131165724;
	public static final int loading_37 = 2131165725;
	public static final int loading_38 = 2131165726;
	public static final int loading_39 = 2131165727;
	public static final int loading_40 = 2131165728;
	public static final int loading_41 = 2131165729;
	public static final int loading_42 = 2131165730;
	public static final int loading_43 = 2131165731;
	public static final int loading_44 = 2131165732;
	public static final int loading_45 = 2131165733;
	public static final int loading_46 = 2131165734;
	public static final int loading_47 = 2131165735;
	/**
	 * local_file_cover follows the loading_ run because 'a' in loa sorts before 'c' in loc.
	 */
	public static final int local_file_cover = 2131165736;
	/**
	 * The seven login_ constants run from 2131165737 to 2131165743; logo comes after them because
	 * 'i' in logi sorts before 'o' in logo.
	 */
	public static final int login_bg = 2131165737;
	public static final int login_boot_bg = 2131165738;
	public static final int login_btn_close = 2131165739;
	public static final int login_icon_qq = 2131165740;
	public static final int login_icon_slogan = 2131165741;
	public static final int login_icon_wechat = 2131165742;
	public static final int login_icon_weibo = 2131165743;
	public static final int logo = 2131165744;
	public static final int mine_icon_comment = 2131165745;
	public static final int mine_icon_more = 2131165746;
	public static final int money_recharge_item_bg = 2131165747;
	public static final int money_recharge_vip_item_bg = 2131165748;
	public static final int msg_detail_item_shadow = 2131165749;
	/**
	 * The nine mtrl_ constants fill 2131165750 to 2131165758.
	 */
	public static final int mtrl_dialog_background = 2131165750;
	public static final int mtrl_dropdown_arrow = 2131165751;
	public static final int mtrl_ic_arrow_drop_down = 2131165752;
	public static final int mtrl_ic_arrow_drop_up = 2131165753;
	public static final int mtrl_ic_cancel = 2131165754;
	public static final int mtrl_ic_error = 2131165755;
	public static final int mtrl_popupmenu_background = 2131165756;
	public static final int mtrl_popupmenu_background_dark = 2131165757;
	public static final int mtrl_tabs_default_indicator = 2131165758;
	public static final int my_wallet_top_bg = 2131165759;
	public static final int navigation_empty_icon = 2131165760;
	/**
	 * The eleven notification_ constants fill 2131165761 to 2131165771.
	 * notify_panel_notification_icon_bg comes after them because notifi sorts before notify ('i'
	 * before 'y').
	 */
	public static final int notification_action_background = 2131165761;
	public static final int notification_bg = 2131165762;
	public static final int notification_bg_low = 2131165763;
	public static final int notification_bg_low_normal = 2131165764;
	public static final int notification_bg_low_pressed = 2131165765;
	public static final int notification_bg_normal = 2131165766;
	public static final int notification_bg_normal_pressed = 2131165767;
	public static final int notification_icon_background = 2131165768;
	public static final int notification_template_icon_bg = 2131165769;
	public static final int notification_template_icon_low_bg = 2131165770;
	public static final int notification_tile_bg = 2131165771;
	public static final int notify_panel_notification_icon_bg = 2131165772;
	/**
	 * ordinary_vip_bg_top and oridinary_vip_status are used exactly as spelled. Their order comes
	 * from the spelling: 'd' in ord sorts before 'i' in ori.
	 */
	public static final int ordinary_vip_bg_top = 2131165773;
	public static final int oridinary_vip_status = 2131165774;
	public static final int page_seek_bg_selector = 2131165775;
	public static final int page_seek_dark_bg = 2131165776;
	public static final int page_seek_light_bg = 2131165777;
	/**
	 * The eight pay_icon_ constants, alipay to wechatpay, run from 2131165778 to 2131165785.
	 */
	public static final int pay_icon_alipay = 2131165778;
	public static final int pay_icon_lump = 2131165779;
	public static final int pay_icon_pop = 2131165780;
	public static final int pay_icon_sel = 2131165781;
	public static final int pay_icon_service = 2131165782;
	public static final int pay_icon_triangle = 2131165783;
	public static final int pay_icon_unsel = 2131165784;
	public static final int pay_icon_wechatpay = 2131165785;
	/**
	 * The names go from pay_loading_09 (2131165795) straight to pay_loading_11 (2131165796), and
	 * the values stay consecutive. So pay_loading_00 plus the suffix gives the right constant for
	 * suffixes 00 to 09 only; from 11 on, the value is one less than that sum.
	 */
	public static final int pay_loading_00 = 2131165786;
	public static final int pay_loading_01 = 2131165787;
	public static final int pay_loading_02 = 2131165788;
	public static final int pay_loading_03 = 2131165789;
	public static final int pay_loading_04 = 2131165790;
	public static final int pay_loading_05 = 2131165791;
	public static final int pay_loading_06 = 2131165792;
	public static final int pay_loading_07 = 2131165793;
	public static final int pay_loading_08 = 2131165794;
	public static final int pay_loading_09 = 2131165795;
	/**
	 * Worked check of the offset: pay_loading_11 is 2131165786 plus 10, and pay_loading_30 at
	 * 2131165815 is 2131165786 plus 29.
	 */
	public static final int pay_loading_11 = 2131165796;
	public static final int pay_loading_12 = 2131165797;
	public static final int pay_loading_13 = 2131165798;
	public static final int pay_loading_14 = 2131165799;
	public static final int pay_loading_15 = 2131165800;
	public static final int pay_loading_16 = 2131165801;
	public static final int pay_loading_17 = 2131165802;
	public static final int pay_loading_18 = 2131165803;
	public static final int pay_loading_19 = 2131165804;
	public static final int pay_loading_20 = 2131165805;
	public static final int pay_loading_21 = 2131165806;
	public static final int pay_loading_22 = 2131165807;
	public static final int pay_loading_23 = 2131165808;
	public static final int pay_loading_24 = 2131165809;
	public static final int pay_loading_25 = 2131165810;
	public static final int pay_loading_26 = 2131165811;
	public static final int pay_loading_27 = 2131165812;
	public static final int pay_loading_28 = 2131165813;
	public static final int pay_loading_29 = 2131165814;
	public static final int pay_loading_30 = 2131165815;
	/**
	 * pay_loading_anim follows pay_loading_30 because the digit '3' (code 51) sorts before 'a'
	 * (code 97).
	 */
	public static final int pay_loading_anim = 2131165816;
	public static final int phb_icon_shadows = 2131165817;
	/**
	 * The banner points run normal, then select, at 2131165818 and 2131165819. The similar
	 * shape_point_normal and shape_point_select are at 2131165968 and 2131165969.
	 */
	public static final int point_banner_normal = 2131165818;
	public static final int point_banner_select = 2131165819;
	/**
	 * The 14 pop_ constants fill 2131165820 to 2131165833; the pop_bg_ variants sort before
	 * pop_bottom_bg because '_' comes before 'o'.
	 */
	public static final int pop_bg = 2131165820;
	public static final int pop_bg_redbag = 2131165821;
	public static final int pop_bg_redbag_m = 2131165822;
	public static final int pop_bg_vip = 2131165823;
	public static final int pop_bottom_bg = 2131165824;
	public static final int pop_btn_close = 2131165825;
	public static final int pop_btn_ok = 2131165826;
	public static final int pop_btn_open = 2131165827;
	public static final int pop_icon_close = 2131165828;
	public static final int pop_qr_bg = 2131165829;
	public static final int pop_redbag_bottom = 2131165830;
	public static final int pop_redbag_top = 2131165831;
	public static final int pop_vip_exipre_bg = 2131165832;
	public static final int pop_xx = 2131165833;
	/**
	 * The four primary_ constants fill 2131165834 to 2131165837.
	 */
	public static final int primary_btn_bg = 2131165834;
	public static final int primary_btn_enable_selector = 2131165835;
	public static final int primary_btn_select_selector = 2131165836;
	public static final int primary_gradient_btn_bg = 2131165837;
	public static final int pull_loading_anim = 2131165838;
	/**
	 * The 24 qy_ constants fill 2131165839 to 2131165862.
	 */
	public static final int qy_drawable_book_cover_loading = 2131165839;
	public static final int qy_drawable_book_edit_check = 2131165840;
	public static final int qy_drawable_stroke_collection_btn = 2131165841;
	public static final int qy_drawable_tab_01 = 2131165842;
	public static final int qy_drawable_tab_02 = 2131165843;
	public static final int qy_drawable_tab_04 = 2131165844;
	public static final int qy_drawable_tab_index_translate = 2131165845;
	public static final int qy_drawable_tab_index_translate_76 = 2131165846;
	public static final int qy_ic_title_layout_search = 2131165847;
	public static final int qy_img_pager_empty = 2131165848;
	public static final int qy_img_pager_empty_msg = 2131165849;
	public static final int qy_img_pager_error = 2131165850;
	public static final int qy_img_pager_mall = 2131165851;
	public static final int qy_img_pager_network = 2131165852;
	public static final int qy_pop_more_corner_bg = 2131165853;
	public static final int qy_search_empty_bg = 2131165854;
	/**
	 * The tab selection images come as three _f_ entries (01, 02, 04) and then three _t_ entries
	 * in the same order, at 2131165855 to 2131165860.
	 */
	public static final int qy_tab_sel_f_01 = 2131165855;
	public static final int qy_tab_sel_f_02 = 2131165856;
	public static final int qy_tab_sel_f_04 = 2131165857;
	public static final int qy_tab_sel_t_01 = 2131165858;
	public static final int qy_tab_sel_t_02 = 2131165859;
	public static final int qy_tab_sel_t_04 = 2131165860;
	public static final int qy_toast_bg = 2131165861;
	public static final int qy_toast_night_bg = 2131165862;
	public static final int rank_drawable_tab_index = 2131165863;
	public static final int ranking_ic_hot = 2131165864;
	public static final int re_mark_grey = 2131165865;
	/**
	 * read_bottom_ sorts before reader_ because '_' (95) comes before 'e' (101). The four
	 * read_bottom_ constants are 2131165866 to 2131165869.
	 */
	public static final int read_bottom_auto_next = 2131165866;
	public static final int read_bottom_directory = 2131165867;
	public static final int read_bottom_set = 2131165868;
	public static final int read_bottom_speck = 2131165869;
	/**
	 * The reader_ group starts here at 2131165870 and runs to reader_top_incentive_btn_bg at
	 * 2131165910.
	 */
	public static final int reader_btn_change = 2131165870;
	public static final int reader_btn_change_dark = 2131165871;
	public static final int reader_buy_chapter_bg = 2131165872;
	public static final int reader_feedback_issue_bg = 2131165873;
	public static final int reader_icon_ahead = 2131165874;
	public static final int reader_icon_back = 2131165875;
	public static final int reader_icon_circle_cowhide = 2131165876;
	public static final int reader_icon_crown = 2131165877;
	public static final int reader_icon_crown_low = 2131165878;
	public static final int reader_icon_crown_white = 2131165879;
	public static final int reader_icon_empty = 2131165880;
	public static final int reader_icon_feedback = 2131165881;
	public static final int reader_icon_more = 2131165882;
	public static final int reader_icon_next = 2131165883;
	/**
	 * The off and on icons each have a plain form followed by its _dark form, at 2131165884 to
	 * 2131165887.
	 */
	public static final int reader_icon_off = 2131165884;
	public static final int reader_icon_off_dark = 2131165885;
	public static final int reader_icon_on = 2131165886;
	public static final int reader_icon_on_dark = 2131165887;
	public static final int reader_icon_qmrak = 2131165888;
	public static final int reader_icon_redbag_sel = 2131165889;
	public static final int reader_icon_redbag_unsel = 2131165890;
	public static final int reader_icon_refresh = 2131165891;
	/**
	 * The three rowledge icons run dense, normal, sparse at 2131165892 to 2131165894.
	 */
	public static final int reader_icon_rowledge_dense = 2131165892;
	public static final int reader_icon_rowledge_normal = 2131165893;
	public static final int reader_icon_rowledge_sparse = 2131165894;
	public static final int reader_icon_slider = 2131165895;
	public static final int reader_icon_slider_dark = 2131165896;
	public static final int reader_icon_slider_selector = 2131165897;
	public static final int reader_icon_square_sel = 2131165898;
	public static final int reader_icon_square_unsel = 2131165899;
	public static final int reader_icon_statement = 2131165900;
	public static final int reader_icon_translate = 2131165901;
	/**
	 * reader_seekbar_bg comes before reader_seekbar_bg19 because it is a prefix of it, giving
	 * 2131165902 and 2131165903.
	 */
	public static final int reader_seekbar_bg = 2131165902;
	public static final int reader_seekbar_bg19 = 2131165903;
	public static final int reader_shelf_add_bg = 2131165904;
	public static final int reader_top_bar_back = 2131165905;
	/**
	 * bookmark_sel and bookmark_unsel are consecutive, at 2131165906 and 2131165907.
	 */
	public static final int reader_top_bar_bookmark_sel = 2131165906;
	public static final int reader_top_bar_bookmark_unsel = 2131165907;
	public static final int reader_top_bar_more = 2131165908;
	public static final int reader_top_bar_share = 2131165909;
	public static final int reader_top_incentive_btn_bg = 2131165910;
	/**
	 * red_packet_selector sorts before the redbag_ names because '_' (95) comes before 'b' (98).
	 */
	public static final int red_packet_selector = 2131165911;
	public static final int redbag_icon_card = 2131165912;
	public static final int redbag_icon_sel = 2131165913;
	public static final int redbag_icon_unsel = 2131165914;
	public static final int rt_mark = 2131165915;
	public static final int sc_icon_more = 2131165916;
	public static final int sc_icon_more_g = 2131165917;
	public static final int sc_icon_more_white = 2131165918;
	public static final int search_bar_bg_shape = 2131165919;
	public static final int search_btn_delete = 2131165920;
	public static final int search_history_item_bg = 2131165921;
	public static final int search_icon_delete = 2131165922;
	/**
	 * The select_card_vip_ names are used as they stand; they run from 2131165923 to 2131165925.
	 */
	public static final int select_card_vip_give_ticket_arg = 2131165923;
	public static final int select_card_vip_give_ticket_glod = 2131165924;
	public static final int select_card_vip_glod = 2131165925;
	/**
	 * select_reader_btn_change and the five select_reader_set_pop_hyperelliptic names fill
	 * 2131165926 to 2131165931. They match the order of the ic_reader_set_pop_hyperelliptic run
	 * above.
	 */
	public static final int select_reader_btn_change = 2131165926;
	public static final int select_reader_set_pop_hyperelliptic = 2131165927;
	public static final int select_reader_set_pop_hyperelliptic1 = 2131165928;
	public static final int select_reader_set_pop_hyperelliptic2 = 2131165929;
	public static final int select_reader_set_pop_hyperelliptic3 = 2131165930;
	public static final int select_reader_set_pop_hyperelliptic4 = 2131165931;
	/**
	 * select_readr_check_box sorts after select_reader_ because 'e' comes before 'r' at the fifth
	 * character of the second word.
	 */
	public static final int select_readr_check_box = 2131165932;
	public static final int select_voice = 2131165933;
	/**
	 * selector_ names come after every select_ name because '_' (95) sorts before 'o' (111).
	 */
	public static final int selector_play_state = 2131165934;
	public static final int selector_seek_bar_thumb = 2131165935;
	/**
	 * The five setting_ constants fill 2131165936 to 2131165940; the _attr selector follows the
	 * plain one because the shorter name sorts first.
	 */
	public static final int setting_seekbar_bg = 2131165936;
	public static final int setting_seekbar_bg_selector = 2131165937;
	public static final int setting_seekbar_dark_bg = 2131165938;
	public static final int setting_tv_button_selector = 2131165939;
	public static final int setting_tv_button_selector_attr = 2131165940;
	/**
	 * The shadows run bottom, left, right at 2131165941 to 2131165943.
	 */
	public static final int shadow_bottom = 2131165941;
	public static final int shadow_left = 2131165942;
	public static final int shadow_right = 2131165943;
	/**
	 * The shape_ group starts here and holds 58 constants, up to shape_white_radius5 at
	 * 2131166001. This name comes first because the digit '3' sorts before every letter.
	 */
	public static final int shape_38a16c_radius_4 = 2131165944;
	public static final int shape_ad_colse_bg = 2131165945;
	public static final int shape_ad_fill_bg = 2131165946;
	public static final int shape_ad_tag_bg = 2131165947;
	public static final int shape_ad_tag_bg2 = 2131165948;
	public static final int shape_bookshelf_read_time_bg = 2131165949;
	public static final int shape_bookshelf_rec_bg = 2131165950;
	public static final int shape_bookshelf_vip_bg = 2131165951;
	public static final int shape_bookshelf_vip_bt_bg = 2131165952;
	public static final int shape_btn_vip_glod_22 = 2131165953;
	public static final int shape_controller_bottom_gradient = 2131165954;
	public static final int shape_controller_top_gradient = 2131165955;
	public static final int shape_current_channel_icon_bg = 2131165956;
	public static final int shape_edit_bg = 2131165957;
	public static final int shape_fafafa_radius_4 = 2131165958;
	public static final int shape_green_r2 = 2131165959;
	/**
	 * The line-button shapes interleave base and _attr names, at 2131165960 to 2131165963:
	 * shape_line_btn, its _attr, then shape_line_btn_select, then its _attr.
	 */
	public static final int shape_line_btn = 2131165960;
	public static final int shape_line_btn_attr = 2131165961;
	public static final int shape_line_btn_select = 2131165962;
	public static final int shape_line_btn_select_attr = 2131165963;
	public static final int shape_logo_default = 2131165964;
	public static final int shape_new_message_notify = 2131165965;
	public static final int shape_next = 2131165966;
	public static final int shape_ordinary_vip_give = 2131165967;
	public static final int shape_point_normal = 2131165968;
	public static final int shape_point_select = 2131165969;
	public static final int shape_radius_8 = 2131165970;
	public static final int shape_reader_ad_top_banner_bg = 2131165971;
	public static final int shape_reader_dialog_vip_btn = 2131165972;
	public static final int shape_rectangle_stroke_2 = 2131165973;
	public static final int shape_red_packet_item_bg = 2131165974;
	public static final int shape_red_packet_item_bt = 2131165975;
	public static final int shape_red_packet_select_bt = 2131165976;
	public static final int shape_round_accent = 2131165977;
	/**
	 * The round-rect shapes sort by colour word and then by digits as characters: brown_15,
	 * grey_14, grey_22, white_12, at 2131165978 to 2131165981.
	 */
	public static final int shape_round_rect_brown_15 = 2131165978;
	public static final int shape_round_rect_grey_14 = 2131165979;
	public static final int shape_round_rect_grey_22 = 2131165980;
	public static final int shape_round_rect_white_12 = 2131165981;
	public static final int shape_sup_vip_card_bg = 2131165982;
	public static final int shape_sup_vip_pop_card_bg = 2131165983;
	public static final int shape_transelate_btn = 2131165984;
	public static final int shape_transelate_web_btn = 2131165985;
	public static final int shape_video_ad_btn_bg = 2131165986;
	public static final int shape_video_ad_down_bg_18 = 2131165987;
	public static final int shape_video_ad_down_bg_28 = 2131165988;
	public static final int shape_video_ad_small_time_bg = 2131165989;
	/**
	 * The vip card shapes run from 2131165990 to 2131165999; _give_select sorts before
	 * _give_unselect because 's' comes before 'u'.
	 */
	public static final int shape_vip_bt_bg = 2131165990;
	public static final int shape_vip_card_bg = 2131165991;
	public static final int shape_vip_card_bg_give_select = 2131165992;
	public static final int shape_vip_card_bg_give_unselect = 2131165993;
	public static final int shape_vip_card_bg_unselect = 2131165994;
	public static final int shape_vip_card_pop_bg_unselect = 2131165995;
	/**
	 * The indicator shapes come as base, _sel, _unsel, at 2131165996 to 2131165998.
	 */
	public static final int shape_vip_indicator = 2131165996;
	public static final int shape_vip_indicator_sel = 2131165997;
	public static final int shape_vip_indicator_unsel = 2131165998;
	public static final int shape_vip_rect_glod = 2131165999;
	public static final int shape_wallet_money_des_bg = 2131166000;
	public static final int shape_white_radius5 = 2131166001;
	/**
	 * The two shelf_ constants are 2131166002 and 2131166003.
	 */
	public static final int shelf_group_bg = 2131166002;
	public static final int shelf_group_name_bg_selector = 2131166003;
	public static final int show_field_icon_unsel = 2131166004;
	/**
	 * The four sj_ constants fill 2131166005 to 2131166008; btn_ entries come before icon_ entries
	 * because 'b' sorts before 'i'.
	 */
	public static final int sj_btn_more = 2131166005;
	public static final int sj_btn_search = 2131166006;
	public static final int sj_icon_sel = 2131166007;
	public static final int sj_icon_unsel = 2131166008;
	/**
	 * The speak seek line comes as base, _dark, _selector, at 2131166009 to 2131166011.
	 */
	public static final int speak_seek_line = 2131166009;
	public static final int speak_seek_line_dark = 2131166010;
	public static final int speak_seek_line_selector = 2131166011;
	public static final int splash_bottom_logo = 2131166012;
	public static final int splash_skip_bg_corner2 = 2131166013;
	public static final int store_ic_search = 2131166014;
	/**
	 * The video player seekbar styles are consecutive: the _bottom_seekbar name comes first, at
	 * 2131166015, because 'b' sorts before 's'.
	 */
	public static final int style_video_player_video_bottom_seekbar = 2131166015;
	public static final int style_video_player_video_seekbar = 2131166016;
	public static final int super_vip_bg_top = 2131166017;
	public static final int super_vip_status = 2131166018;
	/**
	 * The night selector comes before the plain brightness selector because 'n' sorts before 's',
	 * giving 2131166019 and 2131166020.
	 */
	public static final int system_brightness_night_selector = 2131166019;
	public static final int system_brightness_selector = 2131166020;
	public static final int tc_vipbtn = 2131166021;
	public static final int test_custom_background = 2131166022;
	public static final int tooltip_frame_dark = 2131166023;
	public static final int tooltip_frame_light = 2131166024;
	public static final int top_corner6_white_bg = 2131166025;
	public static final int top_mark_icon_selector = 2131166026;
	public static final int touch_bg = 2131166027;
	/**
	 * Like every constant here, this is an identifier, 2131166028, not a colour or alpha value.
	 * Passing it where a colour int is expected would not give a transparent colour.
	 */
	public static final int transparent = 2131166028;
	public static final int triangle_bg = 2131166029;
	/**
	 * The 86 tt_ constants fill 2131166030 to 2131166115.
	 */
	public static final int tt_ad_cover_btn_begin_bg = 2131166030;
	public static final int tt_ad_cover_btn_draw_begin_bg = 2131166031;
	public static final int tt_ad_download_progress_bar_horizontal = 2131166032;
	public static final int tt_ad_logo = 2131166033;
	public static final int tt_ad_logo_background = 2131166034;
	public static final int tt_ad_logo_reward_full = 2131166035;
	public static final int tt_ad_logo_small = 2131166036;
	public static final int tt_ad_skip_btn_bg = 2131166037;
	public static final int tt_back_video = 2131166038;
	public static final int tt_browser_download_selector = 2131166039;
	public static final int tt_browser_progress_style = 2131166040;
	public static final int tt_circle_solid_mian = 2131166041;
	public static final int tt_close_move_detail = 2131166042;
	public static final int tt_close_move_details_normal = 2131166043;
	public static final int tt_close_move_details_pressed = 2131166044;
	public static final int tt_custom_dialog_bg = 2131166045;
	public static final int tt_detail_video_btn_bg = 2131166046;
	/**
	 * The dislike selector names are used as they stand; the four dislike entries ending in
	 * selector or seletor sit among the dislike icons from 2131166047 to 2131166052.
	 */
	public static final int tt_dislike_bottom_seletor = 2131166047;
	public static final int tt_dislike_cancle_bg_selector = 2131166048;
	public static final int tt_dislike_icon = 2131166049;
	public static final int tt_dislike_middle_seletor = 2131166050;
	public static final int tt_dislike_top_bg = 2131166051;
	public static final int tt_dislike_top_seletor = 2131166052;
	public static final int tt_download_corner_bg = 2131166053;
	public static final int tt_enlarge_video = 2131166054;
	public static final int tt_forward_video = 2131166055;
	public static final int tt_install_bk = 2131166056;
	public static final int tt_install_btn_bk = 2131166057;
	public static final int tt_leftbackbutton_titlebar_photo_preview = 2131166058;
	public static final int tt_leftbackicon_selector = 2131166059;
	public static final int tt_leftbackicon_selector_for_dark = 2131166060;
	public static final int tt_lefterbackicon_titlebar = 2131166061;
	public static final int tt_lefterbackicon_titlebar_for_dark = 2131166062;
	public static final int tt_lefterbackicon_titlebar_press = 2131166063;
	public static final int tt_lefterbackicon_titlebar_press_for_dark = 2131166064;
	/**
	 * Paired states in this group can sort far apart: tt_mute is 2131166065 but tt_unmute is
	 * 2131166108, so neither value can be worked out from the other.
	 */
	public static final int tt_mute = 2131166065;
	public static final int tt_mute_btn_bg = 2131166066;
	public static final int tt_new_pause_video = 2131166067;
	public static final int tt_new_pause_video_press = 2131166068;
	public static final int tt_new_play_video = 2131166069;
	public static final int tt_normalscreen_loading = 2131166070;
	public static final int tt_play_movebar_textpage = 2131166071;
	public static final int tt_refreshing_video_textpage = 2131166072;
	public static final int tt_refreshing_video_textpage_normal = 2131166073;
	public static final int tt_refreshing_video_textpage_pressed = 2131166074;
	public static final int tt_reward_countdown_bg = 2131166075;
	public static final int tt_reward_full_new_bar_bg = 2131166076;
	public static final int tt_reward_full_new_bar_btn_bg = 2131166077;
	public static final int tt_reward_full_video_backup_btn_bg = 2131166078;
	public static final int tt_reward_video_download_btn_bg = 2131166079;
	/**
	 * The seek thumb run is 2131166081 to 2131166086, with the fullscreen variants between the
	 * base name and the normal and press forms.
	 */
	public static final int tt_seek_progress = 2131166080;
	public static final int tt_seek_thumb = 2131166081;
	public static final int tt_seek_thumb_fullscreen = 2131166082;
	public static final int tt_seek_thumb_fullscreen_press = 2131166083;
	public static final int tt_seek_thumb_fullscreen_selector = 2131166084;
	public static final int tt_seek_thumb_normal = 2131166085;
	public static final int tt_seek_thumb_press = 2131166086;
	public static final int tt_shadow_btn_back = 2131166087;
	public static final int tt_shadow_btn_back_withoutnight = 2131166088;
	public static final int tt_shadow_fullscreen_top = 2131166089;
	public static final int tt_shadow_lefterback_titlebar = 2131166090;
	public static final int tt_shadow_lefterback_titlebar_press = 2131166091;
	public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 2131166092;
	public static final int tt_shadow_lefterback_titlebar_withoutnight = 2131166093;
	public static final int tt_shrink_fullscreen = 2131166094;
	public static final int tt_shrink_video = 2131166095;
	public static final int tt_skip_text_bg = 2131166096;
	/**
	 * The splash mute pair is adjacent, at 2131166097 and 2131166098, unlike the tt_mute and
	 * tt_unmute pair.
	 */
	public static final int tt_splash_mute = 2131166097;
	public static final int tt_splash_unmute = 2131166098;
	public static final int tt_star_empty_bg = 2131166099;
	public static final int tt_star_full_bg = 2131166100;
	public static final int tt_stop_movebar_textpage = 2131166101;
	public static final int tt_titlebar_close_drawable = 2131166102;
	public static final int tt_titlebar_close_for_dark = 2131166103;
	public static final int tt_titlebar_close_press = 2131166104;
	public static final int tt_titlebar_close_press_for_dark = 2131166105;
	public static final int tt_titlebar_close_seletor = 2131166106;
	public static final int tt_titlebar_close_seletor_for_dark = 2131166107;
	public static final int tt_unmute = 2131166108;
	public static final int tt_video_black_desc_gradient = 2131166109;
	public static final int tt_video_close_drawable = 2131166110;
	public static final int tt_video_loading_progress_bar = 2131166111;
	public static final int tt_video_progress_drawable = 2131166112;
	public static final int tt_video_traffic_continue_play_bg = 2131166113;
	public static final int tt_white_lefterbackicon_titlebar = 2131166114;
	public static final int tt_white_lefterbackicon_titlebar_press = 2131166115;
	/**
	 * tts_control_btn_bg_light comes after the whole tt_ group because '_' (95) sorts before 's'
	 * (115).
	 */
	public static final int tts_control_btn_bg_light = 2131166116;
	/**
	 * type_default and type_selected are consecutive, at 2131166117 and 2131166118.
	 */
	public static final int type_default = 2131166117;
	public static final int type_selected = 2131166118;
	/**
	 * The four umeng_socialize_ constants fill 2131166119 to 2131166122.
	 */
	public static final int umeng_socialize_back_icon = 2131166119;
	public static final int umeng_socialize_btn_bg = 2131166120;
	public static final int umeng_socialize_delete = 2131166121;
	public static final int umeng_socialize_edit_bg = 2131166122;
	public static final int update_pop_btn_bg = 2131166123;
	public static final int update_tag_bg = 2131166124;
	/**
	 * vip_16_9_holder is the first vip_ name because digits sort before letters. The vip_ group
	 * runs from here, 2131166125, to vip_icon_turn_page at 2131166145.
	 */
	public static final int vip_16_9_holder = 2131166125;
	public static final int vip_chapter_end_holder = 2131166126;
	public static final int vip_icon_bg = 2131166127;
	public static final int vip_icon_book_arg = 2131166128;
	public static final int vip_icon_bubble = 2131166129;
	/**
	 * The four classify icons use single-digit suffixes, so they are consecutive at 2131166130 to
	 * 2131166133.
	 */
	public static final int vip_icon_classify_1 = 2131166130;
	public static final int vip_icon_classify_2 = 2131166131;
	public static final int vip_icon_classify_3 = 2131166132;
	public static final int vip_icon_classify_4 = 2131166133;
	public static final int vip_icon_crown_arg = 2131166134;
	public static final int vip_icon_crown_gold = 2131166135;
	public static final int vip_icon_give_arg = 2131166136;
	public static final int vip_icon_limit_free = 2131166137;
	public static final int vip_icon_listen_gold = 2131166138;
	public static final int vip_icon_lock_gold = 2131166139;
	public static final int vip_icon_next = 2131166140;
	public static final int vip_icon_off_arg = 2131166141;
	public static final int vip_icon_preview_arg = 2131166142;
	public static final int vip_icon_preview_gold = 2131166143;
	public static final int vip_icon_read_gold = 2131166144;
	public static final int vip_icon_turn_page = 2131166145;
	/**
	 * The three wallet_icon_ constants fill 2131166146 to 2131166148.
	 */
	public static final int wallet_icon_cz = 2131166146;
	public static final int wallet_icon_sq = 2131166147;
	public static final int wallet_icon_xf = 2131166148;
	public static final int web_search_bar_gradient = 2131166149;
	/**
	 * This is the last and highest constant, at 2131166150. Every value in the table is positive,
	 * and this one sits 16317497 below the int maximum of 2147483647.
	 */
	public static final int yindao_pic_bg = 2131166150;
}
