/*
 * Exception that carries the ad SDK's numeric error code together with the failure message.
 */
package com.xyz.sdk.e.source.toutiao;

/**
 * 物料拉取异常
 */

public class MaterialLoadException extends Exception {
    private final int errorCode;

    public MaterialLoadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
