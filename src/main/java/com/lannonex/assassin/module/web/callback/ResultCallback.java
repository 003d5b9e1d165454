/*
 * Single-method listener that receives the result of an operation.
 */
package com.lannonex.assassin.module.web.callback;

public interface ResultCallback<T> {
    /**
     * 操作结果
     */
    void onResult(T t);
}
