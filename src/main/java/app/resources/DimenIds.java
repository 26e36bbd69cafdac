/*
 * Holds a flat table of named int constants and nothing else, with no methods, no mutable state
 * and no calls between members. Every value is a hex literal whose upper sixteen bits are 0x7f07,
 * and the lower sixteen bits rise strictly from the first name to the last, so no two names share
 * a value. The names also appear in alphabetical order, so sorting by name and sorting by value
 * give the same sequence. The block comment beside each name repeats its value in decimal:
 * 0x7f070000 is 2131165184, and adding the lower half gives the number shown, so 0x7f070001
 * becomes 2131165185.
 */
package app.resources;

/**
 * Declared final, so it cannot be subclassed. With no explicit constructor, the compiler supplies
 * a public no-argument one, but an instance carries nothing because every field is static. Each
 * field is static final with a constant initializer, so the compiler copies its value into any
 * class that reads it, and changing a value here only takes effect in callers once they are
 * recompiled.
 */
public final class DimenIds {
	/**
	 * Smallest value in the table; its lower half starts at 0x0001, not zero. When a hex literal
	 * is edited, the decimal comment beside it must be updated by hand, because comments are never
	 * checked against code and readers may search for either form.
	 */
	public static final int abc_action_bar_content_inset_material /* 2131165185 */ = 0x7f070001;
	public static final int abc_action_bar_content_inset_with_nav /* 2131165186 */ = 0x7f070002;
	public static final int abc_action_bar_default_height_material /* 2131165187 */ = 0x7f070003;
	public static final int abc_action_bar_default_padding_end_material /* 2131165188 */ = 0x7f070004;
	public static final int abc_action_bar_default_padding_start_material /* 2131165189 */ = 0x7f070005;
	public static final int abc_action_bar_elevation_material /* 2131165190 */ = 0x7f070006;
	public static final int abc_action_bar_icon_vertical_padding_material /* 2131165191 */ = 0x7f070007;
	public static final int abc_action_bar_overflow_padding_end_material /* 2131165192 */ = 0x7f070008;
	public static final int abc_action_bar_overflow_padding_start_material /* 2131165193 */ = 0x7f070009;
	/**
	 * From the first entry, each value goes up by exactly one, so a new line added out of order
	 * shows up as a break in this run. Here 0x000a is 10, and 2131165184 plus 10 gives the
	 * 2131165194 beside it.
	 */
	public static final int abc_action_bar_stacked_max_height /* 2131165194 */ = 0x7f07000a;
	public static final int abc_action_bar_stacked_tab_max_width /* 2131165195 */ = 0x7f07000b;
	public static final int abc_action_bar_subtitle_bottom_margin_material /* 2131165196 */ = 0x7f07000c;
	public static final int abc_action_bar_subtitle_top_margin_material /* 2131165197 */ = 0x7f07000d;
	public static final int abc_action_button_min_height_material /* 2131165198 */ = 0x7f07000e;
	public static final int abc_action_button_min_width_material /* 2131165199 */ = 0x7f07000f;
	public static final int abc_action_button_min_width_overflow_material /* 2131165200 */ = 0x7f070010;
	public static final int abc_alert_dialog_button_bar_height /* 2131165201 */ = 0x7f070011;
	public static final int abc_alert_dialog_button_dimen /* 2131165202 */ = 0x7f070012;
	public static final int abc_button_inset_horizontal_material /* 2131165203 */ = 0x7f070013;
	public static final int abc_button_inset_vertical_material /* 2131165204 */ = 0x7f070014;
	public static final int abc_button_padding_horizontal_material /* 2131165205 */ = 0x7f070015;
	public static final int abc_button_padding_vertical_material /* 2131165206 */ = 0x7f070016;
	public static final int abc_cascading_menus_min_smallest_width /* 2131165207 */ = 0x7f070017;
	public static final int abc_config_prefDialogWidth /* 2131165208 */ = 0x7f070018;
	public static final int abc_control_corner_material /* 2131165209 */ = 0x7f070019;
	public static final int abc_control_inset_material /* 2131165210 */ = 0x7f07001a;
	public static final int abc_control_padding_material /* 2131165211 */ = 0x7f07001b;
	public static final int abc_dialog_corner_radius_material /* 2131165212 */ = 0x7f07001c;
	public static final int abc_dialog_fixed_height_major /* 2131165213 */ = 0x7f07001d;
	public static final int abc_dialog_fixed_height_minor /* 2131165214 */ = 0x7f07001e;
	public static final int abc_dialog_fixed_width_major /* 2131165215 */ = 0x7f07001f;
	public static final int abc_dialog_fixed_width_minor /* 2131165216 */ = 0x7f070020;
	public static final int abc_dialog_list_padding_bottom_no_buttons /* 2131165217 */ = 0x7f070021;
	public static final int abc_dialog_list_padding_top_no_title /* 2131165218 */ = 0x7f070022;
	public static final int abc_dialog_min_width_major /* 2131165219 */ = 0x7f070023;
	public static final int abc_dialog_min_width_minor /* 2131165220 */ = 0x7f070024;
	public static final int abc_dialog_padding_material /* 2131165221 */ = 0x7f070025;
	public static final int abc_dialog_padding_top_material /* 2131165222 */ = 0x7f070026;
	public static final int abc_dialog_title_divider_material /* 2131165223 */ = 0x7f070027;
	public static final int abc_disabled_alpha_material_dark /* 2131165224 */ = 0x7f070028;
	/**
	 * The previous entry ends at 0x7f070028, and this one is 0x7f07002a. No name here holds
	 * 0x7f070029 (decimal 2131165225), so the run has a gap of one. Code that steps through values
	 * arithmetically, instead of by name, would land on a number nothing declares.
	 */
	public static final int abc_disabled_alpha_material_light /* 2131165226 */ = 0x7f07002a;
	public static final int abc_dropdownitem_icon_width /* 2131165227 */ = 0x7f07002b;
	public static final int abc_dropdownitem_text_padding_left /* 2131165228 */ = 0x7f07002c;
	public static final int abc_dropdownitem_text_padding_right /* 2131165229 */ = 0x7f07002d;
	public static final int abc_edit_text_inset_bottom_material /* 2131165230 */ = 0x7f07002e;
	public static final int abc_edit_text_inset_horizontal_material /* 2131165231 */ = 0x7f07002f;
	public static final int abc_edit_text_inset_top_material /* 2131165232 */ = 0x7f070030;
	public static final int abc_floating_window_z /* 2131165233 */ = 0x7f070031;
	public static final int abc_list_item_height_large_material /* 2131165234 */ = 0x7f070032;
	public static final int abc_list_item_height_material /* 2131165235 */ = 0x7f070033;
	public static final int abc_list_item_height_small_material /* 2131165236 */ = 0x7f070034;
	public static final int abc_list_item_padding_horizontal_material /* 2131165237 */ = 0x7f070035;
	public static final int abc_panel_menu_list_width /* 2131165238 */ = 0x7f070036;
	public static final int abc_progress_bar_height_material /* 2131165239 */ = 0x7f070037;
	public static final int abc_search_view_preferred_height /* 2131165240 */ = 0x7f070038;
	public static final int abc_search_view_preferred_width /* 2131165241 */ = 0x7f070039;
	public static final int abc_seekbar_track_background_height_material /* 2131165242 */ = 0x7f07003a;
	public static final int abc_seekbar_track_progress_height_material /* 2131165243 */ = 0x7f07003b;
	public static final int abc_select_dialog_padding_start_material /* 2131165244 */ = 0x7f07003c;
	public static final int abc_switch_padding /* 2131165245 */ = 0x7f07003d;
	public static final int abc_text_size_body_1_material /* 2131165246 */ = 0x7f07003e;
	public static final int abc_text_size_body_2_material /* 2131165247 */ = 0x7f07003f;
	public static final int abc_text_size_button_material /* 2131165248 */ = 0x7f070040;
	public static final int abc_text_size_caption_material /* 2131165249 */ = 0x7f070041;
	public static final int abc_text_size_display_1_material /* 2131165250 */ = 0x7f070042;
	public static final int abc_text_size_display_2_material /* 2131165251 */ = 0x7f070043;
	public static final int abc_text_size_display_3_material /* 2131165252 */ = 0x7f070044;
	public static final int abc_text_size_display_4_material /* 2131165253 */ = 0x7f070045;
	public static final int abc_text_size_headline_material /* 2131165254 */ = 0x7f070046;
	public static final int abc_text_size_large_material /* 2131165255 */ = 0x7f070047;
	public static final int abc_text_size_medium_material /* 2131165256 */ = 0x7f070048;
	public static final int abc_text_size_menu_header_material /* 2131165257 */ = 0x7f070049;
	public static final int abc_text_size_menu_material /* 2131165258 */ = 0x7f07004a;
	public static final int abc_text_size_small_material /* 2131165259 */ = 0x7f07004b;
	public static final int abc_text_size_subhead_material /* 2131165260 */ = 0x7f07004c;
	public static final int abc_text_size_subtitle_material_toolbar /* 2131165261 */ = 0x7f07004d;
	public static final int abc_text_size_title_material /* 2131165262 */ = 0x7f07004e;
	public static final int abc_text_size_title_material_toolbar /* 2131165263 */ = 0x7f07004f;
	public static final int compat_button_inset_horizontal_material /* 2131165312 */ = 0x7f070080;
	public static final int compat_button_inset_vertical_material /* 2131165313 */ = 0x7f070081;
	public static final int compat_button_padding_horizontal_material /* 2131165314 */ = 0x7f070082;
	public static final int compat_button_padding_vertical_material /* 2131165315 */ = 0x7f070083;
	public static final int compat_control_corner_material /* 2131165316 */ = 0x7f070084;
	public static final int compat_notification_large_icon_max_height /* 2131165317 */ = 0x7f070085;
	public static final int compat_notification_large_icon_max_width /* 2131165318 */ = 0x7f070086;
	/**
	 * Another jump, from 0x7f070086 to 0x7f0700bf, leaves 56 values unnamed. The lower half 0xbf
	 * is 191, and 2131165184 plus 191 gives the 2131165375 in the comment.
	 */
	public static final int disabled_alpha_material_dark /* 2131165375 */ = 0x7f0700bf;
	public static final int disabled_alpha_material_light /* 2131165376 */ = 0x7f0700c0;
	public static final int highlight_alpha_material_colored /* 2131165387 */ = 0x7f0700cb;
	public static final int highlight_alpha_material_dark /* 2131165388 */ = 0x7f0700cc;
	public static final int highlight_alpha_material_light /* 2131165389 */ = 0x7f0700cd;
	public static final int hint_alpha_material_dark /* 2131165390 */ = 0x7f0700ce;
	public static final int hint_alpha_material_light /* 2131165391 */ = 0x7f0700cf;
	public static final int hint_pressed_alpha_material_dark /* 2131165392 */ = 0x7f0700d0;
	public static final int hint_pressed_alpha_material_light /* 2131165393 */ = 0x7f0700d1;
	/**
	 * The lower half now needs three hex digits: 0x1aa is 426, and 2131165184 plus 426 gives
	 * 2131165610. The upper sixteen bits stay 0x7f07 here, as in every entry, so no value in this
	 * table can equal one in the 0x7f08 drawable table.
	 */
	public static final int notification_action_icon_size /* 2131165610 */ = 0x7f0701aa;
	public static final int notification_action_text_size /* 2131165611 */ = 0x7f0701ab;
	public static final int notification_big_circle_margin /* 2131165612 */ = 0x7f0701ac;
	public static final int notification_content_margin_start /* 2131165613 */ = 0x7f0701ad;
	public static final int notification_large_icon_height /* 2131165614 */ = 0x7f0701ae;
	public static final int notification_large_icon_width /* 2131165615 */ = 0x7f0701af;
	public static final int notification_main_column_padding_top /* 2131165616 */ = 0x7f0701b0;
	public static final int notification_media_narrow_margin /* 2131165617 */ = 0x7f0701b1;
	public static final int notification_right_icon_size /* 2131165618 */ = 0x7f0701b2;
	public static final int notification_right_side_padding_top /* 2131165619 */ = 0x7f0701b3;
	public static final int notification_small_icon_background_padding /* 2131165620 */ = 0x7f0701b4;
	public static final int notification_small_icon_size_as_large /* 2131165621 */ = 0x7f0701b5;
	public static final int notification_subtext_size /* 2131165622 */ = 0x7f0701b6;
	public static final int notification_top_pad /* 2131165623 */ = 0x7f0701b7;
	public static final int notification_top_pad_large_text /* 2131165624 */ = 0x7f0701b8;
	/**
	 * After 0x7f0701b8 the next value is 0x7f0701e9, skipping 48 numbers. The eight entries from
	 * here to the end of the class step by one, from 0x1e9 to 0x1f0.
	 */
	public static final int tooltip_corner_radius /* 2131165673 */ = 0x7f0701e9;
	public static final int tooltip_horizontal_padding /* 2131165674 */ = 0x7f0701ea;
	public static final int tooltip_margin /* 2131165675 */ = 0x7f0701eb;
	public static final int tooltip_precise_anchor_extra_offset /* 2131165676 */ = 0x7f0701ec;
	public static final int tooltip_precise_anchor_threshold /* 2131165677 */ = 0x7f0701ed;
	public static final int tooltip_vertical_padding /* 2131165678 */ = 0x7f0701ee;
	public static final int tooltip_y_offset_non_touch /* 2131165679 */ = 0x7f0701ef;
	/**
	 * Largest value in the table, 0x7f0701f0 or 2131165680. It is below 0x7fffffff, so like all
	 * 117 entries here it is a positive int; a hex literal with the top bit set would read as
	 * negative in Java.
	 */
	public static final int tooltip_y_offset_touch /* 2131165680 */ = 0x7f0701f0;
}
