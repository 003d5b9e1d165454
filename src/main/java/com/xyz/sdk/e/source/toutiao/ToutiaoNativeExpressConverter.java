/*
 * Builds the material for a native express object; ToutiaoExpressAd calls it from its constructor.
 */
package com.xyz.sdk.e.source.toutiao;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;

public class ToutiaoNativeExpressConverter extends ToutiaoFieldReader {
    private static Field cachedField;

    public static IMaterialInfo convertNativeExpress(TTNtExpressObject ttNtExpressObject) {
        IMaterialInfo material = new ToutiaoMaterial();
        int imageMode = ttNtExpressObject.getImageMode();
        // Modes 15 and 5 become 2 and any other becomes 1. This is computed before the try, so the
        // image mode survives any reflection failure, but a null argument throws from here to the
        // caller.
        if (imageMode == 15 || imageMode == 5) {
            material.setImageMode(2);
        } else {
            material.setImageMode(1);
        }
        try {
            if (cachedField == null) {
                cachedField = findField(ttNtExpressObject, "");
                cachedField.setAccessible(true);
            }
            fillMaterial(cachedField.get(ttNtExpressObject), material);
        } catch (Exception e) {
        }
        return material;
    }
}
