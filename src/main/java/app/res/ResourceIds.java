/*
 * Holds 996 public int constants that give each listed name its own number. The values start at
 * 2131296256 and rise by exactly one per name up to 2131297251, with no gaps or repeats. Names
 * appear in plain character order: uppercase letters sort before the underscore, the underscore
 * sorts before lowercase letters, and digit suffixes compare one character at a time. There are no
 * methods and no mutable state; every member is a static final primitive with a literal
 * initializer. Because each one is a compile-time constant, the Java compiler copies the number
 * into every class that reads it, so a changed value reaches those classes only once they are
 * recompiled as well.
 */
package app.res;

/**
*
* @Description: 生成R文件中的id
*
*/
public final class ResourceIds {

    /**
     * Lowest value in the table. Subtracting 2131296256 from any constant gives its zero-based
     * position in the sorted list, so ALT is position 0 and the last name is position 995. No
     * constant is zero or negative, so zero never equals any of them.
     */
    public final static int ALT = 2131296256;
    /**
     * BOTTOM_END (2131296257, position 1) precedes BOTTOM_START because 'E' sorts before 'S'. Both
     * come before every lowercase-initial name, since all uppercase letters sort ahead of
     * lowercase ones.
     */
    public final static int BOTTOM_END = 2131296257;
    public final static int BOTTOM_START = 2131296258;
    /**
     * Mixed-case names are placed by character value. BaseQuickAdapter_databinding_support comes
     * after the all-uppercase BOTTOM_START because 'O' sorts before 'a' at the second character,
     * so it takes 2131296259, position 3.
     */
    public final static int BaseQuickAdapter_databinding_support = 2131296259;
    public final static int BaseQuickAdapter_dragging_support = 2131296260;
    public final static int BaseQuickAdapter_swiping_support = 2131296261;
    public final static int BaseQuickAdapter_viewholder_support = 2131296262;
    /**
     * Comparison starts again at the first character, so CTRL at 2131296263 (position 7) follows
     * every name that begins with 'B', however long those names are.
     */
    public final static int CTRL = 2131296263;
    public final static int FUNCTION = 2131296264;
    public final static int META = 2131296265;
    public final static int NO_DEBUG = 2131296266;
    public final static int SHIFT = 2131296267;
    public final static int SHOW_ALL = 2131296268;
    public final static int SHOW_PATH = 2131296269;
    public final static int SHOW_PROGRESS = 2131296270;
    public final static int SYM = 2131296271;
    public final static int TOP_END = 2131296272;
    public final static int TOP_START = 2131296273;
    /**
     * accelerate (2131296274, position 18) is the first name that starts with a lowercase letter;
     * every name above it starts with an uppercase letter.
     */
    public final static int accelerate = 2131296274;
    public final static int accessibility_action_clickable_span = 2131296275;
    /**
     * The numbered accessibility_custom_action names are ordered as text, not as numbers: _0 and
     * _1 come first, then _10 through _19, then _2, then _20 through _29, then _3, _30, _31 and
     * finally the single digits 4 to 9. As a result, _0 plus n is not the constant whose suffix is
     * n. For example, _0 is 2131296276, and adding 2 gives 2131296278, which is _10.
     */
    public final static int accessibility_custom_action_0 = 2131296276;
    public final static int accessibility_custom_action_1 = 2131296277;
    public final static int accessibility_custom_action_10 = 2131296278;
    public final static int accessibility_custom_action_11 = 2131296279;
    public final static int accessibility_custom_action_12 = 2131296280;
    public final static int accessibility_custom_action_13 = 2131296281;
    public final static int accessibility_custom_action_14 = 2131296282;
    public final static int accessibility_custom_action_15 = 2131296283;
    public final static int accessibility_custom_action_16 = 2131296284;
    public final static int accessibility_custom_action_17 = 2131296285;
    public final static int accessibility_custom_action_18 = 2131296286;
    public final static int accessibility_custom_action_19 = 2131296287;
    /**
     * accessibility_custom_action_2 sits twelve places after _0 (2131296288 against 2131296276),
     * because _1 and the ten names with two-digit suffixes starting with "1" all sort before it.
     */
    public final static int accessibility_custom_action_2 = 2131296288;
    public final static int accessibility_custom_action_20 = 2131296289;
    public final static int accessibility_custom_action_21 = 2131296290;
    public final static int accessibility_custom_action_22 = 2131296291;
    public final static int accessibility_custom_action_23 = 2131296292;
    public final static int accessibility_custom_action_24 = 2131296293;
    public final static int accessibility_custom_action_25 = 2131296294;
    public final static int accessibility_custom_action_26 = 2131296295;
    public final static int accessibility_custom_action_27 = 2131296296;
    public final static int accessibility_custom_action_28 = 2131296297;
    public final static int accessibility_custom_action_29 = 2131296298;
    public final static int accessibility_custom_action_3 = 2131296299;
    public final static int accessibility_custom_action_30 = 2131296300;
    public final static int accessibility_custom_action_31 = 2131296301;
    public final static int accessibility_custom_action_4 = 2131296302;
    public final static int accessibility_custom_action_5 = 2131296303;
    public final static int accessibility_custom_action_6 = 2131296304;
    public final static int accessibility_custom_action_7 = 2131296305;
    public final static int accessibility_custom_action_8 = 2131296306;
    public final static int accessibility_custom_action_9 = 2131296307;
    /**
     * action_bar starts the run of "action_" names at 2131296308 (position 52). The run goes on
     * through action_text, because "action_" followed by any letter sorts below "actions".
     */
    public final static int action_bar = 2131296308;
    public final static int action_bar_activity_content = 2131296309;
    public final static int action_bar_container = 2131296310;
    public final static int action_bar_root = 2131296311;
    public final static int action_bar_spinner = 2131296312;
    public final static int action_bar_subtitle = 2131296313;
    public final static int action_bar_title = 2131296314;
    public final static int action_container = 2131296315;
    public final static int action_context_bar = 2131296316;
    public final static int action_divider = 2131296317;
    public final static int action_image = 2131296318;
    public final static int action_menu_divider = 2131296319;
    public final static int action_menu_presenter = 2131296320;
    public final static int action_mode_bar = 2131296321;
    public final static int action_mode_bar_stub = 2131296322;
    public final static int action_mode_close_button = 2131296323;
    public final static int action_text = 2131296324;
    /**
     * actions comes after every "action_" name because the underscore (95) sorts below 's' (115).
     * It therefore takes 2131296325, position 69.
     */
    public final static int actions = 2131296325;
    public final static int activity_chooser_view_content = 2131296326;
    public final static int add = 2131296327;
    public final static int alertTitle = 2131296328;
    public final static int aligned = 2131296329;
    public final static int all = 2131296330;
    public final static int always = 2131296331;
    public final static int animateToEnd = 2131296332;
    public final static int animateToStart = 2131296333;
    public final static int app_bar = 2131296334;
    public final static int asConfigured = 2131296335;
    public final static int async = 2131296336;
    public final static int auto = 2131296337;
    public final static int autoComplete = 2131296338;
    public final static int autoCompleteToEnd = 2131296339;
    public final static int autoCompleteToStart = 2131296340;
    public final static int av_loading = 2131296341;
    public final static int back = 2131296342;
    /**
     * The "bar_" names form one block from bar_about at 2131296343 (position 87) to bar_weight at
     * 2131296423 (position 167), 81 values in all. Keeping the no-gap pattern while adding a
     * "bar_" name inside this block would move every later constant up by one.
     */
    public final static int bar_about = 2131296343;
    /**
     * bar_accepter_index_1 and _2 have neighbouring values, 2131296344 and 2131296345. This holds
     * only because no other name sorts between them; the shared prefix does not by itself make the
     * values adjacent.
     */
    public final static int bar_accepter_index_1 = 2131296344;
    public final static int bar_accepter_index_2 = 2131296345;
    public final static int bar_address = 2131296346;
    public final static int bar_amount_bottom = 2131296347;
    public final static int bar_article = 2131296348;
    public final static int bar_article_number = 2131296349;
    public final static int bar_avatar = 2131296350;
    public final static int bar_bluetooth = 2131296351;
    public final static int bar_bottom_code_39 = 2131296352;
    public final static int bar_button = 2131296353;
    public final static int bar_cache_clear = 2131296354;
    public final static int bar_cancel = 2131296355;
    public final static int bar_check_model = 2131296356;
    public final static int bar_city = 2131296357;
    public final static int bar_close = 2131296358;
    public final static int bar_content = 2131296359;
    public final static int bar_customer = 2131296360;
    public final static int bar_date = 2131296361;
    public final static int bar_day = 2131296362;
    public final static int bar_delete = 2131296363;
    public final static int bar_delivery = 2131296364;
    /**
     * Names with a long shared prefix are ordered by their first differing character. All three
     * bar_delivery_receive_ names (2131296365 to 2131296367) therefore come before the three
     * bar_delivery_sender_ names (2131296368 to 2131296370).
     */
    public final static int bar_delivery_receive_address = 2131296365;
    public final static int bar_delivery_receive_link = 2131296366;
    public final static int bar_delivery_receive_name = 2131296367;
    public final static int bar_delivery_sender_address = 2131296368;
    public final static int bar_delivery_sender_link = 2131296369;
    public final static int bar_delivery_sender_name = 2131296370;
    /**
     * bar_express, bar_express_number and bar_express_payment run 2131296371 to 2131296373. A name
     * sorts before every longer name that begins with it, so the bare form comes first.
     */
    public final static int bar_express = 2131296371;
    public final static int bar_express_number = 2131296372;
    public final static int bar_express_payment = 2131296373;
    public final static int bar_feedback = 2131296374;
    public final static int bar_form = 2131296375;
    public final static int bar_func = 2131296376;
    public final static int bar_header = 2131296377;
    public final static int bar_heard_code_39 = 2131296378;
    public final static int bar_helper = 2131296379;
    public final static int bar_house_number = 2131296380;
    public final static int bar_keyword = 2131296381;
    public final static int bar_location = 2131296382;
    public final static int bar_logistics_type = 2131296383;
    public final static int bar_mailing = 2131296384;
    public final static int bar_map = 2131296385;
    public final static int bar_mine_qrcode = 2131296386;
    public final static int bar_month = 2131296387;
    public final static int bar_more_logistics = 2131296388;
    public final static int bar_no = 2131296389;
    public final static int bar_number = 2131296390;
    public final static int bar_open = 2131296391;
    public final static int bar_order = 2131296392;
    public final static int bar_order_array = 2131296393;
    public final static int bar_order_number = 2131296394;
    public final static int bar_order_price = 2131296395;
    public final static int bar_out_no = 2131296396;
    public final static int bar_password_setting = 2131296397;
    public final static int bar_print = 2131296398;
    public final static int bar_print_mode = 2131296399;
    public final static int bar_progress_value = 2131296400;
    public final static int bar_qrcode = 2131296401;
    public final static int bar_receive = 2131296402;
    public final static int bar_select = 2131296403;
    public final static int bar_send = 2131296404;
    public final static int bar_sender = 2131296405;
    public final static int bar_setting = 2131296406;
    public final static int bar_share_qrcode = 2131296407;
    public final static int bar_signature = 2131296408;
    public final static int bar_title = 2131296409;
    public final static int bar_title_day = 2131296410;
    public final static int bar_title_tr = 2131296411;
    public final static int bar_to = 2131296412;
    public final static int bar_touch_receive = 2131296413;
    public final static int bar_touch_send = 2131296414;
    public final static int bar_user = 2131296415;
    /**
     * The bar_user_receive_ and bar_user_sender_ names repeat the delivery pattern one block
     * later: receive at 2131296416 to 2131296418, then sender at 2131296419 to 2131296421.
     */
    public final static int bar_user_receive_address = 2131296416;
    public final static int bar_user_receive_link = 2131296417;
    public final static int bar_user_receive_name = 2131296418;
    public final static int bar_user_sender_address = 2131296419;
    public final static int bar_user_sender_link = 2131296420;
    public final static int bar_user_sender_name = 2131296421;
    public final static int bar_week = 2131296422;
    public final static int bar_weight = 2131296423;
    /**
     * barrier follows bar_weight because, after the shared "bar", the underscore (95) sorts below
     * 'r' (114). It takes 2131296424, position 168, directly after the last "bar_" name.
     */
    public final static int barrier = 2131296424;
    public final static int base_popup_content_root = 2131296425;
    public final static int baseline = 2131296426;
    public final static int beginOnFirstDraw = 2131296427;
    public final static int beginning = 2131296428;
    public final static int blocking = 2131296429;
    public final static int bottom = 2131296430;
    /**
     * bottomLine and bottom_line are separate constants with neighbouring values, 2131296431 and
     * 2131296432. The camelCase form comes first because 'L' (76) sorts below '_' (95), and
     * matching one value never matches the other.
     */
    public final static int bottomLine = 2131296431;
    public final static int bottom_line = 2131296432;
    public final static int bounce = 2131296433;
    /**
     * btnCheck and btnOk come before every "btn_" name because uppercase letters sort below the
     * underscore. The "btn_" block therefore starts at btn_cancel, 2131296436.
     */
    public final static int btnCheck = 2131296434;
    public final static int btnOk = 2131296435;
    /**
     * The "btn_" block runs from btn_cancel (2131296436) to btn_verify_code (2131296455), twenty
     * consecutive values. btn_check_1 and btn_check_2 come directly after btn_check because a name
     * sorts before its own extensions.
     */
    public final static int btn_cancel = 2131296436;
    public final static int btn_check = 2131296437;
    public final static int btn_check_1 = 2131296438;
    public final static int btn_check_2 = 2131296439;
    public final static int btn_clear = 2131296440;
    public final static int btn_commit = 2131296441;
    public final static int btn_confirm = 2131296442;
    public final static int btn_create_receive = 2131296443;
    public final static int btn_delete = 2131296444;
    public final static int btn_forget = 2131296445;
    public final static int btn_invite = 2131296446;
    public final static int btn_login = 2131296447;
    public final static int btn_login_out = 2131296448;
    public final static int btn_order = 2131296449;
    public final static int btn_print = 2131296450;
    public final static int btn_scan = 2131296451;
    public final static int btn_select_all = 2131296452;
    public final static int btn_show_logistics = 2131296453;
    public final static int btn_submit = 2131296454;
    public final static int btn_verify_code = 2131296455;
    public final static int buttonPanel = 2131296456;
    public final static int cache_measures = 2131296457;
    public final static int cameraView = 2131296458;
    public final static int cancel_button = 2131296459;
    public final static int capture_layout = 2131296460;
    public final static int cb_original = 2131296461;
    /**
     * center, centerCrop, center_horizontal and center_vertical are four distinct values,
     * 2131296462 to 2131296465. Every value here is distinct and a compile-time constant, so any
     * of them can be a switch case label next to any other without a duplicate-label error.
     */
    public final static int center = 2131296462;
    public final static int centerCrop = 2131296463;
    public final static int center_horizontal = 2131296464;
    public final static int center_vertical = 2131296465;
    public final static int chain = 2131296466;
    public final static int chains = 2131296467;
    public final static int chart = 2131296468;
    public final static int check = 2131296469;
    public final static int checkbox = 2131296470;
    public final static int checked = 2131296471;
    public final static int chip = 2131296472;
    public final static int chip_group = 2131296473;
    public final static int chronometer = 2131296474;
    public final static int clear_text = 2131296475;
    public final static int clip_horizontal = 2131296476;
    public final static int clip_vertical = 2131296477;
    public final static int collapseActionView = 2131296478;
    public final static int column = 2131296479;
    public final static int column_reverse = 2131296480;
    public final static int compatible = 2131296481;
    public final static int confirm_button = 2131296482;
    public final static int container = 2131296483;
    public final static int content = 2131296484;
    public final static int contentPanel = 2131296485;
    public final static int controls_shadow = 2131296486;
    public final static int controls_wrapper = 2131296487;
    public final static int coordinator = 2131296488;
    public final static int cos = 2131296489;
    public final static int custom = 2131296490;
    public final static int customPanel = 2131296491;
    public final static int cut = 2131296492;
    public final static int date_picker_actions = 2131296493;
    public final static int decelerate = 2131296494;
    public final static int decelerateAndComplete = 2131296495;
    public final static int decor_content_parent = 2131296496;
    public final static int default_activity_button = 2131296497;
    public final static int deltaRelative = 2131296498;
    public final static int dependency_ordering = 2131296499;
    public final static int design_bottom_sheet = 2131296500;
    public final static int design_menu_item_action_area = 2131296501;
    public final static int design_menu_item_action_area_stub = 2131296502;
    public final static int design_menu_item_text = 2131296503;
    public final static int design_navigation_view = 2131296504;
    public final static int dialog_button = 2131296505;
    public final static int dimensions = 2131296506;
    public final static int direct = 2131296507;
    public final static int disableHome = 2131296508;
    public final static int disablePostScroll = 2131296509;
    public final static int disableScroll = 2131296510;
    /**
     * The six drag names run from dragDown (2131296511) to dragUp (2131296516) in the alphabetical
     * order of the word after "drag", not in any geometric order.
     */
    public final static int dragDown = 2131296511;
    public final static int dragEnd = 2131296512;
    public final static int dragLeft = 2131296513;
    public final static int dragRight = 2131296514;
    public final static int dragStart = 2131296515;
    public final static int dragUp = 2131296516;
    public final static int dropdown_menu = 2131296517;
    public final static int easeIn = 2131296518;
    public final static int easeInOut = 2131296519;
    public final static int easeOut = 2131296520;
    public final static int edit_query = 2131296521;
    /**
     * The "edt_" block runs from edt_address at 2131296522 (position 266) to edt_weight at
     * 2131296536 (position 280), fifteen consecutive values. edt_password_again comes directly
     * after edt_password and before edt_phone.
     */
    public final static int edt_address = 2131296522;
    public final static int edt_contacts = 2131296523;
    public final static int edt_content_submit = 2131296524;
    public final static int edt_count = 2131296525;
    public final static int edt_keyword = 2131296526;
    public final static int edt_order = 2131296527;
    public final static int edt_password = 2131296528;
    public final static int edt_password_again = 2131296529;
    public final static int edt_phone = 2131296530;
    public final static int edt_price = 2131296531;
    public final static int edt_remark = 2131296532;
    public final static int edt_title_submit = 2131296533;
    public final static int edt_username = 2131296534;
    public final static int edt_verify_code = 2131296535;
    public final static int edt_weight = 2131296536;
    public final static int end = 2131296537;
    public final static int enterAlways = 2131296538;
    public final static int enterAlwaysCollapsed = 2131296539;
    public final static int exitUntilCollapsed = 2131296540;
    public final static int expand_activities_button = 2131296541;
    public final static int expanded_menu = 2131296542;
    public final static int fade = 2131296543;
    public final static int fill = 2131296544;
    public final static int fillCenter = 2131296545;
    public final static int fillEnd = 2131296546;
    public final static int fillStart = 2131296547;
    public final static int fill_horizontal = 2131296548;
    public final static int fill_vertical = 2131296549;
    public final static int filled = 2131296550;
    public final static int filter_chip = 2131296551;
    public final static int first_image = 2131296552;
    public final static int fitCenter = 2131296553;
    public final static int fitEnd = 2131296554;
    public final static int fitStart = 2131296555;
    public final static int fitToContents = 2131296556;
    public final static int fitXY = 2131296557;
    public final static int fixed = 2131296558;
    public final static int flex_end = 2131296559;
    public final static int flex_start = 2131296560;
    public final static int flip = 2131296561;
    public final static int folder_list = 2131296562;
    public final static int forever = 2131296563;
    public final static int front = 2131296564;
    public final static int ghost_view = 2131296565;
    public final static int ghost_view_holder = 2131296566;
    public final static int glide_custom_view_target_tag = 2131296567;
    public final static int gone = 2131296568;
    public final static int graph = 2131296569;
    public final static int graph_wrap = 2131296570;
    public final static int group_check = 2131296571;
    public final static int group_divider = 2131296572;
    public final static int grouping = 2131296573;
    public final static int groups = 2131296574;
    public final static int hideable = 2131296575;
    /**
     * The "hint_" block runs from hint_ank at 2131296576 (position 320) to hint_weight_unit_1 at
     * 2131296698 (position 442), 123 consecutive values.
     */
    public final static int hint_ank = 2131296576;
    public final static int hint_bar_accepter = 2131296577;
    public final static int hint_bar_action = 2131296578;
    public final static int hint_bar_amount_top = 2131296579;
    public final static int hint_bar_code_delivery = 2131296580;
    public final static int hint_bar_code_sender = 2131296581;
    public final static int hint_bar_code_user = 2131296582;
    public final static int hint_bar_order = 2131296583;
    public final static int hint_bar_receive = 2131296584;
    public final static int hint_bar_screen = 2131296585;
    public final static int hint_bar_sender = 2131296586;
    public final static int hint_bar_title = 2131296587;
    public final static int hint_border_line = 2131296588;
    /**
     * Text ordering again separates number and offset: hint_border_line_index_1 is 2131296589,
     * then _10, _11 and _12 follow, so _2 is 2131296593, four steps later rather than one.
     */
    public final static int hint_border_line_index_1 = 2131296589;
    public final static int hint_border_line_index_10 = 2131296590;
    public final static int hint_border_line_index_11 = 2131296591;
    public final static int hint_border_line_index_12 = 2131296592;
    public final static int hint_border_line_index_2 = 2131296593;
    public final static int hint_border_line_index_3 = 2131296594;
    public final static int hint_border_line_index_4 = 2131296595;
    public final static int hint_border_line_index_5 = 2131296596;
    public final static int hint_border_line_index_6 = 2131296597;
    public final static int hint_border_line_index_7 = 2131296598;
    public final static int hint_border_line_index_8 = 2131296599;
    public final static int hint_border_line_index_9 = 2131296600;
    /**
     * hint_border_line_top follows all twelve "_index_" names because 'i' sorts below 't'. It
     * takes 2131296601.
     */
    public final static int hint_border_line_top = 2131296601;
    public final static int hint_boundary = 2131296602;
    public final static int hint_check_type_index_1 = 2131296603;
    public final static int hint_check_type_index_2 = 2131296604;
    public final static int hint_check_type_index_3 = 2131296605;
    public final static int hint_content = 2131296606;
    public final static int hint_count = 2131296607;
    public final static int hint_cover = 2131296608;
    public final static int hint_delivery_print = 2131296609;
    /**
     * hint_horizontal_line_index_1 through _8 have single-digit suffixes, so text order and
     * numeric order agree here and _n equals 2131296609 + n. For example, _1 is 2131296610 and _8
     * is 2131296617.
     */
    public final static int hint_horizontal_line_index_1 = 2131296610;
    public final static int hint_horizontal_line_index_2 = 2131296611;
    public final static int hint_horizontal_line_index_3 = 2131296612;
    public final static int hint_horizontal_line_index_4 = 2131296613;
    public final static int hint_horizontal_line_index_5 = 2131296614;
    public final static int hint_horizontal_line_index_6 = 2131296615;
    public final static int hint_horizontal_line_index_7 = 2131296616;
    public final static int hint_horizontal_line_index_8 = 2131296617;
    public final static int hint_income = 2131296618;
    public final static int hint_income_view = 2131296619;
    public final static int hint_input_price = 2131296620;
    public final static int hint_input_weight = 2131296621;
    public final static int hint_iv_cover = 2131296622;
    public final static int hint_iv_next = 2131296623;
    public final static int hint_iv_receive = 2131296624;
    public final static int hint_iv_remove = 2131296625;
    public final static int hint_iv_send = 2131296626;
    public final static int hint_iv_status = 2131296627;
    public final static int hint_margin = 2131296628;
    public final static int hint_payment_price_index_1 = 2131296629;
    public final static int hint_payment_price_index_2 = 2131296630;
    public final static int hint_payment_type_index_1 = 2131296631;
    public final static int hint_payment_type_index_2 = 2131296632;
    public final static int hint_payment_type_index_3 = 2131296633;
    public final static int hint_price_unit = 2131296634;
    public final static int hint_price_unit_index_1 = 2131296635;
    public final static int hint_price_unit_index_2 = 2131296636;
    public final static int hint_price_unit_index_3 = 2131296637;
    public final static int hint_print_accepter = 2131296638;
    public final static int hint_print_out_number_index_1 = 2131296639;
    public final static int hint_print_out_number_index_2 = 2131296640;
    public final static int hint_print_out_number_index_3 = 2131296641;
    public final static int hint_print_text_24_index_1 = 2131296642;
    public final static int hint_print_text_24_index_2 = 2131296643;
    public final static int hint_print_text_24_index_3 = 2131296644;
    public final static int hint_print_text_24_index_4 = 2131296645;
    public final static int hint_print_text_limit = 2131296646;
    public final static int hint_print_time = 2131296647;
    public final static int hint_receive = 2131296648;
    public final static int hint_receive_border_line = 2131296649;
    public final static int hint_receive_height = 2131296650;
    public final static int hint_receive_information_tv = 2131296651;
    public final static int hint_receive_next_iv = 2131296652;
    public final static int hint_send_information_tv = 2131296653;
    public final static int hint_send_next_iv = 2131296654;
    public final static int hint_sender = 2131296655;
    public final static int hint_sender_article_review = 2131296656;
    public final static int hint_sender_article_review_text = 2131296657;
    public final static int hint_sender_border_line = 2131296658;
    public final static int hint_sender_height = 2131296659;
    public final static int hint_sender_print = 2131296660;
    public final static int hint_sender_tv = 2131296661;
    public final static int hint_signature_tv = 2131296662;
    public final static int hint_tips_read = 2131296663;
    public final static int hint_triangle_lines = 2131296664;
    public final static int hint_triangle_lines_bottom = 2131296665;
    public final static int hint_user_article_review = 2131296666;
    public final static int hint_user_article_review_text = 2131296667;
    public final static int hint_user_print = 2131296668;
    /**
     * The three hint_vertical_line_index_ names follow the same rule, with _n equal to 2131296668
     * + n, so _3 is 2131296671.
     */
    public final static int hint_vertical_line_index_1 = 2131296669;
    public final static int hint_vertical_line_index_2 = 2131296670;
    public final static int hint_vertical_line_index_3 = 2131296671;
    public final static int hint_view_border = 2131296672;
    public final static int hint_view_border_index_1 = 2131296673;
    public final static int hint_view_border_index_2 = 2131296674;
    public final static int hint_view_border_sender = 2131296675;
    public final static int hint_view_end_border_index_1 = 2131296676;
    public final static int hint_view_end_border_index_2 = 2131296677;
    public final static int hint_view_end_border_index_3 = 2131296678;
    public final static int hint_view_end_border_index_4 = 2131296679;
    /**
     * hint_view_index_1 through _7 are single-digit as well, so _n equals 2131296679 + n, giving
     * 2131296680 to 2131296686.
     */
    public final static int hint_view_index_1 = 2131296680;
    public final static int hint_view_index_2 = 2131296681;
    public final static int hint_view_index_3 = 2131296682;
    public final static int hint_view_index_4 = 2131296683;
    public final static int hint_view_index_5 = 2131296684;
    public final static int hint_view_index_6 = 2131296685;
    public final static int hint_view_index_7 = 2131296686;
    public final static int hint_view_line = 2131296687;
    public final static int hint_view_screen_title = 2131296688;
    public final static int hint_view_top = 2131296689;
    public final static int hint_view_weight_bottom = 2131296690;
    public final static int hint_view_weight_center = 2131296691;
    public final static int hint_view_weight_left = 2131296692;
    public final static int hint_view_weight_right = 2131296693;
    public final static int hint_view_weight_top = 2131296694;
    public final static int hint_weight_center = 2131296695;
    public final static int hint_weight_height = 2131296696;
    public final static int hint_weight_unit = 2131296697;
    public final static int hint_weight_unit_1 = 2131296698;
    public final static int home = 2131296699;
    public final static int homeAsUp = 2131296700;
    public final static int honorRequest = 2131296701;
    public final static int ib_delete = 2131296702;
    public final static int icon = 2131296703;
    public final static int icon_group = 2131296704;
    public final static int id_recycler = 2131296705;
    public final static int ifRoom = 2131296706;
    public final static int ignore = 2131296707;
    public final static int ignoreRequest = 2131296708;
    public final static int image = 2131296709;
    public final static int image_flash = 2131296710;
    public final static int image_preview = 2131296711;
    public final static int image_switch = 2131296712;
    public final static int image_view_crop = 2131296713;
    public final static int image_view_logo = 2131296714;
    public final static int image_view_state_aspect_ratio = 2131296715;
    public final static int image_view_state_rotate = 2131296716;
    public final static int image_view_state_scale = 2131296717;
    public final static int info = 2131296718;
    public final static int invisible = 2131296719;
    public final static int italic = 2131296720;
    public final static int item_touch_helper_previous_elevation = 2131296721;
    /**
     * ivArrow, ivImage, ivPicture and ivPlay sort before every "iv_" name because uppercase
     * letters sort below the underscore. ivPicture (2131296724) and iv_picture (2131296748) are
     * different constants, 24 apart.
     */
    public final static int ivArrow = 2131296722;
    public final static int ivImage = 2131296723;
    public final static int ivPicture = 2131296724;
    public final static int ivPlay = 2131296725;
    /**
     * iv_add at 2131296726 (position 470) starts the "iv_" block, which ends at iv_wechat,
     * 2131296760, 35 values in all.
     */
    public final static int iv_add = 2131296726;
    public final static int iv_avatar = 2131296727;
    public final static int iv_back = 2131296728;
    public final static int iv_back_tr = 2131296729;
    public final static int iv_camera = 2131296730;
    public final static int iv_center_code_128 = 2131296731;
    public final static int iv_checkable = 2131296732;
    public final static int iv_close = 2131296733;
    /**
     * The iv_code_128 names (2131296734 to 2131296738) come before iv_code_39 (2131296739) because
     * the first digit '1' sorts below '3'.
     */
    public final static int iv_code_128 = 2131296734;
    public final static int iv_code_128_delivery = 2131296735;
    public final static int iv_code_128_index_1 = 2131296736;
    public final static int iv_code_128_sender = 2131296737;
    public final static int iv_code_128_user = 2131296738;
    public final static int iv_code_39 = 2131296739;
    public final static int iv_code_39_center = 2131296740;
    public final static int iv_dot = 2131296741;
    public final static int iv_edit = 2131296742;
    public final static int iv_express_company_logo = 2131296743;
    public final static int iv_flash = 2131296744;
    public final static int iv_hint_post = 2131296745;
    public final static int iv_paint = 2131296746;
    public final static int iv_photo = 2131296747;
    public final static int iv_picture = 2131296748;
    public final static int iv_play = 2131296749;
    public final static int iv_qrcode = 2131296750;
    public final static int iv_receive = 2131296751;
    public final static int iv_reduce = 2131296752;
    public final static int iv_scan = 2131296753;
    public final static int iv_select = 2131296754;
    public final static int iv_sender = 2131296755;
    public final static int iv_sign = 2131296756;
    public final static int iv_signature = 2131296757;
    public final static int iv_status = 2131296758;
    public final static int iv_video = 2131296759;
    public final static int iv_watches = 2131296760;
    public final static int iv_wechat = 2131296761;
    public final static int jumpToEnd = 2131296762;
    public final static int jumpToStart = 2131296763;
    public final static int labeled = 2131296764;
    public final static int largeLabel = 2131296765;
    public final static int layout = 2131296766;
    public final static int layout_aspect_ratio = 2131296767;
    public final static int layout_rotate_wheel = 2131296768;
    public final static int layout_scale_wheel = 2131296769;
    public final static int left = 2131296770;
    public final static int left_back = 2131296771;
    /**
     * line1 and line3 have neighbouring values, 2131296772 and 2131296773, so the values differ by
     * one although the suffixes differ by two.
     */
    public final static int line1 = 2131296772;
    public final static int line3 = 2131296773;
    public final static int linear = 2131296774;
    public final static int listMode = 2131296775;
    public final static int list_item = 2131296776;
    public final static int load_more_load_complete_view = 2131296777;
    public final static int load_more_load_end_view = 2131296778;
    public final static int load_more_load_fail_view = 2131296779;
    public final static int load_more_loading_view = 2131296780;
    public final static int loading = 2131296781;
    public final static int loading_progress = 2131296782;
    public final static int loading_text = 2131296783;
    public final static int longImg = 2131296784;
    public final static int map = 2131296785;
    public final static int masked = 2131296786;
    public final static int menu_crop = 2131296787;
    public final static int menu_loader = 2131296788;
    public final static int message = 2131296789;
    public final static int middle = 2131296790;
    public final static int mini = 2131296791;
    public final static int mixed = 2131296792;
    public final static int month_grid = 2131296793;
    public final static int month_navigation_bar = 2131296794;
    public final static int month_navigation_fragment_toggle = 2131296795;
    public final static int month_navigation_next = 2131296796;
    public final static int month_navigation_previous = 2131296797;
    public final static int month_title = 2131296798;
    public final static int motion_base = 2131296799;
    /**
     * The "mtrl_" names fill twenty consecutive values, from 2131296800 to mtrl_picker_title_text
     * at 2131296819.
     */
    public final static int mtrl_calendar_day_selector_frame = 2131296800;
    public final static int mtrl_calendar_days_of_week = 2131296801;
    public final static int mtrl_calendar_frame = 2131296802;
    public final static int mtrl_calendar_main_pane = 2131296803;
    public final static int mtrl_calendar_months = 2131296804;
    public final static int mtrl_calendar_selection_frame = 2131296805;
    public final static int mtrl_calendar_text_input_frame = 2131296806;
    public final static int mtrl_calendar_year_selector_frame = 2131296807;
    public final static int mtrl_card_checked_layer_id = 2131296808;
    public final static int mtrl_child_content_container = 2131296809;
    public final static int mtrl_internal_children_alpha_tag = 2131296810;
    public final static int mtrl_picker_fullscreen = 2131296811;
    public final static int mtrl_picker_header = 2131296812;
    public final static int mtrl_picker_header_selection_text = 2131296813;
    public final static int mtrl_picker_header_title_and_selection = 2131296814;
    public final static int mtrl_picker_header_toggle = 2131296815;
    public final static int mtrl_picker_text_input_date = 2131296816;
    public final static int mtrl_picker_text_input_range_end = 2131296817;
    public final static int mtrl_picker_text_input_range_start = 2131296818;
    public final static int mtrl_picker_title_text = 2131296819;
    public final static int multiply = 2131296820;
    public final static int musicSeekBar = 2131296821;
    public final static int navigation_header_container = 2131296822;
    public final static int never = 2131296823;
    public final static int noScroll = 2131296824;
    public final static int none = 2131296825;
    public final static int normal = 2131296826;
    public final static int notification_background = 2131296827;
    public final static int notification_main_column = 2131296828;
    public final static int notification_main_column_container = 2131296829;
    public final static int nowrap = 2131296830;
    public final static int off = 2131296831;
    public final static int on = 2131296832;
    public final static int outline = 2131296833;
    public final static int packed = 2131296834;
    public final static int parallax = 2131296835;
    public final static int parent = 2131296836;
    public final static int parentPanel = 2131296837;
    public final static int parentRelative = 2131296838;
    public final static int parent_matrix = 2131296839;
    public final static int password_toggle = 2131296840;
    public final static int path = 2131296841;
    public final static int pathRelative = 2131296842;
    public final static int peekHeight = 2131296843;
    public final static int percent = 2131296844;
    public final static int performance = 2131296845;
    public final static int pictureLeftBack = 2131296846;
    public final static int picture_id_preview = 2131296847;
    public final static int picture_recycler = 2131296848;
    public final static int picture_right = 2131296849;
    public final static int picture_title = 2131296850;
    public final static int picture_tv_cancel = 2131296851;
    public final static int picture_tv_ok = 2131296852;
    public final static int picture_tv_photo = 2131296853;
    public final static int picture_tv_video = 2131296854;
    public final static int pin = 2131296855;
    public final static int position = 2131296856;
    public final static int postLayout = 2131296857;
    public final static int preview_image = 2131296858;
    public final static int preview_pager = 2131296859;
    public final static int progress = 2131296860;
    public final static int progress_circular = 2131296861;
    public final static int progress_horizontal = 2131296862;
    /**
     * radio (2131296863) comes before radio_delivery because a name sorts before its own
     * extensions. The radio group runs through radio_yes at 2131296875, thirteen values.
     */
    public final static int radio = 2131296863;
    public final static int radio_delivery = 2131296864;
    public final static int radio_door_to_door = 2131296865;
    public final static int radio_express_group = 2131296866;
    public final static int radio_group = 2131296867;
    public final static int radio_mine = 2131296868;
    public final static int radio_no = 2131296869;
    public final static int radio_payment_group = 2131296870;
    public final static int radio_point_to_point = 2131296871;
    public final static int radio_reach = 2131296872;
    public final static int radio_receiving = 2131296873;
    public final static int radio_sender = 2131296874;
    public final static int radio_yes = 2131296875;
    public final static int ratio = 2131296876;
    public final static int rectangles = 2131296877;
    public final static int recycler = 2131296878;
    public final static int recycler_content = 2131296879;
    /**
     * recycler_end_index_1 to _3 (2131296880 to 2131296882) and recycler_start_index_1 to _3
     * (2131296886 to 2131296888) are separated by recycler_label, recycler_order_number and
     * recycler_picture. This is because 'l', 'o' and 'p' sort between 'e' and 's', so each start
     * value is the matching end value plus 6.
     */
    public final static int recycler_end_index_1 = 2131296880;
    public final static int recycler_end_index_2 = 2131296881;
    public final static int recycler_end_index_3 = 2131296882;
    public final static int recycler_label = 2131296883;
    public final static int recycler_order_number = 2131296884;
    public final static int recycler_picture = 2131296885;
    public final static int recycler_start_index_1 = 2131296886;
    public final static int recycler_start_index_2 = 2131296887;
    public final static int recycler_start_index_3 = 2131296888;
    public final static int refresh = 2131296889;
    public final static int reverseSawtooth = 2131296890;
    public final static int right = 2131296891;
    public final static int right_icon = 2131296892;
    public final static int right_side = 2131296893;
    public final static int rlAlbum = 2131296894;
    public final static int rlSeekBar = 2131296895;
    public final static int rootView = 2131296896;
    public final static int rootViewBg = 2131296897;
    public final static int rotate_scroll_wheel = 2131296898;
    public final static int rounded = 2131296899;
    public final static int row = 2131296900;
    public final static int row_reverse = 2131296901;
    public final static int rv_gallery = 2131296902;
    public final static int save_non_transition_alpha = 2131296903;
    public final static int save_overlay_view = 2131296904;
    public final static int sawtooth = 2131296905;
    public final static int scale = 2131296906;
    public final static int scale_scroll_wheel = 2131296907;
    public final static int screen = 2131296908;
    /**
     * scrollView (2131296912) sorts before scrollable (2131296913) because uppercase 'V' sorts
     * below lowercase 'a'. Both follow scrollIndicatorDown and scrollIndicatorUp.
     */
    public final static int scroll = 2131296909;
    public final static int scrollIndicatorDown = 2131296910;
    public final static int scrollIndicatorUp = 2131296911;
    public final static int scrollView = 2131296912;
    public final static int scrollable = 2131296913;
    /**
     * The ten "search_" names run from search_badge (2131296914) to search_voice_btn (2131296923).
     */
    public final static int search_badge = 2131296914;
    public final static int search_bar = 2131296915;
    public final static int search_button = 2131296916;
    public final static int search_close_btn = 2131296917;
    public final static int search_edit_frame = 2131296918;
    public final static int search_go_btn = 2131296919;
    public final static int search_mag_icon = 2131296920;
    public final static int search_plate = 2131296921;
    public final static int search_src_text = 2131296922;
    public final static int search_voice_btn = 2131296923;
    public final static int select_bar_layout = 2131296924;
    public final static int select_dialog_listview = 2131296925;
    public final static int selected = 2131296926;
    public final static int shortcut = 2131296927;
    public final static int showCustom = 2131296928;
    public final static int showHome = 2131296929;
    public final static int showTitle = 2131296930;
    public final static int sin = 2131296931;
    public final static int skipCollapsed = 2131296932;
    public final static int slide = 2131296933;
    public final static int smallLabel = 2131296934;
    public final static int snackbar_action = 2131296935;
    public final static int snackbar_text = 2131296936;
    public final static int snap = 2131296937;
    public final static int snapMargins = 2131296938;
    public final static int space_around = 2131296939;
    public final static int space_between = 2131296940;
    public final static int space_evenly = 2131296941;
    public final static int spacer = 2131296942;
    public final static int spline = 2131296943;
    public final static int split_action_bar = 2131296944;
    public final static int spread = 2131296945;
    public final static int spread_inside = 2131296946;
    public final static int square = 2131296947;
    public final static int src_atop = 2131296948;
    public final static int src_in = 2131296949;
    public final static int src_over = 2131296950;
    public final static int standard = 2131296951;
    public final static int start = 2131296952;
    public final static int startHorizontal = 2131296953;
    public final static int startVertical = 2131296954;
    public final static int state_aspect_ratio = 2131296955;
    public final static int state_rotate = 2131296956;
    public final static int state_scale = 2131296957;
    public final static int staticLayout = 2131296958;
    public final static int staticPostLayout = 2131296959;
    public final static int stop = 2131296960;
    public final static int stretch = 2131296961;
    public final static int submenuarrow = 2131296962;
    public final static int submit_area = 2131296963;
    public final static int tabMode = 2131296964;
    public final static int tag_accessibility_actions = 2131296965;
    public final static int tag_accessibility_clickable_spans = 2131296966;
    public final static int tag_accessibility_heading = 2131296967;
    public final static int tag_accessibility_pane_title = 2131296968;
    public final static int tag_screen_reader_focusable = 2131296969;
    public final static int tag_transition_group = 2131296970;
    public final static int tag_unhandled_key_event_manager = 2131296971;
    public final static int tag_unhandled_key_listeners = 2131296972;
    public final static int test_checkbox_android_button_tint = 2131296973;
    public final static int test_checkbox_app_button_tint = 2131296974;
    /**
     * text2 (2131296976) comes before textEnd because the digit '2' (50) sorts below 'E' (69). The
     * "text_" names start only after textStart because the underscore sorts above uppercase
     * letters.
     */
    public final static int text = 2131296975;
    public final static int text2 = 2131296976;
    public final static int textEnd = 2131296977;
    public final static int textSpacerNoButtons = 2131296978;
    public final static int textSpacerNoTitle = 2131296979;
    public final static int textStart = 2131296980;
    public final static int text_input_end_icon = 2131296981;
    public final static int text_input_start_icon = 2131296982;
    public final static int text_view_crop = 2131296983;
    public final static int text_view_rotate = 2131296984;
    public final static int text_view_scale = 2131296985;
    public final static int textinput_counter = 2131296986;
    public final static int textinput_error = 2131296987;
    public final static int textinput_helper_text = 2131296988;
    public final static int time = 2131296989;
    public final static int title = 2131296990;
    public final static int titleBar = 2131296991;
    public final static int titleDividerNoCustom = 2131296992;
    public final static int title_template = 2131296993;
    public final static int toggle = 2131296994;
    public final static int toolbar = 2131296995;
    public final static int toolbar_title = 2131296996;
    public final static int top = 2131296997;
    public final static int topPanel = 2131296998;
    public final static int top_line = 2131296999;
    public final static int touch_outside = 2131297000;
    public final static int transitionToEnd = 2131297001;
    public final static int transitionToStart = 2131297002;
    public final static int transition_current_scene = 2131297003;
    public final static int transition_layout_save = 2131297004;
    public final static int transition_position = 2131297005;
    public final static int transition_scene_layoutid_cache = 2131297006;
    public final static int transition_transform = 2131297007;
    public final static int triangle = 2131297008;
    /**
     * tvCamera, tvCheck and tvTitle come before every "tv_" name. Within "tv_", the names with an
     * uppercase letter after the underscore (tv_Job_number, tv_PlayPause, tv_Quit, tv_Stop) come
     * first, at 2131297012 to 2131297015.
     */
    public final static int tvCamera = 2131297009;
    public final static int tvCheck = 2131297010;
    public final static int tvTitle = 2131297011;
    public final static int tv_Job_number = 2131297012;
    public final static int tv_PlayPause = 2131297013;
    public final static int tv_Quit = 2131297014;
    public final static int tv_Stop = 2131297015;
    /**
     * tv_accpter_points starts the lowercase "tv_" names at 2131297016 (position 760). The whole
     * "tv_" run ends at tv_year_month_day, 2131297193 (position 937). That makes 182 values, more
     * than the hint_ run (123) or the bar_ run (81).
     */
    public final static int tv_accpter_points = 2131297016;
    public final static int tv_action = 2131297017;
    public final static int tv_address = 2131297018;
    public final static int tv_all_price = 2131297019;
    public final static int tv_amount_receivable_value = 2131297020;
    public final static int tv_amount_received_value = 2131297021;
    public final static int tv_amount_uncollected_value = 2131297022;
    public final static int tv_article = 2131297023;
    public final static int tv_article_type = 2131297024;
    public final static int tv_article_type_index_1 = 2131297025;
    public final static int tv_article_type_index_2 = 2131297026;
    public final static int tv_article_type_sender = 2131297027;
    public final static int tv_bluetooth_address = 2131297028;
    public final static int tv_bluetooth_name = 2131297029;
    public final static int tv_cancel = 2131297030;
    /**
     * tv_center_coder_128 and tv_center_coder_128_parent take 2131297031 and 2131297032. The
     * longer name directly follows the one it extends.
     */
    public final static int tv_center_coder_128 = 2131297031;
    public final static int tv_center_coder_128_parent = 2131297032;
    public final static int tv_check_name = 2131297033;
    public final static int tv_check_name_bottom = 2131297034;
    public final static int tv_check_name_center = 2131297035;
    public final static int tv_check_name_top = 2131297036;
    public final static int tv_check_type = 2131297037;
    public final static int tv_clear = 2131297038;
    public final static int tv_code = 2131297039;
    public final static int tv_code_128_content = 2131297040;
    public final static int tv_code_128_delivery = 2131297041;
    public final static int tv_code_128_sender = 2131297042;
    public final static int tv_code_128_user = 2131297043;
    public final static int tv_code_39_center_content = 2131297044;
    public final static int tv_code_39_content = 2131297045;
    public final static int tv_company_name = 2131297046;
    public final static int tv_confirm = 2131297047;
    public final static int tv_content = 2131297048;
    public final static int tv_content_code_128 = 2131297049;
    public final static int tv_content_count = 2131297050;
    public final static int tv_count = 2131297051;
    public final static int tv_count_day = 2131297052;
    public final static int tv_count_month = 2131297053;
    public final static int tv_created_at = 2131297054;
    public final static int tv_created_order = 2131297055;
    public final static int tv_day = 2131297056;
    public final static int tv_delivery_name = 2131297057;
    public final static int tv_delivery_type = 2131297058;
    public final static int tv_dialog_title = 2131297059;
    public final static int tv_discount = 2131297060;
    public final static int tv_duration = 2131297061;
    public final static int tv_empty = 2131297062;
    public final static int tv_end = 2131297063;
    public final static int tv_express_type = 2131297064;
    public final static int tv_folder_name = 2131297065;
    public final static int tv_freight = 2131297066;
    public final static int tv_from = 2131297067;
    public final static int tv_gif = 2131297068;
    public final static int tv_goods = 2131297069;
    public final static int tv_header_time = 2131297070;
    /**
     * tv_hint_express_index_1 to _4 are single-digit, so _n equals 2131297070 + n.
     */
    public final static int tv_hint_express_index_1 = 2131297071;
    public final static int tv_hint_express_index_2 = 2131297072;
    public final static int tv_hint_express_index_3 = 2131297073;
    public final static int tv_hint_express_index_4 = 2131297074;
    public final static int tv_hint_order_number_index = 2131297075;
    public final static int tv_hint_pre_price = 2131297076;
    public final static int tv_hint_pre_weight = 2131297077;
    public final static int tv_hint_sender_sign = 2131297078;
    public final static int tv_hint_sender_sign_remark = 2131297079;
    public final static int tv_hint_zto_agreement = 2131297080;
    public final static int tv_house_name = 2131297081;
    public final static int tv_house_number = 2131297082;
    public final static int tv_index_1 = 2131297083;
    public final static int tv_index_2 = 2131297084;
    public final static int tv_isGif = 2131297085;
    public final static int tv_item_name = 2131297086;
    public final static int tv_label_name = 2131297087;
    public final static int tv_link = 2131297088;
    public final static int tv_location = 2131297089;
    public final static int tv_logistics_company_name = 2131297090;
    public final static int tv_logistics_number = 2131297091;
    public final static int tv_long_chart = 2131297092;
    public final static int tv_market_name = 2131297093;
    public final static int tv_media_num = 2131297094;
    public final static int tv_mine_nickname = 2131297095;
    public final static int tv_mine_phone = 2131297096;
    public final static int tv_musicStatus = 2131297097;
    public final static int tv_musicTime = 2131297098;
    public final static int tv_musicTotal = 2131297099;
    public final static int tv_name = 2131297100;
    public final static int tv_name_time = 2131297101;
    public final static int tv_no = 2131297102;
    public final static int tv_not_count = 2131297103;
    public final static int tv_order = 2131297104;
    public final static int tv_order_delivery_time = 2131297105;
    public final static int tv_order_edit = 2131297106;
    public final static int tv_order_from = 2131297107;
    public final static int tv_order_obtain = 2131297108;
    public final static int tv_order_payment_status = 2131297109;
    public final static int tv_order_print_type = 2131297110;
    public final static int tv_order_remark = 2131297111;
    public final static int tv_order_result = 2131297112;
    /**
     * tv_order_status_index_1 to _6 come directly after tv_order_status, so _n equals
     * tv_order_status + n. For example, _6 is 2131297113 + 6 = 2131297119.
     */
    public final static int tv_order_status = 2131297113;
    public final static int tv_order_status_index_1 = 2131297114;
    public final static int tv_order_status_index_2 = 2131297115;
    public final static int tv_order_status_index_3 = 2131297116;
    public final static int tv_order_status_index_4 = 2131297117;
    public final static int tv_order_status_index_5 = 2131297118;
    public final static int tv_order_status_index_6 = 2131297119;
    public final static int tv_order_type = 2131297120;
    public final static int tv_out_no = 2131297121;
    public final static int tv_payment = 2131297122;
    public final static int tv_payment_time = 2131297123;
    public final static int tv_payment_type = 2131297124;
    public final static int tv_predict = 2131297125;
    public final static int tv_price = 2131297126;
    public final static int tv_price_test = 2131297127;
    public final static int tv_print_price = 2131297128;
    public final static int tv_print_time = 2131297129;
    public final static int tv_print_time_and_other = 2131297130;
    public final static int tv_print_time_index_1 = 2131297131;
    public final static int tv_print_time_index_2 = 2131297132;
    public final static int tv_print_times = 2131297133;
    public final static int tv_prompt = 2131297134;
    public final static int tv_receive = 2131297135;
    public final static int tv_receive_address = 2131297136;
    public final static int tv_receive_address_bottom = 2131297137;
    public final static int tv_receive_link = 2131297138;
    public final static int tv_receive_link_bottom = 2131297139;
    public final static int tv_receive_name = 2131297140;
    public final static int tv_receive_name_bottom = 2131297141;
    public final static int tv_receiving_no_value = 2131297142;
    public final static int tv_refresh = 2131297143;
    public final static int tv_region_code = 2131297144;
    public final static int tv_remark = 2131297145;
    public final static int tv_remove = 2131297146;
    public final static int tv_review = 2131297147;
    /**
     * tv_screen_index_1 to _4 take 2131297148 to 2131297151, so _n equals 2131297147 + n.
     */
    public final static int tv_screen_index_1 = 2131297148;
    public final static int tv_screen_index_2 = 2131297149;
    public final static int tv_screen_index_3 = 2131297150;
    public final static int tv_screen_index_4 = 2131297151;
    public final static int tv_select_remark = 2131297152;
    public final static int tv_selected = 2131297153;
    public final static int tv_send = 2131297154;
    public final static int tv_send_address = 2131297155;
    public final static int tv_send_link = 2131297156;
    public final static int tv_send_name = 2131297157;
    public final static int tv_sender = 2131297158;
    public final static int tv_sender_address = 2131297159;
    public final static int tv_sender_address_bottom = 2131297160;
    public final static int tv_sender_information = 2131297161;
    public final static int tv_sender_link = 2131297162;
    public final static int tv_sender_link_bottom = 2131297163;
    public final static int tv_sender_name = 2131297164;
    public final static int tv_sender_name_bottom = 2131297165;
    public final static int tv_sign = 2131297166;
    public final static int tv_sign_city = 2131297167;
    public final static int tv_stall = 2131297168;
    public final static int tv_start = 2131297169;
    public final static int tv_status = 2131297170;
    public final static int tv_thing = 2131297171;
    public final static int tv_three_code = 2131297172;
    public final static int tv_time = 2131297173;
    public final static int tv_times = 2131297174;
    public final static int tv_title = 2131297175;
    public final static int tv_title_count = 2131297176;
    public final static int tv_title_tr = 2131297177;
    public final static int tv_to = 2131297178;
    public final static int tv_total_desc = 2131297179;
    public final static int tv_un_price = 2131297180;
    public final static int tv_user_type = 2131297181;
    /**
     * tv_value_index_1 to _7 follow tv_value directly, so _n equals tv_value + n. For example, _7
     * is 2131297182 + 7 = 2131297189.
     */
    public final static int tv_value = 2131297182;
    public final static int tv_value_index_1 = 2131297183;
    public final static int tv_value_index_2 = 2131297184;
    public final static int tv_value_index_3 = 2131297185;
    public final static int tv_value_index_4 = 2131297186;
    public final static int tv_value_index_5 = 2131297187;
    public final static int tv_value_index_6 = 2131297188;
    public final static int tv_value_index_7 = 2131297189;
    public final static int tv_version = 2131297190;
    public final static int tv_weight = 2131297191;
    public final static int tv_weight_test = 2131297192;
    public final static int tv_year_month_day = 2131297193;
    /**
     * ucrop, ucrop_frame and ucrop_photobox take 2131297194 to 2131297196, with the bare name
     * first because a name sorts before its own extensions.
     */
    public final static int ucrop = 2131297194;
    public final static int ucrop_frame = 2131297195;
    public final static int ucrop_photobox = 2131297196;
    public final static int unchecked = 2131297197;
    public final static int uniform = 2131297198;
    public final static int unlabeled = 2131297199;
    public final static int up = 2131297200;
    public final static int useLogo = 2131297201;
    public final static int video = 2131297202;
    public final static int video_line = 2131297203;
    public final static int video_play_preview = 2131297204;
    public final static int video_view = 2131297205;
    /**
     * viewBorder and viewClickMask (2131297206 and 2131297207) come before every "view_" name
     * because uppercase letters sort below the underscore.
     */
    public final static int viewBorder = 2131297206;
    public final static int viewClickMask = 2131297207;
    public final static int view_back = 2131297208;
    public final static int view_cancel = 2131297209;
    public final static int view_close = 2131297210;
    public final static int view_content = 2131297211;
    public final static int view_count_tag = 2131297212;
    public final static int view_hint_accepter = 2131297213;
    public final static int view_hint_sender = 2131297214;
    public final static int view_index_tag = 2131297215;
    public final static int view_limit_line = 2131297216;
    public final static int view_offset_helper = 2131297217;
    public final static int view_overlay = 2131297218;
    public final static int view_pager = 2131297219;
    public final static int view_parent = 2131297220;
    public final static int view_print_payment_type = 2131297221;
    public final static int view_qrcode = 2131297222;
    public final static int view_signature = 2131297223;
    public final static int view_status = 2131297224;
    public final static int view_tag = 2131297225;
    /**
     * view_weight_center, view_weight_left and view_weight_right run 2131297226 to 2131297228 in
     * alphabetical order of the final word, not in left-to-right order.
     */
    public final static int view_weight_center = 2131297226;
    public final static int view_weight_left = 2131297227;
    public final static int view_weight_right = 2131297228;
    public final static int visible = 2131297229;
    public final static int web_view = 2131297230;
    public final static int withText = 2131297231;
    public final static int wrap = 2131297232;
    public final static int wrap_content = 2131297233;
    public final static int wrap_reverse = 2131297234;
    public final static int wrapper_controls = 2131297235;
    public final static int wrapper_reset_rotate = 2131297236;
    public final static int wrapper_rotate_by_angle = 2131297237;
    public final static int wrapper_states = 2131297238;
    /**
     * The "zxing_" names are the last block, thirteen values from 2131297239 to 2131297251.
     */
    public final static int zxing_back_button = 2131297239;
    public final static int zxing_barcode_scanner = 2131297240;
    public final static int zxing_barcode_surface = 2131297241;
    public final static int zxing_camera_closed = 2131297242;
    public final static int zxing_camera_error = 2131297243;
    public final static int zxing_decode = 2131297244;
    public final static int zxing_decode_failed = 2131297245;
    public final static int zxing_decode_succeeded = 2131297246;
    public final static int zxing_possible_result_points = 2131297247;
    public final static int zxing_preview_failed = 2131297248;
    public final static int zxing_prewiew_size_ready = 2131297249;
    public final static int zxing_status_view = 2131297250;
    /**
     * Highest value, 2131297251 = 2131296256 + 995. It lies 16186396 below Integer.MAX_VALUE, so
     * every constant fits in a positive int. Keeping the no-gap pattern, a name sorting after this
     * one would take 2131297252, while one sorting earlier would push this value up by one.
     */
    public final static int zxing_viewfinder_view = 2131297251;
}
