package com.renveza.common.util;

import android.os.Handler;

/**
 * The main-thread handler of ThreadUtil under the name that its callers use.
 */
public final class MainHandler {

    private MainHandler() {
    }

    public static Handler getInstance() {
        return ThreadUtil.getMainHandler();
    }
}
