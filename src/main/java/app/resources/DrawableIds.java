/*
 * Holds a second flat table of named int constants, with no methods, no mutable state and no calls
 * between members. Every value has 0x7f08 as its upper sixteen bits, which keeps the whole table
 * apart from the 0x7f07 values in the dimension table. Lower halves rise strictly in declaration
 * order, so each value is unique, and the names appear alphabetically in that same order. The
 * decimal comment equals 2131230720 plus the lower half: for example, 0x7f080007 is 2131230727.
 */
package app.resources;

/**
 * Final, with only the compiler's default public constructor and static fields, so an instance
 * holds no data. Each field is a compile-time constant, so using classes store a copy of the
 * number, and a changed value reaches them only after they are recompiled.
 */
public final class DrawableIds {
	/**
	 * Smallest value here, lower half 0x0007. No name holds 0x7f080000 through 0x7f080006, so the
	 * table does not start at the base of its range.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha /* 2131230727 */ = 0x7f080007;
	public static final int abc_action_bar_item_background_material /* 2131230728 */ = 0x7f080008;
	public static final int abc_btn_borderless_material /* 2131230729 */ = 0x7f080009;
	public static final int abc_btn_check_material /* 2131230730 */ = 0x7f08000a;
	public static final int abc_btn_check_material_anim /* 2131230731 */ = 0x7f08000b;
	/**
	 * Digit runs such as 000 and 015 at the end of a name are just part of the identifier and do
	 * not match the value. This entry's lower half is 0x000c, which is 12, giving 2131230732.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 /* 2131230732 */ = 0x7f08000c;
	public static final int abc_btn_check_to_on_mtrl_015 /* 2131230733 */ = 0x7f08000d;
	public static final int abc_btn_colored_material /* 2131230734 */ = 0x7f08000e;
	public static final int abc_btn_default_mtrl_shape /* 2131230735 */ = 0x7f08000f;
	public static final int abc_btn_radio_material /* 2131230736 */ = 0x7f080010;
	public static final int abc_btn_radio_material_anim /* 2131230737 */ = 0x7f080011;
	public static final int abc_btn_radio_to_on_mtrl_000 /* 2131230738 */ = 0x7f080012;
	public static final int abc_btn_radio_to_on_mtrl_015 /* 2131230739 */ = 0x7f080013;
	/**
	 * Runs of five digits such as 00001 and 00012 are also only text in the name. The value simply
	 * follows the previous entry by one, 0x0014 after 0x0013.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001 /* 2131230740 */ = 0x7f080014;
	public static final int abc_btn_switch_to_on_mtrl_00012 /* 2131230741 */ = 0x7f080015;
	public static final int abc_cab_background_internal_bg /* 2131230742 */ = 0x7f080016;
	public static final int abc_cab_background_top_material /* 2131230743 */ = 0x7f080017;
	public static final int abc_cab_background_top_mtrl_alpha /* 2131230744 */ = 0x7f080018;
	public static final int abc_control_background_material /* 2131230745 */ = 0x7f080019;
	public static final int abc_dialog_material_background /* 2131230746 */ = 0x7f08001a;
	public static final int abc_edit_text_material /* 2131230747 */ = 0x7f08001b;
	public static final int abc_ic_ab_back_material /* 2131230748 */ = 0x7f08001c;
	public static final int abc_ic_arrow_drop_right_black_24dp /* 2131230749 */ = 0x7f08001d;
	public static final int abc_ic_clear_material /* 2131230750 */ = 0x7f08001e;
	public static final int abc_ic_commit_search_api_mtrl_alpha /* 2131230751 */ = 0x7f08001f;
	public static final int abc_ic_go_search_api_material /* 2131230752 */ = 0x7f080020;
	public static final int abc_ic_menu_copy_mtrl_am_alpha /* 2131230753 */ = 0x7f080021;
	public static final int abc_ic_menu_cut_mtrl_alpha /* 2131230754 */ = 0x7f080022;
	public static final int abc_ic_menu_overflow_material /* 2131230755 */ = 0x7f080023;
	public static final int abc_ic_menu_paste_mtrl_am_alpha /* 2131230756 */ = 0x7f080024;
	public static final int abc_ic_menu_selectall_mtrl_alpha /* 2131230757 */ = 0x7f080025;
	public static final int abc_ic_menu_share_mtrl_alpha /* 2131230758 */ = 0x7f080026;
	public static final int abc_ic_search_api_material /* 2131230759 */ = 0x7f080027;
	public static final int abc_ic_star_black_16dp /* 2131230760 */ = 0x7f080028;
	public static final int abc_ic_star_black_36dp /* 2131230761 */ = 0x7f080029;
	public static final int abc_ic_star_black_48dp /* 2131230762 */ = 0x7f08002a;
	public static final int abc_ic_star_half_black_16dp /* 2131230763 */ = 0x7f08002b;
	public static final int abc_ic_star_half_black_36dp /* 2131230764 */ = 0x7f08002c;
	public static final int abc_ic_star_half_black_48dp /* 2131230765 */ = 0x7f08002d;
	public static final int abc_ic_voice_search_api_material /* 2131230766 */ = 0x7f08002e;
	public static final int abc_item_background_holo_dark /* 2131230767 */ = 0x7f08002f;
	public static final int abc_item_background_holo_light /* 2131230768 */ = 0x7f080030;
	public static final int abc_list_divider_material /* 2131230769 */ = 0x7f080031;
	public static final int abc_list_divider_mtrl_alpha /* 2131230770 */ = 0x7f080032;
	public static final int abc_list_focused_holo /* 2131230771 */ = 0x7f080033;
	public static final int abc_list_longpressed_holo /* 2131230772 */ = 0x7f080034;
	public static final int abc_list_pressed_holo_dark /* 2131230773 */ = 0x7f080035;
	public static final int abc_list_pressed_holo_light /* 2131230774 */ = 0x7f080036;
	public static final int abc_list_selector_background_transition_holo_dark /* 2131230775 */ = 0x7f080037;
	public static final int abc_list_selector_background_transition_holo_light /* 2131230776 */ = 0x7f080038;
	public static final int abc_list_selector_disabled_holo_dark /* 2131230777 */ = 0x7f080039;
	public static final int abc_list_selector_disabled_holo_light /* 2131230778 */ = 0x7f08003a;
	public static final int abc_list_selector_holo_dark /* 2131230779 */ = 0x7f08003b;
	public static final int abc_list_selector_holo_light /* 2131230780 */ = 0x7f08003c;
	public static final int abc_menu_hardkey_panel_mtrl_mult /* 2131230781 */ = 0x7f08003d;
	public static final int abc_popup_background_mtrl_mult /* 2131230782 */ = 0x7f08003e;
	public static final int abc_ratingbar_indicator_material /* 2131230783 */ = 0x7f08003f;
	public static final int abc_ratingbar_material /* 2131230784 */ = 0x7f080040;
	public static final int abc_ratingbar_small_material /* 2131230785 */ = 0x7f080041;
	public static final int abc_scrubber_control_off_mtrl_alpha /* 2131230786 */ = 0x7f080042;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 /* 2131230787 */ = 0x7f080043;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 /* 2131230788 */ = 0x7f080044;
	public static final int abc_scrubber_primary_mtrl_alpha /* 2131230789 */ = 0x7f080045;
	public static final int abc_scrubber_track_mtrl_alpha /* 2131230790 */ = 0x7f080046;
	public static final int abc_seekbar_thumb_material /* 2131230791 */ = 0x7f080047;
	public static final int abc_seekbar_tick_mark_material /* 2131230792 */ = 0x7f080048;
	public static final int abc_seekbar_track_material /* 2131230793 */ = 0x7f080049;
	public static final int abc_spinner_mtrl_am_alpha /* 2131230794 */ = 0x7f08004a;
	public static final int abc_spinner_textfield_background_material /* 2131230795 */ = 0x7f08004b;
	public static final int abc_switch_thumb_material /* 2131230796 */ = 0x7f08004c;
	public static final int abc_switch_track_mtrl_alpha /* 2131230797 */ = 0x7f08004d;
	public static final int abc_tab_indicator_material /* 2131230798 */ = 0x7f08004e;
	public static final int abc_tab_indicator_mtrl_alpha /* 2131230799 */ = 0x7f08004f;
	public static final int abc_text_cursor_material /* 2131230800 */ = 0x7f080050;
	public static final int abc_text_select_handle_left_mtrl_dark /* 2131230801 */ = 0x7f080051;
	public static final int abc_text_select_handle_left_mtrl_light /* 2131230802 */ = 0x7f080052;
	public static final int abc_text_select_handle_middle_mtrl_dark /* 2131230803 */ = 0x7f080053;
	public static final int abc_text_select_handle_middle_mtrl_light /* 2131230804 */ = 0x7f080054;
	public static final int abc_text_select_handle_right_mtrl_dark /* 2131230805 */ = 0x7f080055;
	public static final int abc_text_select_handle_right_mtrl_light /* 2131230806 */ = 0x7f080056;
	public static final int abc_textfield_activated_mtrl_alpha /* 2131230807 */ = 0x7f080057;
	public static final int abc_textfield_default_mtrl_alpha /* 2131230808 */ = 0x7f080058;
	public static final int abc_textfield_search_activated_mtrl_alpha /* 2131230809 */ = 0x7f080059;
	public static final int abc_textfield_search_default_mtrl_alpha /* 2131230810 */ = 0x7f08005a;
	public static final int abc_textfield_search_material /* 2131230811 */ = 0x7f08005b;
	public static final int abc_vector_test /* 2131230812 */ = 0x7f08005c;
	/**
	 * After 0x7f08005c the next value is 0x7f0800e5, skipping 136 numbers. Since 0xe5 is 229, the
	 * comment reads 2131230720 plus 229, which is 2131230949.
	 */
	public static final int btn_checkbox_checked_mtrl /* 2131230949 */ = 0x7f0800e5;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation /* 2131230950 */ = 0x7f0800e6;
	public static final int btn_checkbox_unchecked_mtrl /* 2131230951 */ = 0x7f0800e7;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation /* 2131230952 */ = 0x7f0800e8;
	/**
	 * No name holds 0x7f0800e9, so the run breaks by one between the four checkbox entries and the
	 * four radio entries, then resumes at 0xea.
	 */
	public static final int btn_radio_off_mtrl /* 2131230954 */ = 0x7f0800ea;
	public static final int btn_radio_off_to_on_mtrl_animation /* 2131230955 */ = 0x7f0800eb;
	public static final int btn_radio_on_mtrl /* 2131230956 */ = 0x7f0800ec;
	public static final int btn_radio_on_to_off_mtrl_animation /* 2131230957 */ = 0x7f0800ed;
	/**
	 * The lower half jumps from 0xed to 0x391, which is 913. Adding 913 to 2131230720 gives the
	 * 2131231633 shown.
	 */
	public static final int notification_action_background /* 2131231633 */ = 0x7f080391;
	public static final int notification_bg /* 2131231635 */ = 0x7f080393;
	public static final int notification_bg_low /* 2131231636 */ = 0x7f080394;
	public static final int notification_bg_low_normal /* 2131231637 */ = 0x7f080395;
	public static final int notification_bg_low_pressed /* 2131231638 */ = 0x7f080396;
	public static final int notification_bg_normal /* 2131231639 */ = 0x7f080397;
	public static final int notification_bg_normal_pressed /* 2131231640 */ = 0x7f080398;
	/**
	 * Two values, 0x399 and 0x39a, are unnamed before this entry. Two more, 0x39c and 0x39d, are
	 * skipped before the next one, so several short runs sit in this group.
	 */
	public static final int notification_icon_background /* 2131231643 */ = 0x7f08039b;
	public static final int notification_template_icon_bg /* 2131231646 */ = 0x7f08039e;
	public static final int notification_template_icon_low_bg /* 2131231647 */ = 0x7f08039f;
	public static final int notification_tile_bg /* 2131231648 */ = 0x7f0803a0;
	public static final int notify_panel_notification_icon_bg /* 2131231651 */ = 0x7f0803a3;
	/**
	 * Values leap from 0x3a3 to 0x4df, leaving 315 unnamed. 0x4df is 1247, and 2131230720 plus
	 * 1247 gives the 2131231967 beside it.
	 */
	public static final int tooltip_frame_dark /* 2131231967 */ = 0x7f0804df;
	/**
	 * Last and largest value, 0x7f0804e0, among the 108 names in the table. Every lower half stays
	 * under 0x10000, so no entry overflows into the 0x7f09 range, and all values remain positive
	 * ints.
	 */
	public static final int tooltip_frame_light /* 2131231968 */ = 0x7f0804e0;
}
