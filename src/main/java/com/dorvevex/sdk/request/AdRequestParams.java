package com.dorvevex.sdk.request;

import android.content.Context;

import com.dorvevex.sdk.AdRequest2;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.applist.AppListMonitor;
import com.dorvevex.sdk.u.AdRequestSource;
import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.biz.params.ICommonParams;
import com.xyz.sdk.e.biz.params.ILocationInfoProvider;
import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.IStringUtils;
import com.xyz.sdk.engine.utils.SystemMarker;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the form fields of an ad request from the request config, location and device data.
 */
public class AdRequestParams implements AdRequestSource {

    private AdRequest2 adConfig;
    private IStringUtils stringUtils = CM.use(IStringUtils.class);
    private ICommonParams commonParams = CM.use(ICommonParams.class);
    private ILocationInfoProvider locationProvider = CM.use(ILocationInfoProvider.class);
    private IPresetParams presetParams = CM.use(IPresetParams.class);

    public AdRequestParams(AdRequest2 adConfig) {
        this.adConfig = adConfig;
    }

    @Override
    public String url() {
        ILinksProvider linksProvider = CM.use(ILinksProvider.class);
        return linksProvider.hzRequestUrl(CoreShadow.getInstance().getContext());
    }

    @Override
    public String method() {
        return "POST";
    }

    @Override
    public Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        Context context = CoreShadow.getInstance().getContext();
        map.putAll(commonParams.commonParamMap());
        map.put("appid", stringUtils.notNull(adConfig.getAppId()));
        map.put("tagid", stringUtils.notNull(adConfig.getTagId()));
        map.put("pgtype", stringUtils.notNull(adConfig.getPgType()));
        map.put("adcount", stringUtils.string(adConfig.getAdCount()));
        map.put("hbasejson", stringUtils.notNull(AdManager.getInstance().getCacheManager().getHbaseJson()));
        // The "slotheight" field carries the timeout in milliseconds, and "slotwidth" carries the
        // page index.
        map.put("slotheight", stringUtils.string(adConfig.getTimeoutMillis()));
        map.put("slotwidth", stringUtils.string(adConfig.getPageIndex()));
        map.put("countryname", stringUtils.notNull(locationProvider.countryName(context)));
        map.put("provincename", stringUtils.notNull(locationProvider.provinceName(context)));
        map.put("cityname", stringUtils.notNull(locationProvider.cityName(context)));
        map.put("positionname", stringUtils.notNull(locationProvider.positionName(context)));
        map.put("hispidc", stringUtils.notNull(locationProvider.hispidc(context)));
        map.put("hiscidc", stringUtils.notNull(locationProvider.hiscidc(context)));
        // Echoes the passback that the loaders cached from the previous response.
        map.put("passback", stringUtils.notNull(AdManager.getInstance().getCacheManager()
                .get("callback_params_cache")));
        map.put("serverapiver", "1.0.1");
        // The only location field put without notNull, so it may be null.
        map.put("clientstation", locationProvider.clientstation(context));
        map.put("did", stringUtils.notNull(adConfig.getUserId()));
        map.put("pid", stringUtils.notNull(adConfig.getExtraParams()));
        map.put("srcplat", stringUtils.notNull(presetParams.srcplat()));
        map.put("srcqid", stringUtils.notNull(presetParams.srcqid()));
        map.put("appinfo", stringUtils.notNull(AppListMonitor.getInstance().getAppListJson()));
        map.put("bootmark", stringUtils.notNull(SystemMarker.getBootMark()));
        map.put("updatemark", stringUtils.notNull(SystemMarker.getUpdateMark()));
        return map;
    }

    @Override
    public Map<String, String> headers() {
        // Null means no extra headers.
        return null;
    }

}
