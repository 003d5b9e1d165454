/*
 * Runs an AsyncCallback's run method on a pooled background thread and delivers its results on the
 * main thread through ThreadDispatcher. onPrepare is called on the main thread first, directly if
 * the caller is already there and by posting otherwise. The background code reports through an
 * Emitter, which relays every onNext to the callback. The first onError, onComplete or exception
 * thrown by run sets a shared flag that drops every later emission.
 */
package com.lannonex.assassin.core.async;

import java.util.concurrent.atomic.AtomicBoolean;

public class AsyncTaskRunner {

    public static <T> void execute(final BackgroundTask<T> task) {
        if (task == null) return;
        // The cast selects the AsyncCallback overload; without it the call would resolve to this
        // method and recurse.
        execute((AsyncCallback<T>) task);
    }

    public static <T> void execute(final AsyncCallback<T> callback) {
        if (callback == null) return;

        final AtomicBoolean done = new AtomicBoolean();
        final Emitter<T> emitter = new Emitter<T>() {
            @Override
            public void onNext(final T data) {
                // onNext never sets the flag, so any number of items pass through until a terminal
                // call.
                if (done.get()) return;
                ThreadDispatcher.getInstance().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onNext(data);
                    }
                });
            }

            @Override
            public void onError(final Exception e, final Object message) {
                if (done.get()) return;
                done.set(true);
                ThreadDispatcher.getInstance().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e, message);
                    }
                });
            }

            @Override
            public void onComplete(final Object message) {
                if (done.get()) return;
                done.set(true);
                ThreadDispatcher.getInstance().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(message);
                    }
                });
            }
        };

        // When onPrepare has to be posted, it is queued ahead of later main-thread results, but
        // the background run may already have started.
        if (ThreadDispatcher.getInstance().isMainThread()) {
            callback.onPrepare();
        } else {
            ThreadDispatcher.getInstance().postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.onPrepare();
                }
            });
        }

        ThreadDispatcher.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.run(emitter);
                } catch (final Exception e) {
                    e.printStackTrace();
                    // An exception thrown after onComplete or onError is only printed; otherwise
                    // it is reported once, with the exception passed as both arguments.
                    if (done.get()) return;
                    done.set(true);
                    ThreadDispatcher.getInstance().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e, e);
                        }
                    });
                }
            }
        });
    }
}
