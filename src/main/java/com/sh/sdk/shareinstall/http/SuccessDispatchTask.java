package com.sh.sdk.shareinstall.http;

/**
 * Posted to the main thread to hand the parsed result to the callback's onSuccess.
 */
class SuccessDispatchTask<T> implements Runnable {

    final T data;
    final ResponseCallback<T> callback;

    SuccessDispatchTask(ResponseCallback<T> callback, T data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        callback.onSuccess(data);
    }
}
