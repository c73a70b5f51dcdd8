package com.model.creative.launcher;

/**
 * Holds the integer ids of the app's drawable resources. Each value has the form 0xPPTTEEEE: PP is
 * the package (0x7f for the app itself), TT is the resource type (0x08 for every entry here), and
 * EEEE is the entry index within that type. The ids must match the resource table packaged with
 * the app, so changing a value here alone makes a lookup resolve to a different drawable or to
 * none.
 */
public final class R$drawable {
    /**
     * These are static final ints with constant initializers, so Java copies their values into
     * every class that reads them. A caller compiled against an older value keeps using it until
     * it is recompiled. For example, 0x7f080929 splits into package 0x7f, type 0x08 and entry
     * 0x0929, which is index 2345.
     */
    public static final int tnine_eight=0x7f080929;
    public static final int tnine_five=0x7f08092a;
    public static final int tnine_four=0x7f08092b;
    public static final int tnine_nine=0x7f08092c;
    /**
     * Entries are ordered by their names as text, not by digit value. tnine_eight (0x7f080929)
     * comes first and tnine_zero (0x7f080933) comes last. Code that maps a digit to its key image
     * therefore needs an explicit table, not base-plus-digit arithmetic.
     */
    public static final int tnine_one=0x7f08092d;
    public static final int tnine_search=0x7f08092e;
    public static final int tnine_seven=0x7f08092f;
    public static final int tnine_six=0x7f080930;
    public static final int tnine_three=0x7f080931;
    public static final int tnine_two=0x7f080932;
    public static final int tnine_zero=0x7f080933;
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
    public static final int water1=0x7f08096c;
    /**
     * water10 sorts between water1 and water2: water1 is 0x7f08096c, water10 is 0x7f08096d and
     * water2 is 0x7f080970. The number in a name says nothing about the id offset. Computing
     * waterN as water1 + N - 1 gives water10 for N = 2 and water7 for N = 10.
     */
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
     * The same text ordering applies here: water_bg1 is 0x7f080978, water_bg10 is 0x7f080979,
     * water_bg11 is 0x7f08097a and water_bg2 is 0x7f08097b.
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
    public static final int weather_icon=0x7f080989;
    public static final int weather_icon_back=0x7f08098a;
    public static final int weather_icon_back_black=0x7f08098b;
    public static final int weather_icon_blowing_snow=0x7f08098c;
    public static final int weather_icon_clear=0x7f08098d;
    public static final int weather_icon_clear_night=0x7f08098e;
    public static final int weather_icon_clear_night_dark=0x7f08098f;
    public static final int weather_icon_clear_night_line=0x7f080990;
    /**
     * Variants of one icon are adjacent only because their names share a prefix:
     * weather_icon_cloudy is 0x7f080991, _dark is 0x7f080992 and _line is 0x7f080993. Adding any
     * drawable whose name sorts between them shifts every later id. Each variant must be
     * referenced by its own field, never as base + 1 or base + 2.
     */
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
    /**
     * weather_preview_icon4 is 0x7f0809dc and weather_preview_icon6 is 0x7f0809dd. The ids stay
     * contiguous whatever the name suffixes are, so a suffix number cannot be turned into an id.
     */
    public static final int weather_preview_icon6=0x7f0809dd;
    public static final int weather_preview_perfect_icon=0x7f0809de;
    public static final int weather_refresh=0x7f0809df;
    public static final int weather_s_icon_location=0x7f0809e0;
    public static final int weather_s_refresh=0x7f0809e1;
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
     * A drawable and its _anim form are not at a fixed distance. weather_svg_cloudy (0x7f0809e2)
     * is directly followed by its _anim (0x7f0809e3). weather_svg_rain (0x7f0809f8) and
     * weather_svg_rain_anim (0x7f080a03) are eleven apart, because rain_1 through rain_7 and their
     * _anim forms sort between them.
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
     * The entry index runs on from 0x09ff to 0x0a00 without touching the type byte. The 16-bit
     * entry field holds up to 0xffff entries per type, so 0x7f080a00 is still a drawable id.
     */
    public static final int weather_svg_rain_6_anim=0x7f080a00;
    public static final int weather_svg_rain_7=0x7f080a01;
    public static final int weather_svg_rain_7_anim=0x7f080a02;
    public static final int weather_svg_rain_anim=0x7f080a03;
    public static final int weather_svg_scattered_thunder=0x7f080a04;
    public static final int weather_svg_scattered_thunder_anim=0x7f080a05;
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
     * The last entry here has index 0x0aa2, which is 2722. With the first at 2345, this class
     * lists 378 consecutive ids with no gaps.
     */
    public static final int wp_zalo=0x7f080aa2;

    /**
     * The private constructor prevents instances; the class only carries constants and is read
     * through its static fields.
     */
    private R$drawable() {
    }
}
