/*
 * Defines 283 named int constants, all with high half 0x7f02, whose low halves cover 0x0000 to
 * 0x011a with each value used exactly once. Names are declared alphabetically with values rising
 * by one per line, except ic_app_titlebar and glow_top, which hold the two top values. Each field
 * is a compile-time constant, so the Java compiler copies its value into any class that reads it,
 * and a changed number reaches callers only after they are recompiled.
 */
package com.uncopt.android.filebrowser.pro;

/**
 * Every field is a constant expression, so these names can serve as switch case labels, and since
 * no two share a value a switch over any of them has no duplicate labels.
 */
public final class Drawable2 {
	/**
	 * Several names also exist in Color2 with other numbers: black is 0x7f020000 here but
	 * 0x7f090011 there, and dialog is 0x7f020023 here but 0x7f09001f there, so qualify them with
	 * the class name.
	 */
	public static final int black=0x7f020000;
	/**
	 * The ten btn_check_off_ and btn_check_on_ variants list the same five suffixes in the same
	 * order, so each on entry is its off partner plus 5, for example off_pressed 0x0006 and
	 * on_pressed 0x000b.
	 */
	public static final int btn_check=0x7f020001;
	public static final int btn_check_off_disabled_focused_holo=0x7f020002;
	public static final int btn_check_off_disabled_holo=0x7f020003;
	public static final int btn_check_off_focused_holo=0x7f020004;
	public static final int btn_check_off_holo=0x7f020005;
	public static final int btn_check_off_pressed_holo=0x7f020006;
	public static final int btn_check_on_disabled_focused_holo=0x7f020007;
	public static final int btn_check_on_disabled_holo=0x7f020008;
	public static final int btn_check_on_focused_holo=0x7f020009;
	public static final int btn_check_on_holo=0x7f02000a;
	public static final int btn_check_on_pressed_holo=0x7f02000b;
	public static final int btn_check_single_holo=0x7f02000c;
	/**
	 * btn_default at 0x000d is followed by five state variants, 0x000e to 0x0012, with no on or
	 * off split.
	 */
	public static final int btn_default=0x7f02000d;
	public static final int btn_default_disabled_focused_holo=0x7f02000e;
	public static final int btn_default_disabled_holo=0x7f02000f;
	public static final int btn_default_focused_holo=0x7f020010;
	public static final int btn_default_normal_holo=0x7f020011;
	public static final int btn_default_pressed_holo=0x7f020012;
	/**
	 * The btn_radio group repeats the btn_check layout: off variants 0x0014 to 0x0018, on variants
	 * 0x0019 to 0x001d, each on entry again its off partner plus 5.
	 */
	public static final int btn_radio=0x7f020013;
	public static final int btn_radio_off_disabled_focused_holo=0x7f020014;
	public static final int btn_radio_off_disabled_holo=0x7f020015;
	public static final int btn_radio_off_focused_holo=0x7f020016;
	public static final int btn_radio_off_holo=0x7f020017;
	public static final int btn_radio_off_pressed_holo=0x7f020018;
	public static final int btn_radio_on_disabled_focused_holo=0x7f020019;
	public static final int btn_radio_on_disabled_holo=0x7f02001a;
	public static final int btn_radio_on_focused_holo=0x7f02001b;
	public static final int btn_radio_on_holo=0x7f02001c;
	public static final int btn_radio_on_pressed_holo=0x7f02001d;
	public static final int cell=0x7f02001e;
	public static final int cell_bevel=0x7f02001f;
	/**
	 * clipped_bottom_rect and clipped_rect are 0x0020 and 0x0022 with clipped_dialog_rect between,
	 * while their selection_clipped_ counterparts are adjacent at 0x00dd and 0x00de.
	 */
	public static final int clipped_bottom_rect=0x7f020020;
	public static final int clipped_dialog_rect=0x7f020021;
	public static final int clipped_rect=0x7f020022;
	public static final int dialog=0x7f020023;
	public static final int dialog_clipped_rect=0x7f020024;
	public static final int dialog_full_holo_dark=0x7f020025;
	public static final int dialog_full_holo_light=0x7f020026;
	public static final int divider=0x7f020027;
	public static final int divider_vertical_holo=0x7f020028;
	/**
	 * No fixed offset links a dark entry to its light partner: dropdown_ic_arrow_dark is 0x0029
	 * and dropdown_ic_arrow_light 0x0030, seven apart, while the disabled pair, 0x002a and 0x002d,
	 * is three apart.
	 */
	public static final int dropdown_ic_arrow_dark=0x7f020029;
	public static final int dropdown_ic_arrow_disabled_dark=0x7f02002a;
	public static final int dropdown_ic_arrow_disabled_focused_dark=0x7f02002b;
	public static final int dropdown_ic_arrow_disabled_focused_light=0x7f02002c;
	public static final int dropdown_ic_arrow_disabled_light=0x7f02002d;
	public static final int dropdown_ic_arrow_focused_dark=0x7f02002e;
	public static final int dropdown_ic_arrow_focused_light=0x7f02002f;
	public static final int dropdown_ic_arrow_light=0x7f020030;
	public static final int dropdown_ic_arrow_normal_dark=0x7f020031;
	public static final int dropdown_ic_arrow_normal_light=0x7f020032;
	public static final int dropdown_ic_arrow_pressed_dark=0x7f020033;
	public static final int dropdown_ic_arrow_pressed_light=0x7f020034;
	public static final int focus_indicator=0x7f020035;
	/**
	 * Here focused_overlay is 0x7f020036 but Color2.focused_overlay is 0x7f090017;
	 * pressed_overlay, long_pressed_overlay and selected_overlay likewise differ between the two
	 * classes.
	 */
	public static final int focused_overlay=0x7f020036;
	/**
	 * glow_bottom is 0x0037 while glow_top, declared last, is 0x011a, so the pair is not
	 * neighbouring like most groups.
	 */
	public static final int glow_bottom=0x7f020037;
	public static final int gradient=0x7f020038;
	public static final int gray=0x7f020039;
	public static final int grip=0x7f02003a;
	public static final int header_separator=0x7f02003b;
	/**
	 * Each ic_ab_back entry is followed by its _am variant: dark at 0x003c and 0x003d, light at
	 * 0x003e and 0x003f.
	 */
	public static final int ic_ab_back_holo_dark=0x7f02003c;
	public static final int ic_ab_back_holo_dark_am=0x7f02003d;
	public static final int ic_ab_back_holo_light=0x7f02003e;
	public static final int ic_ab_back_holo_light_am=0x7f02003f;
	public static final int ic_account=0x7f020040;
	public static final int ic_add_account=0x7f020041;
	public static final int ic_add_server=0x7f020042;
	public static final int ic_app=0x7f020043;
	/**
	 * The sizes sort as strings, not numbers: ic_app_108px at 0x0044 precedes ic_app_36px at
	 * 0x0047 because 1 sorts before 3, and ic_app_512px 0x0049 precedes ic_app_54px 0x004a.
	 */
	public static final int ic_app_108px=0x7f020044;
	public static final int ic_app_144px=0x7f020045;
	public static final int ic_app_192px=0x7f020046;
	public static final int ic_app_36px=0x7f020047;
	public static final int ic_app_48px=0x7f020048;
	public static final int ic_app_512px=0x7f020049;
	public static final int ic_app_54px=0x7f02004a;
	public static final int ic_app_72px=0x7f02004b;
	public static final int ic_app_96px=0x7f02004c;
	/**
	 * ic_app_titlebar takes 0x0119, one above transparent, while its neighbours continue the run
	 * at 0x004c and 0x004d.
	 */
	public static final int ic_app_titlebar=0x7f020119;
	public static final int ic_archive=0x7f02004d;
	public static final int ic_audio=0x7f02004e;
	public static final int ic_bandaid=0x7f02004f;
	public static final int ic_bluetooth=0x7f020050;
	public static final int ic_book=0x7f020051;
	public static final int ic_bookmark_archive=0x7f020052;
	public static final int ic_bookmark_file=0x7f020053;
	public static final int ic_bookmark_folder=0x7f020054;
	public static final int ic_box=0x7f020055;
	public static final int ic_bug=0x7f020056;
	public static final int ic_camera=0x7f020057;
	public static final int ic_case_insensitive=0x7f020058;
	public static final int ic_case_sensitive=0x7f020059;
	public static final int ic_charcodes=0x7f02005a;
	public static final int ic_device=0x7f02005b;
	public static final int ic_donations=0x7f02005c;
	public static final int ic_download_times=0x7f02005d;
	public static final int ic_downloads=0x7f02005e;
	public static final int ic_dropbox=0x7f02005f;
	public static final int ic_file=0x7f020060;
	public static final int ic_filesystem=0x7f020061;
	public static final int ic_folder=0x7f020062;
	public static final int ic_ftp=0x7f020063;
	public static final int ic_ghost=0x7f020064;
	public static final int ic_google_drive=0x7f020065;
	public static final int ic_host=0x7f020066;
	public static final int ic_key=0x7f020067;
	public static final int ic_lan=0x7f020068;
	public static final int ic_launcher=0x7f020069;
	public static final int ic_launcher_icon=0x7f02006a;
	public static final int ic_lightbulb=0x7f02006b;
	public static final int ic_market=0x7f02006c;
	/**
	 * The ic_menu_ prefix fills one contiguous block, 0x006d through 0x00a6, 58 constants with no
	 * other prefix mixed in.
	 */
	public static final int ic_menu_add=0x7f02006d;
	public static final int ic_menu_alpha=0x7f02006e;
	public static final int ic_menu_ascending=0x7f02006f;
	public static final int ic_menu_bookmark=0x7f020070;
	public static final int ic_menu_cancel=0x7f020071;
	public static final int ic_menu_canceled=0x7f020072;
	public static final int ic_menu_center=0x7f020073;
	public static final int ic_menu_commit=0x7f020074;
	public static final int ic_menu_copy=0x7f020075;
	public static final int ic_menu_cut=0x7f020076;
	public static final int ic_menu_delete=0x7f020077;
	public static final int ic_menu_descending=0x7f020078;
	public static final int ic_menu_down=0x7f020079;
	public static final int ic_menu_error=0x7f02007a;
	public static final int ic_menu_exit=0x7f02007b;
	public static final int ic_menu_extract=0x7f02007c;
	public static final int ic_menu_filter=0x7f02007d;
	public static final int ic_menu_fire=0x7f02007e;
	public static final int ic_menu_grid=0x7f02007f;
	public static final int ic_menu_heartbeat=0x7f020080;
	public static final int ic_menu_help=0x7f020081;
	public static final int ic_menu_left=0x7f020082;
	public static final int ic_menu_list=0x7f020083;
	public static final int ic_menu_logout=0x7f020084;
	public static final int ic_menu_new_archive=0x7f020085;
	public static final int ic_menu_new_file=0x7f020086;
	public static final int ic_menu_new_folder=0x7f020087;
	public static final int ic_menu_ok=0x7f020088;
	public static final int ic_menu_open=0x7f020089;
	public static final int ic_menu_overflow=0x7f02008a;
	public static final int ic_menu_paste=0x7f02008b;
	public static final int ic_menu_permissions=0x7f02008c;
	public static final int ic_menu_remove=0x7f02008d;
	public static final int ic_menu_rename=0x7f02008e;
	public static final int ic_menu_right=0x7f02008f;
	public static final int ic_menu_rotate=0x7f020090;
	public static final int ic_menu_run=0x7f020091;
	public static final int ic_menu_search=0x7f020092;
	public static final int ic_menu_select=0x7f020093;
	public static final int ic_menu_select_all=0x7f020094;
	public static final int ic_menu_select_files=0x7f020095;
	public static final int ic_menu_select_invert=0x7f020096;
	public static final int ic_menu_select_none=0x7f020097;
	public static final int ic_menu_settings=0x7f020098;
	public static final int ic_menu_share=0x7f020099;
	public static final int ic_menu_size=0x7f02009a;
	public static final int ic_menu_sleep=0x7f02009b;
	/**
	 * Each sort key lists ascending then descending, so descending is ascending plus 1: alpha
	 * 0x009d and 0x009e, size 0x009f and 0x00a0, time 0x00a1 and 0x00a2.
	 */
	public static final int ic_menu_sort=0x7f02009c;
	public static final int ic_menu_sort_alpha_ascending=0x7f02009d;
	public static final int ic_menu_sort_alpha_descending=0x7f02009e;
	public static final int ic_menu_sort_by_size_ascending=0x7f02009f;
	public static final int ic_menu_sort_by_size_descending=0x7f0200a0;
	public static final int ic_menu_sort_by_time_ascending=0x7f0200a1;
	public static final int ic_menu_sort_by_time_descending=0x7f0200a2;
	public static final int ic_menu_time=0x7f0200a3;
	public static final int ic_menu_up=0x7f0200a4;
	public static final int ic_menu_update=0x7f0200a5;
	public static final int ic_menu_view=0x7f0200a6;
	public static final int ic_mimes=0x7f0200a7;
	public static final int ic_overwrite=0x7f0200a8;
	public static final int ic_pdf=0x7f0200a9;
	public static final int ic_picture=0x7f0200aa;
	public static final int ic_picture_frame=0x7f0200ab;
	public static final int ic_plug=0x7f0200ac;
	public static final int ic_refresh=0x7f0200ad;
	public static final int ic_remount=0x7f0200ae;
	public static final int ic_safe=0x7f0200af;
	public static final int ic_scan=0x7f0200b0;
	public static final int ic_screenshot=0x7f0200b1;
	public static final int ic_script=0x7f0200b2;
	public static final int ic_sdcard=0x7f0200b3;
	public static final int ic_sdk=0x7f0200b4;
	public static final int ic_server=0x7f0200b5;
	public static final int ic_skull=0x7f0200b6;
	public static final int ic_skydrive=0x7f0200b7;
	public static final int ic_socket=0x7f0200b8;
	public static final int ic_text=0x7f0200b9;
	public static final int ic_trashcan=0x7f0200ba;
	public static final int ic_usb=0x7f0200bb;
	public static final int ic_video=0x7f0200bc;
	public static final int ic_web=0x7f0200bd;
	public static final int ic_wifi_direct=0x7f0200be;
	/**
	 * list_separator and its _no_checked_highlight variant are adjacent, 0x00bf and 0x00c0, as are
	 * row ones, 0x00d5 and 0x00d6, but stateful 0x00e5 and stateful_no_checked_highlight 0x00e7
	 * have stateful_gray between them.
	 */
	public static final int list_separator=0x7f0200bf;
	public static final int list_separator_no_checked_highlight=0x7f0200c0;
	public static final int long_pressed_overlay=0x7f0200c1;
	public static final int menu_list_separator=0x7f0200c2;
	public static final int overscroll_edge_holo=0x7f0200c3;
	public static final int overscroll_glow_holo=0x7f0200c4;
	public static final int picker_mask=0x7f0200c5;
	public static final int picker_mask_disabled=0x7f0200c6;
	public static final int pressed_overlay=0x7f0200c7;
	public static final int process_row=0x7f0200c8;
	public static final int process_row_disabled=0x7f0200c9;
	public static final int process_separator=0x7f0200ca;
	public static final int progress_fill=0x7f0200cb;
	public static final int progress_indeterminate_horizontal=0x7f0200cc;
	/**
	 * The eight progressbar_indeterminate_holo entries run 0x00cd to 0x00d4, so entry n is 0x00cc
	 * plus n; entry 5 is 0x00d1.
	 */
	public static final int progressbar_indeterminate_holo1=0x7f0200cd;
	public static final int progressbar_indeterminate_holo2=0x7f0200ce;
	public static final int progressbar_indeterminate_holo3=0x7f0200cf;
	public static final int progressbar_indeterminate_holo4=0x7f0200d0;
	public static final int progressbar_indeterminate_holo5=0x7f0200d1;
	public static final int progressbar_indeterminate_holo6=0x7f0200d2;
	public static final int progressbar_indeterminate_holo7=0x7f0200d3;
	public static final int progressbar_indeterminate_holo8=0x7f0200d4;
	public static final int row=0x7f0200d5;
	public static final int row_no_checked_highlight=0x7f0200d6;
	public static final int row_separator=0x7f0200d7;
	/**
	 * scaled_header_separator 0x00d8, scaled_row 0x00d9 and scaled_row_separator 0x00da sit far
	 * from header_separator 0x003b and near row 0x00d5 and row_separator 0x00d7.
	 */
	public static final int scaled_header_separator=0x7f0200d8;
	public static final int scaled_row=0x7f0200d9;
	public static final int scaled_row_separator=0x7f0200da;
	public static final int scrollbar_handle_holo=0x7f0200db;
	public static final int selected_overlay=0x7f0200dc;
	public static final int selection_clipped_bottom_rect=0x7f0200dd;
	public static final int selection_clipped_rect=0x7f0200de;
	public static final int spinner=0x7f0200df;
	public static final int spinner_dropdown=0x7f0200e0;
	public static final int spinner_dropdown_dark=0x7f0200e1;
	public static final int spinner_dropdown_light=0x7f0200e2;
	/**
	 * spinner_inner_holo and spinner_outer_holo, 0x00e3 and 0x00e4, differ from Anim.spinner_inner
	 * and Anim.spinner_outer, which use the 0x7f04 prefix.
	 */
	public static final int spinner_inner_holo=0x7f0200e3;
	public static final int spinner_outer_holo=0x7f0200e4;
	public static final int stateful=0x7f0200e5;
	public static final int stateful_gray=0x7f0200e6;
	public static final int stateful_no_checked_highlight=0x7f0200e7;
	/**
	 * All four striped_ names, 0x00e8 to 0x00eb, sort before stripes 0x00ec and stripes_alternate
	 * 0x00ed.
	 */
	public static final int striped_alternate_cell=0x7f0200e8;
	public static final int striped_alternate_row=0x7f0200e9;
	public static final int striped_cell=0x7f0200ea;
	public static final int striped_row=0x7f0200eb;
	public static final int stripes=0x7f0200ec;
	public static final int stripes_alternate=0x7f0200ed;
	/**
	 * The switch_ group spans 0x00ee to 0x00f6: three switch_bg entries, switch_thumb and its four
	 * variants, then switch_track.
	 */
	public static final int switch_bg_disabled_holo=0x7f0200ee;
	public static final int switch_bg_focused_holo=0x7f0200ef;
	public static final int switch_bg_holo=0x7f0200f0;
	public static final int switch_thumb=0x7f0200f1;
	public static final int switch_thumb_activated_holo=0x7f0200f2;
	public static final int switch_thumb_disabled_holo=0x7f0200f3;
	public static final int switch_thumb_holo=0x7f0200f4;
	public static final int switch_thumb_pressed_holo=0x7f0200f5;
	public static final int switch_track=0x7f0200f6;
	public static final int tab=0x7f0200f7;
	public static final int textfield=0x7f0200f8;
	public static final int textfield_activated_holo=0x7f0200f9;
	public static final int textfield_default_holo=0x7f0200fa;
	public static final int textfield_disabled_focused_holo=0x7f0200fb;
	public static final int textfield_disabled_holo=0x7f0200fc;
	public static final int textfield_selected=0x7f0200fd;
	/**
	 * For n from 0 to 9, tile_frame_n is 0x00fe plus 2n and its _holo partner one more, so
	 * tile_frame_4 is 0x0106 and tile_frame_4_holo 0x0107.
	 */
	public static final int tile_frame_0=0x7f0200fe;
	public static final int tile_frame_0_holo=0x7f0200ff;
	public static final int tile_frame_1=0x7f020100;
	public static final int tile_frame_1_holo=0x7f020101;
	public static final int tile_frame_2=0x7f020102;
	public static final int tile_frame_2_holo=0x7f020103;
	public static final int tile_frame_3=0x7f020104;
	public static final int tile_frame_3_holo=0x7f020105;
	public static final int tile_frame_4=0x7f020106;
	public static final int tile_frame_4_holo=0x7f020107;
	public static final int tile_frame_5=0x7f020108;
	public static final int tile_frame_5_holo=0x7f020109;
	public static final int tile_frame_6=0x7f02010a;
	public static final int tile_frame_6_holo=0x7f02010b;
	public static final int tile_frame_7=0x7f02010c;
	public static final int tile_frame_7_holo=0x7f02010d;
	public static final int tile_frame_8=0x7f02010e;
	public static final int tile_frame_8_holo=0x7f02010f;
	public static final int tile_frame_9=0x7f020110;
	public static final int tile_frame_9_holo=0x7f020111;
	/**
	 * tile_frame_animation at 0x0112 follows the last frame pair, ahead of the remaining tile_
	 * names at 0x0113 to 0x0115.
	 */
	public static final int tile_frame_animation=0x7f020112;
	public static final int tile_grip_holo=0x7f020113;
	public static final int tile_stripes_alternate_holo=0x7f020114;
	public static final int tile_stripes_holo=0x7f020115;
	public static final int toggle_off=0x7f020116;
	public static final int toggle_on=0x7f020117;
	/**
	 * transparent ends the alphabetical run at 0x0118; the two values above it belong to
	 * ic_app_titlebar and glow_top, so 0x011b is the next unused value.
	 */
	public static final int transparent=0x7f020118;
	public static final int glow_top=0x7f02011a;
}
