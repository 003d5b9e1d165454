package com.fenvenex.xm.callback;

/**
 * Progress and result callbacks for a download; onSuccess carries the result string.
 */
public interface Callback2 {
    void onSuccess(String result);
    void onError(int errorCode,String errorMsg);
    void onStart();
    void onFinish();
    void onProgress(int progress);
}
