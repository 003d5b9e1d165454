/*
 * Collects the parameters of a download report. The constructor stores the target URL, turns the
 * download's identifiers, platform, click-report address and bid into string entries, and then
 * adds source and location fields from IPresetParams. A report task reads them back through
 * reportUrl(), params() and name().
 */
package com.xyz.sdk.engine.mediation.report;

import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.HashMap;
import java.util.Map;

public class DownloadReportBiz implements IReportBiz {

    private String reportUrl;
    private Map<String, String> paramMap;
    /**
     * Assigned before the constructor body runs, since put relies on it.
     */
    private IStringUtils stringUtils = CM.use(IStringUtils.class);

    public DownloadReportBiz(String reportUrl,
                             int sdkType, /*SDK类型 1:网络  2:自家*/
                             int followPath,/*是否使用点击上报地址 0 ：不使用，1：使用*/
                             String additional, /*关联id 请求uuid*/
                             String batch,/*调度id*/
                             String appId,/*应用Id*/
                             String triggerId,/*广告位id*/
                             String location,/*广告位置*/
                             String adId,/*广告id*/
                             String platform,/*联盟平台名*/
                             String info,/*点击上报地址*/
                             String ecpmLevel,/*广告库存标识*/
                             int bidding/*广告出价*/
    ) {

        this.reportUrl = reportUrl;
        this.paramMap = new HashMap<>();
        // Numeric arguments such as sdkType and followPath are stored as the text from
        // stringUtils.string, like every other value in the map.
        put("sdktype", stringUtils.string(sdkType));
        put("followpath", stringUtils.string(followPath));
        put("additional", additional);
        put("batch", batch);
        put("appid", appId);
        put("triggerid", triggerId);
        put("ad_id", adId);
        put("platform", platform);
        put("info", info);
        IPresetParams presetParams = CM.use(IPresetParams.class);
        put("srcplat", presetParams.srcplat());
        put("srcqid", presetParams.srcqid());
        put("position", presetParams.position());
        put("countryname", presetParams.countryName());
        put("provincename", presetParams.provinceName());
        put("cityname", presetParams.cityName());
        put("positionname", presetParams.positionName());
        // The location argument is what fills tagid; there is no separate location key.
        put("tagid", location);
        put("city", presetParams.city());
        put("province", presetParams.province());
        put("country", presetParams.country());
        put("ecpmlevel", ecpmLevel);
        // The int bid goes out under biddingprice, the same key the click, finish and launch
        // reports use.
        put("biddingprice", stringUtils.string(bidding));
    }

    @Override
    public Map<String, String> params() {
        return paramMap;
    }

    @Override
    public void put(String key, String value) {
        String p = stringUtils.notNull(value);
        // Stored after notNull; repeating a key replaces the earlier value.
        this.paramMap.put(key, p);
    }

    @Override
    public String reportUrl() {
        return reportUrl;
    }

    @Override
    public String name() {
        return "sdk_download_report";
    }

}
