/*
 * Fills a new ToutiaoMaterial from one field of the given object. findField locates that field on
 * the first call, and it is then cached statically for all later calls.
 */
package com.xyz.sdk.e.source.toutiao;

import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;

public class FieldReflector extends ToutiaoFieldReader {
  private static Field cachedField;

  public static IMaterialInfo resolveMaterial(Object src) {
    IMaterialInfo material = new ToutiaoMaterial();
    try {
      if (cachedField == null) {
        cachedField = findField(src, "");
        cachedField.setAccessible(true);
      }
      fillMaterial(cachedField.get(src), material);
      // Set only when filling succeeds; on any exception the unfilled material is returned.
      material.setImageMode(1);
    } catch (Exception e) {
      //ignore
    }
    return material;
  }
}
