package com.xyz.sdk.e.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A handler that holds its callback weakly, so a pending message keeps nothing alive. */
public class WeakHandler extends Handler {

    public interface Callback {
        void handleMsg(Message msg);
    }

    private final WeakReference<Callback> callback;

    public WeakHandler(Callback callback) {
        this(Looper.getMainLooper(), callback);
    }

    public WeakHandler(Looper looper, Callback callback) {
        super(looper);
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback c = callback.get();
        if (c != null) {
            c.handleMsg(msg);
        }
    }
}
