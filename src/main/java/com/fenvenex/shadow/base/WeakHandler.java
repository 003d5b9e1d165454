/*
 * An Android Handler that passes each non-null message to a callback it holds only weakly. This
 * way, pending messages do not keep the callback's owner alive.
 */
package com.fenvenex.shadow.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    /**
     * Once the callback has been garbage collected, get returns null and incoming messages are
     * dropped silently.
     */
    WeakReference<MessageCallback> callback;

    public WeakHandler(Looper looper, MessageCallback callback) {
        super(looper);
        this.callback = new WeakReference<MessageCallback>(callback);
    }

    /**
     * Without a looper argument, the base Handler binds to the looper of the calling thread.
     */
    public WeakHandler(MessageCallback callback) {
        this.callback = new WeakReference<MessageCallback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback callback = this.callback.get();
        if (callback != null && msg != null) {
            callback.onMessage(msg);
        }
    }

    public interface MessageCallback {
        public void onMessage(Message msg);
    }
}
