/*
 * Static entry points that forward to the AdManager singleton: requestAd passes host, path and
 * callback to sendLog, and readConfig returns resolveUrl's result for an ad name.
 */
package com.dorvevex.sdk;

import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.callback.ReportCallback;

/**
 * 暴露自定义的方法操作{@link com.dorvevex.sdk.ad.AdManager}
 * **/
public class AdFacade {

    public static void requestAd(String host, String path, ReportCallback reportCallback) {
        AdManager.getInstance().sendLog(host, path, reportCallback);
    }

    public static String readConfig(String adName) {
        return AdManager.getInstance().resolveUrl(adName);
    }
}
