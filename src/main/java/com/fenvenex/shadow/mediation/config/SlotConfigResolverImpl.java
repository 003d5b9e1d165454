/*
 * Returns the cached config while its update time matches AdPollingConfig's timestamp and
 * re-parses the polled JSON otherwise. When parsing gives null, it falls back to the default
 * provider or to an EmptySlotConfig.
 */
package com.fenvenex.shadow.mediation.config;

import com.fenvenex.shadow.mediation.api.IDefaultSlotConfigProvider;
import com.fenvenex.shadow.mediation.api.JsonRecord;
import com.fenvenex.shadow.mediation.impl.MediationEngine;

public class SlotConfigResolverImpl implements SlotConfigResolver {

    @Override
    public SlotConfig resolve(String slotId, int slotType, SlotConfig old) {
        SlotConfig target;
        if (old == null) {
            old = SlotConfigParser.loadSlotConfig(slotId, slotType);
        } else {
            JsonRecord record = AdPollingConfig.getInstance();
            long timestamp = record.getTimestamp();
            // An EmptySlotConfig reports 0 here, so it is re-resolved on every call unless the
            // record's time is also 0.
            if (timestamp == old.getUpdateTime()) {
                return old;
            }

            old = SlotConfigParser.loadSlotConfig(slotId, slotType);
        }

        target = old;
        if (target == null) {
            IDefaultSlotConfigProvider provider = MediationEngine.getInstance().getDefaultSlotConfigProvider();
            if (provider == null) {
                return new EmptySlotConfig();
            }

            target = provider.provide(slotId, slotType);
        }

        return target;
    }
}
