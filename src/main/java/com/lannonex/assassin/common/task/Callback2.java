/*
 * Lifecycle of a task as TaskRunner drives it: onStart, then run does the work and reports through
 * the given ResultCallback.
 */
package com.lannonex.assassin.common.task;

public interface Callback2<T> {

    void onStart();

    void run(ResultCallback<T> res);

    void onError(Exception e, Object params);

    void onSuccess(T result);

    void onComplete(Object params);

}
