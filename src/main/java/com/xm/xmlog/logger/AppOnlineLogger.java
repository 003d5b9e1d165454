package com.xm.xmlog.logger;

import android.text.TextUtils;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.util.XMCommonUtil;
import com.xm.xmcommon.util.XMThreadManager;
import com.xm.xmlog.constant.LogApiConstant;
import com.xm.xmlog.db.AppOnlineLogDao;
import com.xm.xmlog.util.XMAppLogHandlerUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用在线时长日志：前台开始计时，退到后台时入库并上报全部记录
 */
public class AppOnlineLogger {

    private static final String SPLIT_FLAG = "\t";

    private static long sForegroundTime;
    private static boolean isUploading = false;

    public static void onAppForeground() {
        sForegroundTime = System.currentTimeMillis();
    }

    public static void onAppBackground() {
        if (!XMGlobal.isSdkInit() || sForegroundTime <= 0) {
            return;
        }
        final long start = sForegroundTime;
        final long end = System.currentTimeMillis();
        sForegroundTime = 0;
        if (end <= start) {
            return;
        }
        // 每条记录为 "开始时间\t结束时间\t时长"，单位毫秒
        final String content = start + SPLIT_FLAG + end + SPLIT_FLAG + (end - start);
        XMAppLogHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                AppOnlineLogDao.getInstance(XMGlobal.getContext()).insetLog(content);
                uploadLogToServer();
            }
        });
    }

    private static void uploadLogToServer() {
        if (isUploading) {
            return;
        }
        isUploading = true;
        XMThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                final AppOnlineLogDao dao = AppOnlineLogDao.getInstance(XMGlobal.getContext());
                final JSONArray logs = dao.queryLog();
                if (logs.length() == 0) {
                    isUploading = false;
                    return;
                }
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("params", logs.toString());
                paramMap.putAll(XMParam.getCommonParamMapAfterRemoveKeys());
                XMCommonUtil.removeKeyIfValueEmpty(paramMap);
                XMRequestParams requestParams = new XMRequestParams.Builder().setUrl(LogApiConstant.getAppOnlineUrl())
                        .setParamMap(paramMap).post().ep().dr().build();
                XMHttpRequestManager.request(requestParams, new XMRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        String status = null;
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                status = new JSONObject(result).optString("status");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if ("0".equals(status)) {
                            XMAppLogHandlerUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    dao.deleteLog(logs.length());
                                    isUploading = false;
                                }
                            });
                        } else {
                            isUploading = false;
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        isUploading = false;
                    }
                });
            }
        });
    }
}
