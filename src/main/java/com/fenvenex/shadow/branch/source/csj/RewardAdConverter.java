/*
 * Builds an AdRecord from a TTRewardVideoAd using reflection only. One private field of the ad
 * leads to a holder, which provides the URL, title, description and image. Nested icon, video and
 * info objects supply the rest. Field handles are cached in statics after the first lookup. One
 * try block wraps the whole walk, so the first failure stops it, returns the partly filled record
 * and skips setIndex.
 */
package com.fenvenex.shadow.branch.source.csj;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fenvenex.shadow.mediation.api.AdRecord;

import java.lang.reflect.Field;

public class RewardAdConverter {

    /**
     * Reflective handles, each resolved on its first use and then reused for every later reward
     * ad.
     */
    private static Field infoHolderField;

    private static Field titleField;

    private static Field videoHolderField;

    private static Field packageNameField;

    private static Field descriptionField;

    private static Field countryNameField;

    private static Field imageUrlField;

    private static Field videoUrlField;

    private static Field appNameField;

    private static Field adField;

    private static Field urlField;

    private static Field clickCountField;

    private static Field iconUrlField;

    private static Field endCardUrlField;

    private static Field iconHolderField;

    public static AdRecord convert(TTRewardVideoAd reward) {
        AdRecord adRecord = new CsjAdRecord();
        try {
            if (adField == null) {
                adField = findField(reward, "");
                adField.setAccessible(true);
            }
            // Every read below goes through this holder. If it is null, the next step throws and
            // the record is returned with nothing set.
            Object holder = adField.get(reward);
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
            // Unlike the video and info objects, the icon object is used without a null check. If
            // it is missing, the read on it throws, and every remaining step, including setIndex,
            // is skipped.
            Object iconHolder = iconHolderField.get(holder);
            if (iconUrlField == null) {
                iconUrlField = findField(iconHolder, "");
                iconUrlField.setAccessible(true);
            }
            adRecord.setIconUrl((String) iconUrlField.get(iconHolder));
            if (videoHolderField == null) {
                videoHolderField = findField(holder, "");
                videoHolderField.setAccessible(true);
            }
            Object videoHolder = videoHolderField.get(holder);
            // The video object is optional. When present, it supplies the video URL, end card URL
            // and app name.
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
            if (infoHolderField == null) {
                infoHolderField = findField(holder, "");
                infoHolderField.setAccessible(true);
            }
            Object infoHolder = infoHolderField.get(holder);
            // An optional info object that supplies the package name, click count and country
            // name. Here the package name is stored as a plain string, not as a JSON array.
            if (infoHolder != null) {
                if (packageNameField == null) {
                    packageNameField = findField(infoHolder, "");
                    packageNameField.setAccessible(true);
                }
                adRecord.setPackageName((String) packageNameField.get(infoHolder));
                if (clickCountField == null) {
                    clickCountField = findField(infoHolder, "");
                    clickCountField.setAccessible(true);
                }
                adRecord.setClickCount((String) clickCountField.get(infoHolder));
                if (countryNameField == null) {
                    countryNameField = findField(infoHolder, "");
                    countryNameField.setAccessible(true);
                }
                adRecord.setCountryName((String) countryNameField.get(infoHolder));
            }
            // Reached only when every step above has succeeded. A record from this converter
            // therefore has index 2 only when the full walk completed.
            adRecord.setIndex(2);
        } catch (Exception e) {
        }
        return adRecord;
    }

    /**
     * Uses the same walk as the other converters: the first declared field with that name from the
     * runtime class upward, stopping before Object, or null if there is none.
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
