/*
 * Holds a set of reporting endpoint URLs, numeric limits and one on/off switch, all read by other
 * SDK code through getters and all loaded from one JSON config. The constructor parses the copy
 * cached in shared preferences under "host_link_list_config". fetchHostLink downloads a fresh copy
 * with a GET, caches it and parses it again, which overwrites the fields. After each successful
 * parse the emulator URL is passed to AppEnvCheckManager so it can request its own config. The
 * fields are shared state, written both by the constructor and by the network callback.
 */
package com.xm.xmcommon.business.manager;

import android.text.TextUtils;

import com.xm.xmcommon.base.XMFlavorShade;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.envcheck.AppEnvCheckManager;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmcommon.util.XMStringUtil;

import org.json.JSONObject;

public class AppHostLinkManager {

    /**
     * Lazily created singleton, first read outside the lock in getInstance.
     */
    private static AppHostLinkManager mInstance;

    private String srcqidUrl;

    private String installUrl;

    private String installUrlIpv6;

    private String appactUrl;

    private String openUrl;

    private String appOnlineUrl;

    private String pageOnlineUrl;

    private String permissionUrl;

    private String locationUrl;

    /**
     * Raw switch text; isExtSourceOnOff treats only "1" as on.
     */
    private String extSourceOnOff;

    private String shareInstallUrl;

    /**
     * Set through optInt, so it is 0 when the key is absent or not numeric.
     */
    private int appActNum;

    private int pageOnlineNum;

    private String socketUrl;

    private String oaidCertUrl;

    private int appEventNum;

    private String appEventUrl;

    private String emulatorUrl;

    private String appInstallListUrl;

    private String appInstallListTimingUrl;

    private String appRunningListUrl;

    private String brushUrl;

    /**
     * Stops fetchHostLink from starting a second request while one is in flight; both callbacks
     * clear it so a later call can fetch again.
     */
    private boolean isRequesting = false;

    /**
     * Restores the last cached config, so the getters have values before any network fetch; an
     * empty cache leaves every URL null and every count 0.
     */
    private AppHostLinkManager() {
        String configContent = XMCommonSpManager.getInstance().getString("host_link_list_config", "");
        parseHostLinkParam(configContent);
    }

    /**
     * Runs only after a successful parse, so the env check gets the URL just loaded, which is ""
     * if the config lacked that key.
     */
    private void doTaskByConfigReturn() {
        AppEnvCheckManager.getInstance().tryRequestConfig(getEmulatorUrl());
    }

    /**
     * Double-checked creation; the first call reads preferences and, if a valid config is cached,
     * also triggers the env check request.
     */
    public static AppHostLinkManager getInstance() {
        if (null == mInstance) {
            synchronized (AppHostLinkManager.class) {
                if (null == mInstance) {
                    mInstance = new AppHostLinkManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * A JSON parse failure throws at the constructor, before any field is touched, so the old
     * values survive. Once parsing succeeds, optString returns "" for a missing key, so an entry
     * absent from the new config clears the old value instead of keeping it.
     */
    private void parseHostLinkParam(final String configContent) {
        boolean isSuccess = false;
        try {
            if (!TextUtils.isEmpty(configContent)) {
                JSONObject contentObj = new JSONObject(configContent);
                srcqidUrl = contentObj.optString("log-source");
                installUrl = contentObj.optString("log-install");
                installUrlIpv6 = contentObj.optString("log-install-v6");
                shareInstallUrl = contentObj.optString("log-shareinstall");
                openUrl = contentObj.optString("log-open");
                appactUrl = contentObj.optString("log-appactgroup");
                appOnlineUrl = contentObj.optString("log-apponline");
                pageOnlineUrl = contentObj.optString("log-pageonline");
                permissionUrl = contentObj.optString("log-permission");
                locationUrl = contentObj.optString("log-geoapi");
                extSourceOnOff = contentObj.optString("ext-source-onoff");
                appActNum = contentObj.optInt("appact-num");
                pageOnlineNum = contentObj.optInt("pageonline-num");
                socketUrl = contentObj.optString("log-socket");
                oaidCertUrl = contentObj.optString("log-oaidcert");
                appEventNum = contentObj.optInt("sdkevent-num");
                appEventUrl = contentObj.optString("log-sdkevent");
                emulatorUrl = contentObj.optString("log-emulator");
                appInstallListUrl = contentObj.optString("log-appinstalllist");
                appInstallListTimingUrl = contentObj.optString("log-appinstalllist-timing");
                appRunningListUrl = contentObj.optString("log-apprunninglist");
                brushUrl = contentObj.optString("log-brush");
                isSuccess = true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // isSuccess stays false for empty input or malformed JSON, and in that case no env check
        // is started.
        if (isSuccess) {
            doTaskByConfigReturn();
        }

    }

    /**
     * Builds host + "/" + report path + "/" + appid + "/url.json". Example: a test build with sdk
     * type "b", type id "12" and sub id "3" requests the second host with
     * "/report-test/123/url.json"; with no sub id the appid is just "12".
     */
    public void fetchHostLink() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;

        String reportLink = XMGlobal.isIsTest() ? "report-test" : "report";
        String sdkType = XMFlavorShade.getInstance().getSdkType();
        // Sdk types "b" and "d" use the second host; any other type, null included, uses the
        // first.
        String sdkHost = "b".equals(sdkType) || "d".equals(sdkType) ? "https://sdk-link.second.example" : "https://sdk-link.first.example";

        String appType = XMGlobal.getAppTypeId();
        String appid = XMStringUtil.isEmpty(XMGlobal.getAppSubId()) ? appType : XMGlobal.getAppTypeId() + XMGlobal.getAppSubId();
        String hostLinkUrl = sdkHost + "/" + reportLink + "/" + appid + "/url.json";

        XMRequestParams requestParams = new XMRequestParams.Builder()
                .setUrl(hostLinkUrl)
                .get()
                .build();

        XMHttpRequestManager.request(requestParams, new XMRequestCallback() {

            @Override
            public void onFailure(String errorMsg) {
                // On failure only the guard is released; fields and cache keep the previous
                // config.
                isRequesting = false;
            }

            @Override
            public void onSuccess(String data) {
                // The guard is cleared before parsing, so an exception below cannot leave
                // fetchHostLink blocked for good.
                isRequesting = false;
                try {
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject contentObj = new JSONObject(data);
                        // An empty object "{}" is neither cached nor parsed, so the previous
                        // config stays. Any other object is stored before it is parsed, so the
                        // constructor on the next launch sees it even if parsing here throws.
                        if (contentObj.length() > 0) {
                            XMCommonSpManager.getInstance().putString("host_link_list_config", data);
                            parseHostLinkParam(data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public String getSrcqidUrl() {
        return srcqidUrl;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public String getInstallUrlIpv6() {
        return installUrlIpv6;
    }

    public String getShareInstallUrl() {
        return shareInstallUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getAppactUrl() {
        return appactUrl;
    }

    public String getAppOnlineUrl() {
        return appOnlineUrl;
    }

    public String getPageOnlineUrl() {
        return pageOnlineUrl;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    /**
     * True only for exactly "1"; null, "" or "0" all give false.
     */
    public boolean isExtSourceOnOff() {
        return "1".equals(extSourceOnOff);
    }

    public int getAppActNum() {
        return appActNum;
    }

    public int getPageOnlineNum() {
        return pageOnlineNum;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public String getOaidCertUrl() {
        return oaidCertUrl;
    }

    public int getAppEventNum() {
        return appEventNum;
    }

    public String getAppEventUrl() {
        return appEventUrl;
    }

    public String getEmulatorUrl() {
        return emulatorUrl;
    }

    public String getAppInstallListUrl() {
        return appInstallListUrl;
    }

    public String getAppInstallListTimingUrl() {
        return appInstallListTimingUrl;
    }

    public String getAppRunningListUrl() {
        return appRunningListUrl;
    }

    public String getBrushUrl() {
        return brushUrl;
    }
}
