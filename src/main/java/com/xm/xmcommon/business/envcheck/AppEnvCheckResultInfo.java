/*
 * Carries the first emulator match: the name of the matched config entry and a text description of
 * the probe that hit.
 */
package com.xm.xmcommon.business.envcheck;

import com.xm.xmcommon.util.XMStringUtil;

public class AppEnvCheckResultInfo {
    String emulatorName;
    String emulatorMatchValue;

    /**
     * A result counts as a detection only when the name is non-empty; the match value is not
     * checked.
     */
    public boolean checkSuccess() {
        return !XMStringUtil.isEmpty(emulatorName);
    }

    public void setEmulatorName(String emulatorName){
        this.emulatorName = emulatorName;
    }

    public void setEmulatorMatchValue(String emulatorMatchValue) {
        this.emulatorMatchValue = emulatorMatchValue;
    }

    public String getEmulatorName() {
        return emulatorName;
    }

    public String getEmulatorMatchValue() {
        return emulatorMatchValue;
    }
}
