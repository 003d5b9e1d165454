package com.gx.easttv.core.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the given looper; execute runs a task there.
 */
public class WeakHandler extends Handler {

    public WeakHandler(Looper looper) {
        super(looper);
    }

    public boolean execute(Runnable task) {
        return post(task);
    }
}
