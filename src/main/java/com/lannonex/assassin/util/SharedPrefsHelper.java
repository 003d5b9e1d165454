/*
 * Reads and writes single key-value pairs in SharedPreferences files opened with MODE_PRIVATE.
 * Overloads without a file name use the file gxcoreframework_app_setting and forward to the
 * overloads that take one. The file-name overloads return false, or the default value, when the
 * context or file name is null. Writes without an explicit flag pass the static applyAsync field
 * as that flag, and each write either calls apply() and returns true or calls commit() and returns
 * its result. Every method is static synchronized, so all calls share the class lock.
 */
package com.lannonex.assassin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类，默认存到gxcoreframework_app_setting.xml文件中
 */

public class SharedPrefsHelper {
    private static final String TAG = "s";
    //是否异步操作sp，默认false，否则调用commit
    private static boolean applyAsync = false;

    /**
     * 保存String键值对信息
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     * @return 结果
     */
    public synchronized static boolean putString(Context context,
                                                 String key, String value) {
        // Forwards with applyAsync as the flag; while applyAsync is false this is a synchronous
        // commit(), and its result is returned.
        return putString(context, "gxcoreframework_app_setting", key, value);
    }

    public synchronized static String getString(Context context, String key) {
        // A missing key, or a null context, reads as the empty string rather than null.
        return getString(context, key, "");
    }

    /**
     * 获取String键值对信息
     *
     * @param context  上下文
     * @param key      键
     * @param defValue 默认值
     * @return 信息
     */
    public synchronized static String getString(Context context, String key,
                                                String defValue) {
        return getString(context, "gxcoreframework_app_setting", key, defValue);
    }


    /**
     * Removes the key from the default file whatever type its value has.
     */
    public synchronized static boolean removeKey(Context context, String key) {
        return removeKey(context, "gxcoreframework_app_setting", key);
    }


    /**
     * 保存Float键值对信息
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     * @return 结果
     */
    public synchronized static boolean putFloat(Context context, String key,
                                                 float value) {
        return putFloat(context, "gxcoreframework_app_setting", key, value);
    }

    public synchronized static float getFloat(Context context, String key) {
        // A missing key reads as 0.0f, which cannot be told apart from a stored zero.
        return getFloat(context, key, 0);
    }

    /**
     * 获取Float键值对信息
     *
     * @param context  上下文
     * @param key      键
     * @param defValue 默认值
     * @return 信息
     */
    public synchronized static float getFloat(Context context, String key,
                                              float defValue) {
        return getFloat(context, "gxcoreframework_app_setting", key, defValue);
    }


    /**
     * Does the same as removeKey: removal is by key only, so it also drops a non-float value
     * stored under that key.
     */
    public synchronized static boolean removeFloat(Context context, String key) {
        return removeKey(context, "gxcoreframework_app_setting", key);
    }


    /**
     * 保存Boolean键值对信息
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     * @return 结果
     */
    public synchronized static boolean putBoolean(Context context,
                                                   String key, boolean value) {
        return putBoolean(context, "gxcoreframework_app_setting", key, value);
    }

    public synchronized static boolean getBoolean(Context context, String key) {
        // A missing key reads as true, not false, so a flag that was never set reports true.
        return getBoolean(context, key, true);
    }

    /**
     * 获取Boolean键值对信息
     *
     * @param context  上下文
     * @param key      键
     * @param defValue 默认值
     * @return 信息
     */
    public synchronized static boolean getBoolean(Context context,
                                                  String key, boolean defValue) {
        return getBoolean(context, "gxcoreframework_app_setting", key, defValue);
    }


    /**
     * Removal is by key only, so a value of any type stored under the key is removed.
     */
    public synchronized static boolean removeBoolean(Context context, String key) {
        return removeKey(context, "gxcoreframework_app_setting", key);
    }


    public synchronized static boolean putString(Context context, String fileName,
                                                 String key, String value) {
        // applyAsync is passed as the flag, and the callee also checks applyAsync directly, so the
        // outcome depends only on applyAsync.
        return putString(context, fileName, applyAsync, key, value);
    }

    /**
     * 保存String键值对信息
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     * @return 结果
     */
    public synchronized static boolean putString(Context context, String fileName,
                                                 boolean commit, String key, String value) {
        // A null context or file name writes nothing and returns false; a null key or value goes
        // to the editor as given.
        if (AppUtils.isNull(context) || AppUtils.isNull(fileName)) {
            return false;
        }
        SharedPreferences sp = context
                .getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // A true flag or applyAsync selects apply(), which returns before the write reaches disk,
        // so the returned true only means the edit was queued. Otherwise commit() writes
        // synchronously and returns whether it succeeded. For example, applyAsync false with
        // commit false gives commit()'s result, and commit true gives true.
        if (applyAsync || commit) {
            editor.apply();
            return true;
        }
        return editor.commit();
    }

    public synchronized static boolean putInt(Context context, String fileName,
                                               String key, int value) {
        // With applyAsync false this forwarding ends in a commit() call.
        return putInt(context, fileName, applyAsync, key, value);
    }

    /**
     * @param context          上下文
     * @param fileName         文件名
     * @param key              键
     * @param value            值
     * @param commit　是否异步执行
     * @return 结果
     */
    public synchronized static boolean putInt(Context context, String fileName,
                                               boolean commit, String key, int value) {
        if (AppUtils.isNull(context) || AppUtils.isNull(fileName)) {
            return false;
        }
        SharedPreferences sp = context
                .getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        // Same apply/commit choice as putString: a true flag or applyAsync returns true as soon as
        // the edit is queued.
        if (applyAsync || commit) {
            editor.apply();
            return true;
        }
        return editor.commit();
    }

    public synchronized static boolean putFloat(Context context, String fileName,
                                                 String key, float value) {
        return putFloat(context, fileName, applyAsync, key, value);
    }

    /**
     * @param context
     * @param fileName
     * @param key
     * @param value
     * @param commit　是否异步执行
     * @return 结果
     */
    public synchronized static boolean putFloat(Context context, String fileName,
                                                 boolean commit, String key, float value) {
        if (AppUtils.isNull(context) || AppUtils.isNull(fileName)) {
            return false;
        }
        SharedPreferences sp = context
                .getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        // The float write follows the same rule: apply() and true, or commit() and its success
        // value.
        if (applyAsync || commit) {
            editor.apply();
            return true;
        }
        return editor.commit();
    }

    public synchronized static boolean putLong(Context context, String fileName,
                                                String key, long value) {
        return putLong(context, fileName, applyAsync, key, value);
    }


    /**
     * @param context
     * @param fileName
     * @param key
     * @param value
     * @param commit　是否异步执行
     * @return 结果
     */
    public synchronized static boolean putLong(Context context, String fileName,
                                                boolean commit, String key, long value) {
        if (AppUtils.isNull(context) || AppUtils.isNull(fileName)) {
            return false;
        }
        SharedPreferences sp = context
                .getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        // The long write follows the same rule as the other put methods.
        if (applyAsync || commit) {
            editor.apply();
            return true;
        }
        return editor.commit();
    }

    public synchronized static boolean putBoolean(Context context,
                                                   String fileName, String key, boolean value) {
        return putBoolean(context, fileName, applyAsync, key, value);
    }

    /**
     * @param context
     * @param fileName
     * @param key
     * @param value
     * @param commit　是否异步，默认false
     * @return 结果
     */
    public synchronized static boolean putBoolean(Context context,
                                                   String fileName, boolean commit, String key, boolean value) {
        if (AppUtils.isNull(context) || AppUtils.isNull(fileName)) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        // Note the Javadoc default: the commit flag is false unless the caller or applyAsync says
        // otherwise, so the normal path is a synchronous commit.
        if (applyAsync || commit) {
            editor.apply();
            return true;
        }
        return editor.commit();
    }

    /**
     * 获取String键值对信息
     *
     * @param context  上下文
     * @param key      键
     * @param defValue 默认值
     * @return 信息
     */
    public synchronized static String getString(Context context,
                                                String fileName, String key, String defValue) {
        // A null context or file name returns defValue without opening any file.
        if (AppUtils.isNull(context) || AppUtils.isNull(fileName)) {
            return defValue;
        }
        SharedPreferences sp = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        // SharedPreferences throws ClassCastException when the key holds a non-String value; that
        // exception is not caught here.
        return sp.getString(key, defValue);
    }

    /**
     * 获取int键值对信息
     *
     * @param context  上下文
     * @param key      键
     * @param defValue 默认值
     * @return 信息
     */
    public synchronized static int getInt(Context context, String fileName,
                                          String key, int defValue) {
        if (AppUtils.isNull(context) || AppUtils.isNull(fileName)) {
            return defValue;
        }
        SharedPreferences sp = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        // A key holding another type makes getInt throw ClassCastException, which reaches the
        // caller.
        return sp.getInt(key, defValue);
    }

    /**
     * 获取long键值对信息
     *
     * @param context  上下文
     * @param key      键
     * @param defValue 默认值
     * @return 信息
     */
    public synchronized static long getLong(Context context, String fileName,
                                            String key, long defValue) {
        if (AppUtils.isNull(context) || AppUtils.isNull(fileName)) {
            return defValue;
        }
        SharedPreferences sp = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        // Stored ints are not widened: a key written with putInt and read here throws
        // ClassCastException.
        return sp.getLong(key, defValue);
    }

    /**
     * 获取float键值对信息
     *
     * @param context
     * @param fileName
     * @param key
     * @param defValue
     * @return 结果
     */
    public synchronized static float getFloat(Context context,
                                              String fileName, String key, float defValue) {
        if (AppUtils.isNull(context) || AppUtils.isNull(fileName)) {
            return defValue;
        }
        SharedPreferences sp = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        // defValue is returned only for a missing key; a value of another type under the key
        // throws.
        return sp.getFloat(key, defValue);
    }

    /**
     * 获取boolean键值对信息
     *
     * @param context  上下文
     * @param key      键
     * @param defValue 默认值
     * @return 信息
     */
    public synchronized static boolean getBoolean(Context context,
                                                  String fileName, String key, boolean defValue) {
        if (AppUtils.isNull(context) || AppUtils.isNull(fileName)) {
            return defValue;
        }
        SharedPreferences sp = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        // With the two-argument overload, defValue is true, so an unset key reads as true.
        return sp.getBoolean(key, defValue);
    }

    /**
     * 删除一个键的值
     *
     * @param context  上下文
     * @param fileName
     * @param key      键
     * @return 结果
     */
    public synchronized static boolean removeKey(Context context, String fileName,
                                                 String key) {
        // Unlike the put methods, removal always uses commit() whatever applyAsync is. Its result
        // is ignored, so true only means no exception was thrown.
        if (AppUtils.isNull(context) || AppUtils.isNull(fileName)) {
            return false;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.commit();
            return true;
        } catch (Exception e) {
            // Exceptions are printed and reported as false instead of propagating.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 清空文件
     *
     * @param fileName
     * @return 结果
     */
    public synchronized static boolean clearFile(Context context, String fileName) {
        // Only the context is checked here; fileName is passed to getSharedPreferences as given.
        if (context == null) {
            return false;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // clear() removes every key in the named file. The result of commit() is ignored, so
            // true only means no exception occurred.
            editor.clear();
            editor.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
