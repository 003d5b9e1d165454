package com.dorvevex.sdk.newvideo.cache;

import android.content.Context;

import com.dorvevex.sdk.util.ViewUtils;

import java.io.File;

/**
 * The video cache: where preloaded videos are kept, one file per URL. The player plays a cached
 * file in place of its URL.
 */
public class HttpProxyCacheServer {
    private final File cacheRoot;

    private HttpProxyCacheServer(File cacheRoot) {
        this.cacheRoot = cacheRoot;
    }

    public File cacheFile(String url) {
        return new File(cacheRoot, ViewUtils.md5(url) + ".mp4");
    }

    public boolean isCached(String url) {
        File file = cacheFile(url);
        return file.exists() && file.length() > 0;
    }

    public static final class Builder {
        private File cacheRoot;

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        /**
         * The cache directory.
         */
        public Builder a(File cacheRoot) {
            this.cacheRoot = cacheRoot;
            return this;
        }

        /**
         * Builds the cache.
         */
        public HttpProxyCacheServer a() {
            cacheRoot.mkdirs();
            return new HttpProxyCacheServer(cacheRoot);
        }
    }
}
