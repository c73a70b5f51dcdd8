/*
 * Holds int identifiers for the app's array resources in the Android resource ID layout: package
 * byte 0x7f, type byte 0x03 shared by all entries here, and a 16-bit entry index. Only the IDs
 * live here; the array contents, their element types and their lengths come from the resource
 * table when an ID is resolved. The values are compile-time constants that Java inlines into
 * referencing classes, so those classes must be recompiled after any change.
 */
package com.model.creative.launcher;

/**
 * Final with only a private constructor, so it is never subclassed or instantiated.
 */
public final class R$array {
		/**
		 * Entries are numbered from 0 in the order listed, which is name order, so this first ID
		 * is 0x7f030000.
		 */
		public static final int com_google_android_gms_fonts_certs = 0x7f030000;
		public static final int com_google_android_gms_fonts_certs_dev = 0x7f030001;
		public static final int com_google_android_gms_fonts_certs_prod = 0x7f030002;
		/**
		 * dock_pages_entries = 0x7f030003 decodes as package 0x7f, type 0x03, entry 3.
		 */
		public static final int dock_pages_entries = 0x7f030003;
		/**
		 * Name order keeps each _entries ID next to its _values partner, here 0x04 and 0x05. The
		 * IDs alone do not tie the two arrays to the same length.
		 */
		public static final int drawer_bg_color_style_entries = 0x7f030004;
		public static final int drawer_bg_color_style_values = 0x7f030005;
		public static final int drawer_menu_items = 0x7f030006;
		public static final int drawer_menu_items_s = 0x7f030007;
		public static final int first_weeks = 0x7f030008;
		public static final int library_menu_items = 0x7f030009;
		public static final int live_wallpaper_sort_array = 0x7f03000a;
		public static final int months = 0x7f03000b;
		public static final int pre_color_mode_switch_values = 0x7f03000c;
		public static final int pre_quick_search_keyboard_entries = 0x7f03000d;
		public static final int pre_quick_search_keyboard_values = 0x7f03000e;
		public static final int pref_apps_sort_new_entries = 0x7f03000f;
		public static final int pref_apps_sort_new_entries_without_color = 0x7f030010;
		/**
		 * The _primes arrays fall between _entries and _values by name alone. So
		 * pref_apps_sort_new_primes at 0x11 sits between the entries IDs at 0x0f and 0x10 and the
		 * values IDs at 0x12 and 0x13.
		 */
		public static final int pref_apps_sort_new_primes = 0x7f030011;
		public static final int pref_apps_sort_new_values = 0x7f030012;
		public static final int pref_apps_sort_new_values_without_color = 0x7f030013;
		public static final int pref_desktop_margin_entries = 0x7f030014;
		public static final int pref_desktop_margin_values = 0x7f030015;
		/**
		 * The desktop transition effect arrays fill four consecutive indexes, 0x16 to 0x19:
		 * entries, icons, primes and values.
		 */
		public static final int pref_desktop_transition_effect_entries = 0x7f030016;
		public static final int pref_desktop_transition_effect_icons = 0x7f030017;
		public static final int pref_desktop_transition_effect_primes = 0x7f030018;
		public static final int pref_desktop_transition_effect_values = 0x7f030019;
		public static final int pref_dock_height_entries = 0x7f03001a;
		public static final int pref_dock_height_values = 0x7f03001b;
		public static final int pref_dock_width_margin_entries = 0x7f03001c;
		public static final int pref_dock_width_margin_values = 0x7f03001d;
		public static final int pref_drawer_slide_orientation_entries = 0x7f03001e;
		public static final int pref_drawer_slide_orientation_icons = 0x7f03001f;
		public static final int pref_drawer_slide_orientation_values = 0x7f030020;
		public static final int pref_drawer_transition_animation_entries = 0x7f030021;
		public static final int pref_drawer_transition_animation_icons = 0x7f030022;
		public static final int pref_drawer_transition_animation_values = 0x7f030023;
		public static final int pref_drawer_transition_effect_entries = 0x7f030024;
		public static final int pref_drawer_transition_effect_icons = 0x7f030025;
		public static final int pref_drawer_transition_effect_primes = 0x7f030026;
		public static final int pref_drawer_transition_effect_values = 0x7f030027;
		public static final int pref_entries_folder_preview_background = 0x7f030028;
		public static final int pref_entries_folder_preview_style = 0x7f030029;
		public static final int pref_folder_ios_row_col = 0x7f03002a;
		public static final int pref_folder_open_style = 0x7f03002b;
		public static final int pref_folder_transition_animation_entries = 0x7f03002c;
		public static final int pref_folder_transition_animation_values = 0x7f03002d;
		public static final int pref_guesture_action_entries = 0x7f03002e;
		public static final int pref_icons_folder_preview_background = 0x7f03002f;
		public static final int pref_icons_folder_preview_style = 0x7f030030;
		public static final int pref_launcher_model_entries = 0x7f030031;
		/**
		 * pref_launcher_model_summary sits at 0x32, between its _entries and _values siblings, for
		 * the same name-order reason.
		 */
		public static final int pref_launcher_model_summary = 0x7f030032;
		public static final int pref_launcher_model_values = 0x7f030033;
		public static final int pref_mic_logo = 0x7f030034;
		public static final int pref_search_logo = 0x7f030035;
		public static final int pref_search_page_entries = 0x7f030036;
		public static final int pref_search_page_values = 0x7f030037;
		public static final int pref_theme_app_open_animation_entries = 0x7f030038;
		public static final int pref_theme_app_open_animation_values = 0x7f030039;
		public static final int pref_theme_screen_orientation_entries = 0x7f03003a;
		public static final int pref_theme_screen_orientation_icons = 0x7f03003b;
		public static final int pref_theme_screen_orientation_values = 0x7f03003c;
		public static final int pref_theme_scroll_speed_entries = 0x7f03003d;
		public static final int pref_theme_scroll_speed_values = 0x7f03003e;
		public static final int pref_values_folder_preview_background = 0x7f03003f;
		public static final int pref_values_folder_preview_style = 0x7f030040;
		public static final int preloaded_fonts = 0x7f030041;
		public static final int short_months = 0x7f030042;
		public static final int theme_categories_name = 0x7f030043;
		public static final int theme_sort_array = 0x7f030044;
		public static final int wallpaper_categories_name = 0x7f030045;
		public static final int wallpapers = 0x7f030046;
		public static final int weeks = 0x7f030047;
		/**
		 * Index 0x48, or 72, is the last, for 73 array IDs in total.
		 */
		public static final int which_wallpaper_options = 0x7f030048;

		/**
		 * Prevents instances; the class is only a container for its static fields.
		 */
		private R$array() {}
	}
