/*
 * Reports disabled, with limit and update time 0, whatever items it holds.
 */
package com.fenvenex.shadow.mediation.config;

/**
 * 空的广告阶梯。
 */
public class EmptySlotConfig extends CustomSlotConfig {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public long getUpdateTime() {
        return 0;
    }

    @Override
    public int getLimit() {
        return 0;
    }
}
