/*
 * Sends install reports to the server, keeping separate state for each of two channels chosen by
 * isIpv6, each with its own preference keys built by LogSpConstant.getSpKey.
 * uploadInstallLogIfNeed runs checkAndUploadInstallLog for isIpv6 false, then true. Each check
 * compares the stored reported version with the current app version and reads the "need again"
 * flags for each device id, chooses an isreturn code and calls uploadInstallLog. The upload clears
 * flags and stores the version only when the response has status "0", so a failed or rejected
 * upload is tried again on the next check. uploadShareInstallLog is a separate request that keeps
 * no preference state.
 */
package com.xm.xmlog.logger;

import android.os.Build;
import android.text.TextUtils;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.HistoryParamHandlerUtil;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.business.shareIntall.IXMShareInstallLogUpload;
import com.xm.xmcommon.util.XMCommonUtil;
import com.xm.xmcommon.util.XMDeviceIdUtil;
import com.xm.xmcommon.util.XMStringUtil;
import com.xm.xmlog.constant.LogApiConstant;
import com.xm.xmlog.constant.LogSpConstant;
import com.xm.xmlog.manager.LogSpManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InstallLogger {

    /**
     * fromAction value that triggers the attribution re-report (isreturn "7"). Its flag stays
     * stored until a successful upload with this fromAction clears it.
     */
    public static final String FORM_ATTRIBUTION_INFO = "attribution_info";


    /**
     * 校验是否需要重新上报安装
     *
     * @param isIpv6     是否是ipv6接口
     * @param isForce    为true时不按首次安装或升级安装上报
     * @param fromAction 调用来源
     */
    private synchronized static void checkAndUploadInstallLog(boolean isIpv6, boolean isForce, String fromAction) {
        // 得到上次安装上报的版号
        String installAppVer = LogSpManager.getInstance().getString(LogSpConstant.getSpKey("key_app_ver", isIpv6), "");

        // IME是否可用
        boolean imeValid = XMDeviceIdUtil.checkIme(XMParam.getIme());

        // oaid是否可用
        boolean oaidValid = !TextUtils.isEmpty(XMParam.getOAID());

        // 数美设备id是否可用
        boolean smDeviceIdValid = !TextUtils.isEmpty(XMParam.getSmDeviceId());

        //GoogleAdId是否可用
        boolean googleAdIdValid = !TextUtils.isEmpty(XMParam.getGoogleAdId());

        // 是否需要重新上报设备信息
        boolean canReportIme = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? LogSpManager.getInstance().getBoolean(
                LogSpConstant.getSpKey("key_install_log_need_again_report_ime", isIpv6), true) : false;

        // 是否需要重新上报oaid
        boolean canReportOaid = XMCommonUtil.canUseMdidSdk() ? LogSpManager.getInstance().getBoolean(LogSpConstant.getSpKey("key_install_log_need_again_report_oaid", isIpv6), true) : false;

        // 是否需要重新上报数美设备id
        boolean canReportSmDeviceId = LogSpManager.getInstance().getBoolean(LogSpConstant.getSpKey("key_install_log_need_again_shumei_deviceid", isIpv6), true);

        // 是否需要重新上报GoogleAdId
        boolean canReportGoogleAdId = LogSpManager.getInstance().getBoolean(LogSpConstant.getSpKey("key_install_log_need_again_google_ad_id", isIpv6), true);

        //是否需要重新上报attribution_info
        boolean canReportAttributionInfo = LogSpManager.getInstance().getBoolean(LogSpConstant.getSpKey("key_install_log_need_again_attribution_info", isIpv6), false);

        //判断是否需要上报激活安装记录
        String isReturn = null;
        // Stays "0" for a first install and for every re-report; it only becomes "1" when a stored
        // version differs from the current one.
        String isUpdate = "0";
        boolean isNewVersion;
        // Example: stored "" means first install (isUpdate "0"). Stored "1.0" with current "1.1"
        // means upgrade (isUpdate "1"). The "update" placeholder written by init also counts as an
        // upgrade, because it never equals a real version.
        if (TextUtils.isEmpty(installAppVer)) {
            // 未上报过安装
            isNewVersion = true;
        } else if (TextUtils.equals(installAppVer, XMParam.getAppVer())) {
            // Same version, so only the re-report flags below can still cause an upload.
            isNewVersion = false;
        } else {
            // 版本号变化，认为是升级安装
            isUpdate = "1";
            isNewVersion = true;
        }
        // With isForce true, even a new version falls into the re-report chain, so isreturn is
        // "1", "2", "3", "6", "7" or null, and the install time is not recorded.
        if (!isForce && isNewVersion) {

            // 此时认为是首次安装或升级安装
            isReturn = "0";

            // Runs on each channel whose version is new, so one uploadInstallLogIfNeed call can
            // record it twice.
            XMGlobal.recordAppLastInstallTime();
        } else {

            // Only the first match in the order IMEI, oaid, shumei id, GoogleAdId, attribution
            // sets isreturn. The success callback still clears the flag of every id that was
            // valid, so one upload can settle several. Unset flags default to true, and IMEI and
            // oaid re-reports are off below Android M or when canUseMdidSdk is false.
            if (canReportIme && imeValid) {

                //   此时认为是重新上报IMEI
                isReturn = "1";
            } else if (canReportOaid && oaidValid) {

                // 此时认为是重新上报oaid
                isReturn = "2";
            } else if (canReportSmDeviceId && smDeviceIdValid) {
                // 此时认为是重新上报数美设备id
                isReturn = "3";
            } else if (canReportGoogleAdId && googleAdIdValid) {
                // 此时认为是重新上报GoogleAdId
                isReturn = "6";
            } else if (FORM_ATTRIBUTION_INFO.equals(fromAction) || canReportAttributionInfo) {
                // Storing true keeps the attribution re-report pending for later checks through
                // canReportAttributionInfo, even when the caller passed another fromAction, until
                // a successful upload clears it.
                LogSpManager.getInstance().putBoolean(LogSpConstant.getSpKey("key_install_log_need_again_attribution_info", isIpv6), true);
                //此时认为是重新上报Attribution
                isReturn = "7";
                // fromAction is replaced so the success callback clears the attribution flag,
                // including when this branch was reached only through the stored flag.
                fromAction = FORM_ATTRIBUTION_INFO;
            }
        }

        // 判断是否需要上报
        if (!XMStringUtil.isEmpty(isReturn)) {
            // A null isReturn means nothing needs reporting, so no request is sent and no state
            // changes.
            uploadInstallLog(isIpv6, isUpdate, isReturn, imeValid, oaidValid, smDeviceIdValid, googleAdIdValid, fromAction);
        }
    }

    /**
     * 初始化
     */
    public static void init() {
        // init works on the ipv4 key first, and only the ipv6 key is derived from it.
        String installAppVer = LogSpManager.getInstance().getString(LogSpConstant.getSpKey("key_app_ver", false), "");
        // No reported version, but the install covers an earlier one: the placeholder "update"
        // makes the next check send isupdate "1" instead of treating this as a first install.
        if (XMStringUtil.isEmpty(installAppVer) && HistoryParamHandlerUtil.isCoverInstall) {
            installAppVer = "update";
            LogSpManager.getInstance().putString(LogSpConstant.getSpKey("key_app_ver", false), installAppVer);
        }
        String updateSpInstallAppVer = LogSpManager.getInstance().getString(LogSpConstant.getSpKey("key_app_ver", true), "");
        // Copies the ipv4 value to the ipv6 key only when the ipv6 key is empty, so an existing
        // ipv6 version is kept.
        if (XMStringUtil.isEmpty(updateSpInstallAppVer) && !XMStringUtil.isEmpty(installAppVer)) {
            LogSpManager.getInstance().putString(LogSpConstant.getSpKey("key_app_ver", true), installAppVer);
        }
    }

    /**
     * @param isIpv6          是否是ipv6接口
     * @param isUpdate        是否升级
     * @param isReturn        是否是切换标识参数
     * @param imeValid        IME是否可用
     * @param oaidValid       oaid是否可用
     * @param smDeviceIdValid 数美设备id是否可用
     * @param googleAdIdValid GoogleAdId是否可用
     * @param fromAction      调用来源
     */
    private synchronized static void uploadInstallLog(final boolean isIpv6, String isUpdate, String isReturn, final boolean imeValid, final boolean oaidValid, final boolean smDeviceIdValid, final boolean googleAdIdValid, final String fromAction) {

        // If a channel has no URL, it is skipped with its flags and version untouched, so it stays
        // pending.
        String url = LogApiConstant.getInstallUrl(isIpv6);
        if (XMStringUtil.isEmpty(url)) return;

        // 激活安装批次
        String installBatchId = isIpv6 ? "6" : "4";

        // 构建参数Map
        Map<String, String> paramMap = new HashMap();
        paramMap.put("isupdate", isUpdate);
        paramMap.put("isreturn", isReturn);
        paramMap.put("installbatchid", installBatchId);
        paramMap.put("shumeidevice", XMParam.getSmDeviceId());
        paramMap.put("xmlog", XMParam.getSdkVersion());

        // 加上通用参数
        paramMap.putAll(XMParam.getAppCommonParamMap());
        paramMap.putAll(XMParam.getSecondAppCommonParamMap());
        XMCommonUtil.removeKeyIfValueEmpty(paramMap);

        // 请求参数
        XMRequestParams requestParams = new XMRequestParams.Builder()
                .setUrl(url)
                .setParamMap(paramMap)
                .post()
                .ep()
                .dr()
                .build();

        // 发起请求
        XMHttpRequestManager.request(requestParams, new XMRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {

                    // 解析返回json
                    if (!TextUtils.isEmpty(result)) {
                        // A malformed response throws and is caught below, leaving all stored
                        // state as it was.
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status", "");
                        // Any status other than "0", or onFailure, leaves flags and version
                        // unchanged, so the next check sends the report again.
                        if ("0".equals(status)) {

                            // 如果IME有效，则需要将状态重置为false
                            if (imeValid) {
                                // The valid flag was captured at check time, so an id that became
                                // valid after the check keeps its flag for a later report.
                                LogSpManager.getInstance().putBoolean(
                                        LogSpConstant.getSpKey("key_install_log_need_again_report_ime", isIpv6),
                                        false);
                            }
                            // 如果oaid有效，则需要将状态重置为false
                            if (oaidValid) {
                                LogSpManager.getInstance().putBoolean(LogSpConstant.getSpKey("key_install_log_need_again_report_oaid", isIpv6), false);
                            }

                            //数美设备id有效，需要将状态重置为false
                            if (smDeviceIdValid) {
                                LogSpManager.getInstance().putBoolean(LogSpConstant.getSpKey("key_install_log_need_again_shumei_deviceid", isIpv6), false);
                            }

                            //GoogleAdId有效，需要将状态重置为false
                            if (googleAdIdValid) {
                                LogSpManager.getInstance().putBoolean(LogSpConstant.getSpKey("key_install_log_need_again_google_ad_id", isIpv6), false);
                            }

                            //attribution_info信息重置为false
                            if (FORM_ATTRIBUTION_INFO.equals(fromAction)) {
                                // Reached on the "7" path because fromAction was set to
                                // attribution_info before the upload.
                                LogSpManager.getInstance().putBoolean(LogSpConstant.getSpKey("key_install_log_need_again_attribution_info", isIpv6), false);
                            }

                            // 上报完成，保存当前版本号
                            LogSpManager.getInstance().putString(LogSpConstant.getSpKey("key_app_ver", isIpv6), XMParam.getAppVer());
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String reason) {

                // 失败回调


            }
        });
    }


    /**
     * 上报安装日志
     *
     * @param isForce 为true时不按首次安装或升级安装上报
     */
    public synchronized static void uploadInstallLogIfNeed(boolean isForce) {
        // An empty fromAction means the attribution report happens only if its flag is already
        // stored.
        uploadInstallLogIfNeed(isForce, "");
    }

    /**
     * 上报分享安装日志
     */
    public synchronized static void uploadShareInstallLog(final String installBatchId,final String shareInstallQid,final IXMShareInstallLogUpload.UploadCallback callback) {

        // 构建参数Map
        Map<String, String> paramMap = new HashMap();
        // The share-install report always sends isupdate and isreturn as "0", and it never reads
        // or writes the install flags or version.
        paramMap.put("isupdate", "0");
        paramMap.put("isreturn", "0");
        paramMap.put("installbatchid", installBatchId);
        paramMap.put("shareinstallqid", shareInstallQid);

        // 加上通用参数
        paramMap.putAll(XMParam.getAppCommonParamMap());
        paramMap.putAll(XMParam.getSecondAppCommonParamMap());
        XMCommonUtil.removeKeyIfValueEmpty(paramMap);

        // 请求参数
        XMRequestParams requestParams = new XMRequestParams.Builder()
                .setUrl(LogApiConstant.getShareInstallUrl())
                .setParamMap(paramMap)
                .ep()
                .dr()
                .build();

        // 发起请求
        XMHttpRequestManager.request(requestParams, new XMRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // 解析返回json
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        // The callback runs only for status "0" and when it is non-null; other
                        // statuses, parse errors and failures are never passed to it.
                        if ("0".equals(status)) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String reason) {
                // 失败回调
            }
        });
    }

    /**
     * Checks ipv4 first, then ipv6. Because each channel has its own keys, one can succeed while
     * the other stays pending.
     */
    public synchronized static void uploadInstallLogIfNeed(boolean isForce, final String fromAction) {
        checkAndUploadInstallLog(false, isForce, fromAction);
        checkAndUploadInstallLog(true, isForce, fromAction);
    }

}
