/*
 * One weighted entry in a slot's ad plan: the ads type, slot type and variant are fixed at
 * construction, and the remaining public fields are set by populate or directly by the parser.
 */
package com.fenvenex.shadow.mediation.config;

import com.fenvenex.shadow.base.SdkDelegate;

public class SlotPlanItem {
    public String slotCode;
    public String appId;
    public String tagId;
    public int count;
    public int weight;
    public String extra;
    public int adsType;
    public int slotType;
    public int variant;

    public SlotPlanItem(int adsType, int slotType, int variant) {
        // Zero for either type is rejected; SlotConfigParser catches the exception and drops the
        // whole config.
        if (0 == adsType || 0 == slotType) {
            throw new IllegalArgumentException("adsType or slotType cannot be 0.");
        }
        this.adsType = adsType;
        this.slotType = slotType;
        this.variant = variant;
    }

    public void populate(String slotCode, String appId, String tagId, int count, int weight, String extra) {
        this.slotCode = slotCode;
        this.appId = appId;
        this.tagId = tagId;
        this.count = count;
        this.weight = weight;
        this.extra = extra;
    }

    public int getPriority() {
        // Computed on each call from the three type values by SdkDelegate.calcPriority, not
        // stored.
        return SdkDelegate.getInstance().calcPriority(adsType, slotType, variant);
    }

    public static SlotPlanItem create(String slotCode, int adsType, int slotType, int variant,
                                      String appId, String tagId, int count, int weight, String extra) {
        SlotPlanItem item = new SlotPlanItem(adsType, slotType, variant);
        item.populate(slotCode, appId, tagId, count, weight, extra);
        return item;
    }
}
