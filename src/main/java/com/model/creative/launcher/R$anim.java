/*
 * Holds int identifiers for the app's animation resources as public static final constants, with
 * no behaviour of its own. Each value follows the Android resource ID layout 0xPPTTEEEE: the top
 * byte 0x7f is the application package, the next byte 0x01 is the type shared by every entry here,
 * and the low 16 bits are the entry index. The fields are compile-time constants, so Java inlines
 * them into any class that reads them. A changed value therefore reaches a caller only after that
 * caller is recompiled against it.
 */
package com.model.creative.launcher;

/**
 * Declared final with only a private constructor, so it can neither be subclassed nor instantiated
 * and serves purely as a namespace for the constants.
 */
public final class R$anim {
		/**
		 * Entry indexes run consecutively in the order listed: abc_fade_in is 0x7f010000, entry 0,
		 * and each following line adds one.
		 */
		public static final int abc_fade_in = 0x7f010000;
		public static final int abc_fade_out = 0x7f010001;
		public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
		public static final int abc_popup_enter = 0x7f010003;
		public static final int abc_popup_exit = 0x7f010004;
		public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
		public static final int abc_slide_in_bottom = 0x7f010006;
		public static final int abc_slide_in_top = 0x7f010007;
		public static final int abc_slide_out_bottom = 0x7f010008;
		public static final int abc_slide_out_top = 0x7f010009;
		public static final int abc_tooltip_enter = 0x7f01000a;
		public static final int abc_tooltip_exit = 0x7f01000b;
		/**
		 * activity_right_to_left_enter and its _exit partner sit at adjacent indexes 0x0c and
		 * 0x0d, because the list is in name order and paired enter and exit names sort next to
		 * each other.
		 */
		public static final int activity_right_to_left_enter = 0x7f01000c;
		public static final int activity_right_to_left_exit = 0x7f01000d;
		public static final int activity_zoom_close = 0x7f01000e;
		public static final int activity_zoom_open = 0x7f01000f;
		public static final int anim_empty = 0x7f010010;
		public static final int app_open_animation_slide_up_in = 0x7f010011;
		public static final int app_open_animation_slide_up_out = 0x7f010012;
		public static final int bottom_in = 0x7f010013;
		public static final int bottom_out = 0x7f010014;
		public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010015;
		public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010016;
		public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010017;
		public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010018;
		public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010019;
		public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001a;
		public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001b;
		public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001c;
		public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001d;
		public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001e;
		public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001f;
		public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010020;
		public static final int cleaner_toast_enter = 0x7f010021;
		public static final int cleaner_toast_exit = 0x7f010022;
		public static final int design_bottom_sheet_slide_in = 0x7f010023;
		public static final int design_bottom_sheet_slide_out = 0x7f010024;
		public static final int design_fab_in = 0x7f010025;
		public static final int design_fab_out = 0x7f010026;
		public static final int design_snackbar_in = 0x7f010027;
		public static final int design_snackbar_out = 0x7f010028;
		public static final int dialog_close = 0x7f010029;
		public static final int dialog_enter_compat = 0x7f01002a;
		public static final int dialog_exit_compat = 0x7f01002b;
		public static final int dialog_open = 0x7f01002c;
		public static final int discovery_bounce = 0x7f01002d;
		public static final int edit_mode_scale = 0x7f01002e;
		/**
		 * fade_in = 0x7f01002f decodes as package 0x7f, type 0x01, entry 0x002f, which is 47. It
		 * is a separate entry from abc_fade_in at entry 0, so the two names select different
		 * resources.
		 */
		public static final int fade_in = 0x7f01002f;
		public static final int fade_in_fast = 0x7f010030;
		public static final int fade_out = 0x7f010031;
		public static final int fade_out_normal = 0x7f010032;
		public static final int fragment_fast_out_extra_slow_in = 0x7f010033;
		public static final int guestures_dock_down = 0x7f010034;
		public static final int guestures_dock_up = 0x7f010035;
		public static final int left_in = 0x7f010036;
		public static final int left_out = 0x7f010037;
		public static final int like_icon_anim = 0x7f010038;
		public static final int menu_customize_icon_down = 0x7f010039;
		public static final int menu_customize_icon_up = 0x7f01003a;
		public static final int mtrl_bottom_sheet_slide_in = 0x7f01003b;
		public static final int mtrl_bottom_sheet_slide_out = 0x7f01003c;
		public static final int mtrl_card_lowers_interpolator = 0x7f01003d;
		public static final int quickaction_above_enter = 0x7f01003e;
		public static final int quickaction_above_exit = 0x7f01003f;
		public static final int quickaction_below_enter = 0x7f010040;
		public static final int quickaction_below_exit = 0x7f010041;
		public static final int right_in = 0x7f010042;
		public static final int right_out = 0x7f010043;
		public static final int rotate_anim = 0x7f010044;
		public static final int search_top_close = 0x7f010045;
		public static final int search_top_open = 0x7f010046;
		public static final int slide_up = 0x7f010047;
		public static final int teaching_scale_longclick = 0x7f010048;
		public static final int translate_in = 0x7f010049;
		public static final int translate_out = 0x7f01004a;
		public static final int widget_weather_tween_rotate = 0x7f01004b;
		/**
		 * This last entry, 0x004c or 76, makes 77 animation IDs in all; an ID outside 0x7f010000
		 * to 0x7f01004c has no entry of this type.
		 */
		public static final int widget_weather_tween_updown = 0x7f01004c;

		/**
		 * Private so that no instance of the holder is ever created; all access goes through the
		 * static fields.
		 */
		private R$anim() {}
	}
