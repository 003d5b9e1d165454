/*
 * Builds the parameter map for an ad click event. The constructor stores tagId and fills the map
 * through addParam, which passes every value through SdkDelegate.encodeParam before storing it,
 * then appends values read from the shared PresetParams config. ReportTask later reads getTagId as
 * the request URL, getParams as the body fields and getEventName as the task name. The map is
 * filled once, in the constructor, and getParams returns that same map.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.PresetParams;
import com.fenvenex.shadow.base.SdkDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击上报
 */
public class ClickReport implements ReportEvent {
    /**
     * Kept apart from the "tagid" parameter, which comes from tagId_ad; ReportTask uses this value
     * as the request URL.
     */
    private String tagId;
    private Map<String, String> params;

    public ClickReport(String tagId, String tagId_ad, String pageType, String platform, String pageNum, String idx,
                       String adUrl, String adTitle, int clickCount, String batch, boolean isFromQueue, String adId,
                       int imageMode, String description, String imageUrl, String iconUrl, String videoUrl, String endCardUrl,
                       String appName, String packageName, String downloadUrl, int styleType, String gameType, String isRetreatAd) {
        this.tagId = tagId;
        params = new HashMap<>();
        addParam("pagetype", pageType);
        addParam("platform", platform);
        addParam("pagenum", pageNum);
        addParam("idx", idx);
        addParam("adurl", adUrl);
        addParam("adtitle", adTitle);
        addParam("path", "null");
        // Numbers and booleans go through SdkDelegate's format helpers, so every value handed to
        // addParam is a String.
        addParam("clickcount", SdkDelegate.getInstance().formatInt(clickCount));
        addParam("batch", batch);
        addParam("isfromqueue", SdkDelegate.getInstance().formatBoolean(isFromQueue));
        addParam("ad_id", adId);
        addParam("image_mode", SdkDelegate.getInstance().formatInt(imageMode));
        addParam("description", description);
        addParam("imageurl", imageUrl);
        addParam("iconurl", iconUrl);
        addParam("videourl", videoUrl);
        addParam("endcardurl", endCardUrl);
        addParam("app_name", appName);
        addParam("package_name", packageName);
        addParam("download_url", downloadUrl);
        addParam("style_type", SdkDelegate.getInstance().formatInt(styleType));
        addParam("except", "null");
        addParam("gametype", gameType);
        // Any value other than exactly "1", including null, is sent as "0"; for example "true"
        // becomes "0".
        addParam("isretreatad", "1".equals(isRetreatAd) ? "1" : "0");
        // Read at construction, so the report captures the config values current when the event is
        // built, not when it is sent.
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
        // A repeated key replaces the earlier value, so the last addParam for a key wins.
        params.put(k, encodeValue);
    }

    @Override
    public String getEventName() {
        return "sdk_click_report";
    }
}
