/*
 * Reports success with one result value, or an error code and message.
 */
package com.lannonex.assassin.common.net;

public interface ResultCallback<T> {
    public void onSuccess(T result);
    public void onError(String errorCode, String errorMsg);
}
