package com.xyz.sdk.e.thread;

/** Runs tasks off the main thread, by priority. */
public interface ITaskQueue {

    void enqueue(ITask task);
}
