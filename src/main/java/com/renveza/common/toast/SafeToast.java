/*
 * Shows a toast through ToastMessenger only when a non-null context is passed, and swallows any
 * exception; the context is only checked and is never passed on.
 */
package com.renveza.common.toast;

import android.content.Context;
import android.support.annotation.StringRes;

import app.util.CommonUtils;

public class SafeToast {

    public static void showSafeText(Context context, String message) {
        if (CommonUtils.isNullObject(context)) {
            return;
        }
        try {
            ToastMessenger.show(message);
        } catch (Exception e) {
        }
    }

    public static void showSafeResId(Context context, @StringRes int resId) {
        if (CommonUtils.isNullObject(context)) {
            return;
        }
        try {
            ToastMessenger.show(resId);
        } catch (Exception e) {
        }
    }
}
