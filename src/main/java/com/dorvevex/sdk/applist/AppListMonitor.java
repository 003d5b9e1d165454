package com.dorvevex.sdk.applist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.dorvevex.sdk.ad.AdManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The user-installed apps, sent with each ad request (appinfo).
 */
public class AppListMonitor {
    private static final AppListMonitor INSTANCE = new AppListMonitor();

    public static AppListMonitor getInstance() {
        return INSTANCE;
    }

    public String getAppListJson() {
        JSONArray array = new JSONArray();
        try {
            Context context = AdManager.getInstance().getAppContext();
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo info : packages) {
                if (info.applicationInfo != null
                        && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                JSONObject app = new JSONObject();
                app.put("pkg", info.packageName);
                app.put("ver", info.versionName == null ? "" : info.versionName);
                array.put(app);
            }
        } catch (Exception ignored) {
        }
        return array.toString();
    }
}
