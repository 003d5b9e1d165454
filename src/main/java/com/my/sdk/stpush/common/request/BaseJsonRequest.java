/*
 * HTTP callback base class that always receives the raw response as a String and checks it for a
 * session-expired code. When the JSON "code" is "1007", it asks PushConfigRegister to fetch the
 * server time again. The response type is read by reflection from the subclass's generic argument.
 */
package com.my.sdk.stpush.common.request;

import com.my.sdk.core.http.callback.HttpCallback;
import com.my.sdk.core.http.simple.HttpError;
import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.business.statistics.log.StringUtils2;
import com.my.sdk.stpush.common.inner.interceptors.PushConfigRegister;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonRequest<S> extends HttpCallback<S> {

    private static final String CODE_SESSION_EXPIRED = "1007";

    @Override
    public Type getResponseType() {
        // Works only when the concrete class extends BaseJsonRequest directly with a real type
        // argument, e.g. new BaseJsonRequest<Foo>(){}. Otherwise the cast to ParameterizedType
        // fails.
        Type superclass = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        return type;
    }

    @Override
    public Type getResponseClass() {
        return String.class;
    }

    @Override
    public void onError(String url, HttpError<S, Exception> errorData, Exception e) {
        String json = "";
        // Passes an empty JSON string on to the four-argument overload, so error handlers never
        // receive response text here.
        onError(url, json, errorData, e);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResponse(HttpError<S, Exception> error, String response) {

        super.onResponse(error, response);
        // A blank body stops here, after super has already handled it.
        if (CommonUtils.trimToEmptyNull(response)) {
            return;
        }

        JSONObject responseObj = null;

        try {
            responseObj = new JSONObject(response);
            String errorCode = responseObj.optString("code");

            if (StringUtils2.equals(errorCode, CODE_SESSION_EXPIRED)) {
                // 返回码为1007时重新请求服务器时间
                PushConfigRegister.getInstance().fetchServerTime((PushConfigRegister.ResultCallback<String>) null);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
