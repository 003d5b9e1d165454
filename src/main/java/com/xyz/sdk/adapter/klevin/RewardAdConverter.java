/*
 * Builds an IMaterialInfo for a loaded reward ad by reflecting into the SDK ad object's private
 * field "d" to get its SspResponse. Fields of the first ad's Adm are copied into the info, then
 * three nested JSON strings inside the creative content are parsed in turn: video, its cover, and
 * icard. A failure at any step ends extraction silently, keeping only what was already set, and
 * image mode 2 is always applied afterwards. The resolved Field is cached statically for later
 * calls.
 */
package com.xyz.sdk.adapter.klevin;

import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.ads.source.gdt.GdtMaterialInfo;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardAdConverter {

    public static IMaterialInfo fromRewardAd(RewardAd ad) {
        IMaterialInfo materialInfo = new GdtMaterialInfo();
        try {
            // the ad response is held in a private field of the SDK's ad object
            if(cachedField == null) {
                // If the lookup finds nothing, setAccessible on null throws into the catch and the
                // cache stays null, so the next call looks again.
                cachedField = findField(ad, "d");
                cachedField.setAccessible(true);
            }
            Sspservice.SspResponse sspResponse = (Sspservice.SspResponse) cachedField.get(ad);
            materialInfo.setDesc(sspResponse.requestId);
            // The first position's first ad is assumed; an empty array throws and leaves every
            // field after desc unset.
            Sspservice.Adm adm = sspResponse.posAd[0].ad[0].adm;
            materialInfo.setIconUrl(adm.appName);
            materialInfo.setExtraJson(adm.packageName);
            materialInfo.setDownloadUrl(adm.downloadUrl);
            materialInfo.setEndCardUrl(adm.appIconUrl);
            materialInfo.setTitle(adm.landingPage);
            JSONObject creativeJson = new JSONObject(adm.creativeContent);
            // The video entry is parsed as its own object; e.g. video {url: "v", cover: {url:
            // "c"}} sets the package-name slot to "v" and the video URL slot to ["c"].
            JSONObject videoJson = new JSONObject(creativeJson.optString("video"));
            materialInfo.setPackageName(videoJson.optString("url"));
            String url = new JSONObject(videoJson.optString("cover")).optString("url");
            if(url != null) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(url);
                materialInfo.setVideoUrl(jsonArray.toString());
            }
            // Reached only if the video and cover parsing succeeded; a missing or non-object icard
            // entry throws, leaving the click URL and AdvId slots unset.
            JSONObject icardJson = new JSONObject(creativeJson.optString("icard"));
            materialInfo.setClickUrl(icardJson.optString("title"));
            materialInfo.setAdvId(icardJson.optString("desc"));
        }catch (Exception e) {
        }
        // Applied outside the try so it holds even when extraction fails.
        materialInfo.setImageMode(2);
        return materialInfo;
    }

    /**
     * Holds the resolved Field once a lookup succeeds; shared by every reward conversion.
     */
    private static Field cachedField;

    /**
     * Climbs the class chain from the instance's runtime class to just below Object and returns
     * the first declared match, private or not. It returns null if none matches or if instance is
     * null.
     */
    public static Field findField(Object instance, String fieldName) {
        try {
            Class clazz = instance.getClass();
            while (clazz != Object.class) {
                try {
                    return clazz.getDeclaredField(fieldName);
                } catch (NoSuchFieldException e) {
                    clazz = clazz.getSuperclass();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
