package com.xyz.sdk.engine.utils;

import android.text.TextUtils;

import com.xyz.sdk.ads.IFullCustomParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.mediation.SdkConstants;

import java.security.MessageDigest;
import java.util.UUID;

/** Keys, codes and ids shared by the mediation engine and the sources. */
public final class AdUtils {

    private AdUtils() {
    }

    /** The key a loader is registered under: one per platform, slot type and source type. */
    public static int computeKey(String platform, String slotType, String sourceType) {
        return (platform + "|" + slotType + "|" + sourceType).hashCode();
    }

    public static String generateRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The report code of a slot type (the codes RequestSigner gives). */
    public static int slotTypeCode(String slotType) {
        if ("feed".equals(slotType)) {
            return 1;
        } else if ("splash".equals(slotType)) {
            return 2;
        } else if ("reward_video".equals(slotType)) {
            return 3;
        } else if ("draw_video_feed".equals(slotType)) {
            return 5;
        } else if ("banner".equals(slotType)) {
            return 6;
        } else if ("interstitial".equals(slotType)) {
            return 7;
        }
        return 0;
    }

    /**
     * The platform key of a channel code from the cloud config; "unknown" when the code names no
     * platform this SDK has.
     */
    public static String platformFromCode(String slot, String code) {
        if (SdkConstants.CODE_O.equals(code) || SdkConstants.CODE_E.equals(code) || SdkConstants.CODE_K.equals(code)) {
            return "toutiaosdk";
        } else if (SdkConstants.CODE_A.equals(code) || SdkConstants.CODE_8.equals(code)) {
            return "gdtsdk";
        } else if (SdkConstants.CODE_Q.equals(code) || SdkConstants.CODE_H.equals(code)) {
            return "kuaishousdk";
        } else if (SdkConstants.CODE_4.equals(code)) {
            return "dorvevex";
        } else if (SdkConstants.CODE_B.equals(code)) {
            return "baidusdk";
        } else if (SdkConstants.CODE_T.equals(code)) {
            return "juhesdk";
        } else if (SdkConstants.CODE_19.equals(code)) {
            return "ykysdk";
        }
        return SdkConstants.UNKNOWN_NAME;
    }

    /** The SDK version of a platform, as reported with its requests. */
    public static String platformVersion(String platform) {
        if ("toutiaosdk".equals(platform)) {
            return SdkConstants.VERSION_MAIN;
        } else if ("gdtsdk".equals(platform)) {
            return SdkConstants.VERSION_BUILD;
        } else if ("kuaishousdk".equals(platform)) {
            return SdkConstants.VERSION_ALT;
        } else if ("baidusdk".equals(platform)) {
            return SdkConstants.VERSION_SHORT;
        } else if ("juhesdk".equals(platform)) {
            return SdkConstants.VERSION_CORE;
        } else if ("ykysdk".equals(platform)) {
            return SdkConstants.VERSION_ADDON;
        } else if ("dorvevex".equals(platform)) {
            return SdkConstants.VERSION_PATCH;
        }
        return SdkConstants.UNKNOWN_VALUE;
    }

    /**
     * True when a material's events are not reported: its platform is empty or unknown.
     */
    public static boolean isAllowedPlatform(String platform, String debugMode, String adType) {
        return TextUtils.isEmpty(platform) || SdkConstants.UNKNOWN_NAME.equals(platform);
    }

    /**
     * The key of a slot in the polled config: the first 16 hex digits of md5(appTypeId + slot);
     * null for an empty slot.
     */
    public static String buildCacheKey(String slot) {
        if (TextUtils.isEmpty(slot)) {
            return null;
        }
        String appTypeId = "";
        try {
            appTypeId = CM.use(IStringUtils.class).notNull(CM.use(IFullCustomParams.class).appTypeId());
        } catch (RuntimeException ignored) {
        }
        String key = md5(appTypeId + slot);
        return key.length() >= 16 ? key.substring(0, 16) : null;
    }

    /** A pre-exposure delay given as text, in milliseconds; 0 when absent, malformed or negative. */
    public static long safeExposureTime(String exposeTime) {
        return Math.max(0L, CM.use(IStringUtils.class).longValue(exposeTime, 0L));
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
