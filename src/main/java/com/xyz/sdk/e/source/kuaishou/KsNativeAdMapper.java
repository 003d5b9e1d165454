/*
 * Builds a KsAdData from a Kuaishou native ad. Descriptive values come from public getters, while
 * the request id, package name, landing URL and download URL come from reflection into the ad's
 * template. The reflection walks ad, then template, then the first AdInfo, then its base and
 * conversion info, caching most Field objects in public statics for reuse across calls. Any
 * exception ends the walk early and returns what was filled so far.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.text.TextUtils;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public class KsNativeAdMapper {

    /**
     * Shared lookup caches; each is resolved on first use against the first object seen and stays
     * null until then.
     */
    public static Field adTemplateField;
    public static Field adInfoListField;
    public static Field adBaseInfoField;
    public static Field adConversionInfoField;
    public static Field llsidField;
    public static Field h5UrlField;
    public static Field appPackageNameField;
    public static Field appDownloadUrlField;


    public static IMaterialInfo convert(KsNativeAd ad) {
        KsAdData materialInfo = new KsAdData();
        try {
            // The description goes to setAdvId so that getDesc returns it, and the app name goes
            // to setIconUrl so that getAppName returns it.
            materialInfo.setAdvId(ad.getAdDescription());
            materialInfo.setIconUrl(ad.getAppName());

            final List<KsImage> imageList = ad.getImageList();
            // An empty list still yields the string [], while a null list leaves the value unset.
            if (imageList != null) {
                JSONArray jsonArray = new JSONArray();
                for (KsImage image : imageList) {
                    jsonArray.put(image.getImageUrl());
                }
                materialInfo.setVideoUrl(jsonArray.toString());
            }

            materialInfo.setPackageName(ad.getVideoUrl());
            materialInfo.setEndCardUrl(ad.getAppIconUrl());
            // Material type 1 maps to image mode 2; every other type maps to 1.
            materialInfo.setImageMode(ad.getMaterialType() == 1 ? 2 : 1);

            // Look up the ad template field, falling back to its short name
            adTemplateField = findField(ad, "mAdTemplate");
            // Unlike most of the other Fields, this one is looked up again on every call.
            if (adTemplateField == null) {
                adTemplateField = findField(ad, "a");
            }

            adTemplateField.setAccessible(true);
            final Object adTemplate = adTemplateField.get(ad);
            if (adInfoListField == null) {
                adInfoListField = findField(adTemplate, "adInfoList");
                adInfoListField.setAccessible(true);
            }

            if (llsidField == null) {
                llsidField = findField(adTemplate, "llsid");
                llsidField.setAccessible(true);
            }
            // llsid is concatenated with an empty string, so a null value becomes the text null
            // and a number becomes its decimal form; it is stored for getAdvId.
            materialInfo.setDesc(llsidField.get(adTemplate) + "");
            final List adInfoList = (List) adInfoListField.get(adTemplate);
            // Only the first AdInfo is read; with a null or empty list, the package, landing and
            // download values stay unset.
            if (adInfoList != null && adInfoList.size() > 0) {
                final Object adInfo = adInfoList.get(0);
                if (adBaseInfoField == null) {
                    adBaseInfoField = findField(adInfo, "adBaseInfo");
                    adBaseInfoField.setAccessible(true);
                }
                final Object adBaseInfo = adBaseInfoField.get(adInfo);

                if (appPackageNameField == null) {
                    appPackageNameField = findField(adBaseInfo, "appPackageName");
                    appPackageNameField.setAccessible(true);
                }

                materialInfo.setExtraJson((String) appPackageNameField.get(adBaseInfo));

                if (adConversionInfoField == null) {
                    adConversionInfoField = findField(adInfo, "adConversionInfo");
                    adConversionInfoField.setAccessible(true);
                }

                final Object adConversionInfo = adConversionInfoField.get(adInfo);

                // Resolved on each call rather than cached, and replaced by the deeplinkUrl Field
                // when the H5 URL is empty.
                h5UrlField = findField(adConversionInfo, "h5Url");
                h5UrlField.setAccessible(true);

                String h5Url = (String) h5UrlField.get(adConversionInfo);
                // Fall back to the deeplink when no H5 URL is set
                if (TextUtils.isEmpty(h5Url)) {
                    h5UrlField = findField(adConversionInfo, "deeplinkUrl");
                    h5UrlField.setAccessible(true);
                    h5Url = (String) h5UrlField.get(adConversionInfo);
                }

                // The chosen URL is stored in h5Url, which getEndCardUrl returns.
                materialInfo.setTitle(h5Url);

                if (appDownloadUrlField == null) {
                    appDownloadUrlField = findField(adConversionInfo, "appDownloadUrl");
                    appDownloadUrlField.setAccessible(true);
                }
                materialInfo.setDownloadUrl((String) appDownloadUrlField.get(adConversionInfo));
            }

        } catch (Exception e) {
        }
        return materialInfo;
    }

    // Searches the class hierarchy for a declared field with the given name
    protected static Field findField(Object object, String fieldName) {
        try {
            // Uses the same upward search as the other mappers, returning null for a null object
            // or when no class declares the name.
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
