package com.xyz.sdk.e.network.core;

/** The outcome of a request: a body, or the error that ended it. */
public class Response<T> {

    /** Receives a request's outcome on the main thread. */
    public interface Callback<T> {
        void onResponse(Response<T> response);

        void onErrorResponse(Response<T> error);
    }

    public final T body;
    public final Exception error;
    public final int code;

    public Response(T body, Exception error, int code) {
        this.body = body;
        this.error = error;
        this.code = code;
    }
}
