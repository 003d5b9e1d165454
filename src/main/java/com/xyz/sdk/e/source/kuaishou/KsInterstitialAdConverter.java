/*
 * Builds an IMaterialInfo for a KsInterstitialAd by reading the SDK's internal ad template through
 * reflection. convert takes the template, its llsid and the first entry of adInfoList. It then
 * walks that entry's adBaseInfo, adConversionInfo and adMaterialInfo objects field by field,
 * copying strings into the target's setters. Each Field handle is looked up once with findField
 * and kept in a static field for later calls, except the template and link URL handles, which are
 * looked up every time. Any exception ends the walk silently, so callers get whatever was set
 * before it.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.text.TextUtils;

import com.kwad.sdk.api.KsInterstitialAd;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;
import java.util.List;

public class KsInterstitialAdConverter {

    private static Field fallbackTemplateField;

    /**
     * These static handles are shared by all convert calls. Each is resolved from the first object
     * that reaches it and reused afterwards.
     */
    public static Field adTemplateField;
    public static Field adInfoListField;
    public static Field adBaseInfoField;
    public static Field adConversionInfoField;
    public static Field adMaterialInfoField;
    public static Field materialFeatureListField;
    public static Field llsidField;
    public static Field appPackageNameField;
    public static Field linkUrlField;
    public static Field appDownloadUrlField;
    public static Field adDescriptionField;
    public static Field appNameField;
    public static Field materialUrlField;
    public static Field appIconUrlField;


    public static IMaterialInfo convert(KsInterstitialAd src) {
        IMaterialInfo target = new KsAdData();
        // Mode is 2 for video ads and 1 otherwise. It is set before the try, so it survives any
        // reflection failure.
        target.setImageMode(src.isVideo() ? 2 : 1);
        try {
            // Looked up on every call, trying the primary name first and then a second name. If
            // both are missing the handle is null, and the following setAccessible throws into the
            // catch.
            if ((adTemplateField = findField(src, "mAdTemplate")) == null) {
                adTemplateField = findField(src, "b");
                adTemplateField.setAccessible(true);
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
            // String.valueOf turns a null llsid into the text null.
            target.setDesc(String.valueOf(llsidField.get(adTemplate)));
            List<Object> adInfoList  = (List<Object>) adInfoListField.get(adTemplate);
            if(adInfoList != null && adInfoList.size() > 0) {
                Object adInfo = adInfoList.get(0);
                if(adBaseInfoField == null) {
                    adBaseInfoField = findField(adInfo,"adBaseInfo");
                    adBaseInfoField.setAccessible(true);
                }
                Object adBaseInfo = adBaseInfoField.get(adInfo);
                if(adDescriptionField == null) {
                    adDescriptionField = findField(adBaseInfo,"adDescription");
                    adDescriptionField.setAccessible(true);
                }
                // Each base-info string goes to the setter shown, for example adDescription to
                // advId and appName to the icon URL slot. The casts expect String-typed fields.
                target.setAdvId((String) adDescriptionField.get(adBaseInfo));
                if(appPackageNameField == null) {
                    appPackageNameField = findField(adBaseInfo,"appPackageName");
                    appPackageNameField.setAccessible(true);
                }
                target.setExtraJson((String) appPackageNameField.get(adBaseInfo));
                if(appNameField == null) {
                    appNameField = findField(adBaseInfo,"appName");
                    appNameField.setAccessible(true);
                }
                target.setIconUrl((String) appNameField.get(adBaseInfo));
                if(appIconUrlField == null) {
                    appIconUrlField = findField(adBaseInfo,"appIconUrl");
                    appIconUrlField.setAccessible(true);
                }
                target.setEndCardUrl((String) appIconUrlField.get(adBaseInfo));
                if(adConversionInfoField == null) {
                    adConversionInfoField = findField(adInfo,"adConversionInfo");
                    adConversionInfoField.setAccessible(true);
                }
                Object adConversionInfo = adConversionInfoField.get(adInfo);
                // Resolved afresh each time because one handle serves two names. h5Url is read
                // first, and deeplinkUrl replaces it when h5Url is null or empty.
                linkUrlField = findField(adConversionInfo,"h5Url");
                linkUrlField.setAccessible(true);
                String title = (String) linkUrlField.get(adConversionInfo);
                if(TextUtils.isEmpty(title)) {
                    linkUrlField = findField(adConversionInfo,"deeplinkUrl");
                    linkUrlField.setAccessible(true);
                    title = (String) linkUrlField.get(adConversionInfo);
                }
                target.setTitle(title);
                if(appDownloadUrlField == null) {
                    appDownloadUrlField = findField(adConversionInfo,"appDownloadUrl");
                    appDownloadUrlField.setAccessible(true);
                }
                target.setDownloadUrl((String) appDownloadUrlField.get(adConversionInfo));
                if(adMaterialInfoField == null) {
                    adMaterialInfoField = findField(adInfo,"adMaterialInfo");
                    adMaterialInfoField.setAccessible(true);
                }
                Object mAdMaterialInfo = adMaterialInfoField.get(adInfo);
                if(materialFeatureListField == null) {
                    materialFeatureListField = findField(mAdMaterialInfo,"materialFeatureList");
                    materialFeatureListField.setAccessible(true);
                }
                List<Object> materialFeatureList = (List<Object>) materialFeatureListField.get(mAdMaterialInfo);
                // Only materialUrl of the first feature is copied, and only when the list is
                // non-empty; no video URL is set here.
                if(materialFeatureList != null && materialFeatureList.size() > 0) {
                    Object materialFeature = materialFeatureList.get(0);
                    if(materialUrlField == null) {
                        materialUrlField = findField(materialFeature,"materialUrl");
                        materialUrlField.setAccessible(true);
                    }
                    target.setPackageName((String) materialUrlField.get(materialFeature));
                }
            }
        } catch (Exception ignored) {
        }
        return target;
    }

    /**
     * Searches the runtime class and each superclass below Object for a declared field with that
     * name and returns the first match. It returns null if no class declares the field, and also
     * if the instance is null.
     */
    public static Field findField(Object instance, String name) {
        try {
            for (Class<?> clazz = instance.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
                try {
                    return clazz.getDeclaredField(name);
                } catch (NoSuchFieldException ignored) {
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
