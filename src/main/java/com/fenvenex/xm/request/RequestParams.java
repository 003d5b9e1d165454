/*
 * Builds the form parameters for requests made through AdNetworkRequest from an AdRequest plus
 * device values supplied by SdkDelegate. getParams() returns a new HashMap on every call. It
 * starts from SdkDelegate's header map, then adds the request fields, the hbase JSON cached by
 * HBaseLinkTask and the latest "callback_params_cache" passback. The cached values are read at
 * call time, so they reflect whatever replies were stored by then.
 */
package com.fenvenex.xm.request;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.callback2.DownloadInfoProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class RequestParams implements DownloadInfoProvider {
    private AdRequest adRequest;

    public RequestParams(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    @Override
    public String getPackageName() {
        // Passed as the second constructor argument by the request classes. It comes from
        // SdkDelegate.getProcessName(), not from the AdRequest.
        return SdkDelegate.getInstance().getProcessName();
    }

    @Override
    public String getDownloadUrl() {
        return "POST";
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null rather than an empty map.
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The header entries go in first, so any key added below with the same name overwrites
        // them.
        params.putAll(SdkDelegate.getInstance().getHeaders());
        // Strings go through SdkDelegate.encode and ints through intToString, so every value in
        // the map is a String.
        params.put("appid", SdkDelegate.getInstance().encode(adRequest.getAppId()));
        params.put("tagid", SdkDelegate.getInstance().encode(adRequest.getTagId()));
        params.put("pgtype", SdkDelegate.getInstance().encode(adRequest.getPgType()));
        params.put("adcount", SdkDelegate.getInstance().intToString(adRequest.getAdCount()));
        // Holds whatever getHbaseJson() returns now, so it reflects the most recent reply
        // HBaseLinkTask has cached.
        params.put("hbasejson", SdkDelegate.getInstance().encode(XMManager.getInstance().getVideoCache().getHbaseJson()));
        params.put("slotheight", SdkDelegate.getInstance().intToString(adRequest.getPageSize()));
        params.put("slotwidth", SdkDelegate.getInstance().intToString(adRequest.getPageIndex()));
        params.put("countryname", SdkDelegate.getInstance().encode(SdkDelegate.getInstance().getProviderName()));
        params.put("provincename", SdkDelegate.getInstance().encode(SdkDelegate.getInstance().getRegion()));
        params.put("cityname", SdkDelegate.getInstance().encode(SdkDelegate.getInstance().getBrand()));
        params.put("positionname", SdkDelegate.getInstance().encode(SdkDelegate.getInstance().getModel()));
        params.put("hispidc", SdkDelegate.getInstance().encode(SdkDelegate.getInstance().getOsVersion()));
        params.put("hiscidc", SdkDelegate.getInstance().encode(SdkDelegate.getInstance().getLanguage()));
        // Echoes the passback last stored by ListAdLoader, SingleAdLoader or VideoAdLoader. The
        // union and image loaders use other keys and never affect it.
        params.put("passback", SdkDelegate.getInstance().encode(XMManager.getInstance().getVideoCache().get("callback_params_cache")));
        params.put("serverapiver", "1.0.1");
        return params;
    }
}
