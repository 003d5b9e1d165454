/*
 * Turns internal push actions into local settings changes, stats reports or server requests; each
 * action arrives as an action string plus a bundle that carries JSON under one fixed key. dispatch
 * parses the JSON once and routes it by action to one handler. The alias and tag handlers build a
 * parameter map and call sendConfigRequest, which waits for a PushConfig from PushConfigRegister;
 * sendRequest then adds the common and identity fields and posts through ReportUploader.
 * parseResponse and invokeError turn each outcome into a ResultCallback call, and sendResult
 * forwards alias and tag results to NoticeDispatcher as a Msg tagged with an sn. Most methods are
 * synchronized on the single shared instance.
 */
package com.my.sdk.stpush.common.inner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.my.sdk.core.http.request.callback.HttpCallback;
import com.my.sdk.core.http.simple.HttpError;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.business.statistics.log.StringUtils2;
import com.my.sdk.stpush.business.notice.NoticeDispatcher;
import com.my.sdk.stpush.business.report2.MsgQueue;
import com.my.sdk.stpush.common.base.DeviceInfoHelper;
import com.my.sdk.stpush.common.bean.Msg;
import com.my.sdk.stpush.common.bean.PushConfig;
import com.my.sdk.stpush.common.inner.interceptors.PushConfigRegister;
import com.my.sdk.stpush.common.inner.uploads.ReportUploader;
import com.my.sdk.stpush.common.http.RequestParams;
import com.my.sdk.stpush.common.http.ServerUrls;
import com.my.sdk.stpush.common.util.AppSettings;

import com.my.sdk.stpush.open.message.BindAliasCmdMessage;
import com.my.sdk.stpush.open.message.QueryAliasCmdMessage;
import com.my.sdk.stpush.open.message.QueryTagsCmdMessage;
import com.my.sdk.stpush.open.message.SetTagsCmdMessage;
import com.my.sdk.stpush.open.message.UnBindAliasCmdMessage;
import com.my.sdk.stpush.open.message.UnBindTagsCmdMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内部版 推送通知事件处理核心类
 */

final class PushActionHandler {

    /**
     * Generic failure code. parseResponse reports it, transport failures report it, and sendResult
     * maps any nonzero code of 100000 or less to it.
     */
    public static final int ERROR_CODE_PARAM = 100001;
    /**
     * Reported before any request is built when the device has no network connection.
     */
    public static final int ERROR_CODE_NET = 100002;
    /**
     * The only value that means off or false. Any other non-empty string, such as "1" or "false",
     * counts as on or true.
     */
    public static final String FALSE_VALUE = "0";

    /**
     * The one shared handler, created lazily by getInstance.
     */
    private static PushActionHandler instance;


    private PushActionHandler() {

    }

    /**
     * Locks only while the instance is still null, so later calls return the existing object
     * without synchronizing.
     */
    public static PushActionHandler getInstance() {
        if (instance == null) {
            synchronized (PushActionHandler.class) {
                if (instance == null) {
                    instance = new PushActionHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Returns silently on a null or empty context, bundle or action, on missing data, or on data
     * that is not a JSON object. Unknown actions reach the default branch and have no effect.
     */
    public synchronized void dispatch(Context context, Intent intent, Bundle bundle, String action) {

        if (hasEmptyArgs(context, bundle) || CommonUtils.trimToEmptyNull(action)) {
            return;
        }

        String data = bundle.getString("com_my_sdk_stpush_stp_action_data");
        if (CommonUtils.trimToEmptyNull(data)) {
            return;
        }

        JSONObject json = null;
        // A parse failure leaves json null, and the check below turns that into an early return.
        try {
            json = new JSONObject(data);
        } catch (JSONException ignored) {

        }

        if (CommonUtils.isEmpty(json)) {
            return;
        }


        //具体内部事件处理
        switch (action) {
            case "com.my.sdk.stpush.action.push_switch"://推送开关控制

                handlePushSwitch(context, json);

                break;

            case "com.my.sdk.stpush.action.push_alias_bind":

                handleBindAlias(context, json);

                break;

            case "com.my.sdk.stpush.action.push_alias_unbind":

                handleUnBindAlias(context, json);

                break;

            case "com.my.sdk.stpush.action.push_alias_query":

                handleQueryAlias(context, json);

                break;

            case "com.my.sdk.stpush.action.push_tag_set":

                handleSetTags(context, json);

                break;

            case "com.my.sdk.stpush.action.push_tag_query":

                handleQueryTags(context, json);

                break;

            case "com.my.sdk.stpush.action.push_tag_delete":

                handleDeleteTags(context, json);

                break;

            case "com.my.sdk.stpush.action.push_silent_time":

                handleSilentTime(context, json);

                break;

            case "com.my.sdk.stpush.action.report_penetrate_msg":

                handleReportPenetrateMsg(context, json);

                break;

            // This is the only branch that does not pass the parsed JSON on; it is still required
            // to parse, though.
            case "com.my.sdk.stpush.action.stop":

                handleStopService(context);

                break;

            case "com.my.sdk.stpush.action.need_wake_up_app":

                handleWakeUpApp(context, json);

                break;
            default:
                break;
        }
    }

    /**
     * 收到唤起 App Activity 控制
     */
    private synchronized void handleWakeUpApp(Context context, JSONObject json) {

        LogUtils.e("setWakeUpApp");

        if (hasEmptyArgs(context, json)) {
            return;
        }

        // An absent key gives an empty string from optString, which leads to an early return, so
        // the stored setting stays as it was.
        String needWakeUpAppkey = json.optString(PushKeys.JSON_KEY_WAKE_UP_APP);

        if (CommonUtils.trimToEmptyNull(needWakeUpAppkey)) {
            return;
        }

        // Only the exact string "0" disables wake-up. "1", "false" and "no" all give true.
        boolean isNeedWake = !StringUtils2.equals(needWakeUpAppkey, FALSE_VALUE);

        LogUtils.e("needWakeUpApp>>" + needWakeUpAppkey);

        AppSettings.setNeedWakeUpApp(context, isNeedWake);
    }

    /**
     * 推送消息开关控制
     */
    private synchronized void handlePushSwitch(Context context, JSONObject json) {

        if (hasEmptyArgs(context, json)) {
            return;
        }

        final String pushSwitch = json.optString(PushKeys.JSON_KEY_PUSH_SWITCH);

        if (CommonUtils.trimToEmptyNull(pushSwitch)) {
            return;
        }

        // Same rule as the wake-up flag: only "0" means off.
        final boolean push_switch_on = !StringUtils2.equals(pushSwitch, FALSE_VALUE);

        LogUtils.e("pushSwitch>>" + pushSwitch);

        Map<String, Object> data = new HashMap<>();
        // The server field is inverted. A switch that is on sends operate "0", and a switch value
        // of "0" sends "1".
        data.put("operate", push_switch_on ? "0" : "1");

        // The sn is empty, so no callback field goes to the server. The stored switch changes only
        // after a server success; a failure leaves it unchanged and reports nothing back.
        sendConfigRequest(context, ServerUrls.SET_SILENT_URL, data, "", new ResultCallback<JSONObject, String>() {

            @Override
            public void onSuccess(JSONObject jsonObject, String sn) {
                // Stores the raw string received, not the derived boolean.
                AppSettings.setPushSwitchOn(context, pushSwitch);
            }

            @Override
            public void onFailure(int code, String msg, String sn) {

            }
        });
    }


    /**
     * 绑定别名
     */
    private synchronized void handleBindAlias(final Context context, JSONObject json) {

        if (hasEmptyArgs(context, json)) {
            return;
        }

        // Missing keys become empty strings. An empty alias is still sent; only a blank sn changes
        // the request, by leaving out the callback field.
        final String alias = json.optString(PushKeys.JSON_KEY_ALIAS);

        final String sn = json.optString(PushKeys.JSON_KEY_SN);

        LogUtils.e("alias>>" + alias
                + "\nsn>>" + sn);


        Map<String, Object> param = new HashMap<>();
        param.put("alias", alias);

        // Both outcomes reach the app through sendResult: success with code 0, failure with the
        // code produced by the request chain.
        sendConfigRequest(context, ServerUrls.SET_ALIAS_URL, param, sn, new ResultCallback<JSONObject, String>() {

            @Override
            public void onSuccess(JSONObject jsonObject, String sn) {
                // This sn is the callback parameter and hides the local one. On success it is the
                // value parseResponse read from the response's data.callback.
                sendResult(context, sn, 0, BindAliasCmdMessage.class);
            }

            @Override
            public void onFailure(int code, String msg, String sn) {

                // Failures from parseResponse can carry an empty sn when the body had no data
                // object or could not be parsed.
                sendResult(context, sn, code, BindAliasCmdMessage.class);
            }
        });

    }


    /**
     * 解绑定别名
     */
    private synchronized void handleUnBindAlias(final Context context, JSONObject json) {

        if (hasEmptyArgs(context, json)) {
            return;
        }

        final String alias = json.optString(PushKeys.JSON_KEY_ALIAS);

        final String sn = json.optString(PushKeys.JSON_KEY_SN);

        final boolean isSelf = !StringUtils2.equals(json.optString(PushKeys.JSON_KEY_SELF), FALSE_VALUE);

        LogUtils.e("alias>>" + alias
                + "\nsn>>" + sn
                + "\nself>>" + isSelf);


        Map<String, Object> data = new HashMap<>();
        data.put("alias", alias);

        // Follows the same request and reply path as binding; only the URL and the result message
        // type differ.
        sendConfigRequest(context, ServerUrls.UNSET_ALIAS_URL, data, sn, new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject jsonObject, String sn) {
                sendResult(context, sn, 0, UnBindAliasCmdMessage.class);
            }

            @Override
            public void onFailure(int code, String msg, String sn) {

                sendResult(context, sn, code, UnBindAliasCmdMessage.class);
            }

        });
    }


    /**
     * 查询已绑定别名
     */
    private synchronized void handleQueryAlias(final Context context, JSONObject json) {

        if (hasEmptyArgs(context, json)) {
            return;
        }

        final String sn = json.optString(PushKeys.JSON_KEY_SN);

        final boolean isSelf = !StringUtils2.equals(json.optString(PushKeys.JSON_KEY_SELF), FALSE_VALUE);


        LogUtils.e("sn>>" + sn + "\nself>>" + isSelf);


        // Sends no request-specific fields; sendRequest adds the common and identity ones.
        Map<String, Object> data = new HashMap<>();

        sendConfigRequest(context, ServerUrls.GET_ALIAS_URL, data, sn, new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject jsonObject, String sn) {

                // The SDK's own CommonUtils is named in full because the imported core CommonUtils
                // has the same simple name. An empty response object gives a null list.
                ArrayList aliasList = !CommonUtils.isEmpty(jsonObject) ? com.my.sdk.stpush.common.util.CommonUtils.toStringList(jsonObject.optJSONArray("alias")) : null;

                // The alias list is the single extra on success. The failure branch sends no
                // extras.
                sendResult(context, sn, 0, QueryAliasCmdMessage.class, aliasList);
            }

            @Override
            public void onFailure(int code, String msg, String sn) {

                sendResult(context, sn, code, QueryAliasCmdMessage.class);
            }
        });
    }


    /**
     * 设置标签
     */
    private synchronized void handleSetTags(final Context context, JSONObject json) {

        if (hasEmptyArgs(context, json)) {
            return;
        }

        final String sn = json.optString(PushKeys.JSON_KEY_SN);

        final String tag = json.optString(PushKeys.JSON_KEY_TAG);

        LogUtils.e("sn>>" + sn
                + "\ntag>>" + tag);


        Map<String, Object> data = new HashMap<>();
        // The tag is sent as one string under "tags", exactly as received, not split into a list.
        data.put("tags", tag);

        sendConfigRequest(context, ServerUrls.SET_TAGS_URL, data, sn, new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject jsonObject, String sn) {
                sendResult(context, sn, 0, SetTagsCmdMessage.class);
            }

            @Override
            public void onFailure(int code, String msg, String sn) {

                sendResult(context, sn, code, SetTagsCmdMessage.class);
            }
        });
    }


    /**
     * 查询已开启标签
     */
    private synchronized void handleQueryTags(final Context context, JSONObject json) {

        if (hasEmptyArgs(context, json)) {
            return;
        }

        final String sn = json.optString(PushKeys.JSON_KEY_SN);

        LogUtils.e("sn>>" + sn);

        Map<String, Object> data = new HashMap<>();

        sendConfigRequest(context, ServerUrls.GET_TAGS_URL, data, sn, new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject jsonObject, String sn) {

                // Same conversion as the alias query, reading the "tags" array instead.
                ArrayList tagList = !CommonUtils.isEmpty(jsonObject) ? com.my.sdk.stpush.common.util.CommonUtils.toStringList(jsonObject.optJSONArray("tags")) : null;

                sendResult(context, sn, 0, QueryTagsCmdMessage.class, tagList);
            }

            @Override
            public void onFailure(int code, String msg, String sn) {

                sendResult(context, sn, code, QueryTagsCmdMessage.class);
            }
        });
    }


    /**
     * 删除标签
     */
    private synchronized void handleDeleteTags(final Context context, JSONObject json) {

        if (hasEmptyArgs(context, json)) {
            return;
        }

        final String sn = json.optString(PushKeys.JSON_KEY_SN);

        final String tag = json.optString(PushKeys.JSON_KEY_TAG);


        LogUtils.e("sn>>" + sn
                + "\ntag>>" + tag);


        Map<String, Object> data = new HashMap<>();
        data.put("tags", tag);

        // Uses the same tags field as setting tags, sent to the unset URL.
        sendConfigRequest(context, ServerUrls.UNSET_TAGS_URL, data, sn, new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject jsonObject, String sn) {

                sendResult(context, sn, 0, UnBindTagsCmdMessage.class);
            }

            @Override
            public void onFailure(int code, String msg, String sn) {

                sendResult(context, sn, code, UnBindTagsCmdMessage.class);
            }
        });
    }


    /**
     * 设置静默时间
     */
    private synchronized void handleSilentTime(final Context context, JSONObject json) {

        if (hasEmptyArgs(context, json)) {
            return;
        }

        // optInt gives 0 for an absent or non-numeric key, so a missing begin hour and a missing
        // duration both read as 0.
        final int beginHour = json.optInt(PushKeys.JSON_KEY_SILENT_HOUR_BEGIN);

        final int duration = json.optInt(PushKeys.JSON_KEY_SILENT_DURATION);


        LogUtils.e("beginHour>>" + beginHour
                + "\nduration>>" + duration);
    }

    /**
     * Unlike the other handlers this one is not synchronized. Missing keys are forwarded to
     * MsgQueue as empty strings.
     */
    private void handleReportPenetrateMsg(Context context, JSONObject json) {

        if (hasEmptyArgs(context, json)) {
            return;
        }

        final String penetrateMsgStaticsType = json.optString(PushKeys.JSON_KEY_PENETRATE_STATS_TYPE);

        final String symbolId = json.optString(PushKeys.JSON_KEY_PENETRATE_STATS_ROW_ID);


        LogUtils.e("penetrateMsgStaticsType>>" + penetrateMsgStaticsType
                + "\nsymbolId>>" + symbolId);


        MsgQueue.getInstance().report(context, penetrateMsgStaticsType, symbolId);
    }


    /**
     * 停止推送服务
     */
    private synchronized void handleStopService(Context context) {

        if (CommonUtils.isEmpty(context)) {
            return;
        }

        LogUtils.e("stopService");

    }


    /**
     * 参数、内存是否提示对象不全
     */
    private synchronized boolean hasEmptyArgs(Context context, Bundle bundle) {

        return CommonUtils.isEmpty(context) || CommonUtils.isEmpty(bundle);
    }

    private synchronized boolean hasEmptyArgs(Context context, JSONObject json) {
        return CommonUtils.isEmpty(context) || CommonUtils.isEmpty(json);
    }

    /**
     * 发送推送管道结果
     */
    private synchronized void sendResult(Context context, String sn, int errorCode, Class clazz, Object... extras) {

        // Worked example: 0 stays success, and 100002, 100004 and 100006 pass through unchanged. A
        // code such as 404 or 100000 becomes 100001.
        errorCode = errorCode != 0 && errorCode <= 100000 ? ERROR_CODE_PARAM : errorCode;

        LogUtils.e("sn>>" + sn
                + "\ncode>>" + errorCode
                + "\nextra>>" + Arrays.toString(extras));


        // The Msg carries only sn and code. clazz and the extras go to NoticeDispatcher unchanged.
        Msg msg = new Msg();
        msg.setSn(sn);
        msg.setCode(errorCode);
        NoticeDispatcher.sendMessage(context, msg, clazz, extras);
    }


    private synchronized void sendConfigRequest(Context context, final String url, final Map<String, Object> params, final String sn, final ResultCallback<JSONObject, String> callback) {

        // The context, URL and network checks run before any wait for the config, so these
        // failures reach the callback directly on the calling thread.
        if (CommonUtils.isEmpty(context) || CommonUtils.trimToEmptyNull(url)) {
            // 非法
            invokeError(callback, ERROR_CODE_PARAM, "context or url maybe null!!!", sn);
            return;
        }

        if (!CommonUtils.isNetConnected(context)) {
            //网络不良
            invokeError(callback, ERROR_CODE_NET, "net not connected", sn);
            return;
        }

        // Each of the listener's three callbacks removes the listener before acting. Every outcome
        // therefore ends in exactly one callback call: a request, or an error.
        PushConfigRegister.getInstance().addListener(new PushConfigRegister.ConfigAdapter() {
            @Override
            public void onConfig(PushConfig pushConfig) {
                unregisterSelf();

                if (PushConfig.isIdentityMissing(pushConfig)) {

                    invokeError(callback, ERROR_CODE_PARAM, "pushConfig Illegal", sn);
                } else {
                    sendRequest(context, pushConfig, url, params, sn, callback);
                }
            }

            @Override
            public void onReady() {
                unregisterSelf();

                // A ready signal without a config fails with 100006 and an empty message. An error
                // fails with 100004 and the register's text. Both are above 100000, so sendResult
                // keeps them as they are.
                invokeError(callback, 100006, "", sn);

            }

            @Override
            public void onError(final String error) {
                unregisterSelf();

                invokeError(callback, 100004, error, sn);

            }

            private void unregisterSelf() {
                PushConfigRegister.getInstance().removeListener(this);
            }

        });
    }


    private synchronized void sendRequest(Context context, PushConfig pushConfig, String url, Map<String, Object> params, final String sn, final ResultCallback<JSONObject, String> callback) {
        if (CommonUtils.isEmpty(context) || CommonUtils.trimToEmptyNull(url)) {
            //非法
            invokeError(callback, ERROR_CODE_PARAM, "context or url maybe null!!!", sn);
            return;
        }

        //判断PushConfig是否为空
        if (PushConfig.isIdentityMissing(pushConfig)) {
            invokeError(callback, ERROR_CODE_PARAM, "pushConfig Illegal", sn);
            return;
        }

        //填充公参
        if (params == null) {
            // Otherwise the caller's map is changed in place, so a map shared between calls would
            // carry these fields into later requests.
            params = new HashMap<>();
        }

        // Common parameters go in first. Any of them that share a name with the identity, callback
        // or ts entries below are overwritten by those entries.
        RequestParams.fillMap(params);

        //填写参数
        params.put("clientId", pushConfig.getAppId());
        params.put("customerAppKey", pushConfig.getAppKey());
        //传递回执
        if (!CommonUtils.trimToEmptyNull(sn)) {
            // A blank sn leaves out the callback field entirely. parseResponse reads the echoed
            // value back from data.callback to tag the result.
            params.put("callback", sn);
        }
        params.put("ts", DeviceInfoHelper.getRequestId());

        //执行上传任务
        ReportUploader.getInstance3().sendReport(url, params, new HttpCallback<String, String>() {
            @Override
            public void onSuccess(String s, String s2, HttpError<String, Exception> httpError) {

                // An HTTP success can still become a failure here, depending on the code field in
                // the body.
                parseResponse(callback, s);
            }

            @Override
            public void onFailure(String s, String msgReal, HttpError<String, Exception> httpError, Exception e) {
                // Transport failures carry the request's sn, so the caller's reply can be matched to
                // its request.
                invokeError(callback, ERROR_CODE_PARAM, msgReal, sn);
            }

        });
    }


    /**
     * 解析Response
     */
    private void parseResponse(final ResultCallback<JSONObject, String> callback, String response) {
        // A success body looks like {"code":"0","data":{...,"callback":sn}}. The whole data object
        // becomes the success payload.
        try {
            JSONObject jsonRoot = new JSONObject(response);
            String code = jsonRoot.optString("code");
            JSONObject data = jsonRoot.optJSONObject("data");
            // A missing data object and any parse exception both fail with 100001 and an empty sn,
            // so the result cannot be matched to its request.
            if (CommonUtils.isEmpty(data)) {
                //服务端错误，未返回 data 对象
                invokeError(callback, ERROR_CODE_PARAM, "", "");
                return;
            }

            final String sn = data.optString("callback");

            // optString gives "0" whether the JSON holds the number 0 or the string "0". Any other
            // code, or an absent one, fails with 100001 but keeps the echoed sn.
            if (StringUtils2.equals(code, "0")) {
                invokeSuccess(callback, data, sn);
            } else {
                invokeError(callback, ERROR_CODE_PARAM, "", sn);
            }
        } catch (Exception e) {
            LogUtils.e(e);
            invokeError(callback, ERROR_CODE_PARAM, CommonUtils.isEmpty(e) ? "" : e.toString(), "");
        }
    }


    /**
     * 反馈结果失败回调
     */
    private synchronized <T, Q> void invokeError(ResultCallback<T, Q> callback, int code, String msg, Q res) {
        // A null callback drops the result without notice. invokeSuccess does the same.
        if (CommonUtils.isEmpty(callback)) {
            return;
        }
        callback.onFailure(code, msg, res);
    }


    /**
     * 反馈结果成功回调
     */
    private synchronized <T, Q> void invokeSuccess(ResultCallback<T, Q> callback, T t, Q res) {
        if (CommonUtils.isEmpty(callback)) {
            return;
        }

        callback.onSuccess(t, res);
    }


    /**
     * T is the success payload and Q tags the request. Every use here passes the response's data
     * object and the sn string.
     */
    public interface ResultCallback<T, Q> {
        /**
         * 成功结果
         */
        void onSuccess(T t, Q res);

        /**
         * 失败结果
         */
        void onFailure(int code, String msg, Q res);

    }

}
