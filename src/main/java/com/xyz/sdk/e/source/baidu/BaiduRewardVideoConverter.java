/*
 * Builds a BaiduMaterial from a reward video ad purely by reflection. It follows two internal
 * object references from the ad, then reads five string fields of the innermost object into the
 * material. Each Field is looked up once, kept in a static field and reused for every later ad.
 * The steps run in a fixed order, and any failure, including a missing field or a null object on
 * the path, silently ends the conversion, so only values read before it are set.
 */
package com.xyz.sdk.e.source.baidu;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;

import org.json.JSONArray;

public class BaiduRewardVideoConverter {
    private static Field adField;
    private static Field holderField;
    private static Field titleField;
    private static Field descField;
    private static Field imageUrlField;
    private static Field videoUrlField;
    private static Field packageField;

    public static IMaterialInfo convertRewardVideo(RewardVideoAd requestInfoMaterialInfo) {
        IMaterialInfo material = new BaiduMaterial();
        try {
            // Set first so the returned material reports image mode 2 even if every reflective
            // read fails.
            material.setImageMode(2);
            Field field;
            // If findField returns null, setAccessible throws NullPointerException; the cache
            // keeps null and the catch ends the conversion, so the next call tries the lookup
            // again.
            if ((field = adField) == null) {
                field = findField(requestInfoMaterialInfo, "");
                adField = field;
                field.setAccessible(true);
            }
            Object adInstance = field.get(requestInfoMaterialInfo);
            Field field2;
            if ((field2 = holderField) == null) {
                field2 = findField(adInstance, "");
                holderField = field2;
                field2.setAccessible(true);
            }
            Object base = field2.get(adInstance);
            Field field3;
            if ((field3 = titleField) == null) {
                field3 = findField(base, "");
                titleField = field3;
                field3.setAccessible(true);
            }
            // Through BaiduMaterial's storage this value is returned by getAdvId, and the next one
            // by getIconUrl.
            material.setDesc((String) field3.get(base));

            Field field4;
            if ((field4 = descField) == null) {
                field4 = findField(base, "");
                descField = field4;
                field4.setAccessible(true);
            }
            material.setEndCardUrl((String) field4.get(base));

            Field field5;
            if ((field5 = imageUrlField) == null) {
                field5 = findField(base, "");
                imageUrlField = field5;
                field5.setAccessible(true);
            }
            String imageUrl = (String) field5.get(base);
            // A non-null URL is wrapped as a one-element JSON array string, which getExtraJson
            // returns; null leaves it unset.
            if (imageUrl != null) {
                JSONArray array = new JSONArray();
                array.put(imageUrl);
                material.setVideoUrl(array.toString());
            }

            Field field6;
            if ((field6 = videoUrlField) == null) {
                field6 = findField(base, "");
                videoUrlField = field6;
                field6.setAccessible(true);
            }
            // Returned by getVideoUrl; the value set in the next step is returned by
            // getPackageName.
            material.setPackageName((String) field6.get(base));

            Field field7;
            if ((field7 = packageField) == null) {
                field7 = findField(base, "");
                packageField = field7;
                field7.setAccessible(true);
            }
            material.setExtraJson((String) field7.get(base));
        } catch (Exception e) {
        }
        return material;
    }

    /**
     * Uses the same class walk as BaiduNativeConverter: the first declared match from the runtime
     * class upward, or null when none is found or the instance is null.
     */
    public static Field findField(Object instance, String name) {
        try {
            Class<?> clazz = instance.getClass();
            while (clazz != Object.class) {
                try {
                    Field field = clazz.getDeclaredField(name);
                    return field;
                } catch (NoSuchFieldException e) {
                    // ignore, go to super class
                }
                clazz = clazz.getSuperclass();
            }
        } catch (Exception e) {
        }
        return null;
    }
}
