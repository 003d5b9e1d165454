/*
 * Static shortcut that passes resolve calls to the slot config store held by MediationEngine.
 */
package com.fenvenex.shadow.mediation.config;

import com.fenvenex.shadow.mediation.impl.MediationEngine;

public class SlotConfigHelper {

    public static SlotConfig resolve(String slotId, int slotType, SlotConfig old) {
        return MediationEngine.getInstance().getSlotConfigStore().resolve(slotId, slotType, old);
    }
}
