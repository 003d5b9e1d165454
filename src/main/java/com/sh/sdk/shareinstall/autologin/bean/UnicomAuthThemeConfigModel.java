package com.sh.sdk.shareinstall.autologin.bean;

/**
 * How the Unicom authorisation page (UnicomLoginAuthActivity) and its terms page look: colours are ARGB, sizes sp, offsets dp, images resource names (P) of type mipmap or drawable (T); the privacy link ranges are character offsets into the privacy text, -1 for none.
 */
public class UnicomAuthThemeConfigModel {

    private boolean authNavTransparent;
    private int basePrivacyEnd;
    private int basePrivacyStart;
    private String bgPName;
    private String bgTName;
    private String checkBoxPname;
    private int clauseBaseColor;
    private int clauseColor;
    private int customPrivacyEnd;
    private int customPrivacyStart;
    private int customPrivacyTwoEnd;
    private int customPrivacyTwoStart;
    private String customPrivacyTwoUrl;
    private String customPrivacyUrl;
    private int logBtnOffsetY;
    private String logBtnPname;
    private String logBtnText;
    private int logBtnTextColor;
    private int logBtnTextSize;
    private int logoHeight;
    private boolean logoHidden;
    private String logoImgPName;
    private String logoImgTName;
    private int logoOffsetY;
    private int logoWidth;
    private int navColor;
    private String navGoBackImgPName;
    private String navGoBackImgTName;
    private String navText;
    private int navTextColor;
    private int navTextSize;
    private int numFieldOffsetY;
    private int numberColor;
    private int numberSize;
    private String otherText;
    private int otherTextColor;
    private int otherTextOffsetY;
    private int otherTextSize;
    private int privacyOffsetY_B;
    private boolean privacyState;
    private String privacyText;
    private int privacyTextSize;
    private int sloganOffsetY;
    private int sloganTextColor;
    private int sloganTextSize;

    public boolean getAuthNavTransparent() {
        return authNavTransparent;
    }

    public void setAuthNavTransparent(boolean authNavTransparent) {
        this.authNavTransparent = authNavTransparent;
    }

    public int getBasePrivacyEnd() {
        return basePrivacyEnd;
    }

    public void setBasePrivacyEnd(int basePrivacyEnd) {
        this.basePrivacyEnd = basePrivacyEnd;
    }

    public int getBasePrivacyStart() {
        return basePrivacyStart;
    }

    public void setBasePrivacyStart(int basePrivacyStart) {
        this.basePrivacyStart = basePrivacyStart;
    }

    public String getBgPName() {
        return bgPName;
    }

    public void setBgPName(String bgPName) {
        this.bgPName = bgPName;
    }

    public String getBgTName() {
        return bgTName;
    }

    public void setBgTName(String bgTName) {
        this.bgTName = bgTName;
    }

    public String getCheckBoxPname() {
        return checkBoxPname;
    }

    public void setCheckBoxPname(String checkBoxPname) {
        this.checkBoxPname = checkBoxPname;
    }

    public int getClauseBaseColor() {
        return clauseBaseColor;
    }

    public void setClauseBaseColor(int clauseBaseColor) {
        this.clauseBaseColor = clauseBaseColor;
    }

    public int getClauseColor() {
        return clauseColor;
    }

    public void setClauseColor(int clauseColor) {
        this.clauseColor = clauseColor;
    }

    public int getCustomPrivacyEnd() {
        return customPrivacyEnd;
    }

    public void setCustomPrivacyEnd(int customPrivacyEnd) {
        this.customPrivacyEnd = customPrivacyEnd;
    }

    public int getCustomPrivacyStart() {
        return customPrivacyStart;
    }

    public void setCustomPrivacyStart(int customPrivacyStart) {
        this.customPrivacyStart = customPrivacyStart;
    }

    public int getCustomPrivacyTwoEnd() {
        return customPrivacyTwoEnd;
    }

    public void setCustomPrivacyTwoEnd(int customPrivacyTwoEnd) {
        this.customPrivacyTwoEnd = customPrivacyTwoEnd;
    }

    public int getCustomPrivacyTwoStart() {
        return customPrivacyTwoStart;
    }

    public void setCustomPrivacyTwoStart(int customPrivacyTwoStart) {
        this.customPrivacyTwoStart = customPrivacyTwoStart;
    }

    public String getCustomPrivacyTwoUrl() {
        return customPrivacyTwoUrl;
    }

    public void setCustomPrivacyTwoUrl(String customPrivacyTwoUrl) {
        this.customPrivacyTwoUrl = customPrivacyTwoUrl;
    }

    public String getCustomPrivacyUrl() {
        return customPrivacyUrl;
    }

    public void setCustomPrivacyUrl(String customPrivacyUrl) {
        this.customPrivacyUrl = customPrivacyUrl;
    }

    public int getLogBtnOffsetY() {
        return logBtnOffsetY;
    }

    public void setLogBtnOffsetY(int logBtnOffsetY) {
        this.logBtnOffsetY = logBtnOffsetY;
    }

    public String getLogBtnPname() {
        return logBtnPname;
    }

    public void setLogBtnPname(String logBtnPname) {
        this.logBtnPname = logBtnPname;
    }

    public String getLogBtnText() {
        return logBtnText;
    }

    public void setLogBtnText(String logBtnText) {
        this.logBtnText = logBtnText;
    }

    public int getLogBtnTextColor() {
        return logBtnTextColor;
    }

    public void setLogBtnTextColor(int logBtnTextColor) {
        this.logBtnTextColor = logBtnTextColor;
    }

    public int getLogBtnTextSize() {
        return logBtnTextSize;
    }

    public void setLogBtnTextSize(int logBtnTextSize) {
        this.logBtnTextSize = logBtnTextSize;
    }

    public int getLogoHeight() {
        return logoHeight;
    }

    public void setLogoHeight(int logoHeight) {
        this.logoHeight = logoHeight;
    }

    public boolean getLogoHidden() {
        return logoHidden;
    }

    public void setLogoHidden(boolean logoHidden) {
        this.logoHidden = logoHidden;
    }

    public String getLogoImgPName() {
        return logoImgPName;
    }

    public void setLogoImgPName(String logoImgPName) {
        this.logoImgPName = logoImgPName;
    }

    public String getLogoImgTName() {
        return logoImgTName;
    }

    public void setLogoImgTName(String logoImgTName) {
        this.logoImgTName = logoImgTName;
    }

    public int getLogoOffsetY() {
        return logoOffsetY;
    }

    public void setLogoOffsetY(int logoOffsetY) {
        this.logoOffsetY = logoOffsetY;
    }

    public int getLogoWidth() {
        return logoWidth;
    }

    public void setLogoWidth(int logoWidth) {
        this.logoWidth = logoWidth;
    }

    public int getNavColor() {
        return navColor;
    }

    public void setNavColor(int navColor) {
        this.navColor = navColor;
    }

    public String getNavGoBackImgPName() {
        return navGoBackImgPName;
    }

    public void setNavGoBackImgPName(String navGoBackImgPName) {
        this.navGoBackImgPName = navGoBackImgPName;
    }

    public String getNavGoBackImgTName() {
        return navGoBackImgTName;
    }

    public void setNavGoBackImgTName(String navGoBackImgTName) {
        this.navGoBackImgTName = navGoBackImgTName;
    }

    public String getNavText() {
        return navText;
    }

    public void setNavText(String navText) {
        this.navText = navText;
    }

    public int getNavTextColor() {
        return navTextColor;
    }

    public void setNavTextColor(int navTextColor) {
        this.navTextColor = navTextColor;
    }

    public int getNavTextSize() {
        return navTextSize;
    }

    public void setNavTextSize(int navTextSize) {
        this.navTextSize = navTextSize;
    }

    public int getNumFieldOffsetY() {
        return numFieldOffsetY;
    }

    public void setNumFieldOffsetY(int numFieldOffsetY) {
        this.numFieldOffsetY = numFieldOffsetY;
    }

    public int getNumberColor() {
        return numberColor;
    }

    public void setNumberColor(int numberColor) {
        this.numberColor = numberColor;
    }

    public int getNumberSize() {
        return numberSize;
    }

    public void setNumberSize(int numberSize) {
        this.numberSize = numberSize;
    }

    public String getOtherText() {
        return otherText;
    }

    public void setOtherText(String otherText) {
        this.otherText = otherText;
    }

    public int getOtherTextColor() {
        return otherTextColor;
    }

    public void setOtherTextColor(int otherTextColor) {
        this.otherTextColor = otherTextColor;
    }

    public int getOtherTextOffsetY() {
        return otherTextOffsetY;
    }

    public void setOtherTextOffsetY(int otherTextOffsetY) {
        this.otherTextOffsetY = otherTextOffsetY;
    }

    public int getOtherTextSize() {
        return otherTextSize;
    }

    public void setOtherTextSize(int otherTextSize) {
        this.otherTextSize = otherTextSize;
    }

    public int getPrivacyOffsetY_B() {
        return privacyOffsetY_B;
    }

    public void setPrivacyOffsetY_B(int privacyOffsetY_B) {
        this.privacyOffsetY_B = privacyOffsetY_B;
    }

    public boolean getPrivacyState() {
        return privacyState;
    }

    public void setPrivacyState(boolean privacyState) {
        this.privacyState = privacyState;
    }

    public String getPrivacyText() {
        return privacyText;
    }

    public void setPrivacyText(String privacyText) {
        this.privacyText = privacyText;
    }

    public int getPrivacyTextSize() {
        return privacyTextSize;
    }

    public void setPrivacyTextSize(int privacyTextSize) {
        this.privacyTextSize = privacyTextSize;
    }

    public int getSloganOffsetY() {
        return sloganOffsetY;
    }

    public void setSloganOffsetY(int sloganOffsetY) {
        this.sloganOffsetY = sloganOffsetY;
    }

    public int getSloganTextColor() {
        return sloganTextColor;
    }

    public void setSloganTextColor(int sloganTextColor) {
        this.sloganTextColor = sloganTextColor;
    }

    public int getSloganTextSize() {
        return sloganTextSize;
    }

    public void setSloganTextSize(int sloganTextSize) {
        this.sloganTextSize = sloganTextSize;
    }
}
