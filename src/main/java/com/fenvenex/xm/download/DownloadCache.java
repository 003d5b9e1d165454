package com.fenvenex.xm.download;

import android.text.TextUtils;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.adinfo.XMManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadCache {
    private final Map<String, AdItem> taskMap = new HashMap<>();
    private final List<AdItem> recentTasks = new ArrayList<>(10);

    public synchronized void addTask(AdItem item) {
        try {
            if (taskMap.size() > 10) {
                AdItem temp = recentTasks.remove(0);
                taskMap.remove(temp.getApkName());
            }
            taskMap.put(item.getApkName(), item);
            recentTasks.add(item);
        } catch (Exception ex) {
            // ignore
        }
    }

    public void removeTask(String url) {
        AdItem macroItem = taskMap.remove(url);
        for (int index = 0; index < recentTasks.size(); index++) {
            AdItem temp = recentTasks.get(index);
            if (TextUtils.equals(temp.getApkName(), url)) {
                recentTasks.remove(index);
                break;
            }
        }
        if (macroItem != null) {
            // 激活
            macroItem.reportActivate();
            if (macroItem.isPull()) {
                macroItem.reportOpen();
                SdkDelegate.getInstance().launchApp(XMManager.getInstance().getContext(), url);
            }
        }
    }
}
