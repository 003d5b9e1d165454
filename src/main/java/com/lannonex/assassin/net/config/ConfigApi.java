package com.lannonex.assassin.net.config;

import com.google.gson.Gson;
import com.renveza.common.AppContext;
import com.renveza.common.callback.StringCallback;
import com.lannonex.assassin.common.net.BaseServer;
import com.lannonex.assassin.common.net.CommonParams;
import com.lannonex.assassin.common.net.HttpRequests;
import com.lannonex.assassin.common.net.JsonResponseCallback;
import com.lannonex.assassin.common.net.ResultCallback;
import com.lannonex.assassin.core.params.SessionTimer;
import com.lannonex.assassin.module.resdownload.helper.CallbackNotifier;
import com.lannonex.assassin.module.resdownload.helper.ResManager;
import com.lannonex.assassin.http.HttpHelper;
import com.lannonex.assassin.manager.cloudcontrol.bean.ServerControl;
import com.lannonex.assassin.module.web.helper.JSRequestConfig;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.util.AppPrefs;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.Navigator;
import com.lannonex.assassin.util.PreferenceUtils;
import com.lannonex.assassin.util.StringUtils;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.base.XMParamFade;

import dev.core.android.app.common.base.singleton.BaseSingleton;

import java.util.Map;

import org.json.JSONObject;

public class ConfigApi extends BaseSingleton {
    public void fetchServerTime(final ResultCallback<String> resultCallback) {
        HttpRequests.get("https://api.example/common/ts", null, new JsonResponseCallback<String>() {
            @Override
            public void onData(String response, BaseServer server, String jsonRaw) {
                if (DeviceUtils.isBlankOrNull(response)) {
                    CallbackNotifier.notifyFailure(resultCallback, server.code, server.msg);
                    return;
                }
                SessionTimer.saveSessionStart(AppContext.getContext(), response);
                CallbackNotifier.notifySuccess(resultCallback, response);
            }

            @Override
            public void onError(String code, String msg) {
                CallbackNotifier.notifyFailure(resultCallback, "", msg);
            }
        });
    }

    public static ConfigApi getInstance() {
        return getSingleton(ConfigApi.class);
    }

    public void fetchControlSettings(final ResultCallback<Boolean> resultCallback) {
        HttpRequests.post("https://api.example/config/settings", new JsonResponseCallback<ServerControl>() {
            @Override
            public void onData(ServerControl result, BaseServer server, String msg) {
                if (DeviceUtils.isNull(result)) {
                    CallbackNotifier.notifySuccess(resultCallback, Boolean.valueOf(false));
                    return;
                }
                PreferenceUtils.putBoolean2("CONTROL_SHOW_REAL_NAME_AUTH_BEFORE_RECHARGE", Boolean.valueOf(result.showRealNameAuthBeforeRecharge()));
                AppPrefs.saveOpenVipCloseAdTipsNum(result.getVideoBuyVipBtn());
                CallbackNotifier.notifySuccess(resultCallback, Boolean.valueOf(result.isCheckMode()));
            }

            @Override
            public void onError(String code, String msg) {
                CallbackNotifier.notifySuccess(resultCallback, Boolean.valueOf(false));
            }
        });
    }

    private void invokeCallback(ResultCallback<String> cb, String code, String msg) {
        if (!DeviceUtils.isNull(cb)) {
            cb.onError(code, msg);
        }
    }

    private void invokeCallback(ResultCallback<String> cb, String data) {
        if (!DeviceUtils.isNull(cb)) {
            cb.onSuccess(data);
        }
    }

    public void handleJsRequest(JSRequestConfig request, ResultCallback<String> cb) {
        if (DeviceUtils.isNull(request)) {
            invokeCallback(cb, "", "");
            return;
        }
        String method = request.getMethod();
        if (StringUtils.equalsIgnoreCase((CharSequence) method, (CharSequence) "post")) {
            sendRequest("post", request, cb);
        } else if (StringUtils.equalsIgnoreCase((CharSequence) method, (CharSequence) "get")) {
            sendRequest("get", request, cb);
        } else {
            invokeCallback(cb, "", "");
        }
    }

    private void sendRequest(String method, JSRequestConfig config, final ResultCallback<String> cb) {
        int retry;
        if (DeviceUtils.isNull(config) || DeviceUtils.isBlankString(config.getUrl())) {
            invokeCallback(cb, "", "");
            return;
        }
        final String actualMethod = DeviceUtils.isBlankOrNull(method) ? "post" : method;
        Map<String, String> params = config.getParamMap();
        Map<String, String> commonParams = CommonParams.getCommonParams();
        if (!config.isNeedCommonParams()) {
            commonParams.remove("appinfolist");
        }
        retry = Math.min(3, Math.max(0, config.getRetryCount()));
        if (retry <= 0) {
            retry = 0;
        }
        int signType = config.getEncryptType();
        // only sign type 2 uses the php signature
        String tsPrivateKey = "java_bp_sign";
        if (!(signType == -1 || signType == 1 || signType != 2)) {
            tsPrivateKey = "php";
        }
        String fridaUserInfo = params.get("userinfo");
        Object origUserInfo = commonParams.get("userinfo");
        String gsonStr = buildParams(fridaUserInfo, origUserInfo != null ? origUserInfo.toString() : "");
        if (!DeviceUtils.isBlankOrNull(gsonStr)) {
            params.put("userinfo", gsonStr);
        }
        commonParams.putAll(params);
        HttpHelper.request(config.getUrl(), actualMethod, commonParams, retry, config.getTimeOut(), tsPrivateKey, new com.renveza.common.callback.ResultCallback() {
            @Override
            public void onFailure(String reason) {
                ConfigApi.this.invokeCallback(cb, "", reason);
            }

            @Override
            public void onSuccess(String content) {
                try {
                    // code 107: log out and open the login page
                    if (StringUtils.equals((CharSequence) new JSONObject(content).optString("code"), (CharSequence) "107")) {
                        UserSession.getInstance().logout();
                        Navigator.openLoginWithTag(AppContext.getContext(), null);
                        return;
                    }
                    ConfigApi.this.invokeCallback(cb, content);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ConfigApi.this.invokeCallback(cb, content);
                }
            }
        });
    }

    public static String buildParams(String params) {
        return buildParams(params, "");
    }

    public static String buildParams(String params, String commonParams) {
        try {
            if (DeviceUtils.isBlankOrNull(params)) {
                params = "{}";
            }
            JSONObject json = new JSONObject(params);
            long firstInstallTime = XMGlobal.getAppLastInstallTime() / 1000;
            json.putOpt("sex", XMParamFade.getCustomParams().getSex());
            json.putOpt("bd", XMParamFade.getCustomParams().getBirthday());
            json.putOpt("regts", XMParamFade.getCustomParams().getRegisterTime());
            json.putOpt("lastinstall", firstInstallTime > 0 ? String.valueOf(firstInstallTime) : "");
            json.putOpt("usertype", XMParamFade.getCustomParams().getUserType());
            json.putOpt("currentAppStatus", AppPrefs.hasCurrentAppState() ? "1" : "0");
            json.putOpt("gamever", ResManager.getInstance().getVersion());
            String gsonStr = json.toString();
            if (DeviceUtils.isBlankOrNull(commonParams)) {
                return gsonStr;
            }
            Map<String, String> nativeMap = (Map) new Gson().fromJson(gsonStr, Map.class);
            Map<String, String> jsMap = (Map) new Gson().fromJson(commonParams, Map.class);
            jsMap.putAll(nativeMap);
            return new Gson().toJson((Object) jsMap);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
