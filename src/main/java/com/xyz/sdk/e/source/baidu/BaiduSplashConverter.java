/*
 * Builds a BaiduMaterial from a splash ad by following two internal object references and reading
 * the innermost object's fields by reflection. A JSON string found there is parsed for its
 * "fallback" entry, then three more string fields are read. Field lookups are cached in static
 * fields after the first success and reused for all later ads. Every exception is swallowed, and
 * the material is returned with whatever was set before the failure.
 */
package com.xyz.sdk.e.source.baidu;

import com.baidu.mobads.sdk.api.SplashAd;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaiduSplashConverter {
    private static Field adField;
    private static Field holderField;
    private static Field jsonField;
    private static Field titleField;
    private static Field imageUrlField;
    private static Field packageField;

    public static IMaterialInfo convertSplash(SplashAd requestInfoMaterialInfo) {
        IMaterialInfo material = new BaiduMaterial();
        try {
            // Splash material always reports image mode 1, set before any step that can fail.
            material.setImageMode(1);

            Field field;
            if ((field = adField) == null) {
                field = findField(requestInfoMaterialInfo, "");
                adField = field;
                field.setAccessible(true);
            }
            Object adInstance = field.get(requestInfoMaterialInfo);

            Field field2;
            if ((field2 = holderField) == null) {
                field2 = findField(adInstance, "");
                holderField = field2;
                field2.setAccessible(true);
            }
            Object holder = field2.get(adInstance);

            Field field3;
            if ((field3 = jsonField) == null) {
                field3 = findField(holder, "");
                jsonField = field3;
                field3.setAccessible(true);
            }
            String adJson = (String) field3.get(holder);
            JSONObject jsonObject = new JSONObject(adJson);
            // getString throws when "fallback" is absent, and because this comes before the
            // remaining reads, the description, image and package values are then left unset too.
            // The title set here is what getEndCardUrl returns.
            String title = jsonObject.getString("fallback");
            material.setTitle(title);

            Field field4;
            if ((field4 = titleField) == null) {
                field4 = findField(holder, "");
                titleField = field4;
                field4.setAccessible(true);
            }
            // Stored so that getAdvId returns it.
            material.setDesc((String) field4.get(holder));
            Field field5;
            if ((field5 = imageUrlField) == null) {
                field5 = findField(holder, "");
                imageUrlField = field5;
                field5.setAccessible(true);
            }

            String imageUrl = (String) field5.get(holder);
            // Only a non-null URL is stored, as a one-element JSON array string that getExtraJson
            // reads back.
            if (imageUrl != null) {
                JSONArray array = new JSONArray();
                array.put(imageUrl);
                material.setVideoUrl(array.toString());
            }

            Field field7;
            if ((field7 = packageField) == null) {
                field7 = findField(holder, "");
                packageField = field7;
                field7.setAccessible(true);
            }
            // Returned by getPackageName.
            material.setExtraJson((String) field7.get(holder));
        } catch (Exception e) {
        }
        return material;
    }

    /**
     * Returns the first field with the given name declared by the runtime class or one of its
     * superclasses below Object, or null if none matches or the instance is null.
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
