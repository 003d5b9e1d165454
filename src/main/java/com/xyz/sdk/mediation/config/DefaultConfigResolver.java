/*
 * Reuses a passed-in config while its version still equals the polling cache's start time;
 * otherwise it rebuilds one from the cached polling data. When nothing can be built, it asks the
 * AdManager's default provider, or returns a disabled config if there is no provider.
 */
package com.xyz.sdk.mediation.config;

import com.xyz.sdk.e.mediation.api.IDefaultSlotConfigProvider;
import com.xyz.sdk.e.mediation.manager.AdManager;

public class DefaultConfigResolver implements ConfigResolver {

    @Override
    public SlotConfig resolve(String slot, String slotType, SlotConfig config) {

        SlotConfig pollingConfig;

        if (config != null) {
            // The start time changes with each saved polling reply, so a config built before that
            // no longer matches. DisabledSlotConfig reports version 0, which differs from the
            // cache's default of 1.
            if (PollingCache.getInstance().getStartTime() == config.version()) {
                return config;
            } else {
                pollingConfig = SlotConfigParser.buildSlotConfig(slot, slotType);
            }
        } else {
            pollingConfig = SlotConfigParser.buildSlotConfig(slot, slotType);
        }

        if (pollingConfig == null) {
            final AdManager adManager = AdManager.getInstance();
            final IDefaultSlotConfigProvider provider = adManager.getSlotConfigProvider();
            pollingConfig = (provider == null) ? new DisabledSlotConfig() : provider.provide(slot, slotType);
        }

        return pollingConfig;
    }
}
