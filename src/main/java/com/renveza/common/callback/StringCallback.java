/*
 * Callback reporting either a string result on success or a message on failure.
 */
package com.renveza.common.callback;

public interface StringCallback {

    void onSuccess(String data);

    void onFailure(String msg);
}
