/*
 * Remembers recently seen ad download tasks by file name, which is used as the package name. An
 * install-success notice can then find its task, report it and, for prior tasks, open the app. A
 * map serves lookups and an insertion-ordered list decides which entry to evict first.
 */
package com.dorvevex.sdk.download;

import android.content.Context;
import android.text.TextUtils;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.report.ReportSender;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RecentTaskCache {

    private static final int REPORT_CODE = 10006;

    private final Map<String, AbstractDownloadTask> cache = new HashMap<String, AbstractDownloadTask>();

    private final List<AbstractDownloadTask> recentList = new ArrayList<AbstractDownloadTask>(10);

    private PreferenceStore fileUtils = CM.use(PreferenceStore.class);

    /**
     * Eviction happens only once the map already holds more than 10 entries, so the map peaks at
     * 11. A second task with the same file name replaces the map entry but is appended to the list
     * again. Any exception is swallowed.
     */
    public synchronized void addToCache(AbstractDownloadTask t) {
        try {
            // 超出容量時移除列表最早一項
            if (cache.size() > 10) {
                AbstractDownloadTask tTmp = recentList.remove(0);
                cache.remove(tTmp.getFileName());
            }
            cache.put(t.getFileName(), t);
            recentList.add(t);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 此接口主要用于安装成功之后回调
     *
     * @param context   Context
     * @param packageName PackageName
     */
    public void removeFromCache(Context context, String packageName) {
        // The install report is sent for every call, whether or not the package is cached, and a
        // failure to send does not stop the cache update.
        try {
            JSONObject data = new JSONObject();
            data.put("packageName", packageName);
            ReportSender.sendReport(context, "1", data.toString(), REPORT_CODE, "null", "null", "null", "null", "null", "null", "null");
        } catch (Exception e) {
            // ignore
        }
        AbstractDownloadTask p = cache.remove(packageName);
        // Only the first list entry with that name is removed.
        for (int i = 0; i < recentList.size(); i++) {
            if (TextUtils.equals(recentList.get(i).getFileName(), packageName)) {
                recentList.remove(i);
                break;
            }
        }
        if (p != null) {
            p.onInstalled();
            // Prior tasks are also marked opened, and the app is launched right after
            // installation.
            if (p.isPrior()) {
                p.onAppOpened();
                fileUtils.launchApp(AdManager.getInstance().getAppContext(), packageName);
            }
        }
    }
}
