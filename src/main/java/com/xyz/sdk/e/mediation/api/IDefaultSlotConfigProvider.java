package com.xyz.sdk.e.mediation.api;

import com.xyz.sdk.mediation.config.CustomSlotConfig;

/** The app's fallback plans for a slot, used while no cloud config is cached. */
public interface IDefaultSlotConfigProvider {

    CustomSlotConfig provide(String slotName, String placementId);
}
