package com.fenvenex.shadow.mediation.config;

/**
 * 用于在客户端自定义广告阶梯。
 */
public class CustomSlotConfig extends BaseSlotConfig {
    /**
     * Shared disabled ladder; since EmptySlotConfig reports isEnabled false, callers can test it
     * instead of checking for null.
     */
    public static final CustomSlotConfig NONE = new EmptySlotConfig();

    /**
     * 添加一条广告。
     *
     * @param slotId      广告id
     * @param adsType     广告类型
     * @param slotType    广告类别
     * @param variant     广告变体
     * @param appId       金主appId
     * @param tagId       金主tagId
     * @param count       数量
     * @param weight      权重
     * @param optableJson 附加数据
     */
    public void add(String slotId, int adsType, int slotType, int variant,
                    String appId, String tagId, int count, int weight, String optableJson) {
        // The SlotPlanItem constructor throws IllegalArgumentException when adsType or slotType is
        // 0, so such an add fails before anything is stored.
        SlotPlanItem item = SlotPlanItem.create(slotId, adsType, slotType, variant, appId, tagId, count, weight, optableJson);
        addSlot(item);
    }

}
