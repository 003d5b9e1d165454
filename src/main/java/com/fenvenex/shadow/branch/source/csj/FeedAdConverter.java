/*
 * Builds an AdRecord from a TTFeedAd, first through its public getters and then by walking private
 * fields of the ad through reflection. Each Field found is cached in a static on first use and
 * reused for every later ad, so all ads passed in must have the same class layout. Any exception
 * in the reflective part is swallowed. The caller therefore always receives a record that holds at
 * least the getter-based values.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.fenvenex.shadow.mediation.api.AdRecord;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public class FeedAdConverter {

    /**
     * Reflective handles, each looked up once and then reused for every ad. A null value means the
     * handle has not been resolved yet.
     */
    private static Field imageUrlField;

    private static Field videoUrlField;

    private static Field appNameField;

    private static Field adField;

    private static Field endCardUrlField;

    private static Field holderField;

    private static Field urlField;

    private static Field extraField;


    public static AdRecord convert(TTFeedAd feedAd) {
        AdRecord adRecord = new CsjAdRecord();
        int mode = feedAd.getImageMode();
        // Image modes 15 and 5 give index 2; any other mode gives 1. For example, mode 3 gives 1.
        adRecord.setIndex(((mode == 15) ||
                (mode == 5)) ? 2 : 1);
        adRecord.setAdTitle(feedAd.getTitle());
        adRecord.setDescription(feedAd.getDescription());
        List<TTImage> images = feedAd.getImageList();
        // The image URLs are gathered into a JSON array string and stored through setPackageName.
        // For two images with URLs u1 and u2, the stored value is ["u1","u2"]. With a null or
        // empty list, nothing is set.
        if (images != null && !images.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (TTImage image : images) {
                jsonArray.put(image.getImageUrl());
            }
            adRecord.setPackageName(jsonArray.toString());
        }
        TTImage icon = feedAd.getIcon();
        if (icon != null) {
            adRecord.setIconUrl(icon.getImageUrl());
        }
        // The chain runs from the ad to an inner object, then to a holder, and then reads the URL
        // and image from the holder. A null link or an unresolved field makes a step throw. The
        // catch below absorbs it, and every field after that point stays unset.
        try {
            if (adField == null) {
                adField = findField(feedAd, "");
                adField.setAccessible(true);
            }
            Object object = adField.get(feedAd);
            if (holderField == null) {
                holderField = findField(object, "");
                holderField.setAccessible(true);
            }
            Object holder = holderField.get(object);
            if (urlField == null) {
                urlField = findField(holder, "");
                urlField.setAccessible(true);
            }
            adRecord.setAdUrl((String) urlField.get(holder));
            if (imageUrlField == null) {
                imageUrlField = findField(holder, "");
                imageUrlField.setAccessible(true);
            }
            adRecord.setImageUrl((String) imageUrlField.get(holder));
            if (extraField == null) {
                extraField = findField(holder, "");
                extraField.setAccessible(true);
            }
            Object extra = extraField.get(holder);
            // The extra object is optional. When it is null, the video, end card and app name
            // simply stay unset.
            if (extra != null) {
                if (videoUrlField == null) {
                    videoUrlField = findField(extra, "");
                    videoUrlField.setAccessible(true);
                }
                adRecord.setVideoUrl((String) videoUrlField.get(extra));
                if (endCardUrlField == null) {
                    endCardUrlField = findField(extra, "");
                    endCardUrlField.setAccessible(true);
                }
                adRecord.setEndCardUrl((String) endCardUrlField.get(extra));
                if (appNameField == null) {
                    appNameField = findField(extra, "");
                    appNameField.setAccessible(true);
                }
                adRecord.setAppName((String) appNameField.get(extra));
            }
        } catch (Exception e) {
        }
        return adRecord;
    }

    /**
     * Searches the runtime class, then each superclass up to but not including Object, for a
     * declared field with that name. Returns the first match, or null if none is found. A null
     * instance also yields null, because the exception from getClass is caught.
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
