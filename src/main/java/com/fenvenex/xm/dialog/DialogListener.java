/*
 * Callback contract notified when a dialog is shown and when it is dismissed.
 */
package com.fenvenex.xm.dialog;

public interface DialogListener {
    void onShow();

    void onDismiss();
}
