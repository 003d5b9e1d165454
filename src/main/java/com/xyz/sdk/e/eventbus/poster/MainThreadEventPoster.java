/*
 * Queues each event invocation on the main looper. post returns at once, and the subscriber runs
 * later on the main thread, even when post is called from that thread.
 */
package com.xyz.sdk.e.eventbus.poster;

import android.os.Handler;
import android.os.Looper;

import com.xyz.sdk.e.eventbus.Subscription;

/**
 * Posts events on the android main thread.
 */
public class MainThreadEventPoster implements EventPoster {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    EventInvoker invoker = new EventInvoker();

    @Override
    public void post(final Subscription subscription, final Object event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                invoker.invoke(subscription, event);
            }
        });
    }
}
