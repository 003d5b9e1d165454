/*
 * Persists download records as one JSON string in shared preferences, keyed by raw URL. Each
 * public method is synchronized on the class. It first loads the cache from preferences if that
 * has not happened yet, then works on the in-memory map and writes the whole map back.
 */
package com.dorvevex.sdk.download;

import android.text.TextUtils;

import com.dorvevex.sdk.ad.AdManager;
import com.xyz.sdk.e.common.ISPUtils;
import com.xyz.sdk.e.components.CM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadRecordStore {
    private static ISPUtils preferences;
    private static final String KEY_RECORDS = "local_download_record";
    /**
     * Null until the first loadRecords() call. After that the map is the source of truth, and
     * preferences are only written, never reread.
     */
    private static Map<String, DownloadRecord> recordCache;

    static {
        preferences = CM.use(ISPUtils.class);
    }

    public synchronized static void removeRecord(String url) {
        loadRecords();
        // Removing a URL that is not present still rewrites the stored string.
        recordCache.remove(url);
        saveRecords();
    }

    public synchronized static DownloadRecord getRecord(String url) {
        loadRecords();
        return recordCache.get(url);
    }

    private static void trimRecords() {
        if (recordCache == null) {
            return;
        }
        Iterator<Entry<String, DownloadRecord>> it = recordCache.entrySet().iterator();
        List<DownloadRecord> records = new ArrayList<>(recordCache.size());
        while (it.hasNext()) {
            records.add(it.next().getValue());
        }
        // Sorting puts the newest first, so removing from index 8 upward keeps eight records: with
        // 10 records, indices 9 and 8 are removed.
        Collections.sort(records);
        for (int i = records.size() - 1; i > 7; i--) {
            recordCache.remove(records.get(i).getRawUrl());
        }
    }

    private static void saveRecords() {
        if (recordCache == null) {
            return;
        }
        // Any serialisation or storage failure is swallowed, leaving the map updated but the
        // stored string unchanged.
        try {
            JSONArray records = new JSONArray();
            Iterator<Entry<String, DownloadRecord>> it = recordCache.entrySet().iterator();
            while (it.hasNext()) {
                Entry<String, DownloadRecord> item = it.next();
                DownloadRecord download = item.getValue();
                JSONObject o = new JSONObject();
                o.put("rawUrl", download.getRawUrl());
                o.put("totalBytes", download.getTotalBytes());
                o.put("currentBytes", download.getCurrentBytes());
                o.put("path", download.getPath());
                // These key names must match those read in loadRecords(), including "ts" for the
                // timestamp.
                o.put("ts", download.timestamp);
                records.put(o);
            }
            preferences.putString(AdManager.getInstance().getAppContext(), KEY_RECORDS, records.toString());
        } catch (Exception ignores) {

        }
    }

    /**
     * Stamps the record with the current time. A new URL is inserted without trimming. An existing
     * URL replaces its cached object and only triggers a trim once more than 8 records are held.
     */
    public synchronized static void putRecord(DownloadRecord download) {
        loadRecords();
        // Any timestamp set by the caller is overwritten, so a record just put sorts ahead of
        // older ones.
        download.timestamp = System.currentTimeMillis();
        // Example: with eight records held, a put for a new ninth URL leaves nine, and the next
        // put that replaces a URL trims back to eight.
        if (recordCache.put(download.getRawUrl(), download) != null && recordCache.size() > 8) {
            trimRecords();
        }
        saveRecords();
    }

    private static void loadRecords() {
        if (recordCache != null) {
            return;
        }
        // The map is created before reading, so a missing or unreadable stored string still leaves
        // an empty, usable cache that is never reread.
        recordCache = new HashMap<>();
        String s = preferences.getString(AdManager.getInstance().getAppContext(), KEY_RECORDS, null);
        if (s == null) {
            return;
        }
        // A parse failure stops the loop, keeping the records read before it.
        try {
            JSONArray records = new JSONArray(s);
            for (int i = 0, C = records.length(); i < C; i++) {
                JSONObject o = records.optJSONObject(i);
                String rawUrl = o.optString("rawUrl");
                // Entries without a URL are dropped, since the URL is the map key.
                if (TextUtils.isEmpty(rawUrl)) {
                    continue;
                }
                DownloadRecord download = new DownloadRecord();
                download.setRawUrl(rawUrl);
                download.setTotalBytes(o.optLong("totalBytes"));
                download.setCurrentBytes(o.optLong("currentBytes"));
                download.setPath(o.optString("path"));
                download.timestamp = o.optLong("ts");
                recordCache.put(rawUrl, download);
            }
        } catch (Exception ignores) {

        }
    }
}
