/*
 * Converts a TTVfObject by reflecting into one internal object, copying that object's fields
 * through fillMaterial and then deriving the image mode.
 */
package com.xyz.sdk.e.source.toutiao;

import com.bykv.vk.openvk.TTVfObject;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;

public class ToutiaoVfConverter extends ToutiaoFieldReader {
    private static Field cachedField;

    public static IMaterialInfo convertVf(TTVfObject ttVfObject) {
        IMaterialInfo material = new ToutiaoMaterial();
        try {
            if (cachedField == null) {
                cachedField = findField(ttVfObject, "");
                cachedField.setAccessible(true);
            }
            fillMaterial(cachedField.get(ttVfObject), material);
            // Modes 15 and 5 become 2 and any other becomes 1. This runs after the reflection, so
            // a failed lookup leaves the mode at 0.
            int imageMode = ttVfObject.getImageMode();
            if (imageMode == 15 || imageMode == 5) {
                material.setImageMode(2);
            } else {
                material.setImageMode(1);
            }
        } catch (Exception e) {
        }
        return material;
    }
}
