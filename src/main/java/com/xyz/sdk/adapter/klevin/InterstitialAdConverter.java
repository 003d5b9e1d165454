/*
 * Builds an IMaterialInfo for a loaded interstitial ad by reading the SDK's SspResponse out of the
 * ad object's private field "d" through reflection. It then copies fields of the first ad's Adm
 * and the image URL from its creative JSON into the info. Any exception is swallowed, so the
 * caller still gets an info object with image mode 1, filled only as far as extraction got. The
 * Field found on the first successful lookup is cached in a static and reused for every later ad.
 */
package com.xyz.sdk.adapter.klevin;

import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.ads.source.gdt.GdtMaterialInfo;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterstitialAdConverter {

    public static IMaterialInfo fromInterstitialAd(InterstitialAd ad) {
        IMaterialInfo materialInfo = new GdtMaterialInfo();
        try {
            // the ad response is held in a private field of the SDK's ad object
            if(cachedField == null) {
                // If no class in the hierarchy declares "d", findField returns null and
                // setAccessible throws NullPointerException, which the catch absorbs; cachedField
                // stays null, so the lookup is retried on the next call.
                cachedField = findField(ad, "d");
                cachedField.setAccessible(true);
            }
            Sspservice.SspResponse sspResponse = (Sspservice.SspResponse) cachedField.get(ad);
            materialInfo.setDesc(sspResponse.requestId);
            // Only the first ad of the first position is read; an empty array throws
            // ArrayIndexOutOfBoundsException into the catch, leaving desc set but every later
            // field unset.
            Sspservice.Adm adm = sspResponse.posAd[0].ad[0].adm;
            // Adm fields land in the info slots exactly as mapped here, e.g. appName into the icon
            // URL and landingPage into the title, so readers of this info must use the same
            // mapping.
            materialInfo.setIconUrl(adm.appName);
            materialInfo.setExtraJson(adm.packageName);
            materialInfo.setDownloadUrl(adm.downloadUrl);
            materialInfo.setEndCardUrl(adm.appIconUrl);
            materialInfo.setTitle(adm.landingPage);
            JSONObject creativeJson = new JSONObject(adm.creativeContent);
            // The image entry is itself parsed as JSON, e.g. creative {"image":{"url":"u"}} gives
            // url "u", stored as the one-element array ["u"]; a missing image entry makes the
            // parse throw into the catch.
            String url = new JSONObject(creativeJson.optString("image")).optString("url");
            if(url != null) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(url);
                materialInfo.setVideoUrl(jsonArray.toString());
            }

        }catch (Exception e) {
        }
        // Set after the try, so mode 1 is present even when extraction failed.
        materialInfo.setImageMode(1);
        return materialInfo;
    }

    /**
     * Static, so it is resolved once and shared by every conversion in this class.
     */
    private static Field cachedField;

    /**
     * Walks from the instance's class up through its superclasses, stopping before Object, and
     * returns the first declared field with that name, private ones included. It returns null when
     * no class declares it, or when instance is null, because the resulting NullPointerException
     * is caught.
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
