/*
 * Builds the parameter set for an ad-click report. The constructor turns dozens of click,
 * creative, playback and pricing arguments into string entries of one map, adds source and
 * location fields read from the IPresetParams component, and keeps the target URL. A report task
 * later reads reportUrl(), params() and name() to send it. Every entry goes through put(), which
 * passes the value through stringUtils.notNull before storing, so the map holds one string per key
 * and a later put of the same key overwrites the earlier one.
 */
package com.xyz.sdk.engine.mediation.report;

import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.AdUtils;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络广告点击上报
 */
public class ClickReportBiz implements IReportBiz {

    private String reportUrl;
    private Map<String, String> paramMap;
    /**
     * Set by a field initializer, which Java runs before the constructor body, so the put calls in
     * the constructor can already use it.
     */
    private IStringUtils stringUtils = CM.use(IStringUtils.class);

    public ClickReportBiz(String reportUrl,
                          String tagId,/*广告位标识*/
                          String pageType,/*页面类型描述*/
                          String platform,/*联盟平台*/
                          String pageNum,/*请求id*/
                          String idx,/*响应id*/
                          String adUrl,/*广告url*/
                          String adtitle,/*标题*/
                          int clickCount,/*点击上报次数*/
                          String batch,/*批次号*/
                          boolean isFromQueue,/*是否是回调*/
                          String adId,/*三方广告位标记*/
                          int imageMode,/*广告类型描述*/
                          String description,/*广告描述*/
                          String imageUrl,/*广告大图地址*/
                          String iconUrl,/*广告icon地址*/
                          String videoUrl,/*广告视频素材地址*/
                          String endCardUrl,/*广告落地页图片*/
                          String appName,/*app名称*/
                          String packageName,/*包名*/
                          String downloadUrl,/*下载地址*/
                          int styleType,/*样式类型:0-自渲染样式，1-模板样式*/
                          String gameType,/*游戏类型*/
                          String isRetreatAd,/*是否为虚假广告*/
                          String ecpmLevel,/*ecpm等级*/
                          String appId,/*应用标记*/
                          String triggerId,
                          String level,/*广告层*/
                          String adGroup,/*组*/
                          String adType,/*广告类型代码*/
                          String playerType,/*视频播放控件类型*/
                          String isPlayable,/*广告是否支持试玩*/
                          long clicktts,/*点击时间戳*/
                          long clicktime,/*安卓返回给h5的点击时间*/
                          long viewtime,/*广告曝光时间戳*/
                          int downX,/*按下时x坐标*/
                          int downY,/*按下时y坐标*/
                          String playTime,/*播放时长*/
                          String did,/*设备id*/
                          String pid,/*系统id*/
                          String bufferNum,/*缓冲次数*/
                          String bufferTime,/*缓冲时长*/
                          int biddingprice,/*广告出价*/
                          String exception,/*异常*/
                          String platformVersion,/*当前版本号*/
                          int secondPrice /*二点低价*/
    ) {
        this.reportUrl = reportUrl;
        this.paramMap = new HashMap<>();
        put("pagetype", pageType);
        put("platform", platform);
        put("pagenum", pageNum);
        put("idx", idx);
        put("adurl", adUrl);
        put("adtitle", adtitle);
        // path is always sent as the literal text null, not left out.
        put("path", "null");
        put("clickcount", stringUtils.string(clickCount));
        put("batch", batch);
        put("isfromqueue", stringUtils.string(isFromQueue));
        put("ad_id", adId);
        put("image_mode", stringUtils.string(imageMode));
        put("description", description);
        put("imageurl", imageUrl);
        put("iconurl", iconUrl);
        put("videourl", videoUrl);
        put("endcardurl", endCardUrl);
        put("app_name", appName);
        put("package_name", packageName);
        put("download_url", downloadUrl);
        put("style_type", stringUtils.string(styleType));
        // Only the exact string "1" maps to "1"; null, "true" or "01" all become "0", so except is
        // always one of these two values, and isretreatad below follows the same rule.
        put("except", String.valueOf(1).equals(exception) ? "1" : "0");
        put("gametype", gameType);
        put("isretreatad", String.valueOf(1).equals(isRetreatAd) ? "1" : "0");

        // Preset fields are read once here and their returned strings stored, so the report
        // carries the values current when it was built, not when it is sent.
        IPresetParams presetParams = CM.use(IPresetParams.class);
        put("srcplat", presetParams.srcplat());
        put("srcqid", presetParams.srcqid());
        put("position", presetParams.position());
        put("countryname", presetParams.countryName());
        put("provincename", presetParams.provinceName());
        put("cityname", presetParams.cityName());
        put("positionname", presetParams.positionName());
        // tagid comes from the caller's tagId, not from the preset component, although it sits
        // among the preset fields.
        put("tagid", tagId);
        put("city", presetParams.city());
        put("province", presetParams.province());
        put("country", presetParams.country());

        put("ecpmlevel", ecpmLevel);
        put("appid", appId);
        put("triggerid", triggerId);
        put("level", level);
        put("group", adGroup);
        // The adType string is not sent as given: it is mapped through AdUtils.slotTypeCode and
        // that result is converted back to text.
        put("adtype", stringUtils.string(AdUtils.slotTypeCode(adType)));
        put("playertype", playerType);
        put("ispalyable", isPlayable);
        // clicktts is sent under the key clickts, while clicktime and viewtime keep their names;
        // all three are long values converted with stringUtils.string.
        put("clickts", stringUtils.string(clicktts));
        put("clicktime", stringUtils.string(clicktime));
        put("viewtime", stringUtils.string(viewtime));
        put("down_x", stringUtils.string(downX));
        put("down_y", stringUtils.string(downY));
        put("playtime", playTime);
        put("did", did);
        put("pid", pid);

        put("buffernum", bufferNum);
        put("buffertime", bufferTime);
        put("biddingprice", stringUtils.string(biddingprice));
        put("platformver", platformVersion);
        // A secondPrice of 0 is sent as the text null, so zero and absence share one encoding; for
        // example 0 gives "null" and 250 gives stringUtils.string(250).
        put("secondprice", secondPrice == 0 ? "null" : stringUtils.string(secondPrice));
    }

    @Override
    public Map<String, String> params() {
        return paramMap;
    }

    @Override
    public void put(String key, String value) {
        // Every stored value goes through stringUtils.notNull first; an existing key is
        // overwritten, as HashMap.put does.
        String p = stringUtils.notNull(value);
        this.paramMap.put(key, p);
    }

    @Override
    public String reportUrl() {
        return reportUrl;
    }

    @Override
    public String name() {
        return "sdk_click_report";
    }

}
