package com.lannonex.assassin.shareinstall;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renveza.common.AppContext;
import com.renveza.common.http.StringCallback;
import com.lannonex.assassin.common.net.HttpRequests;
import com.lannonex.assassin.module.home.bean.InviteCodeBean;
import com.lannonex.assassin.util.AppIdentity;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.Md5Utils;
import com.lannonex.assassin.util.PreferenceUtils;
import com.lannonex.assassin.util.StringUtils;
import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.xm.xmcommon.XMCommonManager;
import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.business.shareIntall.XMShareInstallInfo;
import com.lannonex.assassin.util.AppLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安装归因
 */
public final class ShareInstallHelper {

    private static void saveBatchId() {
        PreferenceUtils.putString2("share_install_batchid", generateBatchId());
    }

    public static final String KEY_APP_VER = "key_app_ver";

    /**
     * 初始化shareInstall参数回调
     */
    public static void init() {
        Context context = AppContext.getContext();
        if (DeviceUtils.isNull(context))
            return;
        boolean isFirstOpen = false, isUpdate = false;
        //获取之前安装时的信息
        String appVer = PreferenceUtils.getString2(KEY_APP_VER, "");
        if (!DeviceUtils.isBlankOrNull(appVer)) {
            isUpdate = !appVer.equals(XMParam.getAppVer());
            //更新版本不一样，则更新batchid
            if (isUpdate) {
                saveBatchId();
            }
        } else {
            isFirstOpen = true;
            saveBatchId();
        }
        PreferenceUtils.putString2(KEY_APP_VER, XMParam.getAppVer());

        boolean uploadLog = shouldUploadLog(context);
        if (!isUpdate && !uploadLog) {
            boolean finalIsUpdate = isUpdate;
            fetchInstallParams(isFirstOpen, new ShareInstallCallback() {
                @Override
                public void onInstall(String qid, String installCode, String installFrom) {
                    if (DeviceUtils.isBlankOrNull(qid))
                        return;
                    reportShareInstall(qid, installCode, installFrom, finalIsUpdate);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * 获取应用安装时的参数
     */
    public static void fetchInstallParams(final boolean isFirstOpen, final ShareInstallCallback callback) {
        PreferenceUtils.putString2("KEY_INVITE_JSON", "");
        if (DeviceUtils.isNull(AppContext.getContext())) {
            notifyError(callback);
            return;
        }
        ShareInstall.getInstance().getInstallParams(new AppGetInstallListener() {
            @Override
            public void onGetInstallFinish(String data) {
                AppLogger.log("ShareInstall>>" + data);
                if (DeviceUtils.isBlankString(data)) {
                    return;
                }
                try {
                    if (isFirstOpen) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("shareInstallData", data);
                        params.put("isFirstOpen", "1");
                        PreferenceUtils.putString2("KEY_SHARE_INSTALL_JSON",
                                new Gson().toJson(params));
                    }
                    JSONObject obj = new JSONObject(data);
                    String qid = obj.optString("q");
                    String installCode = obj.optString("c");
                    String installFrom = obj.optString("f");
                    String needInvite = obj.optString("needInvite");
                    if (StringUtils.equals("1", needInvite)) {
                        InviteCodeBean inviteCodeBean = new InviteCodeBean();
                        inviteCodeBean.setInviteCode(installCode);
                        inviteCodeBean.setFrom(installFrom);

                        PreferenceUtils.putString2("KEY_INVITE_JSON",
                                new Gson().toJson(inviteCodeBean));
                    }
                    if (DeviceUtils.isBlankString(qid)) {
                        notifyError(callback);
                        return;
                    }
                    dispatchInstallData(qid, installCode, installFrom, callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyError(callback);
                }
            }
        });
    }

    private static void reportShareInstall(String qid, String installCode, String installFrom,
                                           boolean isUpdate) {
        if (DeviceUtils.isBlankOrNull(qid))
            return;
        if (DeviceUtils.isBlankOrNull(AppIdentity.getQid()))
            return;
        String installBatchId = "null";
        String batchId = PreferenceUtils.getString2("share_install_batchid", "null");
        if (!TextUtils.isEmpty(batchId)) {
            installBatchId = batchId;
        }
        final String finalInstallBatchId = installBatchId;
        Map<String, String> params = new HashMap<String, String>();
        params.put("isupdate", isUpdate ? "1" : "0");
        params.put("isreturn", "0");
        params.put("installbatchid", finalInstallBatchId);
        params.put("shareinstallqid", qid);
        params.put("appinfo", XMParam.getAppInfo());

        final XMShareInstallInfo info = new XMShareInstallInfo();
        info.setFrom(installFrom);
        info.setInstallbatchid(finalInstallBatchId);
        info.setInvite_code(installCode);
        info.setQqid(qid);

        HttpRequests.post("https://install.example/apppubliclogs/shareinstall", params,
                new StringCallback() {
                    @Override
                    public void onFailure(String msg) {
                        XMCommonManager.getInstance().handleShareInstallData(AppContext.getContext()
                                , new Gson().toJson(info));
                        uploadLog(qid);
                    }

                    @Override
                    public void onSuccess(String response) {
                        XMCommonManager.getInstance().handleShareInstallData(AppContext.getContext()
                                , new Gson().toJson(info));
                        uploadLog(qid);
                    }
                });

    }

    private static void uploadLog(String qid) {
        if (DeviceUtils.isBlankOrNull(qid))
            return;
        AppIdentity.updateQid(qid);
        PreferenceUtils.putBoolean2("share_install_log_upload", true);
    }

    private static void dispatchInstallData(String qid, String installCode, String installFrom,
                                            ShareInstallCallback shareInstallCallback) {
        if (DeviceUtils.isNull(shareInstallCallback)) {
            return;
        }
        shareInstallCallback.onInstall(qid, installCode, installFrom);
    }

    private static void notifyError(ShareInstallCallback shareInstallCallback) {
        if (DeviceUtils.isNull(shareInstallCallback)) {
            return;
        }
        shareInstallCallback.onError();
    }

    /**
     * @return 日志是否已经上传, true=是， false=否
     */
    private static boolean shouldUploadLog(Context context) {
        if (DeviceUtils.isNull(context)) {
            return false;
        }
        // 是否上传了日志，如果已经上传了就不再上传了，如果未上传则再次上传
        boolean shareInstallLogUpload = PreferenceUtils.getBoolean2("share_install_log_upload", false);
        return shareInstallLogUpload;
    }

    private static String generateBatchId() {
        String uuid = UUID.randomUUID().toString();
        String text = uuid + System.currentTimeMillis();
        return Md5Utils.md5(text);
    }

    public interface ShareInstallCallback {

        void onInstall(String qid, String installCode, String installFrom);

        void onError();
    }

    public static abstract class ShareInstallAdapter implements ShareInstallCallback {

        @Override
        public void onError() {

        }
    }

    public interface ShareInstallListener {

        void onSuccess();

        void onError();
    }
}
