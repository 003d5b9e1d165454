/*
 * Reads and writes SharedPreferences values, by default in the file "shareinstall", and caches
 * each opened preferences object by file name. Every public method is static synchronized, so
 * calls serialize on the class. Each one resolves the file through resolvePreferences, which
 * rejects a blank file name or key, and then through openPreferences, which falls back to the SDK
 * environment's context when none is given. Setters write with commit, so they block until the
 * write finishes and return whether it succeeded.
 */
package com.sh.sdk.shareinstall.support2;

import android.content.Context;
import android.content.SharedPreferences;

import com.sh.sdk.shareinstall.init.SdkEnvironment;

import java.util.concurrent.ConcurrentHashMap;

public class PrefsHelper {

    /**
     * Holds one SharedPreferences per file name so that later calls skip getSharedPreferences.
     */
    private static ConcurrentHashMap<String, SharedPreferences> cache = new ConcurrentHashMap<String, SharedPreferences>();

    private static SharedPreferences openPreferences(Context context, String fileName) {
        if (ObjectUtils.isBlank(fileName)) {
            return null;
        }
        // A null context is replaced by the one SdkEnvironment holds. If that is null too, callers
        // get their fallback value.
        if (ObjectUtils.isNull(context)) {
            context = SdkEnvironment.getInstance().getContext();
        }
        if (ObjectUtils.isNull(context)) {
            return null;
        }
        if (cache == null) {
            cache = new ConcurrentHashMap<String, SharedPreferences>();
        }
        SharedPreferences shared = cache.get(fileName);
        if (ObjectUtils.isNull(shared)) {
            shared = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
        if (!ObjectUtils.isNull(shared)) {
            cache.put(fileName, shared);
        }
        return shared;
    }

    private static SharedPreferences resolvePreferences(Context context, String fileName, String key) {
        if (ObjectUtils.isBlank(fileName)) {
            return null;
        }
        // Because isBlank is used, a key spelled "null" or made only of spaces is rejected as
        // well, and the call falls back.
        if (ObjectUtils.isBlank(key)) {
            return null;
        }
        SharedPreferences shared = openPreferences(context, fileName);
        return shared;
    }

    public static synchronized boolean setString(Context context, String key, String value) {
        return setStringInFile(context, "shareinstall", key, value);
    }

    public static synchronized boolean setBoolean(Context context, String key, boolean value) {
        return setBooleanInFile(context, "shareinstall", key, value);
    }

    public static synchronized boolean setLong(Context context, String key, long value) {
        return setLongInFile(context, "shareinstall", key, value);
    }

    public static synchronized String getString(Context context, String key, String defValue) {
        return getStringInFile(context, "shareinstall", key, defValue);
    }

    public static synchronized boolean getBoolean(Context context, String key, boolean defValue) {
        return getBooleanInFile(context, "shareinstall", key, defValue);
    }


    public static synchronized boolean setBooleanInFile(Context context, String fileName, String key, boolean value) {
        SharedPreferences shared = resolvePreferences(context, fileName, key);
        if (ObjectUtils.isNull(shared)) {
            return false;
        }
        SharedPreferences.Editor mEditor = shared.edit();
        mEditor.putBoolean(key, value);
        // commit writes synchronously and reports success; false also comes back when no file
        // could be opened.
        return mEditor.commit();
    }

    public static synchronized boolean setStringInFile(Context context, String fileName, String key, String value) {
        SharedPreferences shared = resolvePreferences(context, fileName, key);
        if (ObjectUtils.isNull(shared)) {
            return false;
        }
        SharedPreferences.Editor mEditor = shared.edit();
        mEditor.putString(key, value);
        return mEditor.commit();
    }

    public static synchronized String getStringInFile(Context context, String fileName, String key, String defValue) {
        SharedPreferences shared = resolvePreferences(context, fileName, key);
        if (ObjectUtils.isNull(shared)) {
            return defValue;
        }
        // defValue is returned both when the file cannot be opened and when the key is absent.
        return shared.getString(key, defValue);
    }

    public static synchronized boolean setLongInFile(Context context, String fileName, String key, long value) {
        SharedPreferences shared = resolvePreferences(context, fileName, key);
        if (ObjectUtils.isNull(shared)) {
            return false;
        }
        SharedPreferences.Editor mEditor = shared.edit();
        mEditor.putLong(key, value);
        return mEditor.commit();
    }

    public static synchronized boolean getBooleanInFile(Context context, String fileName, String key, boolean defValue) {
        SharedPreferences shared = resolvePreferences(context, fileName, key);
        // Here an unavailable file yields false rather than defValue, unlike getStringInFile.
        if (ObjectUtils.isNull(shared)) {
            return false;
        }
        return shared.getBoolean(key, defValue);
    }
}
