package com.xyz.sdk.ads.source.gdt;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds material info for a unified interstitial ad by following six private fields to its raw
 * JSON.
 */
public class GdtInterstitialInfoFactory {
    /**
     * Each handle is resolved once and reused. A failed lookup leaves it null and it is retried on
     * the next call.
     */
    private static Field jsonField;
    private static Field dataField;
    private static Field adapterField;
    private static Field holderField;
    private static Field innerField;
    private static Field wrapperField;
    private static Field adField;
    public static IMaterialInfo parseInterstitial(UnifiedInterstitialAD interstitialAD) {
        IMaterialInfo materialInfo = new GdtAdInfo();
        // Set before the try so image mode 1 is returned even when the walk fails.
        materialInfo.setImageMode(1);
        try {
            // Walks the SDK's private fields down to the ad's raw JSON data.
            if (null == adField) {
                // The steps must run in this order, because each lookup needs the object read by
                // the one before it.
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
                innerField = findDeclaredField(innerObject, "a");
                innerField.setAccessible(true);
            }
            Object holderObject = innerField.get(innerObject);
            if (null == holderField) {
                holderField = findDeclaredField(holderObject, "d");
                holderField.setAccessible(true);
            }
            Object adapterObject = holderField.get(holderObject);
            if (null == adapterField) {
                adapterField = findDeclaredField(adapterObject, "a");
                adapterField.setAccessible(true);
            }
            Object dataObject = adapterField.get(adapterObject);
            if (null == dataField) {
                dataField = findDeclaredField(dataObject, "c");
                dataField.setAccessible(true);
            }
            Object realDataObject = dataField.get(dataObject);
            if (null == jsonField) {
                jsonField = findDeclaredField(realDataObject, "H");
                jsonField.setAccessible(true);
            }
            JSONObject jsonObject = (JSONObject) jsonField.get(realDataObject);
            // A missing "img" still produces a one-entry list holding an empty string, as
            // optString never returns null.
            String imageUrl = jsonObject.optString("img");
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
            JSONObject extObject = jsonObject.optJSONObject("ext");
            // Without "ext", app name, package name and download URL remain null.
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
        // Returns null if no class below Object declares the name or if wrap is null.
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
