/*
 * Assembles the report for a finished ad request: the counts of requested and returned ads,
 * request and start times, the back-end return time, a timeout flag, error code and message, and
 * the identifiers of the returned ad, plus source and location fields from IPresetParams. Like the
 * other report builders, it only stores a URL and a string map that a report task reads through
 * reportUrl(), params() and name().
 */
package com.xyz.sdk.engine.mediation.report;

import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.AdUtils;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求接口完成上报
 */
public class FinishRequestReportBiz implements IReportBiz {

    private String reportUrl;    //上报地址
    private Map<String, String> paramMap;
    /**
     * Initialized before the constructor body, so its put calls can use it.
     */
    private IStringUtils stringUtils = CM.use(IStringUtils.class);

    public FinishRequestReportBiz(String reportUrl,
                                  String tagId,/*广告位标识*/
                                  String pagetype,/*页面类型描述*/
                                  int adcount,/*广告数*/
                                  String platform,/*联盟平台*/
                                  int adreturn,/*可展示广告数*/
                                  long requesttime,
                                  String batch,/*批次号*/
                                  long starttime,/*广告开始时间*/
                                  int errorcode, /*错误代码*/
                                  String errormessage, /*错误信息*/
                                  String gametype, /*游戏广告子类型标记*/
                                  String isRetreatAd, /*是否虚假广告*/
                                  String did,/*单id*/
                                  String pid,/*系统id*/
                                  String ecpmLevel,/*广告ecpm等级*/
                                  String appid,/*sdk渠道id*/
                                  String triggerid,/*sdk漏层id*/
                                  String adUrl, /*广告url*/
                                  String adTitle, /*广告标题*/
                                  String adId, /*广告id*/
                                  String appName, /*应用名称*/
                                  String adType/*广告类型代码*/,
                                  long backTs,/*后台返回时间*/
                                  String isTimeout,/*1超时0没有超时*/
                                  int priority,/*sdk渠道优先级*/
                                  int biddingPrice,/*广告出价*/
                                  String exception,/*异常*/
                                  String platformVersion/*当前版本号*/
    ) {

        this.reportUrl = reportUrl;
        this.paramMap = new HashMap<>();

        put("pagetype", pagetype);
        // adcount and adreturn are separate ints, the number of ads and the number that can be
        // shown, each converted to text.
        put("adcount", stringUtils.string(adcount));
        put("platform", platform);
        put("adreturn", stringUtils.string(adreturn));
        // requesttime, starttime and backts are long values stored as text via stringUtils.string;
        // the class does no arithmetic on them, so their units are whatever the caller uses.
        put("requesttime", stringUtils.string(requesttime));
        put("batch", batch);
        put("starttime", stringUtils.string(starttime));
        // except becomes "1" only for exactly "1"; for example "1" gives "1", while "true" or null
        // gives "0".
        put("except", String.valueOf(1).equals(exception) ? "1" : "0");
        // errorcode is always present in the map, since an int argument cannot be absent.
        put("errorcode", stringUtils.string(errorcode));
        put("errormessage", errormessage);
        put("gametype", gametype);
        // isretreatad follows the same rule: exactly "1" or else "0".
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
        put("did", did);
        put("pid", pid);
        put("ecpmlevel", ecpmLevel);
        put("appid", appid);
        put("triggerid", triggerid);

        put("adurl", adUrl);
        put("adtitle", adTitle);
        put("ad_id", adId);
        put("app_name", appName);
        // The adType argument is replaced by its AdUtils.slotTypeCode before being sent.
        put("adtype", stringUtils.string(AdUtils.slotTypeCode(adType)));
        put("backts", stringUtils.string(backTs));
        // isTimeout is passed through as given, not normalized like except and isretreatad, so a
        // null becomes whatever notNull returns.
        put("istimeout", isTimeout);
        put("priority", stringUtils.string(priority));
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
        this.paramMap.put(key, p);
    }

    @Override
    public String reportUrl() {
        return reportUrl;
    }

    @Override
    public String name() {
        // The name a CommonReportTask reports for this biz.
        return "sdk_finish_request";
    }

}
