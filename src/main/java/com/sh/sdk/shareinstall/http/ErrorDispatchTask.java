/*
 * Posted to the main thread to report a failure with the response's status code and the extracted
 * message; a request that got no response reports code 0.
 */
package com.sh.sdk.shareinstall.http;

class ErrorDispatchTask implements Runnable {

    final HttpResponse response;
    final ResponseCallback callback;
    final String message;

    ErrorDispatchTask(ResponseCallback callback, HttpResponse response, String message) {
        this.callback = callback;
        this.response = response;
        this.message = message;
    }

    @Override
    public void run() {
        callback.onError(response.statusCode, message);
    }
}
