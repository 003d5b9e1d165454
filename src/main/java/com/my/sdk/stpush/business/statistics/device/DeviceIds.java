/*
 * Static helpers for permission checks and device identifiers. Each identifier is cached through
 * the StorageProvider registered in ParamProviderRegistry, under the SHARE_PREFS_NAME store. When
 * no provider is registered, reads return the default and writes are dropped, so generated ids and
 * timestamps are produced again on every call. There are three IMEI variants: getImei returns the
 * device id or a stored generated fallback, getTrueImei returns only the device id and caches it
 * only when it is valid, and getLocalImei always returns a generated id. Subclasses supply
 * isEnabled from ProcessChecker.
 */
package com.my.sdk.stpush.business.statistics.device;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.my.sdk.stpush.business.statistics.log.ValidationUtils;
import com.my.sdk.stpush.business.statistics.storage.ParamProviderRegistry;
import com.my.sdk.stpush.business.statistics.storage.StorageProvider;

/**
 * 设备ID操作类
 */
public abstract class DeviceIds implements ProcessChecker {

    // region SharePrefs
    public static final String SHARE_PREFS_NAME = "shareinstall";

    /**
     * getImei writes to this key only when it has generated a fallback id. A valid id reported by
     * the device is returned without being stored here.
     */
    public static final String KEY_IMEI = "sp_imei";

    /**
     * getTrueImei writes here only after a device id passes isImeiValid.
     */
    public static final String KEY_TRUE_IMEI = "sp_si_true_imei";

    /**
     * Holds the generated id from getLocalImei, which is never the device id.
     */
    public static final String KEY_LOCAL_IMEI = "sp_si_local_imei";

    /**
     * Appqid 时间戳后6位
     */
    public static final String KEY_APPQID_TIMESTAMP = "sp_si_appqid_timestamp";
    // endregion
    /**
     * 是否接受INTERNET权限
     *
     * @param context 上下文
     * @return 是否接受INTERNET权限
     */
    public static boolean hasInternetPermission(Context context) {
        // A null context is treated as having the permission, not as lacking it.
        if (ValidationUtils.isNull(context)) {
            return true;
        }
        Context applicationContext = context.getApplicationContext();
        return ValidationUtils.hasPermission(applicationContext, Manifest.permission.INTERNET);
    }
    /**
     * 是否接受READ_PHONE_STATE权限
     *
     * @param context 上下文
     * @return 是否接受READ_PHONE_STATE权限
     */
    public static boolean hasPhoneStatePermission(Context context) {
        if (ValidationUtils.isNull(context)) {
            return true;
        }
        Context applicationContext = context.getApplicationContext();
        return ValidationUtils.hasPermission(applicationContext, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 获取Appqid时间戳后6位
     *
     * @param context 上下文
     * @return timestamp
     */
    public static String getAppqidTimestamp(Context context) {
        // The stored value wins. A new value is computed only when nothing is stored or it is
        // blank.
        String timestamp = readPref(context, KEY_APPQID_TIMESTAMP, "");
        String currentTime = String.valueOf(System.currentTimeMillis());
        if (ValidationUtils.isBlankOrNull(timestamp) && !ValidationUtils.isBlankOrNull(currentTime) && currentTime.length() >= 6) {
            // Keeps the last six digits of the millisecond time. For example, a 13-digit time
            // ending in 987654 gives "987654", which is then stored and reused.
            timestamp = currentTime.substring(currentTime.length() - 6);
            writePref(context, KEY_APPQID_TIMESTAMP, timestamp);
        }
        return timestamp;
    }
    /**
     * 获取设备IMEI号
     * 若无法获取IMEI号则自定义生成一个IMEI号
     *
     * @param context 上下文
     * @return IMEI号
     */
    public static String getImei(Context context) {
        if (ValidationUtils.isNull(context)) {
            return "";
        }

        // The permission check comes before the cache read, so without READ_PHONE_STATE even a
        // stored fallback id is not returned.
        if (!hasPhoneStatePermission(context)) {
            return "";
        }

        // A previously stored fallback id is returned as is, without querying the device again.
        String imei = readPref(context, KEY_IMEI, null);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        try {
            // getDeviceId may throw, for example when access is refused at runtime, and the catch
            // turns that into an empty string.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ValidationUtils.isNull(telephonyManager)) {
                imei = "";
            } else {
                @SuppressWarnings("deprecation")
                String deviceId = telephonyManager.getDeviceId();
                imei = deviceId;
            }
        } catch (Exception e) {
            imei = "";
        }

        // Invalid or missing ids are replaced by the millisecond time followed by a random number
        // from 100 to 999. For example, time 1234567890123 and random 456 give "1234567890123456".
        if (!isImeiValid(imei)) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(System.currentTimeMillis())
                    .append((int) (Math.random() * 900.0) + 100);
            imei = stringBuffer.toString();
            writePref(context, KEY_IMEI, imei);
        }
        return imei;
    }

    /**
     * 校验IMEI号是否有效（长度不小于3且不是全部相同的字符）
     *
     * @param imei IMEI
     * @return 是否为有效IMEI号
     */
    public static boolean isImeiValid(String imei) {
        // Rejects null, empty and strings shorter than 3. It then counts neighbouring equal
        // characters: "000" has 2 equal pairs out of length minus 1, which is 2, so it is invalid,
        // while "001" has 1 equal pair out of 2, so it is valid.
        if (TextUtils.isEmpty(imei) || imei.length() < 3) {
            return false;
        }
        int count = 0;
        for (int i = 0; i < imei.length() - 1; i++) {
            if (imei.charAt(i) == imei.charAt(i + 1)) {
                count++;
            }
        }
        if (count == imei.length() - 1) {
            return false;
        }
        return true;
    }

    /**
     * 获取真实IMEI
     *
     * @param context 上下文
     * @return IMEI号
     */
    public static String getTrueImei(Context context) {
        if (ValidationUtils.isNull(context)) {
            return "";
        }
        if (!hasPhoneStatePermission(context)) {
            return "";
        }
        // Only ids that passed isImeiValid are ever stored under this key, so a non-empty stored
        // value skips the device query.
        String imei = readPref(context, KEY_TRUE_IMEI, "");
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ValidationUtils.isNull(telephonyManager)) {
                imei = "";
            } else {
                @SuppressWarnings("deprecation")
                String deviceId = telephonyManager.getDeviceId();
                imei = deviceId;
            }
        } catch (Throwable e) {
            imei = "";
        } finally {
            // Runs on both the normal and the failing path, but stores the id only when it is
            // valid.
            if (isImeiValid(imei)) {
                writePref(context, KEY_TRUE_IMEI, imei);
            }
        }
        // A device id that fails isImeiValid, such as "000", is still returned, and only null
        // becomes an empty string.
        return TextUtils.isEmpty(imei) ? "" : imei;
    }

    /**
     * 获取本地IMEI
     * 生成规则【当前时间】+【任意3位数字】
     *
     * @param context 上下文
     * @return IMEI号
     */
    public static String getLocalImei(Context context) {
        // There is no context or permission check here, because the value is generated locally and
        // never read from the device.
        String imei = readPref(context, KEY_LOCAL_IMEI, "");
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(System.currentTimeMillis())
                .append((int) (Math.random() * 900.0) + 100);
        imei = stringBuffer.toString();

        writePref(context, KEY_LOCAL_IMEI, imei);
        return imei;
    }

    // region SharePrefs
    /**
     * 读取SharePrefs
     *
     * @param context
     * @param key
     * @return
     */
    private static String readPref(Context context, String key, String defaultValue) {
        // Without a registered storage provider the caller's default is returned, so nothing
        // persists between calls.
        StorageProvider storageProvider = ParamProviderRegistry.getInstance().getStorageProvider();
        if (ValidationUtils.isNull(storageProvider)) {
            return defaultValue;
        }
        return storageProvider.getString(context, SHARE_PREFS_NAME, key, defaultValue);
    }

    /**
     * 写入SharePrefs
     *
     * @param context
     * @param key
     * @param value
     */
    private static void writePref(Context context, String key, String value) {
        // Without a storage provider the value is silently discarded.
        StorageProvider storageProvider = ParamProviderRegistry.getInstance().getStorageProvider();
        if (ValidationUtils.isNull(storageProvider)) {
            return;
        }
        storageProvider.putString(context, SHARE_PREFS_NAME, key, value);
    }

    // endregion


}
