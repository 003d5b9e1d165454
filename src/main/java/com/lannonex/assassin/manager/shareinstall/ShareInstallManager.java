/*
 * Links an install to the share that led to it. checkShareInstall records the app version and
 * creates a new batch ID on a first install or an update. Unless the version changed or the log is
 * already uploaded, it then asks the ShareInstall SDK for install data, reads its q, c and f
 * fields and reports them. After the report request, whatever its outcome, the data is handed to
 * XMCommonManager and an upload flag is set. The version, batch ID and flag live in preferences
 * and are shared across runs.
 */
package com.lannonex.assassin.manager.shareinstall;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.gx.easttv.core.common.utils.log.LogUtils2;
import com.renveza.common.AppGlobals;
import com.renveza.common.http.HttpCallback;
import com.lannonex.assassin.common.net.HttpClient;
import com.lannonex.assassin.util.AppQid;
import com.lannonex.assassin.util.AppUtils;
import com.lannonex.assassin.util.HashUtils;
import com.lannonex.assassin.util.PreferenceUtils;
import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.xm.xmcommon.XMCommonManager;
import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.business.shareIntall.XMShareInstallInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享统计
 */

public final class ShareInstallManager {

    /**
     * Preference key for the app version seen on the previous run; comparing it with the current
     * version tells a first install from an update.
     */
    public static final String APP_VER_KEY = "key_app_ver";

    public static void requestInstallData(final ShareInstallCallback callback) {

        if (AppUtils.isNull(AppGlobals.getContext())) {
            onNoData(callback);
            return;
        }

        ShareInstall.getInstance().getInstallParams(new AppGetInstallListener() {
            @Override
            public void onGetInstallFinish(String data) {
                LogUtils2.e("ShareInstall>>" + data);
                // Empty SDK data returns without calling either callback method, so the caller
                // hears nothing in that case.
                if (AppUtils.isEmptyString(data)) return;
                try {
                    JSONObject json = new JSONObject(data);
                    String qid = json.optString("q");//qid
                    String inviteCode = json.optString("c");//邀请码
                    String from = json.optString("f");//从哪个渠道打开的
                    // Both qid and invite code empty counts as no data; either one alone is enough
                    // to dispatch. A JSON parse error is also treated as no data.
                    if (AppUtils.isEmptyString(qid) && AppUtils.isEmptyString(inviteCode)) {
                        onNoData(callback);
                    } else {
                        dispatchInstallData(qid, inviteCode, from, callback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onNoData(callback);
                }
            }
        });
    }

    public static void checkShareInstall() {
        final Context context = AppGlobals.getContext();
        if (AppUtils.isNull(context)) return;

        // An empty stored version means a first install: a batch ID is created and isUpdate stays
        // false. Otherwise a different version marks an update, which also gets a new batch ID.
        String appVersion = PreferenceUtils.getString3(APP_VER_KEY, "");
        boolean isUpdate;
        if (AppUtils.isInvalidString(appVersion)) {
            isUpdate = false;
            saveBatchId();//安装生成批次ID
        } else {
            isUpdate = !appVersion.equals(XMParam.getAppVer());
            if (isUpdate) {
                saveBatchId();//更新程序, 生成批次ID
            }
        }
        // The current version is saved on every run, so the next run compares against it.
        PreferenceUtils.putStringSync(APP_VER_KEY, XMParam.getAppVer());

        boolean isLogUpload = isLogUploaded(context);
        // Stops after an update or once the log is uploaded, so isUpdate is always false in the
        // report below.
        if (isUpdate || isLogUpload) return;

        requestInstallData(new ShareInstallCallback() {
            @Override
            public void onInstallData(String qid, String inviteCode, String from) {
                if (AppUtils.isInvalidString(qid)) return;
                reportShareInstall(qid, inviteCode, from, isUpdate);
            }

            @Override
            public void onNoInstallData() {
            }
        });
    }

    private static void reportShareInstall(String qid, String inviteCode, String from, boolean isUpdate) {
        if (AppUtils.isInvalidString(qid)) return;

        String appQid = AppQid.getAppQid();
        // Nothing is reported until the app has its own qid.
        if (AppUtils.isInvalidString(appQid)) return;

        String installBatchInvalid = "null";
        String installBatchValid = PreferenceUtils.getString3("share_install_batchid", "null");
        // The batch ID falls back to the text "null" when the stored value is empty or absent.
        String installBatchID = TextUtils.isEmpty(installBatchValid) ? installBatchInvalid : installBatchValid;
        Map<String, String> params = new HashMap<>();
        params.put("isupdate", isUpdate ? "1" : "0");
        params.put("isreturn", "0");
        params.put("installbatchid", installBatchID);
        params.put("shareinstallqid", qid);
        params.put("appinfo", XMParam.getAppInfo());

        final XMShareInstallInfo info = new XMShareInstallInfo();
        info.setFrom(from);
        info.setInstallbatchid(installBatchID);
        info.setInvite_code(inviteCode);
        info.setQqid(qid);

        // Success and failure run the same steps, so the install data is handed over and marked
        // uploaded even if this request fails.
        HttpClient.requestRaw("https://install-api.example/apppubliclogs/shareinstall", params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                XMCommonManager.getInstance().handleShareInstallData(AppGlobals.getContext(), new Gson().toJson(info));
                uploadLog(qid);
            }

            @Override
            public void onFailure(String msg) {
                XMCommonManager.getInstance().handleShareInstallData(AppGlobals.getContext(), new Gson().toJson(info));
                uploadLog(qid);
            }
        });
    }

    private static void uploadLog(String qid) {
        if (AppUtils.isInvalidString(qid)) return;

        // Stores the share qid and sets the upload flag, which makes later checkShareInstall calls
        // stop before asking the SDK.
        AppQid.setCleanQid(qid);
        PreferenceUtils.putBooleanSync("share_install_log_upload", true);
    }

    private static boolean isLogUploaded(Context context) {
        if (AppUtils.isNull(context)) return false;
        return PreferenceUtils.getBoolean3("share_install_log_upload", false);
    }

    private static void dispatchInstallData(String qid, String inviteCode, String from, ShareInstallCallback callback) {
        if (AppUtils.isNull(callback)) return;
        callback.onInstallData(qid, inviteCode, from);
    }

    private static void onNoData(ShareInstallCallback callback) {
        if (AppUtils.isNull(callback)) return;
        callback.onNoInstallData();
    }

    private static void saveBatchId() {
        PreferenceUtils.putStringSync("share_install_batchid", generateBatchId());
    }

    /**
     * Hashes a random UUID joined with the current time in milliseconds, giving a new ID on each
     * call.
     */
    private static String generateBatchId() {
        String value = UUID.randomUUID().toString() + System.currentTimeMillis();
        return HashUtils.hash(value);
    }

    /**
     * requestInstallData calls onInstallData when a qid or an invite code is present, and
     * onNoInstallData when there is no context, neither field is present, or the JSON cannot be
     * parsed.
     */
    public interface ShareInstallCallback {
        void onInstallData(String qid, String inviteCode, String from);

        void onNoInstallData();
    }

    public interface InstallResultListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Base class for callers that only care about onInstallData; the no-data case is ignored.
     */
    public static abstract class ShareInstallAdapter implements ShareInstallCallback {
        @Override
        public void onNoInstallData() {
        }
    }
}
