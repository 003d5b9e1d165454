/*
 * Wraps the anti-addiction server requests and the anti-addiction SDK's real-name check, reporting
 * every outcome to a ResultCallback through CallbackNotifier. realNameAuth and verifyRealName hand
 * the name and ID card to XMAntiAddictionManager, and RealNameCallback branches on the status the
 * SDK returns. That branch updates the current User in UserSession and the real-name-checked
 * preference in AppPrefs. For statuses "3" and "4" it also submits the card to the server with
 * submitCardCheck, and only answers the caller once that request returns. The other methods are
 * independent HTTP GET requests.
 */
package com.lannonex.assassin.antiaddiction;

import app.base.singleton.BaseSingleton;

import com.lannonex.assassin.common.net.BaseServer;
import com.lannonex.assassin.common.net.HttpRequests;
import com.lannonex.assassin.common.net.JsonResponseCallback;
import com.lannonex.assassin.common.net.ResultCallback;
import com.lannonex.assassin.module.resdownload.helper.CallbackNotifier;
import com.lannonex.assassin.module.home.bean.RoleInfoBean;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.module.resdownload.bean.VersionBean;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.util.AppPrefs;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.PreferenceUtils;
import com.xm.xmantiaddiction.XMAntiAddictionManager;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import com.xm.xmantiaddiction.interfaces.IRealNameAuthenticationCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Anti-addiction real name service, singleton.
 */
public class RealNameService extends BaseSingleton {
    /**
     * Returns the shared instance that BaseSingleton keeps for this class.
     */
    public static RealNameService getInstance() {
        return BaseSingleton.getInstance(RealNameService.class);
    }

    public void clearPending(ResultCallback<String> callback) {
    }

    /**
     * 真实姓名认证（提交后的服务端校验）
     */
    public void submitCardCheck(String roleId, String name, String idCard, final ResultCallback<String> callback) {
        // RealNameCallback passes an empty role ID, so this falls back to the value stored under
        // "ROLE_ID", or empty if none is stored.
        if (DeviceUtils.isBlankOrNull(roleId)) {
            roleId = PreferenceUtils.getString2("ROLE_ID", "");
        }
        Map<String, String> params = new HashMap<>();
        params.put("roleId", roleId);
        params.put("name", name);
        params.put("IDcard", idCard);
        // A successful response body is ignored and the caller receives an empty string.
        HttpRequests.get("https://api.example/anti-addiction/card-check", params, new JsonResponseCallback<String>() {
            @Override
            public void onData(String response, BaseServer baseServer, String msg) {
                CallbackNotifier.notifySuccess(callback, "");
            }

            @Override
            public void onError(String code, String msg) {
                CallbackNotifier.notifyFailure(callback, code, msg);
            }
        });
    }

    /**
     * 拉取用户信息
     */
    public void fetchUserInfo(final ResultCallback<List<RoleInfoBean>> callback) {
        String url = "https://api.example/user/get-user-info";
        HttpRequests.get(url, new HashMap<String, String>(), new JsonResponseCallback<List<RoleInfoBean>>() {
            @Override
            public void onData(List<RoleInfoBean> roleInfoList, BaseServer baseServer, String msg) {
                // The list reaches the caller unchanged, whether it is null, empty or full.
                if (!DeviceUtils.isEmptyCollection(roleInfoList) && roleInfoList.size() > 0) {
                    roleInfoList.get(0).getAdult();
                }
                CallbackNotifier.notifySuccess(callback, roleInfoList);
            }

            @Override
            public void onError(String code, String msg) {
                CallbackNotifier.notifyFailure(callback, code, msg);
            }
        });
    }

    /**
     * 上报异常日志
     */
    public void reportError(String errorMsg) {
        // Fire-and-forget: both outcomes are dropped and the caller gets no callback.
        Map<String, String> params = new HashMap<>();
        params.put("logStr", errorMsg);
        HttpRequests.get("https://api.example/config/error", params, new JsonResponseCallback<String>() {
            @Override
            public void onData(String response, BaseServer baseServer, String msg) {
                // no-op
            }

            @Override
            public void onError(String code, String msg) {
                // no-op
            }
        });
    }

    /**
     * 检查版本更新
     */
    public void checkVersion(final ResultCallback<VersionBean> callback) {
        String url = "https://api.example/config/version-info";
        HttpRequests.get(url, new JsonResponseCallback<VersionBean>() {
            @Override
            public void onData(VersionBean versionBean, BaseServer baseServer, String msg) {
                // The parsed VersionBean is passed straight to the caller.
                CallbackNotifier.notifySuccess(callback, versionBean);
            }

            @Override
            public void onError(String code, String msg) {
                CallbackNotifier.notifyFailure(callback, code, msg);
            }
        });
    }

    /**
     * 对接 AntiAddictionManager 的真实姓名实名接口
     */
    public void realNameAuth(String userId, String name, String idCard, final ResultCallback<Object> callback) {
        // userId is not used here; the caller's callback is answered later from RealNameCallback.
        XMAntiAddictionManager.getInstance().realNameAuthentication(name, idCard, new RealNameCallback(this, callback, name, idCard));
    }

    /**
     * A non-static inner class that keeps the name and ID card, so the status "3"/"4" branch can
     * submit them to the server again.
     */
    private class RealNameCallback implements IRealNameAuthenticationCallback {
        RealNameService service;
        ResultCallback<Object> callback;
        String name;
        String idCard;

        RealNameCallback(RealNameService service, ResultCallback<Object> cb, String name, String idCard) {
            this.service = service;
            callback = cb;
            this.name = name;
            this.idCard = idCard;
        }

        @Override
        public void onError() {
            CallbackNotifier.notifyFailure(callback, "", "");
        }

        @Override
        public void onSuccess(AntiAddictionMsg msg) {
            // A null message counts as a failure with an empty code and message, the same as
            // onError.
            if (msg == null) {
                CallbackNotifier.notifyFailure(callback, "", "");
                return;
            }
            User user = UserSession.getInstance().getCurrentUser();
            String status = msg.getStatus();
            // Only statuses "1" to "5" are handled; any other status falls through without the
            // caller's callback ever being called.
            switch (status) {
                // The user's fields are updated and saved, and the preference is set to checked,
                // before the server check starts; the caller gets the result only after the server
                // replies.
                case "3":
                case "4":
                    if (user != null) {
                        user.setIsadult("".equals(status) ? String.valueOf(true) : String.valueOf(false));
                        user.setStatus("");
                        UserSession.getInstance().saveToStorage();
                    }
                    AppPrefs.setRealNameChecked(true);
                    // 服务端校验完成后再回传认证结果
                    submitCardCheck("", name, idCard, new AuthResultCallback(this, msg));
                    break;
                // The result is sent at once and the preference is set to unchecked; the stored
                // user is left untouched.
                case "1":
                case "5":
                    sendAuthResult(msg, callback);
                    AppPrefs.setRealNameChecked(false);
                    break;
                // The adult flag and status are blanked and saved before the result is sent.
                case "2":
                    if (user != null) {
                        user.setIsadult("");
                        user.setStatus("");
                        UserSession.getInstance().saveToStorage();
                    }
                    sendAuthResult(msg, callback);
                    AppPrefs.setRealNameChecked(false);
                    break;
            }
        }

        /**
         * The server's outcome is ignored: success and error both forward the same SDK message, so
         * the caller always sees the SDK status.
         */
        private class AuthResultCallback implements ResultCallback<String> {
            RealNameCallback outer;
            AntiAddictionMsg msg;

            AuthResultCallback(RealNameCallback outer, AntiAddictionMsg msg) {
                this.outer = outer;
                this.msg = msg;
            }

            @Override
            public void onSuccess(String response) {
                outer.service.sendAuthResult(this.msg, outer.callback);
            }

            @Override
            public void onError(String code, String msg) {
                outer.service.sendAuthResult(this.msg, outer.callback);
            }
        }
    }

    /**
     * Copies four SDK fields into a map for the caller. For example, status "1" yields a map whose
     * "status" entry is "1". msg is never null on these paths, because onSuccess returns early on
     * null.
     */
    final void sendAuthResult(AntiAddictionMsg msg, ResultCallback<Object> callback) {
        Map<String, Object> result = new HashMap<>();
        result.put("status", msg.getStatus());
        result.put("overTime", msg.getOverTime());
        result.put("totalTime", msg.getTotalTime());
        result.put("onlineTime", msg.getOnlineTime());
        CallbackNotifier.notifySuccess(callback, result);
    }

    /**
     * 实名认证
     */
    public void verifyRealName(String userId, String name, String idCard, final ResultCallback<Object> callback) {
        // Delegates unchanged to realNameAuth.
        realNameAuth(userId, name, idCard, callback);
    }
}
