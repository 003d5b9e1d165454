package com.fenvenex.shadow.mediation.config;

import java.util.List;

/**
 * 代表一个广告阶梯。
 */
public interface SlotConfig {

    /**
     * @return true-表示当前启用了本阶梯；false-表示当前代码位未启用。
     */
    boolean isEnabled();

    /**
     * @return 计划，运行时广告阶梯。
     */
    List<SlotPlanItem> getSlots();

    /**
     * @return 广告阶梯更新时间，每次轮训数据变化，都会更新改值。
     */
    long getUpdateTime();

    /**
     * @return 间隔限制时间。
     */
    int getLimit();
}
