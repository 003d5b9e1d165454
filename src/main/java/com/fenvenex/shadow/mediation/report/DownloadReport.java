/*
 * Builds the parameter map for an app download or install event raised by DownloadStateListener.
 * It has the same shape as the other report events: addParam encodes each value through
 * SdkDelegate before storing it, shared PresetParams values are appended, and ReportTask uses
 * getTagId as the request URL.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.PresetParams;
import com.fenvenex.shadow.base.SdkDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载上报
 */
public class DownloadReport implements ReportEvent {
    private String tagId;
    private Map<String, String> params;

    public DownloadReport(String tagId, int sdkType, int followPath, String additional, String batch, String appId, String tagId_ad, String adId, String platform, String info) {
        this.tagId = tagId;
        params = new HashMap<>();
        // sdkType and followPath arrive as ints; DownloadStateListener passes 1 and its event
        // code, so followpath carries which download stage is being reported.
        addParam("sdktype", SdkDelegate.getInstance().formatInt(sdkType));
        addParam("followpath", SdkDelegate.getInstance().formatInt(followPath));
        addParam("additional", additional);
        addParam("batch", batch);
        addParam("appid", appId);
        addParam("ad_id", adId);
        addParam("platform", platform);
        addParam("info", info);
        // Fetched during construction, so the config values are those current when the event is
        // built.
        PresetParams presetParams = SdkDelegate.getInstance().getConfig();
        addParam("srcplat", presetParams.getSrcPlat());
        addParam("srcqid", presetParams.getSrcQid());
        addParam("position", presetParams.getPosition());
        addParam("countryname", presetParams.getCountryName());
        addParam("provincename", presetParams.getProvinceName());
        addParam("cityname", presetParams.getCityName());
        addParam("positionname", presetParams.getPositionName());
        addParam("tagid", tagId_ad);
        addParam("city", presetParams.getCity());
        addParam("province", presetParams.getProvince());
        addParam("country", presetParams.getCountry());
    }

    @Override
    public String getTagId() {
        return tagId;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public void addParam(String k, String v) {
        String encodeValue = SdkDelegate.getInstance().encodeParam(v);
        // Each key is written once here; a second addParam with the same key would overwrite it.
        params.put(k, encodeValue);
    }

    @Override
    public String getEventName() {
        return "sdk_download_report";
    }
}
