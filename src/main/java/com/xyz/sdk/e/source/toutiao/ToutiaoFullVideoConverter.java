/*
 * Converts a full-screen video object by reflecting into one internal object, filling the material
 * through fillMaterial and then setting image mode 2.
 */
package com.xyz.sdk.e.source.toutiao;

import com.bykv.vk.openvk.TTFullVideoObject;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;

public class ToutiaoFullVideoConverter extends ToutiaoFieldReader {
    private static Field cachedField;

    public static IMaterialInfo convertFullVideo(TTFullVideoObject ttFullVideoObject) {
        IMaterialInfo material = new ToutiaoMaterial();
        try {
            if (cachedField == null) {
                cachedField = findField(ttFullVideoObject, "");
                cachedField.setAccessible(true);
            }
            // The image mode is set after this line, so a failed lookup or read leaves it at 0.
            fillMaterial(cachedField.get(ttFullVideoObject), material);
            material.setImageMode(2);
        } catch (Exception e) {
        }
        return material;
    }
}
