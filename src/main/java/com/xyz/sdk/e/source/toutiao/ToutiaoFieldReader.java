/*
 * Shared reflection helpers for the Toutiao converters, which reach an internal object of an SDK
 * ad and hand it to fillMaterial. fillMaterial reads string fields from that object, from one
 * nested object, from two optional child objects and from the first entry of an image list, and
 * passes each to a ToutiaoMaterial setter chosen so that the getter of the same meaning returns
 * it. All Field caches are static in this class, so they are shared by every subclass and resolved
 * against the classes seen on the first successful lookup. Reads happen in a fixed order, and the
 * first exception silently ends the fill.
 */
package com.xyz.sdk.e.source.toutiao;

import com.xyz.sdk.e.mediation.api.IMaterialInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ToutiaoFieldReader {
    /**
     * Each cache is filled on its first successful lookup and never cleared; a later instance of
     * an unrelated class makes Field.get throw IllegalArgumentException, which ends the fill.
     */
    private static Field fallbackField;
    private static Field titleField;
    private static Field descField;
    private static Field uniqueIdField;
    private static Field nestedField;
    private static Field iconUrlField;
    private static Field extraField;
    private static Field downloadUrlField;
    private static Field appNameField;
    private static Field packageNameField;
    private static Field imageListField;
    private static Field imageUrlField;
    private static Field detailField;
    private static Field videoUrlField;
    private static Field sourceField;

    // Copies the SDK object's internal fields into the material via reflection.
    protected static void fillMaterial(Object vfNativeInstance, final IMaterialInfo material) {
        try {
            Field field;
            if ((field = fallbackField) == null) {
                field = findField(vfNativeInstance, "");
                fallbackField = field;
                // When findField returns null, setAccessible throws NullPointerException, the
                // cache keeps null and every later step is skipped; the next call looks the field
                // up again.
                field.setAccessible(true);
            }
            // Through ToutiaoMaterial's storage this value is returned by getEndCardUrl, and the
            // next three by getTitle, getDesc and getAdvId.
            material.setTitle((String) field.get(vfNativeInstance));
            Field field2;
            if ((field2 = titleField) == null) {
                field2 = findField(vfNativeInstance, "");
                titleField = field2;
                field2.setAccessible(true);
            }
            material.setClickUrl((String) field2.get(vfNativeInstance));
            Field field3;
            if ((field3 = descField) == null) {
                field3 = findField(vfNativeInstance, "");
                descField = field3;
                field3.setAccessible(true);
            }
            material.setAdvId((String) field3.get(vfNativeInstance));
            Field field4;
            if ((field4 = uniqueIdField) == null) {
                field4 = findField(vfNativeInstance, "");
                uniqueIdField = field4;
                field4.setAccessible(true);
            }
            material.setDesc((String) field4.get(vfNativeInstance));
            Field field5;
            if ((field5 = nestedField) == null) {
                field5 = findField(vfNativeInstance, "");
                nestedField = field5;
                field5.setAccessible(true);
            }
            // This nested object is not null-checked; if it is null, the next lookup or read
            // throws and all remaining values stay unset.
            Object other = field5.get(vfNativeInstance);
            Field field6;
            if ((field6 = iconUrlField) == null) {
                field6 = findField(other, "");
                iconUrlField = field6;
                field6.setAccessible(true);
            }
            // Returned by getIconUrl.
            material.setEndCardUrl((String) field6.get(other));
            Field field7;
            if ((field7 = extraField) == null) {
                field7 = findField(vfNativeInstance, "");
                extraField = field7;
                field7.setAccessible(true);
            }
            Object obj2 = field7.get(vfNativeInstance);
            // This child object is optional; when it is null its three values are skipped and
            // reading continues with the image list.
            if (obj2 != null) {
                Field field8;
                if ((field8 = downloadUrlField) == null) {
                    field8 = findField(obj2, "");
                    downloadUrlField = field8;
                    field8.setAccessible(true);
                }
                // The three values from this object come back from getDownloadUrl, getAppName and
                // getPackageName.
                material.setDownloadUrl((String) field8.get(obj2));
                Field field9;
                if ((field9 = appNameField) == null) {
                    field9 = findField(obj2, "");
                    appNameField = field9;
                    field9.setAccessible(true);
                }
                material.setIconUrl((String) field9.get(obj2));
                Field field10;
                if ((field10 = packageNameField) == null) {
                    field10 = findField(obj2, "");
                    packageNameField = field10;
                    field10.setAccessible(true);
                }
                material.setExtraJson((String) field10.get(obj2));
            }
            Field field11;
            if ((field11 = imageListField) == null) {
                field11 = findField(vfNativeInstance, "");
                imageListField = field11;
                field11.setAccessible(true);
            }
            // The cast throws ClassCastException if the field holds another List type, which ends
            // the fill.
            ArrayList arrayList = (ArrayList) field11.get(vfNativeInstance);
            // Only the first entry is read; its URL is stored raw, not as a JSON array, and
            // getExtraJson returns it.
            if (arrayList != null && arrayList.size() > 0) {
                Object firstImage = arrayList.get(0);
                Field field12;
                if ((field12 = imageUrlField) == null) {
                    field12 = findField(firstImage, "");
                    imageUrlField = field12;
                    field12.setAccessible(true);
                }
                material.setVideoUrl((String) field12.get(firstImage));
            }
            Field field13;
            if ((field13 = detailField) == null) {
                field13 = findField(vfNativeInstance, "");
                detailField = field13;
                field13.setAccessible(true);
            }
            Object obj7 = field13.get(vfNativeInstance);
            // Optional like the earlier child object; its two values are returned by getClickUrl
            // and getVideoUrl.
            if (obj7 != null) {
                Field field14;
                if ((field14 = sourceField) == null) {
                    field14 = findField(obj7, "");
                    sourceField = field14;
                    field14.setAccessible(true);
                }
                material.setAppName((String) field14.get(obj7));
                Field field15;
                if ((field15 = videoUrlField) == null) {
                    field15 = findField(obj7, "");
                    videoUrlField = field15;
                    field15.setAccessible(true);
                }
                material.setPackageName((String) field15.get(obj7));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Searches the instance's runtime class and then each superclass below Object for a declared
     * field with this exact name, returning the first match. A NoSuchFieldException only moves the
     * search up; any other exception, including the NullPointerException from a null instance,
     * ends it. Returns null when nothing matches.
     */
    protected static Field findField(Object instance, String name) {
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
            /* ignore */
        }
        return null;
    }
}
