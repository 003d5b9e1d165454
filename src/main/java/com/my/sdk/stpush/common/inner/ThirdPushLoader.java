package com.my.sdk.stpush.common.inner;

/**
 * Vendor push channels are known by the codes 100 (Xiaomi) to 104 (Vivo); every other code is the
 * SDK's own, "normal" channel.
 */
public final class ThirdPushLoader {

    private ThirdPushLoader() {
    }

    public static boolean isNormalCode(int code) {
        return code < 100 || code > 104;
    }
}
