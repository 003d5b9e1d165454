/*
 * Builds a KsAdData from a Kuaishou full-screen video ad by reading the SDK's AdInfo out of a
 * private field, then copying its base, conversion and material details through the setters. The
 * reflected Field is looked up once and kept in a static for later calls. Any exception stops the
 * copy, and whatever was set before it is returned.
 */
package com.xyz.sdk.e.source.kuaishou;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public class KsFullScreenAdMapper {

    /**
     * Found on the first ad passed in and reused afterwards, so every later ad is expected to have
     * the same class layout.
     */
    private static Field adInfoField;

    public static IMaterialInfo convert(KsFullScreenVideoAd ad) {
        IMaterialInfo materialInfo = new KsAdData();
        // Set before the try block, so mode 2 is kept even when reflection fails.
        materialInfo.setImageMode(2);
        try {
            if (adInfoField == null) {
                adInfoField = findField(ad, "b");
                adInfoField.setAccessible(true);
            }

            final AdInfo adInfo = (AdInfo) adInfoField.get(ad);
            final AdInfo.AdBaseInfo baseInfo = adInfo.adBaseInfo;
            final List<String> appImageUrl = baseInfo.appImageUrl;
            // Image URLs are joined as a JSON array string, e.g. two URLs give ["u1","u2"]; a null
            // or empty list leaves the value unset.
            if (appImageUrl != null && appImageUrl.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int m = 0, len = appImageUrl.size(); m < len; m++) {
                    jsonArray.put(appImageUrl.get(m));
                }
                materialInfo.setVideoUrl(jsonArray.toString());
            }
            materialInfo.setEndCardUrl(baseInfo.appIconUrl);  //logo
            materialInfo.setClickUrl(baseInfo.productName);  //推广产品名称
            materialInfo.setAdvId(baseInfo.adDescription);
            materialInfo.setDesc(String.valueOf(baseInfo.creativeId));
            materialInfo.setIconUrl(baseInfo.appName);
            materialInfo.setExtraJson(baseInfo.appPackageName);
            final AdInfo.AdConversionInfo adConversionInfo = adInfo.adConversionInfo;
            materialInfo.setDownloadUrl(adConversionInfo.appDownloadUrl); //下载地址
            materialInfo.setTitle(adConversionInfo.h5Url);

            final AdInfo.AdMaterialInfo adMaterialInfo = adInfo.adMaterialInfo;
            final List<AdInfo.AdMaterialInfo.MaterialFeature> materialFeatures = adMaterialInfo.materialFeatureList;
            // Only the first material feature's URL is used, and setPackageName puts it where
            // getVideoUrl reads it.
            if (materialFeatures != null && materialFeatures.size() > 0) {
                materialInfo.setPackageName(materialFeatures.get(0).materialUrl);
            }

        } catch (Exception e) {

        }
        return materialInfo;
    }

    // Searches the class hierarchy for a declared field with the given name
    public static Field findField(Object object, String fieldName) {
        try {
            // Starts at the runtime class and climbs superclasses, returning the first declared
            // match; null comes back when no class has the name or when object is null.
            Class<?> clazz = object.getClass();
            while (clazz != Object.class) {
                try {
                    return clazz.getDeclaredField(fieldName);
                } catch (NoSuchFieldException e) {
                }
                clazz = clazz.getSuperclass();
            }
        } catch (Exception e) {
        }
        return null;
    }
}
