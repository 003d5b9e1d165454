/*
 * Wraps Android SharedPreferences in static helpers that open a named private preferences file,
 * read or write a single typed key, and answer bad input with false or the caller's default.
 * Writes go through the save* methods, which pick asynchronous apply (returning true at once) or
 * synchronous commit (returning its result) from the shared commitImmediately flag OR'd with the
 * caller's flag. The App* methods fix the file name to APP_PREFS_NAME and delegate to the general
 * methods. Every public method synchronizes on the class, so nested delegation reenters the same
 * lock.
 */
package com.lannonex.assassin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 获取SharedPreferences封装类
 */
public class SharedPrefs {

    private static final String TAG = "u";
    // 为true时统一使用apply异步保存
    private static boolean commitImmediately;

    /**
     * 保存String到SharedPreferences
     */
    public static synchronized boolean putString(Context context, String prefName, String key, String value) {
        // Passes commitImmediately as isCommit as well, so the write uses apply exactly when that
        // flag is true; otherwise it commits synchronously and returns commit's result.
        return saveString(context, prefName, commitImmediately, key, value);
    }

    /**
     * 保存int到SharedPreferences
     */
    public static synchronized boolean putInt(Context context, String prefName, String key, int value) {
        // Same write path as putString, for an int value.
        return saveInt(context, prefName, commitImmediately, key, value);
    }

    /**
     * 保存float到SharedPreferences
     */
    public static synchronized boolean putFloat(Context context, String prefName, String key, float value) {
        // Same write path as putString, for a float value.
        return saveFloat(context, prefName, commitImmediately, key, value);
    }

    /**
     * 保存long到SharedPreferences
     */
    public static synchronized boolean putLong(Context context, String prefName, String key, long value) {
        // Same write path as putString, for a long value.
        return saveLong(context, prefName, commitImmediately, key, value);
    }

    /**
     * 保存boolean到SharedPreferences
     */
    public static synchronized boolean putBoolean(Context context, String prefName, String key, boolean value) {
        // Same write path as putString, for a boolean value.
        return saveBoolean(context, prefName, commitImmediately, key, value);
    }

    /**
     * 移除prefName中的key
     */
    public static synchronized boolean removeKey(Context context, String prefName, String key) {
        // A null context or blank file name returns false without opening any preferences file.
        if (DeviceUtils.isNull(context) || DeviceUtils.isBlankString(prefName)) {
            return false;
        }
        try {
            // Any exception while opening or editing is printed and turns into false.
            SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
            editor.remove(key);
            // The result of commit is ignored, so true is returned even when the key was absent or
            // the disk write failed.
            editor.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保存String到prefName,isCommit或commitImmediately为true时使用apply异步保存,否则同步commit
     *
     * @return true ,保存成功;false,保存失败
     */
    public static synchronized boolean saveString(Context context, String prefName, boolean isCommit, String key, String value) {
        // A null context or blank file name returns false and writes nothing.
        if (DeviceUtils.isNull(context) || DeviceUtils.isBlankString(prefName)) {
            return false;
        }
        // There is no try block here, unlike removeKey, so an exception from getSharedPreferences
        // propagates to the caller.
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // Example: with isCommit false and commitImmediately false, commit runs and its result is
        // returned; with isCommit true, apply queues the write and true is returned before the
        // write reaches disk.
        if (commitImmediately || isCommit) {
            editor.apply(); // 异步的，且没有返回值
            return true;
        } else {
            return editor.commit(); // 提交commit;不提交apply
        }
    }

    /**
     * 保存int到prefName
     *
     * @return true ,保存成功;false,保存失败
     */
    public static synchronized boolean saveInt(Context context, String prefName, boolean isCommit, String key, int value) {
        // Same guard and apply-or-commit choice as saveString.
        if (DeviceUtils.isNull(context) || DeviceUtils.isBlankString(prefName)) {
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        if (commitImmediately || isCommit) {
            editor.apply(); // 异步的，且没有返回值
            return true;
        } else {
            return editor.commit(); // 提交commit;不提交apply
        }
    }


    /**
     * 保存float到prefName
     *
     * @return true ,保存成功;false,保存失败
     */
    public static synchronized boolean saveFloat(Context context, String prefName, boolean isCommit, String key, float value) {
        // Same guard and apply-or-commit choice as saveString.
        if (DeviceUtils.isNull(context) || DeviceUtils.isBlankString(prefName)) {
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        if (commitImmediately || isCommit) {
            editor.apply(); // 异步的，且没有返回值
            return true;
        } else {
            return editor.commit(); // 提交commit;不提交apply
        }
    }

    /**
     * 保存long到prefName
     *
     * @return true ,保存成功;false,保存失败
     */
    public static synchronized boolean saveLong(Context context, String prefName, boolean isCommit, String key, long value) {
        // Same guard and apply-or-commit choice as saveString.
        if (DeviceUtils.isNull(context) || DeviceUtils.isBlankString(prefName)) {
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        if (commitImmediately || isCommit) {
            editor.apply(); // 异步的，且没有返回值
            return true;
        } else {
            return editor.commit(); // 提交commit;不提交apply
        }
    }

    /**
     * 保存boolean到prefName
     *
     * @return true ,保存成功;false,保存失败
     */
    public static synchronized boolean saveBoolean(Context context, String prefName, boolean isCommit, String key, boolean value) {
        // Same guard and apply-or-commit choice as saveString.
        if (DeviceUtils.isNull(context) || DeviceUtils.isBlankString(prefName)) {
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        if (commitImmediately || isCommit) {
            editor.apply(); // 异步的，且没有返回值
            return true;
        } else {
            return editor.commit(); // 提交commit;不提交apply
        }
    }

    /**
     * 获取prefName下面的String类型参数的值
     */
    public static synchronized String getString3(Context context, String prefName, String key, String defaultValue) {
        // Invalid input returns defaultValue rather than failing.
        if (DeviceUtils.isNull(context) || DeviceUtils.isBlankString(prefName)) {
            return defaultValue;
        } else {
            SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            // An absent key yields defaultValue; a key holding another type makes
            // SharedPreferences throw ClassCastException, which is not caught here.
            return settings.getString(key, defaultValue);
        }
    }

    /**
     * 获取prefName下面的int类型参数的值
     */
    public static synchronized int getInt3(Context context, String prefName, String key, int defaultValue) {
        // Same guard and default handling as getString3.
        if (DeviceUtils.isNull(context) || DeviceUtils.isBlankString(prefName)) {
            return defaultValue;
        } else {
            SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            return settings.getInt(key, defaultValue);
        }
    }

    /**
     * 获取prefName下面的long类型参数的值
     */
    public static synchronized long getLong3(Context context, String prefName, String key, long defaultValue) {
        // Same guard and default handling as getString3.
        if (DeviceUtils.isNull(context) || DeviceUtils.isBlankString(prefName)) {
            return defaultValue;
        } else {
            SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            return settings.getLong(key, defaultValue);
        }
    }

    /**
     * 获取prefName下面的float类型参数的值
     */
    public static synchronized float getFloat3(Context context, String prefName, String key, float defaultValue) {
        // Same guard and default handling as getString3.
        if (DeviceUtils.isNull(context) || DeviceUtils.isBlankString(prefName)) {
            return defaultValue;
        } else {
            SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            return settings.getFloat(key, defaultValue);
        }
    }

    /**
     * 获取prefName下面的boolean类型参数的值
     */
    public static synchronized boolean getBoolean3(Context context, String prefName, String key, boolean defaultValue) {
        // Same guard and default handling as getString3.
        if (DeviceUtils.isNull(context) || DeviceUtils.isBlankString(prefName)) {
            return defaultValue;
        } else {
            SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            return settings.getBoolean(key, defaultValue);
        }
    }


    /**
     * 清除prefName下的所有数据
     *
     * @return true:清除成功;false:清除失败
     */
    public static synchronized boolean clearAll(Context context, String prefName) {
        // Only the context is checked here; prefName goes straight to getSharedPreferences.
        if (context == null) {
            return false;
        }
        try {
            // Any exception is printed and turns into false.
            SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
            editor.clear();
            // As in removeKey, the result of commit is ignored, so true means only that no
            // exception was thrown.
            editor.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 应用相关的SharedPreferences
     */

    private static final String APP_PREFS_NAME = "gxcoreframework_app_setting";

    /**
     * 保存String到应用相关的SharedPreferences
     */
    public static synchronized boolean putAppString(Context context, String key, String value) {
        // Goes through putString, so the commitImmediately rule decides apply or commit.
        return putString(context, APP_PREFS_NAME, key, value);
    }


    /**
     * 根据key获取boolean值，默认true
     */
    public static synchronized boolean getAppBooleanOrTrue(Context context, String key) {
        // An absent key reads as true.
        return getAppBoolean(context, key, true);
    }

    /**
     * 根据key获取应用相关的String
     */
    public static synchronized String getAppString(Context context, String key, String defultString) {
        // All App* reads and writes use the single file APP_PREFS_NAME.
        return getString3(context, APP_PREFS_NAME, key, defultString);
    }

    /**
     * 根据key获取应用相关的String，默认空字符串
     */
    public static synchronized String getAppStringOrEmpty(Context context, String key) {
        // An absent key, a null context, or another guard failure yields "".
        return getAppString(context, key, "");
    }


    /**
     * 移除应用相关的SharedPreferences之key
     *
     * @return true, 成功; false, 失败
     */
    public static synchronized boolean removeAppKey(Context context, String key) {
        // Same outcome rules as removeKey: false only for a null context or an exception.
        return removeKey(context, APP_PREFS_NAME, key);
    }


    /**
     * 移除应用相关的SharedPreferences之key
     *
     * @return true, 成功; false, 失败
     */
    public static synchronized boolean removeAppKeyAlias(Context context, String key) {
        // Behaves exactly like removeAppKey.
        return removeAppKey(context, key);
    }


    /**
     * 移除应用相关的SharedPreferences之key
     *
     * @return true, 成功; false, 失败
     */
    public static synchronized boolean removeAppKeyDup(Context context, String key) {
        // Behaves exactly like removeAppKey.
        return removeAppKey(context, key);
    }

    /**
     * 根据key获取应用相关的float
     */
    public static synchronized float getAppFloat(Context context, String key, final float defaultValue) {
        return getFloat3(context, APP_PREFS_NAME, key, defaultValue);
    }

    /**
     * 保存float到应用相关的SharedPreferences
     */
    public static synchronized boolean putAppFloat(Context context, String key, float value) {
        return putFloat(context, APP_PREFS_NAME, key, value);
    }


    /**
     * 根据key获取应用相关的float，默认0
     */
    public static synchronized float getAppFloatOrZero(Context context, String key) {
        // The int literal 0 widens to 0f, so an absent key reads as 0.0.
        return getAppFloat(context, key, 0);
    }


    /**
     * 根据key获取应用相关的boolean
     */
    public static synchronized boolean getAppBoolean(Context context, String key, boolean defaultValue) {
        return getBoolean3(context, APP_PREFS_NAME, key, defaultValue);
    }

    /**
     * 保存boolean到应用相关的SharedPreferences
     */
    public static synchronized boolean putAppBoolean(Context context, String key, boolean value) {
        // Goes through putBoolean, so the commitImmediately rule decides apply or commit.
        return putBoolean(context, APP_PREFS_NAME, key, value);
    }

}
