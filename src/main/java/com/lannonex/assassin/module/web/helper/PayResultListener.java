/*
 * Waits for the payment page opened by OrderPayCallback: an event reports success with 0 and the
 * event's tag, and a detach reports error -1. Either way it dismisses the loading dialog and
 * unregisters itself before answering.
 */
package com.lannonex.assassin.module.web.helper;

import android.app.Activity;

import com.lannonex.assassin.common.dialog.LoadingDialog2;
import com.lannonex.assassin.lifecycle.ActivityLifecycleManager;
import com.lannonex.assassin.lifecycle.listener.ActivityLifecycleListener;

class PayResultListener extends ActivityLifecycleListener {
    final OrderPayCallback outer;

    PayResultListener(OrderPayCallback outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onEvent(Activity activity, String tag, String message) {
        LoadingDialog2.dismiss();
        ActivityLifecycleManager.getInstance().removeListener(this);
        outer.jsApi.callSuccess(0, tag, outer.callback);
    }

    @Override
    public void onDetach(Activity activity) {
        LoadingDialog2.dismiss();
        ActivityLifecycleManager.getInstance().removeListener(this);
        outer.jsApi.callError(outer.callback, -1);
    }
}
