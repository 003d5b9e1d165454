/*
 * Handle passed into a task's run method so the task can report its outcome back through
 * TaskRunner.
 */
package com.lannonex.assassin.common.task;

public interface ResultCallback<T> {

    void onError(Exception e, Object params);

    void onSuccess(T result);

    void onComplete(Object params);

}
