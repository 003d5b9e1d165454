/*
 * Runs a Callback2 task's run method on a shared thread pool and delivers its start and result
 * notifications on the main thread through ThreadDispatcher. The task reports through a
 * ResultCallback wrapper that forwards each call as a posted Runnable. A per-task finished flag
 * stops forwarding once onComplete or onError has been accepted. An exception thrown out of run
 * becomes an onError call whose params argument is the exception itself.
 */
package com.lannonex.assassin.common.task;

import java.util.concurrent.atomic.AtomicBoolean;

public class TaskRunner {


    public static <T> void execute2(final AbstractCallback<T> callback) {
        if (callback == null) {
            return;
        }
        execute3(callback);
    }

    public static <T> void execute3(final Callback2<T> callback) {
        if (callback == null) {
            return;
        }

        //设置原子布尔值，保证线程安全性
        final AtomicBoolean finished = new AtomicBoolean();
        final ResultCallback<T> resultCallback = new ResultCallback<T>() {

            @Override
            public void onSuccess(final T result) {
                // onSuccess checks finished but does not set it, so a task may report several
                // successes and then end with onComplete or onError.
                if (finished.get()) {
                    return;
                }
                ThreadDispatcher.getInstance().post2(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onComplete(final Object params) {
                if (finished.get()) {
                    return;
                }
                // From here on, any later onSuccess, onComplete or onError from the task is
                // dropped.
                finished.set(true);
                ThreadDispatcher.getInstance().post2(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(params);
                    }
                });
            }

            @Override
            public void onError(final Exception e, final Object params) {
                if (finished.get()) {
                    return;
                }
                finished.set(true);
                ThreadDispatcher.getInstance().post2(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e, params);
                    }
                });
            }

        };
        // 判断是否是主线程，如果是就执行
        if (ThreadDispatcher.getInstance().isMainThread()) {
            callback.onStart();
        } else {
            ThreadDispatcher.getInstance().post2(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        }
        ThreadDispatcher.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.run(resultCallback);
                } catch (final Exception e) {
                    e.printStackTrace();
                    // An exception thrown after the task has already finished is only printed and
                    // not reported.
                    if (finished.get()) {
                        return;
                    }
                    finished.set(true);
                    ThreadDispatcher.getInstance().post2(new Runnable() {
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
