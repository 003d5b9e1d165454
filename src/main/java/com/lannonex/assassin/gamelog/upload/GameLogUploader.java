/*
 * Queues game log entries and uploads them on the log handler thread. addLogAndUpload stores an
 * entry and then checks the pending count. uploadLogs only triggers the upload step. That step
 * reads the current account's pending logs from GameLogStore and wraps them with the common app
 * parameters. It encrypts the payload, posts it gzipped, and removes the sent rows by their id
 * string, either right after posting when the network is reported available or when the server
 * answers with status "0".
 */
package com.lannonex.assassin.gamelog.upload;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renveza.common.AppContext;
import com.renveza.common.util.LogUtil;
import com.lannonex.assassin.gamelog.db.GameLogStore;
import com.lannonex.assassin.manager.netchange.NetworkUtils;
import com.vinda.CryptoUtil;
import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.util.XMJsonUtil;
import com.xm.xmlog.util.XMAppLogHandlerUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameLogUploader {

    /**
     * After an insert the count is at least 1, so with this value every successful addLogAndUpload
     * call triggers an upload.
     */
    private static final int RETRY_LIMIT = 1;     // 日志数达到该值即上传

    /**
     * The synchronized modifier only guards posting the task; the upload itself runs later on the
     * handler thread.
     */
    public static synchronized void uploadLogs() {
        // 传递到子线程处理
        XMAppLogHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                GameLogUploader.uploadPendingLogs();
            }
        });
    }

    private synchronized static void uploadPendingLogs() {
        try {
            GameLogStore store = GameLogStore.getInstance(AppContext.getContext());
            JSONObject jsonObject = store.getLogs();
            final JSONArray contents = jsonObject.optJSONArray("content");
            final String ids = jsonObject.optString("id");
            // Covers both an empty table and a failed read in getLogs, since either leaves
            // contents missing or empty.
            if (contents == null || contents.length() == 0) {
                // 没有数据需要上传
                return;
            }
            JSONObject json = new JSONObject();
            // The common parameters are serialized into a JSON string and nested as a string
            // value, not as an object.
            String param = new Gson().toJson(XMParam.getAppCommonParamMap());
            json.putOpt("param", param);
            json.putOpt("content", contents);

            String jsonString = json.toString();
            LogUtil.log("LG:http:game:uploadLog:加密前", jsonString);
            // The whole payload is encrypted first, and the encrypted result is then turned into
            // JSON without HTML escaping to form the request body.
            String map = XMJsonUtil.mapToJsonNoHtmlEscaping(CryptoUtil.encrypt(jsonString));
            LogUtil.log("LG:http:game:uploadLog:加密后", map);
            XMHttpRequestManager.postWithGzip("https://logs.example/gamefunction_logs/assassin/gamelog", map, new XMRequestCallback() {
                @Override
                public void onSuccess(String result) {
                    // status stays null when the response is empty or cannot be decrypted or
                    // parsed, so no delete happens in this callback.
                    String status = null;
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            LogUtil.log("LG:http:game:uploadLog:解密前", result);
                            String decrypt = CryptoUtil.decrypt(result);
                            LogUtil.log("LG:http:game:uploadLog:解密后", decrypt);
                            JSONObject data = new JSONObject(decrypt);
                            status = data.optString("status");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if ("0".equals(status)) {
                        // Uses the id string captured before the request, so rows added after the
                        // upload started are not removed.
                        store.deleteByIds(ids);
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });

            // 如果有网络连接,发出请求后不管成功失败,都要删除上传的数据
            if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                store.deleteByIds(ids);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void addLogAndUpload(final String content) {
        // Empty or null content is dropped before anything is queued.
        if (TextUtils.isEmpty(content))
            return;
        XMAppLogHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                GameLogStore store = GameLogStore.getInstance(AppContext.getContext());
                // 存储
                store.insertLog(content);
                // 检查数量超额，则上传数据
                if (store.getLogCount() >= RETRY_LIMIT) {
                    GameLogUploader.uploadPendingLogs();
                }
            }
        });
    }
}
