/*
 * Builds a BaiduMaterial from a native response. Public getters fill most values, then reflection
 * reaches a JSON string inside the response's internal ad-instance object and takes its "fallback"
 * entry. Each setter is chosen so that, through BaiduMaterial's crosswise storage, the getter of
 * the same meaning returns the value; for example setClickUrl(title) makes getTitle return the
 * title. Looked-up Field objects are kept in static fields and reused for every later response.
 * Any exception stops the remaining steps, and the partly filled material is still returned.
 */
package com.xyz.sdk.e.source.baidu;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaiduNativeConverter {
    private static Field adInstanceInfoField;
    private static Field adInfoJsonField;

    public static IMaterialInfo convertNative(NativeResponse requestInfoMaterialInfo) {
        IMaterialInfo material = new BaiduMaterial();
        try {
            // Video material gets image mode 2; every other material type gets 1.
            if (requestInfoMaterialInfo.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
                material.setImageMode(2);
            } else {
                material.setImageMode(1);
            }
            List<String> imageList = new ArrayList<>();
            String imageUrl = requestInfoMaterialInfo.getImageUrl();
            // A non-empty single image URL wins; only when it is null or empty are the
            // multi-picture URLs used, and those may be null.
            if (!TextUtils.isEmpty(imageUrl)) {
                imageList.add(imageUrl);
            } else {
                imageList = requestInfoMaterialInfo.getMultiPicUrls();
            }
            // The chosen URLs are stored as a JSON array string, so one URL becomes a one-element
            // array; with no URLs setVideoUrl is not called and getExtraJson stays null.
            if (imageList != null && !imageList.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (String url : imageList) {
                    jsonArray.put(url);
                }
                material.setVideoUrl(jsonArray.toString());
            }
            material.setEndCardUrl(requestInfoMaterialInfo.getIconUrl());
            material.setPackageName(requestInfoMaterialInfo.getVideoUrl());
            material.setClickUrl(requestInfoMaterialInfo.getTitle());
            material.setAdvId(requestInfoMaterialInfo.getDesc());
            material.setExtraJson(requestInfoMaterialInfo.getAppPackage());
            // Throws ClassCastException for a response that is not an XAdNativeResponse; the catch
            // then leaves the unique id, brand name and fallback title unset.
            XAdNativeResponse xar = (XAdNativeResponse) requestInfoMaterialInfo;
            material.setDesc(xar.getUniqueId());
            material.setIconUrl(requestInfoMaterialInfo.getBrandName());
            Field field;
            // The field is resolved once from the first response's class and reused, so later
            // responses must share that class hierarchy or Field.get throws. If findField returns
            // null, setAccessible throws NullPointerException and the cache stays null, so the
            // next call searches again.
            if ((field = adInstanceInfoField) == null) {
                field = findField(requestInfoMaterialInfo, "mAdInstanceInfo");
                adInstanceInfoField = field;
                field.setAccessible(true);
            }
            Object adInstance = field.get(requestInfoMaterialInfo);
            Field field2;
            if ((field2 = adInfoJsonField) == null) {
                field2 = findField(adInstance, "");
                adInfoJsonField = field2;
                field2.setAccessible(true);
            }
            String adJson = (String) field2.get(adInstance);
            JSONObject jsonObject = new JSONObject(adJson);
            // getString throws JSONException when the key is absent, leaving the title unset; this
            // is the last step, so the earlier values are kept.
            String title = jsonObject.getString("fallback");
            material.setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return material;
    }

    /**
     * Walks from the instance's runtime class up toward Object and returns the first declared
     * field with that name, so a subclass field hides a same-named one above it. Returns null when
     * no class declares it or the instance is null.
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
