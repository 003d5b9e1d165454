/*
 * Converts an ad object of any type by reflecting into one internal object, filling the material
 * via fillMaterial and then setting image mode 2.
 */
package com.xyz.sdk.e.source.toutiao;

import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;

public class ToutiaoObjectConverter extends ToutiaoFieldReader {
    private static Field cachedField;

    public static IMaterialInfo convertObject(Object ttObject) {
        IMaterialInfo material = new ToutiaoMaterial();
        try {
            if (cachedField == null) {
                cachedField = findField(ttObject, "");
                cachedField.setAccessible(true);
            }
            // If the lookup or read throws, the image mode keeps its default of 0.
            fillMaterial(cachedField.get(ttObject), material);
            material.setImageMode(2);
        } catch (Exception e) {
        }
        return material;
    }
}
