/*
 * Stores game log strings in a local table and uploads whatever is pending as one encrypted,
 * gzipped POST. addLog and uploadLogs both post work to the handler from XMAppLogHandlerUtil, so
 * the insert, the count check and the upload run in order, off the caller's thread.
 * uploadPendingLogs reads a batch from GameLogDao, wraps it with the app's common parameters,
 * encrypts it and sends it. It then deletes the batch's ids from the table whenever the network is
 * reported connected, without waiting for the server's reply.
 */
package com.lannonex.assassin.module.gamelog2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renveza.common.AppGlobals;
import com.renveza.common.util.Logger;
import com.lannonex.assassin.manager.netchange.NetworkUtils;
import com.lannonex.assassin.module.gamelog.GameLogDao;
import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.business.encrypt.XMEncryptHelper;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.util.XMJsonUtil;
import com.xm.xmlog.util.XMAppLogHandlerUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUploader {
    /**
     * An upload is tried when the stored count reaches this value; with 1, every successful insert
     * leaves the count at 1 or more, so every addLog triggers an upload.
     */
    private static final int minLogCount = 1;

    /**
     * 添加日志
     *
     * @param log 日志
     */
    public static void addLog(final String log) {
        // Empty or null strings are dropped before any database work is queued.
        if (TextUtils.isEmpty(log)) {
            return;
        }

        // Runs the insert and then the count check on the log handler, so the count already
        // includes the log just inserted.
        XMAppLogHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                GameLogDao gameLogDao = GameLogDao.getInstance(AppGlobals.getContext());
                gameLogDao.insert(log);
                if (gameLogDao.getCount() >= minLogCount) {
                    uploadPendingLogs();
                }
            }
        });
    }

    /**
     * 上传日志
     */
    public static synchronized void uploadLogs() {
        XMAppLogHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                uploadPendingLogs();
            }
        });
    }

    /**
     * Static synchronized, so it shares the class lock with uploadLogs and two batches are never
     * built at the same time.
     */
    private static synchronized void uploadPendingLogs() {
        try {
            GameLogDao gameLogDao = GameLogDao.getInstance(AppGlobals.getContext());
            JSONObject jsonObject = gameLogDao.getLogs();
            // The DAO returns one object with the log bodies under "content" and their ids under
            // "id"; the ids string is later handed back to deleteByIds unchanged.
            JSONArray contentArray = jsonObject.optJSONArray("content");
            String ids = jsonObject.optString("id");

            // With no pending logs, no request is sent and nothing is deleted.
            if (null == contentArray || contentArray.length() == 0) {
                return;
            }
            JSONObject content = new JSONObject();
            // The common parameter map is serialized by Gson and put as a string value, so "param"
            // holds escaped JSON text rather than a nested object.
            String params = new Gson().toJson(XMParam.getAppCommonParamMap());
            content.putOpt("param", params);
            content.putOpt("content", contentArray);
            String contentStr = content.toString();
            Logger.log("LG:http:game:uploadLog:加密前", contentStr);
            String cypherText = XMEncryptHelper.encryptWithJavaBase64(contentStr);
            String result = XMJsonUtil.mapToJsonNoHtmlEscaping(cypherText);
            Logger.log("LG:http:game:uploadLog:加密后", result);
            XMHttpRequestManager.postWithGzip("https://gamelogs.example/gamefunction_logs/assassin/gamelog", result, new XMRequestCallback() {
                @Override
                public void onSuccess(String response) {
                    String status = null;
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            // The response body is decrypted with the same helper before it is
                            // parsed; a decrypt or parse failure is caught and leaves status null.
                            String decryptedText = XMEncryptHelper.decryptWithJavaBase64(response);
                            JSONObject object = new JSONObject(decryptedText);
                            status = object.optString("status");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if ("0".equals(status)) {

                    }
                }

                @Override
                public void onFailure(String msg) {
                }
            });

            // Deletion depends only on connectivity right after the request is started, not on
            // onSuccess or onFailure; with no connection the rows stay for a later upload.
            boolean connected = NetworkUtils.isNetworkConnected(AppGlobals.getContext());
            if (connected) {
                gameLogDao.deleteByIds(ids);
            }
        } catch (JSONException e) {
            // A JSON error while building the body ends the attempt before the request, so nothing
            // is sent or deleted.
            e.printStackTrace();
        }
    }
}
