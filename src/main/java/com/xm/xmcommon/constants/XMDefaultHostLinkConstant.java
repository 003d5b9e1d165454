/*
 * Builds the SDK's report endpoint URLs once and hands them out through static getters.
 * init(isDebug) picks a scheme prefix from getPrefix and a host from getHostName using the
 * flavor's SDK type. It then joins prefix, a per-service subdomain label, the host and a path into
 * each static field. Every getter returns null until init has run, so init must be called before
 * any URL is read, and a later init call overwrites all fields.
 */
package com.xm.xmcommon.constants;

import com.xm.xmcommon.base.XMFlavorShade;

//默认host的部分链接
public class XMDefaultHostLinkConstant {

    private static final String INTERNALLY_HOST = "inside.domestic.example";//内部网的host
    private static final String EXTERNAL_HOST = "ext.domestic.example";//外部网的host
    private static final String INTERNALLY_OVERSEAS_HOST = "inside.overseas.example";//国外内部网的host
    private static final String EXTERNAL_OVERSEAS_HOST = "ext.overseas.example";//国外外部网的host

    private static String srcqidUrl;
    private static String installUrl;
    private static String installUrlIpv6;
    private static String shareInstallUrl;
    private static String openUrl;
    private static String appactUrl;
    private static String appOnlineUrl;
    private static String pageOnlineUrl;
    private static String permissionUrl;
    private static String locationUrl;
    private static String socketUrl;
    private static String oaidCertUrl;
    private static String appEventUrl;
    private static String appInstallListUrl;
    private static String appInstallListTimingUrl;
    private static String appRunningListUrl;
    private static String brushUrl;

    public static String getAppInstallListUrl() {
        return appInstallListUrl;
    }

    public static String getAppInstallListTimingUrl() {
        return appInstallListTimingUrl;
    }

    public static String getAppRunningListUrl() {
        return appRunningListUrl;
    }

    public static String getBrushUrl() {
        return brushUrl;
    }

    public static String getAppEventUrl() {
        return appEventUrl;
    }

    public static String getAppOnlineUrl() {
        return appOnlineUrl;
    }

    public static String getAppactUrl() {
        return appactUrl;
    }

    /**
     * Maps SDK type to host: "a" and "c" always use the domestic internal and external hosts. "b"
     * and "d" are the overseas counterparts, but in debug they fall back to the domestic host of
     * the same kind. Any other value, including null, yields null.
     */
    private static String getHostName(boolean isDebug, String flavor){
        if ("a".equals(flavor)) return INTERNALLY_HOST;
        if ("c".equals(flavor)) return EXTERNAL_HOST;
        if("b".equals(flavor)){
            if(isDebug)return INTERNALLY_HOST;
            return INTERNALLY_OVERSEAS_HOST;
        }
        if("d".equals(flavor)){
            if(isDebug)return EXTERNAL_HOST;
            return EXTERNAL_OVERSEAS_HOST;
        }
        return null;
    }

    public static String getInstallUrl() {
        return installUrl;
    }

    public static String getInstallUrlIpv6() {
        return installUrlIpv6;
    }

    public static String getLocationUrl() {
        return locationUrl;
    }

    public static String getOaidCertUrl() {
        return oaidCertUrl;
    }

    public static String getOpenUrl() {
        return openUrl;
    }

    public static String getPageOnlineUrl() {
        return pageOnlineUrl;
    }

    public static String getPermissionUrl() {
        return permissionUrl;
    }

    public static String getShareInstallUrl() {
        return shareInstallUrl;
    }

    public static String getSocketUrl() {
        return socketUrl;
    }

    public static String getSrcqidUrl() {
        return srcqidUrl;
    }

    /**
     * hostName is null for an unrecognised flavor, and string concatenation then writes the text
     * "null" into each URL instead of throwing.
     */
    public static void init(boolean isDebug) {
        String prefix = getPrefix(isDebug);
        String hostName = getHostName(isDebug, XMFlavorShade.getInstance().getSdkType());
        srcqidUrl = prefix + "urec-"+hostName+"/querydata/query/getUserData";
        installUrl = prefix + "install-"+hostName+"/apppubliclogs/install";
        installUrlIpv6 = prefix + "install6-"+hostName+"/apppubliclogs/install";
        shareInstallUrl = prefix + "install-"+hostName+"/apppubliclogs/shareinstall";
        openUrl = prefix + "online-"+hostName+"/apppubliclogs/open";
        appactUrl = prefix + "actgzip-"+hostName+"/apppubliclogs_act/activity2";
        appOnlineUrl = prefix + "webtime-"+hostName+"/appbatchlogs/batchontime";
        pageOnlineUrl = prefix + "webtime-"+hostName+"/apppubliclogs/ontime";
        permissionUrl = prefix + "pmsn-"+hostName+"/apppubliclogs/reportpower";
        // The path version follows the flavor, not the host, so in debug flavor "b" gets the
        // domestic host together with the v3 path.
        if(isOverSeasSdk()){
            locationUrl = prefix+"geoapi-"+hostName+"/geo-api/city-info/location/v3";
        }else{
            locationUrl = prefix+"geoapi-"+hostName+"/geo-api/city-info/location/v2";
        }
        socketUrl = prefix + "antiadd-"+hostName+"/game-gateway/getAccessServerInfo";
        oaidCertUrl = prefix + "oaid-"+hostName+"/cloud_activity/oaidsdk/obtain";
        appEventUrl = prefix + "sdkevent-"+hostName+"/apppubliclogs/sdkevent";
        appInstallListUrl = prefix + "applist-"+hostName+"/apppubliclogs/appinstalllist";
        appInstallListTimingUrl = prefix + "applist-"+hostName+"/apppubliclogs/appinstalllisttiming";
        appRunningListUrl = prefix + "applist-"+hostName+"/apppubliclogs/apprunninglist";
        brushUrl = prefix + "brush-"+hostName+"/apppubliclogs/brush";
    }

    //是否是国外的sdk渠道
    private static boolean isOverSeasSdk() {
        String sdkType = XMFlavorShade.getInstance().getSdkType();
        return "b".equals(sdkType) || "d".equals(sdkType);
    }

    /**
     * Debug prepends "test-" to every service subdomain label and uses plain http; release uses
     * https with no extra label.
     */
    private static String getPrefix(boolean isDebug) {
        if (isDebug) return "http://test-";
        return "https://";
    }

}
