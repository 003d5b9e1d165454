/*
 * Builds the parameter map sent when an ad slot request starts, carrying the page type, requested
 * ad count, platform, batch and priority. It fills the map the same way as the other report
 * events: encoded values via addParam, then shared PresetParams fields, with getTagId serving as
 * the destination URL in ReportTask.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.PresetParams;
import com.fenvenex.shadow.base.SdkDelegate;

import java.util.HashMap;
import java.util.Map;

public class LaunchRequestReport implements ReportEvent {
    private String tagId;
    private Map<String, String> params;

    public LaunchRequestReport(String tagId, String tagId_ad, String pageType, int adCount, String appName, String batch,
                               int priority, String gameType, String isRetreatAd) {
        this.tagId = tagId;
        params = new HashMap<>();
        addParam("pagetype", pageType);
        addParam("adcount", SdkDelegate.getInstance().formatInt(adCount));
        // As in FinishRequestReport, the platform key takes the appName argument.
        addParam("platform", appName);
        addParam("batch", batch);
        addParam("except", "null");
        addParam("priority", SdkDelegate.getInstance().formatInt(priority));
        addParam("gametype", gameType);
        // Normalised to "1" or "0"; a null or "true" value becomes "0".
        addParam("isretreatad", "1".equals(isRetreatAd) ? "1" : "0");
        // Config values are read now, so a later change in PresetParams does not reach this
        // already built report.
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
        params.put(k, encodeValue);
    }

    @Override
    public String getEventName() {
        return "sdk_launch_request";
    }
}
