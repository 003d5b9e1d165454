/*
 * Wraps the account service's login endpoints, and each public method issues one HTTP request and
 * turns its outcome into a single ResultCallback call. Requests go through HttpRequests. JSON
 * endpoints use a JsonResponseCallback, which hands back a parsed User or String together with the
 * BaseServer envelope, while logout and the SMS code request read the raw body through a
 * StringCallback. When the parsed User is null, callers get onError with an empty code and
 * message. The successful login paths copy the envelope's token onto the User. Only fetchUserInfo
 * writes the result into UserSession, and LoginFlow and WechatLoginHelper rely on that.
 */
package com.lannonex.assassin.login;

import com.renveza.common.http.StringCallback;
import com.lannonex.assassin.common.net.BaseServer;
import com.lannonex.assassin.common.net.HttpRequests;
import com.lannonex.assassin.common.net.JsonResponseCallback;
import com.lannonex.assassin.common.net.ResultCallback;
import com.lannonex.assassin.module.login.bean.LoginInfo;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.shared.android.base.common.net.api.ApiBase;

/**
 * 登录相关的接口。
 */
public class LoginApi extends ApiBase {

    /**
     * 请求设备登录接口。
     *
     * @param callback 回调
     */
    public void loginByDevice(final ResultCallback<User> callback) {
        // Posts with no parameters, and the response body is parsed into a User by
        // JsonResponseCallback before onData runs.
        String url = "https://account.example/ucenter/login/deviceLogin";

        HttpRequests.post(url, new JsonResponseCallback<User>() {
            @Override
            public void onError(String code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onData(User data, BaseServer server, String msg) {
                // A response that parses to no User is reported as a failure with empty code and
                // message, so this path ends in exactly one of onError or onSuccess.
                if (DeviceUtils.isNull(data)) {
                    callback.onError("", "");
                } else {
                    // The token travels on the BaseServer envelope rather than in the parsed data,
                    // so it is copied onto the User together with the fixed platform value "0"
                    // before the caller sees it.
                    data.setmUserPlatform("0");
                    data.setToken(server.token);
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * 请求设备登录接口（V2）。
     *
     * @param callback 回调
     */
    public void loginByDeviceV2(final ResultCallback<User> callback) {
        // Handles the response the same way as loginByDevice, but posts against the V2 endpoint
        // with antiStatus set to "1".
        String url = "https://account.example/ucenter/login/deviceLoginV2";

        Map<String, String> params = new HashMap<String, String>();
        params.put("antiStatus", "1");

        HttpRequests.post(url, params, new JsonResponseCallback<User>() {
            @Override
            public void onError(String code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onData(User data, BaseServer server, String msg) {
                if (DeviceUtils.isNull(data)) {
                    callback.onError("", "");
                } else {
                    data.setmUserPlatform("0");
                    data.setToken(server.token);
                    callback.onSuccess(data);
                }
            }
        });
    }


    /**
     * Registers the device and handles the response exactly like loginByDevice: a null User
     * becomes an error, otherwise platform "0" and the envelope token are set before onSuccess.
     */
    public void registerDevice(final ResultCallback<User> callback) {
        String url = "https://account.example/ucenter/login/deviceRegister";

        HttpRequests.post(url, new JsonResponseCallback<User>() {
            @Override
            public void onError(String code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onData(User data, BaseServer server, String msg) {
                if (DeviceUtils.isNull(data)) {
                    callback.onError("", "");
                } else {
                    data.setmUserPlatform("0");
                    data.setToken(server.token);
                    callback.onSuccess(data);
                }
            }
        });
    }


    /**
     * 登出接口
     *
     * @param callback 回调
     */
    public void logout(final ResultCallback<String> callback) {
        String url = "https://account.example/ucenter/login/exit";
        // Uses a raw StringCallback, so the response body is not parsed, and any body that arrives
        // counts as a successful logout.
        HttpRequests.get(url, new StringCallback() {
            @Override
            public void onFailure(String error) {
                // A null callback does not stop the request; its result is simply dropped.
                if (DeviceUtils.isNull(callback)) {
                    return;
                }
                callback.onError(null, error);
            }

            @Override
            public void onSuccess(String data) {
                if (DeviceUtils.isNull(callback)) {
                    return;
                }
                // The body is ignored and success is reported with a null value.
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 获取用户信息，并更新本地用户数据
     *
     * @param callback 回调
     */
    public void fetchUserInfo(final ResultCallback<User> callback) {
        // Unlike fetchUserInfoQuiet, this variant stores the fetched User in UserSession.
        String url = "https://account.example/ucenter/login/getUserInfo";

        HttpRequests.get(url, new JsonResponseCallback<User>() {
            @Override
            public void onError(String code, String msg) {
                if (DeviceUtils.isNull(callback)) {
                    return;
                }
                callback.onError(code, msg);
            }

            @Override
            public void onData(User data, BaseServer server, String msg) {
                if (DeviceUtils.isNull(callback)) {
                    return;
                }

                if (DeviceUtils.isNull(data)) {
                    callback.onError("", "");
                } else {
                    // The session is updated before onSuccess, so callers that read UserSession
                    // inside their callback already see the fresh data.
                    UserSession.getInstance().updateInfo(data);
                    callback.onSuccess(data);
                }
            }

            @Override
            public String getData(JSONObject response) {
                // The user arrives as the first element of the "datas" array, and that element's
                // JSON text is what gets parsed into User: for {"datas":[{...}]} the string
                // "{...}" is returned.
                JSONArray datas = response.optJSONArray("datas");
                try {
                    // With an empty array, get(0) throws JSONException and the method falls
                    // through to return "", which leaves no User to deliver.
                    return datas.get(0).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return "";
            }
        });
    }

    /**
     * 获取用户信息，不更新本地用户数据
     *
     * @param callback 回调
     */
    public void fetchUserInfoQuiet(final ResultCallback<User> callback){
        // Makes the same request and unwraps "datas" the same way as fetchUserInfo, but never
        // touches UserSession.
        String url = "https://account.example/ucenter/login/getUserInfo";


        HttpRequests.get(url, new JsonResponseCallback<User>() {

            @Override
            public void onError(String code, String msg) {
                if (DeviceUtils.isNull(callback)) {
                    return;
                }
                callback.onError(code, msg);
            }

            @Override
            public void onData(User data, BaseServer server, String msg) {
                if (DeviceUtils.isNull(callback)) {
                    return;
                }

                if (DeviceUtils.isNull(data)) {
                    callback.onError("", "");
                } else {
                    callback.onSuccess(data);
                }
            }

            @Override
            public String getData(JSONObject response) {
                JSONArray datas = response.optJSONArray("datas");
                try {
                    return datas.get(0).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public boolean shouldHandleLogout() {
                return false;
            }
        });
    }

    /**
     * 第三方登录接口
     *
     * @param loginInfo 授权后返回的参数
     * @param callback  回调
     */
    public void loginByThirdParty(String type, LoginInfo loginInfo, final ResultCallback<User> callback) {
        String url = "https://account.example/ucenter/login/otherLogin";

        Map<String, String> params = new HashMap<String, String>();
        // A null loginInfo fails at once with a null code and message, and no request is sent.
        if (DeviceUtils.isNull(loginInfo)) {
            if (!DeviceUtils.isNull(callback)) {
                callback.onError(null, null);
            }
            return;
        }

        // Copies the authorization fields from LoginInfo; sex is turned into text by string
        // concatenation, and usertype is always sent as "2".
        params.put("unionid", loginInfo.getUnionid());
        params.put("usertype", "2");
        params.put("sex", loginInfo.getSex() + "");
        params.put("figureurl", loginInfo.getFigureurl());
        params.put("nickname", loginInfo.getNickname());
        params.put("openid", loginInfo.getOpenId());

        // The visitorType, register and antiStatus flags are fixed at "1", the same values
        // loginByMobile sends.
        params.put("visitorType", "1");
        params.put("register", "1");
        params.put("antiStatus", "1");

        HttpRequests.post(url, params, new JsonResponseCallback<User>() {

            @Override
            public void onError(String code, String msg) {
                if (DeviceUtils.isNull(callback)) {
                    return;
                }
                callback.onError(code, msg);
            }

            @Override
            public void onData(User data, BaseServer server, String msg) {
                if (DeviceUtils.isNull(callback)) {
                    return;
                }
                User user = data;

                if (DeviceUtils.isNull(user)) {
                    callback.onError("", "");
                } else {
                    // The envelope token is copied only when a BaseServer is present, and unlike
                    // the device logins no platform value is set.
                    if (!DeviceUtils.isNull(server)) {
                        user.setToken(server.token);
                    }
                    callback.onSuccess(user);
                }
            }
        });
    }

    /**
     * 一键登录
     *
     * @param token    token
     * @param gyuid    uid
     * @param callback 回调
     */
    public void oneClickLogin(String token, String gyuid, final ResultCallback<User> callback) {
        String url = "https://account.example/ucenter/login/oneClickLoginGy";

        Map<String, String> params = new HashMap<String, String>();
        // The token and gyuid are forwarded unchanged, and the same register and antiStatus flags
        // as the other logins are added.
        params.put("token", token);
        params.put("gyuid", gyuid);
        params.put("register", "1");
        params.put("antiStatus", "1");

        HttpRequests.post(url, params, new JsonResponseCallback<User>() {

            @Override
            public void onError(String code, String msg) {
                if (DeviceUtils.isNull(callback)) {
                    return;
                }
                callback.onError(code, msg);
            }

            @Override
            public void onData(User data, BaseServer server, String msg) {

                if (DeviceUtils.isNull(callback)) {
                    return;
                }

                User user = data;

                if (DeviceUtils.isNull(user)) {
                    callback.onError("", "");
                } else {
                    if (!DeviceUtils.isNull(server)) {
                        user.setToken(server.token);
                    }
                    callback.onSuccess(user);
                }
            }
        });
    }

    /**
     * 手机号登录
     *
     * @param mobile   手机号码
     * @param smsCode  验证码
     * @param callback 回调
     */
    public void loginByMobile(String mobile, String smsCode, final ResultCallback<User> callback) {
        // A blank or null mobile or SMS code fails immediately with a null code and message, and
        // no request is made.
        if (DeviceUtils.isBlankOrNull(mobile) || DeviceUtils.isBlankOrNull(smsCode)) {
            if (!DeviceUtils.isNull(callback)) {
                callback.onError(null, null);
            }

        } else {

            String url = "https://account.example/ucenter/login/mobileLogin";

            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", mobile);
            params.put("smsCode", smsCode);
            params.put("visitorType", "1");
            params.put("register", "1");
            params.put("antiStatus", "1");


            HttpRequests.post(url, params, new JsonResponseCallback<User>() {

                @Override
                public void onError(String code, String msg) {
                    // Uses a plain null check on callback, with the same effect as
                    // DeviceUtils.isNull in the other methods.
                    if (callback == null) {
                        return;
                    }
                    callback.onError(code, msg);
                }

                @Override
                public void onData(User data, BaseServer server, String msg) {
                    if (callback == null) {
                        return;
                    }

                    User user = data;

                    if (DeviceUtils.isNull(user)) {
                        callback.onError("", "");
                    } else {
                        // Same success handling as loginByThirdParty: the token is set only when
                        // the envelope exists.
                        if (!DeviceUtils.isNull(server)) {
                            user.setToken(server.token);
                        }

                        callback.onSuccess(user);
                    }
                }
            });

        }
    }


    /**
     * 获取短信验证码
     *
     * @param mobile   手机号码
     * @param callback 回调
     */
    public void requestVerificationCode(final Object object, String mobile, final ResultCallback<String> callback) {
        // A blank or null mobile fails at once with a null code and message, and no request is
        // sent.
        if (DeviceUtils.isBlankOrNull(mobile)) {
            if (callback != null) {
                callback.onError(null, null);
            }
            return;
        }

        String url = "https://account.example/ucenter/login/verificationCode";

        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);

        // A GET with the mobile as its only parameter; the raw body is parsed by hand below
        // instead of through JsonResponseCallback.
        HttpRequests.get(url, params, new StringCallback() {
            /**
             * 网路请求失败的回调
             */
            @Override
            public void onFailure(String error) {
                if (DeviceUtils.isNull(callback)) {
                    return;
                }
                callback.onError(null, error);
            }

            @Override
            public void onSuccess(String data) {
                if (DeviceUtils.isNull(callback)) {
                    return;
                }

                // An empty body cannot be parsed, so it is reported as a failure with empty code
                // and message.
                if (DeviceUtils.isEmptyText(data)) {
                    callback.onError("", "");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(data);

                    // Success needs the code to be exactly "0": {"code":"0"} gives
                    // onSuccess(null), and {"code":"5","msg":"m"} gives onError("5","m"); when
                    // code is missing, optString yields "" and the call is treated as a failure.
                    String code = jsonObject.optString("code");
                    if (StringUtils.isEqual("0", code)) {
                        callback.onSuccess(null);
                    } else {
                        String msg = jsonObject.optString("msg");
                        callback.onError(code, msg);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON ends as a failure with empty code and message,
                    // so the caller still hears back.
                    e.printStackTrace();
                    callback.onError("", "");
                }

            }
        });

    }

    public void deleteDevice(String type, final ResultCallback<String> callback) {
        String url = "https://account.example/ucenter/login/delDevice";
        Map<String, String> params = new HashMap<String, String>();

        // A blank or null type fails with an empty code and a null message, and nothing is sent.
        if (DeviceUtils.isBlankOrNull(type)) {
            if (!DeviceUtils.isNull(callback)) {
                callback.onError("", null);
            }
            return;
        }
        // The type is sent as the usertype query parameter of a GET.
        params.put("usertype", type);

        HttpRequests.get(url, params, new JsonResponseCallback<String>() {
            @Override
            public void onError(String code, String msg) {
                if (DeviceUtils.isNull(callback)) {
                    return;
                }
                callback.onError(code, code);
            }

            @Override
            public void onData(String data, BaseServer server, String msg) {
                if (DeviceUtils.isNull(callback)) {
                    return;
                }
                // Any parsed response counts as success, and the data is discarded.
                callback.onSuccess(null);
            }
        });
    }

    public static LoginApi getInstance() {
        // Obtains the instance from ApiBase.getInstance by passing this class, which is how
        // LoginFlow and WechatLoginHelper reach these calls.
        return ApiBase.getInstance(LoginApi.class);
    }
}
