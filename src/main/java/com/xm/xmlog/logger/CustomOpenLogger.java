/*
 * Sends one launch or wake-up report per call. After checking that the SDK is initialized and the
 * bean is present, it combines the bean's open, wake and return fields with the notification
 * status, the SDK version and the shared common parameters. It drops empty values and posts the
 * map with only the ep flag set. The response is ignored and nothing is retried.
 */
package com.xm.xmlog.logger;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.util.XMAppToolUtil;
import com.xm.xmcommon.util.XMCommonUtil;
import com.xm.xmlog.bean.XMCustomOpenParamBean;
import com.xm.xmlog.constant.LogApiConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * APP启动/APP唤醒（自定义）
 *
 */
public class CustomOpenLogger {
    /**
     * 上传打开APP日志
     *
     * @param customOpenParamBean 打开APP参数信息
     */
    synchronized public static void uploadOpenLog(XMCustomOpenParamBean customOpenParamBean) {
        if (!XMGlobal.isSdkInit()) {
            return;
        }
        if (customOpenParamBean == null) {
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("openway", customOpenParamBean.getOpenway());
        paramMap.put("wakeway", customOpenParamBean.getWakeway());
        paramMap.put("isreturn", customOpenParamBean.getIsreturn());
        // Reads the current notification-enabled status from the global context on every call.
        paramMap.put("pushstat", XMAppToolUtil.getNotificationEnabledStatus(XMGlobal.getContext()));
        paramMap.put("xmlog", XMParam.getSdkVersion());
        // The common maps are added last, so a key they share with the entries above takes their
        // value.
        paramMap.putAll(XMParam.getAppCommonParamMap());
        paramMap.putAll(XMParam.getSecondAppCommonParamMap());
        XMCommonUtil.removeKeyIfValueEmpty(paramMap);
        XMRequestParams requestParams = new XMRequestParams.Builder()
                .setUrl(LogApiConstant.getOpenUrl())
                .setParamMap(paramMap)
                .post()
                .ep()
                .build();
        // Both callbacks are empty, so a failed report is lost.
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
