package com.my.sdk.core.http.callback;

import com.my.sdk.core.http.simple.HttpError;

import java.lang.reflect.Type;

/**
 * 请求回调 of {@link com.my.sdk.core.http.HttpClient}: it is called on the main thread with the
 * raw answer, an error body, or the failure; then onFinish.
 */
public abstract class HttpCallback<S> {

    public Type getResponseType() {
        return String.class;
    }

    public Type getResponseClass() {
        return String.class;
    }

    /** the server answered with a success status */
    public void onResponse(HttpError<S, Exception> error, String response) {
    }

    /** the raw success body */
    public void onRawResponse(Object response, HttpError error) {
    }

    /** the server answered with an error status */
    public void onErrorBody(HttpError error, String response) {
    }

    /** no answer came */
    public void onError(String url, HttpError<S, Exception> errorData, Exception e) {
        onError(url, "", errorData, e);
    }

    public void onError(String url, String json, HttpError<S, Exception> errorData, Exception e) {
        onRequestError(errorData == null ? "" : String.valueOf(errorData.getCode()),
                e == null ? json : String.valueOf(e.getMessage()), errorData, e);
    }

    public void onRequestError(String code, String message, HttpError error, Exception e) {
    }

    public void onFinish() {
    }
}
