package com.quaberel.sdk.core;

/**
 * Constants of the device checks.
 */
public final class CoreConsts {

    private CoreConsts() {
    }

    /**
     * The vendor push service a device offers (DeviceType.getDeviceCode).
     */
    public enum Device {
        NONE(0), SMARTISAN(1), HISENSE(2), SONY(3);

        public final int code;

        Device(int code) {
            this.code = code;
        }
    }
}
