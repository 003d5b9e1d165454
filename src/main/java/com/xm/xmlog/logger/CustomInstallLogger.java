/*
 * Reports an app install or update to up to two endpoints, the default channel and the target app
 * channel. Each call first checks that the SDK is initialized and the bean is present, then looks
 * up that channel's URL and skips the channel if it is empty. It decides whether this is an update
 * by comparing a stored version, kept per channel, with the current version. It then builds a
 * parameter map, drops empty values, and posts it with the builder's ep and dr flags, ignoring the
 * result.
 */
package com.xm.xmlog.logger;

import android.text.TextUtils;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.util.XMCommonUtil;
import com.xm.xmcommon.util.XMStringUtil;
import com.xm.xmlog.bean.XMCustomInstallParamBean;
import com.xm.xmlog.constant.LogApiConstant;
import com.xm.xmlog.constant.LogSpConstant;
import com.xm.xmlog.manager.LogSpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * APP安装/更新（自定义）
 *
 */

public class CustomInstallLogger {
    /**
     * 上传安装日志
     */
    synchronized public static void uploadInstallLog(XMCustomInstallParamBean customInstallParamBean) {
        // Sends the default channel first and then the target channel; each call is independent,
        // so one can be skipped while the other is sent.
        uploadLog(false, customInstallParamBean);
        uploadLog(true, customInstallParamBean);
    }

    /**
     * 上传日志
     */
    synchronized private static void uploadLog(boolean isTargetAppChannel, XMCustomInstallParamBean customInstallParamBean) {
        if (!XMGlobal.isSdkInit()) {
            return;
        }
        if (customInstallParamBean == null) {
            return;
        }

        // An empty URL means that channel has nothing to report to, so it returns without sending.
        String installUrl = LogApiConstant.getInstallUrl(isTargetAppChannel);
        if (XMStringUtil.isEmpty(installUrl)) {
            return;
        }

        // 版本比较，是否是更新
        String prefAppVer = LogSpManager.getInstance().getString(LogSpConstant.getSpKey("key_app_ver", isTargetAppChannel), "");
        // A stored "1.0" with a current "1.1" gives "1"; no stored value, as on first install, or
        // a matching value gives "0".
        boolean isUpdate = !TextUtils.isEmpty(prefAppVer) && !TextUtils.equals(prefAppVer, XMParam.getAppVer());
        String isUpdateStr = isUpdate ? "1" : "0";
        // The two channels are told apart by installbatchid.
        String installbatchid = isTargetAppChannel ? "6" : "4";

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("isupdate", isUpdateStr);
        paramMap.put("isreturn", customInstallParamBean.getIsreturn());
        paramMap.put("installbatchid", installbatchid);
        paramMap.put("shumeidevice", XMParam.getSmDeviceId());
        paramMap.put("xmlog", XMParam.getSdkVersion());
        // putAll overwrites keys that already exist, so the common maps win over the
        // install-specific entries with the same name.
        paramMap.putAll(XMParam.getAppCommonParamMap());
        paramMap.putAll(XMParam.getSecondAppCommonParamMap());
        // Removes entries whose values are empty, so absent fields are not sent.
        XMCommonUtil.removeKeyIfValueEmpty(paramMap);
        XMRequestParams requestParams = new XMRequestParams.Builder()
                .setUrl(installUrl)
                .setParamMap(paramMap)
                .post()
                .ep()
                .dr()
                .build();
        // Success and failure are both ignored, so a failed report is not retried.
        XMHttpRequestManager.request(requestParams, new XMRequestCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
}
