/*
 * One ad source candidate for a slot: platform, IDs, price and request count. create builds it
 * through the constructor and init, which also set fixed level and group values and derive key
 * from the platform. SlotConfigParser instead sets the fields directly.
 */
package com.xyz.sdk.mediation.config;

import com.xyz.sdk.engine.utils.AdUtils;

public class Plan {

    public String appId;
    public String tagId;
    public String adType;
    public String slot;          //广告位
    public String source;
    public int numbers;
    public int price;
    public boolean enabled;

    public String group;
    public int level;
    public String channel;
    public String did;
    public String pid;

    public String key;

    public Plan(String adType, String slot, String source) {
        this.adType = adType;
        this.slot = slot;
        this.source = source;
    }

    public void init(String appId, String tagId, int numbers, int price, String adType) {
        this.appId = appId;
        this.tagId = tagId;
        this.numbers = numbers;
        this.price = price;
        this.adType = adType;
        // Fixed defaults for plans made through create; the parser sets level and group itself.
        this.level = 0x4;
        this.group = "def";
        this.key = AdUtils.platformVersion(adType);
    }

    /**
     * Computes an int from adType, slot and source on each call. It has no link to the String
     * field key.
     */
    public int getKey() {
        return AdUtils.computeKey(adType, slot, source);
    }

    public static Plan create(
            String adType, String slot, String source,
            String appId, String tagId, int numbers, int price
    ) {

        final Plan item = new Plan(adType,
                slot,
                source);

        item.init(appId,
                tagId,
                numbers,
                price,
                adType);
        return item;
    }
}
