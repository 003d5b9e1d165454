/*
 * Builds the report sent when an ad request starts: requested ad count, priority, layer, group,
 * slot type, start time and current bid, plus source and location fields from IPresetParams. It is
 * the only report builder in this set that also records clientstation. The object keeps the URL
 * and the string map for a report task to read through reportUrl(), params() and name().
 */
package com.xyz.sdk.engine.mediation.report;

import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.AdUtils;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 发起请求开始上报
 */
public class LaunchRequestReportBiz implements IReportBiz {

    private String reportUrl;    //上报地址
    private Map<String, String> paramMap;
    /**
     * Set before the constructor body runs, which the put calls rely on.
     */
    private IStringUtils stringUtils = CM.use(IStringUtils.class);

    public LaunchRequestReportBiz(String reportUrl,
                                  String tagId,//广告位标识
                                  String pagetype,//请求页面描述
                                  int advCount,//应请求广告数
                                  String platform,//联盟平台
                                  String batch,//批次号
                                  int priority,//sdk优先级
                                  String gametype,//游戏广告子类型
                                  String isRetreatAd,//是否为虚假广告
                                  String did,//设备id
                                  String pid,//系统id
                                  String appId,//sdk渠道id
                                  String triggerId,//sdk漏层id
                                  String level,//广告层
                                  String group,//广告组
                                  String adtype,//广告类型代码
                                  long startTime,//开启时间戳
                                  int biddingPrice,//当前占位出价
                                  String exception,//是否存在异常
                                  String platformVersion/*当前版本号*/
    ) {

        this.reportUrl = reportUrl;
        this.paramMap = new HashMap<>();
        put("pagetype", pagetype);
        // The advCount argument is sent under adcount, the same key the finish report uses for its
        // ad count.
        put("adcount", stringUtils.string(advCount));
        put("platform", platform);
        put("batch", batch);
        // except and isretreatad turn exactly "1" into "1" and anything else into "0".
        put("except", String.valueOf(1).equals(exception) ? "1" : "0");
        put("priority", stringUtils.string(priority));
        put("gametype", gametype);
        put("isretreatad", String.valueOf(1).equals(isRetreatAd) ? "1" : "0");

        IPresetParams presetParams = CM.use(IPresetParams.class);
        put("srcplat", presetParams.srcplat());
        put("srcqid", presetParams.srcqid());
        put("position", presetParams.position());
        put("countryname", presetParams.countryName());
        put("provincename", presetParams.provinceName());
        put("cityname", presetParams.cityName());
        put("positionname", presetParams.positionName());
        put("tagid", tagId);
        put("city", presetParams.city());
        put("province", presetParams.province());
        put("country", presetParams.country());
        put("clientstation", presetParams.clientstation());
        put("did", did);
        put("pid", pid);
        put("appid", appId);
        put("triggerid", triggerId);
        put("level", level);
        put("group", group);
        // adtype carries AdUtils.slotTypeCode(adtype) converted to text, not the raw argument.
        put("adtype", stringUtils.string(AdUtils.slotTypeCode(adtype)));
        put("starttime", stringUtils.string(startTime));
        // biddingPrice is stored as plain text even when it is 0, unlike secondprice in the click
        // report, which maps 0 to the text null.
        put("biddingprice", stringUtils.string(biddingPrice));
        put("platformver", platformVersion);
    }

    @Override
    public Map<String, String> params() {
        return paramMap;
    }

    @Override
    public void put(String key, String value) {
        String p = stringUtils.notNull(value);
        // notNull is applied to every value; a repeated key keeps only the last one.
        this.paramMap.put(key, p);
    }

    @Override
    public String reportUrl() {
        return reportUrl;
    }

    @Override
    public String name() {
        // The name a CommonReportTask reports for this biz.
        return "sdk_launch_request";
    }

}
