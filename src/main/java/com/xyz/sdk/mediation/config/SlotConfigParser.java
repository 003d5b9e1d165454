/*
 * Builds a DefaultSlotConfig for one slot from the position JSON held by PollingCache. It stamps
 * the config with the cache's start time as its version, so DefaultConfigResolver can spot stale
 * configs. Each entry of the slot's plan array becomes a Plan and is filtered by platform and
 * floor price. By its price, each plan then goes into the priced list, the unpriced list or the
 * single separate plan. Any missing piece or exception gives null, which sends the resolver to its
 * fallback.
 */
package com.xyz.sdk.mediation.config;

import android.text.TextUtils;

import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.ReportExtras;
import com.xyz.sdk.engine.utils.AdUtils;
import com.xyz.sdk.engine.utils.IStringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlotConfigParser {
    public static SlotConfig buildSlotConfig(String slot, String slotType) {
        try {
            // The slot's entry is looked up under this derived key, not under the raw slot name.
            String slotWithAppId = AdUtils.buildCacheKey(slot);
            if (TextUtils.isEmpty(slotWithAppId)) {
                return null;
            }

            ReportExtras extras = PollingCache.getInstance();

            JSONObject pollingCache = extras.getJsonExtras();
            if (pollingCache == null) {
                return null;
            }

            String sdkDid = pollingCache.optString("did");
            JSONObject slotJSON = pollingCache.optJSONObject(slotWithAppId);
            if (slotJSON == null) {
                return null;
            }

            BaseSlotConfig config = new DefaultSlotConfig();
            config.setVersion(extras.getStartTime());
            config.setSlot(slot);

            // A missing onoff field reads as false, so the slot is off.
            config.setConfigOn(slotJSON.optBoolean("onoff"));

            String pid = slotJSON.optString("pid");

            config.setInterval(CM.use(IStringUtils.class).intValue(slotJSON.optString("interval"), 0));

            config.setOverTime(CM.use(IStringUtils.class).longValue(slotJSON.optString("ot"), 0));

            // getNumOfReq later raises anything below 1 to 1.
            config.setNumOfReq(slotJSON.optInt("numOfReq", 1));	//defaults to 1

            config.setCoinRange(slotJSON.optString("coinrange"));

            int lowPrice = CM.use(IStringUtils.class).intValue(slotJSON.optString("lowprice"), 0);
            config.setFloorPrice(lowPrice);

            // A missing plan array throws here, and the whole build returns null.
            JSONArray plansJSON = slotJSON.optJSONArray("plan");
            int len = plansJSON.length();
            for (int index = 0; index < len; index++) {
                JSONObject item = plansJSON.getJSONObject(index);

                String channel = item.optString("adtype");
                String adType = AdUtils.platformFromCode(slot, channel);

                // Plans whose code maps to no known platform are dropped.
                if ("unknown".equals(adType)) {
                    continue;
                }

                String platformType = resolveSlotType(slotType, channel);
                // The plan's slot field gets slotType, and its source gets the resolved
                // platform-specific type.
                Plan plan = new Plan(adType, slotType, platformType);
                plan.price = CM.use(IStringUtils.class).intValue(item.optString("weights"), 0);

                // Drops a positively priced plan below a positive floor. With a floor of 50, a
                // weights value of 30 is skipped, while 50 or -1 pass; a floor of 0 lets every
                // plan through.
                if (plan.price > 0 && lowPrice > 0 && lowPrice > plan.price) {
                    continue;
                }

                plan.appId = item.optString("appid");
                plan.tagId = item.optString("tagid");
                // Levels 1 and 2 keep their value, 3 is stored as 4, and any other value leaves
                // level at 0, since init is not called here.
                int level = item.optInt("level");
                if (1 == level) {
                    plan.level = 1;
                } else if (2 == level) {
                    plan.level = 2;
                } else if (3 == level) {
                    plan.level = 4;
                }

                plan.group = item.optString("group");
                plan.numbers = CM.use(IStringUtils.class).intValue(item.optString("numbers"), 0);
                plan.adType = adType;
                plan.key = AdUtils.platformVersion(adType);
                plan.did = sdkDid;
                plan.pid = pid;

                // -2 marks the separate plan, which is kept only if it has a tag ID and replaces
                // any earlier one. Other negatives are unpriced, and 0 is dropped.
                if (plan.price == -2) {
                    if (!TextUtils.isEmpty(plan.tagId)) {
                        config.setOCPAPlan(plan);
                    }
                } else if (plan.price < 0) {
                    config.addUnPricePlan(plan);
                } else if (plan.price > 0) {
                    config.addPlan(plan);
                }

            }

            // video_max is the attempt limit stored by the scheduler. When absent it reads as 0,
            // while -1 becomes Integer.MAX_VALUE in videoMaxNum.
            config.setVideoMaxNum(pollingCache.optInt("video_max"));

            return config;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps the slot type to a platform-specific type string, choosing a variant for certain
     * channel codes. For example, feed with channel o gives feed_template. Slot types not listed
     * give unknown.
     */
    private static String resolveSlotType(String slotType, String channel) {
        if ("splash".equals(slotType)) {
            return "splash";
        } else if ("reward_video".equals(slotType)) {
            if ("o".equals(channel)) {
                return "reward_video2";
            }
            return "reward_video";
        } else if ("feed".equals(slotType)) {
            if ("o".equals(channel)) {
                return "feed_template";
            }
            return "feed";
        } else if ("draw_video_feed".equals(slotType)) {
            return "draw_video_feed";
        } else if ("interstitial".equals(slotType)) {
            if ("K".equals(channel) || "H".equals(channel) || "8".equals(channel)) {
                return "interstitial_fullscreen_video";
            }
            return "interstitial";
        } else if ("banner".equals(slotType)) {
            return "banner";
        }
        return "unknown";
    }

}
