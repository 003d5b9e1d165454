/*
 * Receives a request's outcome: the response text or a failure message.
 */
package com.renveza.common.http;

public interface HttpCallback {
    void onSuccess(String result);

    void onFailure(String msg);
}
