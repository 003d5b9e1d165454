package com.xyz.sdk.e.thread;

/** A unit of background work for {@link ITaskQueue}. */
public interface ITask extends Runnable {

    Priority priority();

    String name();
}
