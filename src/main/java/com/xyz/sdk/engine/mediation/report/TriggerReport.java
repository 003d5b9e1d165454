/*
 * Builds the parameters of the "sdk_trigger_report" report. The constructor fills them with the
 * page type, the slot type code, a test flag, source and location values from IPresetParams, the
 * trigger id and the trigger time in milliseconds. Every value goes through put, which applies
 * notNull. params() hands back the same live map, so later put calls appear in it.
 */
package com.xyz.sdk.engine.mediation.report;

import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.AdUtils;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 触发上报参数
 */
public class TriggerReport implements IReportBiz {

    private Map<String, String> params;
    private IStringUtils stringUtils = CM.use(IStringUtils.class);
    private String reportUrl;

    public TriggerReport(String reportUrl, String pgtype, String slotType, String triggerId, String isTest) {
        this.reportUrl = reportUrl;
        params = new HashMap<>();

        put("pagetype", pgtype);
        // The slot type string is first turned into a numeric code by AdUtils.slotTypeCode and
        // then into a string.
        put("adtype", stringUtils.string(AdUtils.slotTypeCode(slotType)));
        // The flag is "1" only when isTest is exactly "1"; null or any other value gives "0".
        put("except", "1".equals(isTest) ? "1" : "0");

        IPresetParams ip = CM.use(IPresetParams.class);
        put("srcplat", ip.srcplat());
        put("srcqid", ip.srcqid());

        put("countryname", ip.countryName());
        put("country", ip.country());

        put("provincename", ip.provinceName());
        put("province", ip.province());

        put("cityname", ip.cityName());
        put("city", ip.city());

        put("positionname", ip.positionName());
        put("position", ip.position());

        // 触发器id
        put("triggerid", triggerId);
        // 触发时间
        put("triggerts", stringUtils.string(System.currentTimeMillis()));
    }

    @Override
    public Map<String, String> params() {
        return params;
    }

    @Override
    public void put(String key, String value) {
        // Values pass through notNull before they are stored, and a repeated key replaces the
        // earlier value.
        value = stringUtils.notNull(value);
        params.put(key, value);
    }

    @Override
    public String reportUrl() {
        return reportUrl;
    }

    @Override
    public String name() {
        return "sdk_trigger_report";
    }
}
