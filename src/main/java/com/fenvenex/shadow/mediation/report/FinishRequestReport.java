/*
 * Builds the parameter map for the end of an ad request, recording how many ads came back, how
 * long the request took and any error. addParam encodes values through SdkDelegate.encodeParam and
 * shared PresetParams values are appended; ReportTask sends the map to the URL returned by
 * getTagId under the name sdk_finish_request.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.PresetParams;
import com.fenvenex.shadow.base.SdkDelegate;

import java.util.HashMap;
import java.util.Map;

public class FinishRequestReport implements ReportEvent {
    private String tagId;
    private Map<String, String> params;

    public FinishRequestReport(String tagId, String tagId_ad, String pageType, int adCount, String appName, int adReturn,
                               long requestTime, String batch, long startTime, int errorCode,
                               String errorMessage, String gameType, String isRetreatAd) {
        this.tagId = tagId;
        params = new HashMap<>();
        addParam("pagetype", pageType);
        addParam("adcount", SdkDelegate.getInstance().formatInt(adCount));
        // The platform key is filled from the appName argument, which ReportHelper supplies from
        // the slot's platform field.
        addParam("platform", appName);
        addParam("adreturn", SdkDelegate.getInstance().formatInt(adReturn));
        // requestTime is a duration already computed by the caller as endTime minus startTime;
        // starttime is the raw start value.
        addParam("requesttime", SdkDelegate.getInstance().formatLong(requestTime));
        addParam("batch", batch);
        addParam("starttime", SdkDelegate.getInstance().formatLong(startTime));
        addParam("except", "null");
        addParam("errorcode", SdkDelegate.getInstance().formatInt(errorCode));
        addParam("errormessage", errorMessage);
        addParam("gametype", gameType);
        // Only the exact string "1" yields "1"; null or any other value yields "0".
        addParam("isretreatad", "1".equals(isRetreatAd) ? "1" : "0");
        PresetParams presetParams = SdkDelegate.getInstance().getConfig();
        addParam("srcplat", presetParams.getSrcPlat());
        addParam("srcqid", presetParams.getSrcQid());
        addParam("position", presetParams.getPosition());
        addParam("countryname", presetParams.getCountryName());
        addParam("provincename", presetParams.getProvinceName());
        addParam("cityname", presetParams.getCityName());
        addParam("positionname", presetParams.getPositionName());
        // tagid holds the slot's tag, separate from the tagId field used as the URL.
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
        return "sdk_finish_request";
    }
}
