/*
 * Holds one public static int per name, each set once by its field initializer when the JVM first
 * initializes the class, in the textual order written here. Callers read a field by name to get
 * its number, and nothing in the class computes or checks those numbers. The fields are not final,
 * so they are not constant variables: javac does not copy their values into calling classes, and
 * each read goes to this class's static storage at run time. Any code that assigns one of them
 * changes the value that every later reader sees.
 */
package com.uncopt.android.filebrowser;

/**
 * String resource identifiers.
 */
public final class ResourceIds {
  /**
   * Fields are sorted alphabetically by name, but their values are not in that order. Here the
   * value of aac is larger than the value of about, so sorting by value would not give the same
   * sequence as sorting by name.
   */
  public static int aac = 2131165372;
  public static int about = 2131165262;
  public static int ace = 2131165418;
  public static int activities = 2131165348;
  /**
   * Because these fields are not compile-time constants, none of them can be used as a case label
   * in a switch statement. Code that branches on one of these numbers has to compare against the
   * fields with if and else instead.
   */
  public static int activity_alias_key = 2131165200;
  public static int activity_icon = 2131165350;
  public static int advanced_options = 2131165309;
  public static int aiff = 2131165380;
  public static int all = 2131165323;
  /**
   * A name with a suffix holds a different number from the matching name without it. For example,
   * already_exists_format is its own field, and it must not be swapped for a similar-looking name
   * when a caller looks one up.
   */
  public static int already_exists_format = 2131165250;
  public static int apk = 2131165410;
  public static int app_description = 2131165565;
  public static int app_label = 2131165492;
  public static int app_logo = 2131165561;
  public static int app_name = 2131165564;
  public static int app_name_simple = 2131165563;
  public static int app_version = 2131165568;
  public static int archive = 2131165272;
  public static int as_default = 2131165239;
  public static int associations = 2131165469;
  public static int audio_category = 2131165354;
  public static int available_plugins = 2131165444;
  public static int avc = 2131165389;
  public static int avi = 2131165391;
  public static int azw = 2131165426;
  public static int beam = 2131165450;
  public static int bmp = 2131165362;
  public static int bookmark = 2131165271;
  public static int bookmark_added_format = 2131165517;
  public static int bookmark_removed_format = 2131165518;
  public static int bookmarks = 2131165235;
  public static int bookmarks_key = 2131165191;
  public static int box = 2131165455;
  public static int browse = 2131165264;
  public static int browse_failed = 2131165224;
  public static int browse_mode = 2131165334;
  public static int browser_out_of_date = 2131165549;
  public static int bsh = 2131165401;
  public static int bug_report = 2131165472;
  public static int bug_tracker_url = 2131165219;
  public static int bugs = 2131165471;
  public static int busy = 2131165490;
  public static int byte_unit = 2131165493;
  public static int bzip2 = 2131165411;
  public static int cab = 2131165419;
  public static int cancel = 2131165502;
  public static int cancel_task = 2131165283;
  public static int cancel_task_title = 2131165284;
  /**
   * The three case_sensitive names hold three distinct numbers: 2131165317 without a suffix,
   * 2131165203 with _key, and 2131165236 with _label. Picking the wrong one of the three gives a
   * different identifier, not the same one.
   */
  public static int case_sensitive = 2131165317;
  public static int case_sensitive_key = 2131165203;
  public static int case_sensitive_label = 2131165236;
  public static int cbz = 2131165425;
  public static int cert = 2131165436;
  public static int change_icon = 2131165536;
  public static int charcodes = 2131165457;
  public static int clear = 2131165297;
  public static int coming_soon_plugins = 2131165445;
  public static int command_line_failed = 2131165231;
  public static int commandline = 2131165529;
  public static int commandline_hint = 2131165532;
  public static int connect = 2131165341;
  public static int copy = 2131165265;
  public static int crl = 2131165435;
  public static int css = 2131165405;
  public static int csv = 2131165396;
  public static int custom = 2131165329;
  public static int custom_association = 2131165525;
  public static int custom_association_legend = 2131165526;
  public static int custom_association_title = 2131165527;
  public static int cut = 2131165266;
  /**
   * date_button_key, date_key, date_from_key and date_to_key hold 2131165213, 2131165212,
   * 2131165214 and 2131165215. Their values are consecutive, but their alphabetical order differs
   * from their numeric order.
   */
  public static int date_button_key = 2131165213;
  /**
   * The _key-free date names, date_from and date_to, hold 2131165303 and 2131165304. These are far
   * from the _key values above, so the two groups cannot be told apart by nearness of value.
   */
  public static int date_custom_title = 2131165302;
  public static int date_from = 2131165303;
  public static int date_from_key = 2131165214;
  public static int date_key = 2131165212;
  public static int date_title = 2131165305;
  public static int date_to = 2131165304;
  public static int date_to_key = 2131165215;
  public static int delete = 2131165268;
  public static int delete_failure_format = 2131165228;
  public static int delete_items = 2131165301;
  public static int delete_selected_item_format = 2131165300;
  public static int delete_selected_items_format = 2131165299;
  public static int delete_warning_key = 2131165198;
  public static int details = 2131165275;
  public static int device_storage = 2131165508;
  public static int diff = 2131165408;
  public static int directories = 2131165232;
  public static int directory = 2131165496;
  public static int dirs_format = 2131165544;
  public static int display = 2131165462;
  public static int divider = 2131165186;
  public static int dmg = 2131165420;
  public static int dng = 2131165368;
  public static int donations = 2131165456;
  public static int download_times = 2131165458;
  public static int dropbox = 2131165454;
  public static int duo_picture_frame = 2131165459;
  public static int duo_text_pad = 2131165344;
  public static int duo_text_pad_msg = 2131165346;
  public static int duo_text_pad_title = 2131165345;
  public static int enter_extensions = 2131165542;
  public static int enter_mime_type = 2131165541;
  public static int epub = 2131165424;
  public static int error_multiple_applications = 2131165560;
  public static int existing_extension_msg = 2131165439;
  public static int existing_mime_type_msg = 2131165440;
  public static int exit = 2131165261;
  public static int exit_confirmation = 2131165238;
  public static int expander_key = 2131165204;
  public static int extension = 2131165537;
  public static int external_sdcard = 2131165509;
  public static int extract = 2131165273;
  public static int file = 2131165495;
  /**
   * Single-word names that differ only by a trailing s are separate fields with unrelated values.
   * Here file is 2131165495 while files is 2131165233, and directory versus directories differ in
   * the same way.
   */
  public static int file_icon = 2131165184;
  public static int file_name = 2131165256;
  public static int file_name_key = 2131165201;
  public static int file_name_list_key = 2131165202;
  public static int file_permissions = 2131165258;
  public static int file_size = 2131165259;
  public static int files = 2131165233;
  public static int files_format = 2131165543;
  public static int filesystem = 2131165507;
  public static int filter_off = 2131165504;
  public static int filter_on = 2131165503;
  public static int flac = 2131165373;
  public static int ftp = 2131165448;
  public static int general_settings = 2131165477;
  public static int general_settings_upper = 2131165478;
  public static int gif = 2131165360;
  public static int google_drive = 2131165453;
  public static int grip_position = 2131165488;
  public static int group = 2131165339;
  public static int group_disabled = 2131165253;
  public static int gzip = 2131165412;
  public static int hidden_plugins = 2131165551;
  public static int home = 2131165511;
  public static int hour = 2131165324;
  public static int hta = 2131165428;
  public static int html = 2131165404;
  public static int ico = 2131165364;
  public static int icon_change_warning = 2131165535;
  public static int image_category = 2131165353;
  public static int incompatible_plugin_title = 2131165547;
  public static int infinity = 2131165559;
  public static int installed_plugins = 2131165443;
  public static int invert_selection = 2131165333;
  public static int iso = 2131165423;
  public static int jar = 2131165415;
  public static int jpeg = 2131165358;
  public static int js = 2131165402;
  public static int kmz = 2131165416;
  public static int ksh = 2131165400;
  public static int last_modified_date = 2131165257;
  public static int launcher_icon = 2131165473;
  public static int layout = 2131165291;
  /**
   * Each base name and its _long variant are separate fields. For example, layout_grid is
   * 2131165293 and layout_grid_long is 2131165295.
   */
  public static int layout_grid = 2131165293;
  public static int layout_grid_long = 2131165295;
  public static int layout_list = 2131165292;
  public static int layout_list_long = 2131165294;
  public static int leave_owner_group_as_is = 2131165255;
  public static int leave_permissions_as_they_are = 2131165254;
  public static int left_start_uri = 2131165487;
  public static int links_format = 2131165545;
  public static int local_filter_off = 2131165506;
  public static int local_filter_on = 2131165505;
  public static int m2ts = 2131165388;
  public static int m3u = 2131165377;
  public static int m4v = 2131165382;
  public static int main_start_uri = 2131165486;
  public static int market_icon = 2131165185;
  public static int mathml = 2131165406;
  /**
   * The min_ and max_ names come in matching pairs. Within each pair the max_ value is one above
   * the min_ value: box_key is 2131165206 and 2131165207, value_key is 2131165208 and 2131165209,
   * and unit_key is 2131165210 and 2131165211.
   */
  public static int max_box_key = 2131165207;
  public static int max_unit_key = 2131165211;
  public static int max_value_key = 2131165209;
  public static int md5_hash = 2131165260;
  public static int midi = 2131165376;
  public static int mime_category = 2131165539;
  public static int mime_subtype = 2131165540;
  public static int mime_type = 2131165538;
  public static int mime_type_associations = 2131165475;
  public static int mime_types = 2131165470;
  public static int min_box_key = 2131165206;
  public static int min_unit_key = 2131165210;
  public static int min_value_key = 2131165208;
  public static int mkv = 2131165386;
  public static int mobipocket = 2131165427;
  public static int month = 2131165327;
  public static int mov = 2131165393;
  public static int mp3 = 2131165371;
  public static int mp4 = 2131165383;
  public static int mpeg = 2131165381;
  public static int multi_activities_format = 2131165349;
  public static int nav = 2131165562;
  public static int new_archive = 2131165280;
  public static int new_file = 2131165278;
  public static int new_file_failed = 2131165225;
  public static int new_file_title = 2131165276;
  public static int new_folder = 2131165279;
  public static int new_folder_failed = 2131165226;
  public static int new_folder_title = 2131165277;
  public static int next_command = 2131165530;
  public static int no = 2131165498;
  public static int no_default = 2131165347;
  public static int no_plugin = 2131165479;
  public static int no_process = 2131165282;
  public static int off = 2131165500;
  public static int ogg = 2131165374;
  public static int ogv = 2131165390;
  public static int ok = 2131165501;
  public static int on = 2131165499;
  public static int open = 2131165263;
  public static int open_failed = 2131165221;
  public static int open_more_failed = 2131165222;
  public static int open_with = 2131165241;
  public static int other_applications = 2131165447;
  public static int other_category = 2131165357;
  public static int out_of_date_plugins = 2131165446;
  public static int overflow = 2131165494;
  public static int override_message_format = 2131165248;
  public static int override_title = 2131165247;
  public static int override_warning_message_format = 2131165249;
  public static int overwrite = 2131165298;
  public static int overwrite_warning_key = 2131165199;
  public static int owner = 2131165340;
  public static int owner_disabled = 2131165252;
  public static int p7b = 2131165431;
  public static int p7c = 2131165433;
  public static int p7r = 2131165432;
  public static int p7s = 2131165434;
  public static int paste = 2131165267;
  public static int pcs = 2131165441;
  public static int pcx = 2131165366;
  public static int pdb = 2131165429;
  public static int pdf = 2131165438;
  public static int pem = 2131165437;
  public static int pending_time = 2131165466;
  public static int pending_time_key = 2131165196;
  public static int pending_time_summary = 2131165476;
  public static int photoshop = 2131165367;
  public static int pick_mode = 2131165335;
  public static int pick_send = 2131165336;
  public static int pkcs12 = 2131165430;
  public static int plain = 2131165394;
  public static int plugin = 2131165482;
  public static int plugin_network = 2131165442;
  public static int plugin_out_of_date = 2131165548;
  public static int plugins = 2131165234;
  public static int plugins_disabled = 2131165483;
  public static int plugins_settings = 2131165480;
  public static int plugins_settings_upper = 2131165481;
  public static int plugins_to_download = 2131165550;
  public static int png = 2131165359;
  public static int previous_command = 2131165531;
  public static int process = 2131165281;
  public static int process_browsing = 2131165553;
  public static int process_delete_label = 2131165555;
  public static int process_execute = 2131165552;
  public static int process_init_pickmode_label = 2131165556;
  public static int process_paste_label = 2131165554;
  public static int rar = 2131165421;
  public static int raw = 2131165369;
  public static int read_only = 2131165533;
  public static int really_exit = 2131165237;
  public static int recursive = 2131165240;
  public static int remember_choice = 2131165251;
  public static int remount = 2131165464;
  public static int remount_key = 2131165193;
  public static int remove = 2131165274;
  public static int rename = 2131165269;
  public static int rename_failed = 2131165227;
  public static int reset = 2131165512;
  public static int reset_all = 2131165514;
  public static int reset_all_message = 2131165515;
  public static int reset_associations = 2131165523;
  public static int reset_associations_title = 2131165524;
  public static int reset_bookmarks = 2131165519;
  public static int reset_bookmarks_title = 2131165520;
  public static int reset_search = 2131165521;
  public static int reset_search_title = 2131165522;
  public static int reset_warning_format = 2131165513;
  public static int root = 2131165220;
  public static int rtf = 2131165395;
  public static int samsung_raw = 2131165370;
  public static int scpls = 2131165378;
  public static int sdk = 2131165449;
  public static int sdk_plugins_key = 2131165190;
  public static int search = 2131165285;
  public static int search_by_date = 2131165318;
  public static int search_by_size = 2131165319;
  /**
   * search_choice_key and search_choices_key differ by one letter and hold neighbouring values,
   * 2131165217 and 2131165216. A typo between them still compiles and yields a valid-looking
   * number, so the mistake would not be caught by the compiler.
   */
  public static int search_choice_key = 2131165217;
  public static int search_choices_key = 2131165216;
  public static int search_example = 2131165311;
  public static int search_failure = 2131165229;
  public static int search_file = 2131165315;
  public static int search_file_hint = 2131165313;
  public static int search_file_option = 2131165307;
  public static int search_file_title = 2131165312;
  public static int search_max = 2131165321;
  public static int search_min = 2131165320;
  public static int search_no_result = 2131165322;
  public static int search_size_unit = 2131165310;
  public static int search_text_hint = 2131165314;
  public static int search_text_in_file_key = 2131165218;
  public static int search_text_option = 2131165308;
  public static int searching_file = 2131165316;
  public static int select_all = 2131165330;
  public static int select_all_files = 2131165332;
  public static int select_app = 2131165352;
  public static int select_none = 2131165331;
  /**
   * selection_count_0, selection_count_1 and selection_count_format hold 2131165244, 2131165245
   * and 2131165246. They are consecutive in both name order and value order.
   */
  public static int selection_count_0 = 2131165244;
  public static int selection_count_1 = 2131165245;
  public static int selection_count_format = 2131165246;
  public static int send_failed = 2131165223;
  public static int send_files_only = 2131165243;
  public static int send_with = 2131165242;
  public static int set_permissions = 2131165343;
  public static int set_permissions_failed = 2131165230;
  public static int set_permissions_grp = 2131165342;
  public static int settings = 2131165296;
  public static int settings_description = 2131165567;
  public static int settings_name = 2131165566;
  public static int sevenz = 2131165417;
  public static int sh = 2131165398;
  public static int share = 2131165270;
  public static int shared_user_label = 2131165187;
  public static int short_date_format = 2131165516;
  public static int show_help = 2131165463;
  public static int show_help_key = 2131165192;
  public static int show_hidden_files = 2131165465;
  public static int show_hidden_files_key = 2131165195;
  public static int show_summary = 2131165351;
  public static int show_warnings_key = 2131165197;
  public static int simple_icon = 2131165474;
  public static int sit = 2131165422;
  public static int size_box_key = 2131165205;
  public static int skydrive = 2131165452;
  public static int slash = 2131165491;
  public static int sort = 2131165286;
  public static int sort_alpha = 2131165288;
  public static int sort_by = 2131165287;
  public static int sort_by_size = 2131165290;
  public static int sort_by_time = 2131165289;
  public static int source = 2131165557;
  public static int sourcecode = 2131165409;
  public static int special = 2131165337;
  public static int startup = 2131165460;
  public static int super_user = 2131165467;
  /**
   * super_user and super_user_key are another base and _key pair. Their values are 2131165467 and
   * 2131165194.
   */
  public static int super_user_key = 2131165194;
  public static int tar = 2131165413;
  public static int targa = 2131165363;
  public static int target = 2131165558;
  public static int text_category = 2131165356;
  public static int threegpp = 2131165384;
  public static int tiff = 2131165365;
  public static int today = 2131165325;
  public static int ts = 2131165385;
  public static int tsv = 2131165397;
  public static int uncopt_llc = 2131165489;
  public static int unit_title = 2131165306;
  public static int unknowns_format = 2131165546;
  public static int usb_mass_storage = 2131165510;
  public static int use_plugin = 2131165485;
  public static int use_plugins = 2131165484;
  public static int use_plugins_key = 2131165189;
  public static int user_privileges = 2131165461;
  public static int username = 2131165528;
  public static int vbs = 2131165403;
  /**
   * Reads of these fields from several threads see the initializer values once class
   * initialization has completed. The JVM guarantees this ordering for static initialization. A
   * later assignment from one thread is not guaranteed to become visible to another thread without
   * synchronization, because the fields are neither final nor volatile.
   */
  public static int version = 2131165188;
  public static int video_category = 2131165355;
  public static int warning = 2131165534;
  public static int warnings = 2131165468;
  public static int wav = 2131165375;
  public static int webm = 2131165387;
  public static int webp = 2131165361;
  public static int week = 2131165326;
  public static int wifi_direct = 2131165451;
  public static int wma = 2131165379;
  public static int wmv = 2131165392;
  public static int world = 2131165338;
  public static int xml = 2131165407;
  public static int year = 2131165328;
  public static int yes = 2131165497;
  public static int zip = 2131165414;
  /**
   * Last field in the alphabetical run. A new name should be placed at its sorted position so the
   * order above is kept.
   */
  public static int zsh = 2131165399;
}
