package com.xyz.sdk.e.components.core.common;

import android.content.Context;

import com.xyz.sdk.e.biz.common.BizEventListener;
import com.xyz.sdk.e.biz.common.IBizEventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each event to every listener added. */
public class BizEventBusImpl implements IBizEventBus {

    private final List<BizEventListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onInit(Context context) {
    }

    @Override
    public void addBizEventListener(BizEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onVTAInfoAvailable(Context context) {
        for (BizEventListener listener : listeners) {
            listener.onVTAInfoAvailable(context);
        }
    }
}
