/*
 * Stand-in for China Mobile's one-click login SDK (com.cmic.sso.sdk.AuthThemeConfig): the look
 * of its authorisation page. The stand-in's page shows the navigation text, the login button
 * text and the switch-account link; the other settings are taken and not drawn.
 */
package com.cmic.sso.sdk;

public class AuthThemeConfig {

    final String navText;
    final String logBtnText;
    final boolean switchAccHidden;

    AuthThemeConfig(Builder builder) {
        navText = builder.navText;
        logBtnText = builder.logBtnText;
        switchAccHidden = builder.switchAccHidden;
    }

    public String getNavText() {
        return navText;
    }

    public String getLogBtnText() {
        return logBtnText;
    }

    public boolean isSwitchAccHidden() {
        return switchAccHidden;
    }

    public static class Builder {
        String navText;
        String logBtnText;
        boolean switchAccHidden;

        public Builder setNavText(String text) { navText = text; return this; }
        public Builder setLogBtnText(String text) { logBtnText = text; return this; }
        public Builder setSwitchAccHidden(boolean hidden) { switchAccHidden = hidden; return this; }
        public Builder setAuthBGImgPath(String path) { return this; }
        public Builder setAuthNavTransparent(boolean transparent) { return this; }
        public Builder setNavColor(int color) { return this; }
        public Builder setNavTextColor(int color) { return this; }
        public Builder setNavReturnImgPath(String path) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setLogoImgPath(String path) { return this; }
        public Builder setLogoWidthDip(int width) { return this; }
        public Builder setLogoHeightDip(int height) { return this; }
        public Builder setLogoOffsetY(int offset) { return this; }
        public Builder setLogoOffsetY_B(int offset) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setNumFieldOffsetY(int offset) { return this; }
        public Builder setNumFieldOffsetY_B(int offset) { return this; }
        public Builder setSloganTextColor(int color) { return this; }
        public Builder setSloganOffsetY(int offset) { return this; }
        public Builder setSloganOffsetY_B(int offset) { return this; }
        public Builder setLogBtnTextColor(int color) { return this; }
        public Builder setLogBtnImgPath(String path) { return this; }
        public Builder setLogBtnOffsetY(int offset) { return this; }
        public Builder setLogBtnOffsetY_B(int offset) { return this; }
        public Builder setClauseOne(String name, String url) { return this; }
        public Builder setClauseTwo(String name, String url) { return this; }
        public Builder setClauseColor(int baseColor, int color) { return this; }
        public Builder setCheckedImgPath(String path) { return this; }
        public Builder setUncheckedImgPath(String path) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setPrivacyOffsetY(int offset) { return this; }
        public Builder setPrivacyOffsetY_B(int offset) { return this; }
        public Builder setSwitchAccTextColor(int color) { return this; }
        public Builder setSwitchOffsetY(int offset) { return this; }
        public Builder setSwitchOffsetY_B(int offset) { return this; }

        public AuthThemeConfig build() {
            return new AuthThemeConfig(this);
        }
    }
}
