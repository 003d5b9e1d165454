/*
 * Login outcome callbacks: token, error code, or other-login choice.
 */
package com.norvolix.oclogin;

public interface LoginResultListener {

    void onSuccess(String token);

    void onFailed(int errorCode);

    void onOtherLogin();

}
