package com.kakao.android.sdk;

/**
 * resource 정보들
 **/

public final class R {
    public static final class array {
        public static int com_kakao_accounts_array = 2131165184;
    }
    public static final class attr {
    }
    public static final class color {
        public static int com_kakao_account_button_background = 2131034114;
        public static int com_kakao_brown = 2131034112;
        public static int com_kakao_button_background_press = 2131034116;
        public static int com_kakao_button_text_press = 2131034113;
        public static int com_kakao_cancel_button_background = 2131034115;
    }
    public static final class dimen {
        public static int com_kakao_padding = 2130968585;
        public static int com_kakao_profile_property_margin = 2130968583;
        public static int com_kakao_profile_property_text = 2130968584;
        public static int kakao_reach_ingame_navigation_bar_button_margin1_landscape = 2130968581;
        public static int kakao_reach_ingame_navigation_bar_button_margin1_portrait = 2130968578;
        public static int kakao_reach_ingame_navigation_bar_button_margin2_landscape = 2130968582;
        public static int kakao_reach_ingame_navigation_bar_button_margin2_portrait = 2130968579;
        public static int kakao_reach_ingame_navigation_bar_button_width_landscape = 2130968580;
        public static int kakao_reach_ingame_navigation_bar_button_width_portrait = 2130968577;
        public static int kakao_reach_ingame_navigation_bar_height = 2130968576;
    }
    public static final class drawable {
        public static int kakao_account_button_background = 2130837504;
        public static int kakao_account_logo = 2130837505;
        public static int kakao_cancel_button_background = 2130837506;
        public static int kakao_close_button = 2130837507;
        public static int kakao_default_profile_image = 2130837508;
        public static int kakao_editable_profile = 2130837509;
        public static int kakao_login_bar = 2130837510;
        public static int kakao_login_button_background = 2130837511;
        public static int kakao_login_symbol = 2130837512;
        public static int kakao_profile_boxbg = 2130837513;
        public static int kakao_reach_button_back = 2130837514;
        public static int kakao_reach_button_close = 2130837515;
        public static int kakao_reach_button_close_round = 2130837516;
        public static int kakao_reach_button_forward = 2130837517;
        public static int kakao_reach_button_home = 2130837518;
        public static int kakao_reach_button_ingame_webview_newbadge = 2130837519;
        public static int kakao_reach_button_ingame_webview_together = 2130837520;
        public static int kakao_reach_button_refresh = 2130837521;
        public static int kakao_reach_button_top = 2130837522;
        public static int kakaoaccount_icon = 2130837523;
        public static int kakaostory_icon = 2130837524;
        public static int kakaotalk_icon = 2130837525;
    }
    public static final class id {
        public static int kakao_login_activity_progress_bar = 2131230720;
        public static int kakao_reach_ingame_back = 2131230726;
        public static int kakao_reach_ingame_close = 2131230723;
        public static int kakao_reach_ingame_forward = 2131230727;
        public static int kakao_reach_ingame_home = 2131230725;
        public static int kakao_reach_ingame_navigation_bar = 2131230724;
        public static int kakao_reach_ingame_progreesbar = 2131230722;
        public static int kakao_reach_ingame_refresh = 2131230728;
        public static int kakao_reach_ingame_top = 2131230729;
        public static int kakao_reach_ingame_webview = 2131230721;
        public static int kakao_reach_ingame_webview_button = 2131230733;
        public static int kakao_reach_ingame_webview_button_container = 2131230732;
        public static int kakao_reach_ingame_webview_new_badge = 2131230731;
        public static int kakao_reach_ingame_wevbview_imageview = 2131230730;
    }
    public static final class layout {
        public static int kakao_internal_login_activity = 2130903040;
        public static int kakao_login_layout = 2130903041;
        public static int kakao_reach_ingame_plusfriend_activity = 2130903042;
        public static int kakao_reach_ingame_webview_activity = 2130903043;
        public static int kakao_reach_ingame_webview_button = 2130903044;
        public static int kakao_reach_ingame_webview_layout = 2130903045;
    }
    public static final class string {
        public static int com_kakao_account_cancel = 2131099660;
        public static int com_kakao_alert_appKey = 2131099661;
        public static int com_kakao_alert_install_kakaotalk = 2131099662;
        public static int com_kakao_cancel_button = 2131099652;
        public static int com_kakao_confirm_logout = 2131099650;
        public static int com_kakao_confirm_unlink = 2131099654;
        public static int com_kakao_kakaostory_account = 2131099658;
        public static int com_kakao_kakaotalk_account = 2131099657;
        public static int com_kakao_login_button = 2131099648;
        public static int com_kakao_logout_button = 2131099649;
        public static int com_kakao_ok_button = 2131099651;
        public static int com_kakao_other_kakaoaccount = 2131099659;
        public static int com_kakao_profile_nickname = 2131099655;
        public static int com_kakao_profile_userId = 2131099656;
        public static int com_kakao_unlink_button = 2131099653;
        public static int core_com_kakao_sdk_loading = 2131099663;
    }
}
