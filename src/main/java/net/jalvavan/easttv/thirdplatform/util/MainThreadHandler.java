package net.jalvavan.easttv.thirdplatform.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler bound to the looper it is given (the main looper at every call site).
 */
public class MainThreadHandler extends Handler {

    public MainThreadHandler(Looper looper) {
        super(looper);
    }
}
