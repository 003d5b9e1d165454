/*
 * Holds two switches that are set through setters and returned unchanged; isEnabled ignores its
 * Context, and both flags read false until a setter is called.
 */
package com.xyz.sdk.e.components.links;

import android.content.Context;

import com.xyz.sdk.e.biz.config.AdConfigParams;

public class DefaultSwitchConfig implements AdConfigParams {

    private boolean enabled;
    private boolean testMode;

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    @Override
    public boolean isEnabled(Context context) {
        return enabled;
    }

    @Override
    public boolean isTestMode() {
        return testMode;
    }
}
