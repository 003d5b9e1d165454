package com.lannonex.assassin.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A repeating timer on the main thread. Ticks are counted from 1; the callback ends the timer by
 * returning true from onTick, and onFinish runs once when it stops.
 */
public class TimerUtils {

    public interface TimerCallback {
        /** Returns true to stop the timer. */
        boolean onTick(int count);

        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;
    private TimerCallback callback;

    public static TimerUtils create() {
        return new TimerUtils();
    }

    public static TimerUtils createTimer() {
        return create();
    }

    public static void cancel(TimerUtils timer) {
        if (timer != null) {
            timer.stop();
        }
    }

    public static void cancelTimer(TimerUtils timer) {
        cancel(timer);
    }

    /** Ticks every intervalSeconds seconds. */
    public void schedule(long intervalSeconds, TimerCallback callback) {
        start(intervalSeconds * 1000L, callback);
    }

    /** Ticks every intervalMillis milliseconds; a running schedule is replaced. */
    public void start(final long intervalMillis, final TimerCallback callback) {
        stop();
        this.callback = callback;
        final long period = Math.max(1L, intervalMillis);
        task = new Runnable() {
            int count;

            @Override
            public void run() {
                if (task != this) {
                    return;
                }
                count++;
                if (callback.onTick(count)) {
                    stop();
                } else {
                    handler.postDelayed(this, period);
                }
            }
        };
        handler.postDelayed(task, period);
    }

    public void stop() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
            TimerCallback cb = callback;
            callback = null;
            if (cb != null) {
                cb.onFinish();
            }
        }
    }
}
