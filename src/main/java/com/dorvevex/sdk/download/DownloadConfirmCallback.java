/*
 * Receives the three events of a download confirmation: shown, confirmed and cancelled.
 */
package com.dorvevex.sdk.download;

public interface DownloadConfirmCallback {

    void onShow();
    void onConfirm();
    void onCancel();
}
