/*
 * Callback contract for ad readiness and for a finished load, which passes a TouchTracker.
 */
package com.fenvenex.xm.dialog;

import com.fenvenex.xm.TouchTracker;

public interface AdCallback {
    void onReady();

    void onLoaded(TouchTracker tracker);
}
