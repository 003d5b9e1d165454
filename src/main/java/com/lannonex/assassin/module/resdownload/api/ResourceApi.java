/*
 * Wraps the server calls of the resource-download module: fetching the version config, posting an
 * error log, submitting an ID-card check and fetching user info. All of them go through
 * HttpClient. Except for the error report, each relays the outcome to a ResultCallback via
 * CallbackNotifier, so a null callback is tolerated. The user-info call also writes the real-name
 * flag to AppPrefs before it notifies success. The error report is fire-and-forget, because both
 * of its handlers are empty.
 */
package com.lannonex.assassin.module.resdownload.api;

import com.gx.easttv.core.common.infrastructure.singleton.BaseSingleton;
import com.lannonex.assassin.common.net.BaseServer;
import com.lannonex.assassin.common.net.HttpClient;
import com.lannonex.assassin.common.net.NetCallback;
import com.lannonex.assassin.common.net.ResultCallback;
import com.lannonex.assassin.module.home.bean.RoleInfoBean;
import com.lannonex.assassin.module.resdownload.bean.VersionBean;
import com.lannonex.assassin.module.resdownload.helper.CallbackNotifier;
import com.lannonex.assassin.util.AppPrefs;
import com.lannonex.assassin.util.AppUtils;
import com.lannonex.assassin.util.StringUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server APIs for resources and account checks
 */
public class ResourceApi extends BaseSingleton {

    /**
     * Returns the shared instance that BaseSingleton keeps for this class.
     */
    public static ResourceApi getInstance() {
        return getInstance(ResourceApi.class);
    }

    /**
     * The parsed VersionBean goes to the callback unchanged; on failure the reason and code are
     * passed through as received.
     */
    public void fetchVersion(final ResultCallback<VersionBean> callback) {
        HttpClient.get("https://api.example/config/version-info", new NetCallback<VersionBean>() {
            @Override
            public void onSuccess(VersionBean bean, BaseServer server, String id) {
                CallbackNotifier.notifySuccess(callback, bean);
            }

            @Override
            public void onFailure(String reason, String code) {
                CallbackNotifier.notifyFailure(callback, reason, code);
            }
        });
    }

    /**
     * Sends the text under the form key "logStr". The caller gets no result, and a failed post is
     * silently ignored.
     */
    public void reportError(String error) {
        Map<String, String> item = new HashMap<>();
        item.put("logStr", error);
        HttpClient.post("https://api.example/config/error", item, new NetCallback<String>() {
            @Override
            public void onSuccess(String o, BaseServer server, String id) {

            }

            @Override
            public void onFailure(String reason, String code) {

            }
        });
    }


    /**
     * 实名认证
     */
    public void verifyIdCard(String roleId,String name, String id, final ResultCallback<String> callback) {
        // The server reads these exact keys, including the mixed-case "IDcard", so renaming them
        // breaks the request.
        Map<String, String> params = new HashMap<String, String>();
        params.put("roleId", roleId);
        params.put("name", name);
        params.put("IDcard", id);
        HttpClient.post("https://api.example/anti-addiction/card-check", params, new NetCallback<String>() {
            @Override
            public void onSuccess(String bean, BaseServer server, String msg) {
                // The reply body is dropped, so callers only learn that the check passed and
                // always receive an empty string.
                CallbackNotifier.notifySuccess(callback,"");
            }

            @Override
            public void onFailure(String reason, String code) {
                CallbackNotifier.notifyFailure(callback, reason, code);
            }
        });
    }

    /**
     * 检查实名认证
     */
    public void fetchUserInfo(final ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The reply is parsed as a list of RoleInfoBean, and the request sends no parameters of
        // its own.
        HttpClient.post("https://api.example/user/get-user-info", params, new NetCallback<List<RoleInfoBean>>() {
            @Override
            public void onSuccess(List<RoleInfoBean> bean, BaseServer server, String msg) {
                // An empty or null list leaves the real-name status untouched; the caller is still
                // notified.
                if (!AppUtils.isEmpty(bean) && bean.size() > 0) {
                    // Only the first role is consulted. For example, an adult value of "1" stores
                    // true, while "0" or an empty value stores false.
                    String adult = bean.get(0).getAdult();
                    // Real-name status is set only when "adult" is non-empty and not "0".
                    AppPrefs.setRealNameChecked(!AppUtils.isEmpty(adult) && !StringUtils2.isEqual("0", adult));
                }
                // Success is reported even when the flag was left unchanged because the list was
                // empty.
                CallbackNotifier.notifySuccess(callback,"");
            }

            @Override
            public void onFailure(String reason, String code) {
                // The flag in AppPrefs is not touched on failure, so it keeps its previous value.
                CallbackNotifier.notifyFailure(callback, reason, code);
            }
        });
    }
}
