package com.xyz.sdk.ads.source.gdt;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds material info for a unified banner view by following five private fields down to the ad's
 * raw JSON.
 */
public class GdtBannerParser {
    /**
     * Handles are cached across calls, so every banner view must have the same runtime classes at
     * each step.
     */
    private static Field jsonField;
    private static Field nestedField;
    private static Field adapterField;
    private static Field holderField;
    private static Field wrapperField;
    private static Field viewField;
    public static IMaterialInfo parseBanner(UnifiedBannerView adView) {
        IMaterialInfo materialInfo = new GdtAdInfo();
        try {
            // Walks the SDK's private fields down to the ad's raw JSON data.
            if (null == viewField) {
                // Each step reads from the object the previous step returned, so the order cannot
                // change. A null object makes the next lookup return null and ends the walk in the
                // catch.
                viewField = findDeclaredField(adView, "a");
                viewField.setAccessible(true);
            }
            Object wrapperObject = viewField.get(adView);
            if (null == wrapperField) {
                wrapperField = findDeclaredField(wrapperObject, "b");
                wrapperField.setAccessible(true);
            }
            Object innerObject = wrapperField.get(wrapperObject);
            if (null == holderField) {
                holderField = findDeclaredField(innerObject, "d");
                holderField.setAccessible(true);
            }
            Object holderObject = holderField.get(innerObject);
            if (null == adapterField) {
                adapterField = findDeclaredField(holderObject, "a");
                adapterField.setAccessible(true);
            }
            Object adapterObject = adapterField.get(holderObject);
            if (null == nestedField) {
                nestedField = findDeclaredField(adapterObject, "c");
                nestedField.setAccessible(true);
            }
            Object nestedObject = nestedField.get(adapterObject);
            if (null == jsonField) {
                jsonField = findDeclaredField(nestedObject, "H");
                jsonField.setAccessible(true);
            }
            JSONObject jsonObject = (JSONObject) jsonField.get(nestedObject);
            String imageUrl = jsonObject.optString("img");
            // optString never returns null, so this list always has one entry, possibly an empty
            // string.
            if (imageUrl != null) {
                JSONArray array = new JSONArray();
                array.put(imageUrl);
                materialInfo.setExtraJson(array.toString());
            }
            String iconUrl = jsonObject.optString("img2");
            materialInfo.setVideoUrl(jsonObject.optString("video"));
            materialInfo.setIconUrl(iconUrl);
            materialInfo.setTitle(jsonObject.optString("txt"));
            materialInfo.setDesc(jsonObject.optString("desc"));
            materialInfo.setClickUrl(jsonObject.optString("rl"));
            materialInfo.setAdvId(jsonObject.optString("edid"));
            materialInfo.setEndCardUrl(jsonObject.optString("endcard"));
            // Reached only when the whole chain resolves; otherwise the mode stays 0.
            materialInfo.setImageMode(1);
            JSONObject extObject = jsonObject.optJSONObject("ext");
            // Without "ext", the three app fields stay null.
            if (extObject != null) {
                materialInfo.setAppName(extObject.optString("appname"));
                materialInfo.setPackageName(extObject.optString("packagename"));
                materialInfo.setDownloadUrl(extObject.optString("pkgurl"));
            }
        } catch (Exception ex) {
                
        }
        return materialInfo;
    }
    // Searches the object's class and its superclasses for a declared field.
    public static Field findDeclaredField(Object wrap, String field) {
        // Returns null when the name is absent below Object or wrap is null.
        try {
            Class cls = wrap.getClass();
            while (cls != Object.class) {
                try {
                    return cls.getDeclaredField(field);
                } catch (NoSuchFieldException ex) {
                    cls = cls.getSuperclass();
                }
            }
        } catch (Exception ex) {
            
        }
        return null;
    }
}
