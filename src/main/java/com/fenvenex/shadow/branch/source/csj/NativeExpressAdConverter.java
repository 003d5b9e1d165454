/*
 * Builds an AdRecord from a TTNativeExpressAd using reflection only; no public getters are called.
 * One private field of the ad leads to a holder object. Text and URLs are then pulled from the
 * holder and from optional nested icon, video and list objects. Every Field is looked up once and
 * cached in a static, and the whole walk sits in one try block, so the first failure stops it and
 * returns whatever was set so far.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvenex.shadow.mediation.api.AdRecord;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public class NativeExpressAdConverter {

    /**
     * Reflective handles, resolved on first use and shared by every later conversion. Each one is
     * null until it has been resolved.
     */
    private static Field listField;

    private static Field descriptionField;

    private static Field videoUrlField;

    private static Field appNameField;

    private static Field iconHolderField;

    private static Field imageUrlField;

    private static Field iconUrlField;

    private static Field adField;

    private static Field endCardUrlField;

    private static Field videoHolderField;

    private static Field titleField;

    private static Field urlField;

    private static Field firstItemField;

    public static AdRecord convert(TTNativeExpressAd expressAd) {
        AdRecord adRecord = new CsjAdRecord();
        try {
            if (adField == null) {
                adField = findField(expressAd, "");
                adField.setAccessible(true);
            }
            // Every later read depends on this holder. If it is null, the next step throws and the
            // record comes back empty.
            Object holder = adField.get(expressAd);
            if (urlField == null) {
                urlField = findField(holder, "");
                urlField.setAccessible(true);
            }
            adRecord.setAdUrl((String) urlField.get(holder));
            if (titleField == null) {
                titleField = findField(holder, "");
                titleField.setAccessible(true);
            }
            adRecord.setAdTitle((String) titleField.get(holder));
            if (descriptionField == null) {
                descriptionField = findField(holder, "");
                descriptionField.setAccessible(true);
            }
            adRecord.setDescription((String) descriptionField.get(holder));
            if (imageUrlField == null) {
                imageUrlField = findField(holder, "");
                imageUrlField.setAccessible(true);
            }
            adRecord.setImageUrl((String) imageUrlField.get(holder));
            if (iconHolderField == null) {
                iconHolderField = findField(holder, "");
                iconHolderField.setAccessible(true);
            }
            Object iconHolder = iconHolderField.get(holder);
            // The icon object may be missing. A null one skips only the icon URL and does not end
            // the walk.
            if (iconHolder != null) {
                if (iconUrlField == null) {
                    iconUrlField = findField(iconHolder, "");
                    iconUrlField.setAccessible(true);
                }
                adRecord.setIconUrl((String) iconUrlField.get(iconHolder));
            }
            if (videoHolderField == null) {
                videoHolderField = findField(holder, "");
                videoHolderField.setAccessible(true);
            }
            Object videoHolder = videoHolderField.get(holder);
            // Video details are read only when the video object exists. All three values come from
            // that same object.
            if (videoHolder != null) {
                if (videoUrlField == null) {
                    videoUrlField = findField(videoHolder, "");
                    videoUrlField.setAccessible(true);
                }
                adRecord.setVideoUrl((String) videoUrlField.get(videoHolder));
                if (endCardUrlField == null) {
                    endCardUrlField = findField(videoHolder, "");
                    endCardUrlField.setAccessible(true);
                }
                adRecord.setEndCardUrl((String) endCardUrlField.get(videoHolder));
                if (appNameField == null) {
                    appNameField = findField(videoHolder, "");
                    appNameField.setAccessible(true);
                }
                adRecord.setAppName((String) appNameField.get(videoHolder));
            }
            if (listField == null) {
                listField = findField(holder, "");
                listField.setAccessible(true);
            }
            // Only the first list element is used. Its string is wrapped in a one-element JSON
            // array and stored through setPackageName; for example, a first-item value of u1 is
            // stored as ["u1"]. A null or empty list leaves the value unset.
            List<Object> list = (List<Object>) listField.get(holder);
            if (list != null && !list.isEmpty()) {
                Object item = list.get(0);
                if (firstItemField == null) {
                    firstItemField = findField(item, "");
                    firstItemField.setAccessible(true);
                }
                String image = (String) firstItemField.get(item);
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(image);
                adRecord.setPackageName(jsonArray.toString());
            }
        } catch (Exception e) {
        }
        return adRecord;
    }

    /**
     * Uses the same walk as FeedAdConverter.findField: the first declared match from the runtime
     * class upward, stopping before Object, or null if there is no match.
     */
    public static Field findField(Object instance, String fieldName) {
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
