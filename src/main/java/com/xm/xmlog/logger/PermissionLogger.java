package com.xm.xmlog.logger;

import android.text.TextUtils;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.business.permission.PermissionParamUtil;
import com.xm.xmcommon.util.XMCommonUtil;
import com.xm.xmlog.constant.LogApiConstant;
import com.xm.xmlog.constant.LogSpConstant;
import com.xm.xmlog.manager.LogSpManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 权限状态日志，每天最多上报一次
 */
public class PermissionLogger {

    private static boolean isUploading = false;

    public static synchronized void uploadPermissionLog() {
        if (!XMGlobal.isSdkInit() || isUploading) {
            return;
        }
        final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (today.equals(LogSpManager.getInstance().getString(LogSpConstant.KEY_PERMISSION_LOG_UPLOAD_TIME, ""))) {
            return;
        }
        isUploading = true;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("permission", PermissionParamUtil.getPermissionJsonParam(XMGlobal.getContext()));
        paramMap.put("xmlog", XMParam.getSdkVersion());
        paramMap.putAll(XMParam.getAppCommonParamMap());
        paramMap.putAll(XMParam.getSecondAppCommonParamMap());
        XMCommonUtil.removeKeyIfValueEmpty(paramMap);
        XMRequestParams requestParams = new XMRequestParams.Builder().setUrl(LogApiConstant.getPermissionUrl())
                .setParamMap(paramMap).post().ep().dr().build();
        XMHttpRequestManager.request(requestParams, new XMRequestCallback() {
            @Override
            public void onSuccess(String result) {
                isUploading = false;
                try {
                    if (!TextUtils.isEmpty(result) && "0".equals(new JSONObject(result).optString("status"))) {
                        LogSpManager.getInstance().putString(LogSpConstant.KEY_PERMISSION_LOG_UPLOAD_TIME, today);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String reason) {
                isUploading = false;
            }
        });
    }
}
