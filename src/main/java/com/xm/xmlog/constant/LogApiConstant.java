/*
 * Resolves the URL for each report endpoint. Every getter reads the configured URL from
 * AppHostLinkManager and returns it if XMStringUtil.isHttpLink accepts it. Otherwise it returns
 * the matching default from XMDefaultHostLinkConstant. Nothing is cached, so each call reads the
 * configuration again and a change takes effect on the next call.
 */
package com.xm.xmlog.constant;

import com.xm.xmcommon.business.manager.AppHostLinkManager;
import com.xm.xmcommon.constants.XMDefaultHostLinkConstant;
import com.xm.xmcommon.util.XMStringUtil;

public class LogApiConstant {

    //安装上报
    public static String getInstallUrl(boolean isIpv6) {
        // isIpv6 picks both the configured value and its default, so an IPv6 request never falls
        // back to the other family's URL, and the same holds the other way round.
        String installUrl = isIpv6 ? AppHostLinkManager.getInstance().getInstallUrlIpv6() : AppHostLinkManager.getInstance().getInstallUrl();
        // A configured value that isHttpLink rejects is discarded in favour of the default.
        if (XMStringUtil.isHttpLink(installUrl)) {
            return installUrl;
        }
        return isIpv6 ? XMDefaultHostLinkConstant.getInstallUrlIpv6() : XMDefaultHostLinkConstant.getInstallUrl();
    }

    public static String getShareInstallUrl() {
        // Uses the same check-then-default pattern with the share-install key and has no IPv6
        // variant.
        String shareInstallUrl = AppHostLinkManager.getInstance().getShareInstallUrl();
        if (XMStringUtil.isHttpLink(shareInstallUrl)) {
            return shareInstallUrl;
        }
        return XMDefaultHostLinkConstant.getShareInstallUrl();
    }

    //唤醒上报
    public static String getOpenUrl() {
        // Uses the open report endpoint, with the same fallback rule as the other getters.
        String openUrl = AppHostLinkManager.getInstance().getOpenUrl();
        if (XMStringUtil.isHttpLink(openUrl)) {
            return openUrl;
        }
        return XMDefaultHostLinkConstant.getOpenUrl();
    }

    public static String getAppActUrl() {
        // Uses the activity report endpoint, with the same fallback rule.
        String appactUrl = AppHostLinkManager.getInstance().getAppactUrl();
        if (XMStringUtil.isHttpLink(appactUrl)) {
            return appactUrl;
        }
        return XMDefaultHostLinkConstant.getAppactUrl();
    }

    //应用上传
    public static String getAppOnlineUrl() {
        String appOnlineUrl = AppHostLinkManager.getInstance().getAppOnlineUrl();
        if (XMStringUtil.isHttpLink(appOnlineUrl)) {
            return appOnlineUrl;
        }
        return XMDefaultHostLinkConstant.getAppOnlineUrl();
    }

    public static String getPageOnlineUrl() {
        // Uses the page online endpoint, which has its own configured key and default.
        String pageOnlineUrl = AppHostLinkManager.getInstance().getPageOnlineUrl();
        if (XMStringUtil.isHttpLink(pageOnlineUrl)) {
            return pageOnlineUrl;
        }
        return XMDefaultHostLinkConstant.getPageOnlineUrl();
    }

    public static String getAppInstallListUrl() {
        // The install list and its timing variant below are separate endpoints, each with its own
        // configured key and default, so one can fall back while the other does not.
        String appInstallListUrl = AppHostLinkManager.getInstance().getAppInstallListUrl();
        if (XMStringUtil.isHttpLink(appInstallListUrl)) {
            return appInstallListUrl;
        }
        return XMDefaultHostLinkConstant.getAppInstallListUrl();
    }

    public static String getAppInstallListTimingUrl() {
        String appInstallListTimingUrl = AppHostLinkManager.getInstance().getAppInstallListTimingUrl();
        if (XMStringUtil.isHttpLink(appInstallListTimingUrl)) {
            return appInstallListTimingUrl;
        }
        return XMDefaultHostLinkConstant.getAppInstallListTimingUrl();
    }

    public static String getAppRunningListUrl() {
        // Uses the running app list endpoint, with the same fallback rule.
        String appRunningListUrl = AppHostLinkManager.getInstance().getAppRunningListUrl();
        if (XMStringUtil.isHttpLink(appRunningListUrl)) {
            return appRunningListUrl;
        }
        return XMDefaultHostLinkConstant.getAppRunningListUrl();
    }

    //刷子上报
    public static String getBrushUrl() {
        // Uses the brush report endpoint, with the same fallback rule.
        String brushUrl = AppHostLinkManager.getInstance().getBrushUrl();
        if (XMStringUtil.isHttpLink(brushUrl)) {
            return brushUrl;
        }
        return XMDefaultHostLinkConstant.getBrushUrl();
    }

    //权限上报
    public static String getPermissionUrl() {
        // Uses the permission report endpoint, with the same fallback rule.
        String permissionUrl = AppHostLinkManager.getInstance().getPermissionUrl();
        if (XMStringUtil.isHttpLink(permissionUrl)) {
            return permissionUrl;
        }
        return XMDefaultHostLinkConstant.getPermissionUrl();
    }

    //事件上报
    public static String getAppEventUrl() {
        // Uses the event report endpoint, and like every getter here it never returns the rejected
        // configured value.
        String appEventUrl = AppHostLinkManager.getInstance().getAppEventUrl();
        if (XMStringUtil.isHttpLink(appEventUrl)) {
            return appEventUrl;
        }
        return XMDefaultHostLinkConstant.getAppEventUrl();
    }
}
