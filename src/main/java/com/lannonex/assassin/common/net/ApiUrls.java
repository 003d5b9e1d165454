/*
 * Holds the fixed endpoint addresses the app calls, as public static string constants read
 * directly by other classes; it has no methods and no state beyond these values. Most entries are
 * complete literal addresses grouped by service: game pages, user-centre login and account
 * actions, advertising data, public logging, configuration, payment and referral. The last five
 * entries are instead built by concatenating a path onto NetConfig.webBaseUrl or
 * NetConfig.apiBaseUrl. That ties their values to what NetConfig holds when this class is first
 * loaded.
 */
package com.lannonex.assassin.common.net;

public class ApiUrls {
    public final static String urlReserved = "";

    public static final String urlGameIndex = "http://game.example/game/index.html";

    public static final String urlCommonTs = "https://gameapi.example/common/ts";

    public final static String urlReservedOne = "";
    public final static String urlReservedTwo = "";
    public final static String urlReservedThree = "";
    public final static String urlReservedFour = "";
    public final static String urlReservedFive = "";
    public final static String urlReservedSix = "";
    public static final String urlAdvFixData = "https://adctrlpre.example/app-fix/adv/advFix.data";
    public static final String urlAreaCodeData = "https://adctrlpre.example/app-fix/adv/areaCode.data";
    public static final String urlAdvData = "https://adctrlbsc.example/advertisement-cloud-api/data/adv.data";
    /**
     * The user-centre account endpoints from here to urlUntiedOther share one host and base path,
     * written out in full on every line, so moving that service means editing each of them.
     */
    public static final String urlUserData = "https://urec.example/querydata/query/getUserData";
    public static final String urlGameLog = "https://gamelogs.example/gamefunction_logs/assassin/gamelog";
    public static final String urlDeviceLogin = "https://userapi.example/ckcsmould_ucenter/login/deviceLogin";
    public static final String urlDeviceLoginV2 = "https://userapi.example/ckcsmould_ucenter/login/deviceLoginV2";
    public static final String urlDeviceRegister = "https://userapi.example/ckcsmould_ucenter/login/deviceRegister";
    public static final String urlMobileLogin = "https://userapi.example/ckcsmould_ucenter/login/mobileLogin";
    public static final String urlVerificationCode = "https://userapi.example/ckcsmould_ucenter/login/verificationCode";
    public static final String urlDelDevice = "https://userapi.example/ckcsmould_ucenter/login/delDevice";
    public static final String urlOtherLogin = "https://userapi.example/ckcsmould_ucenter/login/otherLogin";
    public static final String urlOneClickLogin = "https://userapi.example/ckcsmould_ucenter/login/oneClickLoginGy";
    public static final String urlBindingMobile = "https://userapi.example/ckcsmould_ucenter/login/bindingMobile";
    public static final String urlGetUserInfo = "https://userapi.example/ckcsmould_ucenter/login/getUserInfo";
    public static final String urlExit = "https://userapi.example/ckcsmould_ucenter/login/exit";
    public static final String urlLogoutAccount = "https://userapi.example/ckcsmould_ucenter/login/logoutAccount";
    public static final String urlBindOther =  "https://userapi.example/ckcsmould_ucenter/login/bindOther";
    public static final String urlUntiedOther = "https://userapi.example/ckcsmould_ucenter/login/untiedOther";

    /**
     * These public logging endpoints sit on several separate hosts, so they are listed one by one
     * rather than derived from a shared base.
     */
    public static final String urlActivityLog = "https://appact.example/apppubliclogs/activity";
    public static final String urlOpenLog = "https://online.example/apppubliclogs/open";
    public static final String urlInstallLog = "https://install.example/apppubliclogs/install";
    public static final String urlAppListLog = "https://online.example/apppubliclogs/applist";
    public static final String urlOpenAppListLog = "https://online.example/apppubliclogs/openapplist";
    /**
     * The configuration, error reporting, version and anti-addiction card check endpoints all live
     * on the game API host.
     */
    public static final String urlSettings = "https://gameapi.example/config/settings";
    public static final String urlErrorLog = "https://gameapi.example/config/error";
    public static final String urlVersionInfo = "https://gameapi.example/config/version-info";
    public static final String urlAntiAddictionCardCheck = "https://gameapi.example/anti-addiction/card-check";

    public static final String urlKungfuUserInfo = "https://gameapi.example/user/get-user-info";
    public static final String urlPayOrder = "https://gameapi.example/pay/pay-order";
    public static final String urlCreateOrder = "https://gameapi.example/pay/create-order";

    /**
     * Points at error.html packaged in the app's assets through the Android asset URL scheme, so
     * it loads without network access.
     */
    public static final String urlErrorPage = "file:///android_asset/error.html";

    public static final String urlShareInstall = "https://install.example/apppubliclogs/shareinstall";
    public static final String urlInvitationRelation = "https://invite.example/rebatencenterinvite/public/addInvitationRelationship";

    public static final String urlGetPos = "https://pubtools.example/pubTool/getPos";

    public static final String urlSpamUserLog = "https://brush.example/apppubliclogs/spamuserlog";

    public static final String urlActivityLog2 = "https://appact.example/apppubliclogs_act/activity2";

    public static final String urlButtonLog = "https://buttons.example/apppubliclogs/button";
    public static final String urlOnTimeLog = "https://webtime.example/apppubliclogs/ontime";
    public static final String urlAppListLog2 = "https://aplist.example/apppubliclogs/applist";
    public static final String urlInstallLogAlt = "https://install.example/apppubliclogs/install";
    public static final String urlOpenLogAlt = "https://online.example/apppubliclogs/open";

    // web
    public static final String urlServiceHtml = NetConfig.webBaseUrl + "service.html";
    /**
     * NetConfig.webBaseUrl is not final, so these page addresses are not compile-time constants.
     * Each is computed once when ApiUrls is initialized and keeps that value even if the base is
     * reassigned later, so the base must be set before this class is first touched. The page name
     * is appended with no separator, so the base must end with a slash.
     */
    public static final String urlPolicyHtml = NetConfig.webBaseUrl + "policy.html";
    public static final String urlIndexHtml = NetConfig.webBaseUrl + "index.html";
    public static final String urlRechargeHtml = NetConfig.webBaseUrl + "recharge.html";

    /**
     * Built the same way from NetConfig.apiBaseUrl, with the same once-at-load timing and the same
     * trailing-slash requirement.
     */
    public static final String urlPushCallback = NetConfig.apiBaseUrl + "push-api/report/callback";
}
