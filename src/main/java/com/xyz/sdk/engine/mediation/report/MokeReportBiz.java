/*
 * Builds a generic log report. The constructor stores a target URL, copies source and location
 * fields from IPresetParams, and adds the caller's log type, JSON data, detail and an extension
 * field. It carries no ad fields and no tagid; a report task reads it through reportUrl(),
 * params() and name().
 */
package com.xyz.sdk.engine.mediation.report;

import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.HashMap;
import java.util.Map;

public class MokeReportBiz implements IReportBiz {

    private String reportUrl;
    private Map<String, String> params;
    /**
     * Initialized before the constructor body, so put can use it from the first call.
     */
    private IStringUtils mStringUtils = CM.use(IStringUtils.class);

    public MokeReportBiz(String reportUrl,
                         String logType,/*日志类型*/
                         String logData,/*日志json数据*/
                         String logDetail,/*日志描述*/
                         String reserve1 /*扩展字段*/) {
        this.reportUrl = reportUrl;
        this.params = new HashMap<>();
        IPresetParams presetParams = CM.use(IPresetParams.class);
        put("srcplat", presetParams.srcplat());
        put("srcqid", presetParams.srcqid());
        put("position", presetParams.position());
        put("countryname", presetParams.countryName());
        put("provincename", presetParams.provinceName());
        put("cityname", presetParams.cityName());
        put("positionname", presetParams.positionName());

        put("city", presetParams.city());
        put("province", presetParams.province());
        put("country", presetParams.country());

        put("logtype", logType);
        put("logdata", logData);
        put("logdetail", logDetail);
        // reserve1 is sent under its own name and passed through notNull like the other values.
        put("reserve1", reserve1);
    }

    @Override
    public Map<String, String> params() {
        return params;
    }

    @Override
    public void put(String key, String value) {
        String p = mStringUtils.notNull(value);
        this.params.put(key, p);
    }

    @Override
    public String reportUrl() {
        return reportUrl;
    }

    @Override
    public String name() {
        return "moke_report";
    }

}
