/*
 * Callback contract for an authorization outcome: success, cancellation, or failure code.
 */
package com.norvolix.oclogin;

public interface AuthResultListener {

    void onSuccess();

    void onCancel();

    void onFailed(int errCode);

}
