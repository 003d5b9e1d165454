/*
 * Exception that pairs an SDK error code with its message.
 */
package com.xyz.sdk.e.source.kuaishou;

public class KsSdkException extends Exception {

    private final int code;

    public KsSdkException(int code, String message) {
        super(message);
        this.code = code;
    }


}
