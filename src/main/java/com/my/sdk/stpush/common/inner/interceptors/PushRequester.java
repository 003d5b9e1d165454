/*
 * Builds and sends the push SDK's HTTP calls: server time, push switch, control flags,
 * registration, push config and device-token report. Each method checks its inputs, clears the
 * inherited requestConfig holder, fills it with common parameters from RequestParams and its own
 * fields, and sends it through HttpClient with a retry interceptor, tagged with this instance's
 * hash code. The handler decodes the body with SignUtils, parses it with MsgFactory and passes it
 * to the caller's HttpCallback through the notify helpers. Because every method shares
 * requestConfig, parameters are rebuilt on each call.
 */
package com.my.sdk.stpush.common.inner.interceptors;

import android.content.Context;
import android.os.Build;

import com.my.sdk.core.http.HttpClient;
import com.my.sdk.core.http.callback.base.HttpCallback;
import com.my.sdk.core.http.HttpOptions;
import com.my.sdk.core.http.connect.interceptor.ConnectRetryInterceptor;
import com.my.sdk.core.http.simple.HttpError;
import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.core_framework.utils.DeviceUtils;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.common.http.RequestParams;
import com.my.sdk.stpush.common.http.ServerUrls;
import com.my.sdk.stpush.common.base.DeviceInfoHelper;
import com.my.sdk.stpush.common.bean.PushConfig;
import com.my.sdk.stpush.common.bean.PushControl;
import com.my.sdk.stpush.common.bean.PushSwitch;
import com.my.sdk.stpush.common.bean.Type;
import com.my.sdk.stpush.common.inner.PushSession;
import com.my.sdk.stpush.common.inner.ThirdPushLoader;
import com.my.sdk.stpush.common.request.BaseJsonRequest;
import com.my.sdk.stpush.common.util.MsgFactory;
import com.my.sdk.stpush.common.util.SignUtils;
import com.my.sdk.stpush.support.utils.ManifestUtils;

/**
 * 通用的http请求适配
 */
public class PushRequester extends DeviceInfoHelper {

    /**
     * Instance comes from DeviceInfoHelper.obtainInstance, and every request method here works on
     * its requestConfig.
     */
    public static PushRequester getInstance4() {
        return obtainInstance(PushRequester.class);
    }

    /**
     * 获取控制开关
     */
    public void requestControl(final String appKey,
                               final HttpCallback<String, PushControl> callback) {
        // The brand name is resolved before the key check. A blank app key fails at once with
        // empty status and message, and nothing is sent.
        String clientType = getBrandName(Build.BRAND);
        if (CommonUtils.trimToEmptyNull(appKey)) {
            notifyFailure(callback, "", "", null, null);
            return;
        }
        // Clearing first drops parameters left on the shared holder by an earlier request.
        requestConfig.clear();
        RequestParams.fillRequest(requestConfig);
        putParam(requestConfig, "customerAppKey", appKey);
        putParam(requestConfig, "clientType", clientType);

        // onResponse gets the parsed PushControl with the decoded body. An error body goes to
        // onResponseError after decoding, and transport errors go to onRequestFailed.
        HttpClient.request(ServerUrls.URL_PUSH_CONTROL)
                .tag(this.hashCode())
                .params(requestConfig.getParams())
                .interceptor(new SignRetryInterceptor(2))
                .execute(new BaseJsonRequest() {

                    @Override
                    public void onRawResponse(Object response, HttpError error) {
                        parseAndNotify((String) response, error);
                    }

                    public void parseAndNotify(String s, HttpError<String, Exception> httpError) {
                        final String content = SignUtils.decodeResponse(s);
                        final PushControl control = MsgFactory.parsePushControl(content);
                        notifySuccess(callback, control, content, httpError);
                    }

                    @Override
                    public void onErrorBody(HttpError error, String response) {
                        notifyError(callback, response, error);
                    }

                    @Override
                    public void onRequestError(String code, String s, HttpError error, Exception e) {
                        notifyFailure(callback, code, s, error, e);
                    }
                });
    }

    /**
     * 获取开关
     */
    public void requestSwitch(final String appKey,
                              final HttpCallback<String, PushSwitch> callback) {
        // Same flow as requestControl against the switch endpoint. PushSwitchRegister turns
        // onRequestFailed into listener onFailure.
        String clientType = getBrandName(Build.BRAND);
        if (CommonUtils.trimToEmptyNull(appKey)) {
            notifyFailure(callback, "", "", null, null);
            return;
        }
        requestConfig.clear();
        RequestParams.fillRequest(requestConfig);
        putParam(requestConfig, "customerAppKey", appKey);
        putParam(requestConfig, "clientType", clientType);

        HttpClient.request(ServerUrls.URL_PUSH_SWITCH)
                .tag(this.hashCode())
                .params(requestConfig.getParams())
                .interceptor(new SignRetryInterceptor(2))
                .execute(new BaseJsonRequest() {

                    @Override
                    public void onRawResponse(Object response, HttpError error) {
                        parseAndNotify((String) response, error);
                    }

                    public void parseAndNotify(String s, HttpError<String, Exception> httpError) {
                        final String content = SignUtils.decodeResponse(s);
                        final PushSwitch pushSwitch = MsgFactory.parsePushSwitch(content);
                        notifySuccess(callback, pushSwitch, content, httpError);
                    }

                    @Override
                    public void onErrorBody(HttpError error, String response) {
                        notifyError(callback, response, error);
                    }

                    @Override
                    public void onRequestError(String code, String s, HttpError error, Exception e) {
                        notifyFailure(callback, code, s, error, e);
                    }
                });
    }

    /**
     * 请求初始服务器时间戳
     */
    public void requestInit(final HttpCallback<String, String> callback) {
        // Takes no input, so only the common parameters are sent. Its interceptor gets an extra
        // false argument, unlike the other signed calls.
        requestConfig.clear();
        RequestParams.fillRequest(requestConfig);
        HttpClient.request(ServerUrls.URL_SERVER_TIME)
                .tag(this.hashCode())
                .params(requestConfig.getParams())
                .interceptor(new SignRetryInterceptor(2, false))
                .execute(new BaseJsonRequest() {

                    @Override
                    public void onRawResponse(Object response, HttpError error) {
                        parseAndNotify((String) response, error);
                    }

                    public void parseAndNotify(String s, HttpError<String, Exception> httpError) {
                        final String content = SignUtils.decodeResponse(s);
                        // PushConfigRegister.fetchServerTime treats a blank parsed time as a
                        // failure.
                        final String serverTime = MsgFactory.parseServerTime(content);
                        notifySuccess(callback, serverTime, content, httpError);
                    }

                    @Override
                    public void onErrorBody(HttpError error, String response) {
                        notifyError(callback, response, error);
                    }

                    @Override
                    public void onRequestError(String code, String s, HttpError error, Exception e) {
                        notifyFailure(callback, code, s, error, e);
                    }
                });
    }

    /**
     * 注册应用
     */
    public void requestRegistration(final String pkName,
                                    final String clientId,
                                    final String customerAppKey,
                                    final HttpCallback<String, Type> callback) {
        LogUtils.e("STLOG requestConfig");
        // Cleared before the input check, so a rejected call still empties the holder.
        requestConfig.clear();
        if (CommonUtils.trimToEmptyNull(pkName) || CommonUtils.trimToEmptyNull(customerAppKey)) {
            notifyFailure(callback, "", "", null, null);
            return;
        }
        RequestParams.fillRequest(requestConfig);
        // putParam skips blank values, so the empty clientId sent after an app key change is left
        // out. brand goes through put directly and is not filtered.
        putParam(requestConfig, "clientId", clientId);
        putParam(requestConfig, "customerAppKey", customerAppKey);
        requestConfig.put("brand", Build.BRAND);
        putParam(requestConfig, "pkName", pkName);
        // ts carries getRequestId from DeviceInfoHelper.
        requestConfig.put("ts", getRequestId());

        HttpClient.request(ServerUrls.URL_REGISTER)
                .tag(this.hashCode())
                .params(requestConfig.getParams())
                .interceptor(new SignRetryInterceptor(2))
                .execute(new BaseJsonRequest() {

                    @Override
                    public void onRawResponse(Object response, HttpError error) {
                        parseAndNotify((String) response, error);
                    }

                    public void parseAndNotify(String s, HttpError<String, Exception> httpError) {
                        final String content = SignUtils.decodeResponse(s);
                        // The parsed Type supplies the client id and server time that
                        // PushConfigRegister.applyConfig checks.
                        final Type config = MsgFactory.parseType(content);
                        notifySuccess(callback, config, content, httpError);
                    }

                    @Override
                    public void onErrorBody(HttpError error, String response) {
                        notifyError(callback, response, error);
                    }

                    @Override
                    public void onRequestError(String code, String s, HttpError error, Exception e) {
                        notifyFailure(callback, code, s, error, e);
                    }
                });
    }

    /**
     * Unlike the other calls, this one uses simpleRequest with ConnectRetryInterceptor and fills
     * its own device fields instead of calling RequestParams.fillRequest. It also parses the raw
     * body without SignUtils decoding. pkName, clientId and appKey must all be non-blank.
     */
    public void requestPushConfig(final String pkName, final String clientId, final String appKey,
                                  final HttpCallback<String, PushConfig> callback) {
        requestConfig.clear();

        if (CommonUtils.trimToEmptyNull(pkName)
                || CommonUtils.trimToEmptyNull(clientId)
                || CommonUtils.trimToEmptyNull(appKey)) {
            notifyFailure(callback, "", "", null, null);
            return;
        }
        // Context comes from PushSession, not from the SDK init state the other classes use.
        Context context = PushSession.getInstance().getPreferredContext();
        putParam(requestConfig, "appver", ManifestUtils.getVersionName(context));
        putParam(requestConfig, "os", "Android");
        requestConfig.put("appver", ManifestUtils.getVersionName(context));
        requestConfig.put("os", "Android");
        requestConfig.put("device", Build.MODEL);
        requestConfig.put("sdktypeid", "pushsdk");
        requestConfig.put("v", "1.0.8");
        requestConfig.put("osversion", DeviceUtils.getOsVersion());
        requestConfig.put("devicebrand", Build.BRAND);
        requestConfig.put("hostpackage", context.getPackageName());
        // hostappkey is the manifest STPUSH_APP_KEY, kept apart from the appKey argument sent as
        // appkey.
        requestConfig.put("hostappkey",
                ManifestUtils.getMetaData(context, "STPUSH_APP_KEY"));

        putParam(requestConfig, "appkey", appKey);
        putParam(requestConfig, "clientId", clientId);
        requestConfig.put("os", "0");
        requestConfig.put("brand", Build.BRAND);
        putParam(requestConfig, "pkName", pkName);
        requestConfig.put("ts", getRequestId());
        // simpleRequest takes its parameters through addParams instead of params.
        HttpClient
                .simpleRequest(ServerUrls.URL_PUSH_CONFIG)
                .tag(this.hashCode())
                .addParams(requestConfig.getParams())
                .interceptor(new ConnectRetryInterceptor(2))
                .execute(new BaseJsonRequest() {

                    @Override
                    public void onRawResponse(Object response, HttpError error) {
                        parseAndNotify((String) response, error);
                    }

                    public void parseAndNotify(String s, HttpError<String, Exception> httpError) {
                        final PushConfig config = MsgFactory.parsePushConfig(s);
                        notifySuccess(callback, config, s, httpError);
                    }

                    // Error bodies go on undecoded here, while notifyError decodes them first.
                    @Override
                    public void onErrorBody(HttpError error, String response) {
                        if (CommonUtils.isEmpty(callback)) {
                            return;
                        }
                        callback.onResponseError(error, response);
                    }

                    @Override
                    public void onRequestError(String code, String s, HttpError error, Exception e) {
                        notifyFailure(callback, code, s, error, e);
                    }
                });
    }

    /**
     * 上报token
     */
    public void reportDeviceToken(final String pushSwitch,
                                  final int brandCode,
                                  final String deviceToken,
                                  final String pkName,
                                  final String clientId,
                                  final String customerAppKey,
                                  final HttpCallback<String, Boolean> callback) {
        // Sent only when ThirdPushLoader.isNormalCode rejects the brand code and the client type,
        // token, client id and app key are all non-blank. pushSwitch and pkName may be blank;
        // putParam then leaves them out.
        requestConfig.clear();
        String clientType = getBrandNameById(brandCode);
        if (!ThirdPushLoader.isNormalCode(brandCode) &&
                !CommonUtils.trimToEmptyNull(clientType) &&
                !CommonUtils.trimToEmptyNull(deviceToken)
                && !CommonUtils.trimToEmptyNull(clientId)
                && !CommonUtils.trimToEmptyNull(customerAppKey)) {
            RequestParams.fillRequest(requestConfig);
            putParam(requestConfig, "customerAppKey", customerAppKey);
            putParam(requestConfig, "clientId", clientId);
            putParam(requestConfig, "pushSwitch", pushSwitch);
            putParam(requestConfig, "clientType", clientType);
            putParam(requestConfig, "deviceToken", deviceToken);
            putParam(requestConfig, "pkName", pkName);
            requestConfig.put("ts", getRequestId());
        } else {
            // With no callback, a rejected report ends silently.
            if (CommonUtils.isEmpty(callback)) {
                return;
            }
            callback.onRequestFailed("", "", null, null);
            return;
        }
        HttpClient.request(ServerUrls.URL_DEVICE_TOKEN)
                .tag(this.hashCode())
                .params(requestConfig.getParams())
                .interceptor(new SignRetryInterceptor(2))
                .execute(new BaseJsonRequest() {

                    @Override
                    public void onRawResponse(Object response, HttpError error) {
                        parseAndNotify((String) response, error);
                    }

                    public void parseAndNotify(String s, HttpError<String, Exception> httpError) {
                        // parseReportResult reduces the decoded body to a boolean, which becomes
                        // the onResponse data.
                        final String json = SignUtils.decodeResponse(s);
                        final boolean success = MsgFactory.parseReportResult(json);
                        notifySuccess(callback, success, json, httpError);
                    }

                    @Override
                    public void onErrorBody(HttpError error, String response) {
                        notifyError(callback, response, error);
                    }

                    @Override
                    public void onRequestError(String code, String s, HttpError error, Exception e) {
                        notifyFailure(callback, code, s, error, e);
                    }
                });
    }

    /**
     * Adds a parameter only when the holder exists and both name and value are non-blank; for
     * example, putParam(config, "clientId", "") adds nothing.
     */
    private void putParam(HttpOptions.Params options, String name, String value) {
        if (CommonUtils.isEmpty(options) || CommonUtils.trimToEmptyNull(name)) {
            return;
        }
        if (CommonUtils.trimToEmptyNull(value)) {
            return;
        }
        options.put(name, value);
    }

    /**
     * All three notify helpers return quietly when the callback is missing, so callers may pass
     * none.
     */
    private <K, V> void notifySuccess(final HttpCallback<K, V> callback,
                                      final V data, final K response, final HttpError<K, Exception> error) {
        if (CommonUtils.isEmpty(callback)) {
            return;
        }
        callback.onResponse(data, response, error);
    }

    /**
     * Decodes the error body with SignUtils before passing it to onResponseError.
     */
    private <K, V> void notifyError(final HttpCallback<K, V> callback,
                                    final String response, final HttpError<K, Exception> error) {
        if (CommonUtils.isEmpty(callback)) {
            return;
        }
        callback.onResponseError(error, SignUtils.decodeResponse(response));
    }

    /**
     * Serves both local input failures (empty status and message, null error and exception) and
     * transport errors passed up from the HTTP layer.
     */
    private <K, V> void notifyFailure(final HttpCallback<K, V> callback,
                                      final String status, final String msg, final HttpError<K, Exception> error, final Exception e) {
        if (CommonUtils.isEmpty(callback)) {
            return;
        }
        callback.onRequestFailed(status, msg, error, e);
    }
}
