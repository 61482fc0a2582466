package com.gartavia.toufang.kuaishou;

public final class R {

    private R() {}

    public static final class attr {

        private attr() {}

        public static final int juhe_alpha = 2130837504;

        public static final int juhe_centered = 2130837505;

        public static final int juhe_color = 2130837506;

        public static final int juhe_framerate = 2130837507;

        public static final int juhe_rippleDuration = 2130837508;

        public static final int juhe_zoomDuration = 2130837509;
    }

    public static final class drawable {

        private drawable() {}

        public static final int juhe_bg = 2131034136;

        public static final int juhe_close = 2131034139;

        public static final int juhe_close_1 = 2131034140;

        public static final int juhe_shape_corner = 2131034141;

        public static final int juhe_shape_corner_down = 2131034142;

        public static final int juhe_shape_corner_down_left = 2131034143;

        public static final int juhe_shape_corner_down_right = 2131034144;

        public static final int juhe_shape_corner_up = 2131034145;

        public static final int juhe_update_close = 2131034146;

        public static final int juhe_update_submit = 2131034147;

        public static final int juhe_webtitle = 2131034148;
    }

    public static final class id {

        private id() {}

        public static final int juhe_age_fit_close = 2131099723;

        public static final int juhe_age_fit_webview = 2131099724;

        public static final int juhe_age_tips_iv = 2131099726;

        public static final int juhe_dialog_content = 2131099727;

        public static final int juhe_dialog_message = 2131099728;

        public static final int juhe_dialog_negative_tv = 2131099729;

        public static final int juhe_dialog_positive_tv = 2131099730;

        public static final int juhe_dialog_title = 2131099731;

        public static final int juhe_notice_close = 2131099732;

        public static final int juhe_notice_content = 2131099733;

        public static final int juhe_notice_scroll = 2131099734;

        public static final int juhe_notice_title = 2131099735;

        public static final int juhe_privacy_agree_bt = 2131099736;

        public static final int juhe_privacy_cancel_bt = 2131099737;

        public static final int juhe_privacy_content = 2131099738;

        public static final int juhe_privacy_scrollview = 2131099739;

        public static final int juhe_privacy_title = 2131099740;

        public static final int juhe_splash_imageview = 2131099741;

        public static final int juhe_update_bt_close = 2131099742;

        public static final int juhe_update_content = 2131099743;

        public static final int juhe_update_scroll = 2131099744;

        public static final int juhe_update_submit_bt = 2131099745;

        public static final int juhe_update_title = 2131099746;

        public static final int juhe_webview = 2131099752;

        public static final int juhe_webview_bt_close = 2131099753;

        public static final int juhe_webview_title = 2131099754;
    }

    public static final class layout {

        private layout() {}

        public static final int juhe_age_tips_dialog = 2131165209;

        public static final int juhe_age_tips_view = 2131165210;

        public static final int juhe_dialog = 2131165211;

        public static final int juhe_privacy = 2131165212;

        public static final int juhe_shownotice = 2131165213;

        public static final int juhe_splash = 2131165214;

        public static final int juhe_update = 2131165215;

        public static final int juhe_webview = 2131165217;
    }

    public static final class string {

        private string() {}

        public static final int juhe_agefit_know = 2131296297;

        public static final int juhe_appsecret_error = 2131296298;

        public static final int juhe_bt_update = 2131296299;

        public static final int juhe_check_splash = 2131296300;

        public static final int juhe_china_dianxin = 2131296301;

        public static final int juhe_china_liantong = 2131296302;

        public static final int juhe_china_yidong = 2131296303;

        public static final int juhe_fcm_msg1 = 2131296304;

        public static final int juhe_fcm_msg2 = 2131296305;

        public static final int juhe_fcm_str1 = 2131296306;

        public static final int juhe_fcm_str2 = 2131296307;

        public static final int juhe_fcm_str3 = 2131296308;

        public static final int juhe_fcm_str4 = 2131296309;

        public static final int juhe_fcm_str5 = 2131296310;

        public static final int juhe_fcm_str6 = 2131296311;

        public static final int juhe_fcm_str7 = 2131296312;

        public static final int juhe_install_alipay = 2131296313;

        public static final int juhe_install_now = 2131296314;

        public static final int juhe_install_weixin = 2131296315;

        public static final int juhe_net_confirm = 2131296316;

        public static final int juhe_net_msg = 2131296317;

        public static final int juhe_net_title = 2131296318;

        public static final int juhe_network_weak = 2131296319;

        public static final int juhe_pay_fail = 2131296320;

        public static final int juhe_pay_success = 2131296321;

        public static final int juhe_privacy_agree = 2131296322;

        public static final int juhe_privacy_agree_text = 2131296323;

        public static final int juhe_privacy_cancel = 2131296324;

        public static final int juhe_privacy_confirm_again = 2131296325;

        public static final int juhe_privacy_goto_setting = 2131296327;

        public static final int juhe_privacy_quit = 2131296329;

        public static final int juhe_privacy_tishi = 2131296332;

        public static final int juhe_privacy_title = 2131296333;

        public static final int juhe_privacy_warn = 2131296334;

        public static final int juhe_privacy_warn_msg = 2131296335;

        public static final int juhe_recharge_name = 2131296336;

        public static final int juhe_str_cancel = 2131296337;

        public static final int juhe_str_confirm = 2131296338;

        public static final int juhe_str_warning = 2131296339;

        public static final int juhe_warning_nopemission = 2131296340;

        public static final int juhe_warning_tip1 = 2131296341;
    }

    public static final class style {

        private style() {}

        public static final int JuHe_AgeTips_Dialog = 2131361794;

        public static final int JuHe_Dialog = 2131361795;
    }
}
