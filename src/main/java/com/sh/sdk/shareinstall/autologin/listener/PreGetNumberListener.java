package com.sh.sdk.shareinstall.autologin.listener;

/**
 * Outcome of pre-fetching the number (the masked number or access code when the carrier gives one).
 */
public interface PreGetNumberListener {

    void onPreGetNumberSuccess(String number);

    void onPreGetNumberError(String msg);
}
