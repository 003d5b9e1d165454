/*
 * An adapter over AsyncCallback that leaves only run and onNext abstract; onPrepare, onError and
 * onComplete default to doing nothing.
 */
package com.lannonex.assassin.core.async;

public abstract class BackgroundTask<T> implements AsyncCallback<T> {
    @Override
    public abstract void run(Emitter<T> emitter);

    @Override
    public void onPrepare() {
    }

    @Override
    public abstract void onNext(T data);

    @Override
    public void onError(Exception e, Object message) {
    }

    @Override
    public void onComplete(Object message) {
    }
}
