/*
 * Provides device identifiers (Android ID, the telephony device ID, and per-slot IMEI), each
 * cached in XMCommonSpManager. Each getter checks the stored value first and reads the system only
 * when the cache is missing or fails validation. checkAndroidId and checkIme decide whether a
 * value is usable. getAndroidID falls back to a generated "sdk" uid kept under its own key, so it
 * returns a non-empty value once the fallback is reached. Telephony reads require READ_PHONE_STATE
 * and run only on the API levels each method allows.
 */
package com.xm.xmcommon.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xm.xmcommon.business.storage.XMCommonSpManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class XMDeviceIdUtil {

    /**
     * Android ID values that checkAndroidId rejects even though they are non-empty; a match is
     * handled like a missing ID.
     */
    private static final List<String> INVALID_ANDROID_ID_LIST;

    static {
        INVALID_ANDROID_ID_LIST = new ArrayList<>();
        INVALID_ANDROID_ID_LIST.add("9774d56d682e549c");
        INVALID_ANDROID_ID_LIST.add("0123456789abcdef");
        INVALID_ANDROID_ID_LIST.add("a5f5faddde9e9f02");
        INVALID_ANDROID_ID_LIST.add("8e17f7422b35fbea");
    }

    /**
     * 校验androidid是否有效
     *
     * @param androidId
     * @return
     */
    public static boolean checkAndroidId(String androidId) {
        // The literal string "null" is rejected as well, since a stored null may come back as that
        // text.
        if (TextUtils.isEmpty(androidId) || "null".equals(androidId)) {
            return false;
        }
        return !INVALID_ANDROID_ID_LIST.contains(androidId);
    }

    /**
     * 校验IME(EquipmentId)是否有效
     */
    public static boolean checkIme(String ime) {
        // A value counts as valid only if it has at least 3 characters and is not one repeated
        // character. Example: "1111" gives sameCount 3, equal to length-1, so it is rejected;
        // "1121" gives 2, so it is accepted; "12" is rejected by length alone.
        if (!TextUtils.isEmpty(ime) && !"null".equals(ime) && ime.length() >= 3) {
            int sameCount = 0;
            for (int i = 0; i < ime.length() - 1; i++) {
                if (ime.charAt(i) == ime.charAt(i + 1)) {
                    sameCount++;
                }
            }
            return sameCount != ime.length() - 1;
        }
        return false;
    }

    /**
     * 生成uid
     *
     * @return
     */
    private static String generateUid() {
        // Gives "sdk" followed by the UUID's 32 hex digits with the dashes removed, 35 characters
        // in all.
        return "sdk" + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 获取androidid
     *
     * @param ctx
     * @return
     */
    public static String getAndroidID(Context ctx) {
        // A valid cached ID is returned without touching the system setting.
        String androidId = XMCommonSpManager.getInstance().getString("key_android_id", null);
        if (false == checkAndroidId(androidId)) {
            try {
                androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                // The system value is stored before it is validated, so an invalid one is saved
                // too and is then overwritten just below.
                saveAndroidId(androidId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!checkAndroidId(androidId)) {
                // The fallback uid is persisted under its own key, so repeated fallbacks give the
                // same value rather than a new UUID.
                androidId = getUid();
                saveAndroidId(androidId);
            }
        }
        return androidId;
    }

    /**
     * 获取IME
     *
     * @param ctx
     * @return
     */
    public static String getIme(Context ctx) {
        // Above API 28 the method always returns null without reading the cache.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return null;
        }

        String ime = XMCommonSpManager.getInstance().getString("key_ime", null);
        if (false == checkIme(ime)) {
            try {
                // Without the permission, ime keeps the invalid cached value, and the check below
                // turns it into null.
                if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(ctx,
                        Manifest.permission.READ_PHONE_STATE)) {
                    TelephonyManager phoneManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                    ime = phoneManager.getDeviceId();
                }

                // Only valid values are cached; an invalid read is returned as null, never the raw
                // value.
                if (checkIme(ime)) {
                    saveIme(ime);
                } else {
                    ime = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ime = null;
            }
        }
        return ime;
    }

    /**
     * 获取指定sim卡卡槽的imei
     *
     * @param ctx
     * @param slotIndex 0/1
     * @return
     */
    public static String getImei(Context ctx, int slotIndex) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Only API 23 to 28 are handled; other versions return null. Each slot is cached under its
        // own key, for example key_ime_with_slot_index_1.
        if (sdkVersion >= 23 && sdkVersion <= 28) {
            String imei = XMCommonSpManager.getInstance().getString("key_ime_with_slot_index_" + slotIndex, null);

            // A cached value is returned only when it is non-empty; otherwise the cached null or
            // empty value is what comes back if the permission is missing.
            if (!XMStringUtil.isEmpty(imei)) {
                return imei;
            }

            try {
                if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(ctx,
                        Manifest.permission.READ_PHONE_STATE)) {
                    TelephonyManager phoneManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                    imei = phoneManager.getDeviceId(slotIndex);
                    // Whatever getDeviceId returns, including null, is written to the cache
                    // without validation.
                    XMCommonSpManager.getInstance().putString("key_ime_with_slot_index_" + slotIndex, imei);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return imei;
        }

        return null;
    }

    /**
     * 获取uid
     *
     * @return
     */
    private static String getUid() {
        // Created on first use and then reused, so it stays stable for as long as stored
        // preferences survive.
        String uid = XMCommonSpManager.getInstance().getString("key_device_uid", null);
        if (TextUtils.isEmpty(uid)) {
            uid = generateUid();
            XMCommonSpManager.getInstance().putString("key_device_uid", uid);
        }
        return uid;
    }

    /**
     * 本地androidid不存在
     *
     * @return
     */
    public static boolean isAndroidIdLocalNotExist() {
        // Tests only whether something is stored, not whether checkAndroidId would accept it.
        String androidId = XMCommonSpManager.getInstance().getString("key_android_id", null);

        return XMStringUtil.isEmpty(androidId);
    }

    /**
     * 本地ime不存在
     *
     * @return
     */
    public static boolean isImeLocalNotExist() {
        String ime = XMCommonSpManager.getInstance().getString("key_ime", null);

        return XMStringUtil.isEmpty(ime);
    }

    /**
     * 保存androidid
     *
     * @param value
     */
    public static void saveAndroidId(String value) {
        XMCommonSpManager.getInstance().putString("key_android_id", value);
    }

    /**
     * 保存ime
     *
     * @param value
     */
    public static void saveIme(String value) {
        XMCommonSpManager.getInstance().putString("key_ime", value);
    }
}
