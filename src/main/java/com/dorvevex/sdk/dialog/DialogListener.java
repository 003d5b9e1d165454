package com.dorvevex.sdk.dialog;

/**
 * Callbacks a dialog fires when it is shown and dismissed.
 */
public interface DialogListener {

    void onShow();

    void onDismiss();
}
