/*
 * Builds a KsAdData from a Kuaishou reward video ad using reflection only. It reads the ad's
 * template, then the first AdInfo, then that AdInfo's base info, conversion info and first
 * material feature. Each private field is located by name with findField and kept in a public
 * static Field, so later calls skip the search. Values go through KsAdData setters so that each
 * getter returns the matching item, and any exception stops the walk while the partly filled
 * object is still returned.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.text.TextUtils;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;
import java.util.List;

public class KsRewardVideoAdMapper {

    /**
     * Reused across calls after the first lookup; each expects every ad to have the same classes
     * as the first one seen.
     */
    public static Field adTemplateField;
    public static Field adInfoListField;
    public static Field adBaseInfoField;
    public static Field adConversionInfoField;
    public static Field llsidField;
    public static Field h5UrlField;
    public static Field appPackageNameField;
    public static Field appDownloadUrlField;
    public static Field adDescriptionField;
    public static Field appNameField;
    public static Field adMaterialInfoField;
    public static Field materialFeatureListField;
    public static Field materialUrlField;
    public static Field appIconUrlField;

    public static IMaterialInfo convert(KsRewardVideoAd ad) {
        IMaterialInfo materialInfo = new KsAdData();
        try {
            // Reward video results carry image mode 2 whenever they are returned.
            materialInfo.setImageMode(2);

            // Look up the ad template field, falling back to its short name
            adTemplateField = findField(ad, "mAdTemplate");
            // When mAdTemplate is absent the field named b is used instead; if neither exists,
            // setAccessible throws and the result holds only the image mode.
            if (adTemplateField == null) {
                adTemplateField = findField(ad, "b");
                adTemplateField.setAccessible(true);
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
            // llsid becomes text by string concatenation, so a null value yields the text null; it
            // is stored for getAdvId.
            materialInfo.setDesc(llsidField.get(adTemplate) + "");
            final List adInfoList = (List) adInfoListField.get(adTemplate);
            // Nothing beyond the request id is filled when the list is null or empty.
            if (adInfoList != null && adInfoList.size() > 0) {
                final Object adInfo = adInfoList.get(0);
                if (adBaseInfoField == null) {
                    adBaseInfoField = findField(adInfo, "adBaseInfo");
                    adBaseInfoField.setAccessible(true);
                }
                final Object adBaseInfo = adBaseInfoField.get(adInfo);

                if (adDescriptionField == null) {
                    adDescriptionField = findField(adBaseInfo, "adDescription");
                    adDescriptionField.setAccessible(true);
                }
                // The description and the app name go through setAdvId and setIconUrl, so getDesc
                // and getAppName return them.
                materialInfo.setAdvId((String) adDescriptionField.get(adBaseInfo));

                if (appPackageNameField == null) {
                    appPackageNameField = findField(adBaseInfo, "appPackageName");
                    appPackageNameField.setAccessible(true);
                }

                materialInfo.setExtraJson((String) appPackageNameField.get(adBaseInfo));


                if (appNameField == null) {
                    appNameField = findField(adBaseInfo, "appName");
                    appNameField.setAccessible(true);
                }

                materialInfo.setIconUrl((String) appNameField.get(adBaseInfo));

                if (appIconUrlField == null) {
                    appIconUrlField = findField(adBaseInfo, "appIconUrl");
                    appIconUrlField.setAccessible(true);
                }

                // The app icon URL goes in through setEndCardUrl and comes back from getIconUrl.
                materialInfo.setEndCardUrl((String) appIconUrlField.get(adBaseInfo));

                if (adConversionInfoField == null) {
                    adConversionInfoField = findField(adInfo, "adConversionInfo");
                    adConversionInfoField.setAccessible(true);
                }

                final Object adConversionInfo = adConversionInfoField.get(adInfo);

                // Looked up on every call, unlike the cached Fields, and replaced by the
                // deeplinkUrl Field below when the H5 URL is empty.
                h5UrlField = findField(adConversionInfo, "h5Url");
                h5UrlField.setAccessible(true);

                String h5Url = (String) h5UrlField.get(adConversionInfo);
                // Fall back to the deeplink when no H5 URL is set
                if (TextUtils.isEmpty(h5Url)) {
                    h5UrlField = findField(adConversionInfo, "deeplinkUrl");
                    h5UrlField.setAccessible(true);
                    h5Url = (String) h5UrlField.get(adConversionInfo);
                }

                // The chosen URL, H5 or deeplink, is returned by getEndCardUrl.
                materialInfo.setTitle(h5Url);

                if (appDownloadUrlField == null) {
                    appDownloadUrlField = findField(adConversionInfo, "appDownloadUrl");
                    appDownloadUrlField.setAccessible(true);
                }
                materialInfo.setDownloadUrl((String) appDownloadUrlField.get(adConversionInfo));

                if (adMaterialInfoField == null) {
                    adMaterialInfoField = findField(adInfo, "adMaterialInfo");
                    adMaterialInfoField.setAccessible(true);
                }

                final Object adMaterialInfo = adMaterialInfoField.get(adInfo);

                if (materialFeatureListField == null) {
                    materialFeatureListField = findField(adMaterialInfo, "materialFeatureList");
                    materialFeatureListField.setAccessible(true);
                }

                List materialFeatureList = (List) materialFeatureListField.get(adMaterialInfo);
                // Only the first feature's materialUrl is used, stored through setPackageName so
                // that getVideoUrl returns it; with no features the video URL stays unset.
                if (materialFeatureList != null && materialFeatureList.size() > 0) {
                    Object materialFeature = materialFeatureList.get(0);

                    if (materialUrlField == null) {
                        materialUrlField = findField(materialFeature, "materialUrl");
                        materialUrlField.setAccessible(true);
                    }

                    materialInfo.setPackageName((String) materialUrlField.get(materialFeature));
                }
            }

        } catch (Exception e) {
        }
        return materialInfo;
    }

    // Searches the class hierarchy for a declared field with the given name
    protected static Field findField(Object object, String fieldName) {
        try {
            // Starts at the runtime class and climbs superclasses, returning the first declared
            // match, or null for a null object or an unknown name.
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
