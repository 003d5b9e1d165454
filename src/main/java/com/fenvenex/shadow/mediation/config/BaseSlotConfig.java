/*
 * Holds one slot's plan items with its on/off flag, interval limit and update time, and hands out
 * the items in an order drawn by weight. getSlots copies the list and repeatedly draws and removes
 * one item, so the copy shrinks while the stored list stays intact.
 */
package com.fenvenex.shadow.mediation.config;

import com.fenvenex.shadow.base.SdkDelegate;

import java.util.ArrayList;
import java.util.List;

public class BaseSlotConfig implements SlotConfig {
    private String slotId;
    private boolean enabled = true;
    private int limit;
    private final List<SlotPlanItem> slots = new ArrayList<>();
    private long updateTime;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public final List<SlotPlanItem> getSlots() {
        // An item with weight 0 is never picked, since the running sum does not grow past it, so
        // such items are left out of the result.
        List<SlotPlanItem> items = new ArrayList<>(this.slots); //copy
        int count = items.size();
        List<SlotPlanItem> result = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            SlotPlanItem item = pickSlot(items);
            if (item != null) {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * 按权重随机取出一项，并将其从列表中移除。
     */
    private SlotPlanItem pickSlot(List<SlotPlanItem> slots) {
        int totalWeights = 0;
        for (SlotPlanItem slot : slots) {
            totalWeights += slot.weight;
        }

        // The first item whose running weight sum exceeds the drawn value wins; with weights 3 and
        // 1, values 0 to 2 pick the first and 3 picks the second.
        int pickWeight = totalWeights > 0 ? SdkDelegate.getInstance().getIntResource(totalWeights) : 0;
        int current = 0;
        for (SlotPlanItem slot : slots) {
            current += slot.weight;
            if (pickWeight < current) {
                slots.remove(slot);
                return slot;
            }
        }

        return null;
    }

    @Override
    public int getLimit() {
        return limit;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addSlot(SlotPlanItem item) {
        this.slots.add(item);
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setLimit(int limitInterval) {
        this.limit = limitInterval;
    }
}
