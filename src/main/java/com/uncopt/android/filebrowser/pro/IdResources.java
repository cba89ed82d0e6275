/*
 * Holds integer view and element identifiers as compile-time constants, one per name, so the rest
 * of the package can use a name instead of a raw number. Every value shares the upper half 0x7f08,
 * and the lower halves run without gaps from 0x0000 (top) to 0x008d (title2), so the 142 constants
 * are all distinct. Each field is static final and set from a literal, so javac copies the number
 * into every class that reads it, and callers only see a changed value after they are recompiled.
 * For the same reason the fields can serve as case labels in a switch.
 */
package com.uncopt.android.filebrowser.pro;

/**
 * Declared final so it cannot be subclassed; it has no instance state, only the shared constants
 * below.
 */
public final class IdResources {

	/**
	 * Fields are ordered by name, not by value: action_bar is 0x7f080051, while top holds the
	 * lowest value, 0x7f080000, near the end of the list. A constant's number therefore cannot be
	 * read from its position in the file.
	 */
	public static final int action_bar = 0x7f080051;
	public static final int action_bar_draw = 0x7f080019;
	public static final int action_bar_switcher = 0x7f080052;
	public static final int activities = 0x7f08006b;
	public static final int adapter_view = 0x7f08005b;
	public static final int background_optimizer = 0x7f080022;
	public static final int basic_dialog = 0x7f08004a;
	public static final int before_extension = 0x7f080011;
	public static final int bold = 0x7f08000b;
	/**
	 * bottom, left, right, center_vertical, center_horizontal and center take the values right
	 * after top, 0x01 to 0x06 in the low half, and normal through italic continue at 0x07 to 0x0c.
	 */
	public static final int bottom = 0x7f080001;
	public static final int center = 0x7f080006;
	public static final int center_horizontal = 0x7f080005;
	public static final int center_vertical = 0x7f080004;
	/**
	 * commandLabel and commandline differ only in letter case and are separate fields, 0x7f080033
	 * and 0x7f080034, so the exact casing matters when referring to either.
	 */
	public static final int commandLabel = 0x7f080033;
	public static final int command_buffer = 0x7f080032;
	public static final int command_top_separator = 0x7f080030;
	public static final int command_view = 0x7f08002f;
	/**
	 * Shares its name with LayoutResources.commandline but has a different number (0x7f080034
	 * here, 0x7f030002 there); the two classes are separate namespaces, so a caller must use the
	 * class that matches the kind of lookup it makes.
	 */
	public static final int commandline = 0x7f080034;
	public static final int content_view = 0x7f08005a;
	public static final int custom_extension = 0x7f080063;
	public static final int dialog_check = 0x7f080062;
	public static final int dialog_close = 0x7f08004c;
	public static final int dialog_close_separator = 0x7f08004d;
	public static final int dialog_list = 0x7f080042;
	public static final int dialog_title_bar = 0x7f08004b;
	public static final int done = 0x7f080021;
	public static final int end = 0x7f080010;
	public static final int existing_extension = 0x7f080068;
	public static final int extra_mime_type_field = 0x7f080067;
	public static final int extra_mime_type_left = 0x7f080064;
	public static final int extra_mime_type_right = 0x7f080066;
	public static final int fasttextview_link = 0x7f080029;
	public static final int fasttextview_text = 0x7f080027;
	public static final int fasttextview_typeface = 0x7f080028;
	public static final int file_md5 = 0x7f080047;
	public static final int file_md5_container = 0x7f080046;
	public static final int file_name = 0x7f080043;
	public static final int file_permissions = 0x7f080045;
	public static final int file_size = 0x7f080048;
	public static final int file_size_details = 0x7f080049;
	public static final int filename_edit_text = 0x7f080050;
	public static final int fragment_action_bar = 0x7f080053;
	public static final int fragment_bottom_action_bar = 0x7f08005e;
	public static final int fragment_left = 0x7f08001e;
	public static final int fragment_main = 0x7f08001d;
	public static final int fragment_pick = 0x7f08001f;
	/**
	 * general_indicator is also a LayoutResources field, with 0x7f03000c; plugins_indicator,
	 * recursive and tab_title likewise appear in both classes with unrelated values.
	 */
	public static final int general_indicator = 0x7f080061;
	public static final int grip = 0x7f08001c;
	public static final int group_disable_label = 0x7f080077;
	public static final int group_label = 0x7f080089;
	public static final int image_optimizer = 0x7f080023;
	public static final int image_thumbnail = 0x7f080024;
	public static final int image_thumbnail_extra = 0x7f080025;
	public static final int image_thumbnail_pos = 0x7f080026;
	public static final int italic = 0x7f08000c;
	/**
	 * item_checked, item_position, item_id, item_view_type and item_width occupy the consecutive
	 * low values 0x12 to 0x16.
	 */
	public static final int item_checked = 0x7f080012;
	public static final int item_date = 0x7f08003b;
	public static final int item_details = 0x7f08003a;
	public static final int item_icon = 0x7f080036;
	public static final int item_id = 0x7f080014;
	public static final int item_name = 0x7f080038;
	public static final int item_position = 0x7f080013;
	public static final int item_size = 0x7f08003c;
	public static final int item_view_type = 0x7f080015;
	public static final int item_width = 0x7f080016;
	public static final int job = 0x7f080018;
	public static final int last_modification_date = 0x7f080044;
	public static final int leave_owner_group_as_is = 0x7f080071;
	public static final int leave_permissions_as_they_are = 0x7f08006f;
	public static final int left = 0x7f080002;
	/**
	 * Each top/bottom progress pair takes two consecutive values with top first: left at
	 * 0x3d/0x3e, main at 0x3f/0x40 and pick at 0x7a/0x7b.
	 */
	public static final int left_bottom_progress = 0x7f08003e;
	public static final int left_top_progress = 0x7f08003d;
	public static final int linearLayout = 0x7f080031;
	public static final int main_bottom_progress = 0x7f080040;
	public static final int main_top_progress = 0x7f08003f;
	public static final int message = 0x7f08004f;
	public static final int middle = 0x7f08000f;
	public static final int mime_type_switcher = 0x7f080065;
	public static final int monospace = 0x7f08000a;
	public static final int no_default = 0x7f08006a;
	public static final int none = 0x7f08000d;
	public static final int normal = 0x7f080007;
	public static final int overflow = 0x7f08004e;
	public static final int owner_disable_label = 0x7f080074;
	public static final int path_name = 0x7f080037;
	public static final int permissions_group = 0x7f080076;
	public static final int permissions_group_layout = 0x7f080075;
	public static final int permissions_owner = 0x7f080073;
	public static final int permissions_picker = 0x7f080070;
	public static final int permissions_switcher = 0x7f08006e;
	public static final int permissions_user_layout = 0x7f080072;
	public static final int pick_bottom_bar = 0x7f080060;
	public static final int pick_bottom_progress = 0x7f08007b;
	public static final int pick_top_progress = 0x7f08007a;
	public static final int plugin_preference_market = 0x7f08007e;
	public static final int plugins_indicator = 0x7f08007f;
	public static final int preference_list = 0x7f08006c;
	public static final int preference_list_popup = 0x7f080069;
	public static final int preference_summary = 0x7f080020;
	public static final int process_list = 0x7f080080;
	public static final int processview_id = 0x7f08002b;
	public static final int processview_tag = 0x7f08002a;
	public static final int read_only = 0x7f080079;
	public static final int recursive = 0x7f080078;
	public static final int right = 0x7f080003;
	public static final int row_or_cell = 0x7f080035;
	public static final int running = 0x7f08001a;
	public static final int sans = 0x7f080008;
	public static final int search_auto_complete = 0x7f080086;
	public static final int search_bar = 0x7f080055;
	public static final int search_case_sensitive = 0x7f080059;
	public static final int search_close = 0x7f080056;
	public static final int search_type = 0x7f080058;
	public static final int search_view_and_type = 0x7f080057;
	public static final int selection_bar = 0x7f080054;
	public static final int selection_bottom_bar = 0x7f08005f;
	public static final int serif = 0x7f080009;
	public static final int settings_progress = 0x7f08007d;
	public static final int settings_view = 0x7f080041;
	public static final int source = 0x7f080083;
	public static final int source_label = 0x7f080082;
	public static final int special_label = 0x7f080087;
	public static final int spinner = 0x7f080017;
	public static final int split_action_bar = 0x7f08005c;
	public static final int split_action_bar_switcher = 0x7f08005d;
	public static final int split_view = 0x7f08001b;
	public static final int start = 0x7f08000e;
	public static final int tab_icon = 0x7f08006d;
	public static final int tab_title = 0x7f08007c;
	public static final int target = 0x7f080085;
	public static final int target_label = 0x7f080084;
	public static final int task_progress = 0x7f080081;
	/**
	 * test_linear, test_relative and test_frame take the consecutive low values 0x2c, 0x2d and
	 * 0x2e, in that order rather than in name order.
	 */
	public static final int test_frame = 0x7f08002e;
	public static final int test_linear = 0x7f08002c;
	public static final int test_relative = 0x7f08002d;
	public static final int thumb = 0x7f080039;
	/**
	 * title1 and title2 hold the two highest values, 0x7f08008c and 0x7f08008d, which close the
	 * gapless run that starts at top.
	 */
	public static final int title1 = 0x7f08008c;
	public static final int title2 = 0x7f08008d;
	public static final int top = 0x7f080000;
	public static final int uncopt = 0x7f08008b;
	public static final int user_label = 0x7f080088;
	public static final int world_label = 0x7f08008a;

}
