package com.xm.xmrisk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static wrapper over the "xm_security_info" preferences file.
 */
public class CacheHelper {

    private static final String SP_NAME = "xm_security_info";

    private static SharedPreferences sp;
    private static Context context;

    /**
     * 初始化缓存辅助类
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // Must run before any get, put, remove or contains; otherwise getSp dereferences a null
        // context.
        CacheHelper.context = context;
    }

    /**
     * 获取 SharedPreferences
     */
    private static SharedPreferences getSp() {
        // Lazily opened once and then reused; this check is not synchronized.
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    //*********************************************添加内容***********************************************

    /**
     * 添加字符串
     *
     * @param key   key
     * @param value value
     * @return false ：异常情况
     */
    public static boolean putString(String key, String value) {
        // commit writes synchronously and returns false when the write did not reach disk.
        return getSp().edit().putString(key, value).commit();
    }

    /**
     * 异步添加字符串
     *
     * @param key   key
     * @param value value
     */
    public static void putStringAsync(String key, String value) {
        // apply returns at once and writes in the background, so a failure is never reported to
        // the caller.
        getSp().edit().putString(key, value).apply();
    }

    /**
     * 添加boolean类型
     *
     * @param key   key
     * @param value value
     */
    public static void putBoolean(String key, Boolean value) {
        // The result of commit is dropped, so a failed write goes unnoticed.
        getSp().edit().putBoolean(key, value).commit();
    }

    /**
     * 异步添加boolean类型
     *
     * @param key   key
     * @param value value
     */
    public static void putBooleanAsync(String key, Boolean value) {
        // The Boolean is unboxed, so a null value throws.
        getSp().edit().putBoolean(key, value).apply();
    }

    /**
     * 添加float类型
     *
     * @param key   key
     * @param value value
     */
    public static void putFloat(String key, float value) {
        getSp().edit().putFloat(key, value).commit();
    }

    /**
     * 添加int类型
     *
     * @param key   key
     * @param value value
     */
    public static void putInt(String key, int value) {
        // Blocks on a synchronous commit; use putIntAsync on the main thread.
        getSp().edit().putInt(key, value).commit();
    }

    /**
     * 异步添加int类型
     *
     * @param key   key
     * @param value value
     */
    public static void putIntAsync(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    /**
     * 添加long类型
     *
     * @param key   key
     * @param value value
     */
    public static void putLong(String key, long value) {
        getSp().edit().putLong(key, value).commit();
    }

    /**
     * 异步添加long类型
     *
     * @param key   key
     * @param value value
     */
    public static void putLongAsync(String key, long value) {
        getSp().edit().putLong(key, value).apply();
    }

    //*******************************************获取内容*************************************************

    /**
     * 获取字符串类型
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return String类型
     */
    public static String getString(String key, String defaultValue) {
        // defaultValue is returned only when the key is absent.
        return getSp().getString(key, defaultValue);
    }

    /**
     * 获取boolean类型
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return boolean类型
     */
    public static boolean getBoolean(String key, Boolean defaultValue) {
        // Unboxing a null defaultValue throws even if the key is present.
        return getSp().getBoolean(key, defaultValue);
    }

    /**
     * 获取float类型
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return float类型
     */
    public static float getFloat(String key, float defaultValue) {
        return getSp().getFloat(key, defaultValue);
    }

    /**
     * 获取int类型
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return int类型
     */
    public static int getInt(String key, int defaultValue) {
        return getSp().getInt(key, defaultValue);
    }
    /**
     * 获取long类型
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return long类型
     */
    public static long getLong(String key, long defaultValue) {
        // Returns defaultValue only if the key is absent; a stored value of another type throws
        // ClassCastException.
        return getSp().getLong(key, defaultValue);
    }

    //**************************************其他操作*******************************************************

    /**
     * 根据 key 移除数据
     *
     * @param key key
     */
    public static void remove(String key) {
        // Synchronous commit, so the key is gone by the time this returns.
        getSp().edit().remove(key).commit();
    }

    /**
     * 是否包含指定 key
     *
     * @param key key
     * @return true：包含
     */
    public static boolean contains(String key) {
        return getSp().contains(key);
    }

}
