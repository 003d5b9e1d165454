package com.xm.xmcommon.interfaces;

/**
 * Told when the emulator check matched.
 */
public interface IEmulatorCheckCallback {
    void onCheckSuccess();
}
