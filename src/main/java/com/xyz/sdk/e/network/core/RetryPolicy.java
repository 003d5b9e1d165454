package com.xyz.sdk.e.network.core;

/** How long a request may take, in milliseconds. */
public interface RetryPolicy {

    int getTimeout();
}
