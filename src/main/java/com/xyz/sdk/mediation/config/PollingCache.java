/*
 * Keeps the latest slot-position JSON from the polling reply, both in memory and in shared
 * preferences, together with the time it was saved. The scheduler writes through setJsonExtras.
 * SlotConfigParser reads the JSON and the start time, and DefaultConfigResolver compares that time
 * with a config's version to tell whether the config is stale. getExtraParams derives one app ID
 * per ad platform from the stored plans.
 */
package com.xyz.sdk.mediation.config;

import android.content.Context;
import android.text.TextUtils;

import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.common.ISPUtils;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.ReportExtras;
import com.xyz.sdk.engine.utils.AdUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollingCache implements ReportExtras {

    private long updateTime;

    private ISPUtils spUtils;

    private JSONObject pollingJson;

    private static volatile PollingCache instance;

    /**
     * Restores the saved state on first use: the start time defaults to 1 and the JSON to an empty
     * object. If anything here throws, pollingJson stays null, which SlotConfigParser treats as no
     * data.
     */
    private PollingCache() {
        spUtils = CM.use(ISPUtils.class);
        try {
            Context context = CoreShadow.getInstance().getContext();
            updateTime = spUtils.getLong(context, "key_adv_polling_update_time", 1);
            String pollingCache = spUtils.getString(context, "KEY_ADV_POLLING_JSON", "{}");
            pollingJson = new JSONObject(pollingCache);
        } catch (Exception ignored) {

        }
    }

    public static PollingCache getInstance() {

        // Double-checked locking; the volatile field makes the built instance visible to other
        // threads.
        if (instance == null) {
            synchronized (PollingCache.class) {
                if (instance == null) {
                    instance = new PollingCache();
                }
            }
        }

        return instance;
    }



    @Override
    public void setJsonExtras(JSONObject json) {

        try {
            // Memory is updated before the values are persisted, so if storage fails, the new data
            // and time are still used for the rest of this process.
            pollingJson = json;
            updateTime = System.currentTimeMillis();
            Context context = CoreShadow.getInstance().getContext();
            spUtils.putLong(context, "key_adv_polling_update_time", updateTime);
            spUtils.putString(context, "KEY_ADV_POLLING_JSON", json.toString());
        } catch (Exception ignored) {
        }
    }

    @Override
    public long getStartTime() {
        return updateTime;
    }

    @Override
    public Map<String, String> getExtraParams() {

        Map<String, String> extraParams = new HashMap<>();

        List<String> ignoreAdType = new ArrayList<>();

        // An exception, such as a position without a plan array, ends the scan and returns what
        // was collected so far.
        try {
            Iterator<String> keys = pollingJson.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject object = pollingJson.optJSONObject(key);

                // Skips values that are not objects, such as the did and video_max entries the
                // scheduler adds.
                if (object == null) {
                    continue;
                }
                JSONArray array = object.optJSONArray("plan");

                int len = array.length();
                for (int index = 0; index < len; index ++) {
                    JSONObject plan = array.getJSONObject(index);
                    String adType = AdUtils.platformFromCode("", plan.optString("adtype"));
                    String appId = plan.optString("appid");

                    // A platform is kept only if all its plans agree on the app ID. With appid a
                    // and then b, the entry is removed and the platform is blocked from being
                    // added again. An empty first ID is kept even when later IDs differ.
                    if (extraParams.containsKey(adType)) {
                        String id = extraParams.get(adType);
                        if (!TextUtils.isEmpty(id) && !id.equals(appId)) {
                            extraParams.remove(adType);
                            ignoreAdType.add(adType);
                        }
                    } else if (!ignoreAdType.contains(adType)) {
                        extraParams.put(adType, appId);
                    }

                }
            }
        } catch (Exception ignored) {
        }
        return extraParams;
    }

    @Override
    public JSONObject getJsonExtras() {
        return pollingJson;
    }
}
