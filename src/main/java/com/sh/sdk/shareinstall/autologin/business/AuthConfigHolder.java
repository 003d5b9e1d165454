package com.sh.sdk.shareinstall.autologin.business;

import com.sh.sdk.shareinstall.autologin.bean.CmccAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.business.callback.AuthCallback;

/**
 * What the authorisation page started by Intent needs from its helper: the theme, the masked
 * number and where the user's choice goes.
 */
public class AuthConfigHolder {

    private static final AuthConfigHolder instance = new AuthConfigHolder();

    private UnicomAuthThemeConfigModel themeConfig;
    private CmccAuthThemeConfigModel cmccThemeConfig;
    private String mobile;
    private AuthCallback authCallback;

    public static AuthConfigHolder getInstance() {
        return instance;
    }

    public UnicomAuthThemeConfigModel getThemeConfig() {
        return themeConfig;
    }

    public void setThemeConfig(UnicomAuthThemeConfigModel themeConfig) {
        this.themeConfig = themeConfig;
    }

    public void setThemeConfig(CmccAuthThemeConfigModel cmccThemeConfig) {
        this.cmccThemeConfig = cmccThemeConfig;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public AuthCallback getAuthCallback() {
        return authCallback;
    }

    public void setAuthCallback(AuthCallback authCallback) {
        this.authCallback = authCallback;
    }
}
