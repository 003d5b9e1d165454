/*
 * Reports each app visibility change to the page after a 150 ms delay on the shared handler, as
 * "state" "0" when visible or "2" when hidden.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.util.AppPrefs;
import com.lannonex.assassin.util.AppState;

import java.util.HashMap;
import java.util.Map;

class AppStateListener implements AppState.AppStateListener {
    final AppStateTask outer;

    AppStateListener(AppStateTask outer) {
        this.outer = outer;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The hidden state is saved before the delayed report is queued.
        if (!visible) {
            AppPrefs.saveCurrentAppState();
        }
        Map map = new HashMap();
        map.put("state", visible ? "0" : "2");
        outer.jsApi.weakHandler.postDelayed(new StateRunnable(this, map), 150L);
    }
}
