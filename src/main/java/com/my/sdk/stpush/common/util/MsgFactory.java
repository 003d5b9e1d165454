package com.my.sdk.stpush.common.util;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.common.bean.Msg;
import com.my.sdk.stpush.common.bean.PushConfig;
import com.my.sdk.stpush.common.bean.PushControl;
import com.my.sdk.stpush.common.bean.PushSwitch;
import com.my.sdk.stpush.common.bean.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the push server's JSON. Answers are {"code":"0","data":{...}}; a message is
 * {"code":id,"category":1|2,"type":notifyId,"status":1-7,"mode":0|1,"flag":0|2,"title","content",
 * "url","content2","pushTime"}.
 */
public final class MsgFactory {

    private MsgFactory() {
    }

    /**
     * @param retryCount how often the message was offered already (2 queues it last)
     * @param online     whether it came online or from the offline pull (the Msg keeps no mark)
     */
    public static Msg fromJson(String json, int retryCount, boolean online) {
        if (CommonUtils.trimToEmptyNull(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            Msg msg = new Msg();
            msg.setCode(o.optInt("code"));
            msg.setCategory(o.optInt("category"));
            msg.setType(o.optInt("type"));
            msg.setStatus(o.optInt("status"));
            msg.setMode(o.optInt("mode"));
            msg.setFlag(o.optInt("flag"));
            msg.setTitle(o.optString("title"));
            msg.setContent(o.optString("content"));
            msg.setUrl(o.optString("url"));
            msg.setContent2(o.optString("content2"));
            msg.setPushTime(o.optString("pushTime"));
            msg.setRetryCount(retryCount);
            return msg;
        } catch (JSONException e) {
            return null;
        }
    }

    public static Msg parse(String json, int retryCount, boolean online) {
        return fromJson(json, retryCount, online);
    }

    /** the data object of a successful answer, else null */
    private static JSONObject data(String content) {
        if (CommonUtils.trimToEmptyNull(content)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(content);
            if (!"0".equals(root.optString("code"))) {
                return null;
            }
            return root.optJSONObject("data");
        } catch (JSONException e) {
            return null;
        }
    }

    public static PushControl parsePushControl(String content) {
        JSONObject data = data(content);
        if (data == null) {
            return null;
        }
        PushControl control = new PushControl();
        control.setCloseGtInit(data.optBoolean("closeGtInit"));
        control.setCloseStInit(data.optBoolean("closeStInit"));
        return control;
    }

    public static PushSwitch parsePushSwitch(String content) {
        JSONObject data = data(content);
        if (data == null) {
            return null;
        }
        PushSwitch pushSwitch = new PushSwitch();
        pushSwitch.setPushEnabled(data.optBoolean("pushEnabled"));
        pushSwitch.setSoundEnabled(data.optBoolean("soundEnabled"));
        pushSwitch.setVibrateEnabled(data.optBoolean("vibrateEnabled"));
        return pushSwitch;
    }

    /** the server time in milliseconds as text, "" when there is none */
    public static String parseServerTime(String content) {
        JSONObject data = data(content);
        return data == null ? "" : data.optString("serverTime");
    }

    /** the registration: client id and server time */
    public static Type parseType(String content) {
        JSONObject data = data(content);
        if (data == null) {
            return null;
        }
        Type type = new Type();
        type.setClientId(data.optString("clientId"));
        type.setServerTime(data.optString("serverTime"));
        return type;
    }

    /**
     * The socket config (an unsigned, plain answer): host in appKey, port in appSecret, the app key
     * in alias, the client id in appId.
     */
    public static PushConfig parsePushConfig(String content) {
        JSONObject data = data(content);
        if (data == null) {
            return null;
        }
        PushConfig config = new PushConfig();
        config.setAppId(data.optString("clientId"));
        config.setAppKey(data.optString("host"));
        config.setAppSecret(data.optString("port"));
        config.setAlias(data.optString("appKey"));
        config.setRegion(data.optString("region"));
        return config;
    }

    public static boolean parseReportResult(String content) {
        return data(content) != null;
    }
}
