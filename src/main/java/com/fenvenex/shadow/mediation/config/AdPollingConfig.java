/*
 * Keeps the latest polled ad-position JSON and its save time as a lazily created singleton, loaded
 * from settings on first use and written back on each setJson. Slot configs compare getTimestamp
 * with their own update time to detect new data.
 */
package com.fenvenex.shadow.mediation.config;

import android.content.Context;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.api.JsonRecord;

import org.json.JSONObject;

/**
 * 用于缓存轮训数据.
 */
public class AdPollingConfig implements JsonRecord {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static AdPollingConfig instance = null;
    private JSONObject pollingJson;
    private long updateTime;

    public static AdPollingConfig getInstance() {
        if (instance == null) {
            synchronized (AdPollingConfig.class) {
                if (instance == null) {
                    instance = new AdPollingConfig();
                }
            }
        }

        return instance;
    }

    private AdPollingConfig() {
        try {
            Context appContext = SdkDelegate.getInstance().getContext();
            // Without saved data the time is 1 and the JSON is empty; an exception leaves whatever
            // was not yet assigned at 0 or null.
            updateTime = SdkDelegate.getInstance().getLongSetting(appContext, "key_adv_polling_update_time", 1L);
            String json = SdkDelegate.getInstance().getStringSetting(appContext, "KEY_ADV_POLLING_JSON", "{}");
            pollingJson = new JSONObject(json);
        } catch (Exception ignore) {
        }
    }

    @Override
    public long getTimestamp() {
        return updateTime;
    }

    @Override
    public void setJson(JSONObject object) {
        try {
            pollingJson = object;
            // The in-memory values change first; a null object still saves the new time, but
            // toString then throws and the saved JSON keeps its old value.
            updateTime = System.currentTimeMillis();
            Context appContext = SdkDelegate.getInstance().getContext();
            SdkDelegate.getInstance().putLongSetting(appContext, "key_adv_polling_update_time", updateTime);
            SdkDelegate.getInstance().putStringSetting(appContext, "KEY_ADV_POLLING_JSON", object.toString());
        } catch (Exception ignore) {
        }
    }

    @Override
    public JSONObject getJson() {
        return pollingJson;
    }
}
