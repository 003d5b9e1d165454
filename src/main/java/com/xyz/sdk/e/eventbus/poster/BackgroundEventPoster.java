/*
 * Dispatches each event to its subscription on one dedicated HandlerThread, which the constructor
 * starts. Invocations therefore run one at a time in the order posted, and a slow subscriber
 * delays every later event.
 */
package com.xyz.sdk.e.eventbus.poster;

import android.os.Handler;
import android.os.HandlerThread;

import com.xyz.sdk.e.eventbus.Subscription;

/**
 * Posts events in background.
 */
public class BackgroundEventPoster implements EventPoster {
    private final EventInvoker invoker;
    private final HandlerThreadWorker worker;

    public BackgroundEventPoster() {
        invoker = new EventInvoker();
        worker = new HandlerThreadWorker(BackgroundEventPoster.class.getSimpleName());
        worker.start();
    }

    @Override
    public void post(final Subscription subscription, final Object event) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                invoker.invoke(subscription, event);
            }
        });
    }

    private static class HandlerThreadWorker extends HandlerThread {
        Handler handler;

        public HandlerThreadWorker(String name) {
            super(name);
        }

        public void post(Runnable runnable) {
            handler.post(runnable);
        }

        @Override
        public synchronized void start() {
            super.start();

            // getLooper blocks until the new thread has prepared its looper, so the handler exists
            // before start returns and post finds it set.
            handler = new Handler(getLooper());
        }
    }
}
