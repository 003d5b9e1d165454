/*
 * Forwards a success or failure result to a ResultCallback and does nothing when the callback is
 * null, so API methods can accept a null callback without checking it themselves.
 */
package com.lannonex.assassin.module.resdownload.helper;

import com.lannonex.assassin.common.net.ResultCallback;

/**
 * Notify Callback
 */
public class CallbackNotifier {

    public static void notifySuccess(ResultCallback callback, Object bean) {
        if (callback == null) {
            return;
        }
        callback.onSuccess(bean);
    }

    public static void notifyFailure(ResultCallback callback, String reason, String code) {
        if (callback == null) {
            return;
        }
        callback.onError(reason, code);
    }
}
