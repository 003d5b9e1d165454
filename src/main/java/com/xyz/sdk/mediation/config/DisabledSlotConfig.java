/*
 * A config that always reports itself off, with version 0 and interval 0.
 */
package com.xyz.sdk.mediation.config;

public class DisabledSlotConfig extends CustomSlotConfig {

    @Override
    public boolean isConfigOn() {
        return false;
    }

    @Override
    public long version() {
        return 0;
    }

    @Override
    public int interval() {
        return 0;
    }
}
