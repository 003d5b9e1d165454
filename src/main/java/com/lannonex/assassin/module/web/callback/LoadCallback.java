/*
 * Listener notified when a load starts, succeeds or fails; both outcomes carry a value.
 */
package com.lannonex.assassin.module.web.callback;

public interface LoadCallback<T> {
    void onLoadStart();
    void onLoadSuccess(T data);
    void onLoadFailure(T data);
}
