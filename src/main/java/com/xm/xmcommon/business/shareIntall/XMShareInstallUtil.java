/*
 * Stores share-install attribution data (invite code, source, batch id and the raw JSON) in the
 * common SharedPreferences store and reports the install through an injected upload proxy.
 * handleShareInstallData parses incoming JSON only after SDK init and on first open, saves the
 * fields, then calls uploadShareInstallLog. The proxy's success callback sets the already-uploaded
 * flag and resets the app qid. reReportLogIfNeed retries from the saved JSON while that flag is
 * false. setShareInstallUploadProxy must be called first, or uploads are skipped and the flag
 * stays false.
 */
package com.xm.xmcommon.business.shareIntall;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmcommon.util.XMStringUtil;

import org.json.JSONObject;

public class XMShareInstallUtil {

    private static final String SHARE_INSTALL_INVITE_CODE = "share_install_invite_code";
    private static final String SHARE_INSTALL_FROM = "share_install_from";
    private static final String SHARE_INSTALL_BATCHID = "share_install_batchid";
    private static final String SHARE_INSTALL_CUSTOMER_DATA = "share_install_customer_data";
    /**
     * Written only by the upload success callback and by handleHistoryData; reReportLogIfNeed
     * reads it to decide whether to retry.
     */
    private static final String SHARE_INSTALL_LOG_ALREADY_UPLOAD = "share_install_log_already_upload";

    /**
     * Static and shared by every caller; while null, uploadShareInstallLog does nothing.
     */
    private static IXMShareInstallLogUpload uploadInstallLogProxy = null;

    /**
     * Clears only invite code and source; batch id, customer data and the uploaded flag stay, so
     * reReportLogIfNeed still works afterwards.
     */
    public static void clearInviteInfoAfterLogin() {
        XMCommonSpManager.getInstance().putString(SHARE_INSTALL_INVITE_CODE, null);
        XMCommonSpManager.getInstance().putString(SHARE_INSTALL_FROM, null);
    }

    /**
     * Saves an already known object and marks it uploaded without calling the proxy, so
     * reReportLogIfNeed will not report it again; the customer data is the Gson re-serialization
     * of the object, not an original string.
     */
    public static void handleHistoryData(XMShareInstallInfo customDataObj) {
        if (customDataObj == null) return;
        try {
            String customDataObjStr = (new Gson()).toJson(customDataObj);
            XMCommonSpManager.getInstance().putString(SHARE_INSTALL_INVITE_CODE, customDataObj.getInvite_code());
            XMCommonSpManager.getInstance().putString(SHARE_INSTALL_FROM, customDataObj.getFrom());
            XMCommonSpManager.getInstance().putString(SHARE_INSTALL_BATCHID, customDataObj.getInstallbatchid());
            XMCommonSpManager.getInstance().putString(SHARE_INSTALL_CUSTOMER_DATA, customDataObjStr);
            XMCommonSpManager.getInstance().putBoolean(SHARE_INSTALL_LOG_ALREADY_UPLOAD, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理分享安装数据
     *
     * @param shareInstallData 分享安装数据
     */
    public static void handleShareInstallData(Context context, String shareInstallData) {
        // SDK 未初始化或非第一次打开时不处理
        if (!XMGlobal.isSdkInit()) return;
        if (context == null || TextUtils.isEmpty(shareInstallData) || !XMGlobal.isFirstOpen()) {
            return;
        }

        // 判断是否存在自定义参数，如果存在，则初始化后续逻辑
        try {
            // Input that is not a JSON object throws here and is caught below; an empty object
            // "{}" has length 0, so nothing is saved.
            JSONObject json = new JSONObject(shareInstallData);
            if (json.length() > 0) {
                XMShareInstallInfo customDataObj = (new Gson()).fromJson(shareInstallData, XMShareInstallInfo.class);
                if (customDataObj == null) return;
                // Without a qqid nothing is saved or uploaded, because qqid is what the success
                // callback installs as the app qid.
                if (TextUtils.isEmpty(customDataObj.getQqid())) return;
                XMCommonSpManager.getInstance().putString(SHARE_INSTALL_INVITE_CODE, customDataObj.getInvite_code());
                XMCommonSpManager.getInstance().putString(SHARE_INSTALL_FROM, customDataObj.getFrom());
                XMCommonSpManager.getInstance().putString(SHARE_INSTALL_BATCHID, customDataObj.getInstallbatchid());
                // The raw input string is stored as received, which reReportLogIfNeed later parses
                // again with Gson.
                XMCommonSpManager.getInstance().putString(SHARE_INSTALL_CUSTOMER_DATA, shareInstallData);
                uploadShareInstallLog(customDataObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "" default makes a missing key and an empty stored value both count as not existing.
     */
    public static boolean isCustomDataLocalNotExist() {
        return XMStringUtil.isEmpty(XMCommonSpManager.getInstance().getString(SHARE_INSTALL_CUSTOMER_DATA, ""));
    }

    public static void reReportLogIfNeed() {
        String customDataObjStr = XMCommonSpManager.getInstance().getString(SHARE_INSTALL_CUSTOMER_DATA, "");
        //是否有存储过渠道参数
        if (TextUtils.isEmpty(customDataObjStr)) return;
        //是否已上报过该渠道数据,有就不再上报；即本地有保存getInstallbatchid，但是没有上报，则保持上报
        boolean isUpload = XMCommonSpManager.getInstance().getBoolean(SHARE_INSTALL_LOG_ALREADY_UPLOAD, false);
        // A true flag ends here; with a false flag (e.g. no proxy was set at first open, or upload
        // never succeeded) the saved data is reported again.
        if (isUpload) return;
        try {
            XMShareInstallInfo customDataObj = (new Gson()).fromJson(customDataObjStr, XMShareInstallInfo.class);
            uploadShareInstallLog(customDataObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setShareInstallUploadProxy(IXMShareInstallLogUpload uploadProxy) {
        uploadInstallLogProxy = uploadProxy;
    }

    /**
     * There is no failure callback, so on failure the flag simply stays false and the next
     * reReportLogIfNeed call retries.
     */
    private static void uploadShareInstallLog(XMShareInstallInfo customDataObj) {
        if (customDataObj == null) return;
        if (uploadInstallLogProxy == null) return;
        String installbatchid = customDataObj.getInstallbatchid();
        String shareInstallQid = customDataObj.getQqid();
        uploadInstallLogProxy.uploadInstallLog(installbatchid, shareInstallQid, new IXMShareInstallLogUpload.UploadCallback() {
            @Override
            public void onSuccess() {
                XMCommonSpManager.getInstance().putBoolean(SHARE_INSTALL_LOG_ALREADY_UPLOAD, true);
                // After a successful report the app-wide qid is replaced by the qqid from the
                // share data.
                XMGlobal.resetAppQid(shareInstallQid);
            }
        });
    }

}
