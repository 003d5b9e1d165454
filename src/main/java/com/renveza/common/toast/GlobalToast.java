package com.renveza.common.toast;

/**
 * ToastUtils under the name that its callers use.
 */
public class GlobalToast extends ToastUtils {
}
