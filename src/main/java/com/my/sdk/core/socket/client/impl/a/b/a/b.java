package com.my.sdk.core.socket.client.impl.a.b.a;

/**
 * 一次回调任务: one socket event for the receivers, run on the thread the options choose.
 */
public abstract class b implements Runnable {
}
