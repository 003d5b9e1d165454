/*
 * Copies data from a KsDrawAd's internal ad template into a KsAdData by reflection, for use as an
 * IMaterialInfo. convert reads the template object off the ad, then the template's llsid and the
 * first AdInfo of its adInfoList, and fills the target's setters from that entry's base,
 * conversion and material info. Field handles are kept in static fields so later calls can reuse
 * them, and findField locates each one by walking the class hierarchy. Any failure along the way
 * is swallowed, and the partly filled target is still returned.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.text.TextUtils;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;
import java.util.List;

public class KsDrawAdConverter {

    /**
     * This handle is looked up again on every convert call. The two handles below are resolved
     * once, from the first template that reaches them, and then reused for all later calls.
     */
    public static Field adTemplateField;
    public static Field adInfoListField;
    public static Field llsidField;

    /**
     * Image mode is set to 2 before the try, so a caller whose reflection fails still gets a
     * KsAdData with that mode set. If neither field name is found, adTemplateField is null,
     * setAccessible throws, and the catch returns the target with only the mode set.
     */
    public static IMaterialInfo convert(KsDrawAd src) {
        KsAdData target = new KsAdData();
        target.setImageMode(2);
        try {
            if ((adTemplateField = findField(src,"mAdTemplate")) == null) {
                adTemplateField = findField(src,"a");
            }
            adTemplateField.setAccessible(true);
            Object adTemplate = adTemplateField.get(src);
            if(adInfoListField == null) {
                adInfoListField = findField(adTemplate,"adInfoList");
                adInfoListField.setAccessible(true);
            }
            if(llsidField==null)
            {
                llsidField = findField(adTemplate,"llsid");
                llsidField.setAccessible(true);
            }
            // llsid is turned into text by concatenation, so a null value becomes the text null.
            target.setDesc(llsidField.get(adTemplate)+"");
            List<AdInfo> adInfoList  = (List<AdInfo>) adInfoListField.get(adTemplate);
            if(adInfoList != null && adInfoList.size() > 0) {
                AdInfo adInfo = adInfoList.get(0);

                AdInfo.AdBaseInfo adBaseInfo = adInfo.adBaseInfo;
                target.setAdvId(adBaseInfo.adDescription);
                // The click URL slot takes appName, or productName when appName is null or empty.
                target.setClickUrl(TextUtils.isEmpty(adBaseInfo.appName) ? adBaseInfo.productName : adBaseInfo.appName);
                target.setIconUrl(adBaseInfo.appName);
                target.setExtraJson(adBaseInfo.appPackageName);
                target.setEndCardUrl(adBaseInfo.appIconUrl);
                target.setDownloadUrl(adInfo.adConversionInfo.appDownloadUrl);
                String title = adInfo.adConversionInfo.h5Url;
                // deeplinkUrl replaces h5Url only when h5Url is empty. A null h5Url throws here,
                // which ends the copy with only the fields set so far.
                title = title.isEmpty()?adInfo.adConversionInfo.deeplinkUrl:title;
                target.setTitle(title);
                // Package name and video URL both come from the first materialFeatureList entry.
                // An empty list throws, so both stay unset.
                target.setPackageName(adInfo.adMaterialInfo.materialFeatureList.get(0).materialUrl);
                target.setVideoUrl(adInfo.adMaterialInfo.materialFeatureList.get(0).coverUrl);
            }
        } catch (Exception ignored) {
        }
        return target;
    }

    /**
     * Walks from the instance's runtime class up toward Object and returns the first declared
     * field with that name, so private fields on superclasses are found too. It returns null when
     * no class declares the field, and also when a null instance throws inside the try.
     */
    protected static Field findField(Object instance, String name) {
        try {
            for (Class<?> clazz = instance.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {

                try
                {
                    return clazz.getDeclaredField(name);
                } catch (NoSuchFieldException ignored) {
                }
            }
        }
        catch (Exception localException)
        {
        }
        return null;
    }
}
