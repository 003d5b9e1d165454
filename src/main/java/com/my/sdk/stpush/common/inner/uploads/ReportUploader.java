package com.my.sdk.stpush.common.inner.uploads;

import com.my.sdk.core.http.HttpClient;
import com.my.sdk.core.http.HttpOptions;
import com.my.sdk.core.http.request.callback.HttpCallback;
import com.my.sdk.core.http.simple.HttpError;
import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.common.base.DeviceInfoHelper;
import com.my.sdk.stpush.common.inner.interceptors.SignRetryInterceptor;
import com.my.sdk.stpush.common.request.BaseJsonRequest;
import com.my.sdk.stpush.common.util.SignUtils;

import java.util.Map;

/**
 * Sends signed parameters to a push endpoint; the callback gets the decoded answer.
 */
public class ReportUploader extends DeviceInfoHelper {

    public static ReportUploader getInstance3() {
        return obtainInstance(ReportUploader.class);
    }

    public void sendReport(final String url, Map<String, Object> params, final HttpCallback<String, String> callback) {
        final HttpOptions.Builder options = HttpOptions.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (!CommonUtils.trimToEmptyNull(entry.getKey()) && entry.getValue() != null) {
                    options.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        HttpClient.request(url)
                .tag(this.hashCode())
                .params(options.getParams())
                .interceptor(new SignRetryInterceptor(2))
                .execute(new BaseJsonRequest<String>() {

                    @Override
                    public void onRawResponse(Object response, HttpError error) {
                        if (callback != null) {
                            callback.onSuccess(SignUtils.decodeResponse((String) response), (String) response, error);
                        }
                    }

                    @Override
                    public void onErrorBody(HttpError error, String response) {
                        if (callback != null) {
                            callback.onFailure(String.valueOf(error == null ? 0 : error.getCode()),
                                    SignUtils.decodeResponse(response), error, null);
                        }
                    }

                    @Override
                    public void onRequestError(String code, String message, HttpError error, Exception e) {
                        if (callback != null) {
                            callback.onFailure(code, message, error, e);
                        }
                    }
                });
    }
}
