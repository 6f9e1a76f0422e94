/*
 * Holds 1293 int constants, one per name, whose values climb by one from 0x7f0a0000 up to
 * 0x7f0a050c. The values follow the character-code order of the names: uppercase-leading names
 * come first, then lowercase ones, and an underscore sorts after uppercase letters and digits but
 * before lowercase letters. There is no state and no behaviour, only the numbers; callers read the
 * fields directly. Each field is static final and set from an int literal, so it is a compile-time
 * constant that the Java compiler copies into any class using it.
 */
package com.pelbero.obsbot;

/**
 * The class is final and its constructor private, so it cannot be subclassed or instantiated and
 * serves only as a namespace for the fields. Because the fields are constant expressions, they can
 * appear as case labels in a switch and in annotations. A class compiled against an older value
 * keeps that old number until it is recompiled, since the value was copied into it. Nothing here
 * maps a number back to its name, so a raw value in a log can only be traced by matching it
 * against this table.
 */
public final class R$id {
  /**
   * This is the first and lowest value, 0x7f0a0000, which is 2131361792 in decimal. Every later
   * field is one higher than the one before it, so a field's value is 0x7f0a0000 plus its
   * zero-based position in the list. For example, BOTTOM is fourth, at position 3, so its value is
   * 0x7f0a0003. All values share the upper half 0x7f0a, so masking a value with 0xFFFF gives back
   * that position, and 0x7f0a0003 & 0xFFFF is 3.
   */
  public static final int ALT = 0x7f0a0000;

  public static final int BLOCK = 0x7f0a0001;

  public static final int BOTH = 0x7f0a0002;

  /**
   * BOTTOM and the lowercase bottom further down are separate constants because Java names are
   * case-sensitive. BOTTOM is 0x7f0a0003, while bottom is 0x7f0a00b5, so swapping one spelling for
   * the other changes the number that gets passed around.
   */
  public static final int BOTTOM = 0x7f0a0003;

  public static final int BOTTOM_END = 0x7f0a0004;

  public static final int BOTTOM_START = 0x7f0a0005;

  /**
   * BaseQuickAdapter_databinding_support sorts after BOTTOM_START because the second characters
   * are compared first: 'O' is 0x4F and 'a' is 0x61. As a result, the four BaseQuickAdapter_
   * entries take 0x7f0a0006 through 0x7f0a0009 and sit inside the block of all-caps names, not
   * after it.
   */
  public static final int BaseQuickAdapter_databinding_support = 0x7f0a0006;

  public static final int BaseQuickAdapter_dragging_support = 0x7f0a0007;

  public static final int BaseQuickAdapter_swiping_support = 0x7f0a0008;

  public static final int BaseQuickAdapter_viewholder_support = 0x7f0a0009;

  /**
   * CTRL, CW270 and CW90 come after the BaseQuickAdapter_ entries because 'C' sorts after 'B'.
   * CW270 gets 0x7f0a000b, ahead of CW90 at 0x7f0a000c, because '2' sorts before '9' as a
   * character. Numeric parts of names are never compared as numbers in this ordering.
   */
  public static final int CTRL = 0x7f0a000a;

  public static final int CW270 = 0x7f0a000b;

  public static final int CW90 = 0x7f0a000c;

  /**
   * Content here is 0x7f0a000d, and the lowercase content further down is 0x7f0a0127. They differ
   * only in the case of the first letter, so a one-character slip between them silently selects a
   * different value rather than causing a compile error.
   */
  public static final int Content = 0x7f0a000d;

  /**
   * FILL is 0x7f0a000e, which is distinct from the lowercase fill at 0x7f0a01ca. Both are also
   * distinct from the longer names fill_horizontal, fill_vertical and filled that follow fill.
   */
  public static final int FILL = 0x7f0a000e;

  public static final int FUNCTION = 0x7f0a000f;

  public static final int IconOnLeft = 0x7f0a0010;

  public static final int IconOnRight = 0x7f0a0011;

  public static final int ImageOnly = 0x7f0a0012;

  /**
   * LEFT is 0x7f0a0013. The lowercase left is 0x7f0a0293 and leftToRight is 0x7f0a0294, so all
   * three are different numbers even though the first two share a spelling apart from case.
   */
  public static final int LEFT = 0x7f0a0013;

  public static final int META = 0x7f0a0014;

  /**
   * NONE (0x7f0a0015) and NORMAL (0x7f0a0016) each have a lowercase twin further down: none is
   * 0x7f0a032c and normal is 0x7f0a032e. Comparing a value against the wrong-case twin will never
   * match.
   */
  public static final int NONE = 0x7f0a0015;

  public static final int NORMAL = 0x7f0a0016;

  /**
   * NO_DEBUG follows NORMAL because the third characters decide the order. '_' is 0x5F and 'R' is
   * 0x52, so NORMAL comes first and takes 0x7f0a0016, and NO_DEBUG takes 0x7f0a0017.
   */
  public static final int NO_DEBUG = 0x7f0a0017;

  /**
   * RIGHT is 0x7f0a0018, and the lowercase right is 0x7f0a039a. The same case-only difference as
   * LEFT and left applies here.
   */
  public static final int RIGHT = 0x7f0a0018;

  public static final int SELECT = 0x7f0a0019;

  public static final int SHIFT = 0x7f0a001a;

  /**
   * The three SHOW_ names hold consecutive values: SHOW_ALL is 0x7f0a001b, SHOW_PATH is 0x7f0a001c
   * and SHOW_PROGRESS is 0x7f0a001d. They are ordered by the letters after the underscore. They
   * are separate from lowercase names such as show_tips at 0x7f0a0402.
   */
  public static final int SHOW_ALL = 0x7f0a001b;

  public static final int SHOW_PATH = 0x7f0a001c;

  public static final int SHOW_PROGRESS = 0x7f0a001d;

  public static final int STROKE = 0x7f0a001e;

  public static final int SYM = 0x7f0a001f;

  /**
   * TOP is 0x7f0a0020, and TOP_END and TOP_START follow at 0x7f0a0021 and 0x7f0a0022. A bare name
   * always sorts before its own longer extensions. The lowercase top is a separate constant at
   * 0x7f0a04a7.
   */
  public static final int TOP = 0x7f0a0020;

  public static final int TOP_END = 0x7f0a0021;

  public static final int TOP_START = 0x7f0a0022;

  /**
   * TRIANGLE is 0x7f0a0023. The lowercase triangle is 0x7f0a04b8, so the two spellings give
   * different values.
   */
  public static final int TRIANGLE = 0x7f0a0023;

  /**
   * Title (0x7f0a0024) closes the block of uppercase-leading names. It comes after TRIANGLE
   * because 'R' (0x52) sorts before 'i' (0x69). The next field, about_title_tv at 0x7f0a0025,
   * opens the lowercase block that fills the rest of the range. The lowercase title is a separate
   * constant at 0x7f0a0499.
   */
  public static final int Title = 0x7f0a0024;

  public static final int about_title_tv = 0x7f0a0025;

  public static final int accelerate = 0x7f0a0026;

  public static final int accessibility_action_clickable_span = 0x7f0a0027;

  /**
   * The 32 accessibility_custom_action_ fields span 0x7f0a0028 to 0x7f0a0047, but their suffixes
   * are ordered as text, not as numbers. After _1 (0x7f0a0029) come _10 through _19 (0x7f0a002a to
   * 0x7f0a0033), then _2 at 0x7f0a0034. Likewise _3 is 0x7f0a003f and _9 is 0x7f0a0047. So
   * computing 0x7f0a0028 plus the suffix is wrong for any suffix above 1: for _2 it gives
   * 0x7f0a002a, which is really _10.
   */
  public static final int accessibility_custom_action_0 = 0x7f0a0028;

  public static final int accessibility_custom_action_1 = 0x7f0a0029;

  public static final int accessibility_custom_action_10 = 0x7f0a002a;

  public static final int accessibility_custom_action_11 = 0x7f0a002b;

  public static final int accessibility_custom_action_12 = 0x7f0a002c;

  public static final int accessibility_custom_action_13 = 0x7f0a002d;

  public static final int accessibility_custom_action_14 = 0x7f0a002e;

  public static final int accessibility_custom_action_15 = 0x7f0a002f;

  public static final int accessibility_custom_action_16 = 0x7f0a0030;

  public static final int accessibility_custom_action_17 = 0x7f0a0031;

  public static final int accessibility_custom_action_18 = 0x7f0a0032;

  public static final int accessibility_custom_action_19 = 0x7f0a0033;

  public static final int accessibility_custom_action_2 = 0x7f0a0034;

  public static final int accessibility_custom_action_20 = 0x7f0a0035;

  public static final int accessibility_custom_action_21 = 0x7f0a0036;

  public static final int accessibility_custom_action_22 = 0x7f0a0037;

  public static final int accessibility_custom_action_23 = 0x7f0a0038;

  public static final int accessibility_custom_action_24 = 0x7f0a0039;

  public static final int accessibility_custom_action_25 = 0x7f0a003a;

  public static final int accessibility_custom_action_26 = 0x7f0a003b;

  public static final int accessibility_custom_action_27 = 0x7f0a003c;

  public static final int accessibility_custom_action_28 = 0x7f0a003d;

  public static final int accessibility_custom_action_29 = 0x7f0a003e;

  public static final int accessibility_custom_action_3 = 0x7f0a003f;

  public static final int accessibility_custom_action_30 = 0x7f0a0040;

  public static final int accessibility_custom_action_31 = 0x7f0a0041;

  public static final int accessibility_custom_action_4 = 0x7f0a0042;

  public static final int accessibility_custom_action_5 = 0x7f0a0043;

  public static final int accessibility_custom_action_6 = 0x7f0a0044;

  public static final int accessibility_custom_action_7 = 0x7f0a0045;

  public static final int accessibility_custom_action_8 = 0x7f0a0046;

  public static final int accessibility_custom_action_9 = 0x7f0a0047;

  public static final int account_password_tv = 0x7f0a0048;

  public static final int account_tv = 0x7f0a0049;

  public static final int act_camera_livell = 0x7f0a004a;

  public static final int act_tv_skip = 0x7f0a004b;

  public static final int act_web_view = 0x7f0a004c;

  /**
   * action0 comes first in this run because '0' (0x30) sorts before 'D' (0x44). actionDown,
   * actionDownUp, actionIcon and actionUp follow, all ahead of action_bar, because 'U' (0x55)
   * sorts before '_' (0x5F). Every action plus an uppercase letter therefore comes before every
   * action_ name.
   */
  public static final int action0 = 0x7f0a004d;

  public static final int actionDown = 0x7f0a004e;

  public static final int actionDownUp = 0x7f0a004f;

  public static final int actionIcon = 0x7f0a0050;

  public static final int actionUp = 0x7f0a0051;

  public static final int action_bar = 0x7f0a0052;

  public static final int action_bar_activity_content = 0x7f0a0053;

  public static final int action_bar_container = 0x7f0a0054;

  public static final int action_bar_root = 0x7f0a0055;

  public static final int action_bar_spinner = 0x7f0a0056;

  public static final int action_bar_subtitle = 0x7f0a0057;

  public static final int action_bar_title = 0x7f0a0058;

  public static final int action_change = 0x7f0a0059;

  public static final int action_container = 0x7f0a005a;

  public static final int action_context_bar = 0x7f0a005b;

  public static final int action_divider = 0x7f0a005c;

  public static final int action_fragment = 0x7f0a005d;

  public static final int action_fragment_background = 0x7f0a005e;

  public static final int action_fragment_root = 0x7f0a005f;

  public static final int action_image = 0x7f0a0060;

  public static final int action_menu_divider = 0x7f0a0061;

  public static final int action_menu_presenter = 0x7f0a0062;

  public static final int action_mode_bar = 0x7f0a0063;

  public static final int action_mode_bar_stub = 0x7f0a0064;

  public static final int action_mode_close_button = 0x7f0a0065;

  public static final int action_name_tv = 0x7f0a0066;

  public static final int action_recycleview = 0x7f0a0067;

  public static final int action_tab = 0x7f0a0068;

  public static final int action_text = 0x7f0a0069;

  public static final int actions = 0x7f0a006a;

  public static final int activated = 0x7f0a006b;

  public static final int activity_chooser_view_content = 0x7f0a006c;

  public static final int actual_status_tv = 0x7f0a006d;

  /**
   * add is 0x7f0a006e, and each longer name that begins with it (add_gesture_tv, add_master_tv,
   * add_rate_iv) follows at the next values. A shorter name always precedes the names it is a
   * prefix of.
   */
  public static final int add = 0x7f0a006e;

  public static final int add_gesture_tv = 0x7f0a006f;

  public static final int add_master_tv = 0x7f0a0070;

  public static final int add_rate_iv = 0x7f0a0071;

  public static final int adjust_head_itme_name_tv = 0x7f0a0072;

  public static final int adjust_height = 0x7f0a0073;

  public static final int adjust_width = 0x7f0a0074;

  public static final int ae_lock_tv = 0x7f0a0075;

  /**
   * The six ai_rect_speed_ fields run from 0x7f0a0076 to 0x7f0a007b in spelling order: crazy,
   * fast, lazy, normal, scroll, slow. Their values reflect spelling alone, so comparing these
   * numbers says nothing about how the entries relate beyond their letters.
   */
  public static final int ai_rect_speed_crazy_tv = 0x7f0a0076;

  public static final int ai_rect_speed_fast_tv = 0x7f0a0077;

  public static final int ai_rect_speed_lazy_tv = 0x7f0a0078;

  public static final int ai_rect_speed_normal_tv = 0x7f0a0079;

  public static final int ai_rect_speed_scroll = 0x7f0a007a;

  public static final int ai_rect_speed_slow_tv = 0x7f0a007b;

  public static final int ai_speed_ll = 0x7f0a007c;

  public static final int album_entry_ib = 0x7f0a007d;

  public static final int album_tv = 0x7f0a007e;

  public static final int alertTitle = 0x7f0a007f;

  public static final int aligned = 0x7f0a0080;

  public static final int all = 0x7f0a0081;

  public static final int allStates = 0x7f0a0082;

  public static final int all_album_tv = 0x7f0a0083;

  public static final int all_select = 0x7f0a0084;

  public static final int always = 0x7f0a0085;

  public static final int animateToEnd = 0x7f0a0086;

  public static final int animateToStart = 0x7f0a0087;

  public static final int antiClockwise = 0x7f0a0088;

  public static final int anticipate = 0x7f0a0089;

  public static final int app_prl = 0x7f0a008a;

  public static final int app_version_tv = 0x7f0a008b;

  public static final int app_version_value_tv = 0x7f0a008c;

  public static final int asConfigured = 0x7f0a008d;

  public static final int async = 0x7f0a008e;

  public static final int audio_bitrate = 0x7f0a008f;

  public static final int audio_fps = 0x7f0a0090;

  public static final int auto = 0x7f0a0091;

  public static final int autoComplete = 0x7f0a0092;

  public static final int autoCompleteToEnd = 0x7f0a0093;

  public static final int autoCompleteToStart = 0x7f0a0094;

  public static final int back = 0x7f0a0095;

  public static final int background = 0x7f0a0096;

  public static final int background_container = 0x7f0a0097;

  public static final int background_imagein = 0x7f0a0098;

  public static final int background_imageout = 0x7f0a0099;

  /**
   * band_2_4_rl (0x7f0a009a) comes before band_5_rl (0x7f0a009b) because '2' sorts before '5'. The
   * comparison is between single characters, not between the numbers the digits might spell.
   */
  public static final int band_2_4_rl = 0x7f0a009a;

  public static final int band_5_rl = 0x7f0a009b;

  public static final int band_setting_title_tv = 0x7f0a009c;

  public static final int bar1 = 0x7f0a009d;

  public static final int bar2 = 0x7f0a009e;

  public static final int bar3 = 0x7f0a009f;

  public static final int barrier = 0x7f0a00a0;

  public static final int baseline = 0x7f0a00a1;

  public static final int battery_rv = 0x7f0a00a2;

  public static final int battery_status_info_tv = 0x7f0a00a3;

  public static final int battery_view = 0x7f0a00a4;

  public static final int beatuy_switch = 0x7f0a00a5;

  public static final int beatuy_tv = 0x7f0a00a6;

  public static final int beauty_iv = 0x7f0a00a7;

  public static final int beauty_ll = 0x7f0a00a8;

  public static final int beauty_tv = 0x7f0a00a9;

  public static final int beginOnFirstDraw = 0x7f0a00aa;

  public static final int beginning = 0x7f0a00ab;

  public static final int bestChoice = 0x7f0a00ac;

  public static final int big_burstgallery = 0x7f0a00ad;

  public static final int big_window_layout = 0x7f0a00ae;

  public static final int block_mode_rl = 0x7f0a00af;

  public static final int block_mode_switch = 0x7f0a00b0;

  public static final int block_mode_tv = 0x7f0a00b1;

  public static final int blocking = 0x7f0a00b2;

  public static final int blocklist_rev = 0x7f0a00b3;

  public static final int bootom_split_line = 0x7f0a00b4;

  /**
   * bottom is 0x7f0a00b5, the lowercase counterpart of BOTTOM (0x7f0a0003). The fields that
   * follow, bottom_iv, bottom_spacer and bottom_view_bg, run on at 0x7f0a00b6 to 0x7f0a00b8.
   */
  public static final int bottom = 0x7f0a00b5;

  public static final int bottom_iv = 0x7f0a00b6;

  public static final int bottom_spacer = 0x7f0a00b7;

  public static final int bottom_view_bg = 0x7f0a00b8;

  public static final int bounce = 0x7f0a00b9;

  public static final int bounceBoth = 0x7f0a00ba;

  public static final int bounceEnd = 0x7f0a00bb;

  public static final int bounceStart = 0x7f0a00bc;

  public static final int browse_container_dock = 0x7f0a00bd;

  public static final int browse_dummy = 0x7f0a00be;

  public static final int browse_frame = 0x7f0a00bf;

  public static final int browse_grid = 0x7f0a00c0;

  public static final int browse_grid_dock = 0x7f0a00c1;

  public static final int browse_headers = 0x7f0a00c2;

  public static final int browse_headers_dock = 0x7f0a00c3;

  public static final int browse_headers_root = 0x7f0a00c4;

  public static final int browse_title_group = 0x7f0a00c5;

  public static final int browser_actions_header_text = 0x7f0a00c6;

  public static final int browser_actions_menu_item_icon = 0x7f0a00c7;

  public static final int browser_actions_menu_item_text = 0x7f0a00c8;

  public static final int browser_actions_menu_items = 0x7f0a00c9;

  public static final int browser_actions_menu_view = 0x7f0a00ca;

  /**
   * burst_3_tv, burst_5_tv and burst_7_tv are consecutive, at 0x7f0a00cb to 0x7f0a00cd. Because
   * each suffix is a single digit, text order happens to match numeric order here, unlike the
   * continue_ and yaw_angle_ groups.
   */
  public static final int burst_3_tv = 0x7f0a00cb;

  public static final int burst_5_tv = 0x7f0a00cc;

  public static final int burst_7_tv = 0x7f0a00cd;

  public static final int burst_category_rl = 0x7f0a00ce;

  public static final int burst_icon_tv = 0x7f0a00cf;

  public static final int burst_shot_tv = 0x7f0a00d0;

  public static final int button = 0x7f0a00d1;

  public static final int buttonPanel = 0x7f0a00d2;

  public static final int button_start = 0x7f0a00d3;

  public static final int cache_measures = 0x7f0a00d4;

  public static final int cadche_tv = 0x7f0a00d5;

  public static final int cali_head_itme_name_tv = 0x7f0a00d6;

  public static final int cali_ned_aplit_line = 0x7f0a00d7;

  public static final int cali_progress_tv = 0x7f0a00d8;

  public static final int callMeasure = 0x7f0a00d9;

  public static final int camera_action_ib = 0x7f0a00da;

  public static final int camera_activity_ai_trackbox = 0x7f0a00db;

  public static final int camera_activity_quit = 0x7f0a00dc;

  public static final int camera_advance_ib = 0x7f0a00dd;

  public static final int camera_album = 0x7f0a00de;

  public static final int camera_album_sdv = 0x7f0a00df;

  public static final int camera_handle_bottom_block = 0x7f0a00e0;

  public static final int camera_operation_ib = 0x7f0a00e1;

  public static final int cancel_action = 0x7f0a00e2;

  /**
   * cancel_btn (0x7f0a00e3), cancel_button (0x7f0a00e4) and cancel_tv (0x7f0a00e6) are three
   * different values. cancel_download_tv takes 0x7f0a00e5 between them because 'd' sorts before
   * 't'. Names that only look alike still give distinct numbers.
   */
  public static final int cancel_btn = 0x7f0a00e3;

  public static final int cancel_button = 0x7f0a00e4;

  public static final int cancel_download_tv = 0x7f0a00e5;

  public static final int cancel_tv = 0x7f0a00e6;

  public static final int car_backward_ibtn = 0x7f0a00e7;

  public static final int car_battery_iv = 0x7f0a00e8;

  public static final int car_battery_percent = 0x7f0a00e9;

  public static final int car_forward_ibtn = 0x7f0a00ea;

  public static final int car_left_ibtn = 0x7f0a00eb;

  public static final int car_lock_ibtn = 0x7f0a00ec;

  public static final int car_mode_iv = 0x7f0a00ed;

  public static final int car_right_ibtn = 0x7f0a00ee;

  public static final int car_speek_ibtn = 0x7f0a00ef;

  public static final int car_wheel_iv = 0x7f0a00f0;

  public static final int carryVelocity = 0x7f0a00f1;

  public static final int category_iv = 0x7f0a00f2;

  public static final int category_name_tv = 0x7f0a00f3;

  public static final int category_rl = 0x7f0a00f4;

  public static final int cb_creation_ibtn = 0x7f0a00f5;

  /**
   * center comes first, then centerCrop and centerInside, then center_handle_recycle,
   * center_horizontal and center_vertical. The camel-case names come before the underscore names
   * because uppercase letters sort below '_'. The values run 0x7f0a00f6 through 0x7f0a00fb.
   */
  public static final int center = 0x7f0a00f6;

  public static final int centerCrop = 0x7f0a00f7;

  public static final int centerInside = 0x7f0a00f8;

  public static final int center_handle_recycle = 0x7f0a00f9;

  public static final int center_horizontal = 0x7f0a00fa;

  public static final int center_vertical = 0x7f0a00fb;

  public static final int chain = 0x7f0a00fc;

  public static final int chains = 0x7f0a00fd;

  /**
   * check_lastVersion (0x7f0a00fe) sorts before checkbox (0x7f0a00ff) because '_' (0x5F) is lower
   * than 'b' (0x62). An underscored name can therefore come before a shorter-looking plain word.
   */
  public static final int check_lastVersion = 0x7f0a00fe;

  public static final int checkbox = 0x7f0a00ff;

  public static final int checked = 0x7f0a0100;

  public static final int chip = 0x7f0a0101;

  /**
   * chip1, chip2 and chip3 follow chip at 0x7f0a0102 to 0x7f0a0104. chip_group comes after them at
   * 0x7f0a0105, because digits sort below '_'.
   */
  public static final int chip1 = 0x7f0a0102;

  public static final int chip2 = 0x7f0a0103;

  public static final int chip3 = 0x7f0a0104;

  public static final int chip_group = 0x7f0a0105;

  public static final int choice_item_num_tv = 0x7f0a0106;

  public static final int choice_network_btn = 0x7f0a0107;

  public static final int choice_people_ibtn = 0x7f0a0108;

  public static final int choice_system_mode_tv = 0x7f0a0109;

  public static final int chronometer = 0x7f0a010a;

  public static final int circle_center = 0x7f0a010b;

  public static final int clear = 0x7f0a010c;

  public static final int clear_edt_check_iv = 0x7f0a010d;

  public static final int clear_edt_password_iv = 0x7f0a010e;

  public static final int clear_iv = 0x7f0a010f;

  public static final int clear_text = 0x7f0a0110;

  public static final int clip_horizontal = 0x7f0a0111;

  public static final int clip_iv = 0x7f0a0112;

  public static final int clip_vertical = 0x7f0a0113;

  public static final int clockwise = 0x7f0a0114;

  public static final int close = 0x7f0a0115;

  public static final int close_relative = 0x7f0a0116;

  public static final int closest = 0x7f0a0117;

  public static final int collapseActionView = 0x7f0a0118;

  public static final int column = 0x7f0a0119;

  public static final int complete_btn = 0x7f0a011a;

  public static final int complete_tv = 0x7f0a011b;

  /**
   * confirm_btn, confirm_button and confirm_tv take 0x7f0a011c, 0x7f0a011d and 0x7f0a011e. Like
   * the cancel_ group, these are separate constants that are easy to confuse by name.
   */
  public static final int confirm_btn = 0x7f0a011c;

  public static final int confirm_button = 0x7f0a011d;

  public static final int confirm_tv = 0x7f0a011e;

  public static final int connect_btn = 0x7f0a011f;

  public static final int connect_error_pl = 0x7f0a0120;

  public static final int connect_pl = 0x7f0a0121;

  public static final int connect_type_select_tv = 0x7f0a0122;

  public static final int connect_type_tv = 0x7f0a0123;

  public static final int constraint = 0x7f0a0124;

  public static final int container = 0x7f0a0125;

  public static final int container_list = 0x7f0a0126;

  /**
   * content is 0x7f0a0127, apart from the capitalised Content at 0x7f0a000d. contentPanel
   * (0x7f0a0128) sorts before content_bg because 'P' is below '_'.
   */
  public static final int content = 0x7f0a0127;

  public static final int contentPanel = 0x7f0a0128;

  public static final int content_bg = 0x7f0a0129;

  public static final int content_container = 0x7f0a012a;

  public static final int content_fragment = 0x7f0a012b;

  public static final int content_frame = 0x7f0a012c;

  public static final int content_hint = 0x7f0a012d;

  public static final int content_text = 0x7f0a012e;

  public static final int content_tv = 0x7f0a012f;

  public static final int content_vertical = 0x7f0a0130;

  public static final int contiguous = 0x7f0a0131;

  /**
   * continue_10_tv is 0x7f0a0132 and continue_1_tv is 0x7f0a0133. The 10 comes first because '0'
   * (0x30) sorts before '_' (0x5F). continue_3_tv and continue_5_tv follow at 0x7f0a0134 and
   * 0x7f0a0135, so the values do not rise with the numbers in the names.
   */
  public static final int continue_10_tv = 0x7f0a0132;

  public static final int continue_1_tv = 0x7f0a0133;

  public static final int continue_3_tv = 0x7f0a0134;

  public static final int continue_5_tv = 0x7f0a0135;

  public static final int continue_category_rl = 0x7f0a0136;

  public static final int continue_shot_tv = 0x7f0a0137;

  public static final int continuousVelocity = 0x7f0a0138;

  public static final int contract_check_rbtn = 0x7f0a0139;

  public static final int contract_tip_suff_tv = 0x7f0a013a;

  public static final int contract_tip_tv = 0x7f0a013b;

  public static final int control_bar = 0x7f0a013c;

  public static final int controls_card = 0x7f0a013d;

  public static final int controls_card_right_panel = 0x7f0a013e;

  public static final int controls_container = 0x7f0a013f;

  public static final int controls_dock = 0x7f0a0140;

  public static final int coordinator = 0x7f0a0141;

  public static final int cos = 0x7f0a0142;

  public static final int coseFtp = 0x7f0a0143;

  public static final int counterclockwise = 0x7f0a0144;

  public static final int cpu_change = 0x7f0a0145;

  public static final int currentState = 0x7f0a0146;

  public static final int current_cpu = 0x7f0a0147;

  public static final int current_mem = 0x7f0a0148;

  public static final int current_time = 0x7f0a0149;

  public static final int custom = 0x7f0a014a;

  public static final int customPanel = 0x7f0a014b;

  public static final int cut = 0x7f0a014c;

  public static final int dark = 0x7f0a014d;

  public static final int data_list = 0x7f0a014e;

  public static final int date_picker_actions = 0x7f0a014f;

  public static final int day_wlv = 0x7f0a0150;

  public static final int decelerate = 0x7f0a0151;

  public static final int decelerateAndComplete = 0x7f0a0152;

  public static final int decor_content_parent = 0x7f0a0153;

  public static final int default_activity_button = 0x7f0a0154;

  public static final int delay_category_name_tv = 0x7f0a0155;

  public static final int delay_count_tv = 0x7f0a0156;

  public static final int delay_tv = 0x7f0a0157;

  public static final int delete_btn = 0x7f0a0158;

  public static final int delete_burst_item_btn = 0x7f0a0159;

  public static final int delete_ibn = 0x7f0a015a;

  public static final int delete_item_ibtn = 0x7f0a015b;

  public static final int delete_local_tv = 0x7f0a015c;

  public static final int delete_tv = 0x7f0a015d;

  public static final int deltaRelative = 0x7f0a015e;

  public static final int dependency_ordering = 0x7f0a015f;

  public static final int describe_tv = 0x7f0a0160;

  public static final int description = 0x7f0a0161;

  public static final int description_dock = 0x7f0a0162;

  public static final int design_bottom_sheet = 0x7f0a0163;

  public static final int design_menu_item_action_area = 0x7f0a0164;

  public static final int design_menu_item_action_area_stub = 0x7f0a0165;

  public static final int design_menu_item_text = 0x7f0a0166;

  public static final int design_navigation_view = 0x7f0a0167;

  public static final int detail_photo_fragment = 0x7f0a0168;

  public static final int detail_viewpaper = 0x7f0a0169;

  public static final int details_background_view = 0x7f0a016a;

  public static final int details_fragment_root = 0x7f0a016b;

  public static final int details_frame = 0x7f0a016c;

  public static final int details_overview = 0x7f0a016d;

  public static final int details_overview_actions = 0x7f0a016e;

  public static final int details_overview_actions_background = 0x7f0a016f;

  public static final int details_overview_description = 0x7f0a0170;

  public static final int details_overview_image = 0x7f0a0171;

  public static final int details_overview_right_panel = 0x7f0a0172;

  public static final int details_root = 0x7f0a0173;

  public static final int details_rows_dock = 0x7f0a0174;

  public static final int detele_title_tips_tv = 0x7f0a0175;

  public static final int device_name_tv = 0x7f0a0176;

  public static final int diagram_list = 0x7f0a0177;

  public static final int dialog_button = 0x7f0a0178;

  public static final int dialog_content_tv = 0x7f0a0179;

  public static final int dialog_ensure = 0x7f0a017a;

  public static final int dialog_live_rtmp_root_ll = 0x7f0a017b;

  public static final int dialog_loading_iv = 0x7f0a017c;

  public static final int dialog_title_tv = 0x7f0a017d;

  public static final int dimensions = 0x7f0a017e;

  public static final int direct = 0x7f0a017f;

  public static final int disableHome = 0x7f0a0180;

  public static final int disableIntraAutoTransition = 0x7f0a0181;

  public static final int disablePostScroll = 0x7f0a0182;

  public static final int disableScroll = 0x7f0a0183;

  public static final int disable_btn = 0x7f0a0184;

  public static final int disconnect_btn = 0x7f0a0185;

  public static final int disjoint = 0x7f0a0186;

  public static final int dismiss_tv = 0x7f0a0187;

  public static final int diver_space = 0x7f0a0188;

  public static final int down_load_btn = 0x7f0a0189;

  public static final int down_load_head_title_tv = 0x7f0a018a;

  public static final int down_load_list_rv = 0x7f0a018b;

  public static final int down_load_progress = 0x7f0a018c;

  public static final int down_load_status_tv = 0x7f0a018d;

  public static final int down_load_tag_iv = 0x7f0a018e;

  public static final int download_decorate_iv = 0x7f0a018f;

  public static final int download_direction_btn = 0x7f0a0190;

  public static final int download_icon_sdv = 0x7f0a0191;

  public static final int download_item_ibn = 0x7f0a0192;

  public static final int download_origin_tv = 0x7f0a0193;

  public static final int download_small_tv = 0x7f0a0194;

  public static final int download_status_tv = 0x7f0a0195;

  public static final int dpi_tv = 0x7f0a0196;

  public static final int dragAnticlockwise = 0x7f0a0197;

  public static final int dragClockwise = 0x7f0a0198;

  public static final int dragDown = 0x7f0a0199;

  public static final int dragEnd = 0x7f0a019a;

  public static final int dragLeft = 0x7f0a019b;

  public static final int dragRight = 0x7f0a019c;

  public static final int dragStart = 0x7f0a019d;

  public static final int dragUp = 0x7f0a019e;

  public static final int dropdown_menu = 0x7f0a019f;

  public static final int dummy = 0x7f0a01a0;

  public static final int duringdate_tv = 0x7f0a01a1;

  public static final int dynamic_around_group = 0x7f0a01a2;

  public static final int dynamic_around_iv = 0x7f0a01a3;

  public static final int dynamic_around_tv = 0x7f0a01a4;

  public static final int easeIn = 0x7f0a01a5;

  public static final int easeInOut = 0x7f0a01a6;

  public static final int easeOut = 0x7f0a01a7;

  public static final int east = 0x7f0a01a8;

  public static final int edit_item_rcv = 0x7f0a01a9;

  public static final int edit_query = 0x7f0a01aa;

  public static final int elastic = 0x7f0a01ab;

  public static final int empty_tip_tv = 0x7f0a01ac;

  public static final int end = 0x7f0a01ad;

  public static final int endToStart = 0x7f0a01ae;

  public static final int end_padder = 0x7f0a01af;

  public static final int enterAlways = 0x7f0a01b0;

  public static final int enterAlwaysCollapsed = 0x7f0a01b1;

  public static final int enter_checkCode_edt = 0x7f0a01b2;

  public static final int enter_new_password_edt = 0x7f0a01b3;

  public static final int enter_password_edt = 0x7f0a01b4;

  public static final int enter_password_title = 0x7f0a01b5;

  public static final int enter_select_tv = 0x7f0a01b6;

  public static final int entry_gimbal_cali_btn = 0x7f0a01b7;

  public static final int entry_gimbal_roll_fine_btn = 0x7f0a01b8;

  public static final int error_frame = 0x7f0a01b9;

  public static final int error_icon_iv = 0x7f0a01ba;

  public static final int error_rl = 0x7f0a01bb;

  public static final int error_tips_tv = 0x7f0a01bc;

  public static final int ev_narror_iv = 0x7f0a01bd;

  public static final int ev_tv = 0x7f0a01be;

  public static final int ev_value_tv = 0x7f0a01bf;

  public static final int exitUntilCollapsed = 0x7f0a01c0;

  public static final int exit_album_ibn = 0x7f0a01c1;

  public static final int expand_activities_button = 0x7f0a01c2;

  public static final int expanded_menu = 0x7f0a01c3;

  public static final int expose_set_title_tv = 0x7f0a01c4;

  public static final int exposure_ll = 0x7f0a01c5;

  public static final int extra = 0x7f0a01c6;

  public static final int extra_badge = 0x7f0a01c7;

  public static final int fade = 0x7f0a01c8;

  public static final int fade_out_edge = 0x7f0a01c9;

  /**
   * fill (0x7f0a01ca) is followed by fill_horizontal, fill_vertical and then filled. The
   * underscore names precede filled because '_' sorts below 'e'. Uppercase FILL is far earlier, at
   * 0x7f0a000e.
   */
  public static final int fill = 0x7f0a01ca;

  public static final int fill_horizontal = 0x7f0a01cb;

  public static final int fill_vertical = 0x7f0a01cc;

  public static final int filled = 0x7f0a01cd;

  public static final int filter_iv = 0x7f0a01ce;

  public static final int filter_ll = 0x7f0a01cf;

  public static final int filter_tv = 0x7f0a01d0;

  public static final int firmware_prl = 0x7f0a01d1;

  public static final int firmware_version_tv = 0x7f0a01d2;

  public static final int fitBottomStart = 0x7f0a01d3;

  public static final int fitCenter = 0x7f0a01d4;

  public static final int fitEnd = 0x7f0a01d5;

  public static final int fitStart = 0x7f0a01d6;

  public static final int fitToContents = 0x7f0a01d7;

  public static final int fitXY = 0x7f0a01d8;

  public static final int fixed = 0x7f0a01d9;

  public static final int fixed_point_group = 0x7f0a01da;

  public static final int fixed_point_iv = 0x7f0a01db;

  public static final int fixed_point_tv = 0x7f0a01dc;

  public static final int flip = 0x7f0a01dd;

  public static final int floating = 0x7f0a01de;

  public static final int focusCrop = 0x7f0a01df;

  public static final int foot_icon_iv = 0x7f0a01e0;

  public static final int foreground_container = 0x7f0a01e1;

  public static final int forever = 0x7f0a01e2;

  public static final int forget_password_btn = 0x7f0a01e3;

  public static final int forget_password_title = 0x7f0a01e4;

  public static final int format_btn = 0x7f0a01e5;

  public static final int fragment_container = 0x7f0a01e6;

  public static final int fragment_container_view_tag = 0x7f0a01e7;

  public static final int fragment_google_sign_in_result_pic_ll = 0x7f0a01e8;

  public static final int fragment_google_sign_in_title_ll = 0x7f0a01e9;

  public static final int fragment_google_unsign_in_ll = 0x7f0a01ea;

  public static final int frost = 0x7f0a01eb;

  public static final int gesture_item_tv = 0x7f0a01ec;

  public static final int ghost_view = 0x7f0a01ed;

  public static final int ghost_view_holder = 0x7f0a01ee;

  public static final int gimbal_adjust_title = 0x7f0a01ef;

  public static final int gimbal_cali_tv = 0x7f0a01f0;

  public static final int gimbal_lock_iv = 0x7f0a01f1;

  public static final int gimbal_roll_fine_tv = 0x7f0a01f2;

  public static final int glide_custom_view_target_tag = 0x7f0a01f3;

  public static final int go_login_btn = 0x7f0a01f4;

  public static final int gone = 0x7f0a01f5;

  public static final int graph = 0x7f0a01f6;

  public static final int graph_wrap = 0x7f0a01f7;

  public static final int grid_frame = 0x7f0a01f8;

  public static final int group_divider = 0x7f0a01f9;

  public static final int grouping = 0x7f0a01fa;

  public static final int groups = 0x7f0a01fb;

  public static final int guidance_arrow = 0x7f0a01fc;

  public static final int guidance_bg = 0x7f0a01fd;

  public static final int guidance_breadcrumb = 0x7f0a01fe;

  public static final int guidance_container = 0x7f0a01ff;

  public static final int guidance_describe_content = 0x7f0a0200;

  public static final int guidance_description = 0x7f0a0201;

  public static final int guidance_icon = 0x7f0a0202;

  public static final int guidance_title = 0x7f0a0203;

  /**
   * The 18 guidedactions_ fields run from 0x7f0a0204 to 0x7f0a0214. Where a name has a 2-suffixed
   * variant, such as content2, list2, list_background2 and root2, that variant takes the value
   * just after its unsuffixed form. Each is its own constant.
   */
  public static final int guidedactions_activator_item = 0x7f0a0204;

  public static final int guidedactions_content = 0x7f0a0205;

  public static final int guidedactions_content2 = 0x7f0a0206;

  public static final int guidedactions_item_checkmark = 0x7f0a0207;

  public static final int guidedactions_item_chevron = 0x7f0a0208;

  public static final int guidedactions_item_content = 0x7f0a0209;

  public static final int guidedactions_item_description = 0x7f0a020a;

  public static final int guidedactions_item_icon = 0x7f0a020b;

  public static final int guidedactions_item_title = 0x7f0a020c;

  public static final int guidedactions_list = 0x7f0a020d;

  public static final int guidedactions_list2 = 0x7f0a020e;

  public static final int guidedactions_list_background = 0x7f0a020f;

  public static final int guidedactions_list_background2 = 0x7f0a0210;

  public static final int guidedactions_root = 0x7f0a0211;

  public static final int guidedactions_root2 = 0x7f0a0212;

  public static final int guidedactions_sub_list = 0x7f0a0213;

  public static final int guidedactions_sub_list_background = 0x7f0a0214;

  public static final int guidedstep_background = 0x7f0a0215;

  public static final int guidedstep_background_view_root = 0x7f0a0216;

  public static final int guidedstep_root = 0x7f0a0217;

  public static final int guideline = 0x7f0a0218;

  public static final int hand_gesture_cav = 0x7f0a0219;

  public static final int handl_ibtn = 0x7f0a021a;

  public static final int handle_action_iv = 0x7f0a021b;

  public static final int handle_area_rl = 0x7f0a021c;

  public static final int handle_bg = 0x7f0a021d;

  public static final int handle_bottom_block = 0x7f0a021e;

  public static final int handle_bottom_rl = 0x7f0a021f;

  public static final int handle_download_rl = 0x7f0a0220;

  public static final int handle_progress_block = 0x7f0a0221;

  public static final int handle_rl = 0x7f0a0222;

  public static final int handler_expose_mode = 0x7f0a0223;

  public static final int handler_rl = 0x7f0a0224;

  public static final int hdr_narrow_iv = 0x7f0a0225;

  public static final int head_group_rl = 0x7f0a0226;

  public static final int head_handle_bg = 0x7f0a0227;

  public static final int head_line_tv = 0x7f0a0228;

  public static final int head_name_tv = 0x7f0a0229;

  public static final int head_split_line = 0x7f0a022a;

  public static final int head_title_tv = 0x7f0a022b;

  public static final int head_tv = 0x7f0a022c;

  public static final int head_viewbg = 0x7f0a022d;

  public static final int header_title = 0x7f0a022e;

  public static final int help_icon_iv = 0x7f0a022f;

  public static final int help_tip_tv = 0x7f0a0230;

  public static final int help_tv = 0x7f0a0231;

  public static final int hideable = 0x7f0a0232;

  public static final int hint_title_tv = 0x7f0a0233;

  public static final int home = 0x7f0a0234;

  public static final int homeAsUp = 0x7f0a0235;

  public static final int honorRequest = 0x7f0a0236;

  public static final int hor_angle_tv = 0x7f0a0237;

  public static final int horizontal = 0x7f0a0238;

  public static final int horizontal_only = 0x7f0a0239;

  public static final int horizontal_split_line = 0x7f0a023a;

  public static final int hovercard_panel = 0x7f0a023b;

  public static final int icon = 0x7f0a023c;

  public static final int icon_drag = 0x7f0a023d;

  public static final int icon_group = 0x7f0a023e;

  public static final int icon_iv = 0x7f0a023f;

  public static final int icon_only = 0x7f0a0240;

  public static final int ifRoom = 0x7f0a0241;

  public static final int ignore = 0x7f0a0242;

  public static final int ignoreRequest = 0x7f0a0243;

  public static final int ijkView = 0x7f0a0244;

  public static final int image = 0x7f0a0245;

  public static final int immediateStop = 0x7f0a0246;

  public static final int included = 0x7f0a0247;

  public static final int info = 0x7f0a0248;

  public static final int infoOver = 0x7f0a0249;

  public static final int infoUnder = 0x7f0a024a;

  public static final int infoUnderWithExtra = 0x7f0a024b;

  public static final int info_field = 0x7f0a024c;

  public static final int initial = 0x7f0a024d;

  public static final int invalid_network_content = 0x7f0a024e;

  public static final int invalid_network_title = 0x7f0a024f;

  public static final int invisible = 0x7f0a0250;

  public static final int inward = 0x7f0a0251;

  public static final int iso_narror_iv = 0x7f0a0252;

  public static final int iso_tv = 0x7f0a0253;

  public static final int iso_value_tv = 0x7f0a0254;

  public static final int italic = 0x7f0a0255;

  /**
   * item_2_4_tv (0x7f0a0256) precedes item_5_tv (0x7f0a0257) by comparing the characters '2' and
   * '5'. The rest of the item_ names follow in letter order.
   */
  public static final int item_2_4_tv = 0x7f0a0256;

  public static final int item_5_tv = 0x7f0a0257;

  public static final int item_describe_tv = 0x7f0a0258;

  public static final int item_group = 0x7f0a0259;

  public static final int item_iv = 0x7f0a025a;

  public static final int item_name_tv = 0x7f0a025b;

  public static final int item_select_tv = 0x7f0a025c;

  public static final int item_touch_helper_previous_elevation = 0x7f0a025d;

  public static final int item_value_tv = 0x7f0a025e;

  public static final int iv_tab_icon = 0x7f0a025f;

  public static final int judge2VideoTutorial = 0x7f0a0260;

  public static final int jumpToEnd = 0x7f0a0261;

  public static final int jumpToStart = 0x7f0a0262;

  public static final int keep_connect_btn = 0x7f0a0263;

  public static final int label = 0x7f0a0264;

  public static final int labelGroup = 0x7f0a0265;

  public static final int labeled = 0x7f0a0266;

  public static final int language_name_tv = 0x7f0a0267;

  public static final int language_rv = 0x7f0a0268;

  public static final int language_setting_title = 0x7f0a0269;

  public static final int lanspace_record_rl = 0x7f0a026a;

  public static final int lanspace_record_time_tv = 0x7f0a026b;

  public static final int largeLabel = 0x7f0a026c;

  public static final int launch_pad_rv = 0x7f0a026d;

  public static final int layout = 0x7f0a026e;

  public static final int layout_beauty_filter_progress = 0x7f0a026f;

  public static final int layout_beauty_filter_tv = 0x7f0a0270;

  public static final int layout_live_item_iv = 0x7f0a0271;

  public static final int layout_live_item_tv = 0x7f0a0272;

  public static final int lb_action_button = 0x7f0a0273;

  public static final int lb_control_closed_captioning = 0x7f0a0274;

  public static final int lb_control_fast_forward = 0x7f0a0275;

  public static final int lb_control_fast_rewind = 0x7f0a0276;

  public static final int lb_control_high_quality = 0x7f0a0277;

  public static final int lb_control_more_actions = 0x7f0a0278;

  public static final int lb_control_picture_in_picture = 0x7f0a0279;

  public static final int lb_control_play_pause = 0x7f0a027a;

  public static final int lb_control_repeat = 0x7f0a027b;

  public static final int lb_control_shuffle = 0x7f0a027c;

  public static final int lb_control_skip_next = 0x7f0a027d;

  public static final int lb_control_skip_previous = 0x7f0a027e;

  public static final int lb_control_thumbs_down = 0x7f0a027f;

  public static final int lb_control_thumbs_up = 0x7f0a0280;

  public static final int lb_details_description_body = 0x7f0a0281;

  public static final int lb_details_description_subtitle = 0x7f0a0282;

  public static final int lb_details_description_title = 0x7f0a0283;

  public static final int lb_focus_animator = 0x7f0a0284;

  public static final int lb_guidedstep_background = 0x7f0a0285;

  public static final int lb_parallax_source = 0x7f0a0286;

  public static final int lb_results_frame = 0x7f0a0287;

  public static final int lb_row_container_header_dock = 0x7f0a0288;

  public static final int lb_search_bar = 0x7f0a0289;

  public static final int lb_search_bar_badge = 0x7f0a028a;

  public static final int lb_search_bar_items = 0x7f0a028b;

  public static final int lb_search_bar_speech_orb = 0x7f0a028c;

  public static final int lb_search_frame = 0x7f0a028d;

  public static final int lb_search_text_editor = 0x7f0a028e;

  public static final int lb_shadow_focused = 0x7f0a028f;

  public static final int lb_shadow_impl = 0x7f0a0290;

  public static final int lb_shadow_normal = 0x7f0a0291;

  public static final int lb_slide_transition_value = 0x7f0a0292;

  /**
   * left is 0x7f0a0293, unrelated to LEFT at 0x7f0a0013 apart from sharing the spelling.
   * leftToRight follows at 0x7f0a0294, and left_adjust_ibtn at 0x7f0a0295, because 'T' sorts
   * before '_'.
   */
  public static final int left = 0x7f0a0293;

  public static final int leftToRight = 0x7f0a0294;

  public static final int left_adjust_ibtn = 0x7f0a0295;

  public static final int legacy = 0x7f0a0296;

  public static final int light = 0x7f0a0297;

  /**
   * line1 and line3 sit at the consecutive values 0x7f0a0298 and 0x7f0a0299. This table has no
   * line2, so consecutive values do not imply consecutive suffixes in the names.
   */
  public static final int line1 = 0x7f0a0298;

  public static final int line3 = 0x7f0a0299;

  public static final int line_internal = 0x7f0a029a;

  public static final int linear = 0x7f0a029b;

  public static final int listMode = 0x7f0a029c;

  public static final int list_headline_tv = 0x7f0a029d;

  public static final int list_item = 0x7f0a029e;

  public static final int live_rtmp_btn_start = 0x7f0a029f;

  public static final int live_rtmp_ed_address = 0x7f0a02a0;

  public static final int live_rtmp_ed_code = 0x7f0a02a1;

  public static final int live_rtmp_rl_cancel = 0x7f0a02a2;

  public static final int live_time = 0x7f0a02a3;

  public static final int living_stop_iv = 0x7f0a02a4;

  public static final int living_tv = 0x7f0a02a5;

  public static final int ll_tap = 0x7f0a02a6;

  public static final int load_more_load_end_view = 0x7f0a02a7;

  public static final int load_more_load_fail_view = 0x7f0a02a8;

  public static final int load_more_loading_view = 0x7f0a02a9;

  public static final int loading = 0x7f0a02aa;

  public static final int loading_pb = 0x7f0a02ab;

  public static final int loading_progress = 0x7f0a02ac;

  public static final int loading_scan = 0x7f0a02ad;

  public static final int loading_status_pgb = 0x7f0a02ae;

  public static final int loading_text = 0x7f0a02af;

  public static final int log_check = 0x7f0a02b0;

  public static final int login_btn = 0x7f0a02b1;

  public static final int login_fy = 0x7f0a02b2;

  public static final int logo = 0x7f0a02b3;

  public static final int longin = 0x7f0a02b4;

  public static final int luanch_icon = 0x7f0a02b5;

  public static final int m = 0x7f0a02b6;

  public static final int main = 0x7f0a02b7;

  public static final int mainOnly = 0x7f0a02b8;

  public static final int main_activity_device_connect = 0x7f0a02b9;

  public static final int main_activity_device_describe = 0x7f0a02ba;

  public static final int main_activity_device_icon = 0x7f0a02bb;

  public static final int main_activity_device_title = 0x7f0a02bc;

  public static final int main_activity_tab_content = 0x7f0a02bd;

  public static final int main_entry_ib = 0x7f0a02be;

  public static final int main_entry_ib2 = 0x7f0a02bf;

  public static final int main_icon = 0x7f0a02c0;

  public static final int main_image = 0x7f0a02c1;

  public static final int manual_control_group = 0x7f0a02c2;

  public static final int manual_control_iv = 0x7f0a02c3;

  public static final int manual_control_tv = 0x7f0a02c4;

  public static final int masked = 0x7f0a02c5;

  public static final int master_icon = 0x7f0a02c6;

  public static final int master_list_explain_drag_tv = 0x7f0a02c7;

  public static final int master_list_explain_tv = 0x7f0a02c8;

  public static final int master_mode_rl = 0x7f0a02c9;

  public static final int master_mode_switch = 0x7f0a02ca;

  public static final int master_mode_tv = 0x7f0a02cb;

  public static final int master_rev = 0x7f0a02cc;

  public static final int master_title_tv = 0x7f0a02cd;

  /**
   * match_constraint (0x7f0a02ce) and match_parent (0x7f0a02cf) are ordered by the letter after
   * the underscore. wrap_content near the end of the table is a separate, unrelated value.
   */
  public static final int match_constraint = 0x7f0a02ce;

  public static final int match_parent = 0x7f0a02cf;

  public static final int material_clock_display = 0x7f0a02d0;

  public static final int material_clock_face = 0x7f0a02d1;

  public static final int material_clock_hand = 0x7f0a02d2;

  public static final int material_clock_period_am_button = 0x7f0a02d3;

  public static final int material_clock_period_pm_button = 0x7f0a02d4;

  public static final int material_clock_period_toggle = 0x7f0a02d5;

  public static final int material_hour_text_input = 0x7f0a02d6;

  public static final int material_hour_tv = 0x7f0a02d7;

  public static final int material_label = 0x7f0a02d8;

  public static final int material_minute_text_input = 0x7f0a02d9;

  public static final int material_minute_tv = 0x7f0a02da;

  public static final int material_textinput_timepicker = 0x7f0a02db;

  public static final int material_timepicker_cancel_button = 0x7f0a02dc;

  public static final int material_timepicker_container = 0x7f0a02dd;

  public static final int material_timepicker_edit_text = 0x7f0a02de;

  public static final int material_timepicker_mode_button = 0x7f0a02df;

  public static final int material_timepicker_ok_button = 0x7f0a02e0;

  public static final int material_timepicker_view = 0x7f0a02e1;

  public static final int material_value_index = 0x7f0a02e2;

  public static final int maxLines = 0x7f0a02e3;

  public static final int mediaItemActionsContainer = 0x7f0a02e4;

  public static final int mediaItemDetails = 0x7f0a02e5;

  public static final int mediaItemDuration = 0x7f0a02e6;

  public static final int mediaItemName = 0x7f0a02e7;

  public static final int mediaItemNumberViewFlipper = 0x7f0a02e8;

  public static final int mediaItemRow = 0x7f0a02e9;

  public static final int mediaListHeader = 0x7f0a02ea;

  public static final int mediaRowSelector = 0x7f0a02eb;

  public static final int mediaRowSeparator = 0x7f0a02ec;

  public static final int media_actions = 0x7f0a02ed;

  public static final int media_no_data_tip = 0x7f0a02ee;

  public static final int mem_change = 0x7f0a02ef;

  public static final int memory_tv = 0x7f0a02f0;

  public static final int message = 0x7f0a02f1;

  public static final int mic_iv = 0x7f0a02f2;

  public static final int middle = 0x7f0a02f3;

  public static final int midpoint_iv = 0x7f0a02f4;

  public static final int mini = 0x7f0a02f5;

  public static final int mirror_tv = 0x7f0a02f6;

  public static final int miso_view = 0x7f0a02f7;

  public static final int modify_edt = 0x7f0a02f8;

  public static final int modify_nickname_tv = 0x7f0a02f9;

  public static final int module_name_tv = 0x7f0a02fa;

  public static final int module_result_tv = 0x7f0a02fb;

  public static final int month_grid = 0x7f0a02fc;

  public static final int month_navigation_bar = 0x7f0a02fd;

  public static final int month_navigation_fragment_toggle = 0x7f0a02fe;

  public static final int month_navigation_next = 0x7f0a02ff;

  public static final int month_navigation_previous = 0x7f0a0300;

  public static final int month_title = 0x7f0a0301;

  public static final int month_wlv = 0x7f0a0302;

  public static final int more_actions_dock = 0x7f0a0303;

  public static final int motion_base = 0x7f0a0304;

  public static final int mtrl_anchor_parent = 0x7f0a0305;

  public static final int mtrl_calendar_day_selector_frame = 0x7f0a0306;

  public static final int mtrl_calendar_days_of_week = 0x7f0a0307;

  public static final int mtrl_calendar_frame = 0x7f0a0308;

  public static final int mtrl_calendar_main_pane = 0x7f0a0309;

  public static final int mtrl_calendar_months = 0x7f0a030a;

  public static final int mtrl_calendar_selection_frame = 0x7f0a030b;

  public static final int mtrl_calendar_text_input_frame = 0x7f0a030c;

  public static final int mtrl_calendar_year_selector_frame = 0x7f0a030d;

  public static final int mtrl_card_checked_layer_id = 0x7f0a030e;

  public static final int mtrl_child_content_container = 0x7f0a030f;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0a0310;

  public static final int mtrl_motion_snapshot_view = 0x7f0a0311;

  public static final int mtrl_picker_fullscreen = 0x7f0a0312;

  public static final int mtrl_picker_header = 0x7f0a0313;

  public static final int mtrl_picker_header_selection_text = 0x7f0a0314;

  public static final int mtrl_picker_header_title_and_selection = 0x7f0a0315;

  public static final int mtrl_picker_header_toggle = 0x7f0a0316;

  public static final int mtrl_picker_text_input_date = 0x7f0a0317;

  public static final int mtrl_picker_text_input_range_end = 0x7f0a0318;

  public static final int mtrl_picker_text_input_range_start = 0x7f0a0319;

  public static final int mtrl_picker_title_text = 0x7f0a031a;

  public static final int mtrl_view_tag_bottom_padding = 0x7f0a031b;

  public static final int mulit_select_people_tv = 0x7f0a031c;

  public static final int multi_photo_select_num_tv = 0x7f0a031d;

  public static final int multiply = 0x7f0a031e;

  public static final int name = 0x7f0a031f;

  public static final int narrow_iv = 0x7f0a0320;

  public static final int navigation_header_container = 0x7f0a0321;

  public static final int navigator_container = 0x7f0a0322;

  public static final int net_work_iv = 0x7f0a0323;

  public static final int never = 0x7f0a0324;

  public static final int neverCompleteToEnd = 0x7f0a0325;

  public static final int neverCompleteToStart = 0x7f0a0326;

  public static final int new_version_tv = 0x7f0a0327;

  public static final int next_page_btn = 0x7f0a0328;

  public static final int nick_name_page = 0x7f0a0329;

  public static final int noScroll = 0x7f0a032a;

  public static final int noState = 0x7f0a032b;

  /**
   * none (0x7f0a032c), none_history_tv (0x7f0a032d) and normal (0x7f0a032e) are separate from the
   * all-caps NONE and NORMAL near the start. Code that compares against one spelling will not
   * match a value stored under the other.
   */
  public static final int none = 0x7f0a032c;

  public static final int none_history_tv = 0x7f0a032d;

  public static final int normal = 0x7f0a032e;

  public static final int normal_setting_title = 0x7f0a032f;

  public static final int north = 0x7f0a0330;

  public static final int notification_background = 0x7f0a0331;

  public static final int notification_main_column = 0x7f0a0332;

  public static final int notification_main_column_container = 0x7f0a0333;

  /**
   * off is 0x7f0a0334 and on is 0x7f0a0335. They are adjacent only because "of" sorts just before
   * "on", not because the values are paired in any way.
   */
  public static final int off = 0x7f0a0334;

  public static final int on = 0x7f0a0335;

  public static final int onInterceptTouchReturnSwipe = 0x7f0a0336;

  public static final int onboarding_fragment_root = 0x7f0a0337;

  public static final int openFtp = 0x7f0a0338;

  public static final int open_block_explain_tv = 0x7f0a0339;

  public static final int open_blocklist_explain_tv = 0x7f0a033a;

  public static final int open_master_explain_tv = 0x7f0a033b;

  public static final int opera_button = 0x7f0a033c;

  public static final int opera_group_rl = 0x7f0a033d;

  public static final int orientation_tv = 0x7f0a033e;

  public static final int outline = 0x7f0a033f;

  public static final int outward = 0x7f0a0340;

  public static final int overshoot = 0x7f0a0341;

  public static final int p = 0x7f0a0342;

  public static final int packed = 0x7f0a0343;

  public static final int page_container = 0x7f0a0344;

  public static final int page_indicator = 0x7f0a0345;

  public static final int parallax = 0x7f0a0346;

  public static final int parent = 0x7f0a0347;

  public static final int parentPanel = 0x7f0a0348;

  public static final int parentRelative = 0x7f0a0349;

  public static final int parent_matrix = 0x7f0a034a;

  public static final int password_toggle = 0x7f0a034b;

  public static final int path = 0x7f0a034c;

  public static final int pathRelative = 0x7f0a034d;

  public static final int paused = 0x7f0a034e;

  public static final int pb_status = 0x7f0a034f;

  public static final int peekHeight = 0x7f0a0350;

  public static final int percent = 0x7f0a0351;

  public static final int photo_album_tv = 0x7f0a0352;

  public static final int photo_count_tv = 0x7f0a0353;

  public static final int photo_hdr_rl = 0x7f0a0354;

  public static final int photo_mode_category_pll = 0x7f0a0355;

  public static final int photo_mode_fl = 0x7f0a0356;

  public static final int photo_mode_tv = 0x7f0a0357;

  public static final int photo_nor_set_rcv = 0x7f0a0358;

  public static final int photo_quality_rl = 0x7f0a0359;

  public static final int photo_qualoty_choice_tv = 0x7f0a035a;

  public static final int photo_qualoty_narrow_iv = 0x7f0a035b;

  public static final int photo_qualoty_tv = 0x7f0a035c;

  public static final int photo_save_type_rl = 0x7f0a035d;

  public static final int photo_set_rcv = 0x7f0a035e;

  public static final int photo_setting_title = 0x7f0a035f;

  public static final int photo_sub_setting_title = 0x7f0a0360;

  public static final int photo_title_tv = 0x7f0a0361;

  public static final int photpdrawee = 0x7f0a0362;

  public static final int picker = 0x7f0a0363;

  public static final int picture_control_tv = 0x7f0a0364;

  public static final int pin = 0x7f0a0365;

  public static final int play_ibn = 0x7f0a0366;

  public static final int play_video_ib = 0x7f0a0367;

  public static final int playback_controls_dock = 0x7f0a0368;

  public static final int playback_fragment_background = 0x7f0a0369;

  public static final int playback_fragment_root = 0x7f0a036a;

  public static final int playback_progress = 0x7f0a036b;

  public static final int playing = 0x7f0a036c;

  public static final int portrait_record_point_iv = 0x7f0a036d;

  public static final int portrait_record_rl = 0x7f0a036e;

  public static final int portrait_record_time_tv = 0x7f0a036f;

  public static final int position = 0x7f0a0370;

  public static final int postLayout = 0x7f0a0371;

  public static final int power_off_tv = 0x7f0a0372;

  public static final int preview_button = 0x7f0a0373;

  public static final int preview_view = 0x7f0a0374;

  public static final int privacy_policy = 0x7f0a0375;

  public static final int progress = 0x7f0a0376;

  public static final int progress_circular = 0x7f0a0377;

  public static final int progress_horizontal = 0x7f0a0378;

  public static final int progress_time_tv = 0x7f0a0379;

  public static final int progress_tv = 0x7f0a037a;

  public static final int proto_dialog_cb = 0x7f0a037b;

  public static final int proto_dialog_webview = 0x7f0a037c;

  public static final int proto_privacy_title = 0x7f0a037d;

  public static final int proto_user_title = 0x7f0a037e;

  public static final int pts = 0x7f0a037f;

  public static final int push_button = 0x7f0a0380;

  public static final int push_chart_log = 0x7f0a0381;

  public static final int push_status_log = 0x7f0a0382;

  public static final int qiut_login_btn = 0x7f0a0383;

  public static final int qq_login_ibtn = 0x7f0a0384;

  public static final int quality_tv = 0x7f0a0385;

  public static final int query_big_version = 0x7f0a0386;

  public static final int query_upgrade_result = 0x7f0a0387;

  public static final int quick_select_people_tv = 0x7f0a0388;

  public static final int quit_activity_iv = 0x7f0a0389;

  public static final int quit_iv = 0x7f0a038a;

  public static final int quit_set_iv = 0x7f0a038b;

  public static final int quit_sub_set_iv = 0x7f0a038c;

  public static final int radio = 0x7f0a038d;

  public static final int ratio = 0x7f0a038e;

  public static final int record_point_iv = 0x7f0a038f;

  public static final int rectangles = 0x7f0a0390;

  public static final int recycleview = 0x7f0a0391;

  public static final int reduce_rate_iv = 0x7f0a0392;

  public static final int reflush_ib = 0x7f0a0393;

  public static final int reflush_iv = 0x7f0a0394;

  public static final int register_title = 0x7f0a0395;

  public static final int reload_page = 0x7f0a0396;

  public static final int resolution_tv = 0x7f0a0397;

  public static final int result_rcv = 0x7f0a0398;

  public static final int reverseSawtooth = 0x7f0a0399;

  /**
   * right is 0x7f0a039a. rightToLeft (0x7f0a039b) comes before right_adjust_ibtn (0x7f0a039c) for
   * the same reason as leftToRight. RIGHT is separately 0x7f0a0018.
   */
  public static final int right = 0x7f0a039a;

  public static final int rightToLeft = 0x7f0a039b;

  public static final int right_adjust_ibtn = 0x7f0a039c;

  public static final int right_icon = 0x7f0a039d;

  public static final int right_side = 0x7f0a039e;

  public static final int rockerView = 0x7f0a039f;

  public static final int root_arrow_iv = 0x7f0a03a0;

  public static final int root_group_prl = 0x7f0a03a1;

  public static final int root_pll = 0x7f0a03a2;

  public static final int root_rl = 0x7f0a03a3;

  public static final int rounded = 0x7f0a03a4;

  public static final int router_account_list_rlv = 0x7f0a03a5;

  public static final int router_account_name_tv = 0x7f0a03a6;

  public static final int router_history_list_tv = 0x7f0a03a7;

  public static final int router_name_edt = 0x7f0a03a8;

  public static final int router_name_tv = 0x7f0a03a9;

  public static final int router_password_edt = 0x7f0a03aa;

  public static final int router_password_tv = 0x7f0a03ab;

  public static final int row_content = 0x7f0a03ac;

  public static final int row_header = 0x7f0a03ad;

  public static final int row_header_description = 0x7f0a03ae;

  public static final int row_index_key = 0x7f0a03af;

  public static final int rtv_msg_tip = 0x7f0a03b0;

  public static final int s = 0x7f0a03b1;

  public static final int s_shaped_group = 0x7f0a03b2;

  public static final int s_shaped_iv = 0x7f0a03b3;

  public static final int s_shaped_tv = 0x7f0a03b4;

  public static final int save_all_tv = 0x7f0a03b5;

  public static final int save_hdr_choice_tv = 0x7f0a03b6;

  public static final int save_hdr_tv = 0x7f0a03b7;

  public static final int save_non_transition_alpha = 0x7f0a03b8;

  public static final int save_overlay_view = 0x7f0a03b9;

  public static final int save_photo_type_choice_tv = 0x7f0a03ba;

  public static final int save_photo_type_tv = 0x7f0a03bb;

  public static final int save_select_tv = 0x7f0a03bc;

  public static final int sawtooth = 0x7f0a03bd;

  public static final int scale = 0x7f0a03be;

  public static final int scale_frame = 0x7f0a03bf;

  public static final int screen = 0x7f0a03c0;

  public static final int scroll = 0x7f0a03c1;

  public static final int scrollIndicatorDown = 0x7f0a03c2;

  public static final int scrollIndicatorUp = 0x7f0a03c3;

  public static final int scrollView = 0x7f0a03c4;

  public static final int scrollable = 0x7f0a03c5;

  public static final int sd_space_tv = 0x7f0a03c6;

  public static final int sd_tip = 0x7f0a03c7;

  public static final int search_badge = 0x7f0a03c8;

  public static final int search_bar = 0x7f0a03c9;

  public static final int search_button = 0x7f0a03ca;

  public static final int search_close_btn = 0x7f0a03cb;

  public static final int search_edit_frame = 0x7f0a03cc;

  public static final int search_go_btn = 0x7f0a03cd;

  public static final int search_mag_icon = 0x7f0a03ce;

  public static final int search_orb = 0x7f0a03cf;

  public static final int search_plate = 0x7f0a03d0;

  public static final int search_src_text = 0x7f0a03d1;

  public static final int search_voice_btn = 0x7f0a03d2;

  public static final int secondary_controls_dock = 0x7f0a03d3;

  public static final int seekBarContainer1 = 0x7f0a03d4;

  public static final int seekbar_media = 0x7f0a03d5;

  /**
   * select_24_iv (0x7f0a03d6) precedes select_5g_iv (0x7f0a03d7) because '2' sorts before '5'.
   * select_dialog_listview follows at 0x7f0a03d8, since digits sort below letters.
   */
  public static final int select_24_iv = 0x7f0a03d6;

  public static final int select_5g_iv = 0x7f0a03d7;

  public static final int select_dialog_listview = 0x7f0a03d8;

  public static final int select_icon = 0x7f0a03d9;

  public static final int select_icon_iv = 0x7f0a03da;

  public static final int select_iv = 0x7f0a03db;

  public static final int select_live_rcv = 0x7f0a03dc;

  public static final int select_mode_tv = 0x7f0a03dd;

  public static final int select_state_iv = 0x7f0a03de;

  public static final int selected = 0x7f0a03df;

  public static final int selected_iv = 0x7f0a03e0;

  public static final int selection_type = 0x7f0a03e1;

  public static final int send_check_code_again_tv = 0x7f0a03e2;

  public static final int send_start_upgrad = 0x7f0a03e3;

  public static final int separate_time = 0x7f0a03e4;

  public static final int separator = 0x7f0a03e5;

  public static final int set_list_rc = 0x7f0a03e6;

  /**
   * set_sub_rl (0x7f0a03e7) comes before setting_entry_ib (0x7f0a03e8) because '_' (0x5F) sorts
   * before 't' (0x74) at the fourth character. set_list_rc (0x7f0a03e6) is just ahead of it.
   */
  public static final int set_sub_rl = 0x7f0a03e7;

  public static final int setting_entry_ib = 0x7f0a03e8;

  public static final int setting_rcv = 0x7f0a03e9;

  public static final int setting_sub_view = 0x7f0a03ea;

  public static final int setting_switch = 0x7f0a03eb;

  public static final int setting_tv = 0x7f0a03ec;

  public static final int share_item_icon_iv = 0x7f0a03ed;

  public static final int share_rv = 0x7f0a03ee;

  public static final int sharedValueSet = 0x7f0a03ef;

  public static final int sharedValueUnset = 0x7f0a03f0;

  public static final int shortcut = 0x7f0a03f1;

  public static final int showCustom = 0x7f0a03f2;

  public static final int showHome = 0x7f0a03f3;

  public static final int showTitle = 0x7f0a03f4;

  public static final int show_adjust_value_tv = 0x7f0a03f5;

  public static final int show_burst_all_count_rl = 0x7f0a03f6;

  public static final int show_burst_all_num_tv = 0x7f0a03f7;

  public static final int show_burst_content_iv = 0x7f0a03f8;

  public static final int show_burst_content_sdv = 0x7f0a03f9;

  public static final int show_content_tv = 0x7f0a03fa;

  public static final int show_detail_phtot_sdv = 0x7f0a03fb;

  public static final int show_downLoad_icon_sdv = 0x7f0a03fc;

  public static final int show_firmware_content_tv = 0x7f0a03fd;

  public static final int show_ipref_content = 0x7f0a03fe;

  public static final int show_mic_level = 0x7f0a03ff;

  public static final int show_phonenumber_tv = 0x7f0a0400;

  public static final int show_progress_tv = 0x7f0a0401;

  public static final int show_tips = 0x7f0a0402;

  public static final int shutter_narror_iv = 0x7f0a0403;

  public static final int shutter_tv = 0x7f0a0404;

  public static final int shutter_value_tv = 0x7f0a0405;

  public static final int shutter_wheel_view = 0x7f0a0406;

  public static final int sign_in_result_pic_cancel = 0x7f0a0407;

  public static final int sign_in_result_pic_out = 0x7f0a0408;

  public static final int sign_in_result_pic_start = 0x7f0a0409;

  public static final int sign_in_result_pic_user_iv = 0x7f0a040a;

  public static final int sign_in_result_pic_user_tv = 0x7f0a040b;

  public static final int sign_in_title_edt_tips = 0x7f0a040c;

  public static final int sign_in_title_edt_title = 0x7f0a040d;

  public static final int sign_in_title_iv_cancel = 0x7f0a040e;

  public static final int sign_in_title_ll_type = 0x7f0a040f;

  public static final int sign_in_title_ll_type_iv = 0x7f0a0410;

  public static final int sign_in_title_ll_type_tv = 0x7f0a0411;

  public static final int sign_in_title_tv_start = 0x7f0a0412;

  public static final int simpledraweeview = 0x7f0a0413;

  public static final int sin = 0x7f0a0414;

  public static final int sina_login_ibtn = 0x7f0a0415;

  public static final int single_shot_tv = 0x7f0a0416;

  public static final int skipCollapsed = 0x7f0a0417;

  public static final int skipped = 0x7f0a0418;

  public static final int slide = 0x7f0a0419;

  public static final int slow_motion_tv = 0x7f0a041a;

  public static final int smallLabel = 0x7f0a041b;

  public static final int small_burstgallery = 0x7f0a041c;

  public static final int small_select_iv = 0x7f0a041d;

  public static final int small_window_layout = 0x7f0a041e;

  public static final int smart_capture_choice_tv = 0x7f0a041f;

  public static final int smart_capture_rl = 0x7f0a0420;

  public static final int smart_capture_tv = 0x7f0a0421;

  public static final int smart_setting_ibn = 0x7f0a0422;

  public static final int snackbar_action = 0x7f0a0423;

  public static final int snackbar_text = 0x7f0a0424;

  public static final int snap = 0x7f0a0425;

  public static final int snapMargins = 0x7f0a0426;

  public static final int south = 0x7f0a0427;

  /**
   * The space_line names run 0x7f0a0428 to 0x7f0a042d in this order: space_line, space_line1, then
   * space_line_1, space_line_2, space_line_3 and space_line_prl. space_line1 and space_line_1
   * differ only by an underscore yet are different constants, 0x7f0a0429 and 0x7f0a042a.
   */
  public static final int space_line = 0x7f0a0428;

  public static final int space_line1 = 0x7f0a0429;

  public static final int space_line_1 = 0x7f0a042a;

  public static final int space_line_2 = 0x7f0a042b;

  public static final int space_line_3 = 0x7f0a042c;

  public static final int space_line_prl = 0x7f0a042d;

  public static final int space_view = 0x7f0a042e;

  public static final int spacer = 0x7f0a042f;

  public static final int special_effects_controller_view_tag = 0x7f0a0430;

  /**
   * splice_line, splice_line2 and splice_line3 take 0x7f0a0431 to 0x7f0a0433. splice_vertrail_line
   * follows at 0x7f0a0434, because digits sort below '_'.
   */
  public static final int splice_line = 0x7f0a0431;

  public static final int splice_line2 = 0x7f0a0432;

  public static final int splice_line3 = 0x7f0a0433;

  public static final int splice_vertrail_line = 0x7f0a0434;

  public static final int spline = 0x7f0a0435;

  public static final int split_action_bar = 0x7f0a0436;

  /**
   * split_line2 (0x7f0a0438) and split_line_2 (0x7f0a043a) are two separate values, and
   * split_line_1 (0x7f0a0439) falls between them. A dropped or added underscore therefore points
   * at a different constant without any compile error.
   */
  public static final int split_line = 0x7f0a0437;

  public static final int split_line2 = 0x7f0a0438;

  public static final int split_line_1 = 0x7f0a0439;

  public static final int split_line_2 = 0x7f0a043a;

  public static final int split_line_account = 0x7f0a043b;

  public static final int split_line_account_password = 0x7f0a043c;

  public static final int split_line_head = 0x7f0a043d;

  public static final int split_line_local = 0x7f0a043e;

  public static final int splite_line = 0x7f0a043f;

  public static final int spread = 0x7f0a0440;

  public static final int spread_inside = 0x7f0a0441;

  public static final int spring = 0x7f0a0442;

  public static final int sptal_line = 0x7f0a0443;

  public static final int square = 0x7f0a0444;

  public static final int src_atop = 0x7f0a0445;

  public static final int src_in = 0x7f0a0446;

  public static final int src_over = 0x7f0a0447;

  public static final int sta_rlv = 0x7f0a0448;

  public static final int standard = 0x7f0a0449;

  public static final int start = 0x7f0a044a;

  /**
   * startHorizontal (0x7f0a044b), startToEnd and startVertical (0x7f0a044d) all precede
   * start_adjust_fl (0x7f0a044e). Every camel-case continuation of start sorts below any start_
   * name.
   */
  public static final int startHorizontal = 0x7f0a044b;

  public static final int startToEnd = 0x7f0a044c;

  public static final int startVertical = 0x7f0a044d;

  public static final int start_adjust_fl = 0x7f0a044e;

  public static final int start_adjust_tv = 0x7f0a044f;

  public static final int start_cali_tv = 0x7f0a0450;

  public static final int start_download_btn = 0x7f0a0451;

  public static final int start_play_ibtn = 0x7f0a0452;

  public static final int staticLayout = 0x7f0a0453;

  public static final int staticPostLayout = 0x7f0a0454;

  public static final int status_bar_latest_event_content = 0x7f0a0455;

  public static final int stop = 0x7f0a0456;

  public static final int stop_iv = 0x7f0a0457;

  public static final int storege_prohress = 0x7f0a0458;

  public static final int storege_tv = 0x7f0a0459;

  public static final int straight_line_group = 0x7f0a045a;

  public static final int straight_line_iv = 0x7f0a045b;

  public static final int straight_line_tv = 0x7f0a045c;

  public static final int stretch = 0x7f0a045d;

  public static final int sub_content_tv = 0x7f0a045e;

  public static final int sub_select_item_tv = 0x7f0a045f;

  public static final int sub_title_tv = 0x7f0a0460;

  public static final int submenuarrow = 0x7f0a0461;

  public static final int submit_area = 0x7f0a0462;

  public static final int suggest_tv = 0x7f0a0463;

  public static final int supportScrollUp = 0x7f0a0464;

  public static final int swipeMenuLayout = 0x7f0a0465;

  public static final int swipe_layout = 0x7f0a0466;

  public static final int switch_mode_hint_tv = 0x7f0a0467;

  public static final int sync_render_tv = 0x7f0a0468;

  public static final int system_mode_name_tv = 0x7f0a0469;

  public static final int system_rl = 0x7f0a046a;

  public static final int system_type_tv = 0x7f0a046b;

  public static final int t_and_g_tv = 0x7f0a046c;

  public static final int tabMode = 0x7f0a046d;

  public static final int tab_vp = 0x7f0a046e;

  public static final int table = 0x7f0a046f;

  public static final int tag_accessibility_actions = 0x7f0a0470;

  public static final int tag_accessibility_clickable_spans = 0x7f0a0471;

  public static final int tag_accessibility_heading = 0x7f0a0472;

  public static final int tag_accessibility_pane_title = 0x7f0a0473;

  public static final int tag_on_apply_window_listener = 0x7f0a0474;

  public static final int tag_on_receive_content_listener = 0x7f0a0475;

  public static final int tag_on_receive_content_mime_types = 0x7f0a0476;

  public static final int tag_screen_reader_focusable = 0x7f0a0477;

  public static final int tag_state_description = 0x7f0a0478;

  public static final int tag_transition_group = 0x7f0a0479;

  public static final int tag_unhandled_key_event_manager = 0x7f0a047a;

  public static final int tag_unhandled_key_listeners = 0x7f0a047b;

  public static final int tag_window_insets_animation_callback = 0x7f0a047c;

  public static final int tail_icon_iv = 0x7f0a047d;

  public static final int take_photo_in_record_ibtn = 0x7f0a047e;

  public static final int takephoto_angle_tv = 0x7f0a047f;

  public static final int takephoto_tv = 0x7f0a0480;

  public static final int telephone_edt = 0x7f0a0481;

  public static final int test_checkbox_android_button_tint = 0x7f0a0482;

  public static final int test_checkbox_app_button_tint = 0x7f0a0483;

  public static final int test_radiobutton_android_button_tint = 0x7f0a0484;

  public static final int test_radiobutton_app_button_tint = 0x7f0a0485;

  /**
   * text (0x7f0a0486) is followed first by text2, then by the camel-case textEnd through textTop,
   * then the text_input_ names, and finally the textinput_ names from 0x7f0a0490. text_input_
   * sorts before textinput_ because '_' is below 'i'.
   */
  public static final int text = 0x7f0a0486;

  public static final int text2 = 0x7f0a0487;

  public static final int textEnd = 0x7f0a0488;

  public static final int textSpacerNoButtons = 0x7f0a0489;

  public static final int textSpacerNoTitle = 0x7f0a048a;

  public static final int textStart = 0x7f0a048b;

  public static final int textTop = 0x7f0a048c;

  public static final int text_input_end_icon = 0x7f0a048d;

  public static final int text_input_error_icon = 0x7f0a048e;

  public static final int text_input_start_icon = 0x7f0a048f;

  public static final int textinput_counter = 0x7f0a0490;

  public static final int textinput_error = 0x7f0a0491;

  public static final int textinput_helper_text = 0x7f0a0492;

  public static final int textinput_placeholder = 0x7f0a0493;

  public static final int textinput_prefix_text = 0x7f0a0494;

  public static final int textinput_suffix_text = 0x7f0a0495;

  public static final int thumbs_row = 0x7f0a0496;

  public static final int time = 0x7f0a0497;

  public static final int tip_content_tv = 0x7f0a0498;

  /**
   * title is 0x7f0a0499, separate from the capitalised Title at 0x7f0a0024. titleDividerNoCustom
   * comes next, ahead of all title_ names, because 'D' is below '_'.
   */
  public static final int title = 0x7f0a0499;

  public static final int titleDividerNoCustom = 0x7f0a049a;

  public static final int title_badge = 0x7f0a049b;

  public static final int title_description = 0x7f0a049c;

  public static final int title_hint = 0x7f0a049d;

  public static final int title_line = 0x7f0a049e;

  public static final int title_orb = 0x7f0a049f;

  public static final int title_rl = 0x7f0a04a0;

  public static final int title_template = 0x7f0a04a1;

  public static final int title_text = 0x7f0a04a2;

  public static final int title_tip_tv = 0x7f0a04a3;

  public static final int title_tv = 0x7f0a04a4;

  public static final int toggle = 0x7f0a04a5;

  public static final int toggle_switch = 0x7f0a04a6;

  /**
   * top is 0x7f0a04a7 and topPanel is 0x7f0a04a8. The all-caps TOP, TOP_END and TOP_START are at
   * 0x7f0a0020 to 0x7f0a0022, so none of these five share a value.
   */
  public static final int top = 0x7f0a04a7;

  public static final int topPanel = 0x7f0a04a8;

  public static final int total_time = 0x7f0a04a9;

  public static final int total_video_tv = 0x7f0a04aa;

  public static final int touch_outside = 0x7f0a04ab;

  public static final int track_box_rl = 0x7f0a04ac;

  public static final int track_box_tv = 0x7f0a04ad;

  public static final int trans = 0x7f0a04ae;

  public static final int transitionPosition = 0x7f0a04af;

  public static final int transitionToEnd = 0x7f0a04b0;

  public static final int transitionToStart = 0x7f0a04b1;

  public static final int transition_current_scene = 0x7f0a04b2;

  public static final int transition_layout_save = 0x7f0a04b3;

  public static final int transition_position = 0x7f0a04b4;

  public static final int transition_scene_layoutid_cache = 0x7f0a04b5;

  public static final int transition_transform = 0x7f0a04b6;

  public static final int transport_row = 0x7f0a04b7;

  /**
   * triangle is 0x7f0a04b8, separate from TRIANGLE at 0x7f0a0023.
   */
  public static final int triangle = 0x7f0a04b8;

  public static final int turn_off_tv = 0x7f0a04b9;

  public static final int tv_prompt = 0x7f0a04ba;

  public static final int tv_tab_title = 0x7f0a04bb;

  public static final int type_name_tv = 0x7f0a04bc;

  public static final int unchecked = 0x7f0a04bd;

  public static final int uniform = 0x7f0a04be;

  public static final int unlabeled = 0x7f0a04bf;

  public static final int unsign_in_cancel = 0x7f0a04c0;

  public static final int unsign_in_login = 0x7f0a04c1;

  public static final int up = 0x7f0a04c2;

  public static final int update_firmware = 0x7f0a04c3;

  public static final int update_firmware_result = 0x7f0a04c4;

  public static final int upgrade_content_title_tv = 0x7f0a04c5;

  public static final int upgrade_icon_iv = 0x7f0a04c6;

  public static final int upgrade_progress = 0x7f0a04c7;

  public static final int upgrade_result_title_tv = 0x7f0a04c8;

  public static final int upgrade_tip = 0x7f0a04c9;

  public static final int upgrade_title_tv = 0x7f0a04ca;

  public static final int useLogo = 0x7f0a04cb;

  public static final int user_edit_tittle_tv = 0x7f0a04cc;

  public static final int user_icon = 0x7f0a04cd;

  public static final int user_login_title = 0x7f0a04ce;

  public static final int user_protocol = 0x7f0a04cf;

  public static final int user_rl = 0x7f0a04d0;

  public static final int value = 0x7f0a04d1;

  public static final int version_rcv = 0x7f0a04d2;

  public static final int version_tv = 0x7f0a04d3;

  public static final int vertical = 0x7f0a04d4;

  public static final int vertical_line = 0x7f0a04d5;

  public static final int vertical_only = 0x7f0a04d6;

  public static final int vertical_split_line = 0x7f0a04d7;

  public static final int vetr_angle_tv = 0x7f0a04d8;

  public static final int video_album_tv = 0x7f0a04d9;

  public static final int video_bitrate = 0x7f0a04da;

  public static final int video_block = 0x7f0a04db;

  public static final int video_duration_tip_tv = 0x7f0a04dc;

  public static final int video_duration_tv = 0x7f0a04dd;

  public static final int video_fps = 0x7f0a04de;

  public static final int video_rl = 0x7f0a04df;

  public static final int video_setting_item_rl = 0x7f0a04e0;

  public static final int video_setting_rcv = 0x7f0a04e1;

  public static final int video_setting_title_tv = 0x7f0a04e2;

  public static final int video_sub_rcv = 0x7f0a04e3;

  public static final int video_surface = 0x7f0a04e4;

  public static final int video_surface_container = 0x7f0a04e5;

  public static final int video_title_tv = 0x7f0a04e6;

  public static final int view_group = 0x7f0a04e7;

  public static final int view_offset_helper = 0x7f0a04e8;

  public static final int view_transition = 0x7f0a04e9;

  public static final int view_tree_lifecycle_owner = 0x7f0a04ea;

  public static final int view_tree_saved_state_registry_owner = 0x7f0a04eb;

  public static final int view_tree_view_model_store_owner = 0x7f0a04ec;

  public static final int visible = 0x7f0a04ed;

  public static final int visible_removing_fragment_view_tag = 0x7f0a04ee;

  public static final int warning_hint_tv = 0x7f0a04ef;

  public static final int web_view = 0x7f0a04f0;

  public static final int west = 0x7f0a04f1;

  public static final int wetchat_login_ibtn = 0x7f0a04f2;

  public static final int wheel_view = 0x7f0a04f3;

  public static final int white_balace_scroll = 0x7f0a04f4;

  public static final int wide = 0x7f0a04f5;

  public static final int wifi_connect_error_remider_tv = 0x7f0a04f6;

  public static final int wifi_connect_remider_tv = 0x7f0a04f7;

  public static final int wifi_lsv = 0x7f0a04f8;

  public static final int wifi_name_tv = 0x7f0a04f9;

  public static final int wifi_pass_edt = 0x7f0a04fa;

  public static final int wifi_signal_iv = 0x7f0a04fb;

  public static final int withText = 0x7f0a04fc;

  public static final int withinBounds = 0x7f0a04fd;

  public static final int wrap = 0x7f0a04fe;

  /**
   * wrap (0x7f0a04fe), wrap_content (0x7f0a04ff) and wrap_content_constrained (0x7f0a0500) show
   * the prefix rule again: each name comes directly before the longer names that begin with it.
   */
  public static final int wrap_content = 0x7f0a04ff;

  public static final int wrap_content_constrained = 0x7f0a0500;

  public static final int x_left = 0x7f0a0501;

  public static final int x_right = 0x7f0a0502;

  /**
   * The yaw_angle_ fields are ordered 144, 216, 288 and then 72, with values 0x7f0a0503 to
   * 0x7f0a0506. The 72 sorts last because its first character, '7', is above '1' and '2'.
   * Iterating by value gives that text order, not increasing angle numbers.
   */
  public static final int yaw_angle_144_tv = 0x7f0a0503;

  public static final int yaw_angle_216_tv = 0x7f0a0504;

  public static final int yaw_angle_288_tv = 0x7f0a0505;

  public static final int yaw_angle_72_tv = 0x7f0a0506;

  public static final int year_wlv = 0x7f0a0507;

  public static final int youtube_live_icon = 0x7f0a0508;

  public static final int zero_corner_chip = 0x7f0a0509;

  public static final int zoom_focus = 0x7f0a050a;

  public static final int zoom_ratio_tv = 0x7f0a050b;

  /**
   * zoom_vsb is the last and highest value, 0x7f0a050c. That is 0x7f0a0000 plus 1292, or
   * 2131363084 in decimal, which confirms 1293 fields numbered 0 through 1292.
   */
  public static final int zoom_vsb = 0x7f0a050c;

  /**
   * The private constructor blocks instantiation. Combined with the final class, this means every
   * use of the class goes through its static fields.
   */
  private R$id() {}
}
