/*
 * Builds an IMaterialInfo from a GDT NativeUnifiedADData, first from the public getters and then
 * from a JSON object reached through three private fields by reflection. The three Field lookups
 * are cached in static fields after the first successful lookup, so later conversions skip the
 * class hierarchy search. Any exception in the reflective part is swallowed, and the info then
 * keeps only the values set from the getters. findField does the lookup, and mapPatternType turns
 * the SDK pattern type into an image mode.
 */
package com.xyz.sdk.ads.source.gdt;

import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GdtNativeAdConverter {
    /**
     * These are shared by all calls and are only filled while still null, so once set they are
     * never refreshed.
     */
    private static Field adDataField;
    private static Field adWrapperField;
    private static Field extJsonField;

    public static IMaterialInfo convert(NativeUnifiedADData add) {
        IMaterialInfo materialInfo = new GdtNativeMaterialInfo();
        materialInfo.setClickUrl(add.getTitle());
        materialInfo.setAdvId(add.getDesc());
        {
            materialInfo.setImageMode(mapPatternType(add.getAdPatternType()));
            // A non-empty single image URL is used alone; otherwise the SDK's image list is used,
            // and that list may be null.
            List<String> imageLsit = new ArrayList<String>();
            String imageUrl = add.getImgUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                imageLsit.add(imageUrl);
            } else {
                imageLsit = add.getImgList();
            }
            // The images are stored as a JSON array string, e.g. two URLs become ["u1","u2"];
            // nothing is set when there are no images.
            if (imageLsit != null && !imageLsit.isEmpty()) {
                JSONArray ja = new JSONArray();
                for (String item : imageLsit) {
                    ja.put(item);
                }
                materialInfo.setVideoUrl(ja.toString());
            }

            materialInfo.setEndCardUrl(add.getIconUrl());
        }
        // Read the SDK's internal ad JSON through its private fields
        try {
            if (adDataField == null) {
                // If no class declares the name, findField returns null, setAccessible then
                // throws, and the catch below absorbs it; the cache stays null, so the lookup is
                // tried again on the next call.
                adDataField = findField(add, "a");
                adDataField.setAccessible(true);
            }
            Object adData = adDataField.get(add);
            if (adWrapperField == null) {
                adWrapperField = findField(adData, "s");
                adWrapperField.setAccessible(true);
            }
            Object wrapper = adWrapperField.get(adData);
            if (extJsonField == null) {
                extJsonField = findField(wrapper, "H");
                extJsonField.setAccessible(true);
            }
            // A value that is not a JSONObject throws ClassCastException, which is absorbed as
            // well; optString gives an empty string for a missing key.
            JSONObject extJson = (JSONObject) extJsonField.get(wrapper);
            materialInfo.setTitle(extJson.optString("rl"));
            materialInfo.setDesc(extJson.optString("traceid"));
            JSONObject jsonObject = extJson.optJSONObject("ext");
            // Without an "ext" object, the three values below stay unset.
            if (jsonObject != null) {
                materialInfo.setIconUrl(jsonObject.optString("appname"));
                materialInfo.setExtraJson(jsonObject.optString("packagename"));
                materialInfo.setDownloadUrl(jsonObject.optString("pkgurl"));
            }
        } catch (Exception ex) {}

        return materialInfo;
    }

    /**
     * Walks up from the instance's own class through its superclasses and returns the first
     * declared field with that name, private ones included. It stops before Object and returns
     * null when nothing matches. A null instance fails in getClass, and the outer catch turns that
     * into null as well.
     */
    public static Field findField(Object instance, String name) {
        try {
            Class<?> clazz = instance.getClass();
            while (clazz != Object.class) {
                try {
                    return clazz.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    // 基类中查找
                    clazz = clazz.getSuperclass();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 3, 4 and 1 all map to 1, 2 stays 2, and any other value yields -1.
     */
    private static final int mapPatternType(int patternType) {
        switch (patternType) {
            case 2:
                return 2;
            case 3:
                return 1;
            case 4:
            case 1:
                return 1;
            default:
                return -1;
        }
    }
}
