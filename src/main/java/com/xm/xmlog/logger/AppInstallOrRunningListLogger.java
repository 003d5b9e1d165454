package com.xm.xmlog.logger;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.util.XMCommonUtil;
import com.xm.xmcommon.util.XMThreadManager;
import com.xm.xmlog.constant.LogApiConstant;
import com.xm.xmlog.manager.LogSpManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已安装应用列表与运行中进程列表日志，每天各上报一次
 */
public class AppInstallOrRunningListLogger {

    private static final String KEY_INSTALL_LIST_DATE = "key_app_install_list_upload_date";
    private static final String KEY_RUNNING_LIST_DATE = "key_app_running_list_upload_date";

    public static void pollStart() {
        if (!XMGlobal.isSdkInit()) {
            return;
        }
        XMThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                Context context = XMGlobal.getContext();
                upload(LogApiConstant.getAppInstallListUrl(), KEY_INSTALL_LIST_DATE, getInstallList(context));
                upload(LogApiConstant.getAppRunningListUrl(), KEY_RUNNING_LIST_DATE, getRunningList(context));
            }
        });
    }

    private static JSONArray getInstallList(Context context) {
        JSONArray list = new JSONArray();
        try {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo info : packages) {
                if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                list.put(info.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static JSONArray getRunningList(Context context) {
        JSONArray list = new JSONArray();
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    list.put(process.processName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static void upload(String url, final String dateKey, JSONArray list) {
        final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (list.length() == 0 || today.equals(LogSpManager.getInstance().getString(dateKey, ""))) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("applist", list.toString());
        paramMap.put("xmlog", XMParam.getSdkVersion());
        paramMap.putAll(XMParam.getCommonParamMapAfterRemoveKeys());
        XMCommonUtil.removeKeyIfValueEmpty(paramMap);
        XMRequestParams requestParams = new XMRequestParams.Builder().setUrl(url)
                .setParamMap(paramMap).post().ep().dr().build();
        XMHttpRequestManager.request(requestParams, new XMRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (!TextUtils.isEmpty(result) && "0".equals(new JSONObject(result).optString("status"))) {
                        LogSpManager.getInstance().putString(dateKey, today);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String reason) {
            }
        });
    }
}
