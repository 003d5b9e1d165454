/*
 * Delivers a queued visibility report by sending the prepared state map as a success on the
 * callback of the AppStateTask that registered the listener.
 */
package com.lannonex.assassin.module.web.helper;

import java.util.Map;

class StateRunnable implements Runnable {
    final AppStateListener listener;
    final Map map;

    StateRunnable(AppStateListener listener, Map map) {
        this.listener = listener;
        this.map = map;
    }

    @Override
    public void run() {
        AppStateTask task = listener.outer;
        task.jsApi.callSuccess(map, task.callback);
    }
}
