package com.sh.sdk.shareinstall.autologin.bean;

/**
 * How the China Mobile SDK's authorisation page looks; handed on to the SDK as its AuthThemeConfig.
 */
public class CmccAuthThemeConfigModel {

    private boolean authNavTransparent;
    private String bgPName;
    private String cbCheckPname;
    private String cbUnCheckPname;
    private int clauseBaseColor;
    private int clauseColor;
    private String clauseOne;
    private String clauseOneUrl;
    private String clauseTwo;
    private String clauseTwoUrl;
    private int logBtnOffsetY;
    private int logBtnOffsetY_B;
    private String logBtnPname;
    private String logBtnText;
    private int logBtnTextColor;
    private int logoHeight;
    private boolean logoHidden;
    private String logoImgPName;
    private int logoOffsetY;
    private int logoOffsetY_B;
    private int logoWidth;
    private int navColor;
    private String navGoBackImgPName;
    private String navText;
    private int navTextColor;
    private int numFieldOffsetY;
    private int numFieldOffsetY_B;
    private int numberColor;
    private int numberSize;
    private int privacyOffsetY;
    private int privacyOffsetY_B;
    private boolean privacyState;
    private int sloganOffsetY;
    private int sloganOffsetY_B;
    private int sloganTextColor;
    private int switchAccTextColor;
    private int switchOffsetY;
    private int switchOffsetY_B;

    public boolean getAuthNavTransparent() {
        return authNavTransparent;
    }

    public void setAuthNavTransparent(boolean authNavTransparent) {
        this.authNavTransparent = authNavTransparent;
    }

    public String getBgPName() {
        return bgPName;
    }

    public void setBgPName(String bgPName) {
        this.bgPName = bgPName;
    }

    public String getCbCheckPname() {
        return cbCheckPname;
    }

    public void setCbCheckPname(String cbCheckPname) {
        this.cbCheckPname = cbCheckPname;
    }

    public String getCbUnCheckPname() {
        return cbUnCheckPname;
    }

    public void setCbUnCheckPname(String cbUnCheckPname) {
        this.cbUnCheckPname = cbUnCheckPname;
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

    public String getClauseOne() {
        return clauseOne;
    }

    public void setClauseOne(String clauseOne) {
        this.clauseOne = clauseOne;
    }

    public String getClauseOneUrl() {
        return clauseOneUrl;
    }

    public void setClauseOneUrl(String clauseOneUrl) {
        this.clauseOneUrl = clauseOneUrl;
    }

    public String getClauseTwo() {
        return clauseTwo;
    }

    public void setClauseTwo(String clauseTwo) {
        this.clauseTwo = clauseTwo;
    }

    public String getClauseTwoUrl() {
        return clauseTwoUrl;
    }

    public void setClauseTwoUrl(String clauseTwoUrl) {
        this.clauseTwoUrl = clauseTwoUrl;
    }

    public int getLogBtnOffsetY() {
        return logBtnOffsetY;
    }

    public void setLogBtnOffsetY(int logBtnOffsetY) {
        this.logBtnOffsetY = logBtnOffsetY;
    }

    public int getLogBtnOffsetY_B() {
        return logBtnOffsetY_B;
    }

    public void setLogBtnOffsetY_B(int logBtnOffsetY_B) {
        this.logBtnOffsetY_B = logBtnOffsetY_B;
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

    public int getLogoOffsetY() {
        return logoOffsetY;
    }

    public void setLogoOffsetY(int logoOffsetY) {
        this.logoOffsetY = logoOffsetY;
    }

    public int getLogoOffsetY_B() {
        return logoOffsetY_B;
    }

    public void setLogoOffsetY_B(int logoOffsetY_B) {
        this.logoOffsetY_B = logoOffsetY_B;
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

    public int getNumFieldOffsetY() {
        return numFieldOffsetY;
    }

    public void setNumFieldOffsetY(int numFieldOffsetY) {
        this.numFieldOffsetY = numFieldOffsetY;
    }

    public int getNumFieldOffsetY_B() {
        return numFieldOffsetY_B;
    }

    public void setNumFieldOffsetY_B(int numFieldOffsetY_B) {
        this.numFieldOffsetY_B = numFieldOffsetY_B;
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

    public int getPrivacyOffsetY() {
        return privacyOffsetY;
    }

    public void setPrivacyOffsetY(int privacyOffsetY) {
        this.privacyOffsetY = privacyOffsetY;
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

    public int getSloganOffsetY() {
        return sloganOffsetY;
    }

    public void setSloganOffsetY(int sloganOffsetY) {
        this.sloganOffsetY = sloganOffsetY;
    }

    public int getSloganOffsetY_B() {
        return sloganOffsetY_B;
    }

    public void setSloganOffsetY_B(int sloganOffsetY_B) {
        this.sloganOffsetY_B = sloganOffsetY_B;
    }

    public int getSloganTextColor() {
        return sloganTextColor;
    }

    public void setSloganTextColor(int sloganTextColor) {
        this.sloganTextColor = sloganTextColor;
    }

    public int getSwitchAccTextColor() {
        return switchAccTextColor;
    }

    public void setSwitchAccTextColor(int switchAccTextColor) {
        this.switchAccTextColor = switchAccTextColor;
    }

    public int getSwitchOffsetY() {
        return switchOffsetY;
    }

    public void setSwitchOffsetY(int switchOffsetY) {
        this.switchOffsetY = switchOffsetY;
    }

    public int getSwitchOffsetY_B() {
        return switchOffsetY_B;
    }

    public void setSwitchOffsetY_B(int switchOffsetY_B) {
        this.switchOffsetY_B = switchOffsetY_B;
    }
}
