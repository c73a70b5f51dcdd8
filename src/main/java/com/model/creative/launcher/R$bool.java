/*
 * Holds int identifiers for the app's boolean resources, laid out as package byte 0x7f, type byte
 * 0x05 for every entry here, and a 16-bit entry index. A field holds only the ID; the true or
 * false value comes from resolving that ID against the resources. Any nonzero constant here
 * therefore says nothing about the flag itself. The IDs are compile-time constants inlined into
 * referencing classes, which must be recompiled if a value changes.
 */
package com.model.creative.launcher;

/**
 * Final with a private constructor, so it acts purely as a namespace.
 */
public final class R$bool {
        /**
         * Indexes start at 0 here and grow by one per line in name order, so
         * abc_config_actionMenuItemAllCaps on the next line is 0x7f050001.
         */
        public static final int abc_action_bar_embed_tabs = 0x7f050000;
        public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;
        public static final int accesibility_service_enabled = 0x7f050002;
        /**
         * allow_rotation at 0x03 and preferences_interface_allow_rotation at 0x3c are separate
         * IDs, so the two names can resolve to different booleans.
         */
        public static final int allow_rotation = 0x7f050003;
        public static final int center_crop = 0x7f050004;
        public static final int config_largeHeap = 0x7f050005;
        public static final int config_materialPreferenceIconSpaceReserved = 0x7f050006;
        public static final int config_useCustomClings = 0x7f050007;
        public static final int config_useDropTargetDownTransition = 0x7f050008;
        public static final int config_workspaceFadeAdjacentScreens = 0x7f050009;
        public static final int debug_memory_enabled = 0x7f05000a;
        public static final int default_pref_hide_apps_system_wide = 0x7f05000b;
        public static final int enable_launcher_control_center = 0x7f05000c;
        public static final int enable_notification_center = 0x7f05000d;
        public static final int enable_system_alarm_service_default = 0x7f05000e;
        public static final int enable_system_foreground_service_default = 0x7f05000f;
        public static final int enable_system_job_service_default = 0x7f050010;
        /**
         * The ga_ flags take adjacent IDs 0x11 to 0x13.
         */
        public static final int ga_autoActivityTracking = 0x7f050011;
        public static final int ga_debug = 0x7f050012;
        public static final int ga_reportUncaughtExceptions = 0x7f050013;
        public static final int hotseat_transpose_layout_with_orientation = 0x7f050014;
        /**
         * Names such as is_api_26 and is_tablet describe the device, yet each constant is a fixed
         * ID, for example 0x7f050015 for is_api_26, the same on every device. Any device-dependent
         * answer has to come from resolving it.
         */
        public static final int is_api_26 = 0x7f050015;
        public static final int is_large_tablet = 0x7f050016;
        public static final int is_tablet = 0x7f050017;
        public static final int md_dark_theme = 0x7f050018;
        public static final int mtrl_btn_textappearance_all_caps = 0x7f050019;
        /**
         * The pref_def_ entries occupy 0x1a to 0x3b. Reading one gives only its ID, for example
         * 0x7f050027 for pref_def_dock_enable_dock, and not whether the dock is enabled.
         */
        public static final int pref_def_add_new_apps_icon_to_desktop = 0x7f05001a;
        public static final int pref_def_desktop_hide_desktop_indicator = 0x7f05001b;
        public static final int pref_def_desktop_hide_icon_label = 0x7f05001c;
        public static final int pref_def_desktop_hide_notification_bar = 0x7f05001d;
        public static final int pref_def_desktop_hide_shadow = 0x7f05001e;
        public static final int pref_def_desktop_icon_label_shadow = 0x7f05001f;
        public static final int pref_def_desktop_lock_desktop = 0x7f050020;
        public static final int pref_def_desktop_show_notification = 0x7f050021;
        public static final int pref_def_desktop_status_dark_icon = 0x7f050022;
        public static final int pref_def_desktop_transparent_status_bar_clone = 0x7f050023;
        /**
         * Name order places pref_def_destop_enable_infinite_scrolling at 0x24, right after the
         * pref_def_desktop_ group that ends at 0x23.
         */
        public static final int pref_def_destop_enable_infinite_scrolling = 0x7f050024;
        public static final int pref_def_dock_allow_dock_icon_gesture = 0x7f050025;
        public static final int pref_def_dock_allow_widgets_in_dock = 0x7f050026;
        public static final int pref_def_dock_enable_dock = 0x7f050027;
        public static final int pref_def_dock_enable_editing = 0x7f050028;
        public static final int pref_def_dock_enable_vibration = 0x7f050029;
        /**
         * The three dock show-label IDs (plain, _i and _s) are consecutive at 0x2a to 0x2c and are
         * independent of one another.
         */
        public static final int pref_def_dock_show_label = 0x7f05002a;
        public static final int pref_def_dock_show_label_i = 0x7f05002b;
        public static final int pref_def_dock_show_label_s = 0x7f05002c;
        public static final int pref_def_drawer_display_label_as_two_lines = 0x7f05002d;
        public static final int pref_def_drawer_enable_app_recent_history = 0x7f05002e;
        public static final int pref_def_drawer_enable_infinite_scrolling = 0x7f05002f;
        public static final int pref_def_drawer_enable_quick_A_Z_bar = 0x7f050030;
        public static final int pref_def_drawer_hide_menu = 0x7f050031;
        public static final int pref_def_drawer_reset_position = 0x7f050032;
        public static final int pref_def_enable_notification_toolbar = 0x7f050033;
        public static final int pref_def_enable_wallpaper_scrolling = 0x7f050034;
        public static final int pref_def_home_button_to_edit_mode = 0x7f050035;
        public static final int pref_def_key_persistent = 0x7f050036;
        public static final int pref_def_more_enable_accessibility = 0x7f050037;
        public static final int pref_def_persistent_search_bar = 0x7f050038;
        public static final int pref_def_set_default_launcher = 0x7f050039;
        public static final int pref_def_show_hotseat_search = 0x7f05003a;
        public static final int pref_def_theme_enable_font_shadows = 0x7f05003b;
        /**
         * The preferences_interface_ group covers 0x3c to 0x4b, sixteen IDs.
         */
        public static final int preferences_interface_allow_rotation = 0x7f05003c;
        public static final int preferences_interface_drawer_compact_default = 0x7f05003d;
        public static final int preferences_interface_drawer_dark_default = 0x7f05003e;
        public static final int preferences_interface_drawer_direction_default = 0x7f05003f;
        public static final int preferences_interface_drawer_remote_apps_default = 0x7f050040;
        public static final int preferences_interface_drawer_scrolling_fade_adjacent_default = 0x7f050041;
        public static final int preferences_interface_drawer_search_default = 0x7f050042;
        public static final int preferences_interface_drawer_show_icon_labels_default = 0x7f050043;
        public static final int preferences_interface_general_icons_large_default = 0x7f050044;
        public static final int preferences_interface_homescreen_remote_folder_default = 0x7f050045;
        public static final int preferences_interface_homescreen_scrolling_wallpaper_scroll_default = 0x7f050046;
        public static final int preferences_interface_homescreen_search_default = 0x7f050047;
        public static final int preferences_interface_homescreen_search_screen_left_default = 0x7f050048;
        public static final int preferences_interface_homescreen_show_icon_labels_default = 0x7f050049;
        public static final int preferences_interface_use_horizontal_scrubber_default = 0x7f05004a;
        public static final int preferences_interface_use_scroller_default = 0x7f05004b;
        public static final int show_badge_service_enable = 0x7f05004c;
        public static final int use_icon_shape = 0x7f05004d;
        /**
         * Index 0x4e, or 78, is the last, making 79 boolean IDs.
         */
        public static final int workmanager_test_configuration = 0x7f05004e;

        /**
         * Keeps the holder from being instantiated; only its static fields are used.
         */
        private R$bool() {}
    }
