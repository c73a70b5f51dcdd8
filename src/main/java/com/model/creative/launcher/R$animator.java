/*
 * Holds int identifiers for the app's animator resources, using the same 0xPPTTEEEE resource ID
 * layout as the sibling holders. The package byte is 0x7f, the type byte is 0x02 for every entry
 * here, and the low 16 bits are the entry index. The fields are compile-time constants that Java
 * copies into referencing code, so callers see a changed value only after they are recompiled.
 */
package com.model.creative.launcher;

/**
 * Final with a private constructor, so it serves only as a namespace for the constants.
 */
public final class R$animator {
		/**
		 * Indexes start at 0 with this entry and rise by one per line in name order.
		 */
		public static final int design_appbar_state_list_animator = 0x7f020000;
		public static final int design_fab_hide_motion_spec = 0x7f020001;
		public static final int design_fab_show_motion_spec = 0x7f020002;
		public static final int fragment_close_enter = 0x7f020003;
		public static final int fragment_close_exit = 0x7f020004;
		public static final int fragment_fade_enter = 0x7f020005;
		public static final int fragment_fade_exit = 0x7f020006;
		public static final int fragment_open_enter = 0x7f020007;
		public static final int fragment_open_exit = 0x7f020008;
		public static final int help_process = 0x7f020009;
		/**
		 * The linear_indeterminate entries come as line1 and line2 head and tail variants at 0x0a
		 * through 0x0d, one index each.
		 */
		public static final int linear_indeterminate_line1_head_interpolator = 0x7f02000a;
		public static final int linear_indeterminate_line1_tail_interpolator = 0x7f02000b;
		public static final int linear_indeterminate_line2_head_interpolator = 0x7f02000c;
		public static final int linear_indeterminate_line2_tail_interpolator = 0x7f02000d;
		public static final int mtrl_btn_state_list_anim = 0x7f02000e;
		public static final int mtrl_btn_unelevated_state_list_anim = 0x7f02000f;
		public static final int mtrl_card_state_list_anim = 0x7f020010;
		public static final int mtrl_chip_state_list_anim = 0x7f020011;
		public static final int mtrl_extended_fab_change_size_collapse_motion_spec = 0x7f020012;
		public static final int mtrl_extended_fab_change_size_expand_motion_spec = 0x7f020013;
		public static final int mtrl_extended_fab_hide_motion_spec = 0x7f020014;
		public static final int mtrl_extended_fab_show_motion_spec = 0x7f020015;
		public static final int mtrl_extended_fab_state_list_animator = 0x7f020016;
		public static final int mtrl_fab_hide_motion_spec = 0x7f020017;
		public static final int mtrl_fab_show_motion_spec = 0x7f020018;
		public static final int mtrl_fab_transformation_sheet_collapse_spec = 0x7f020019;
		public static final int mtrl_fab_transformation_sheet_expand_spec = 0x7f02001a;
		/**
		 * The three swipe_affordance entries occupy consecutive indexes 0x1b to 0x1d, that is 27
		 * to 29.
		 */
		public static final int swipe_affordance_arrow1_alpha = 0x7f02001b;
		public static final int swipe_affordance_arrow2_alpha = 0x7f02001c;
		public static final int swipe_affordance_arrow_y_translate = 0x7f02001d;
		/**
		 * The weather_svg group spans 0x1e to 0x31, which is twenty separate animator IDs; each
		 * name maps to its own index, and no two names share one.
		 */
		public static final int weather_svg_cloud_1_animator = 0x7f02001e;
		public static final int weather_svg_cloud_2_animator = 0x7f02001f;
		public static final int weather_svg_lighting_animator = 0x7f020020;
		public static final int weather_svg_moon_animator = 0x7f020021;
		public static final int weather_svg_moon_start_1_animator = 0x7f020022;
		public static final int weather_svg_moon_start_2_animator = 0x7f020023;
		public static final int weather_svg_rain_1_animator = 0x7f020024;
		public static final int weather_svg_rain_2_animator = 0x7f020025;
		public static final int weather_svg_rain_3_animator = 0x7f020026;
		public static final int weather_svg_snow_1_animator = 0x7f020027;
		public static final int weather_svg_snow_2_animator = 0x7f020028;
		public static final int weather_svg_snow_alpha_animator = 0x7f020029;
		public static final int weather_svg_snow_fall_animator = 0x7f02002a;
		public static final int weather_svg_sun_animator = 0x7f02002b;
		public static final int weather_svg_sun_shiny_animator = 0x7f02002c;
		public static final int weather_svg_thunder_animator = 0x7f02002d;
		public static final int weather_svg_wink_1_animator = 0x7f02002e;
		public static final int weather_svg_wink_2_animator = 0x7f02002f;
		public static final int weather_svg_wink_3_animator = 0x7f020030;
		/**
		 * Index 0x31, or 49, is the last, giving 50 animator IDs.
		 */
		public static final int weather_svg_wink_translate_animator = 0x7f020031;

		/**
		 * Blocks instantiation; the class has no state beyond its static fields.
		 */
		private R$animator() {}
	}
