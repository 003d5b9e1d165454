/*
 * Builds the parameter map for a report sent after a self-rendered video play. Alongside creative,
 * app and identifier fields it records completion, play time and buffering counts, then appends
 * source and location fields from IPresetParams. The instance holds only the URL and the map,
 * which a report task reads through reportUrl(), params() and name(). Unlike the click report, it
 * carries no biddingprice or platformver entry.
 */
package com.xyz.sdk.engine.mediation.report;

import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.AdUtils;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放自渲染展示上报
 */
public class FinalPlayReportBiz implements IReportBiz {

    private String reportUrl;    //上报地址
    private Map<String, String> paramMap;
    /**
     * Set by the field initializer before the constructor body calls put.
     */
    private IStringUtils stringUtils = CM.use(IStringUtils.class);

    public FinalPlayReportBiz(String reportUrl,
                              String adId,//三方广告位标记
                              String adtitle,// 广告标题
                              String adurl,//关联请求id
                              String did,//单id
                              String appName,//app名称
                              String appId,//sdk渠道id
                              String triggerId,//sdk漏层id 网关
                              String batch,//调度id
                              String description,//广告描述
                              String downloadUrl,//下载广告地址
                              String endCardUrl,//视频结束时展示图地址
                              String gameType,//游戏广告子类型
                              String iconUrl,//广告icon地址
                              String idx,//响应id
                              int imageMode,//广告素材1大图2组图3视频
                              String imageUrl,//广告大图地址，如为组图多个使用 [号分割
                              boolean isFromQueue,//是否为回调广告
                              String isPlayable,//是否支持试玩
                              String isRetreatAd,//是否虚假ad
                              String packageName,//包名
                              String pageNum,//请求id
                              String pageType,//页面类型描述
                              String pid,//系统id
                              String platform,//联盟平台
                              String playerType,//视频播放器类型:exo/ijk
                              int priority,//sdk渠道优先级
                              int styleType,//广告样式 用于区分自渲染
                              String tigerId,//广告位id
                              String videoUrl,//广告视频素材地址
                              String adLevel,//广告层
                              String adGroup,//广告组
                              String adType,//广告类型代码
                              String videoCompleted,//是否播放完成 1播放完成0播放未完成
                              String videoTime,//播放时长 单位ms
                              String bufferNum,//缓冲次数
                              String bufferTime,//缓冲时长 单位ms
                              String exception//是否存在渲染异常
    ) {

        this.reportUrl = reportUrl;
        this.paramMap = new HashMap<>();
        put("ad_id", adId);
        put("adtitle", adtitle);
        put("adurl", adurl);
        put("did", did);
        put("app_name", appName);
        put("appid", appId);
        put("triggerid", triggerId);
        put("batch", batch);
        put("description", description);
        put("download_url", downloadUrl);
        put("endcardurl", endCardUrl);
        // except is "1" only for the exact string "1"; anything else, null included, yields "0",
        // and isretreatad below uses the same rule.
        put("except", String.valueOf(1).equals(exception) ? "1" : "0");
        put("gametype", gameType);
        put("iconurl", iconUrl);
        put("idx", idx);
        put("image_mode", stringUtils.string(imageMode));
        put("imageurl", imageUrl);
        put("isfromqueue", stringUtils.string(isFromQueue));
        put("ispalyable", isPlayable);
        put("isretreatad", String.valueOf(1).equals(isRetreatAd) ? "1" : "0");
        put("package_name", packageName);
        put("pagenum", pageNum);
        put("pagetype", pageType);
        // path is always the literal text null here.
        put("path", "null");
        put("pid", pid);
        put("platform", platform);
        put("playertype", playerType);
        put("priority", stringUtils.string(priority));
        put("style_type", stringUtils.string(styleType));
        // The tagid entry comes from the tigerId argument, while triggerId fills triggerid; the
        // two are separate inputs.
        put("tagid", tigerId);
        put("videourl", videoUrl);

        put("level", adLevel);
        put("group", adGroup);
        // adType is mapped through AdUtils.slotTypeCode before conversion, so the value sent is
        // that code, not the argument.
        put("adtype", stringUtils.string(AdUtils.slotTypeCode(adType)));
        // videoCompleted, videoTime, bufferNum and bufferTime are passed through as given, apart
        // from notNull; videoTime is sent under the key playtime.
        put("videocompleted", videoCompleted);
        put("playtime", videoTime);
        put("buffernum", bufferNum);
        put("buffertime", bufferTime);

        // Preset fields are read once here, so the report reflects their values at construction;
        // they are put after the creative fields, but the HashMap keeps no order anyway.
        IPresetParams presetParams = CM.use(IPresetParams.class);
        put("city", presetParams.city());
        put("cityname", presetParams.cityName());
        put("country", presetParams.country());
        put("countryname", presetParams.countryName());
        put("position", presetParams.position());
        put("positionname", presetParams.positionName());
        put("province", presetParams.province());
        put("provincename", presetParams.provinceName());
        put("srcplat", presetParams.srcplat());
        put("srcqid", presetParams.srcqid());
    }

    @Override
    public Map<String, String> params() {
        return paramMap;
    }

    @Override
    public void put(String key, String value) {
        // Each value is stored after stringUtils.notNull; repeating a key overwrites the earlier
        // value.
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
        return "sdk_final_play";
    }
}
