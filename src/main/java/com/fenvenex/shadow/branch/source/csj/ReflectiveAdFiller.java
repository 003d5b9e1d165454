/*
 * Fills an AdRecord from an ad data object by reading its private fields through reflection. It
 * also serves as the base class that FullScreenAdConverter extends. fillAdData reads top-level
 * fields, then an info object, then optional image and video objects and the first element of a
 * list, storing each value through a fixed AdRecord setter. Field handles are resolved on the
 * first call and cached in statics, so every later object must share that class layout. All errors
 * are swallowed inside fillAdData, so callers cannot tell a full fill from a partial one.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.fenvenex.shadow.mediation.api.AdRecord;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ReflectiveAdFiller {

    /**
     * Reflective handles, null until resolved on first use and never reset afterwards.
     */
    private static Field nameField;

    private static Field videoField;

    private static Field titleField;

    private static Field listUrlField;

    private static Field appField;

    private static Field imageUrlField;

    private static Field imageField;

    private static Field descField;

    private static Field infoField;

    private static Field sourceField;

    private static Field videoWidthField;

    private static Field videoHeightField;

    private static Field listField;

    private static Field imageHeightField;

    private static Field imageWidthField;

    protected static void fillAdData(Object data, AdRecord adRecord) {
        try {
            // Four string fields of data are read in turn and stored as the ad URL, title,
            // description and image URL.
            if (titleField == null) {
                titleField = findField(data, "");
                titleField.setAccessible(true);
            }
            adRecord.setAdUrl((String) titleField.get(data));
            if (descField == null) {
                descField = findField(data, "");
                descField.setAccessible(true);
            }
            adRecord.setAdTitle((String) descField.get(data));
            if (sourceField == null) {
                sourceField = findField(data, "");
                sourceField.setAccessible(true);
            }
            adRecord.setDescription((String) sourceField.get(data));
            if (appField == null) {
                appField = findField(data, "");
                appField.setAccessible(true);
            }
            adRecord.setImageUrl((String) appField.get(data));
            if (infoField == null) {
                infoField = findField(data, "");
                infoField.setAccessible(true);
            }
            // The info object is not checked for null. A null here makes the next lookup or read
            // throw, which ends the fill and leaves the icon URL and everything after it unset.
            Object infoHolder = infoField.get(data);
            if (nameField == null) {
                nameField = findField(infoHolder, "");
                nameField.setAccessible(true);
            }
            adRecord.setIconUrl((String) nameField.get(infoHolder));
            if (imageField == null) {
                imageField = findField(data, "");
                imageField.setAccessible(true);
            }
            Object imageHolder = imageField.get(data);
            // The image object is optional. When present, it supplies the video URL, end card URL
            // and app name.
            if (imageHolder != null) {
                if (imageUrlField == null) {
                    imageUrlField = findField(imageHolder, "");
                    imageUrlField.setAccessible(true);
                }
                adRecord.setVideoUrl((String) imageUrlField.get(imageHolder));
                if (imageWidthField == null) {
                    imageWidthField = findField(imageHolder, "");
                    imageWidthField.setAccessible(true);
                }
                adRecord.setEndCardUrl((String) imageWidthField.get(imageHolder));
                if (imageHeightField == null) {
                    imageHeightField = findField(imageHolder, "");
                    imageHeightField.setAccessible(true);
                }
                adRecord.setAppName((String) imageHeightField.get(imageHolder));
            }
            if (listField == null) {
                listField = findField(data, "");
                listField.setAccessible(true);
            }
            // The value must be an ArrayList, or the cast throws and the fill stops. When the list
            // has items, only the first one's string goes to setPackageName, stored as is rather
            // than wrapped in JSON.
            ArrayList<Object> list = (ArrayList<Object>) listField.get(data);
            if (list != null && list.size() > 0) {
                Object item = list.get(0);
                if (listUrlField == null) {
                    listUrlField = findField(item, "");
                    listUrlField.setAccessible(true);
                }
                adRecord.setPackageName((String) listUrlField.get(item));
            }
            if (videoField == null) {
                videoField = findField(data, "");
                videoField.setAccessible(true);
            }
            Object videoHolder = videoField.get(data);
            // An optional video object that supplies the country name and click count, both read
            // as strings.
            if (videoHolder != null) {
                if (videoWidthField == null) {
                    videoWidthField = findField(videoHolder, "");
                    videoWidthField.setAccessible(true);
                }
                adRecord.setCountryName((String) videoWidthField.get(videoHolder));
                if (videoHeightField == null) {
                    videoHeightField = findField(videoHolder, "");
                    videoHeightField.setAccessible(true);
                }
                adRecord.setClickCount((String) videoHeightField.get(videoHolder));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Protected so that the subclass can resolve its own top-level field with the same walk: from
     * the runtime class up to just below Object, returning the first declared match or null.
     */
    protected static Field findField(Object instance, String fieldName) {
        try {
            Class cls = instance.getClass();
            while (cls != Object.class) {
                try {
                    return cls.getDeclaredField(fieldName);
                } catch (NoSuchFieldException ignored) {
                    cls = cls.getSuperclass();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
