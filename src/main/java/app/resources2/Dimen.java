/*
 * Holds 344 named int constants and nothing else. There are no methods, no mutable state and no
 * required order of calls, so other code simply reads a field such as Dimen.mtrl_btn_z. Every
 * value has the same upper 16 bits, 0x7f07. The lower 16 bits rise strictly from the first field
 * to the last, so no two fields share a value. Each field is a static final int set from a
 * literal, which makes it a compile-time constant that javac copies into every class that reads
 * it. A value edited here takes effect in those classes only after they are recompiled as well.
 */
package app.resources2;

/**
 * The final modifier stops subclassing, and every member is static, so the class is used only
 * through its name. No constructor is declared, so Java supplies a public no-argument one, but an
 * instance would carry no data. A new field belongs inside the same 0x7f07xxxx band, on a value no
 * other field here already holds. Two names given one value could not be told apart by code that
 * compares the ints. Because the fields are constant expressions, they can also serve as case
 * labels in a switch on an int.
 */
public final class Dimen {
    /**
     * The first value has low half 0x0001, so no field here uses 0x7f070000 itself. In decimal
     * this constant is 127 × 16777216 + 7 × 65536 + 1 = 2130706432 + 458752 + 1 = 2131165185. The
     * top byte 0x7f is below 0x80, so the sign bit stays clear and every value in the class is a
     * positive int that fits without overflow.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070001;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f070002;
    public static final int abc_action_bar_default_height_material = 0x7f070003;
    public static final int abc_action_bar_default_padding_end_material = 0x7f070004;
    public static final int abc_action_bar_default_padding_start_material = 0x7f070005;
    public static final int abc_action_bar_elevation_material = 0x7f070006;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070007;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f070008;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f070009;
    public static final int abc_action_bar_stacked_max_height = 0x7f07000a;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07000b;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07000c;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f07000d;
    public static final int abc_action_button_min_height_material = 0x7f07000e;
    public static final int abc_action_button_min_width_material = 0x7f07000f;
    public static final int abc_action_button_min_width_overflow_material = 0x7f070010;
    public static final int abc_alert_dialog_button_bar_height = 0x7f070011;
    /**
     * The value is the next number in sequence and has no link to its name. Its low half, 0x12 =
     * 18, matches its place as the 18th field. From the first field down to
     * abc_disabled_alpha_material_dark, each field's place and low half agree one for one.
     */
    public static final int abc_alert_dialog_button_dimen = 0x7f070012;
    public static final int abc_button_inset_horizontal_material = 0x7f070013;
    public static final int abc_button_inset_vertical_material = 0x7f070014;
    public static final int abc_button_padding_horizontal_material = 0x7f070015;
    public static final int abc_button_padding_vertical_material = 0x7f070016;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f070017;
    public static final int abc_config_prefDialogWidth = 0x7f070018;
    public static final int abc_control_corner_material = 0x7f070019;
    public static final int abc_control_inset_material = 0x7f07001a;
    public static final int abc_control_padding_material = 0x7f07001b;
    public static final int abc_dialog_corner_radius_material = 0x7f07001c;
    public static final int abc_dialog_fixed_height_major = 0x7f07001d;
    public static final int abc_dialog_fixed_height_minor = 0x7f07001e;
    public static final int abc_dialog_fixed_width_major = 0x7f07001f;
    public static final int abc_dialog_fixed_width_minor = 0x7f070020;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070021;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f070022;
    public static final int abc_dialog_min_width_major = 0x7f070023;
    public static final int abc_dialog_min_width_minor = 0x7f070024;
    public static final int abc_dialog_padding_material = 0x7f070025;
    public static final int abc_dialog_padding_top_material = 0x7f070026;
    public static final int abc_dialog_title_divider_material = 0x7f070027;
    /**
     * The low half is 0x28 = 40, equal to this field's place as the 40th field. The next line is
     * the first where that match fails.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f070028;
    /**
     * The sequence skips 0x7f070029 here. This is the 41st field, but its low half is 0x2a = 42.
     * From this point a field's place no longer gives its value, and no value can be derived by
     * adding an offset to another field, so each literal has to be written out in full.
     */
    public static final int abc_disabled_alpha_material_light = 0x7f07002a;
    public static final int abc_dropdownitem_icon_width = 0x7f07002b;
    public static final int abc_dropdownitem_text_padding_left = 0x7f07002c;
    public static final int abc_dropdownitem_text_padding_right = 0x7f07002d;
    public static final int abc_edit_text_inset_bottom_material = 0x7f07002e;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f07002f;
    public static final int abc_edit_text_inset_top_material = 0x7f070030;
    public static final int abc_floating_window_z = 0x7f070031;
    public static final int abc_list_item_height_large_material = 0x7f070032;
    public static final int abc_list_item_height_material = 0x7f070033;
    public static final int abc_list_item_height_small_material = 0x7f070034;
    public static final int abc_list_item_padding_horizontal_material = 0x7f070035;
    public static final int abc_panel_menu_list_width = 0x7f070036;
    public static final int abc_progress_bar_height_material = 0x7f070037;
    public static final int abc_search_view_preferred_height = 0x7f070038;
    public static final int abc_search_view_preferred_width = 0x7f070039;
    public static final int abc_seekbar_track_background_height_material = 0x7f07003a;
    public static final int abc_seekbar_track_progress_height_material = 0x7f07003b;
    public static final int abc_select_dialog_padding_start_material = 0x7f07003c;
    public static final int abc_switch_padding = 0x7f07003d;
    /**
     * The text_size fields from here through abc_text_size_title_material_toolbar run from 0x3e to
     * 0x4f with no gap, 18 consecutive values for 18 fields. They are ints in the same band as the
     * rest, and this class stores no size or unit for them.
     */
    public static final int abc_text_size_body_1_material = 0x7f07003e;
    public static final int abc_text_size_body_2_material = 0x7f07003f;
    public static final int abc_text_size_button_material = 0x7f070040;
    public static final int abc_text_size_caption_material = 0x7f070041;
    public static final int abc_text_size_display_1_material = 0x7f070042;
    public static final int abc_text_size_display_2_material = 0x7f070043;
    public static final int abc_text_size_display_3_material = 0x7f070044;
    public static final int abc_text_size_display_4_material = 0x7f070045;
    public static final int abc_text_size_headline_material = 0x7f070046;
    public static final int abc_text_size_large_material = 0x7f070047;
    public static final int abc_text_size_medium_material = 0x7f070048;
    public static final int abc_text_size_menu_header_material = 0x7f070049;
    public static final int abc_text_size_menu_material = 0x7f07004a;
    public static final int abc_text_size_small_material = 0x7f07004b;
    public static final int abc_text_size_subhead_material = 0x7f07004c;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f07004d;
    public static final int abc_text_size_title_material = 0x7f07004e;
    public static final int abc_text_size_title_material_toolbar = 0x7f07004f;
    /**
     * action_bar_size closes the run that began at the top of the class, at low half 0x50 = 80.
     * Fields 41 through 80 are one behind their value because of the earlier skip at 0x29, and
     * this is the 79th field.
     */
    public static final int action_bar_size = 0x7f070050;
    /**
     * Jumps from 0x50 to 0x56, so the five values 0x51 through 0x55 have no field in this class.
     * The values rise strictly, which keeps each name's int distinct across these jumps.
     */
    public static final int appcompat_dialog_background_inset = 0x7f070056;
    /**
     * Another jump, from 0x56 to 0x67, leaves 16 values, 0x57 through 0x66, without a field here.
     * The three cardview_ fields that start here then take 0x67, 0x68 and 0x69 back to back.
     */
    public static final int cardview_compat_inset_shadow = 0x7f070067;
    public static final int cardview_default_elevation = 0x7f070068;
    public static final int cardview_default_radius = 0x7f070069;
    /**
     * Jumps from 0x69 to 0x80, so the 22 values 0x6a through 0x7f go unnamed. The compat_ fields
     * then run without a gap from 0x80 to 0x86.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f070080;
    public static final int compat_button_inset_vertical_material = 0x7f070081;
    public static final int compat_button_padding_horizontal_material = 0x7f070082;
    public static final int compat_button_padding_vertical_material = 0x7f070083;
    public static final int compat_control_corner_material = 0x7f070084;
    /**
     * The max_height and max_width fields for the large icon are adjacent, 0x85 and 0x86. They are
     * still separate constants, so code that needs both has to read both.
     */
    public static final int compat_notification_large_icon_max_height = 0x7f070085;
    public static final int compat_notification_large_icon_max_width = 0x7f070086;
    /**
     * default_dimension stands alone between two jumps. The seven values 0x87 through 0x8d before
     * it have no field, and neither do 0x8f and 0x90 after it. Its decimal value is 2131165184 +
     * 142 = 2131165326.
     */
    public static final int default_dimension = 0x7f07008e;
    /**
     * The design_ fields begin at 0x91 = 145 and continue without a gap through
     * disabled_alpha_material_light at 0xc0 = 192. That is 48 consecutive values for 48
     * consecutive fields, so inside this run the value of any field is 0x91 plus its distance from
     * this line.
     */
    public static final int design_appbar_elevation = 0x7f070091;
    public static final int design_bottom_navigation_active_item_max_width = 0x7f070092;
    public static final int design_bottom_navigation_active_item_min_width = 0x7f070093;
    public static final int design_bottom_navigation_active_text_size = 0x7f070094;
    public static final int design_bottom_navigation_elevation = 0x7f070095;
    public static final int design_bottom_navigation_height = 0x7f070096;
    public static final int design_bottom_navigation_icon_size = 0x7f070097;
    public static final int design_bottom_navigation_item_max_width = 0x7f070098;
    public static final int design_bottom_navigation_item_min_width = 0x7f070099;
    public static final int design_bottom_navigation_margin = 0x7f07009a;
    public static final int design_bottom_navigation_shadow_height = 0x7f07009b;
    public static final int design_bottom_navigation_text_size = 0x7f07009c;
    public static final int design_bottom_sheet_elevation = 0x7f07009d;
    public static final int design_bottom_sheet_modal_elevation = 0x7f07009e;
    public static final int design_bottom_sheet_peek_height_min = 0x7f07009f;
    public static final int design_fab_border_width = 0x7f0700a0;
    public static final int design_fab_elevation = 0x7f0700a1;
    public static final int design_fab_image_size = 0x7f0700a2;
    public static final int design_fab_size_mini = 0x7f0700a3;
    public static final int design_fab_size_normal = 0x7f0700a4;
    public static final int design_fab_translation_z_hovered_focused = 0x7f0700a5;
    public static final int design_fab_translation_z_pressed = 0x7f0700a6;
    public static final int design_navigation_elevation = 0x7f0700a7;
    public static final int design_navigation_icon_padding = 0x7f0700a8;
    public static final int design_navigation_icon_size = 0x7f0700a9;
    public static final int design_navigation_item_horizontal_padding = 0x7f0700aa;
    public static final int design_navigation_item_icon_padding = 0x7f0700ab;
    public static final int design_navigation_max_width = 0x7f0700ac;
    public static final int design_navigation_padding_bottom = 0x7f0700ad;
    public static final int design_navigation_separator_vertical_padding = 0x7f0700ae;
    public static final int design_snackbar_action_inline_max_width = 0x7f0700af;
    /**
     * The name mentions a colour alpha, yet the field is declared and valued exactly like its
     * neighbours, as an int at 0xb0 in the same band. Nothing in the value itself separates an
     * alpha-named entry from a padding- or size-named one.
     */
    public static final int design_snackbar_action_text_color_alpha = 0x7f0700b0;
    public static final int design_snackbar_background_corner_radius = 0x7f0700b1;
    public static final int design_snackbar_elevation = 0x7f0700b2;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f0700b3;
    public static final int design_snackbar_max_width = 0x7f0700b4;
    public static final int design_snackbar_min_width = 0x7f0700b5;
    public static final int design_snackbar_padding_horizontal = 0x7f0700b6;
    public static final int design_snackbar_padding_vertical = 0x7f0700b7;
    public static final int design_snackbar_padding_vertical_2lines = 0x7f0700b8;
    public static final int design_snackbar_text_size = 0x7f0700b9;
    public static final int design_tab_max_width = 0x7f0700ba;
    public static final int design_tab_scrollable_min_width = 0x7f0700bb;
    public static final int design_tab_text_size = 0x7f0700bc;
    public static final int design_tab_text_size_2line = 0x7f0700bd;
    public static final int design_textinput_caption_translate_y = 0x7f0700be;
    /**
     * This field shares its suffix with abc_disabled_alpha_material_dark but holds a different
     * value, 0x7f0700bf against 0x7f070028. The two are independent constants, and changing one
     * leaves the other untouched.
     */
    public static final int disabled_alpha_material_dark = 0x7f0700bf;
    public static final int disabled_alpha_material_light = 0x7f0700c0;
    /**
     * The value 0xc1 is skipped between disabled_alpha_material_light at 0xc0 and this field at
     * 0xc2. The three fastscroll_ fields then take 0xc2, 0xc3 and 0xc4 in order.
     */
    public static final int fastscroll_default_thickness = 0x7f0700c2;
    public static final int fastscroll_margin = 0x7f0700c3;
    public static final int fastscroll_minimum_range = 0x7f0700c4;
    /**
     * The six values 0xc5 through 0xca are skipped before the highlight_ fields. The highlight_
     * and hint_ fields then run without a gap from 0xcb to 0xd1.
     */
    public static final int highlight_alpha_material_colored = 0x7f0700cb;
    public static final int highlight_alpha_material_dark = 0x7f0700cc;
    public static final int highlight_alpha_material_light = 0x7f0700cd;
    public static final int hint_alpha_material_dark = 0x7f0700ce;
    public static final int hint_alpha_material_light = 0x7f0700cf;
    public static final int hint_pressed_alpha_material_dark = 0x7f0700d0;
    public static final int hint_pressed_alpha_material_light = 0x7f0700d1;
    /**
     * The seven values 0xd2 through 0xd8 are skipped here. The three item_touch_helper_ fields
     * take 0xd9, 0xda and 0xdb.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700d9;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700da;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700db;
    /**
     * The 22 values 0xdc through 0xf1 have no field. The material_ fields then run from 0xf2 to
     * 0xf6.
     */
    public static final int material_emphasis_disabled = 0x7f0700f2;
    public static final int material_emphasis_high_type = 0x7f0700f3;
    public static final int material_emphasis_medium = 0x7f0700f4;
    /**
     * This field and its _override neighbour on the next line hold consecutive values, 0xf5 and
     * 0xf6. Each still holds its own int, so a caller choosing between them has to name the one it
     * wants.
     */
    public static final int material_text_view_test_line_height = 0x7f0700f5;
    public static final int material_text_view_test_line_height_override = 0x7f0700f6;
    /**
     * The eight values 0xf7 through 0xfe are skipped. From here to
     * mtrl_transition_shared_axis_slide_distance the mtrl_ fields run without a gap from 0xff =
     * 255 to 0x1a1 = 417, which is 163 values for 163 fields.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 0x7f0700ff;
    /**
     * The low half crosses from 0x00ff to 0x0100 here. The third nibble stays 0 all the way to the
     * end of the class, so the upper 0x7f07 is never disturbed. In decimal the value is 2131165184
     * + 256 = 2131165440.
     */
    public static final int mtrl_alert_dialog_background_inset_end = 0x7f070100;
    public static final int mtrl_alert_dialog_background_inset_start = 0x7f070101;
    public static final int mtrl_alert_dialog_background_inset_top = 0x7f070102;
    public static final int mtrl_alert_dialog_picker_background_inset = 0x7f070103;
    public static final int mtrl_badge_horizontal_edge_offset = 0x7f070104;
    public static final int mtrl_badge_long_text_horizontal_padding = 0x7f070105;
    public static final int mtrl_badge_radius = 0x7f070106;
    public static final int mtrl_badge_text_horizontal_edge_offset = 0x7f070107;
    public static final int mtrl_badge_text_size = 0x7f070108;
    public static final int mtrl_badge_with_text_radius = 0x7f070109;
    /**
     * fabOffsetEndMode is listed before fab_bottom_margin, and its value 0x10a is one below 0x10b.
     * In ASCII the uppercase O (0x4f) sorts before the underscore (0x5f), and the values follow
     * that same order.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f07010a;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 0x7f07010b;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f07010c;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f07010d;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f07010e;
    public static final int mtrl_bottomappbar_height = 0x7f07010f;
    public static final int mtrl_btn_corner_radius = 0x7f070110;
    public static final int mtrl_btn_dialog_btn_min_width = 0x7f070111;
    public static final int mtrl_btn_disabled_elevation = 0x7f070112;
    public static final int mtrl_btn_disabled_z = 0x7f070113;
    public static final int mtrl_btn_elevation = 0x7f070114;
    public static final int mtrl_btn_focused_z = 0x7f070115;
    public static final int mtrl_btn_hovered_z = 0x7f070116;
    public static final int mtrl_btn_icon_btn_padding_left = 0x7f070117;
    public static final int mtrl_btn_icon_padding = 0x7f070118;
    public static final int mtrl_btn_inset = 0x7f070119;
    /**
     * The name refers to letter spacing, yet the field is an int in the same band as the padding
     * and size fields around it. No spacing amount is stored in this class.
     */
    public static final int mtrl_btn_letter_spacing = 0x7f07011a;
    public static final int mtrl_btn_padding_bottom = 0x7f07011b;
    public static final int mtrl_btn_padding_left = 0x7f07011c;
    public static final int mtrl_btn_padding_right = 0x7f07011d;
    public static final int mtrl_btn_padding_top = 0x7f07011e;
    public static final int mtrl_btn_pressed_z = 0x7f07011f;
    public static final int mtrl_btn_stroke_size = 0x7f070120;
    public static final int mtrl_btn_text_btn_icon_padding = 0x7f070121;
    public static final int mtrl_btn_text_btn_padding_left = 0x7f070122;
    public static final int mtrl_btn_text_btn_padding_right = 0x7f070123;
    public static final int mtrl_btn_text_size = 0x7f070124;
    public static final int mtrl_btn_z = 0x7f070125;
    public static final int mtrl_calendar_action_height = 0x7f070126;
    public static final int mtrl_calendar_action_padding = 0x7f070127;
    public static final int mtrl_calendar_bottom_padding = 0x7f070128;
    public static final int mtrl_calendar_content_padding = 0x7f070129;
    public static final int mtrl_calendar_day_corner = 0x7f07012a;
    public static final int mtrl_calendar_day_height = 0x7f07012b;
    public static final int mtrl_calendar_day_horizontal_padding = 0x7f07012c;
    public static final int mtrl_calendar_day_today_stroke = 0x7f07012d;
    public static final int mtrl_calendar_day_vertical_padding = 0x7f07012e;
    public static final int mtrl_calendar_day_width = 0x7f07012f;
    public static final int mtrl_calendar_days_of_week_height = 0x7f070130;
    public static final int mtrl_calendar_dialog_background_inset = 0x7f070131;
    public static final int mtrl_calendar_header_content_padding = 0x7f070132;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7f070133;
    public static final int mtrl_calendar_header_divider_thickness = 0x7f070134;
    public static final int mtrl_calendar_header_height = 0x7f070135;
    public static final int mtrl_calendar_header_height_fullscreen = 0x7f070136;
    public static final int mtrl_calendar_header_selection_line_height = 0x7f070137;
    public static final int mtrl_calendar_header_text_padding = 0x7f070138;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7f070139;
    public static final int mtrl_calendar_header_toggle_margin_top = 0x7f07013a;
    public static final int mtrl_calendar_landscape_header_width = 0x7f07013b;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f07013c;
    public static final int mtrl_calendar_month_horizontal_padding = 0x7f07013d;
    public static final int mtrl_calendar_month_vertical_padding = 0x7f07013e;
    public static final int mtrl_calendar_navigation_bottom_padding = 0x7f07013f;
    public static final int mtrl_calendar_navigation_height = 0x7f070140;
    public static final int mtrl_calendar_navigation_top_padding = 0x7f070141;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7f070142;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f070143;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f070144;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f070145;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7f070146;
    public static final int mtrl_calendar_text_input_padding_top = 0x7f070147;
    public static final int mtrl_calendar_title_baseline_to_top = 0x7f070148;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f070149;
    public static final int mtrl_calendar_year_corner = 0x7f07014a;
    public static final int mtrl_calendar_year_height = 0x7f07014b;
    public static final int mtrl_calendar_year_horizontal_padding = 0x7f07014c;
    public static final int mtrl_calendar_year_vertical_padding = 0x7f07014d;
    public static final int mtrl_calendar_year_width = 0x7f07014e;
    public static final int mtrl_card_checked_icon_margin = 0x7f07014f;
    public static final int mtrl_card_checked_icon_size = 0x7f070150;
    public static final int mtrl_card_corner_radius = 0x7f070151;
    public static final int mtrl_card_dragged_z = 0x7f070152;
    public static final int mtrl_card_elevation = 0x7f070153;
    public static final int mtrl_card_spacing = 0x7f070154;
    public static final int mtrl_chip_pressed_translation_z = 0x7f070155;
    public static final int mtrl_chip_text_size = 0x7f070156;
    public static final int mtrl_edittext_rectangle_top_offset = 0x7f070157;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f070158;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f070159;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f07015a;
    public static final int mtrl_extended_fab_bottom_padding = 0x7f07015b;
    public static final int mtrl_extended_fab_corner_radius = 0x7f07015c;
    public static final int mtrl_extended_fab_disabled_elevation = 0x7f07015d;
    public static final int mtrl_extended_fab_disabled_translation_z = 0x7f07015e;
    public static final int mtrl_extended_fab_elevation = 0x7f07015f;
    public static final int mtrl_extended_fab_end_padding = 0x7f070160;
    public static final int mtrl_extended_fab_end_padding_icon = 0x7f070161;
    public static final int mtrl_extended_fab_icon_size = 0x7f070162;
    public static final int mtrl_extended_fab_icon_text_spacing = 0x7f070163;
    public static final int mtrl_extended_fab_min_height = 0x7f070164;
    public static final int mtrl_extended_fab_min_width = 0x7f070165;
    public static final int mtrl_extended_fab_start_padding = 0x7f070166;
    public static final int mtrl_extended_fab_start_padding_icon = 0x7f070167;
    public static final int mtrl_extended_fab_top_padding = 0x7f070168;
    public static final int mtrl_extended_fab_translation_z_base = 0x7f070169;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x7f07016a;
    public static final int mtrl_extended_fab_translation_z_pressed = 0x7f07016b;
    public static final int mtrl_fab_elevation = 0x7f07016c;
    public static final int mtrl_fab_min_touch_target = 0x7f07016d;
    public static final int mtrl_fab_translation_z_hovered_focused = 0x7f07016e;
    public static final int mtrl_fab_translation_z_pressed = 0x7f07016f;
    /**
     * The four high_ripple fields take 0x170 through 0x173. mtrl_large_touch_target sits at 0x174,
     * and the four low_ripple fields take 0x175 through 0x178, so the two sets of four are
     * separated by exactly one value.
     */
    public static final int mtrl_high_ripple_default_alpha = 0x7f070170;
    public static final int mtrl_high_ripple_focused_alpha = 0x7f070171;
    public static final int mtrl_high_ripple_hovered_alpha = 0x7f070172;
    public static final int mtrl_high_ripple_pressed_alpha = 0x7f070173;
    public static final int mtrl_large_touch_target = 0x7f070174;
    public static final int mtrl_low_ripple_default_alpha = 0x7f070175;
    public static final int mtrl_low_ripple_focused_alpha = 0x7f070176;
    public static final int mtrl_low_ripple_hovered_alpha = 0x7f070177;
    public static final int mtrl_low_ripple_pressed_alpha = 0x7f070178;
    public static final int mtrl_min_touch_target_size = 0x7f070179;
    public static final int mtrl_navigation_elevation = 0x7f07017a;
    public static final int mtrl_navigation_item_horizontal_padding = 0x7f07017b;
    public static final int mtrl_navigation_item_icon_padding = 0x7f07017c;
    public static final int mtrl_navigation_item_icon_size = 0x7f07017d;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 0x7f07017e;
    public static final int mtrl_navigation_item_shape_vertical_margin = 0x7f07017f;
    public static final int mtrl_shape_corner_size_large_component = 0x7f070180;
    public static final int mtrl_shape_corner_size_medium_component = 0x7f070181;
    public static final int mtrl_shape_corner_size_small_component = 0x7f070182;
    public static final int mtrl_slider_halo_radius = 0x7f070183;
    public static final int mtrl_slider_label_padding = 0x7f070184;
    public static final int mtrl_slider_label_radius = 0x7f070185;
    public static final int mtrl_slider_label_square_side = 0x7f070186;
    public static final int mtrl_slider_thumb_elevation = 0x7f070187;
    public static final int mtrl_slider_thumb_radius = 0x7f070188;
    public static final int mtrl_slider_track_height = 0x7f070189;
    public static final int mtrl_slider_track_side_padding = 0x7f07018a;
    public static final int mtrl_slider_track_top = 0x7f07018b;
    public static final int mtrl_slider_widget_height = 0x7f07018c;
    /**
     * This field has the same suffix as design_snackbar_action_text_color_alpha but sits at 0x18d
     * rather than 0xb0. Code comparing against one of them will not match the other.
     */
    public static final int mtrl_snackbar_action_text_color_alpha = 0x7f07018d;
    public static final int mtrl_snackbar_background_corner_radius = 0x7f07018e;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7f07018f;
    public static final int mtrl_snackbar_margin = 0x7f070190;
    public static final int mtrl_switch_thumb_elevation = 0x7f070191;
    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f070192;
    public static final int mtrl_textinput_box_corner_radius_small = 0x7f070193;
    public static final int mtrl_textinput_box_label_cutout_padding = 0x7f070194;
    public static final int mtrl_textinput_box_stroke_width_default = 0x7f070195;
    public static final int mtrl_textinput_box_stroke_width_focused = 0x7f070196;
    public static final int mtrl_textinput_counter_margin_start = 0x7f070197;
    public static final int mtrl_textinput_end_icon_margin_start = 0x7f070198;
    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f070199;
    public static final int mtrl_textinput_start_icon_margin_end = 0x7f07019a;
    /**
     * Distinct from abc_action_bar_default_height_material, whose low half is 0x0003. A
     * height-named field under the mtrl_ prefix and one under the abc_ prefix resolve to different
     * ints.
     */
    public static final int mtrl_toolbar_default_height = 0x7f07019b;
    public static final int mtrl_tooltip_arrowSize = 0x7f07019c;
    public static final int mtrl_tooltip_cornerSize = 0x7f07019d;
    public static final int mtrl_tooltip_minHeight = 0x7f07019e;
    public static final int mtrl_tooltip_minWidth = 0x7f07019f;
    public static final int mtrl_tooltip_padding = 0x7f0701a0;
    /**
     * This is the last field of the unbroken mtrl_ run, at 0x1a1 = 417. Its decimal value is
     * 2131165184 + 417 = 2131165601.
     */
    public static final int mtrl_transition_shared_axis_slide_distance = 0x7f0701a1;
    /**
     * The eight values 0x1a2 through 0x1a9 are skipped. The notification_ fields then run without
     * a gap from 0x1aa to 0x1b8 on notification_top_pad_large_text, 15 values for 15 fields.
     */
    public static final int notification_action_icon_size = 0x7f0701aa;
    public static final int notification_action_text_size = 0x7f0701ab;
    public static final int notification_big_circle_margin = 0x7f0701ac;
    public static final int notification_content_margin_start = 0x7f0701ad;
    public static final int notification_large_icon_height = 0x7f0701ae;
    public static final int notification_large_icon_width = 0x7f0701af;
    public static final int notification_main_column_padding_top = 0x7f0701b0;
    public static final int notification_media_narrow_margin = 0x7f0701b1;
    public static final int notification_right_icon_size = 0x7f0701b2;
    public static final int notification_right_side_padding_top = 0x7f0701b3;
    public static final int notification_small_icon_background_padding = 0x7f0701b4;
    public static final int notification_small_icon_size_as_large = 0x7f0701b5;
    public static final int notification_subtext_size = 0x7f0701b6;
    public static final int notification_top_pad = 0x7f0701b7;
    public static final int notification_top_pad_large_text = 0x7f0701b8;
    /**
     * The 37 values 0x1b9 through 0x1dd are skipped before this field. Despite the test_ prefix,
     * it is an ordinary public static final int that any code can read like the rest.
     */
    public static final int test_mtrl_calendar_day_cornerSize = 0x7f0701de;
    /**
     * The ten values 0x1df through 0x1e8 are skipped. The tooltip_ fields then run without a gap
     * from 0x1e9 to 0x1f0, eight values for the last eight fields.
     */
    public static final int tooltip_corner_radius = 0x7f0701e9;
    public static final int tooltip_horizontal_padding = 0x7f0701ea;
    public static final int tooltip_margin = 0x7f0701eb;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f0701ec;
    public static final int tooltip_precise_anchor_threshold = 0x7f0701ed;
    public static final int tooltip_vertical_padding = 0x7f0701ee;
    public static final int tooltip_y_offset_non_touch = 0x7f0701ef;
    /**
     * This is the highest value in the class, 0x7f0701f0 = 2131165184 + 496 = 2131165680. The low
     * halves reach 496, but the class declares 344 fields, so 152 of the numbers from 1 to 496
     * have no name here. A field added after this one would need a value above 0x1f0 for the order
     * to keep rising.
     */
    public static final int tooltip_y_offset_touch = 0x7f0701f0;
}
