package com.xyz.sdk.e.biz.common;

import android.content.Context;

/** Hands business events to the listeners added. */
public interface IBizEventBus extends BizEventListener {

    void onInit(Context context);

    void addBizEventListener(BizEventListener listener);
}
