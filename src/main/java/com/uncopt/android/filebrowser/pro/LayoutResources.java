/*
 * Holds layout identifiers as compile-time int constants, listed in name order. All values share
 * the upper half 0x7f03, and unlike the id class, name order here matches numeric order, running
 * without gaps from 0x0000 (button_preference) to 0x0030 (tabbed_preferences) across 49 constants.
 * As static final literals they are inlined into callers at compile time, so callers must be
 * recompiled after any change.
 */
package com.uncopt.android.filebrowser.pro;

/**
 * Final, with no instance members, only the constants below.
 */
public final class LayoutResources {

	public static final int button_preference = 0x7f030000;
	public static final int collapsible_preference_category = 0x7f030001;
	public static final int commandline = 0x7f030002;
	public static final int complex_cell = 0x7f030003;
	public static final int complex_row = 0x7f030004;
	public static final int content = 0x7f030005;
	public static final int default_list = 0x7f030006;
	public static final int details = 0x7f030007;
	public static final int dialog = 0x7f030008;
	public static final int error = 0x7f030009;
	public static final int filename = 0x7f03000a;
	public static final int fragment = 0x7f03000b;
	public static final int general_indicator = 0x7f03000c;
	public static final int intent_menu_row = 0x7f03000d;
	public static final int label_preference = 0x7f03000e;
	public static final int label_row = 0x7f03000f;
	public static final int list = 0x7f030010;
	public static final int list_dialog = 0x7f030011;
	public static final int menu_listview = 0x7f030012;
	public static final int mime_type_custom = 0x7f030013;
	public static final int mime_type_list = 0x7f030014;
	public static final int mime_type_preference = 0x7f030015;
	public static final int mime_type_row = 0x7f030016;
	public static final int mime_types_indicator = 0x7f030017;
	public static final int normal_cell = 0x7f030018;
	public static final int normal_row = 0x7f030019;
	public static final int permissions = 0x7f03001a;
	public static final int permissions_simple = 0x7f03001b;
	public static final int pick_content = 0x7f03001c;
	public static final int picker_list = 0x7f03001d;
	public static final int plugin_indicator = 0x7f03001e;
	/**
	 * plugin_indicator, plugin_preference, plugin_preferences and plugins_indicator are four
	 * distinct constants at 0x1e to 0x21, whose names differ only in where a trailing s appears.
	 */
	public static final int plugin_preference = 0x7f03001f;
	public static final int plugin_preferences = 0x7f030020;
	public static final int plugins_indicator = 0x7f030021;
	public static final int preference = 0x7f030022;
	public static final int preference_category = 0x7f030023;
	public static final int preference_list_content = 0x7f030024;
	public static final int process = 0x7f030025;
	public static final int process_item = 0x7f030026;
	public static final int radio_row = 0x7f030027;
	/**
	 * Shares its name with IdResources.recursive (0x7f080078) but has its own value, 0x7f030028.
	 */
	public static final int recursive = 0x7f030028;
	public static final int search_row_view = 0x7f030029;
	public static final int simple_cell = 0x7f03002a;
	public static final int simple_dropdown_hint = 0x7f03002b;
	public static final int simple_row = 0x7f03002c;
	public static final int spinner_header = 0x7f03002d;
	public static final int splash = 0x7f03002e;
	public static final int tab_title = 0x7f03002f;
	public static final int tabbed_preferences = 0x7f030030;

}
