/*
 * Holds the numeric ids of layout resources as public static int fields, with no methods. The 49
 * values run without a gap from 0x7f030000 to 0x7f030030 in the same alphabetical order as the
 * names, so each field's value is 0x7f030000 plus its index. The fields are not final, so they are
 * not compile-time constants.
 */
package com.uncopt.android.filebrowser;

/**
 * Layout resource ids of the application.
 */
public final class LayoutIds
{
/**
 * button_preference, at index 0, holds 0x7f030000. An entry added at 0x7f030031 would leave every
 * existing value unchanged, while one inserted in alphabetical order would need each later value
 * raised by one to keep value equal to base plus index.
 */
public static int button_preference = 0x7f030000;
public static int  collapsible_preference_category = 0x7f030001;
public static int  commandline = 0x7f030002;
public static int  complex_cell = 0x7f030003;
public static int  complex_row = 0x7f030004;
public static int  content = 0x7f030005;
public static int  default_list = 0x7f030006;
public static int  details = 0x7f030007;
public static int  dialog = 0x7f030008;
public static int  error = 0x7f030009;
public static int  filename = 0x7f03000a;
public static int  fragment = 0x7f03000b;
public static int  general_indicator = 0x7f03000c;
public static int  intent_menu_row = 0x7f03000d;
public static int  label_preference = 0x7f03000e;
public static int  label_row = 0x7f03000f;
public static int  list = 0x7f030010;
public static int  list_dialog = 0x7f030011;
public static int  menu_listview = 0x7f030012;
public static int  mime_type_custom = 0x7f030013;
public static int  mime_type_list = 0x7f030014;
public static int  mime_type_preference = 0x7f030015;
public static int  mime_type_row = 0x7f030016;
public static int  mime_types_indicator = 0x7f030017;
public static int  normal_cell = 0x7f030018;
public static int  normal_row = 0x7f030019;
public static int  permissions = 0x7f03001a;
public static int  permissions_simple = 0x7f03001b;
public static int  pick_content = 0x7f03001c;
public static int  picker_list = 0x7f03001d;
public static int  plugin_indicator = 0x7f03001e;
public static int  plugin_preference = 0x7f03001f;
public static int  plugin_preferences = 0x7f030020;
public static int  plugins_indicator = 0x7f030021;
public static int  preference = 0x7f030022;
public static int  preference_category = 0x7f030023;
public static int  preference_list_content = 0x7f030024;
public static int  process = 0x7f030025;
public static int  process_item = 0x7f030026;
public static int  radio_row = 0x7f030027;
public static int  recursive = 0x7f030028;
public static int  search_row_view = 0x7f030029;
public static int  simple_cell = 0x7f03002a;
public static int  simple_dropdown_hint = 0x7f03002b;
public static int  simple_row = 0x7f03002c;
public static int  spinner_header = 0x7f03002d;
public static int  splash = 0x7f03002e;
public static int  tab_title = 0x7f03002f;
/**
 * tabbed_preferences is the 49th field (index 48), so its value is 0x7f030000 + 0x30.
 */
public static int  tabbed_preferences = 0x7f030030;
}
