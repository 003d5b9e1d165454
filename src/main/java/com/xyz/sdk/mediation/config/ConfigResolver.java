/*
 * Turns a slot name and type, plus an optional earlier config, into the config to use.
 */
package com.xyz.sdk.mediation.config;

public interface ConfigResolver {

    SlotConfig resolve(String slot, String slotType, SlotConfig custom);
}
