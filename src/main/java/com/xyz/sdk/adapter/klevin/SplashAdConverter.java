/*
 * Builds an IMaterialInfo for a loaded splash ad. It reads the SspResponse held in the SDK ad
 * object's private field "d" through reflection, copies fields of the first ad's Adm, and stores
 * the creative's image URL as a one-element JSON array. Exceptions are swallowed, so
 * SplashLoadListener always gets an info object with image mode 1, even if its other fields are
 * empty. The reflected Field is cached in a static after the first successful lookup.
 */
package com.xyz.sdk.adapter.klevin;

import com.tencent.klevin.ads.ad.SplashAd;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.ads.source.gdt.GdtMaterialInfo;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashAdConverter {

    public static IMaterialInfo fromSplashAd(SplashAd ad) {
        IMaterialInfo materialInfo = new GdtMaterialInfo();
        try {
            // the ad response is held in a private field of the SDK's ad object
            if(cachedField == null) {
                // A failed lookup yields null, setAccessible then throws into the catch, and the
                // next call retries.
                cachedField = findField(ad, "d");
                cachedField.setAccessible(true);
            }
            Sspservice.SspResponse sspResponse = (Sspservice.SspResponse) cachedField.get(ad);
            materialInfo.setDesc(sspResponse.requestId);
            // Reads only index 0 of both arrays; an empty one throws, so fields after desc stay
            // unset.
            Sspservice.Adm adm = sspResponse.posAd[0].ad[0].adm;
            materialInfo.setIconUrl(adm.appName);
            materialInfo.setExtraJson(adm.packageName);
            materialInfo.setDownloadUrl(adm.downloadUrl);
            materialInfo.setEndCardUrl(adm.appIconUrl);
            materialInfo.setTitle(adm.landingPage);
            JSONObject creativeJson = new JSONObject(adm.creativeContent);
            // e.g. creative {"image":{"url":"u"}} yields "u", saved below as ["u"]; a missing
            // image entry throws into the catch.
            String url = new JSONObject(creativeJson.optString("image")).optString("url");
            if(url != null) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(url);
                materialInfo.setVideoUrl(jsonArray.toString());
            }

        }catch (Exception e) {
        }
        // Placed after the try so the mode survives a failed extraction.
        materialInfo.setImageMode(1);
        return materialInfo;
    }

    /**
     * Cached per class and reused by every splash conversion.
     */
    private static Field cachedField;

    /**
     * Returns the first field with this name declared by the runtime class or a superclass below
     * Object, or null when there is none or when instance is null.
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
