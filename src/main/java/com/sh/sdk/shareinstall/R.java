package com.sh.sdk.shareinstall;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int web_view = 2131297663;
        public static final int ct_account_brand_view = 2131299840;
        public static final int ct_account_desensphone = 2131299841;
        public static final int ct_account_dialog_cancel = 2131299842;
        public static final int ct_account_dialog_confirm = 2131299843;
        public static final int ct_account_dialog_privacy_dynamic = 2131299844;
        public static final int ct_account_login_btn = 2131299845;
        public static final int ct_account_login_loading = 2131299846;
        public static final int ct_account_login_text = 2131299847;
        public static final int ct_account_nav_goback = 2131299848;
        public static final int ct_account_other_login_way = 2131299849;
        public static final int ct_account_progressbar_gradient = 2131299850;
        public static final int ct_account_webview = 2131299851;
        public static final int ct_account_webview_goback = 2131299852;
        public static final int ct_auth_privacy_checkbox = 2131299853;
        public static final int ct_auth_privacy_text_dynamic = 2131299854;
        public static final int unicom_auth_privacy_checkbox = 2131299855;
        public static final int unicom_auth_privacy_text = 2131299856;
        public static final int unicom_auth_rel = 2131299857;
        public static final int unicom_btn_login = 2131299858;
        public static final int unicom_logo = 2131299859;
        public static final int unicom_mobile_text = 2131299860;
        public static final int unicom_nav_goback = 2131299861;
        public static final int unicom_nav_text = 2131299862;
        public static final int unicom_rel_root = 2131299863;
        public static final int unicom_slogan_text = 2131299864;
        public static final int unicom_text_other = 2131299865;
        public static final int unicom_title_bar_layout = 2131299866;
        public static final int unicom_web_lin = 2131299867;
        public static final int unicom_web_nav_goback = 2131299868;
        public static final int unicom_web_nav_text = 2131299869;
        public static final int unicom_web_title_bar_layout = 2131299870;

        private id() {
        }
    }

    public static final class layout {
        public static final int si_activity_translucent = 2131427646;
        public static final int ct_account_auth_activity_dynamic = 2131430912;
        public static final int ct_account_privacy_dialog_dynamic = 2131430913;
        public static final int ct_account_privacy_webview_activity = 2131430914;
        public static final int unicom_login_auth_activity = 2131430915;
        public static final int unicom_web_activity = 2131430916;

        private layout() {
        }
    }
}
