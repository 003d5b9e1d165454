package com.xyz.sdk.engine.utils;

import android.content.Context;

/** Where downloaded files are kept. */
public interface FileCache {

    String getExternalDir(Context context);

    String getCachePath(Context context, String name);

    boolean deleteByName(String path);

    /** True when the cache has room for the given number of bytes. */
    boolean isExpired(Context context, long bytes);
}
