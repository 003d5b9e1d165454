/*
 * The full callback set for AsyncTaskRunner: run does work through an Emitter, and the other
 * methods receive its results.
 */
package com.lannonex.assassin.core.async;

public interface AsyncCallback<T> {
    void run(Emitter<T> emitter);

    void onPrepare();

    void onNext(T data);

    void onError(Exception e, Object message);

    void onComplete(Object message);
}
