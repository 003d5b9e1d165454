package com.xyz.sdk.e.biz.common;

/** Marks a request (by id) for whoever registered the helper. */
public abstract class CommonBizHelper {

    public abstract void handle(String key);

    public void markRequest(String requestId) {
        handle(requestId);
    }
}
