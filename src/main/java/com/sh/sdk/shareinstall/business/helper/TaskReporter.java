package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.core.AppContextHolder;
import com.sh.sdk.shareinstall.business.net.http.client.HttpClient;
import com.sh.sdk.shareinstall.business.net.http.client.callback.HttpCallback;
import com.sh.sdk.shareinstall.business.util.AppInfo;
import com.sh.sdk.shareinstall.business.util.CheckUtils;
import com.sh.sdk.shareinstall.business.util.ContextInfo;
import com.sh.sdk.shareinstall.business.util.NotificationBuilderFactory;
import com.sh.sdk.shareinstall.business.util.SpUtils;
import com.sh.sdk.shareinstall.listener.TaskReportListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务上报器 - 负责任务状态的统计上报
 */
public class TaskReporter {

    /**
     * This overload posts the stat without a listener.
     */
    public void sendTaskStat(Context context, String appKey, String type, String generalTaskId,
                             String configId, String taskType, String isOpen) {
        this.sendTaskStat(context, appKey, type, generalTaskId, configId, taskType, isOpen, null);
    }

    /**
     * The listener is not used in the body shown here.
     */
    public void sendTaskStat(Context context, String appKey, String type, String generalTaskId,
                             String configId, String taskType, String isOpen, TaskReportListener listener) {
        // Unlike the other reporters, there is no second availability check, so a missing holder
        // context is passed on to the calls below.
        if (CheckUtils.isUnavailable(context)) {
            context = AppContextHolder.getInstance().getContext();
        }

        Map<String, String> params = new HashMap<>();
        params.put("appkey", appKey);
        params.put("v", "1.2.7");
        params.put("ime", ContextInfo.getImei(context));
        params.put("os", "android");
        params.put("osver", ContextInfo.getOsVersion());
        params.put("channel", SpUtils.getString(context, "sp_si_channel", ""));
        params.put("type", type);

        params.put("configid", configId);
        // This timestamp is in seconds, not milliseconds.
        long configtime = System.currentTimeMillis() / 1000;
        params.put("configtime", String.valueOf(configtime));
        params.put("generaltaskid", generalTaskId);
        params.put("tasktype", taskType);

        // The notification state is reported as "1" if enabled and "2" if not, unlike
        // NoticeReporter, which uses "1" and "0".
        params.put("isopen", NotificationBuilderFactory.isEnabled(context, "notify") ? "1" : "2");
        params.put("province", "");
        params.put("city", "");
        params.put("country", "");

        // This is added last, so any keys it returns overwrite the same keys set above.
        params.putAll(AppInfo.getAppInfoMap(context));

        HttpClient.post("https://statlog.example/log/task", params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        }, true);
    }
}
