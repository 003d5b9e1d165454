/*
 * Receives a real-name check result: a message on success, nothing on error.
 */
package com.xm.xmantiaddiction.interfaces;

import com.xm.xmantiaddiction.bean.AntiAddictionMsg;

public interface IRealNameAuthenticationCallback {

    void onSuccess(AntiAddictionMsg antiAddictionMsg);

    void onError();
}
