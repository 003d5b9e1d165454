/*
 * Keeps one process-wide Context in a static field, set by either setContext or initContext, and
 * offers small helpers around it: a CPU core count, a lazily built video proxy cache server, the
 * video-cache folder under the app cache directory, an intent resolution check and an HTTP URL
 * test. getProxyServer and getVideoCacheDir read the stored Context, so one of the two setters
 * must run before either is called.
 */
package com.dorvevex.sdk.v;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.dorvevex.sdk.newvideo.cache.HttpProxyCacheServer;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.regex.Pattern;

public class AppContext {

    public static final int STATE_SUCCESS=1;
    public static final int STATE_FAILED=2;
    public static final int STATE_LOADING=3;

    private static Context context;


    public static int getCpuCount() {
        int count=1;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
            count = Runtime.getRuntime().availableProcessors();
        } else {
            // Older devices: count the cpuN entries under sysfs
            try {
                File dir = new File("/sys/devices/system/cpu/");
                File[] files=dir.exists()?dir.listFiles(new FilenameFilter() {
                    @Override public boolean accept(File parent, String name) {
                        // Matches cpu0 or cpu12 but not cpufreq or cpuidle, so only per-core
                        // entries are counted.
                        return Pattern.matches("cpu[0-9]+", name);
                    }
                }):null;
                if (files!=null) {
                    count = files.length;
                }
            } catch (Throwable throwable) {
            }
        }
        // Floors the result at 1, for example when sysfs lists no cores and count became 0.
        return Math.max(count,1);
    }

    public static Context getContext() {
        return context;
    }

    private static HttpProxyCacheServer proxyServer;
    public static HttpProxyCacheServer getProxyServer() {
        if (proxyServer!=null) {
            return proxyServer;
        }
        // Built on first use and kept, so every later call returns this same instance.
        proxyServer=new HttpProxyCacheServer.Builder(context).a(getVideoCacheDir()).a();
        return proxyServer;
    }

    public static File getVideoCacheDir() {
        return new File(context.getCacheDir(),"video-cache");
    }

    public static void setContext(Context ctx) {
        context=ctx;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (intent==null) {
            return false;
        }
        List<ResolveInfo> list =
                context.getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        // True only when at least one activity accepts the intent under the default category.
        return list != null && list.size() > 0;
    }



    /**
     * 判断是否是HTTP请求
     */
    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) &&
                (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Writes the same field as setContext.
     */
    public static void initContext(Context context) {
        AppContext.context = context;
    }
}
