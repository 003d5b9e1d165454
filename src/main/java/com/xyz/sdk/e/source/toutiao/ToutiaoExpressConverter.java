/*
 * Converts an express ad object into a ToutiaoMaterial: it sets the image mode from the object,
 * then reflects into one internal object and lets fillMaterial copy that object's fields.
 */
package com.xyz.sdk.e.source.toutiao;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;

public class ToutiaoExpressConverter extends ToutiaoFieldReader {
    private static Field cachedField;

    public static IMaterialInfo convertExpress(TTNtExpressObject ttNtExpressObject) {
        IMaterialInfo material = new ToutiaoMaterial();
        try {
            final int imageMode = ttNtExpressObject.getImageMode();
            // Modes 15 and 5 map to 2 and any other to 1; this is set before the reflection so it
            // survives a failed lookup.
            if (imageMode == 15 || imageMode == 5) {
                material.setImageMode(2);
            } else {
                material.setImageMode(1);
            }
            final Field field;
            // A null lookup result makes setAccessible throw NullPointerException, which is caught
            // and printed, and the lookup is retried on the next call.
            if ((field = cachedField) == null) {
                cachedField = findField(ttNtExpressObject, "");
                cachedField.setAccessible(true);
                fillMaterial(cachedField.get(ttNtExpressObject), material);
            } else {
                fillMaterial(field.get(ttNtExpressObject), material);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return material;
    }
}
