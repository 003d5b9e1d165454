package com.fenvenex.shadow.mediation.config;

/**
 * Turns a slot id into its ladder, reusing old when it is still current.
 */
public interface SlotConfigResolver {
    /**
     * 解析广告阶梯，如果解析不到，默认返回{@link EmptySlotConfig}。
     *
     * @param slotId   代码位id
     * @param slotType 代码位类别
     * @param old      旧配置
     * @return 广告阶梯配置
     */
    SlotConfig resolve(String slotId, int slotType, SlotConfig old);
}
