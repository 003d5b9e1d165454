/*
 * Adapter over Callback2 that leaves onStart, onError and onComplete empty, so a subclass only has
 * to supply run and onSuccess.
 */
package com.lannonex.assassin.common.task;

public abstract class AbstractCallback<T> implements Callback2<T> {

    @Override
    public void onStart() {

    }

    public abstract void run(ResultCallback<T> res);

    @Override
    public void onError(Exception e, Object params) {

    }

    public abstract void onSuccess(T result);

    @Override
    public void onComplete(Object params) {

    }

}
