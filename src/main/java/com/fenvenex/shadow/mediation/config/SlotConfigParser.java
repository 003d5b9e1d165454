/*
 * Builds a ServerSlotConfig for one slot from the polled JSON held by AdPollingConfig, or returns
 * null when the slot cannot be resolved. The slot id is turned into an ad key, the key selects the
 * slot's object, and each plan entry becomes a SlotPlanItem. Each item's variant comes from the
 * slot type and the entry's adtype code.
 */
package com.fenvenex.shadow.mediation.config;

import android.text.TextUtils;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.api.AdCodeConverter;
import com.fenvenex.shadow.mediation.api.JsonRecord;
import com.fenvenex.shadow.mediation.impl.MediationEngine;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlotConfigParser {

    public static SlotConfig loadSlotConfig(String slotId, int slotType) {
        try {
            AdCodeConverter converter = MediationEngine.getInstance().getSlotListenerRegistry();
            if (converter == null) {
                return null;
            }

            String adKey = converter.deriveAdKey(slotId);
            if (TextUtils.isEmpty(adKey)) {
                return null; //未找到adKey。
            }

            JsonRecord record = AdPollingConfig.getInstance();
            JSONObject document = record.getJson();
            if (document == null) {
                return null;
            }

            JSONObject adJson = document.optJSONObject(adKey);
            if (adJson == null) {
                return null;
            }

            ServerSlotConfig slotConfig = new ServerSlotConfig();
            // Stamped with the record's timestamp so the resolver can tell later whether the JSON
            // has changed.
            slotConfig.setUpdateTime(record.getTimestamp());
            slotConfig.setSlotId(slotId);
            slotConfig.setEnabled(adJson.optBoolean("onoff"));
            slotConfig.setLimit(SdkDelegate.getInstance().parseInterval(adJson.optString("interval")));
            JSONArray plan = adJson.optJSONArray("plan");
            // Any exception, such as a missing plan array, a non-numeric numbers or weights value,
            // or an adsType of 0 rejected by SlotPlanItem, makes the whole load return null rather
            // than a partial config.
            for (int j = 0, count = plan.length(); j < count; j++) {
                JSONObject stepJson = plan.getJSONObject(j);

                String planAdType = stepJson.optString("adtype");
                int adsType = converter.codeToType(slotId, planAdType);
                // A code the converter does not recognise gives -1, and only that entry is
                // skipped.
                if (adsType == -1) {
                    continue; //无效值
                }

                int variant = resolveVariant(slotType, planAdType);
                SlotPlanItem step = new SlotPlanItem(adsType, slotType, variant);
                step.appId = stepJson.optString("appid");
                step.tagId = stepJson.optString("tagid");
                step.count = Integer.valueOf(stepJson.optString("numbers"));
                step.weight = Integer.valueOf(stepJson.optString("weights"));
                step.extra = MediationEngine.getInstance().getCacheRegistry().buildExtra(slotId, adsType, slotType, variant);

                slotConfig.addSlot(step);
            }

            return slotConfig;
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Maps slot type and adtype to a variant: for slot type 1, adtype o gives 2 and anything else
     * gives 1; type 6 always gives 3; unlisted types give 0.
     */
    private static int resolveVariant(int slotType, String adType) {
        if (3 == slotType) {
            return 0;
        }
        if (2 == slotType) {
            return "o".equals(adType) ? 1 : 0;
        }

        if (1 == slotType) {
            return "o".equals(adType) ? 2 : 1;
        }

        if (6 == slotType) {
            return 3;
        }

        if (5 == slotType) {
            return "K".equals(adType) ? 1 : 0;
        }

        return 0;
    }

}
