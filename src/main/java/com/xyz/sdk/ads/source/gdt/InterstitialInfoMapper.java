package com.xyz.sdk.ads.source.gdt;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A second reader for the same interstitial ad type. It follows a shorter chain with different
 * names and reports image mode 2.
 */
public class InterstitialInfoMapper {
    /**
     * These caches are separate from GdtInterstitialInfoFactory's and are filled on this class's
     * first successful call.
     */
    private static Field jsonField;
    private static Field holderField;
    private static Field innerField;
    private static Field wrapperField;
    private static Field adField;
    public static IMaterialInfo parseInterstitialAlt(UnifiedInterstitialAD interstitialAD) {
        IMaterialInfo materialInfo = new GdtAdInfo();
        // Set before the try, so mode 2 survives a failed walk.
        materialInfo.setImageMode(2);
        try {
            // Walks the SDK's private fields down to the ad's raw JSON data.
            if (null == adField) {
                // Each step depends on the object returned by the previous one; a null object ends
                // the walk in the catch.
                adField = findDeclaredField(interstitialAD, "a");
                adField.setAccessible(true);
            }
            Object wrapperObject = adField.get(interstitialAD);
            if (null == wrapperField) {
                wrapperField = findDeclaredField(wrapperObject, "a");
                wrapperField.setAccessible(true);
            }
            Object innerObject = wrapperField.get(wrapperObject);
            if (null == innerField) {
                innerField = findDeclaredField(innerObject, "c");
                innerField.setAccessible(true);
            }
            Object holderObject = innerField.get(innerObject);
            if (null == holderField) {
                holderField = findDeclaredField(holderObject, "n");
                holderField.setAccessible(true);
            }
            Object dataObject = holderField.get(holderObject);
            if (null == jsonField) {
                jsonField = findDeclaredField(dataObject, "H");
                jsonField.setAccessible(true);
            }
            JSONObject jsonObject = (JSONObject) jsonField.get(dataObject);
            String imageUrl = jsonObject.optString("img");
            // Always true, because optString returns an empty string rather than null.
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
            // The advertiser id comes from "cl" here, as in the splash reader, not from "edid".
            materialInfo.setAdvId(jsonObject.optString("cl"));
            materialInfo.setEndCardUrl(jsonObject.optString("endcard"));
            JSONObject extObject = jsonObject.optJSONObject("ext");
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
        // Returns null when the name is not declared below Object or wrap is null.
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
