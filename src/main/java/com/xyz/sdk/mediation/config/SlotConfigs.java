/*
 * Entry point for config lookup: forwards the slot, type and earlier config unchanged to the
 * ConfigResolver held by AdManager.
 */
package com.xyz.sdk.mediation.config;

import com.xyz.sdk.e.mediation.manager.AdManager;

public class SlotConfigs {

    public static SlotConfig get(String slot, String slotType, SlotConfig config) {
        AdManager adManager = AdManager.getInstance();
        ConfigResolver configManager = adManager.getConfigManager();
        return configManager.resolve(slot, slotType, config);
    }
}
