package com.xyz.sdk.e.components.device2;

/**
 * Receives the outcome of loadOaid: either the OAID or the error.
 */
public interface IdCallback {

    /**
     * 执行成功
     *
     * @param oaid 匿名设备标识符 OAID
     */
    void onSuccess(String oaid);

    /**
     * 执行失败
     *
     * @param e Exception of error
     */
    void onError(Exception e);
}
