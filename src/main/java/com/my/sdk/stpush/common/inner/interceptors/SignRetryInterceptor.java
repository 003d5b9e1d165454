package com.my.sdk.stpush.common.inner.interceptors;

import com.my.sdk.core.http.connect.interceptor.ConnectRetryInterceptor;
import com.my.sdk.stpush.common.base.DeviceInfoHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Retries like ConnectRetryInterceptor and, when signing, puts the parameters' signature under
 * "sign" before each try.
 */
public class SignRetryInterceptor extends ConnectRetryInterceptor {

    private final boolean sign;

    public SignRetryInterceptor(int retryCount) {
        this(retryCount, true);
    }

    public SignRetryInterceptor(int retryCount, boolean sign) {
        super(retryCount);
        this.sign = sign;
    }

    @Override
    public void intercept(Map<String, List<Object>> params) {
        if (!sign || params == null) {
            return;
        }
        params.remove("sign");
        String signature = DeviceInfoHelper.signParams(params.entrySet());
        if (signature == null) {
            return;
        }
        List<Object> value = new ArrayList<>();
        value.add(signature);
        params.put("sign", value);
    }
}
