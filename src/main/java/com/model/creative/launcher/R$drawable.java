package com.model.creative.launcher;

/**
 * Holds the int IDs of the drawable resources in this range, one static final field per resource.
 * Each value must match the ID the packaged resource table gives the same name. These are
 * compile-time constants, so Java copies their values into every class that reads them. If a value
 * changes here and callers are not recompiled, those callers keep the old number and may load a
 * different drawable.
 */
public final class R$drawable {
    /**
     * IDs follow the Android resource ID layout 0xPPTTEEEE: package byte, type byte, then a 16-bit
     * entry index. Here 2131232251 is 0x7F0805FB, which gives package 0x7F, type 0x08 and entry
     * 0x05FB (1531). Every field in this class shares the 0x7F08 prefix, so only the entry part
     * varies.
     */
    public final static int os_switch_search_icon = 2131232251 ;
    /**
     * From here on each ID is exactly one more than the one before, in field order. The fields are
     * sorted by name, so a new or renamed resource shifts the ID of every name that sorts after
     * it. Code that stores one of these numbers outside the app, such as in preferences or a
     * database, can point at the wrong drawable after such a change.
     */
    public final static int oval_blue = 2131232252 ;
    public final static int overlay_rectangle = 2131232253 ;
    public final static int overlay_rectangle_dark = 2131232254 ;
    public final static int overlay_rectangle_dash = 2131232255 ;
    public final static int overlay_rectangle_dash_dark = 2131232256 ;
    public final static int overscroll_glow_left = 2131232257 ;
    public final static int overscroll_glow_right = 2131232258 ;
    public final static int overview_align = 2131232259 ;
    public final static int overview_align_disable = 2131232260 ;
    public final static int overview_align_enable = 2131232261 ;
    public final static int overview_folder = 2131232262 ;
    public final static int overview_folder_disable = 2131232263 ;
    public final static int overview_folder_enable = 2131232264 ;
    public final static int overview_shake = 2131232265 ;
    public final static int overview_tips = 2131232266 ;
    public final static int page_hover_left = 2131232267 ;
    public final static int page_hover_left_active = 2131232268 ;
    public final static int page_hover_left_holo = 2131232269 ;
    public final static int page_hover_right = 2131232270 ;
    public final static int page_hover_right_active = 2131232271 ;
    public final static int page_hover_right_holo = 2131232272 ;
    public final static int parallel_space_tips_bg = 2131232273 ;
    public final static int parallel_space_tips_bg_dark = 2131232274 ;
    /**
     * The gap in the numbered suffixes (dropwater3, then dropwater5) gets no ID. Code that builds
     * names from a counter finds nothing at 4.
     */
    public final static int partic_dropwater1 = 2131232275 ;
    public final static int partic_dropwater2 = 2131232276 ;
    public final static int partic_dropwater3 = 2131232277 ;
    public final static int partic_dropwater5 = 2131232278 ;
    public final static int partic_evening_glow = 2131232279 ;
    public final static int partic_fireworm1 = 2131232280 ;
    public final static int partic_fireworm2 = 2131232281 ;
    public final static int partic_rose1 = 2131232282 ;
    public final static int partic_rose2 = 2131232283 ;
    public final static int partic_rose3 = 2131232284 ;
    public final static int partic_shining1_0 = 2131232285 ;
    public final static int partic_shining1_1 = 2131232286 ;
    public final static int partic_shining1_2 = 2131232287 ;
    public final static int partic_shining1_3 = 2131232288 ;
    public final static int partic_shining1_4 = 2131232289 ;
    public final static int partic_shining1_5 = 2131232290 ;
    public final static int partic_shining1_6 = 2131232291 ;
    public final static int partic_shining1_7 = 2131232292 ;
    public final static int partic_shining1_8 = 2131232293 ;
    public final static int partic_shining2 = 2131232294 ;
    public final static int partic_shining3 = 2131232295 ;
    public final static int partic_shining4 = 2131232296 ;
    public final static int partic_shining5 = 2131232297 ;
    public final static int particle_bubble = 2131232298 ;
    public final static int particle_bubble2 = 2131232299 ;
    public final static int particle_bubble3 = 2131232300 ;
    public final static int particle_bubble4 = 2131232301 ;
    public final static int particle_bubble5 = 2131232302 ;
    public final static int particle_dandelion1 = 2131232303 ;
    public final static int particle_dandelion2 = 2131232304 ;
    public final static int particle_firefly1 = 2131232305 ;
    public final static int particle_firefly2 = 2131232306 ;
    public final static int particle_flower1_2 = 2131232307 ;
    public final static int particle_flower1_3 = 2131232308 ;
    public final static int particle_flower2_1 = 2131232309 ;
    public final static int particle_flower2_2 = 2131232310 ;
    public final static int particle_flower2_3 = 2131232311 ;
    public final static int particle_flower4_1 = 2131232312 ;
    public final static int particle_flower4_2 = 2131232313 ;
    public final static int particle_flower4_3 = 2131232314 ;
    public final static int particle_flower5_1 = 2131232315 ;
    public final static int particle_flower5_2 = 2131232316 ;
    public final static int particle_flower5_3 = 2131232317 ;
    public final static int particle_flower5_4 = 2131232318 ;
    public final static int particle_flower5_5 = 2131232319 ;
    public final static int particle_leaves2_1 = 2131232320 ;
    public final static int particle_leaves2_2 = 2131232321 ;
    public final static int particle_leaves2_3 = 2131232322 ;
    public final static int particle_leaves3_1 = 2131232323 ;
    public final static int particle_leaves3_2 = 2131232324 ;
    public final static int particle_leaves3_3 = 2131232325 ;
    public final static int particle_leaves4_1 = 2131232326 ;
    public final static int particle_leaves4_2 = 2131232327 ;
    public final static int particle_leaves5_1 = 2131232328 ;
    public final static int particle_leaves5_2 = 2131232329 ;
    public final static int particle_leaves5_3 = 2131232330 ;
    public final static int particle_leaves8_1 = 2131232331 ;
    public final static int particle_leaves8_2 = 2131232332 ;
    public final static int particle_lotus_1 = 2131232333 ;
    public final static int particle_lotus_2 = 2131232334 ;
    public final static int particle_lotus_3 = 2131232335 ;
    public final static int particle_lotus_4 = 2131232336 ;
    public final static int particle_lotus_5 = 2131232337 ;
    public final static int particle_lotus_6 = 2131232338 ;
    public final static int particle_music = 2131232339 ;
    public final static int particle_music2 = 2131232340 ;
    public final static int particle_music3 = 2131232341 ;
    public final static int particle_music4 = 2131232342 ;
    public final static int particle_music5 = 2131232343 ;
    public final static int particle_peach1_1 = 2131232344 ;
    public final static int particle_peach1_2 = 2131232345 ;
    public final static int particle_peach1_3 = 2131232346 ;
    public final static int particle_peach1_4 = 2131232347 ;
    public final static int particle_peach2_1 = 2131232348 ;
    public final static int particle_peach2_2 = 2131232349 ;
    public final static int particle_peach2_3 = 2131232350 ;
    public final static int particle_peach2_4 = 2131232351 ;
    public final static int particle_peach2_5 = 2131232352 ;
    public final static int particle_peach2_6 = 2131232353 ;
    public final static int particle_rain = 2131232354 ;
    public final static int particle_red_leaves1 = 2131232355 ;
    public final static int particle_red_leaves2 = 2131232356 ;
    public final static int particle_rock_music1 = 2131232357 ;
    /**
     * The order is by string, not by number. So rock_music10 and rock_music11 sit between
     * rock_music1 and rock_music2 and get the next two IDs. Do not compute "rock_musicN" as
     * rock_music1 + (N - 1). For N = 2 that yields 2131232358, which is rock_music10, while
     * rock_music2 is 2131232360.
     */
    public final static int particle_rock_music10 = 2131232358 ;
    public final static int particle_rock_music11 = 2131232359 ;
    public final static int particle_rock_music2 = 2131232360 ;
    public final static int particle_rock_music3 = 2131232361 ;
    public final static int particle_rock_music4 = 2131232362 ;
    public final static int particle_rock_music5 = 2131232363 ;
    public final static int particle_rock_music6 = 2131232364 ;
    public final static int particle_rock_music7 = 2131232365 ;
    public final static int particle_rock_music8 = 2131232366 ;
    public final static int particle_rock_music9 = 2131232367 ;
    public final static int particle_rose2_1 = 2131232368 ;
    public final static int particle_rose2_2 = 2131232369 ;
    public final static int particle_rose2_3 = 2131232370 ;
    public final static int particle_rose2_4 = 2131232371 ;
    public final static int particle_rose2_5 = 2131232372 ;
    public final static int particle_shower = 2131232373 ;
    public final static int particle_snow1 = 2131232374 ;
    public final static int particle_snow2 = 2131232375 ;
    public final static int particle_snow2_1 = 2131232376 ;
    public final static int particle_snow2_2 = 2131232377 ;
    public final static int particle_snow2_3 = 2131232378 ;
    public final static int particle_snow2_4 = 2131232379 ;
    public final static int particle_snow2_5 = 2131232380 ;
    public final static int particle_snow2_6 = 2131232381 ;
    public final static int particle_snow3 = 2131232382 ;
    public final static int particle_snow4 = 2131232383 ;
    public final static int particle_snow5 = 2131232384 ;
    public final static int particle_star = 2131232385 ;
    public final static int particle_sunflower = 2131232386 ;
    public final static int particle_willow1 = 2131232387 ;
    public final static int particle_willow2 = 2131232388 ;
    public final static int particle_willow3 = 2131232389 ;
    public final static int particle_willow4 = 2131232390 ;
    public final static int particle_willow5 = 2131232391 ;
    /**
     * Names are compared character by character, so "particle_willow5" sorts before "phone_back"
     * ('a' < 'h' in the second letter). The particle block ends here at entry 0x0687.
     */
    public final static int phone_back = 2131232392 ;
    public final static int photo_frame_heart_front = 2131232393 ;
    public final static int photo_frame_heart_mask = 2131232394 ;
    public final static int photo_frame_rectangle_front = 2131232395 ;
    public final static int photo_frame_rectangle_mask = 2131232396 ;
    public final static int pic_motion_drag_bg = 2131232397 ;
    public final static int pic_motion_item_bg = 2131232398 ;
    public final static int pic_motion_seekbar_background = 2131232399 ;
    public final static int pic_motion_seekbar_thumb = 2131232400 ;
    public final static int pick_download_normal = 2131232401 ;
    public final static int pick_download_press = 2131232402 ;
    public final static int pick_download_selector = 2131232403 ;
    public final static int pick_google_play = 2131232404 ;
    public final static int pick_item_action = 2131232405 ;
    public final static int picture_widget_select_template_tip = 2131232406 ;
    public final static int platform_selected = 2131232407 ;
    public final static int platform_unselected = 2131232408 ;
    public final static int play_tab_theme = 2131232409 ;
    public final static int play_tab_theme_light = 2131232410 ;
    public final static int play_tab_wallpaper = 2131232411 ;
    public final static int play_tab_wallpaper_light = 2131232412 ;
    public final static int play_wallpaper_thumbnails = 2131232413 ;
    public final static int player_choose = 2131232414 ;
    public final static int popup_window_bg = 2131232415 ;
    public final static int portal_custom_preview_bg = 2131232416 ;
    public final static int portal_disc_inner_holo = 2131232417 ;
    public final static int portal_ios_preview_bg = 2131232418 ;
    public final static int portal_none_preview_bg = 2131232419 ;
    public final static int portal_ring_inner_holo = 2131232420 ;
    public final static int portal_ring_inner_holo_dark = 2131232421 ;
    public final static int portal_ring_outer_holo = 2131232422 ;
    public final static int portal_s8_preview_bg = 2131232423 ;
    public final static int portal_square_inner_holo = 2131232424 ;
    public final static int pref_card_shadow_bottom = 2131232425 ;
    public final static int pref_card_shadow_top = 2131232426 ;
    public final static int pref_card_style_bottom = 2131232427 ;
    public final static int pref_card_style_bottom_dark = 2131232428 ;
    public final static int pref_card_style_full = 2131232429 ;
    public final static int pref_card_style_full_dark = 2131232430 ;
    public final static int pref_card_style_middle = 2131232431 ;
    public final static int pref_card_style_middle_dark = 2131232432 ;
    public final static int pref_card_style_top = 2131232433 ;
    public final static int pref_card_style_top_dark = 2131232434 ;
    public final static int pref_display_drawer = 2131232435 ;
    public final static int pref_display_library = 2131232436 ;
    public final static int pref_display_mode_dark = 2131232437 ;
    public final static int pref_display_mode_light = 2131232438 ;
    public final static int pref_gesture_double_tap = 2131232439 ;
    public final static int pref_gesture_pinch_in = 2131232440 ;
    public final static int pref_gesture_pinch_out = 2131232441 ;
    public final static int pref_gesture_rotate_ccw = 2131232442 ;
    public final static int pref_gesture_rotate_cw = 2131232443 ;
    public final static int pref_gesture_swipe_down = 2131232444 ;
    public final static int pref_gesture_swipe_up = 2131232445 ;
    public final static int pref_gesture_two_down = 2131232446 ;
    public final static int pref_gesture_two_up = 2131232447 ;
    public final static int pref_touch_to_align_icons = 2131232448 ;
    public final static int preference_list_divider_material = 2131232449 ;
    public final static int preference_prime_mask = 2131232450 ;
    public final static int preference_prime_pro = 2131232451 ;
    public final static int premium_panel_bg_selector = 2131232452 ;
    public final static int premium_panel_selected = 2131232453 ;
    public final static int premium_panel_unselect = 2131232454 ;
    public final static int preview_round_top_bg = 2131232455 ;
    public final static int prime_bt_close = 2131232456 ;
    public final static int prime_features_buy = 2131232457 ;
    public final static int prime_features_desktop = 2131232458 ;
    public final static int prime_features_icon = 2131232459 ;
    public final static int prime_features_lock = 2131232460 ;
    public final static int prime_guide_button_bg = 2131232461 ;
    public final static int prime_guide_button_got = 2131232462 ;
    public final static int prime_guide_button_got_apply = 2131232463 ;
    public final static int prime_guide_container_bg = 2131232464 ;
    public final static int prime_guide_vip_container_bg = 2131232465 ;
    public final static int prime_guide_watch_button_bg = 2131232466 ;
    public final static int prime_key_round_bg = 2131232467 ;
    public final static int prime_rate_button_bg = 2131232468 ;
    public final static int prime_rate_button_normal_bg = 2131232469 ;
    public final static int prime_sub_all_ic = 2131232470 ;
    public final static int prime_sub_feature_ic = 2131232471 ;
    public final static int prime_sub_item_btn_bg = 2131232472 ;
    public final static int prime_sub_removead_ic = 2131232473 ;
    public final static int prime_sub_section_item_iv = 2131232474 ;
    public final static int prime_sub_theme_ic = 2131232475 ;
    public final static int pro = 2131232476 ;
    public final static int progress_bar_ct = 2131232477 ;
    public final static int progress_blue = 2131232478 ;
    public final static int progress_blue_nine_part = 2131232479 ;
    public final static int progress_blue_ten_part = 2131232480 ;
    public final static int progress_gray = 2131232481 ;
    public final static int progress_gray_nine_part = 2131232482 ;
    public final static int progress_gray_ten_part = 2131232483 ;
    public final static int progress_thumb = 2131232484 ;
    public final static int qm_collapse_folder = 2131232485 ;
    public final static int qm_dock_gesture = 2131232486 ;
    public final static int qm_edit = 2131232487 ;
    public final static int qm_expand_folder = 2131232488 ;
    public final static int qm_expand_folder_2x2 = 2131232489 ;
    public final static int qm_expand_folder_3x1 = 2131232490 ;
    public final static int qm_info = 2131232491 ;
    public final static int qm_remove = 2131232492 ;
    public final static int qm_resize = 2131232493 ;
    public final static int qm_setting = 2131232494 ;
    public final static int qm_share = 2131232495 ;
    public final static int qm_theme = 2131232496 ;
    public final static int qm_uninstall = 2131232497 ;
    public final static int quantum_panel_shape_dark = 2131232498 ;
    /**
     * The single-letter quick_ drawables are not one contiguous run. quick_a to quick_d are
     * 2131232499 to 2131232514 with other names between them. quick_drawer_* and quick_item_* fall
     * between quick_d and quick_e, and quick_i and quick_j. Index them by field, not by adding a
     * letter offset to quick_a.
     */
    public final static int quick_a = 2131232499 ;
    public final static int quick_action_pop_bg = 2131232500 ;
    public final static int quick_action_pop_info = 2131232501 ;
    public final static int quick_action_pop_positioning = 2131232502 ;
    public final static int quick_action_pop_sendtodesktop = 2131232503 ;
    public final static int quick_action_uninstall = 2131232504 ;
    public final static int quick_appsearch_bg = 2131232505 ;
    public final static int quick_appsearch_bg2 = 2131232506 ;
    public final static int quick_appsearch_bg_press = 2131232507 ;
    public final static int quick_appsearch_bg_press2 = 2131232508 ;
    public final static int quick_appsearch_bg_style = 2131232509 ;
    public final static int quick_appsearch_bg_style2 = 2131232510 ;
    public final static int quick_appsearch_down2 = 2131232511 ;
    public final static int quick_b = 2131232512 ;
    public final static int quick_c = 2131232513 ;
    public final static int quick_d = 2131232514 ;
    public final static int quick_delete = 2131232515 ;
    public final static int quick_drawer_a = 2131232516 ;
    public final static int quick_drawer_b = 2131232517 ;
    public final static int quick_drawer_c = 2131232518 ;
    public final static int quick_drawer_d = 2131232519 ;
    public final static int quick_drawer_delete = 2131232520 ;
    public final static int quick_drawer_down = 2131232521 ;
    public final static int quick_drawer_e = 2131232522 ;
    public final static int quick_drawer_f = 2131232523 ;
    public final static int quick_drawer_g = 2131232524 ;
    public final static int quick_drawer_h = 2131232525 ;
    public final static int quick_drawer_i = 2131232526 ;
    public final static int quick_drawer_j = 2131232527 ;
    public final static int quick_drawer_k = 2131232528 ;
    public final static int quick_drawer_l = 2131232529 ;
    public final static int quick_drawer_m = 2131232530 ;
    public final static int quick_drawer_n = 2131232531 ;
    public final static int quick_drawer_o = 2131232532 ;
    public final static int quick_drawer_p = 2131232533 ;
    /**
     * "pound" sorts between "p" and "q" because 'o' follows the end of the shorter name "p". The
     * drawer letter IDs therefore skip one number here: quick_drawer_p is 2131232533 and
     * quick_drawer_q is 2131232535.
     */
    public final static int quick_drawer_pound = 2131232534 ;
    public final static int quick_drawer_q = 2131232535 ;
    public final static int quick_drawer_r = 2131232536 ;
    public final static int quick_drawer_s = 2131232537 ;
    public final static int quick_drawer_t = 2131232538 ;
    public final static int quick_drawer_u = 2131232539 ;
    public final static int quick_drawer_up = 2131232540 ;
    public final static int quick_drawer_up_black = 2131232541 ;
    public final static int quick_drawer_up_white = 2131232542 ;
    public final static int quick_drawer_v = 2131232543 ;
    public final static int quick_drawer_w = 2131232544 ;
    public final static int quick_drawer_x = 2131232545 ;
    public final static int quick_drawer_y = 2131232546 ;
    public final static int quick_drawer_z = 2131232547 ;
    public final static int quick_e = 2131232548 ;
    public final static int quick_f = 2131232549 ;
    public final static int quick_g = 2131232550 ;
    public final static int quick_h = 2131232551 ;
    public final static int quick_i = 2131232552 ;
    /**
     * The quick_item_* names sort after quick_i and before quick_j because the underscore follows
     * the end of the one-letter name. This puts 27 IDs between quick_i (2131232552) and quick_j
     * (2131232580).
     */
    public final static int quick_item_background = 2131232553 ;
    public final static int quick_item_dock_gesture = 2131232554 ;
    public final static int quick_item_edit = 2131232555 ;
    public final static int quick_item_ic_add_to_desktop = 2131232556 ;
    public final static int quick_item_ic_appinfo = 2131232557 ;
    public final static int quick_item_ic_attention = 2131232558 ;
    public final static int quick_item_ic_edit = 2131232559 ;
    public final static int quick_item_ic_gesture = 2131232560 ;
    public final static int quick_item_ic_hideapp = 2131232561 ;
    public final static int quick_item_ic_positioning = 2131232562 ;
    public final static int quick_item_ic_put_to_last_screen = 2131232563 ;
    public final static int quick_item_ic_put_to_screen_one = 2131232564 ;
    public final static int quick_item_ic_put_to_screen_two = 2131232565 ;
    public final static int quick_item_ic_remove = 2131232566 ;
    public final static int quick_item_ic_rename = 2131232567 ;
    public final static int quick_item_ic_resize = 2131232568 ;
    public final static int quick_item_ic_setting = 2131232569 ;
    public final static int quick_item_ic_theme = 2131232570 ;
    public final static int quick_item_ic_tidy = 2131232571 ;
    public final static int quick_item_ic_uninstall = 2131232572 ;
    public final static int quick_item_info = 2131232573 ;
    public final static int quick_item_remove = 2131232574 ;
    public final static int quick_item_resize = 2131232575 ;
    public final static int quick_item_setting = 2131232576 ;
    public final static int quick_item_shared = 2131232577 ;
    public final static int quick_item_theme = 2131232578 ;
    public final static int quick_item_uninstall = 2131232579 ;
    public final static int quick_j = 2131232580 ;
    public final static int quick_k = 2131232581 ;
    public final static int quick_l = 2131232582 ;
    public final static int quick_m = 2131232583 ;
    public final static int quick_n = 2131232584 ;
    public final static int quick_o = 2131232585 ;
    public final static int quick_p = 2131232586 ;
    /**
     * The same rule puts quick_pound between quick_p and quick_q, so quick_q is 2131232588, not
     * quick_p + 1.
     */
    public final static int quick_pound = 2131232587 ;
    public final static int quick_q = 2131232588 ;
    public final static int quick_r = 2131232589 ;
    public final static int quick_recent = 2131232590 ;
    public final static int quick_s = 2131232591 ;
    public final static int quick_search = 2131232592 ;
    public final static int quick_search_app_keyboard = 2131232593 ;
    public final static int quick_star = 2131232594 ;
    public final static int quick_t = 2131232595 ;
    public final static int quick_u = 2131232596 ;
    public final static int quick_v = 2131232597 ;
    public final static int quick_w = 2131232598 ;
    public final static int quick_x = 2131232599 ;
    public final static int quick_y = 2131232600 ;
    public final static int quick_z = 2131232601 ;
    public final static int radiobutton_selector = 2131232602 ;
    public final static int radius_bg = 2131232603 ;
    public final static int rate_button_bg = 2131232604 ;
    public final static int rate_hand = 2131232605 ;
    public final static int rate_header_list = 2131232606 ;
    public final static int rate_star_1 = 2131232607 ;
    public final static int rate_star_2 = 2131232608 ;
    public final static int rate_star_3 = 2131232609 ;
    public final static int rate_star_4 = 2131232610 ;
    public final static int rate_star_5 = 2131232611 ;
    public final static int rate_star_selected = 2131232612 ;
    public final static int rate_star_unselected = 2131232613 ;
    public final static int recommend_google_play = 2131232614 ;
    public final static int recommend_gp_button = 2131232615 ;
    public final static int record_mask_bottom = 2131232616 ;
    public final static int record_mask_top = 2131232617 ;
    public final static int rect_color_bg = 2131232618 ;
    public final static int rect_complete_bg = 2131232619 ;
    public final static int rect_downloaded_bg = 2131232620 ;
    public final static int rect_normal_bg = 2131232621 ;
    public final static int rectangle_selected = 2131232622 ;
    public final static int rectangle_unselected = 2131232623 ;
    public final static int refresh_weather_image = 2131232624 ;
    public final static int remove_target_selector = 2131232625 ;
    public final static int request_permission_button_bg = 2131232626 ;
    public final static int request_permission_button_bg_ios = 2131232627 ;
    public final static int request_permission_dialog_bg_1 = 2131232628 ;
    public final static int request_permission_dialog_bg_total = 2131232629 ;
    public final static int request_permission_dialog_close = 2131232630 ;
    public final static int request_permission_dialog_image_ios = 2131232631 ;
    public final static int reset_icon = 2131232632 ;
    public final static int reward_round_bg = 2131232633 ;
    public final static int reward_top_iv = 2131232634 ;
    public final static int rgb_cancel_button_bg = 2131232635 ;
    public final static int rgb_color_item_bg = 2131232636 ;
    public final static int rgb_done_button_bg = 2131232637 ;
    public final static int rgb_setting_bg = 2131232638 ;
    public final static int right_drawer_color = 2131232639 ;
    public final static int right_drawer_open = 2131232640 ;
    public final static int right_drawer_style = 2131232641 ;
    public final static int right_frame = 2131232642 ;
    public final static int ripple_background_shape = 2131232643 ;
    public final static int ripple_bg_rectangle = 2131232644 ;
    public final static int round_bg = 2131232645 ;
    public final static int round_corner_24 = 2131232646 ;
    public final static int round_corner_24_top = 2131232647 ;
    public final static int round_rect_primary = 2131232648 ;
    public final static int round_rect_qsb = 2131232649 ;
    public final static int round_selected = 2131232650 ;
    public final static int round_unselected = 2131232651 ;
    public final static int s8_base_icon = 2131232652 ;
    public final static int s8_theme_browser_common = 2131232653 ;
    public final static int s8_theme_camera_common = 2131232654 ;
    public final static int s8_theme_ic_allapps = 2131232655 ;
    public final static int s8_theme_phone_common = 2131232656 ;
    public final static int s8_theme_sms_common = 2131232657 ;
    public final static int save_button_bg = 2131232658 ;
    public final static int screen_off_bg = 2131232659 ;
    /**
     * Last ID in this range: 2131232660 = 0x7F080794, entry 1940. That is 409 more than
     * os_switch_search_icon, consistent with 410 fields numbered one apart with no gaps.
     */
    public final static int screen_off_switcher = 2131232660 ;
}
