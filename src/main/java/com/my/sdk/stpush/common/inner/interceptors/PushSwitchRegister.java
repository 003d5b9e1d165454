/*
 * Shares one push-switch query among all callers. The first addListener requests the switch for
 * the manifest app key through PushRequester, and every listener queued before the answer hears
 * the result. Once the answer or a failure has arrived, new listeners get the stored pushSwitch at
 * once. The flags are never reset in this class, so once started is set no later call sends
 * another request.
 */
package com.my.sdk.stpush.common.inner.interceptors;

import android.content.Context;

import com.my.sdk.core.http.callback.base.HttpCallback;
import com.my.sdk.core.http.simple.HttpError;
import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.common.bean.PushSwitch;
import com.my.sdk.stpush.global.StPushSdk;
import com.my.sdk.stpush.support.utils.ManifestUtils;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通过一个单例，维护只进行一次开关状态查询
 */

public class PushSwitchRegister {

    private static PushSwitchRegister instance;

    private CopyOnWriteArrayList<SwitchListener> listeners = new CopyOnWriteArrayList<SwitchListener>();
    /**
     * Starts as the empty PushSwitch from the constructor and is replaced by whatever a response
     * delivers. On failure it keeps its earlier value.
     */
    private PushSwitch pushSwitch;
    private AtomicBoolean started = new AtomicBoolean(false);
    private AtomicBoolean switchLoaded = new AtomicBoolean(false);

    private PushSwitchRegister() {
        pushSwitch = new PushSwitch();
    }

    public static PushSwitchRegister getInstance() {
        if (instance == null) {
            synchronized (PushSwitchRegister.class) {
                if (instance == null) {
                    instance = new PushSwitchRegister();
                }
            }
        }
        return instance;
    }

    public void addListener(SwitchListener listener) {
        if (CommonUtils.isEmpty(listener)) {
            return;
        }
        if (null == listeners) {
            listeners = new CopyOnWriteArrayList<SwitchListener>();
        }

        // After loading, a late listener gets onSwitch with the stored value even if the query
        // failed, and is then added to the list as well.
        if (switchLoaded.get()) {
            notifyListener(listener);
        }

        listeners.add(listener);

        if (started.get()) {
            return;
        }

        started.set(true);
        requestPushSwitch();
    }

    private void requestPushSwitch() {
        LogUtils.e("STLOG requestPushSwitch");
        Context context = StPushSdk.onInitComplete().getContext();
        if (CommonUtils.isEmpty(context)) {
            // Without a context the query counts as loaded, and all queued listeners get
            // onFailure.
            switchLoaded.set(true);
            notifyFailure();
            return;
        }
        String appKey = ManifestUtils.getMetaData(context, "STPUSH_APP_KEY");
        PushRequester.getInstance4().requestSwitch(appKey, new HttpCallback<String, PushSwitch>() {
            @Override
            public void onResponse(PushSwitch pushSwitch, String s, HttpError<String, Exception> error) {
                switchLoaded.set(true);
                PushSwitchRegister.this.pushSwitch = pushSwitch;
                notifyListeners();
            }

            @Override
            public void onRequestFailed(String status, String s, HttpError<String, Exception> error, Exception e) {
                switchLoaded.set(true);
                notifyFailure();
            }
        });
    }

    /**
     * Iterates a copy-on-write snapshot, so a listener such as PushConfigRegister's may remove
     * itself inside its callback.
     */
    private void notifyFailure() {
        if (CommonUtils.isEmpty(listeners)) {
            return;
        }
        for (SwitchListener listener : listeners) {
            if (!CommonUtils.isEmpty(listener)) {
                listener.onFailure();
            }
        }
    }

    private void notifyListeners() {
        if (CommonUtils.isEmpty(listeners)) {
            return;
        }
        for (SwitchListener listener : listeners) {
            notifyListener(listener);
        }
    }

    public synchronized void removeListener(SwitchListener listener) {
        if (CommonUtils.isEmpty(listeners) || listener == null) {
            return;
        }
        try {
            listeners.remove(listener);
        } catch (Exception e) {
            //
        }
    }

    private void notifyListener(SwitchListener listener) {
        if (CommonUtils.isEmpty(listener)) {
            return;
        }
        listener.onSwitch(pushSwitch);
    }

    public interface SwitchListener {

        void onSwitch(PushSwitch pushSwitch);

        void onFailure();
    }
}
