/*
 * Builds a KsAdData from a Kuaishou splash ad by reading its AdResultData from a private field,
 * then copying values from the first template and its first AdInfo through the setters. The result
 * Field is cached in a static after the first lookup. Any exception, such as one from an empty
 * template list, ends the copy and returns what was set so far.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.text.TextUtils;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public class KsSplashAdMapper {

    public static Field resultField;

    public static IMaterialInfo convert(KsSplashScreenAd ad) {
        KsAdData materialInfo = new KsAdData();
        // Set outside the try, so splash results always report image mode 1.
        materialInfo.setImageMode(1);
        try {
            if (resultField == null) {
                resultField = findField(ad, "a");
                resultField.setAccessible(true);
            }
            final AdResultData resultData = (AdResultData) resultField.get(ad);
            final List<AdTemplate> templates = resultData.adTemplateList;
            final AdTemplate adTemplate = templates.get(0);
            // The llsid, as text, goes to adId, which getAdvId returns.
            materialInfo.setDesc(adTemplate.llsid + "");

            List<AdInfo> adInfoList = adTemplate.adInfoList;

            if (adInfoList != null && adInfoList.size() > 0) {
                final AdInfo adInfo = adInfoList.get(0);
                final AdInfo.AdBaseInfo baseInfo = adInfo.adBaseInfo;
                materialInfo.setAdvId(baseInfo.adDescription);
                String appName = baseInfo.appName;
                // appName falls back to productName when empty; the result goes through
                // setClickUrl and is read by getTitle, while setIconUrl keeps the raw appName for
                // getAppName.
                if (TextUtils.isEmpty(appName)) {
                    appName = baseInfo.productName;
                }
                materialInfo.setClickUrl(appName);
                materialInfo.setIconUrl(baseInfo.appName);
                materialInfo.setExtraJson(baseInfo.appPackageName);
                materialInfo.setEndCardUrl(baseInfo.appIconUrl);
                final AdInfo.AdConversionInfo adConversionInfo = adInfo.adConversionInfo;
                materialInfo.setDownloadUrl(adConversionInfo.appDownloadUrl); //下载地址
                materialInfo.setTitle(adConversionInfo.h5Url);

                // Only the first material URL is wrapped, in a one-element JSON array read back by
                // getExtraJson; a null or empty feature list throws here and skips this last step.
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(adInfo.adMaterialInfo.materialFeatureList.get(0).materialUrl);
                materialInfo.setVideoUrl(jsonArray.toString());
            }
        } catch (Exception e) {

        }
        return materialInfo;
    }

    // Searches the class hierarchy for a declared field with the given name
    protected static Field findField(Object object, String fieldName) {
        try {
            // Returns the first declared match from the runtime class upward, or null.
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
