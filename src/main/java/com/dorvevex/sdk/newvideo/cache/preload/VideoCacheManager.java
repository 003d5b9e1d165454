package com.dorvevex.sdk.newvideo.cache.preload;

import android.content.Context;
import android.text.TextUtils;

import com.dorvevex.sdk.newvideo.cache.HttpProxyCacheServer;
import com.dorvevex.sdk.v.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Preloads a reward video into the video cache before the ad is shown.
 */
public class VideoCacheManager {
    private static VideoCacheManager instance;
    private final Set<String> loading = new HashSet<>();

    private VideoCacheManager() {
    }

    public static synchronized VideoCacheManager getInstance(Context context) {
        if (instance == null) {
            if (AppContext.getContext() == null && context != null) {
                AppContext.setContext(context.getApplicationContext());
            }
            instance = new VideoCacheManager();
        }
        return instance;
    }

    public void preload(final String url) {
        if (!AppContext.isHttpUrl(url)) {
            return;
        }
        final HttpProxyCacheServer cache = AppContext.getProxyServer();
        synchronized (loading) {
            if (cache.isCached(url) || !loading.add(url)) {
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, cache.cacheFile(url));
                } catch (Exception ignored) {
                } finally {
                    synchronized (loading) {
                        loading.remove(url);
                    }
                }
            }
        }, "video-preload").start();
    }

    private static void fetch(String url, File target) throws Exception {
        File part = new File(target.getPath() + ".part");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            conn.disconnect();
        }
        if (!TextUtils.isEmpty(target.getPath()) && !part.renameTo(target)) {
            part.delete();
        }
    }
}
