/*
 * Holds the integer IDs that name drawable resources, one public static final int per resource
 * name, so other code can refer to a drawable by a Java identifier instead of a raw number when
 * calling Android resource APIs. Nothing here runs or changes at run time: every field is a
 * compile-time constant, so javac copies its value into each class that reads it, and a changed
 * value reaches those classes only when they are rebuilt. All values share the upper sixteen bits
 * 0x7f08, and within each of the two runs below the lower bits rise by one per entry in name
 * order. The final modifier and the private constructor keep the class a pure namespace with no
 * instances.
 */
package com.model.creative.launcher;

/**
 * Being final and holding only constants, the class cannot be subclassed, and a caller cannot get
 * another set of IDs by overriding a field. Values must stay in step with the ID stored under the
 * same name in the app's resource table. A constant that no longer matches would make Resources
 * return a different drawable or throw Resources.NotFoundException when the ID is looked up.
 */
public final class R$drawable {
    /**
     * 2131232251 written in hex is 0x7f0805fb, so this decimal run uses the same 0x7f08 prefix as
     * the hex run further down. In the platform's package, type and entry layout, the low sixteen
     * bits, 0x05fb or 1531, are this entry's number within the drawable type.
     */
    public final static int os_switch_search_icon = 2131232251 ;
    /**
     * From here on, each decimal value is one more than the line above: oval_blue is 2131232251 +
     * 1 = 2131232252. Because the numbers follow name order, inserting or renaming an entry by
     * hand would break that run and no longer match the resource table.
     */
    public final static int oval_blue = 2131232252 ;
    /**
     * Suffix variants follow their base name because a longer name that starts with the base sorts
     * after it. overlay_rectangle is 2131232253 and overlay_rectangle_dark is 2131232254.
     * overlay_rectangle_dash comes at 2131232255, after _dark, because 'r' sorts before 's' at the
     * fourth letter of the suffix.
     */
    public final static int overlay_rectangle = 2131232253 ;
    public final static int overlay_rectangle_dark = 2131232254 ;
    public final static int overlay_rectangle_dash = 2131232255 ;
    public final static int overlay_rectangle_dash_dark = 2131232256 ;
    /**
     * The left and right variants are adjacent only because no other name sorts between them. A
     * caller that picks the right variant by adding 1 to the left ID gets 2131232258 here, and
     * that would fail wherever another name falls in between.
     */
    public final static int overscroll_glow_left = 2131232257 ;
    public final static int overscroll_glow_right = 2131232258 ;
    /**
     * Each base name precedes its _disable and _enable forms. overview_align is 2131232259,
     * overview_align_disable 2131232260 and overview_align_enable 2131232261, and the
     * overview_folder trio repeats the same pattern at 2131232262 to 2131232264.
     */
    public final static int overview_align = 2131232259 ;
    public final static int overview_align_disable = 2131232260 ;
    public final static int overview_align_enable = 2131232261 ;
    public final static int overview_folder = 2131232262 ;
    public final static int overview_folder_disable = 2131232263 ;
    public final static int overview_folder_enable = 2131232264 ;
    public final static int overview_shake = 2131232265 ;
    public final static int overview_tips = 2131232266 ;
    /**
     * The plain, _active and _holo forms for each side occupy three consecutive IDs: 2131232267 to
     * 2131232269 on the left and 2131232270 to 2131232272 on the right. The right group starts
     * three past the left one.
     */
    public final static int page_hover_left = 2131232267 ;
    public final static int page_hover_left_active = 2131232268 ;
    public final static int page_hover_left_holo = 2131232269 ;
    public final static int page_hover_right = 2131232270 ;
    public final static int page_hover_right_active = 2131232271 ;
    public final static int page_hover_right_holo = 2131232272 ;
    public final static int parallel_space_tips_bg = 2131232273 ;
    public final static int parallel_space_tips_bg_dark = 2131232274 ;
    /**
     * Names ending in digits are ordered by character, not by number. The declared dropwater
     * suffixes 1, 2, 3 and 5 take 2131232275 through 2131232278, one apart, so the ID step between
     * two names says nothing about the gap between their digits.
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
    /**
     * partic_shining1_0 through partic_shining1_8 form nine consecutive IDs, 2131232285 to
     * 2131232293. For these single-digit suffixes, adding the suffix to 2131232285 gives that
     * entry's ID: suffix 4 gives 2131232289, matching the field below.
     */
    public final static int partic_shining1_0 = 2131232285 ;
    public final static int partic_shining1_1 = 2131232286 ;
    public final static int partic_shining1_2 = 2131232287 ;
    public final static int partic_shining1_3 = 2131232288 ;
    public final static int partic_shining1_4 = 2131232289 ;
    public final static int partic_shining1_5 = 2131232290 ;
    public final static int partic_shining1_6 = 2131232291 ;
    public final static int partic_shining1_7 = 2131232292 ;
    public final static int partic_shining1_8 = 2131232293 ;
    /**
     * partic_shining2 follows partic_shining1_8 (2131232293) at 2131232294. The character after
     * "shining" decides the order, so every shining1_ entry sorts before shining2.
     */
    public final static int partic_shining2 = 2131232294 ;
    public final static int partic_shining3 = 2131232295 ;
    public final static int partic_shining4 = 2131232296 ;
    public final static int partic_shining5 = 2131232297 ;
    /**
     * particle_ names come after every partic_ name because, right after the shared "partic", '_'
     * (0x5F) sorts before 'l' (0x6C). So particle_bubble at 2131232298 directly follows
     * partic_shining5 at 2131232297.
     */
    public final static int particle_bubble = 2131232298 ;
    public final static int particle_bubble2 = 2131232299 ;
    public final static int particle_bubble3 = 2131232300 ;
    public final static int particle_bubble4 = 2131232301 ;
    public final static int particle_bubble5 = 2131232302 ;
    public final static int particle_dandelion1 = 2131232303 ;
    public final static int particle_dandelion2 = 2131232304 ;
    public final static int particle_firefly1 = 2131232305 ;
    public final static int particle_firefly2 = 2131232306 ;
    /**
     * Flower, leaves, lotus, peach and rose groups each hold consecutive IDs for their numbered
     * parts. Each group starts one past the last ID of the group before it, so particle_flower1_2
     * is 2131232307, one past particle_firefly2.
     */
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
    /**
     * Character order puts rock_music10 and rock_music11 right after rock_music1. rock_music1 is
     * 2131232357, rock_music10 is 2131232358 and rock_music2 is 2131232360. Adding an offset to
     * rock_music1 to reach the nth track would therefore land on music10 for offset 1, not music2.
     */
    public final static int particle_rock_music1 = 2131232357 ;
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
    /**
     * particle_snow2 is followed by its own snow2_1 to snow2_6 children before particle_snow3.
     * snow2 is 2131232375 and snow3 is 2131232382, seven further on, because those six longer
     * names sort between the two.
     */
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
    public final static int phone_back = 2131232392 ;
    /**
     * Each frame shape has a _front and a _mask entry, in that order, since 'f' sorts before 'm':
     * heart front 2131232393, heart mask 2131232394, then rectangle front and mask at 2131232395
     * and 2131232396.
     */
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
    /**
     * The pref_card_ names group shadow entries before style entries, and each style position is
     * directly followed by its _dark form. So pref_card_style_bottom is 2131232427 and
     * pref_card_style_bottom_dark is 2131232428.
     */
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
    /**
     * The nine pref_gesture_ IDs run from 2131232439 to 2131232447 in name order. They are
     * separate constants with no shared base, so code that maps a gesture to its drawable needs to
     * name each field explicitly.
     */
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
    /**
     * Only the sort position of these prime_sub_ names fixes their IDs: prime_sub_all_ic is
     * 2131232470, and the five that follow take the next five numbers up to prime_sub_theme_ic at
     * 2131232475.
     */
    public final static int prime_sub_all_ic = 2131232470 ;
    public final static int prime_sub_feature_ic = 2131232471 ;
    public final static int prime_sub_item_btn_bg = 2131232472 ;
    public final static int prime_sub_removead_ic = 2131232473 ;
    public final static int prime_sub_section_item_iv = 2131232474 ;
    public final static int prime_sub_theme_ic = 2131232475 ;
    /**
     * A one-word name is sorted like any other: pro sits at 2131232476, after every prime_ name
     * because 'o' sorts after 'i' at the third character, and before progress_bar_ct at
     * 2131232477.
     */
    public final static int pro = 2131232476 ;
    public final static int progress_bar_ct = 2131232477 ;
    public final static int progress_blue = 2131232478 ;
    public final static int progress_blue_nine_part = 2131232479 ;
    public final static int progress_blue_ten_part = 2131232480 ;
    public final static int progress_gray = 2131232481 ;
    public final static int progress_gray_nine_part = 2131232482 ;
    public final static int progress_gray_ten_part = 2131232483 ;
    public final static int progress_thumb = 2131232484 ;
    /**
     * The qm_ entries use thirteen consecutive values from 2131232485 to 2131232497. The _2x2 and
     * _3x1 forms follow qm_expand_folder because they extend that name.
     */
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
     * quick_a and quick_b are not adjacent. quick_a is 2131232499 and quick_b is 2131232512,
     * thirteen apart, because twelve quick_action_ and quick_appsearch_ names sort between them.
     * Code that computes a letter's ID as quick_a plus its alphabet index would therefore pick the
     * wrong drawable.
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
    /**
     * The quick_drawer_ letters are interleaved with longer names as well. quick_drawer_d is
     * 2131232519, then quick_drawer_delete 2131232520 and quick_drawer_down 2131232521, so
     * quick_drawer_e is at 2131232522, three past d rather than one.
     */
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
     * _pound sorts between _p and _q, so quick_drawer_pound is 2131232534 and quick_drawer_q
     * 2131232535. In the same way quick_drawer_up and its two colour variants sit between _u and
     * _v.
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
     * The 27 quick_item_ names fall between quick_i (2131232552) and quick_j (2131232580). That is
     * why those two letter IDs are 28 apart: 2131232552 + 28 = 2131232580.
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
     * quick_pound follows quick_p at 2131232587, and quick_recent, quick_search,
     * quick_search_app_keyboard and quick_star fall inside the r to t letters. So quick_t is
     * 2131232595, four past quick_s.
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
    /**
     * rate_star_1 to rate_star_5 are consecutive, 2131232607 to 2131232611. A star count n from 1
     * to 5 maps to rate_star_1 + n - 1, and rate_star_selected follows at 2131232612, so n = 6
     * would reach that entry instead.
     */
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
    /**
     * The request_permission_ entries start with the button forms at 2131232626 and 2131232627,
     * then the dialog forms from 2131232628, each placed by the character where the names first
     * differ.
     */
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
    /**
     * s8_ names sort after round_unselected because 's' sorts after 'r'. s8_base_icon is
     * 2131232652, and the four s8_theme_ entries follow it at 2131232653 to 2131232657.
     */
    public final static int s8_base_icon = 2131232652 ;
    public final static int s8_theme_browser_common = 2131232653 ;
    public final static int s8_theme_camera_common = 2131232654 ;
    public final static int s8_theme_ic_allapps = 2131232655 ;
    public final static int s8_theme_phone_common = 2131232656 ;
    public final static int s8_theme_sms_common = 2131232657 ;
    /**
     * save_button_bg comes after every s8_ name because the digit '8' (0x38) sorts before the
     * letter 'a' (0x61). It takes 2131232658, right after s8_theme_sms_common at 2131232657.
     */
    public final static int save_button_bg = 2131232658 ;
    public final static int screen_off_bg = 2131232659 ;
    /**
     * screen_off_switcher is 2131232660, or 0x7f080794, the highest value in the decimal run.
     * Decimal and hex literals give identical int values, so the change of notation on the next
     * lines does not change how these constants behave.
     */
    public final static int screen_off_switcher = 2131232660 ;

    /**
     * This run is written in hex. 0x7f080929 equals 2131233065 in decimal, and the prefix 0x7f08
     * is the same as above. The values are positive because the top bit is clear, and they are far
     * from 0, the platform's value for no resource.
     */
    public static final int tnine_eight=0x7f080929;
    public static final int tnine_five=0x7f08092a;
    public static final int tnine_four=0x7f08092b;
    /**
     * The tnine_ digits are ordered by their spelled-out names, not by number. tnine_one is
     * 0x7f08092d, tnine_two 0x7f080932 and tnine_zero 0x7f080933, so a digit cannot be turned into
     * its ID by adding it to a base.
     */
    public static final int tnine_nine=0x7f08092c;
    public static final int tnine_one=0x7f08092d;
    public static final int tnine_search=0x7f08092e;
    public static final int tnine_seven=0x7f08092f;
    public static final int tnine_six=0x7f080930;
    public static final int tnine_three=0x7f080931;
    public static final int tnine_two=0x7f080932;
    public static final int tnine_zero=0x7f080933;
    /**
     * toleft and toright are not neighbours. toleft is 0x7f080934 and toright 0x7f08093e, ten
     * apart, because the tool_, toolbar_, toolbox_, tooltip_, top_ and torch_ names sort between
     * them.
     */
    public static final int toleft=0x7f080934;
    public static final int tool_app=0x7f080935;
    public static final int tool_more=0x7f080936;
    public static final int toolbar_back_arrow=0x7f080937;
    public static final int toolbox_icon_tip=0x7f080938;
    public static final int tooltip_frame_dark=0x7f080939;
    public static final int tooltip_frame_light=0x7f08093a;
    public static final int top_sites_bg=0x7f08093b;
    public static final int torch_bg=0x7f08093c;
    public static final int torch_on_button=0x7f08093d;
    public static final int toright=0x7f08093e;
    public static final int transparent=0x7f08093f;
    public static final int triangle=0x7f080940;
    public static final int turn_on_button_container=0x7f080941;
    public static final int turn_on_button_white_container=0x7f080942;
    public static final int uninstall_target_selector=0x7f080943;
    public static final int update_bg=0x7f080944;
    public static final int upgrade_prime_bg=0x7f080945;
    public static final int video_clip_icon_back=0x7f080946;
    public static final int video_item_bg=0x7f080947;
    public static final int video_selected=0x7f080948;
    public static final int wallpaper_actionbar_bg=0x7f080949;
    /**
     * The nineteen wallpaper_categories_ entries run from 0x7f08094a to 0x7f08095c. Reading them
     * by index is only correct as long as the name list and its order stay unchanged.
     */
    public static final int wallpaper_categories_animal=0x7f08094a;
    public static final int wallpaper_categories_arts=0x7f08094b;
    public static final int wallpaper_categories_car=0x7f08094c;
    public static final int wallpaper_categories_cartoon=0x7f08094d;
    public static final int wallpaper_categories_city=0x7f08094e;
    public static final int wallpaper_categories_dreamworld=0x7f08094f;
    public static final int wallpaper_categories_festival=0x7f080950;
    public static final int wallpaper_categories_food=0x7f080951;
    public static final int wallpaper_categories_galaxies=0x7f080952;
    public static final int wallpaper_categories_love=0x7f080953;
    public static final int wallpaper_categories_others=0x7f080954;
    public static final int wallpaper_categories_people=0x7f080955;
    public static final int wallpaper_categories_plants=0x7f080956;
    public static final int wallpaper_categories_scenery=0x7f080957;
    public static final int wallpaper_categories_simplicity=0x7f080958;
    public static final int wallpaper_categories_solid_color=0x7f080959;
    public static final int wallpaper_categories_sports=0x7f08095a;
    public static final int wallpaper_categories_still_life=0x7f08095b;
    public static final int wallpaper_categories_technology=0x7f08095c;
    public static final int wallpaper_default=0x7f08095d;
    public static final int wallpaper_icon=0x7f08095e;
    /**
     * wallpaper_internal_1 to _3 are consecutive at 0x7f08095f to 0x7f080961.
     * wallpaper_internal_thumbnail_3 comes after them at 0x7f080962, because 't' sorts after the
     * digits.
     */
    public static final int wallpaper_internal_1=0x7f08095f;
    public static final int wallpaper_internal_2=0x7f080960;
    public static final int wallpaper_internal_3=0x7f080961;
    public static final int wallpaper_internal_thumbnail_3=0x7f080962;
    public static final int wallpaper_picker_more_wallpaper_pic=0x7f080963;
    public static final int wallpaper_preview_bg=0x7f080964;
    public static final int wallpaper_tab_item_bg=0x7f080965;
    public static final int wallpaper_tile_fg=0x7f080966;
    public static final int wallpaper_wall_add_image=0x7f080967;
    public static final int wallpaper_wall_back_button_bg=0x7f080968;
    public static final int wallpaper_wall_ic=0x7f080969;
    public static final int wallpaper_wall_show_iv=0x7f08096a;
    public static final int wallpaper_wall_start_button_bg=0x7f08096b;
    /**
     * Character order places water10, water11 and water12 between water1 and water2. water1 is
     * 0x7f08096c, water10 0x7f08096d and water2 0x7f080970, so the numeric suffix and the ID order
     * differ from 2 onward.
     */
    public static final int water1=0x7f08096c;
    public static final int water10=0x7f08096d;
    public static final int water11=0x7f08096e;
    public static final int water12=0x7f08096f;
    public static final int water2=0x7f080970;
    public static final int water3=0x7f080971;
    public static final int water4=0x7f080972;
    public static final int water5=0x7f080973;
    public static final int water6=0x7f080974;
    public static final int water7=0x7f080975;
    public static final int water8=0x7f080976;
    public static final int water9=0x7f080977;
    /**
     * water_bg1 at 0x7f080978 is twelve past water1 (0x978 - 0x96c = 0xc). All twelve waterN names
     * come first because each digit sorts before '_' (0x5F). Within the bg group, bg10 and bg11
     * again follow bg1.
     */
    public static final int water_bg1=0x7f080978;
    public static final int water_bg10=0x7f080979;
    public static final int water_bg11=0x7f08097a;
    public static final int water_bg2=0x7f08097b;
    public static final int water_bg3=0x7f08097c;
    public static final int water_bg4=0x7f08097d;
    public static final int water_bg5=0x7f08097e;
    public static final int water_bg6=0x7f08097f;
    public static final int water_bg7=0x7f080980;
    public static final int water_bg8=0x7f080981;
    public static final int water_bg9=0x7f080982;
    public static final int weather_ab_transparent_dark_holo=0x7f080983;
    public static final int weather_back_btn_normal=0x7f080984;
    public static final int weather_btn_normal=0x7f080985;
    public static final int weather_btn_pressed=0x7f080986;
    public static final int weather_clock_location_flag=0x7f080987;
    public static final int weather_forecast_line=0x7f080988;
    /**
     * Many weather_icon_ bases are followed by _dark and then _line, as with cloudy at 0x7f080991,
     * cloudy_dark at 0x7f080992 and cloudy_line at 0x7f080993. The +1 and +2 steps hold only where
     * no other name sorts in between, so code should use the named fields.
     */
    public static final int weather_icon=0x7f080989;
    public static final int weather_icon_back=0x7f08098a;
    /**
     * weather_icon_back_black follows weather_icon_back directly. weather_icon_blowing_snow then
     * follows it because, in the fifth character after weather_icon_, '_' sorts before 'i'.
     */
    public static final int weather_icon_back_black=0x7f08098b;
    public static final int weather_icon_blowing_snow=0x7f08098c;
    public static final int weather_icon_clear=0x7f08098d;
    public static final int weather_icon_clear_night=0x7f08098e;
    public static final int weather_icon_clear_night_dark=0x7f08098f;
    public static final int weather_icon_clear_night_line=0x7f080990;
    public static final int weather_icon_cloudy=0x7f080991;
    public static final int weather_icon_cloudy_dark=0x7f080992;
    public static final int weather_icon_cloudy_line=0x7f080993;
    public static final int weather_icon_cloudy_night=0x7f080994;
    public static final int weather_icon_cloudy_night_dark=0x7f080995;
    public static final int weather_icon_cloudy_night_line=0x7f080996;
    public static final int weather_icon_cold=0x7f080997;
    public static final int weather_icon_del_grey=0x7f080998;
    public static final int weather_icon_drizzle=0x7f080999;
    public static final int weather_icon_dust=0x7f08099a;
    public static final int weather_icon_foggy=0x7f08099b;
    public static final int weather_icon_foggy_dark=0x7f08099c;
    public static final int weather_icon_foggy_line=0x7f08099d;
    public static final int weather_icon_hail=0x7f08099e;
    public static final int weather_icon_hail_dark=0x7f08099f;
    public static final int weather_icon_hail_line=0x7f0809a0;
    public static final int weather_icon_haze=0x7f0809a1;
    public static final int weather_icon_heavy_snow=0x7f0809a2;
    public static final int weather_icon_heavy_snow_dark=0x7f0809a3;
    public static final int weather_icon_heavy_snow_line=0x7f0809a4;
    public static final int weather_icon_isolated_thunderstorms=0x7f0809a5;
    public static final int weather_icon_light_snow=0x7f0809a6;
    public static final int weather_icon_light_snow_dark=0x7f0809a7;
    public static final int weather_icon_light_snow_line=0x7f0809a8;
    public static final int weather_icon_light_snow_showers=0x7f0809a9;
    public static final int weather_icon_location=0x7f0809aa;
    /**
     * Here the +1 and +2 pattern happens to hold again: mixed_rain_and_snow is 0x7f0809ab, its
     * _dark form 0x7f0809ac and its _line form 0x7f0809ad.
     */
    public static final int weather_icon_mixed_rain_and_snow=0x7f0809ab;
    public static final int weather_icon_mixed_rain_and_snow_dark=0x7f0809ac;
    public static final int weather_icon_mixed_rain_and_snow_line=0x7f0809ad;
    public static final int weather_icon_mostly_cloudy_night=0x7f0809ae;
    public static final int weather_icon_not_available=0x7f0809af;
    public static final int weather_icon_partly_cloudy=0x7f0809b0;
    public static final int weather_icon_partly_cloudy_dark=0x7f0809b1;
    public static final int weather_icon_partly_cloudy_line=0x7f0809b2;
    public static final int weather_icon_partly_cloudy_night=0x7f0809b3;
    public static final int weather_icon_scattered_showers=0x7f0809b4;
    public static final int weather_icon_scattered_showers_dark=0x7f0809b5;
    public static final int weather_icon_scattered_showers_line=0x7f0809b6;
    public static final int weather_icon_scattered_thunderstorms=0x7f0809b7;
    public static final int weather_icon_scattered_thunderstorms_dark=0x7f0809b8;
    public static final int weather_icon_scattered_thunderstorms_line=0x7f0809b9;
    public static final int weather_icon_search=0x7f0809ba;
    public static final int weather_icon_search_grey=0x7f0809bb;
    public static final int weather_icon_setting=0x7f0809bc;
    public static final int weather_icon_showers=0x7f0809bd;
    public static final int weather_icon_showers_dark=0x7f0809be;
    public static final int weather_icon_showers_line=0x7f0809bf;
    public static final int weather_icon_smoky=0x7f0809c0;
    public static final int weather_icon_smoky_dark=0x7f0809c1;
    public static final int weather_icon_smoky_line=0x7f0809c2;
    public static final int weather_icon_sunny=0x7f0809c3;
    public static final int weather_icon_sunny_dark=0x7f0809c4;
    public static final int weather_icon_sunny_line=0x7f0809c5;
    public static final int weather_icon_thunderstorms=0x7f0809c6;
    public static final int weather_icon_thunderstorms_dark=0x7f0809c7;
    public static final int weather_icon_thunderstorms_line=0x7f0809c8;
    /**
     * For weather_icon_unknow the pattern breaks. _inlauncher sorts between _dark and _line, so
     * unknow is 0x7f0809c9, unknow_dark 0x7f0809ca and unknow_line 0x7f0809cc, three past the
     * base.
     */
    public static final int weather_icon_unknow=0x7f0809c9;
    public static final int weather_icon_unknow_dark=0x7f0809ca;
    public static final int weather_icon_unknow_inlauncher=0x7f0809cb;
    public static final int weather_icon_unknow_line=0x7f0809cc;
    public static final int weather_icon_update=0x7f0809cd;
    public static final int weather_icon_windy=0x7f0809ce;
    public static final int weather_icon_windy_dark=0x7f0809cf;
    public static final int weather_icon_windy_line=0x7f0809d0;
    public static final int weather_null_line=0x7f0809d1;
    public static final int weather_orange_flower_1=0x7f0809d2;
    public static final int weather_orange_flower_2=0x7f0809d3;
    public static final int weather_orange_flower_3=0x7f0809d4;
    public static final int weather_orange_flower_4=0x7f0809d5;
    public static final int weather_orange_flower_5=0x7f0809d6;
    public static final int weather_orange_flower_6=0x7f0809d7;
    public static final int weather_orange_flower_7=0x7f0809d8;
    public static final int weather_preview_icon=0x7f0809d9;
    public static final int weather_preview_icon2=0x7f0809da;
    public static final int weather_preview_icon3=0x7f0809db;
    public static final int weather_preview_icon4=0x7f0809dc;
    public static final int weather_preview_icon6=0x7f0809dd;
    public static final int weather_preview_perfect_icon=0x7f0809de;
    public static final int weather_refresh=0x7f0809df;
    public static final int weather_s_icon_location=0x7f0809e0;
    public static final int weather_s_refresh=0x7f0809e1;
    /**
     * Each weather_svg_ name is usually followed directly by its _anim form: weather_svg_cloudy is
     * 0x7f0809e2 and weather_svg_cloudy_anim 0x7f0809e3. Adding 1 to get the animated form is not
     * reliable for every base.
     */
    public static final int weather_svg_cloudy=0x7f0809e2;
    public static final int weather_svg_cloudy_anim=0x7f0809e3;
    public static final int weather_svg_cloudy_day_1=0x7f0809e4;
    public static final int weather_svg_cloudy_day_1_anim=0x7f0809e5;
    public static final int weather_svg_cloudy_day_2=0x7f0809e6;
    public static final int weather_svg_cloudy_day_2_anim=0x7f0809e7;
    public static final int weather_svg_cloudy_day_3=0x7f0809e8;
    public static final int weather_svg_cloudy_day_3_anim=0x7f0809e9;
    public static final int weather_svg_cloudy_night_1=0x7f0809ea;
    public static final int weather_svg_cloudy_night_1_anim=0x7f0809eb;
    public static final int weather_svg_cloudy_night_2=0x7f0809ec;
    public static final int weather_svg_cloudy_night_2_anim=0x7f0809ed;
    public static final int weather_svg_cloudy_night_3=0x7f0809ee;
    public static final int weather_svg_cloudy_night_3_anim=0x7f0809ef;
    public static final int weather_svg_day=0x7f0809f0;
    public static final int weather_svg_day_anim=0x7f0809f1;
    public static final int weather_svg_foggy=0x7f0809f2;
    public static final int weather_svg_foggy_anim=0x7f0809f3;
    public static final int weather_svg_mixed_rain_and_snow=0x7f0809f4;
    public static final int weather_svg_mixed_rain_and_snow_anim=0x7f0809f5;
    public static final int weather_svg_night=0x7f0809f6;
    public static final int weather_svg_night_anim=0x7f0809f7;
    /**
     * weather_svg_rain (0x7f0809f8) and weather_svg_rain_anim (0x7f080a03) are eleven apart. The
     * ten numbered rain entries and their _anim forms sort between them, since the digits sort
     * before 'a'.
     */
    public static final int weather_svg_rain=0x7f0809f8;
    public static final int weather_svg_rain_1=0x7f0809f9;
    public static final int weather_svg_rain_1_anim=0x7f0809fa;
    public static final int weather_svg_rain_4=0x7f0809fb;
    public static final int weather_svg_rain_4_anim=0x7f0809fc;
    public static final int weather_svg_rain_5=0x7f0809fd;
    public static final int weather_svg_rain_5_anim=0x7f0809fe;
    public static final int weather_svg_rain_6=0x7f0809ff;
    /**
     * 0x7f0809ff + 1 = 0x7f080a00. The lower byte wraps to 00 and the byte above it goes up, which
     * is still a step of exactly one, so the sequence has no break here.
     */
    public static final int weather_svg_rain_6_anim=0x7f080a00;
    public static final int weather_svg_rain_7=0x7f080a01;
    public static final int weather_svg_rain_7_anim=0x7f080a02;
    public static final int weather_svg_rain_anim=0x7f080a03;
    public static final int weather_svg_scattered_thunder=0x7f080a04;
    public static final int weather_svg_scattered_thunder_anim=0x7f080a05;
    /**
     * weather_svg_snow is 0x7f080a06 and weather_svg_snow_anim is 0x7f080a11, also eleven apart.
     * The same ordering rule as for the rain entries puts snow_1 to snow_5 and their _anim forms
     * between them.
     */
    public static final int weather_svg_snow=0x7f080a06;
    public static final int weather_svg_snow_1=0x7f080a07;
    public static final int weather_svg_snow_1_anim=0x7f080a08;
    public static final int weather_svg_snow_2=0x7f080a09;
    public static final int weather_svg_snow_2_anim=0x7f080a0a;
    public static final int weather_svg_snow_3=0x7f080a0b;
    public static final int weather_svg_snow_3_anim=0x7f080a0c;
    public static final int weather_svg_snow_4=0x7f080a0d;
    public static final int weather_svg_snow_4_anim=0x7f080a0e;
    public static final int weather_svg_snow_5=0x7f080a0f;
    public static final int weather_svg_snow_5_anim=0x7f080a10;
    public static final int weather_svg_snow_anim=0x7f080a11;
    public static final int weather_svg_thunder=0x7f080a12;
    public static final int weather_svg_thunder_anim=0x7f080a13;
    public static final int weather_svg_thunderstorms=0x7f080a14;
    public static final int weather_svg_thunderstorms_anim=0x7f080a15;
    public static final int weather_svg_wink=0x7f080a16;
    public static final int weather_svg_wink_anim=0x7f080a17;
    public static final int weather_unknow=0x7f080a18;
    public static final int weather_unknow_dark=0x7f080a19;
    public static final int weather_update_anim=0x7f080a1a;
    public static final int weather_update_image=0x7f080a1b;
    public static final int white=0x7f080a1c;
    public static final int white_circle_bg=0x7f080a1d;
    public static final int widget_config_color_def=0x7f080a1e;
    public static final int widget_msearch_checkbox_white_normal=0x7f080a1f;
    public static final int widget_msearch_checkbox_white_pressed=0x7f080a20;
    /**
     * The widget_preview_ entries with size suffixes are sorted by character, so 2x2 comes before
     * 4x1 and 4x2. widget_preview_os_clock is 0x7f080a2e, and its _4_2 and _4_4 forms take the
     * next two values.
     */
    public static final int widget_preview_booster=0x7f080a21;
    public static final int widget_preview_cleaner=0x7f080a22;
    public static final int widget_preview_digitalclock=0x7f080a23;
    public static final int widget_preview_flipwidget_2x2=0x7f080a24;
    public static final int widget_preview_flipwidget_4x1=0x7f080a25;
    public static final int widget_preview_flipwidget_4x2=0x7f080a26;
    public static final int widget_preview_freestyle=0x7f080a27;
    public static final int widget_preview_galaxy_weather=0x7f080a28;
    public static final int widget_preview_launcher_action=0x7f080a29;
    public static final int widget_preview_notify_control=0x7f080a2a;
    public static final int widget_preview_os_battery=0x7f080a2b;
    public static final int widget_preview_os_calendar_2x2=0x7f080a2c;
    public static final int widget_preview_os_calendar_4x2=0x7f080a2d;
    public static final int widget_preview_os_clock=0x7f080a2e;
    public static final int widget_preview_os_clock_4_2=0x7f080a2f;
    public static final int widget_preview_os_clock_4_4=0x7f080a30;
    /**
     * os_digit_clock at 0x7f080a31 precedes os_digital_clock at 0x7f080a32 because, after the
     * shared "digit", '_' sorts before 'a'. The two names differ only there, so a typo between
     * them silently selects the other drawable.
     */
    public static final int widget_preview_os_digit_clock=0x7f080a31;
    public static final int widget_preview_os_digital_clock=0x7f080a32;
    public static final int widget_preview_os_digital_clock_4_2=0x7f080a33;
    public static final int widget_preview_os_digital_clock_4_4=0x7f080a34;
    public static final int widget_preview_os_gallery_2x2=0x7f080a35;
    public static final int widget_preview_os_gallery_4x2=0x7f080a36;
    public static final int widget_preview_os_gallery_4x4=0x7f080a37;
    public static final int widget_preview_os_switch=0x7f080a38;
    public static final int widget_preview_os_weather_2x2=0x7f080a39;
    public static final int widget_preview_os_weather_4x2=0x7f080a3a;
    public static final int widget_preview_os_weather_4x4=0x7f080a3b;
    public static final int widget_preview_photo_frame=0x7f080a3c;
    public static final int widget_preview_photo_random=0x7f080a3d;
    public static final int widget_preview_samsung_weather=0x7f080a3e;
    public static final int widget_preview_search=0x7f080a3f;
    public static final int widget_preview_sys_action=0x7f080a40;
    public static final int widget_preview_sys_widget=0x7f080a41;
    public static final int widget_preview_weather=0x7f080a42;
    public static final int widget_preview_weather_1_3=0x7f080a43;
    public static final int widget_resize_frame_holo=0x7f080a44;
    /**
     * The four resize-handle IDs run bottom, left, right, top from 0x7f080a45 to 0x7f080a48. That
     * is alphabetical, not a clockwise or counter-clockwise order around the frame.
     */
    public static final int widget_resize_handle_bottom=0x7f080a45;
    public static final int widget_resize_handle_left=0x7f080a46;
    public static final int widget_resize_handle_right=0x7f080a47;
    public static final int widget_resize_handle_top=0x7f080a48;
    public static final int widget_seekbar_bg=0x7f080a49;
    public static final int widget_seekbar_btn=0x7f080a4a;
    public static final int widget_seekbar_btn_press=0x7f080a4b;
    public static final int widget_seekbar_progress=0x7f080a4c;
    public static final int widget_seekbar_progress_selector=0x7f080a4d;
    public static final int widget_seekbar_thumb_selector=0x7f080a4e;
    public static final int widget_tile=0x7f080a4f;
    public static final int widget_togglebutton_background=0x7f080a50;
    public static final int widget_weather_bg=0x7f080a51;
    public static final int widget_weather_bg_click=0x7f080a52;
    public static final int widget_weather_selector_swtich=0x7f080a53;
    public static final int widget_weather_switch_c=0x7f080a54;
    public static final int widget_weather_switch_f=0x7f080a55;
    /**
     * widgets_row_divider at 0x7f080a56 comes after every widget_ name because '_' sorts before
     * 's'. It directly follows widget_weather_switch_f at 0x7f080a55.
     */
    public static final int widgets_row_divider=0x7f080a56;
    public static final int workspace_bg=0x7f080a57;
    public static final int wp_allapps=0x7f080a58;
    public static final int wp_app_lock_icon=0x7f080a59;
    public static final int wp_auto_wallpaper_icon=0x7f080a5a;
    public static final int wp_baidu_tieba=0x7f080a5b;
    public static final int wp_bbm=0x7f080a5c;
    public static final int wp_chrome=0x7f080a5d;
    public static final int wp_clash_of_clans=0x7f080a5e;
    public static final int wp_clash_royale=0x7f080a5f;
    public static final int wp_desktop_news=0x7f080a60;
    public static final int wp_desktop_theme=0x7f080a61;
    public static final int wp_facebook=0x7f080a62;
    public static final int wp_facebook_messenger=0x7f080a63;
    public static final int wp_google_maps=0x7f080a64;
    public static final int wp_google_photos=0x7f080a65;
    public static final int wp_google_play_music=0x7f080a66;
    public static final int wp_google_youtube=0x7f080a67;
    public static final int wp_guardians=0x7f080a68;
    /**
     * The wp_ic_ group runs from 0x7f080a69 to 0x7f080a77 in name order.
     * wp_ic_tool_box_eye_protection directly follows wp_ic_tool_box because it extends that name.
     */
    public static final int wp_ic_add_icon=0x7f080a69;
    public static final int wp_ic_battery=0x7f080a6a;
    public static final int wp_ic_battery_optimize=0x7f080a6b;
    public static final int wp_ic_cleaner=0x7f080a6c;
    public static final int wp_ic_game_box=0x7f080a6d;
    public static final int wp_ic_geom_wallpaper=0x7f080a6e;
    public static final int wp_ic_hide_app=0x7f080a6f;
    public static final int wp_ic_live_effect=0x7f080a70;
    public static final int wp_ic_live_wallpaper=0x7f080a71;
    public static final int wp_ic_parallax=0x7f080a72;
    public static final int wp_ic_prime_key=0x7f080a73;
    public static final int wp_ic_quick_setting=0x7f080a74;
    public static final int wp_ic_themed_icon=0x7f080a75;
    public static final int wp_ic_tool_box=0x7f080a76;
    public static final int wp_ic_tool_box_eye_protection=0x7f080a77;
    /**
     * wp_icon_round_corner follows the whole wp_ic_ group at 0x7f080a78, because "wp_ic_" sorts
     * before "wp_ico" ('_' before 'o'), even though both start with "wp_ic".
     */
    public static final int wp_icon_round_corner=0x7f080a78;
    public static final int wp_imo=0x7f080a79;
    public static final int wp_instagram=0x7f080a7a;
    public static final int wp_launcher_setting=0x7f080a7b;
    public static final int wp_line=0x7f080a7c;
    public static final int wp_mxplayer=0x7f080a7d;
    public static final int wp_opera_mini=0x7f080a7e;
    public static final int wp_preview_downloading_bg=0x7f080a7f;
    public static final int wp_preview_icon=0x7f080a80;
    public static final int wp_snapchat=0x7f080a81;
    public static final int wp_spotify=0x7f080a82;
    public static final int wp_taobao=0x7f080a83;
    public static final int wp_telegram=0x7f080a84;
    /**
     * The wp_theme_ entries hold consecutive IDs 0x7f080a85 through 0x7f080a9e. They are placed by
     * name alone, so adding or removing a name in the resource set would shift every ID that sorts
     * after it.
     */
    public static final int wp_theme_aliexpress=0x7f080a85;
    public static final int wp_theme_alipay=0x7f080a86;
    public static final int wp_theme_browser=0x7f080a87;
    public static final int wp_theme_calculator=0x7f080a88;
    public static final int wp_theme_calendar=0x7f080a89;
    public static final int wp_theme_camera=0x7f080a8a;
    public static final int wp_theme_clock=0x7f080a8b;
    public static final int wp_theme_cloudmusic=0x7f080a8c;
    public static final int wp_theme_contacts=0x7f080a8d;
    public static final int wp_theme_downloads=0x7f080a8e;
    public static final int wp_theme_email=0x7f080a8f;
    public static final int wp_theme_facebook=0x7f080a90;
    public static final int wp_theme_gallery=0x7f080a91;
    public static final int wp_theme_google_mail=0x7f080a92;
    public static final int wp_theme_google_playstore=0x7f080a93;
    public static final int wp_theme_google_search=0x7f080a94;
    public static final int wp_theme_music=0x7f080a95;
    public static final int wp_theme_phone=0x7f080a96;
    public static final int wp_theme_qq=0x7f080a97;
    public static final int wp_theme_settings=0x7f080a98;
    public static final int wp_theme_shein=0x7f080a99;
    public static final int wp_theme_sms=0x7f080a9a;
    public static final int wp_theme_tiktok=0x7f080a9b;
    public static final int wp_theme_twitter=0x7f080a9c;
    public static final int wp_theme_wechat=0x7f080a9d;
    public static final int wp_theme_whatsapp=0x7f080a9e;
    public static final int wp_ucbrowser=0x7f080a9f;
    public static final int wp_viber=0x7f080aa0;
    public static final int wp_vidmate=0x7f080aa1;
    /**
     * wp_zalo is 0x7f080aa2, or 2131233442 in decimal, the largest value in this class. It is
     * still well below Integer.MAX_VALUE, 2147483647.
     */
    public static final int wp_zalo=0x7f080aa2;

    /**
     * A private constructor stops code outside this class from creating an instance with new.
     * Together with final, that leaves static field access as the only way to use the class.
     */
    private R$drawable() {
    }
}
