/*
 * Holds a flat table of named int constants, each public static final and set from a literal;
 * callers read a value as Ids.name, with no instance needed. Every value is distinct, and the
 * values rise in the order the names sort by character code, capitalized names first. The values
 * are not consecutive, so none should be computed from a neighbour.
 */
package app.resources;

/**
 * Each field is a compile-time constant, so javac copies its value into every class that reads it;
 * a changed value reaches compiled callers only when they are recompiled. The largest value,
 * 2131296873, is below Integer.MAX_VALUE (2147483647), so every literal fits an int.
 */
public final class Ids {
  /**
   * Names starting with a capital letter sort ahead of all lowercase names by character code, so
   * BalloonLoadingRenderer through WhorlLoadingRenderer come first and hold the lowest values.
   */
  public static final int BalloonLoadingRenderer = 2131296261;

  /**
   * Values skip between names: BalloonLoadingRenderer is 2131296261 and CircleBroodLoadingRenderer
   * is 2131296263, so adding one to a value does not give the next name.
   */
  public static final int CircleBroodLoadingRenderer = 2131296263;

  public static final int CollisionLoadingRenderer = 2131296264;

  public static final int CoolWaitLoadingRenderer = 2131296265;

  public static final int DanceLoadingRenderer = 2131296266;

  public static final int DayNightLoadingRenderer = 2131296267;

  public static final int ElectricFanLoadingRenderer = 2131296268;

  public static final int FishLoadingRenderer = 2131296270;

  public static final int GearLoadingRenderer = 2131296271;

  public static final int GhostsEyeLoadingRenderer = 2131296272;

  public static final int GuardLoadingRenderer = 2131296273;

  public static final int LevelLoadingRenderer = 2131296274;

  public static final int MaterialLoadingRenderer = 2131296276;

  public static final int SwapLoadingRenderer = 2131296279;

  public static final int WaterBottleLoadingRenderer = 2131296284;

  public static final int WhorlLoadingRenderer = 2131296285;

  public static final int accessibility_action_clickable_span = 2131296287;

  /**
   * The numbered accessibility_custom_action names sort as strings, not numbers: _0 is 2131296288,
   * _1 is 2131296289, _10 is 2131296290, and _2 comes only after _19.
   */
  public static final int accessibility_custom_action_0 = 2131296288;

  public static final int accessibility_custom_action_1 = 2131296289;

  public static final int accessibility_custom_action_10 = 2131296290;

  public static final int accessibility_custom_action_11 = 2131296291;

  public static final int accessibility_custom_action_12 = 2131296292;

  public static final int accessibility_custom_action_13 = 2131296293;

  public static final int accessibility_custom_action_14 = 2131296294;

  public static final int accessibility_custom_action_15 = 2131296295;

  public static final int accessibility_custom_action_16 = 2131296296;

  public static final int accessibility_custom_action_17 = 2131296297;

  public static final int accessibility_custom_action_18 = 2131296298;

  public static final int accessibility_custom_action_19 = 2131296299;

  /**
   * Here suffix and value part ways: _2 is 2131296300, eleven above _1, because _10 through _19
   * sort in between, so an action's value cannot be derived from its number.
   */
  public static final int accessibility_custom_action_2 = 2131296300;

  public static final int accessibility_custom_action_20 = 2131296301;

  public static final int accessibility_custom_action_21 = 2131296302;

  public static final int accessibility_custom_action_22 = 2131296303;

  public static final int accessibility_custom_action_23 = 2131296304;

  public static final int accessibility_custom_action_24 = 2131296305;

  public static final int accessibility_custom_action_25 = 2131296306;

  public static final int accessibility_custom_action_26 = 2131296307;

  public static final int accessibility_custom_action_27 = 2131296308;

  public static final int accessibility_custom_action_28 = 2131296309;

  public static final int accessibility_custom_action_29 = 2131296310;

  public static final int accessibility_custom_action_3 = 2131296311;

  /**
   * _30 and _31 sit between _3 (2131296311) and _4 (2131296314), so the group's highest value
   * belongs to _9, at 2131296319, not to _31.
   */
  public static final int accessibility_custom_action_30 = 2131296312;

  public static final int accessibility_custom_action_31 = 2131296313;

  public static final int accessibility_custom_action_4 = 2131296314;

  public static final int accessibility_custom_action_5 = 2131296315;

  public static final int accessibility_custom_action_6 = 2131296316;

  public static final int accessibility_custom_action_7 = 2131296317;

  public static final int accessibility_custom_action_8 = 2131296318;

  public static final int accessibility_custom_action_9 = 2131296319;

  /**
   * A name that is a prefix of others sorts first: action_bar (2131296322) precedes
   * action_bar_activity_content (2131296323) and the other action_bar_ names.
   */
  public static final int action_bar = 2131296322;

  public static final int action_bar_activity_content = 2131296323;

  public static final int action_bar_container = 2131296324;

  public static final int action_bar_root = 2131296325;

  public static final int action_bar_spinner = 2131296326;

  public static final int action_bar_subtitle = 2131296327;

  public static final int action_bar_title = 2131296328;

  public static final int action_container = 2131296329;

  public static final int action_context_bar = 2131296330;

  public static final int action_divider = 2131296331;

  public static final int action_image = 2131296332;

  public static final int action_menu_divider = 2131296333;

  public static final int action_menu_presenter = 2131296334;

  public static final int action_mode_bar = 2131296335;

  public static final int action_mode_bar_stub = 2131296336;

  public static final int action_mode_close_button = 2131296337;

  public static final int action_text = 2131296338;

  /**
   * actions follows every action_ name because the underscore has a lower character code than s.
   */
  public static final int actions = 2131296339;

  public static final int activity_chooser_view_content = 2131296340;

  public static final int add = 2131296341;

  /**
   * From here the values leave wider gaps, such as add at 2131296341 and alertTitle at 2131296354,
   * so neighbouring names need not have neighbouring values.
   */
  public static final int alertTitle = 2131296354;

  public static final int async = 2131296360;

  public static final int blocking = 2131296384;

  public static final int bottom = 2131296386;

  public static final int buttonPanel = 2131296388;

  public static final int checkbox = 2131296400;

  public static final int checked = 2131296401;

  public static final int chronometer = 2131296404;

  public static final int content = 2131296417;

  public static final int contentPanel = 2131296418;

  public static final int custom = 2131296425;

  public static final int customPanel = 2131296426;

  public static final int decor_content_parent = 2131296439;

  public static final int default_activity_button = 2131296440;

  public static final int dialog_button = 2131296458;

  public static final int edit_query = 2131296476;

  public static final int end = 2131296484;

  public static final int expand_activities_button = 2131296490;

  public static final int expanded_menu = 2131296491;

  public static final int forever = 2131296500;

  public static final int group_divider = 2131296518;

  public static final int home = 2131296527;

  public static final int icon = 2131296530;

  public static final int icon_group = 2131296531;

  public static final int image = 2131296534;

  public static final int info = 2131296536;

  public static final int italic = 2131296544;

  public static final int left = 2131296550;

  public static final int line1 = 2131296553;

  /**
   * line3 takes the value right after line1 (2131296553, then 2131296554) because no name sorts
   * between them; the digit in a name says nothing about its value.
   */
  public static final int line3 = 2131296554;

  /**
   * listMode sorts before list_item because capital M has a lower character code than the
   * underscore.
   */
  public static final int listMode = 2131296556;

  public static final int list_item = 2131296557;

  public static final int loading_content_tv = 2131296559;

  public static final int loading_pb = 2131296560;

  public static final int message = 2131296584;

  public static final int multiply = 2131296621;

  public static final int none = 2131296635;

  public static final int normal = 2131296638;

  public static final int notification_background = 2131296641;

  public static final int notification_main_column = 2131296642;

  public static final int notification_main_column_container = 2131296643;

  public static final int off = 2131296644;

  public static final int on = 2131296645;

  public static final int parentPanel = 2131296653;

  public static final int progress_circular = 2131296669;

  public static final int progress_horizontal = 2131296670;

  public static final int radio = 2131296679;

  public static final int right = 2131296684;

  public static final int right_icon = 2131296685;

  public static final int right_side = 2131296686;

  public static final int screen = 2131296695;

  public static final int scrollIndicatorDown = 2131296697;

  public static final int scrollIndicatorUp = 2131296698;

  public static final int scrollView = 2131296699;

  public static final int search_badge = 2131296702;

  public static final int search_bar = 2131296703;

  public static final int search_button = 2131296705;

  public static final int search_close_btn = 2131296706;

  public static final int search_edit_frame = 2131296707;

  public static final int search_go_btn = 2131296711;

  public static final int search_mag_icon = 2131296712;

  public static final int search_plate = 2131296713;

  public static final int search_src_text = 2131296714;

  public static final int search_voice_btn = 2131296715;

  public static final int select_dialog_listview = 2131296717;

  public static final int shortcut = 2131296723;

  public static final int spacer = 2131296737;

  public static final int split_action_bar = 2131296743;

  public static final int src_atop = 2131296746;

  public static final int src_in = 2131296747;

  public static final int src_over = 2131296748;

  public static final int start = 2131296750;

  public static final int submenuarrow = 2131296754;

  public static final int submit_area = 2131296755;

  public static final int tabMode = 2131296761;

  /**
   * The tag_ names form one block of eight consecutive values, 2131296772 to 2131296779, since no
   * other name here sorts inside that range.
   */
  public static final int tag_accessibility_actions = 2131296772;

  public static final int tag_accessibility_clickable_spans = 2131296773;

  public static final int tag_accessibility_heading = 2131296774;

  public static final int tag_accessibility_pane_title = 2131296775;

  public static final int tag_screen_reader_focusable = 2131296776;

  public static final int tag_transition_group = 2131296777;

  public static final int tag_unhandled_key_event_manager = 2131296778;

  public static final int tag_unhandled_key_listeners = 2131296779;

  public static final int text = 2131296784;

  public static final int text2 = 2131296785;

  /**
   * textSpacerNoButtons comes after text2 because the digit 2 has a lower character code than
   * capital S.
   */
  public static final int textSpacerNoButtons = 2131296787;

  public static final int textSpacerNoTitle = 2131296788;

  public static final int time = 2131296795;

  public static final int title = 2131296808;

  /**
   * titleDividerNoCustom (2131296809) precedes title_template (2131296812) because capital D sorts
   * before the underscore.
   */
  public static final int titleDividerNoCustom = 2131296809;

  public static final int title_template = 2131296812;

  public static final int toast_icon = 2131296827;

  public static final int toast_root = 2131296828;

  public static final int toast_text = 2131296829;

  public static final int top = 2131296831;

  public static final int topPanel = 2131296832;

  public static final int unchecked = 2131296850;

  public static final int uniform = 2131296851;

  public static final int up = 2131296855;

  /**
   * wrap_content is last by name and holds the largest value in the table, 2131296873.
   */
  public static final int wrap_content = 2131296873;
}
