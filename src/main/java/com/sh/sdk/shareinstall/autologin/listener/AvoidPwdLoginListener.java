package com.sh.sdk.shareinstall.autologin.listener;

/**
 * Outcome of doAvoidPwdLogin. operatorType: "1" China Telecom, "2" China Mobile, "3" China
 * Unicom; error code "1001" is the user's cancel.
 */
public interface AvoidPwdLoginListener {

    void onGetLoginTokenSuccess(String operatorType, String token, String secureMobile);

    void onGetLoginTokenFaild(String operatorType, String code, String errorMsg);

    void onOtherWayLogin();
}
