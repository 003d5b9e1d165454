/*
 * Keeps a small URL-keyed cache of DownloadRecord entries in a static map, backed by a JSON array
 * stored as a string through SdkDelegate. Every public method is synchronized and first calls
 * loadRecords, which reads storage only on first use. After that, each change rewrites the whole
 * array through persistRecords. saveRecord stamps the current time, and evictOldest relies on the
 * newest-first ordering of DownloadRecord to trim the map to eight entries.
 */
package com.fenvenex.xm.download;

import android.content.Context;
import android.text.TextUtils;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.adinfo.XMManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadRecordStore {
    private static final String RECORDS_KEY = "local_download_record";
    /**
     * Null until the first public call; after that it is the only copy read, so later changes to
     * stored data are not picked up.
     */
    private static Map<String, DownloadRecord> records;

    public static synchronized DownloadRecord getRecord(String key) {
        loadRecords();
        // Returns null for a URL with no record.
        return records.get(key);
    }

    public static synchronized void removeRecord(String key) {
        loadRecords();
        // Removing an absent key still rewrites the stored array.
        records.remove(key);
        persistRecords();
    }

    public static synchronized void saveRecord(DownloadRecord record) {
        loadRecords();
        // This stamp decides eviction order, so saving a record makes it the newest one.
        record.timestamp = System.currentTimeMillis();
        // A new URL is inserted without eviction; eviction runs only when the URL is already
        // present and more than eight records exist, and the existing entry is replaced.
        if (records.put(record.getRawUrl(), record) != null && records.size() > 8) {
            evictOldest();
        }
        persistRecords();
    }

    private static void loadRecords() {
        if (records != null) {
            return;
        }
        // The map is created before reading, so a missing or unreadable stored value leaves an
        // empty cache that is never reloaded.
        records = new HashMap<>();
        Context context = XMManager.getInstance().getContext();
        String recordsJson = SdkDelegate.getInstance().getString(context, RECORDS_KEY, null);
        if (recordsJson == null) {
            return;
        }
        // If parsing fails partway, records already put are kept and the remaining elements are
        // ignored.
        try {
            JSONArray ary = new JSONArray(recordsJson);
            int length = ary.length();
            for (int i = 0; i < length; i++) {
                JSONObject json = ary.optJSONObject(i);
                String key = json.optString("rawUrl");
                // Entries without a rawUrl are skipped because the URL is the map key.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                DownloadRecord record = new DownloadRecord();
                record.setRawUrl(key);
                record.setTotalBytes(json.optLong("totalBytes"));
                record.setCurrentBytes(json.optLong("currentBytes"));
                record.setPath(json.optString("path"));
                // A missing ts reads as 0, which makes that record the oldest when eviction sorts.
                record.timestamp = json.optLong("ts");
                records.put(key, record);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private static void persistRecords() {
        if (records == null) {
            return;
        }
        // Failures while building or writing the JSON are ignored, leaving the map changed but
        // storage unchanged.
        try {
            // The whole map is serialized each time, using the same field names that loadRecords
            // reads back.
            JSONArray json = new JSONArray();
            Iterator iterator = records.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                DownloadRecord record = (DownloadRecord) entry.getValue();
                JSONObject recordJson = new JSONObject();
                recordJson.put("rawUrl", record.getRawUrl());
                recordJson.put("totalBytes", record.getTotalBytes());
                recordJson.put("currentBytes", record.getCurrentBytes());
                recordJson.put("path", record.getPath());
                recordJson.put("ts", record.timestamp);
                json.put(recordJson);
            }

            Context context = XMManager.getInstance().getContext();
            SdkDelegate.getInstance().putString(context, RECORDS_KEY, json.toString());
        } catch (Exception e) {
            // ignore
        }
    }


    private static void evictOldest() {
        if (records == null) {
            return;
        }

        Iterator it = records.entrySet().iterator();
        List<DownloadRecord> list = new ArrayList<>(records.size());
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            list.add((DownloadRecord) entry.getValue());
        }
        // newest first, so the oldest entries beyond the first eight are dropped
        Collections.sort(list);
        // Index 7 is the eighth newest record, so with ten records the entries at indices 9 and 8
        // are removed.
        for (int i = list.size() - 1; i > 7; i--) {
            DownloadRecord record = list.get(i);
            records.remove(record.getRawUrl());
        }
    }

}
