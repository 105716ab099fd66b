package com.selrovan.sdk;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int yyh_anim_enter = 2130771994;
        public static final int yyh_anim_exit = 2130771995;
    }

    public static final class color {
        private color() {
        }

        public static final int yyh_black = 2130968671;
        public static final int yyh_blue = 2130968672;
        public static final int yyh_blue_transparent = 2130968673;
        public static final int yyh_diver_list = 2130968674;
        public static final int yyh_gray = 2130968675;
        public static final int yyh_red = 2130968676;
        public static final int yyh_text_description = 2130968677;
        public static final int yyh_text_selector_black_white = 2130968678;
        public static final int yyh_text_selector_blue_white = 2130968679;
        public static final int yyh_text_title = 2130968680;
        public static final int yyh_transparent = 2130968681;
        public static final int yyh_white = 2130968682;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int pay_result_dialog_bg = 2131099785;
        public static final int yyh_activity_back = 2131099806;
        public static final int yyh_arrow_down = 2131099807;
        public static final int yyh_arrow_right = 2131099808;
        public static final int yyh_arrow_up = 2131099809;
        public static final int yyh_center_auth = 2131099810;
        public static final int yyh_center_contact = 2131099811;
        public static final int yyh_center_exchange = 2131099812;
        public static final int yyh_center_faq = 2131099813;
        public static final int yyh_center_forum = 2131099814;
        public static final int yyh_center_gift = 2131099815;
        public static final int yyh_center_install = 2131099816;
        public static final int yyh_center_message = 2131099817;
        public static final int yyh_center_password = 2131099818;
        public static final int yyh_center_phone = 2131099819;
        public static final int yyh_center_record = 2131099820;
        public static final int yyh_center_switch = 2131099821;
        public static final int yyh_charge_alipay = 2131099822;
        public static final int yyh_charge_wechat = 2131099823;
        public static final int yyh_checkbox_check = 2131099824;
        public static final int yyh_checkbox_uncheck = 2131099825;
        public static final int yyh_corner_blue_stroke_bg = 2131099826;
        public static final int yyh_corner_dialog_bg = 2131099827;
        public static final int yyh_corner_edit_bg = 2131099828;
        public static final int yyh_corner_empty_hint_bg = 2131099829;
        public static final int yyh_corner_gray_stroke_bg = 2131099830;
        public static final int yyh_corner_msg_bottom_bg = 2131099831;
        public static final int yyh_corner_progress_bg = 2131099832;
        public static final int yyh_dash_line = 2131099833;
        public static final int yyh_default_portrait = 2131099834;
        public static final int yyh_delete = 2131099835;
        public static final int yyh_dialog_close = 2131099836;
        public static final int yyh_hint_placard = 2131099837;
        public static final int yyh_history_divider_line = 2131099838;
        public static final int yyh_history_popup_bg = 2131099839;
        public static final int yyh_icon = 2131099840;
        public static final int yyh_logo = 2131099841;
        public static final int yyh_notify_message = 2131099842;
        public static final int yyh_paytype_alipay = 2131099843;
        public static final int yyh_paytype_bean = 2131099844;
        public static final int yyh_paytype_wechat = 2131099845;
        public static final int yyh_popup_content = 2131099846;
        public static final int yyh_red_dot = 2131099847;
        public static final int yyh_scroll_bar = 2131099848;
        public static final int yyh_selector_blue_btn_bg = 2131099849;
        public static final int yyh_selector_blue_shadow_btn_bg = 2131099850;
        public static final int yyh_selector_check_box = 2131099851;
        public static final int yyh_selector_gray_btn_bg = 2131099852;
        public static final int yyh_selector_list_item_bg = 2131099853;
        public static final int yyh_selector_logout_btn_bg = 2131099854;
        public static final int yyh_selector_radio_btn_charge = 2131099855;
        public static final int yyh_selector_radio_tab_left = 2131099856;
        public static final int yyh_selector_radio_tab_right = 2131099857;
        public static final int yyh_shadow_bg = 2131099858;
        public static final int yyh_shadow_blue = 2131099859;
        public static final int yyh_shadow_dark_blue = 2131099860;
        public static final int yyh_splash = 2131099861;
        public static final int yyh_title_bar_line = 2131099862;
        public static final int yyh_toolbar_small_left = 2131099863;
        public static final int yyh_toolbar_small_right = 2131099864;
        public static final int yyh_transparent_bg = 2131099865;
        public static final int yyh_yellow_chick_down = 2131099866;
        public static final int yyh_yellow_chick_up = 2131099867;
    }

    public static final class id {
        private id() {
        }

        public static final int failure_pay_result = 2131165270;
        public static final int pay_progress_dialog_msg = 2131165310;
        public static final int success_pay_result = 2131165344;
        public static final int yyh_active_item_lay = 2131165395;
        public static final int yyh_btn_center_logout = 2131165396;
        public static final int yyh_btn_center_recharge = 2131165397;
        public static final int yyh_btn_get_captcha = 2131165398;
        public static final int yyh_btn_gift_item_operate = 2131165399;
        public static final int yyh_button_authentication_dialog_submit = 2131165400;
        public static final int yyh_button_charge_pay = 2131165401;
        public static final int yyh_button_download_dialog_submit = 2131165402;
        public static final int yyh_button_login_submit = 2131165403;
        public static final int yyh_button_retrieve_confirm = 2131165404;
        public static final int yyh_button_widget_dialog_submit = 2131165405;
        public static final int yyh_checkbox_charge_alipay = 2131165406;
        public static final int yyh_checkbox_charge_wechat = 2131165407;
        public static final int yyh_checkbox_message_dialog_ignore = 2131165408;
        public static final int yyh_dialog_content = 2131165409;
        public static final int yyh_edit_authentication_dialog_captcha = 2131165410;
        public static final int yyh_edit_authentication_dialog_idcard = 2131165411;
        public static final int yyh_edit_authentication_dialog_name = 2131165412;
        public static final int yyh_edit_authentication_dialog_phone = 2131165413;
        public static final int yyh_edit_charge_custom = 2131165414;
        public static final int yyh_edit_input_captcha = 2131165415;
        public static final int yyh_edit_login_password = 2131165416;
        public static final int yyh_edit_login_phone = 2131165417;
        public static final int yyh_edit_login_username = 2131165418;
        public static final int yyh_edit_retrieve_captcha = 2131165419;
        public static final int yyh_edit_retrieve_email = 2131165420;
        public static final int yyh_edit_retrieve_password = 2131165421;
        public static final int yyh_edit_retrieve_phone = 2131165422;
        public static final int yyh_edit_retrieve_voiceCaptcha = 2131165423;
        public static final int yyh_edit_widget_form_captcha = 2131165424;
        public static final int yyh_edit_widget_form_newPassword = 2131165425;
        public static final int yyh_edit_widget_form_newPhone = 2131165426;
        public static final int yyh_edit_widget_form_oldPassword = 2131165427;
        public static final int yyh_edit_widget_form_password = 2131165428;
        public static final int yyh_edit_widget_form_phone = 2131165429;
        public static final int yyh_frame_login_password_container = 2131165430;
        public static final int yyh_frame_login_username_container = 2131165431;
        public static final int yyh_image_center_portrait = 2131165432;
        public static final int yyh_image_history_delete = 2131165433;
        public static final int yyh_image_login_record = 2131165434;
        public static final int yyh_image_payTypeItem_icon = 2131165435;
        public static final int yyh_layout_authentication_dialog_close = 2131165436;
        public static final int yyh_layout_back = 2131165437;
        public static final int yyh_layout_center_auth = 2131165438;
        public static final int yyh_layout_center_bill = 2131165439;
        public static final int yyh_layout_center_contact_us = 2131165440;
        public static final int yyh_layout_center_coupon = 2131165441;
        public static final int yyh_layout_center_faq = 2131165442;
        public static final int yyh_layout_center_forum = 2131165443;
        public static final int yyh_layout_center_gift = 2131165444;
        public static final int yyh_layout_center_install_market = 2131165445;
        public static final int yyh_layout_center_message = 2131165446;
        public static final int yyh_layout_center_modify_phone = 2131165447;
        public static final int yyh_layout_center_password = 2131165448;
        public static final int yyh_layout_center_switch_account = 2131165449;
        public static final int yyh_layout_charge_alipay = 2131165450;
        public static final int yyh_layout_charge_wechat = 2131165451;
        public static final int yyh_layout_download_dialog_close = 2131165452;
        public static final int yyh_layout_gift_empty = 2131165453;
        public static final int yyh_layout_gift_item_code_bottom = 2131165454;
        public static final int yyh_layout_gift_item_copyArea = 2131165455;
        public static final int yyh_layout_login_activity = 2131165456;
        public static final int yyh_layout_login_close = 2131165457;
        public static final int yyh_layout_message_dialog_close = 2131165458;
        public static final int yyh_layout_message_empty = 2131165459;
        public static final int yyh_layout_switch_account_close = 2131165460;
        public static final int yyh_layout_voiceCaptcha_root = 2131165461;
        public static final int yyh_layout_widget_dialog_close = 2131165462;
        public static final int yyh_layout_widget_toolbar = 2131165463;
        public static final int yyh_letter_unread_dot = 2131165464;
        public static final int yyh_linear_payHub_pay_type_layout = 2131165465;
        public static final int yyh_linear_payTypeItem_content = 2131165466;
        public static final int yyh_list_gift_content = 2131165467;
        public static final int yyh_list_little_dialog_content = 2131165468;
        public static final int yyh_list_message_content = 2131165469;
        public static final int yyh_notify_unread_dot = 2131165470;
        public static final int yyh_pay_cancel_negative_button = 2131165471;
        public static final int yyh_pay_cancel_positive_button = 2131165472;
        public static final int yyh_radioButton_charge_default = 2131165473;
        public static final int yyh_radioGroup_charge_bottom = 2131165474;
        public static final int yyh_radioGroup_charge_top = 2131165475;
        public static final int yyh_radioGroup_retrieve_type = 2131165476;
        public static final int yyh_radio_message_letter = 2131165477;
        public static final int yyh_radio_message_notify = 2131165478;
        public static final int yyh_radio_record_in = 2131165479;
        public static final int yyh_radio_record_out = 2131165480;
        public static final int yyh_radio_retrieve_mail = 2131165481;
        public static final int yyh_radio_retrieve_phone = 2131165482;
        public static final int yyh_radiogroup_message = 2131165483;
        public static final int yyh_radiogroup_record = 2131165484;
        public static final int yyh_text_authentication_dialog_cancel = 2131165485;
        public static final int yyh_text_authentication_dialog_help_qq = 2131165486;
        public static final int yyh_text_authentication_dialog_official = 2131165487;
        public static final int yyh_text_authentication_dialog_title = 2131165488;
        public static final int yyh_text_center_auth_status = 2131165489;
        public static final int yyh_text_center_balance = 2131165490;
        public static final int yyh_text_center_coupon_tips = 2131165491;
        public static final int yyh_text_center_message_tips = 2131165492;
        public static final int yyh_text_center_nickname = 2131165493;
        public static final int yyh_text_center_password = 2131165494;
        public static final int yyh_text_center_phone = 2131165495;
        public static final int yyh_text_center_phone_number = 2131165496;
        public static final int yyh_text_center_username = 2131165497;
        public static final int yyh_text_dialog_progress = 2131165498;
        public static final int yyh_text_download_dialog_message = 2131165499;
        public static final int yyh_text_download_dialog_title = 2131165500;
        public static final int yyh_text_gift_item_code = 2131165501;
        public static final int yyh_text_gift_item_content = 2131165502;
        public static final int yyh_text_gift_item_dead_time = 2131165503;
        public static final int yyh_text_gift_item_left_num = 2131165504;
        public static final int yyh_text_gift_item_title = 2131165505;
        public static final int yyh_text_history_username = 2131165506;
        public static final int yyh_text_item_message_content = 2131165507;
        public static final int yyh_text_item_message_time = 2131165508;
        public static final int yyh_text_item_message_title = 2131165509;
        public static final int yyh_text_little_account_username = 2131165510;
        public static final int yyh_text_little_dialog_empty = 2131165511;
        public static final int yyh_text_login_fastLoginTips = 2131165512;
        public static final int yyh_text_login_retrieve_password = 2131165513;
        public static final int yyh_text_login_switchNormalLogin = 2131165514;
        public static final int yyh_text_login_thirdPartyLogin = 2131165515;
        public static final int yyh_text_login_title = 2131165516;
        public static final int yyh_text_message_dialog_content = 2131165517;
        public static final int yyh_text_message_dialog_link = 2131165518;
        public static final int yyh_text_message_dialog_title = 2131165519;
        public static final int yyh_text_message_empty = 2131165520;
        public static final int yyh_text_payHub_bean_balance = 2131165521;
        public static final int yyh_text_payHub_bean_charge = 2131165522;
        public static final int yyh_text_payHub_bean_count = 2131165523;
        public static final int yyh_text_payHub_server_center = 2131165524;
        public static final int yyh_text_payHub_wares_name = 2131165525;
        public static final int yyh_text_payHub_wares_payable = 2131165526;
        public static final int yyh_text_payHub_wares_price = 2131165527;
        public static final int yyh_text_payTypeItem_title = 2131165528;
        public static final int yyh_text_retrieve_title = 2131165529;
        public static final int yyh_text_time_limit_exit = 2131165530;
        public static final int yyh_text_time_limit_message = 2131165531;
        public static final int yyh_text_voiceCaptcha = 2131165532;
        public static final int yyh_text_voiceCaptcha_prefix = 2131165533;
        public static final int yyh_text_webview_activity_title = 2131165534;
        public static final int yyh_text_widget_dialog_help_qq = 2131165535;
        public static final int yyh_text_widget_dialog_title = 2131165536;
        public static final int yyh_view_authentication_dialog_voice = 2131165537;
        public static final int yyh_view_center_message_dot = 2131165538;
        public static final int yyh_view_dot_widget_toolbar = 2131165539;
        public static final int yyh_view_login_captcha = 2131165540;
        public static final int yyh_view_login_voiceCaptcha = 2131165541;
        public static final int yyh_view_widget_dialog_content = 2131165542;
        public static final int yyh_view_widget_form_voiceCaptcha = 2131165543;
        public static final int yyh_viewpager_message = 2131165544;
        public static final int yyh_viewpager_record = 2131165545;
        public static final int yyh_webview_activity_content = 2131165546;
        public static final int yyh_webview_fragment_content = 2131165547;
    }

    public static final class layout {
        private layout() {
        }

        public static final int pay_dialog_progress_layout = 2131361834;
        public static final int pay_result_confirm_layout = 2131361835;
        public static final int yyh_activity_center = 2131361849;
        public static final int yyh_activity_charge_h = 2131361850;
        public static final int yyh_activity_charge_v = 2131361851;
        public static final int yyh_activity_gift = 2131361852;
        public static final int yyh_activity_login = 2131361853;
        public static final int yyh_activity_message = 2131361854;
        public static final int yyh_activity_record = 2131361855;
        public static final int yyh_activity_splash = 2131361856;
        public static final int yyh_activity_time_limit = 2131361857;
        public static final int yyh_activity_webview = 2131361858;
        public static final int yyh_dialog_download = 2131361859;
        public static final int yyh_dialog_progress = 2131361860;
        public static final int yyh_fragment_login = 2131361861;
        public static final int yyh_fragment_message_list = 2131361862;
        public static final int yyh_fragment_retrieve = 2131361863;
        public static final int yyh_fragment_webview = 2131361864;
        public static final int yyh_item_gift = 2131361865;
        public static final int yyh_item_history_account = 2131361866;
        public static final int yyh_item_little_num = 2131361867;
        public static final int yyh_item_message = 2131361868;
        public static final int yyh_message_dialog = 2131361869;
        public static final int yyh_pay_hub_layout_h = 2131361870;
        public static final int yyh_pay_hub_layout_v = 2131361871;
        public static final int yyh_pay_type_item = 2131361872;
        public static final int yyh_widget_authentication_dialog = 2131361873;
        public static final int yyh_widget_captcha_edit = 2131361874;
        public static final int yyh_widget_dialog = 2131361875;
        public static final int yyh_widget_form = 2131361876;
        public static final int yyh_widget_little_dialog = 2131361877;
        public static final int yyh_widget_pay_cancel_dialog = 2131361878;
        public static final int yyh_widget_personal_dialog = 2131361879;
        public static final int yyh_widget_popup = 2131361880;
        public static final int yyh_widget_toolbar = 2131361881;
        public static final int yyh_widget_voice_captcha = 2131361882;
    }

    public static final class string {
        private string() {
        }

        public static final int message_progress_default = 2131492893;
        public static final int message_progress_query_order = 2131492894;
        public static final int message_progress_wechat_start = 2131492895;
        public static final int pay_confirm_dialog_failure = 2131492896;
        public static final int pay_confirm_dialog_success = 2131492897;
        public static final int pay_confirm_dialog_title = 2131492898;
        public static final int pay_result_invalid_mweb_url = 2131492899;
        public static final int pay_result_invalid_pay_type = 2131492900;
        public static final int pay_result_no_installed_wechat = 2131492901;
        public static final int pay_result_order_info_empty = 2131492902;
        public static final int pay_result_repeated_submit = 2131492903;
        public static final int pay_result_start_wechat_failed = 2131492904;
        public static final int query_result_decryption_exception = 2131492905;
        public static final int query_result_encrypt_exception = 2131492906;
        public static final int query_result_error_api = 2131492907;
        public static final int query_result_error_network = 2131492908;
        public static final int query_result_invalid_private_key = 2131492909;
        public static final int query_result_invalid_public_key = 2131492910;
        public static final int query_result_json_parse_err = 2131492911;
        public static final int query_result_unknown = 2131492912;
        public static final int query_result_verify_sign_failed = 2131492913;
        public static final int result_cancel = 2131492914;
        public static final int result_failed = 2131492915;
        public static final int result_ok = 2131492916;
        public static final int yyh_btn_authentication_submit = 2131492968;
        public static final int yyh_btn_captcha_get = 2131492969;
        public static final int yyh_btn_charge_submit = 2131492970;
        public static final int yyh_btn_close_dialog = 2131492971;
        public static final int yyh_btn_download_operate_center = 2131492972;
        public static final int yyh_btn_download_operate_login = 2131492973;
        public static final int yyh_btn_download_operate_update = 2131492974;
        public static final int yyh_btn_form_confirm_bind = 2131492975;
        public static final int yyh_btn_form_confirm_modify = 2131492976;
        public static final int yyh_btn_form_confirm_set = 2131492977;
        public static final int yyh_btn_form_verify_phone = 2131492978;
        public static final int yyh_btn_gift_get = 2131492979;
        public static final int yyh_btn_gift_getting = 2131492980;
        public static final int yyh_btn_gift_have_got = 2131492981;
        public static final int yyh_btn_gift_not_begun = 2131492982;
        public static final int yyh_btn_gift_sold_out = 2131492983;
        public static final int yyh_btn_login_submit = 2131492984;
        public static final int yyh_btn_logout = 2131492985;
        public static final int yyh_btn_message_link = 2131492986;
        public static final int yyh_btn_pay_cancel_negative = 2131492987;
        public static final int yyh_btn_pay_cancel_positive = 2131492988;
        public static final int yyh_btn_recharge = 2131492989;
        public static final int yyh_btn_retrieve_submit = 2131492990;
        public static final int yyh_hint_authentication_idcard = 2131492991;
        public static final int yyh_hint_authentication_name = 2131492992;
        public static final int yyh_hint_authentication_phone = 2131492993;
        public static final int yyh_hint_captcha_input = 2131492994;
        public static final int yyh_hint_change_little_empty = 2131492995;
        public static final int yyh_hint_empty_gift = 2131492996;
        public static final int yyh_hint_empty_letter = 2131492997;
        public static final int yyh_hint_empty_notify = 2131492998;
        public static final int yyh_hint_form_new_password = 2131492999;
        public static final int yyh_hint_form_new_phone = 2131493000;
        public static final int yyh_hint_form_old_password = 2131493001;
        public static final int yyh_hint_form_password = 2131493002;
        public static final int yyh_hint_form_phone = 2131493003;
        public static final int yyh_hint_login_account = 2131493004;
        public static final int yyh_hint_login_password = 2131493005;
        public static final int yyh_hint_login_phone = 2131493006;
        public static final int yyh_hint_retrieve_email = 2131493007;
        public static final int yyh_hint_retrieve_new_password = 2131493008;
        public static final int yyh_hint_retrieve_phone = 2131493009;
        public static final int yyh_message_login_failed = 2131493010;
        public static final int yyh_message_start_client_failed = 2131493011;
        public static final int yyh_message_time_limit_dialog_default = 2131493012;
        public static final int yyh_tab_message_letter = 2131493013;
        public static final int yyh_tab_message_notify = 2131493014;
        public static final int yyh_tab_record_in = 2131493015;
        public static final int yyh_tab_record_out = 2131493016;
        public static final int yyh_text_account_login = 2131493017;
        public static final int yyh_text_authentication = 2131493018;
        public static final int yyh_text_authentication_link = 2131493019;
        public static final int yyh_text_authentication_remind = 2131493020;
        public static final int yyh_text_authentication_switch_account = 2131493021;
        public static final int yyh_text_authentication_tips = 2131493022;
        public static final int yyh_text_balance = 2131493023;
        public static final int yyh_text_balance_default = 2131493024;
        public static final int yyh_text_bill_record = 2131493025;
        public static final int yyh_text_bill_record_desc = 2131493026;
        public static final int yyh_text_bind_phone = 2131493027;
        public static final int yyh_text_captcha_voice = 2131493028;
        public static final int yyh_text_captcha_voice_calling = 2131493029;
        public static final int yyh_text_captcha_voice_prefix = 2131493030;
        public static final int yyh_text_change_little_tips = 2131493031;
        public static final int yyh_text_charge_100_yuan = 2131493032;
        public static final int yyh_text_charge_200_yuan = 2131493033;
        public static final int yyh_text_charge_30_yuan = 2131493034;
        public static final int yyh_text_charge_500_yuan = 2131493035;
        public static final int yyh_text_charge_50_yuan = 2131493036;
        public static final int yyh_text_charge_6_yuan = 2131493037;
        public static final int yyh_text_charge_choose_amount = 2131493038;
        public static final int yyh_text_charge_choose_type = 2131493039;
        public static final int yyh_text_charge_other_amount = 2131493040;
        public static final int yyh_text_contact_us = 2131493041;
        public static final int yyh_text_coupon_exchange = 2131493042;
        public static final int yyh_text_coupon_exchange_desc = 2131493043;
        public static final int yyh_text_coupon_exchange_desc_default = 2131493044;
        public static final int yyh_text_dialog_personal_letter = 2131493045;
        public static final int yyh_text_download_content_center = 2131493046;
        public static final int yyh_text_download_content_login = 2131493047;
        public static final int yyh_text_download_content_update = 2131493048;
        public static final int yyh_text_download_title_center = 2131493049;
        public static final int yyh_text_download_title_center_2 = 2131493050;
        public static final int yyh_text_download_title_login = 2131493051;
        public static final int yyh_text_download_title_update = 2131493052;
        public static final int yyh_text_faq = 2131493053;
        public static final int yyh_text_game_forum = 2131493054;
        public static final int yyh_text_game_gift = 2131493055;
        public static final int yyh_text_gift_click_prefix = 2131493056;
        public static final int yyh_text_gift_end_time = 2131493057;
        public static final int yyh_text_gift_left = 2131493058;
        public static final int yyh_text_gift_left_not_begun = 2131493059;
        public static final int yyh_text_gift_left_zero = 2131493060;
        public static final int yyh_text_gift_start_time = 2131493061;
        public static final int yyh_text_help_qq = 2131493062;
        public static final int yyh_text_help_qq_prefix = 2131493063;
        public static final int yyh_text_install_market = 2131493064;
        public static final int yyh_text_login_agreement_privacy = 2131493065;
        public static final int yyh_text_login_agreement_register = 2131493066;
        public static final int yyh_text_login_agreement_separator = 2131493067;
        public static final int yyh_text_login_phone_tips = 2131493068;
        public static final int yyh_text_login_retrieve_password = 2131493069;
        public static final int yyh_text_login_title = 2131493070;
        public static final int yyh_text_message_ignore = 2131493071;
        public static final int yyh_text_message_title_default = 2131493072;
        public static final int yyh_text_modify_password = 2131493073;
        public static final int yyh_text_modify_phone = 2131493074;
        public static final int yyh_text_my_message = 2131493075;
        public static final int yyh_text_my_message_desc = 2131493076;
        public static final int yyh_text_my_message_unread_desc = 2131493077;
        public static final int yyh_text_no_authentication_tips = 2131493078;
        public static final int yyh_text_pay_cancel = 2131493079;
        public static final int yyh_text_pay_cancel_content = 2131493080;
        public static final int yyh_text_pay_hub_bean_balance = 2131493081;
        public static final int yyh_text_pay_hub_bean_charge = 2131493082;
        public static final int yyh_text_pay_hub_choose_type = 2131493083;
        public static final int yyh_text_pay_hub_server_center = 2131493084;
        public static final int yyh_text_pay_hub_wares_name = 2131493085;
        public static final int yyh_text_pay_hub_wares_payable = 2131493086;
        public static final int yyh_text_pay_hub_wares_price = 2131493087;
        public static final int yyh_text_pay_progress = 2131493088;
        public static final int yyh_text_pay_success = 2131493089;
        public static final int yyh_text_pay_type_alipay = 2131493090;
        public static final int yyh_text_pay_type_wechat = 2131493091;
        public static final int yyh_text_phone_login = 2131493092;
        public static final int yyh_text_popup_delete = 2131493093;
        public static final int yyh_text_progress_loading = 2131493094;
        public static final int yyh_text_progress_login = 2131493095;
        public static final int yyh_text_progress_retrieve = 2131493096;
        public static final int yyh_text_set_password = 2131493097;
        public static final int yyh_text_switch_account = 2131493098;
        public static final int yyh_text_tab_retrieve_email = 2131493099;
        public static final int yyh_text_tab_retrieve_phone = 2131493100;
        public static final int yyh_text_third_party_login = 2131493101;
        public static final int yyh_text_time_limit_dialog_exit = 2131493102;
        public static final int yyh_title_authentication = 2131493103;
        public static final int yyh_title_change_little = 2131493104;
        public static final int yyh_title_charge = 2131493105;
        public static final int yyh_title_form_bind_new_phone = 2131493106;
        public static final int yyh_title_form_bind_phone = 2131493107;
        public static final int yyh_title_form_modify_password = 2131493108;
        public static final int yyh_title_form_set_password = 2131493109;
        public static final int yyh_title_form_verify_phone = 2131493110;
        public static final int yyh_title_message = 2131493111;
        public static final int yyh_title_pay_hub = 2131493112;
        public static final int yyh_title_privacy_web = 2131493113;
        public static final int yyh_title_record = 2131493114;
        public static final int yyh_title_register_web = 2131493115;
        public static final int yyh_title_retrieve = 2131493116;
        public static final int yyh_title_time_limit_dialog = 2131493117;
        public static final int yyh_title_webview_default = 2131493118;
        public static final int yyh_toast_account_logout = 2131493119;
        public static final int yyh_toast_authentication_failed = 2131493120;
        public static final int yyh_toast_authentication_success = 2131493121;
        public static final int yyh_toast_captcha_wrong = 2131493122;
        public static final int yyh_toast_charge_illegal_amount = 2131493123;
        public static final int yyh_toast_charge_over_amount = 2131493124;
        public static final int yyh_toast_charge_success = 2131493125;
        public static final int yyh_toast_delete_failed = 2131493126;
        public static final int yyh_toast_delete_success = 2131493127;
        public static final int yyh_toast_download_jump_failed = 2131493128;
        public static final int yyh_toast_five_min_time_limit = 2131493129;
        public static final int yyh_toast_jump_failed = 2131493130;
        public static final int yyh_toast_login_first = 2131493131;
        public static final int yyh_toast_one_min_time_limit = 2131493132;
        public static final int yyh_toast_request_error = 2131493133;
        public static final int yyh_toast_retrieve_failed = 2131493134;
        public static final int yyh_toast_retrieve_password_success = 2131493135;
    }

    public static final class style {
        private style() {
        }

        public static final int PayDialogTheme = 2131558566;
        public static final int YYHActivityTheme = 2131558758;
        public static final int YYHDialogTheme = 2131558759;
    }

    public static final class xml {
        private xml() {
        }

        public static final int network_security_config = 2131689475;
    }
}
