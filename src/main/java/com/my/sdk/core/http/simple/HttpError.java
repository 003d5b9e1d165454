package com.my.sdk.core.http.simple;

/**
 * 请求错误: the HTTP status (0 when no answer came), the body the server answered with, and the
 * exception that ended the call.
 */
public class HttpError<K, E> {

    private final int code;
    private final K body;
    private final E exception;

    public HttpError(int code, K body, E exception) {
        this.code = code;
        this.body = body;
        this.exception = exception;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "HttpError{code=" + code + ", body=" + body + ", exception=" + exception + '}';
    }
}
