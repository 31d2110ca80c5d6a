package com.jaltalor.sharelibrary;

public final class R {
    public R() {
    }

    public static final class string {
        public static final int ssdk_wechat = 2131624153;
        public static final int ssdk_wechatmoments = 2131624156;
        public static final int ssdk_wechat_client_inavailable = 2131624154;
        public static final int ssdk_wechatfavorite = 2131624155;
        public static final int ssdk_qq = 2131624079;
        public static final int ssdk_share_to_qzone = 2131624087;
        public static final int ssdk_oks_cancel = 2131624063;
        public static final int ssdk_oks_sharing = 2131624074;
        public static final int ssdk_oks_share = 2131624070;
        public static final int ssdk_oks_share_completed = 2131624072;
        public static final int ssdk_oks_share_failed = 2131624073;
        public static final int ssdk_oks_share_canceled = 2131624071;
        public static final int ssdk_alipay = 2131624020;
        public static final int ssdk_alipaymoments = 2131624022;
        public static final int ssdk_alipay_client_inavailable = 2131624021;
        public static final int ssdk_yixin = 2131624161;
        public static final int ssdk_yixinmoments = 2131624163;
        public static final int ssdk_yixin_client_inavailable = 2131624162;
        public static final int ssdk_laiwang = 2131624053;
        public static final int ssdk_laiwangmoments = 2131624055;
        public static final int ssdk_laiwang_client_inavailable = 2131624054;
        public static final int ssdk_qzone = 2131624081;
        public static final int ssdk_qq_client_inavailable = 2131624080;
        public static final int ssdk_share_to_qq = 2131624086;
        public static final int ssdk_share_to_qzone_default = 2131624088;
        public static final int ssdk_share_to_facebook = 2131624083;
        public static final int ssdk_facebook = 2131624030;
        public static final int ssdk_facebookmessenger = 2131624031;
        public static final int ssdk_facebookmessenger_client_inavailable = 2131624032;
        public static final int ssdk_twitter = 2131624149;
        public static final int ssdk_youtube = 2131624165;
        public static final int ssdk_share_to_youtube = 2131624089;
        public static final int ssdk_google_plus_client_inavailable = 2131624037;
        public static final int ssdk_googleplus = 2131624038;
        public static final int ssdk_share_to_googleplus = 2131624084;
        public static final int ssdk_instagram = 2131624039;
        public static final int ssdk_instagram_client_inavailable = 2131624040;
        public static final int ssdk_flickr = 2131624033;
        public static final int ssdk_tumblr = 2131624148;
        public static final int ssdk_dropbox = 2131624027;
        public static final int ssdk_vkontakte = 2131624151;
        public static final int ssdk_instapaper = 2131624043;
        public static final int ssdk_instapaper_login = 2131624045;
        public static final int ssdk_pocket = 2131624078;
        public static final int ssdk_linkedin = 2131624058;
        public static final int ssdk_email = 2131624028;
        public static final int ssdk_shortmessage = 2131624090;
        public static final int ssdk_bluetooth = 2131624023;
        public static final int ssdk_dingding = 2131624024;
        public static final int ssdk_evernote = 2131624029;
        public static final int ssdk_foursquare = 2131624034;
        public static final int ssdk_kaixin = 2131624048;
        public static final int ssdk_kakaotalk = 2131624051;
        public static final int ssdk_kakaotalk_client_inavailable = 2131624052;
        public static final int ssdk_kakaostory = 2131624049;
        public static final int ssdk_kakaostory_client_inavailable = 2131624050;
        public static final int ssdk_line = 2131624056;
        public static final int ssdk_line_client_inavailable = 2131624057;
        public static final int ssdk_meipai = 2131624059;
        public static final int ssdk_mingdao = 2131624060;
        public static final int ssdk_renren = 2131624082;
        public static final int ssdk_share_to_mingdao = 2131624085;
        public static final int ssdk_sinaweibo = 2131624096;
        public static final int ssdk_tencentweibo = 2131624147;
        public static final int ssdk_douban = 2131624026;
        public static final int ssdk_neteasemicroblog = 2131624062;
        public static final int ssdk_pinterest = 2131624075;
        public static final int ssdk_pinterest_client_inavailable = 2131624076;
        public static final int ssdk_plurk = 2131624077;
        public static final int ssdk_telegram = 2131624145;
        public static final int ssdk_telegram_client_inavailable = 2131624146;
        public static final int ssdk_whatsapp = 2131624159;
        public static final int ssdk_whatsapp_client_inavailable = 2131624160;
        public static final int ssdk_youdao = 2131624164;
        public static final int ssdk_website = 2131624152;
        public static final int ssdk_weibo_oauth_regiseter = 2131624157;
        public static final int ssdk_symbol_ellipsis = 2131624144;
        public static final int ssdk_weibo_upload_content = 2131624158;
        public static final int ssdk_oks_pull_to_refresh = 2131624067;
        public static final int ssdk_oks_refreshing = 2131624068;
        public static final int ssdk_oks_release_to_refresh = 2131624069;
        public static final int ssdk_oks_confirm = 2131624064;
        public static final int ssdk_oks_multi_share = 2131624066;
        public static final int ssdk_oks_contacts = 2131624065;
        public static final int ssdk_sohusuishenkan = 2131624143;
        public static final int ssdk_sohumicroblog = 2131624142;
        public static final int ssdk_dont_keep_activitys_client = 2131624025;
        public static final int ssdk_gender_male = 2131624036;
        public static final int ssdk_gender_female = 2131624035;
        public static final int ssdk_instapaper_pwd = 2131624047;
        public static final int ssdk_instapaper_email = 2131624044;
        public static final int ssdk_instapaper_logining = 2131624046;
        public static final int ssdk_instapager_login_html = 2131624042;
        public static final int ssdk_instapager_email_or_password_incorrect = 2131624041;
        public static final int ssdk_use_login_button = 2131624150;
        public static final int ssdk_mingdao_share_content = 2131624061;
        public static final int ssdk_sms_choose_country = 2131624101;
        public static final int ssdk_sms_china = 2131624100;
        public static final int ssdk_sms_country_search = 2131624103;
        public static final int ssdk_sms_code = 2131624102;
        public static final int ssdk_sms_login = 2131624136;
        public static final int ssdk_sms_top_text = 2131624140;
        public static final int ssdk_sms_top_identify_text = 2131624139;
        public static final int ssdk_sms_phone = 2131624137;
        public static final int ssdk_sms_zone = 2131624141;
        public static final int ssdk_sms_dialog_voice_text = 2131624132;
        public static final int ssdk_sms_btn_sende_voice = 2131624098;
        public static final int ssdk_sms_btn_next = 2131624097;
        public static final int ssdk_sms_send_again = 2131624138;
        public static final int ssdk_sms_dialog_btn_back = 2131624104;
        public static final int ssdk_sms_dialog_btn_wait = 2131624109;
        public static final int ssdk_sms_dialog_btn_sure = 2131624108;
        public static final int ssdk_sms_dialog_btn_cancel = 2131624105;
        public static final int ssdk_sms_dialog_btn_ok = 2131624107;
        public static final int ssdk_sms_dialog_btn_login = 2131624106;
        public static final int ssdk_sms_dialog_send_success = 2131624128;
        public static final int ssdk_sms_dialog_confirm_des = 2131624111;
        public static final int ssdk_sms_dialog_confirm_title = 2131624112;
        public static final int ssdk_sms_dialog_close_identify_page = 2131624110;
        public static final int ssdk_sms_dialog_error_des = 2131624114;
        public static final int ssdk_sms_dialog_error_code = 2131624113;
        public static final int ssdk_sms_dialog_system_error = 2131624131;
        public static final int ssdk_sms_dialog_login_success = 2131624126;
        public static final int ssdk_sms_dialog_net_error = 2131624127;
        public static final int ssdk_sms_dialog_smart_title = 2131624130;
        public static final int ssdk_sms_dialog_error_title = 2131624125;
        public static final int ssdk_sms_dialog_smart_dec = 2131624129;
        public static final int ssdk_sms_dialog_error_desc_100 = 2131624115;
        public static final int ssdk_sms_dialog_error_desc_101 = 2131624116;
        public static final int ssdk_sms_dialog_error_desc_102 = 2131624117;
        public static final int ssdk_sms_dialog_error_desc_103 = 2131624118;
        public static final int ssdk_sms_dialog_error_desc_104 = 2131624119;
        public static final int ssdk_sms_dialog_error_desc_105 = 2131624120;
        public static final int ssdk_sms_dialog_error_desc_106 = 2131624121;
        public static final int ssdk_sms_dialog_error_desc_107 = 2131624122;
        public static final int ssdk_sms_dialog_error_desc_108 = 2131624123;
        public static final int ssdk_sms_dialog_error_desc_109 = 2131624124;
        public static final int ssdk_sms_input_phone_hint = 2131624134;
        public static final int ssdk_sms_input_code_hint = 2131624133;
        public static final int ssdk_sms_input_voice_code = 2131624135;
        public static final int ssdk_sms_btn_submit = 2131624099;
        public static final int ssdk_sina_web_net_error = 2131624093;
        public static final int ssdk_sina_web_title = 2131624095;
        public static final int ssdk_sina_web_close = 2131624091;
        public static final int ssdk_sina_web_refresh = 2131624094;
        public static final int ssdk_sina_web_login_title = 2131624092;

        public string() {
        }
    }

    public static final class id {
        public static final int ssdk_sms_id_ivSearch = 2131297037;
        public static final int ssdk_sms_id_llTitle = 2131297040;
        public static final int ssdk_sms_id_tv_title = 2131297042;
        public static final int ssdk_sms_id_clCountry = 2131297035;
        public static final int ssdk_sms_id_llSearch = 2131297039;
        public static final int ssdk_sms_id_ll_back = 2131297041;
        public static final int ssdk_sms_id_iv_clear = 2131297038;
        public static final int ssdk_sms_id_et_put_identify = 2131297036;
        public static final int ssdk_sina_web_title_id = 2131297034;

        public id() {
        }
    }

    public static final class drawable {
        public static final int ssdk_logo = 2131231164;
        public static final int ssdk_title_div = 2131231177;
        public static final int ssdk_back_arr = 2131231157;
        public static final int ssdk_weibo_empty_failed = 2131231179;
        public static final int ssdk_oks_classic_progressbar = 2131231170;
        public static final int ssdk_oks_ptr_ptr = 2131231176;
        public static final int ssdk_oks_classic_platfrom_cell_back_nor = 2131231168;
        public static final int ssdk_oks_classic_platfrom_cell_back_sel = 2131231169;
        public static final int ssdk_oks_classic_platform_cell_back = 2131231167;
        public static final int ssdk_oks_classic_check_checked = 2131231165;
        public static final int ssdk_oks_classic_check_default = 2131231166;
        public static final int ssdk_oks_classic_wechat = 2131231174;
        public static final int ssdk_oks_classic_wechatmoments = 2131231175;
        public static final int ssdk_oks_classic_qq = 2131231171;
        public static final int ssdk_oks_classic_qzone = 2131231172;
        public static final int ssdk_oks_classic_sinaweibo = 2131231173;
        public static final int ssdk_auth_title_back = 2131231156;
        public static final int ssdk_weibo_common_shadow_top = 2131231178;
        public static final int ssdk_input_bg_focus = 2131231163;
        public static final int ssdk_country_back_arrow = 2131231158;
        public static final int ssdk_country_sharesdk_icon = 2131231162;
        public static final int ssdk_country_clear_search = 2131231160;
        public static final int ssdk_country_search_icon = 2131231161;
        public static final int ssdk_country_cl_divider = 2131231159;

        public drawable() {
        }
    }

    public static final class array {
        public static final int smssdk_country_group_w = 2130903067;
        public static final int smssdk_country_group_x = 2130903068;
        public static final int smssdk_country_group_y = 2130903069;
        public static final int smssdk_country_group_z = 2130903070;
        public static final int smssdk_country_group_a = 2130903045;
        public static final int smssdk_country_group_b = 2130903046;
        public static final int smssdk_country_group_c = 2130903047;
        public static final int smssdk_country_group_d = 2130903048;
        public static final int smssdk_country_group_e = 2130903049;
        public static final int smssdk_country_group_f = 2130903050;
        public static final int smssdk_country_group_g = 2130903051;
        public static final int smssdk_country_group_h = 2130903052;
        public static final int smssdk_country_group_i = 2130903053;
        public static final int smssdk_country_group_j = 2130903054;
        public static final int smssdk_country_group_k = 2130903055;
        public static final int smssdk_country_group_l = 2130903056;
        public static final int smssdk_country_group_m = 2130903057;
        public static final int smssdk_country_group_n = 2130903058;
        public static final int smssdk_country_group_o = 2130903059;
        public static final int smssdk_country_group_p = 2130903060;
        public static final int smssdk_country_group_q = 2130903061;
        public static final int smssdk_country_group_r = 2130903062;
        public static final int smssdk_country_group_s = 2130903063;
        public static final int smssdk_country_group_t = 2130903064;
        public static final int smssdk_country_group_u = 2130903065;
        public static final int smssdk_country_group_v = 2130903066;

        public array() {
        }
    }
}
