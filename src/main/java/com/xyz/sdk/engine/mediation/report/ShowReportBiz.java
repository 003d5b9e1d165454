/*
 * Builds the parameter map for an exposure report once, in the constructor, mixing the values
 * passed in with location and source fields from IPresetParams. Every value goes through put,
 * which applies stringUtils.notNull before storing it. The report is then described to its caller
 * through params(), reportUrl() and the fixed name "sdk_show_report".
 */
package com.xyz.sdk.engine.mediation.report;

import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.AdUtils;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 曝光上报参数类
 *
 */
public class ShowReportBiz implements IReportBiz {

    /**
     * Filled only by the constructor through put; params() returns this map itself.
     */
    private Map<String, String> paramMap;

    private String reportUrl;
    /**
     * Field initialisers run before the constructor body, so this is set before the first put call
     * uses it.
     */
    private IStringUtils stringUtils = CM.use(IStringUtils.class);

    public ShowReportBiz(String reportUrl, String tagId, String pageType, String platform, String pageNum, String idx, String adUrl,
                         String adTitle, String batch, boolean isfromqueue, String adId, int imageMode,
                         String description, String imageUrl, String iconUrl,
                         String videoUrl, String endcardUrl, String appName, String packageName, String downloadUrl,
                         int styleType, String gametype, String isretreatad, String level,
                         String ecpmLevel, String appId, String triggerid1, String group, String adType, int slotWidth, int slotHeight,
                         long showts, long showdelay, String playertype, String ispalyable, String did, int priority,
                         String pid, int biddingprice, String except, String platformver, int secondprice) {

        this.reportUrl = reportUrl;
        paramMap = new HashMap<String, String>();
        put("pagetype", pageType);
        put("platform", platform);
        put("pagenum", pageNum);
        put("idx", idx);

        put("adurl", adUrl);
        put("adtitle", adTitle);
        put("path", "null");
        put("batch", batch);
        put("isfromqueue", stringUtils.string(isfromqueue));

        put("ad_id", adId);
        put("image_mode", stringUtils.string(imageMode));
        put("description", description);
        put("imageurl", imageUrl);

        put("iconurl", iconUrl);
        put("videourl", videoUrl);
        put("endcardurl", endcardUrl);
        put("app_name", appName);
        put("package_name", packageName);

        put("download_url", downloadUrl);
        put("style_type", stringUtils.string(styleType));
        // except and isretreatad are normalised so that only "1" stays "1", and any other value,
        // including null, becomes "0".
        put("except", "1".equals(except) ? "1" : "0");
        put("gametype", gametype);
        put("isretreatad", "1".equals(isretreatad) ? "1" : "0");

        // The preset params are read once, at construction time, so the values stored are those
        // current when the report object is built.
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

        put("level", level);
        put("ecpmlevel", ecpmLevel);
        put("appid", appId);
        put("triggerid", triggerid1);

        put("group", group);
        // The ad type string is converted to a numeric slot code by AdUtils.slotTypeCode before
        // being stored as text.
        put("adtype", stringUtils.string(AdUtils.slotTypeCode(adType)));
        put("slotwidth", stringUtils.string(slotWidth));
        put("slotheight", stringUtils.string(slotHeight));

        put("showts", stringUtils.string(showts));
        put("showdelay", stringUtils.string(showdelay));
        put("playertype", playertype);
        put("ispalyable", ispalyable);
        put("did", did);

        put("priority", stringUtils.string(priority));
        put("pid", pid);
        put("biddingprice", stringUtils.string(biddingprice));
        put("platformver", platformver);
        // A second price of 0 is stored as the literal "null"; any other value, such as 120, is
        // stored as its decimal text "120".
        put("secondprice", secondprice == 0 ? "null" : stringUtils.string(secondprice));
    }


    @Override
    public Map<String, String> params() {
        return paramMap;
    }


    @Override
    public void put(String key, String value) {
        // Values are passed through notNull before being stored, so a null argument is not stored
        // as-is.
        value = stringUtils.notNull(value);
        paramMap.put(key, value);
    }

    @Override
    public String reportUrl() {
        return reportUrl;
    }

    @Override
    public String name() {
        return "sdk_show_report";
    }

}
