/*
 * Supplies a CustomSlotConfig for a slot id and slot type; MediationConfig carries one provider.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.config.CustomSlotConfig;

public interface IDefaultSlotConfigProvider {
    CustomSlotConfig provide(String slotId, int slotType);
}
