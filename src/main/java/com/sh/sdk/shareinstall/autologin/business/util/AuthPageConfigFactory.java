/*
 * Builds the page config for the imported account SDK's built-in authorization flow. The config
 * points that flow at this module's layouts and view ids for the auth page, the privacy dialog and
 * the web page. Each call returns a new config.
 */
package com.sh.sdk.shareinstall.autologin.business.util;

import cn.com.chinatelecom.account.sdk.AuthPageConfig;

import com.sh.sdk.shareinstall.R;

/**
 * 通过该类生成外部授权页config
 */
public class AuthPageConfigFactory {

    public static AuthPageConfig buildAuthPageConfig() {
        // The view ids are positional arguments, so their order must follow each Builder method's
        // parameter order.
        return new AuthPageConfig.Builder()
                .setAuthActivityLayoutId(R.layout.ct_account_auth_activity_dynamic)
                .setAuthActivityViewIds(R.id.ct_account_nav_goback,
                        R.id.ct_account_desensphone, R.id.ct_account_brand_view, R.id.ct_account_login_btn,
                        R.id.ct_account_login_loading, R.id.ct_account_login_text, R.id.ct_account_other_login_way,
                        R.id.ct_auth_privacy_checkbox, R.id.ct_auth_privacy_text_dynamic)
                .setPrivacyDialogLayoutId(R.layout.ct_account_privacy_dialog_dynamic)
                .setPrivacyDialogViewIds(R.id.ct_account_dialog_privacy_dynamic, R.id.ct_account_dialog_cancel,
                        R.id.ct_account_dialog_confirm)
                .setWebviewActivityLayoutId(R.layout.ct_account_privacy_webview_activity)
                .setWebviewActivityViewIds(R.id.ct_account_webview_goback, R.id.ct_account_progressbar_gradient,
                        R.id.ct_account_webview)
                .build();
    }
}
