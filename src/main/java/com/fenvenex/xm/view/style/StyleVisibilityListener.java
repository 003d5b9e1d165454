/*
 * Notified when a style is shown or hidden.
 */
package com.fenvenex.xm.view.style;

public interface StyleVisibilityListener {

    void onShow();

    void onHide();
}
