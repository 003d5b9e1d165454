package com.dorvevex.sdk.cache;

import android.content.Context;
import android.text.TextUtils;

import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.util.PrefsStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * What the ad server handed back for the next requests: the hbase link reply (sent back as
 * hbasejson) and values that hold for the day they were stored (the passback).
 */
public class CacheManager {
    private static final String HBASE_JSON = "hbasejson";

    private static String day(long time) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }

    private static Context context() {
        return AdManager.getInstance().getAppContext();
    }

    public String getHbaseJson() {
        return PrefsStore.getString(context(), HBASE_JSON, null);
    }

    /**
     * Stores the hbase link reply.
     */
    public void resolveUrl(String json) {
        PrefsStore.putString(context(), HBASE_JSON, json);
    }

    public void put(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            PrefsStore.putString(context(), key, System.currentTimeMillis() + "#" + value);
        }
    }

    /**
     * The value stored today under the key, else "".
     */
    public String get(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String value = PrefsStore.getString(context(), key, "");
        int sep = value.indexOf('#');
        if (sep > 0) {
            try {
                if (day(Long.parseLong(value.substring(0, sep))).equals(day(System.currentTimeMillis()))) {
                    return value.substring(sep + 1);
                }
            } catch (NumberFormatException ignored) {
            }
            PrefsStore.putString(context(), key, "");
        }
        return "";
    }
}
