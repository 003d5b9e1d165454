package com.renveza.common.toast;

/**
 * ToastServiceHook under the name that its callers use.
 */
public class ToastManager extends ToastServiceHook {

    public static void init() {
        installServiceHook();
    }
}
