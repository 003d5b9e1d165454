package com.my.sdk.core.http.connect.interceptor;

import java.util.List;
import java.util.Map;

/**
 * 连接重试: a call that gets no answer is tried again, up to the given number of times.
 * Subclasses may add to the parameters before each try.
 */
public class ConnectRetryInterceptor {

    private final int retryCount;

    public ConnectRetryInterceptor(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** called before each try with the parameters that will be sent */
    public void intercept(Map<String, List<Object>> params) {
    }
}
