/*
 * Defines a fixed table of named int constants, all held as public static final fields of the
 * nested class Id and read as ResourceIds.Id.NAME. The values rise in steps of one, from
 * 2131230720 on the first field to 2131231205 on the last. That gives the 486 fields 486 distinct
 * numbers with no holes between them. Field order, and so the number each name gets, follows the
 * character-code order of the names, not their meaning or any digit inside them. There is no
 * method and no mutable state; every number is fixed when this file compiles.
 */
package com.pelvedex.devops;

/**
 * The outer type is final and has no fields of its own, so every lookup goes through the nested Id
 * class. For example, ResourceIds.Id.CENTER yields 2131230725.
 */
public final class ResourceIds {
	/**
	 * Every field below is a compile-time constant, so javac copies the literal value into each
	 * class that reads it. Editing a number here has no effect on code already compiled against
	 * the old value until that code is rebuilt too. Until then, the two sides disagree on which
	 * name a number means. Because the fields are constants, they can serve as case labels in a
	 * switch. No two values repeat, so such a switch never hits a duplicate-label error.
	 */
	public static final class Id {
		/**
		 * This is the base of the sequence: the field at position k, counting this one as 0, holds
		 * 2131230720 + k. A 486-slot array can therefore be indexed by value minus 2131230720.
		 * CENTER, the sixth field, gives 2131230725 - 2131230720 = 5. Inserting a field in the
		 * middle shifts every later value up by one, so every class reading these constants must
		 * be recompiled with it.
		 */
		public static final int ALT = 2131230720;
		/**
		 * BOTTOM (2131230721) and the lowercase bottom further down (2131230827) are separate
		 * fields, because Java names are case-sensitive. They differ by 106, so mixing up the two
		 * spellings still compiles but yields a different number.
		 */
		public static final int BOTTOM = 2131230721;
		public static final int BOTTOM_CENTER = 2131230722;
		public static final int BOTTOM_LEFT = 2131230723;
		public static final int BOTTOM_RIGHT = 2131230724;
		public static final int CENTER = 2131230725;
		public static final int CTRL = 2131230726;
		public static final int FLOAT = 2131230727;
		public static final int FUNCTION = 2131230728;
		public static final int HORIZONTAL = 2131230729;
		/**
		 * HalfLineIndicator follows HORIZONTAL because ordering compares raw character codes.
		 * Their second characters are 'O' (79) and 'a' (97), and every uppercase letter sorts
		 * below every lowercase one. The same rule puts NORMAL ahead of NeedleIndicator below.
		 */
		public static final int HalfLineIndicator = 2131230730;
		public static final int INTEGER = 2131230731;
		public static final int KiteIndicator = 2131230732;
		public static final int LEFT = 2131230733;
		public static final int LineIndicator = 2131230734;
		public static final int META = 2131230735;
		public static final int NORMAL = 2131230736;
		public static final int NeedleIndicator = 2131230737;
		public static final int NoIndicator = 2131230738;
		public static final int NormalIndicator = 2131230739;
		public static final int NormalSmallIndicator = 2131230740;
		public static final int QuarterLineIndicator = 2131230741;
		public static final int RIGHT = 2131230742;
		public static final int SHIFT = 2131230743;
		public static final int SRL = 2131230744;
		public static final int SSL = 2131230745;
		/**
		 * SSL precedes SSL_light because a name that is a prefix of another sorts first. SSL_light
		 * then precedes SYM, since at the second character 'S' (83) is below 'Y' (89).
		 */
		public static final int SSL_light = 2131230746;
		public static final int SYM = 2131230747;
		public static final int SpindleIndicator = 2131230748;
		public static final int TOP = 2131230749;
		public static final int TOP_CENTER = 2131230750;
		public static final int TOP_LEFT = 2131230751;
		public static final int TOP_RIGHT = 2131230752;
		public static final int TriangleIndicator = 2131230753;
		public static final int VERTICAL = 2131230754;
		/**
		 * The all-lowercase names start here, right after VERTICAL (2131230754), because 'a' (97)
		 * is above every uppercase code. This field is 2131230755, so the step of one carries on
		 * unbroken across the case boundary.
		 */
		public static final int accessibility_action_clickable_span = 2131230755;
		public static final int accessibility_custom_action_0 = 2131230756;
		public static final int accessibility_custom_action_1 = 2131230757;
		/**
		 * This field gets 2131230758, directly after accessibility_custom_action_1 (2131230757),
		 * because text comparison puts "10" after "1" and before "2". So a numeric suffix does not
		 * predict the value. The _2 field sits at 2131230768, eleven above _1, with _10 through
		 * _19 in between.
		 */
		public static final int accessibility_custom_action_10 = 2131230758;
		public static final int accessibility_custom_action_11 = 2131230759;
		public static final int accessibility_custom_action_12 = 2131230760;
		public static final int accessibility_custom_action_13 = 2131230761;
		public static final int accessibility_custom_action_14 = 2131230762;
		public static final int accessibility_custom_action_15 = 2131230763;
		public static final int accessibility_custom_action_16 = 2131230764;
		public static final int accessibility_custom_action_17 = 2131230765;
		public static final int accessibility_custom_action_18 = 2131230766;
		public static final int accessibility_custom_action_19 = 2131230767;
		/**
		 * Adding i to the _0 value 2131230756 gives the right number only for i = 0 and i = 1. For
		 * i = 2 it gives 2131230758, which belongs to _10, while _2 is 2131230768. Each of the 32
		 * suffixed names therefore has to be read from its own field; none can be computed.
		 */
		public static final int accessibility_custom_action_2 = 2131230768;
		public static final int accessibility_custom_action_20 = 2131230769;
		public static final int accessibility_custom_action_21 = 2131230770;
		public static final int accessibility_custom_action_22 = 2131230771;
		public static final int accessibility_custom_action_23 = 2131230772;
		public static final int accessibility_custom_action_24 = 2131230773;
		public static final int accessibility_custom_action_25 = 2131230774;
		public static final int accessibility_custom_action_26 = 2131230775;
		public static final int accessibility_custom_action_27 = 2131230776;
		public static final int accessibility_custom_action_28 = 2131230777;
		public static final int accessibility_custom_action_29 = 2131230778;
		public static final int accessibility_custom_action_3 = 2131230779;
		public static final int accessibility_custom_action_30 = 2131230780;
		public static final int accessibility_custom_action_31 = 2131230781;
		public static final int accessibility_custom_action_4 = 2131230782;
		public static final int accessibility_custom_action_5 = 2131230783;
		public static final int accessibility_custom_action_6 = 2131230784;
		public static final int accessibility_custom_action_7 = 2131230785;
		public static final int accessibility_custom_action_8 = 2131230786;
		public static final int accessibility_custom_action_9 = 2131230787;
		public static final int action_bar = 2131230788;
		public static final int action_bar_activity_content = 2131230789;
		public static final int action_bar_container = 2131230790;
		public static final int action_bar_root = 2131230791;
		public static final int action_bar_spinner = 2131230792;
		public static final int action_bar_subtitle = 2131230793;
		public static final int action_bar_title = 2131230794;
		public static final int action_container = 2131230795;
		public static final int action_context_bar = 2131230796;
		public static final int action_divider = 2131230797;
		public static final int action_image = 2131230798;
		public static final int action_menu_divider = 2131230799;
		public static final int action_menu_presenter = 2131230800;
		public static final int action_mode_bar = 2131230801;
		public static final int action_mode_bar_stub = 2131230802;
		public static final int action_mode_close_button = 2131230803;
		public static final int action_text = 2131230804;
		/**
		 * This name comes after every action_ name because, at the seventh character, underscore
		 * (95) is below 's' (115). Seventeen action_ entries precede it, starting at action_bar
		 * with 2131230788, so this one lands at 2131230788 + 17 = 2131230805.
		 */
		public static final int actions = 2131230805;
		public static final int activity_chooser_view_content = 2131230806;
		/**
		 * add sorts first in its group because it is a prefix of add_keyword, add_web and
		 * add_webHook. add_web likewise precedes add_webHook. The four therefore hold 2131230807
		 * through 2131230810 in that order.
		 */
		public static final int add = 2131230807;
		public static final int add_keyword = 2131230808;
		public static final int add_web = 2131230809;
		public static final int add_webHook = 2131230810;
		public static final int alertTitle = 2131230811;
		public static final int all = 2131230812;
		public static final int always = 2131230813;
		public static final int animation_view = 2131230814;
		public static final int area = 2131230815;
		public static final int area_charts = 2131230816;
		public static final int area_day = 2131230817;
		public static final int area_sevenDay = 2131230818;
		public static final int area_thirtyDay = 2131230819;
		public static final int async = 2131230820;
		public static final int auto = 2131230821;
		public static final int automatic = 2131230822;
		public static final int barrier = 2131230823;
		public static final int beginning = 2131230824;
		public static final int bg = 2131230825;
		public static final int blocking = 2131230826;
		/**
		 * Here is the lowercase twin of BOTTOM. The two are separate fields whose values differ by
		 * 106, and neither can stand in for the other.
		 */
		public static final int bottom = 2131230827;
		/**
		 * btnAlipay and btnWechat come before btn_login because their fourth characters, 'A' (65)
		 * and 'W' (87), are both below '_' (95). As a result, camel-case and underscore spellings
		 * that share a prefix are not kept together in this table.
		 */
		public static final int btnAlipay = 2131230828;
		public static final int btnWechat = 2131230829;
		public static final int btn_login = 2131230830;
		public static final int btn_radio = 2131230831;
		public static final int btn_save = 2131230832;
		public static final int btn_singup = 2131230833;
		public static final int buttonPanel = 2131230834;
		public static final int card = 2131230835;
		/**
		 * card1 sits between card and cardView because card is a prefix of both and '1' (49) is
		 * below 'V' (86). The three hold 2131230835 to 2131230837.
		 */
		public static final int card1 = 2131230836;
		public static final int cardView = 2131230837;
		public static final int center = 2131230838;
		public static final int center_horizontal = 2131230839;
		public static final int center_vertical = 2131230840;
		public static final int chains = 2131230841;
		public static final int change_password = 2131230842;
		public static final int checkbox = 2131230843;
		public static final int checked = 2131230844;
		public static final int chip = 2131230845;
		public static final int chip_group = 2131230846;
		public static final int chronometer = 2131230847;
		public static final int clear_text = 2131230848;
		public static final int clip_horizontal = 2131230849;
		public static final int clip_vertical = 2131230850;
		public static final int collapseActionView = 2131230851;
		public static final int common_name_text = 2131230852;
		public static final int confirm_password = 2131230853;
		public static final int container = 2131230854;
		public static final int content = 2131230855;
		public static final int contentPanel = 2131230856;
		public static final int coordinator = 2131230857;
		public static final int custom = 2131230858;
		public static final int customPanel = 2131230859;
		public static final int cut = 2131230860;
		public static final int decor_content_parent = 2131230861;
		public static final int default_activity_button = 2131230862;
		public static final int design_bottom_sheet = 2131230863;
		public static final int design_menu_item_action_area = 2131230864;
		public static final int design_menu_item_action_area_stub = 2131230865;
		public static final int design_menu_item_text = 2131230866;
		public static final int design_navigation_view = 2131230867;
		public static final int dialog_button = 2131230868;
		public static final int dialog_cardView = 2131230869;
		public static final int dialog_no = 2131230870;
		public static final int dialog_text = 2131230871;
		public static final int dialog_yes = 2131230872;
		public static final int dimensions = 2131230873;
		public static final int direct = 2131230874;
		public static final int disableHome = 2131230875;
		public static final int diubao = 2131230876;
		public static final int diubao_view = 2131230877;
		public static final int duration_text = 2131230878;
		public static final int edit_query = 2131230879;
		public static final int end = 2131230880;
		public static final int engine1 = 2131230881;
		public static final int engine2 = 2131230882;
		public static final int engine3 = 2131230883;
		public static final int enterAlways = 2131230884;
		public static final int enterAlwaysCollapsed = 2131230885;
		public static final int exitUntilCollapsed = 2131230886;
		public static final int expand_activities_button = 2131230887;
		public static final int expanded_menu = 2131230888;
		public static final int explain_text = 2131230889;
		public static final int explain_text_line = 2131230890;
		public static final int explain_title = 2131230891;
		public static final int fade = 2131230892;
		public static final int fill = 2131230893;
		public static final int fill_horizontal = 2131230894;
		public static final int fill_vertical = 2131230895;
		public static final int filled = 2131230896;
		public static final int filter_chip = 2131230897;
		public static final int fitToContents = 2131230898;
		public static final int fixed = 2131230899;
		public static final int forever = 2131230900;
		public static final int ghost_view = 2131230901;
		public static final int glide_custom_view_target_tag = 2131230902;
		public static final int global_latency = 2131230903;
		public static final int global_latency_flag = 2131230904;
		public static final int global_resolving = 2131230905;
		public static final int global_resolving_flag = 2131230906;
		public static final int global_resolving_recycler = 2131230907;
		public static final int go_login = 2131230908;
		public static final int go_signup = 2131230909;
		public static final int gone = 2131230910;
		public static final int group = 2131230911;
		public static final int group_divider = 2131230912;
		public static final int groups = 2131230913;
		public static final int guojia = 2131230914;
		public static final int hardware = 2131230915;
		public static final int health_check = 2131230916;
		/**
		 * This name precedes health_check_add because uppercase 'S' (83) is below lowercase 'a'
		 * (97). Plain health_check comes just before both, since it is a prefix of each.
		 */
		public static final int health_check_SRL = 2131230917;
		public static final int health_check_add = 2131230918;
		public static final int health_check_cardView = 2131230919;
		public static final int health_check_charts = 2131230920;
		public static final int health_check_detail_area = 2131230921;
		public static final int health_check_detail_duration = 2131230922;
		public static final int health_check_detail_flag = 2131230923;
		public static final int health_check_detail_recycler = 2131230924;
		public static final int health_check_expect_http_code = 2131230925;
		public static final int health_check_expect_string = 2131230926;
		public static final int health_check_group = 2131230927;
		public static final int health_check_item = 2131230928;
		public static final int health_check_light = 2131230929;
		public static final int health_check_linear = 2131230930;
		public static final int health_check_name = 2131230931;
		public static final int health_check_recycler = 2131230932;
		public static final int health_check_ring = 2131230933;
		public static final int health_check_target_path = 2131230934;
		public static final int health_check_text = 2131230935;
		public static final int health_check_view1 = 2131230936;
		public static final int health_check_view2 = 2131230937;
		public static final int health_check_view3 = 2131230938;
		public static final int health_light = 2131230939;
		/**
		 * healthcheck_day follows health_light because, at the seventh character, '_' (95) is
		 * below 'c' (99). The spelling without an underscore therefore sits after the whole
		 * health_ group.
		 */
		public static final int healthcheck_day = 2131230940;
		public static final int healthcheck_sevenDay = 2131230941;
		public static final int healthcheck_thirtyDay = 2131230942;
		public static final int hideable = 2131230943;
		public static final int home = 2131230944;
		public static final int homeAsUp = 2131230945;
		public static final int http_switch = 2131230946;
		public static final int icon = 2131230947;
		public static final int icon_group = 2131230948;
		public static final int ifRoom = 2131230949;
		public static final int image = 2131230950;
		public static final int info = 2131230951;
		public static final int invisible = 2131230952;
		public static final int ip = 2131230953;
		public static final int issuer_text = 2131230954;
		public static final int italic = 2131230955;
		public static final int item_touch_helper_previous_elevation = 2131230956;
		public static final int iv_progressDialog1 = 2131230957;
		public static final int iv_progressDialog2 = 2131230958;
		public static final int iv_progressDialog3 = 2131230959;
		public static final int labeled = 2131230960;
		public static final int largeLabel = 2131230961;
		public static final int latency_recycler = 2131230962;
		public static final int left = 2131230963;
		public static final int line = 2131230964;
		/**
		 * line1 and line3 hold 2131230965 and 2131230966, with no number between them. Values
		 * track a field's position in the list, so a name absent from a numbered run leaves no gap
		 * in the values.
		 */
		public static final int line1 = 2131230965;
		public static final int line3 = 2131230966;
		public static final int listMode = 2131230967;
		public static final int list_item = 2131230968;
		public static final int logOut = 2131230969;
		public static final int login = 2131230970;
		public static final int login_email = 2131230971;
		public static final int login_password = 2131230972;
		public static final int logo = 2131230973;
		public static final int lottie_layer_name = 2131230974;
		public static final int main_light = 2131230975;
		public static final int main_recycler = 2131230976;
		public static final int masked = 2131230977;
		public static final int match_switch = 2131230978;
		public static final int max_wait_time_edit = 2131230979;
		public static final int message = 2131230980;
		public static final int middle = 2131230981;
		public static final int mini = 2131230982;
		public static final int mtrl_card_checked_layer_id = 2131230983;
		public static final int mtrl_child_content_container = 2131230984;
		public static final int mtrl_internal_children_alpha_tag = 2131230985;
		public static final int multiply = 2131230986;
		public static final int navigation_header_container = 2131230987;
		public static final int never = 2131230988;
		public static final int new_password = 2131230989;
		public static final int noScroll = 2131230990;
		public static final int none = 2131230991;
		public static final int normal = 2131230992;
		public static final int not_after_text = 2131230993;
		public static final int notification_background = 2131230994;
		public static final int notification_main_column = 2131230995;
		public static final int notification_main_column_container = 2131230996;
		public static final int off = 2131230997;
		public static final int old_password = 2131230998;
		public static final int on = 2131230999;
		public static final int outline = 2131231000;
		public static final int packed = 2131231001;
		/**
		 * Uppercase suffixes sort first here, as in the health_check group. The fifteen
		 * page_inspection_ names occupy 2131231002 through 2131231016 without a break.
		 */
		public static final int page_inspection_SRL = 2131231002;
		public static final int page_inspection_add = 2131231003;
		public static final int page_inspection_area = 2131231004;
		public static final int page_inspection_cardView = 2131231005;
		public static final int page_inspection_detail_recycler = 2131231006;
		public static final int page_inspection_expect_string = 2131231007;
		public static final int page_inspection_flag = 2131231008;
		public static final int page_inspection_item = 2131231009;
		public static final int page_inspection_light = 2131231010;
		public static final int page_inspection_max_wait = 2131231011;
		public static final int page_inspection_name = 2131231012;
		public static final int page_inspection_recycler = 2131231013;
		public static final int page_inspection_status = 2131231014;
		public static final int page_inspection_target_path = 2131231015;
		public static final int page_inspection_text = 2131231016;
		public static final int page_nike = 2131231017;
		public static final int page_ring_anim = 2131231018;
		public static final int parallax = 2131231019;
		public static final int parent = 2131231020;
		public static final int parentPanel = 2131231021;
		public static final int parent_matrix = 2131231022;
		public static final int password_toggle = 2131231023;
		public static final int pay = 2131231024;
		public static final int peekHeight = 2131231025;
		public static final int percent = 2131231026;
		public static final int pin = 2131231027;
		public static final int priceWrap = 2131231028;
		public static final int progress_circular = 2131231029;
		public static final int progress_horizontal = 2131231030;
		public static final int radio = 2131231031;
		public static final int ranking = 2131231032;
		/**
		 * ranking1 to ranking3 come before ranking_cardView1 because digits (48 to 57) sort below
		 * '_' (95). That puts them at 2131231033 to 2131231035, ahead of 2131231036.
		 */
		public static final int ranking1 = 2131231033;
		public static final int ranking2 = 2131231034;
		public static final int ranking3 = 2131231035;
		public static final int ranking_cardView1 = 2131231036;
		public static final int ranking_cardView2 = 2131231037;
		public static final int ranking_charts = 2131231038;
		public static final int ranking_day = 2131231039;
		public static final int ranking_group = 2131231040;
		public static final int ranking_icon1 = 2131231041;
		public static final int ranking_icon2 = 2131231042;
		public static final int ranking_sevenDay = 2131231043;
		public static final int ranking_text1 = 2131231044;
		public static final int ranking_text2 = 2131231045;
		public static final int ranking_thirtyDay = 2131231046;
		public static final int ranking_title1 = 2131231047;
		public static final int ranking_title2 = 2131231048;
		public static final int ranking_view1 = 2131231049;
		public static final int ranking_view2 = 2131231050;
		public static final int ranking_view3 = 2131231051;
		public static final int recycler_root = 2131231052;
		public static final int render_switch = 2131231053;
		public static final int restart = 2131231054;
		public static final int reverse = 2131231055;
		public static final int right = 2131231056;
		public static final int right_icon = 2131231057;
		public static final int right_side = 2131231058;
		public static final int ringView = 2131231059;
		public static final int root = 2131231060;
		public static final int root_totast = 2131231061;
		public static final int rounded = 2131231062;
		public static final int sans_text = 2131231063;
		public static final int save_image_matrix = 2131231064;
		public static final int save_non_transition_alpha = 2131231065;
		public static final int save_scale_type = 2131231066;
		public static final int scale = 2131231067;
		public static final int score_view = 2131231068;
		public static final int screen = 2131231069;
		public static final int scroll = 2131231070;
		public static final int scrollIndicatorDown = 2131231071;
		public static final int scrollIndicatorUp = 2131231072;
		public static final int scrollView = 2131231073;
		public static final int scrollable = 2131231074;
		public static final int search_badge = 2131231075;
		public static final int search_bar = 2131231076;
		public static final int search_button = 2131231077;
		public static final int search_cardView = 2131231078;
		public static final int search_cardView_resolving = 2131231079;
		public static final int search_close_btn = 2131231080;
		public static final int search_edit_frame = 2131231081;
		public static final int search_go_btn = 2131231082;
		public static final int search_mag_icon = 2131231083;
		public static final int search_plate = 2131231084;
		public static final int search_src_text = 2131231085;
		public static final int search_voice_btn = 2131231086;
		public static final int select_dialog_listview = 2131231087;
		public static final int selected = 2131231088;
		/**
		 * seoCharts precedes the seo_ names because, at the fourth character, 'C' (67) is below
		 * '_' (95). seo_check then begins the underscore run at 2131231090.
		 */
		public static final int seoCharts = 2131231089;
		public static final int seo_check = 2131231090;
		public static final int seo_check_SRL = 2131231091;
		public static final int seo_check_add = 2131231092;
		public static final int seo_check_cardView = 2131231093;
		public static final int seo_check_rank = 2131231094;
		public static final int seo_check_recycler = 2131231095;
		public static final int seo_check_text = 2131231096;
		public static final int seo_day = 2131231097;
		public static final int seo_delete = 2131231098;
		public static final int seo_engine1 = 2131231099;
		public static final int seo_engine2 = 2131231100;
		public static final int seo_engine3 = 2131231101;
		public static final int seo_group = 2131231102;
		public static final int seo_image = 2131231103;
		public static final int seo_rank1 = 2131231104;
		public static final int seo_rank2 = 2131231105;
		public static final int seo_rank3 = 2131231106;
		public static final int seo_ring_anim = 2131231107;
		public static final int seo_sevenDay = 2131231108;
		public static final int seo_thirtyDay = 2131231109;
		public static final int seo_view1 = 2131231110;
		public static final int seo_view2 = 2131231111;
		public static final int seo_view3 = 2131231112;
		public static final int set_switch = 2131231113;
		public static final int shortcut = 2131231114;
		public static final int showCustom = 2131231115;
		public static final int showHome = 2131231116;
		public static final int showTitle = 2131231117;
		public static final int signUp = 2131231118;
		public static final int signup_email = 2131231119;
		public static final int signup_password = 2131231120;
		public static final int skipCollapsed = 2131231121;
		public static final int slide = 2131231122;
		public static final int smallLabel = 2131231123;
		public static final int snackbar_action = 2131231124;
		public static final int snackbar_text = 2131231125;
		public static final int snap = 2131231126;
		public static final int snapMargins = 2131231127;
		public static final int software = 2131231128;
		public static final int spacer = 2131231129;
		public static final int split_action_bar = 2131231130;
		public static final int spread = 2131231131;
		public static final int spread_inside = 2131231132;
		public static final int src_atop = 2131231133;
		public static final int src_in = 2131231134;
		public static final int src_over = 2131231135;
		public static final int standard = 2131231136;
		public static final int start = 2131231137;
		public static final int stretch = 2131231138;
		public static final int submenuarrow = 2131231139;
		public static final int submit_area = 2131231140;
		public static final int summary_ranking = 2131231141;
		public static final int tabMode = 2131231142;
		public static final int tag_accessibility_actions = 2131231143;
		public static final int tag_accessibility_clickable_spans = 2131231144;
		public static final int tag_accessibility_heading = 2131231145;
		public static final int tag_accessibility_pane_title = 2131231146;
		public static final int tag_screen_reader_focusable = 2131231147;
		public static final int tag_transition_group = 2131231148;
		public static final int tag_unhandled_key_event_manager = 2131231149;
		public static final int tag_unhandled_key_listeners = 2131231150;
		public static final int text = 2131231151;
		public static final int text2 = 2131231152;
		public static final int textSpacerNoButtons = 2131231153;
		public static final int textSpacerNoTitle = 2131231154;
		public static final int textStart = 2131231155;
		/**
		 * text_input_end_icon comes before textinput_counter because, at the fifth character, '_'
		 * (95) is below 'i' (105). text, text2 and the textS names all precede both, because '2'
		 * (50) and 'S' (83) are lower still.
		 */
		public static final int text_input_end_icon = 2131231156;
		public static final int textinput_counter = 2131231157;
		public static final int textinput_error = 2131231158;
		public static final int textinput_helper_text = 2131231159;
		public static final int time = 2131231160;
		public static final int title = 2131231161;
		public static final int titleDividerNoCustom = 2131231162;
		public static final int title_template = 2131231163;
		public static final int toast_image = 2131231164;
		public static final int toast_text = 2131231165;
		public static final int toolbar = 2131231166;
		public static final int toolbar_button = 2131231167;
		public static final int toolbar_title = 2131231168;
		public static final int top = 2131231169;
		public static final int topPanel = 2131231170;
		public static final int touch_outside = 2131231171;
		public static final int trafficWrap = 2131231172;
		public static final int transition_current_scene = 2131231173;
		public static final int transition_layout_save = 2131231174;
		public static final int transition_position = 2131231175;
		public static final int transition_scene_layoutid_cache = 2131231176;
		public static final int transition_transform = 2131231177;
		/**
		 * tv_progressDialog precedes txtPrice because, at the second character, 'v' (118) is below
		 * 'x' (120). The two hold 2131231178 and 2131231179.
		 */
		public static final int tv_progressDialog = 2131231178;
		public static final int txtPrice = 2131231179;
		public static final int txtSearch = 2131231180;
		public static final int txtSearch_resolving = 2131231181;
		public static final int txtTraffic = 2131231182;
		public static final int type_icon = 2131231183;
		public static final int type_text = 2131231184;
		public static final int unchecked = 2131231185;
		public static final int uniform = 2131231186;
		public static final int unlabeled = 2131231187;
		public static final int up = 2131231188;
		public static final int update = 2131231189;
		public static final int useLogo = 2131231190;
		public static final int view1 = 2131231191;
		public static final int view2 = 2131231192;
		public static final int view3 = 2131231193;
		public static final int view_offset_helper = 2131231194;
		public static final int visible = 2131231195;
		/**
		 * webHook and webHook_delete precede web_delete because, at the fourth character, 'H' (72)
		 * is below '_' (95).
		 */
		public static final int webHook = 2131231196;
		public static final int webHook_delete = 2131231197;
		public static final int web_delete = 2131231198;
		public static final int web_icon = 2131231199;
		public static final int web_view = 2131231200;
		public static final int withText = 2131231201;
		public static final int wrap = 2131231202;
		public static final int wrap_content = 2131231203;
		public static final int yanshi = 2131231204;
		/**
		 * This is the last and largest value, 2131231205, which is 485 above the first and matches
		 * the 486 fields. It is 16252442 below Integer.MAX_VALUE (2147483647), so every value in
		 * the table is a positive int. If the step of one is kept, the next value would be
		 * 2131231206.
		 */
		public static final int yanshi_view = 2131231205;
	}
}
