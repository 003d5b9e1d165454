package com.sh.sdk.shareinstall.autologin.business.callback;

/**
 * What the user chose on an authorisation page of our own (operatorType as in the listeners).
 */
public interface AuthCallback {

    void onAuthSuccess(String operatorType);

    void onAuthCancel(String operatorType);
}
