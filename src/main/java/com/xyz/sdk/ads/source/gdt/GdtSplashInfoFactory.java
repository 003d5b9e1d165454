package com.xyz.sdk.ads.source.gdt;

import com.qq.e.ads.splash.SplashAD;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds material info for a splash ad from its raw JSON, reached through a chain of private
 * fields.
 */
public class GdtSplashInfoFactory {
    /**
     * Resolved once and shared by all later splash ads; a handle whose lookup failed stays null
     * and is looked up again on the next call.
     */
    private static Field jsonField;
    private static Field innerField;
    private static Field wrapperField;
    private static Field adField;
    public static IMaterialInfo parseSplash(SplashAD splashAD) {
        IMaterialInfo materialInfo = new GdtAdInfo();
        try {
            // Set before any reflection so a failed walk still returns image mode 1.
            materialInfo.setImageMode(1);
            // Walks the SDK's private fields down to the ad's raw JSON data.
            if (null == adField) {
                adField = findDeclaredField(splashAD, "a");
                adField.setAccessible(true);
            }
            Object wrapperObject = adField.get(splashAD);
            if (null == wrapperField) {
                wrapperField = findDeclaredField(wrapperObject, "a");
                wrapperField.setAccessible(true);
            }
            Object innerObject = wrapperField.get(wrapperObject);
            if (null == innerField) {
                innerField = findDeclaredField(innerObject, "h");
                innerField.setAccessible(true);
            }
            Object holderObject = innerField.get(innerObject);
            if (null == jsonField) {
                jsonField = findDeclaredField(holderObject, "H");
                jsonField.setAccessible(true);
            }
            JSONObject jsonObject = (JSONObject) jsonField.get(holderObject);
            // A missing "img" yields an empty string, not null, so the image list always holds one
            // entry.
            String imageUrl = jsonObject.optString("img");
            if (imageUrl != null) {
                JSONArray array = new JSONArray();
                array.put(imageUrl);
                materialInfo.setExtraJson(array.toString());
            }
            String iconUrl = jsonObject.optString("img2");
            materialInfo.setIconUrl(iconUrl);
            materialInfo.setVideoUrl(jsonObject.optString("video"));
            materialInfo.setTitle(jsonObject.optString("txt"));
            materialInfo.setDesc(jsonObject.optString("desc"));
            materialInfo.setClickUrl(jsonObject.optString("rl"));
            // Unlike the reward-video reader, the advertiser id comes from "cl" and no end-card
            // URL is read.
            materialInfo.setAdvId(jsonObject.optString("cl"));
            materialInfo.setImageMode(1);
           JSONObject extObject = jsonObject.optJSONObject("ext");
           if (extObject != null) {
                materialInfo.setAppName(extObject.optString("appname"));
                // The package name comes from "pkg_name" here, while the other readers use
                // "packagename".
                materialInfo.setPackageName(extObject.optString("pkg_name"));
                materialInfo.setDownloadUrl(extObject.optString("pkgurl"));
           }
        } catch (Exception ex) {

        }
        return materialInfo;
    }
    // Searches the object's class and its superclasses for a declared field.
    public static Field findDeclaredField(Object wrap, String field) {
        // Returns null when no class below Object declares the name or when wrap is null.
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
