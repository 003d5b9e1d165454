/*
 * The handle passed into run for sending items, an error or completion.
 */
package com.lannonex.assassin.core.async;

public interface Emitter<T> {
    void onNext(T data);

    void onError(Exception e, Object message);

    void onComplete(Object message);
}
