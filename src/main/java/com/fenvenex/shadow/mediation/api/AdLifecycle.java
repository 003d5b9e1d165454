/*
 * Lifecycle hooks for when an ad is shown, hidden or released.
 */
package com.fenvenex.shadow.mediation.api;

public interface AdLifecycle {

    void onShow();

    void onHide();

    void onRelease();
}
