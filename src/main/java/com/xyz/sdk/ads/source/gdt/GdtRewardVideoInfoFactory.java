package com.xyz.sdk.ads.source.gdt;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds material info for a reward-video ad by reading the ad's raw JSON through a chain of
 * private fields.
 */
public class GdtRewardVideoInfoFactory {
    /**
     * Each handle is resolved on the first call and reused for every later ad, so all ads must
     * share the same runtime classes along the chain.
     */
    private static Field jsonField;
    private static Field innerField;
    private static Field wrapperField;
    private static Field adField;
    /**
     * Any exception is swallowed, and the result keeps whatever was set before it. That can be
     * nothing, with image mode still 0.
     */
    public static IMaterialInfo parseRewardVideo(RewardVideoAD rewardVideoAD) {
        IMaterialInfo materialInfo = new GdtAdInfo();
        try {
            // Walks the SDK's private fields down to the ad's raw JSON data.
            if (null == adField) {
                // If the lookup returns null, setAccessible throws and the handle stays null, so
                // the next call tries the lookup again.
                adField = findDeclaredField(rewardVideoAD, "c");
                adField.setAccessible(true);
            }
            Object wrapperObject = adField.get(rewardVideoAD);
            if (null == wrapperField) {
                wrapperField = findDeclaredField(wrapperObject, "a");
                wrapperField.setAccessible(true);
            }
            Object innerObject = wrapperField.get(wrapperObject);
            if (null == innerField) {
                innerField = findDeclaredField(innerObject, "j");
                innerField.setAccessible(true);
            }
            Object holderObject = innerField.get(innerObject);
            if (null == jsonField) {
                jsonField = findDeclaredField(holderObject, "H");
                jsonField.setAccessible(true);
            }
            JSONObject jsonObject = (JSONObject) jsonField.get(holderObject);
            // optString gives an empty string for a missing key, never null, so the list always
            // gets one entry: "x.jpg" becomes ["x.jpg"].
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
            // Set only after the whole chain resolves; on failure the mode stays at the default 0.
            materialInfo.setImageMode(2);
            JSONObject extObject = jsonObject.optJSONObject("ext");
            // Without "ext", app name, package name and download URL stay null rather than empty.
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
        // Returns null when no class below Object declares the name, or when wrap is null, since
        // the resulting exception is caught here.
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
