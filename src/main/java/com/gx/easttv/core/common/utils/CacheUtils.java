/*
 * Resolves directories for cached files. getCacheDirWithFallback does the core work. When external
 * storage is mounted and the app holds the external write permission, it uses
 * Android/data/<package>/<uniqueName> on external storage. Otherwise it uses the context's own
 * cache directory, and as a last resort a path under /data/data. getCacheDir and getDiskCacheDir
 * always ask for the external preference, and getSubCacheDir adds one more level below
 * getCacheDir's result. getExternalDir and getExternalDirOrCache instead put the named folder
 * directly at the external storage root, falling back to the context cache directory.
 */
package com.gx.easttv.core.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 缓存目录工具类
 */
public final class CacheUtils {

    /**
     * 缓存目录名称
     */
    private static final String CACHE_DIR_NAME = "cache";

    /**
     * Checked by hasStoragePermission; each external-storage branch requires it to be granted.
     */
    private static final String PERM_WRITE_EXTERNAL_STORAGE
            = "android.permission.WRITE_EXTERNAL_STORAGE";

    private CacheUtils() {
    }


    public static File getCacheDir(final Context context) {
        // Gives external Android/data/<package>/cache when available; the internal fallback is the
        // context cache directory itself, with no "cache" child appended.
        return getDiskCacheDir(context, true, CACHE_DIR_NAME);
    }

    public static File getDiskCacheDir(final Context context, boolean usePackage, final String uniqueName) {
        // preferExternal is fixed to true here, so only storage state and permission decide
        // between external and internal storage.
        return getCacheDirWithFallback(context, true, usePackage, uniqueName);
    }

    public static File getCacheDirWithFallback(final Context context, boolean preferExternal, final boolean usePackage,
                                               final String uniqueName) {
        String mediaState = "";


        // If the state query throws either of these, mediaState stays empty, the MEDIA_MOUNTED
        // test fails and the external branch is skipped.
        try {
            mediaState = Environment.getExternalStorageState();
        } catch (final NullPointerException | IncompatibleClassChangeError e) {
            // Ignored
        }

        File cachePath = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(mediaState) && hasStoragePermission(context)) {
            cachePath = getPackageExternalDir(context, usePackage, uniqueName);
        }
        
        // Reached when external storage was not preferred, not mounted, not permitted, or its
        // directory could not be created; uniqueName is not appended on this path.
        if (cachePath == null) {
            cachePath = context.getCacheDir();
        }
        
        // 回退到应用私有数据目录下的路径
        if (cachePath == null) {
            // Builds /data/data/<package>/<uniqueName>/ only when getCacheDir returned null; the
            // directory is not created here.
            final String cacheDirPath = "/data/data/" + context.getPackageName() + "/" + uniqueName + "/";
            cachePath = new File(cacheDirPath);
        }

        return cachePath;
    }
    


    /**
     * @param context {@link Context}
     * @return 默认的缓存目录
     */
    public static File getDefaultCacheDir(final Context context) {
        return getSubCacheDir(context, CACHE_DIR_NAME);
    }


    /**
     * 获取子缓存目录
     *
     * @param context {@link Context}
     * @param dirName 目录名
     * @return 子缓存目录, 无法创建时返回缓存目录
     */
   public static File getSubCacheDir(final Context context, final String dirName) {
        File cacheDir = getCacheDir(context);

        File subDir = new File(cacheDir, dirName);

        // mkdir creates a single level, so this relies on cacheDir already existing; on failure
        // the caller receives the parent cache directory instead of the sub directory.
        if (subDir.exists() || subDir.mkdir()) {
            return subDir;
        }

        return cacheDir;
    }

    /**
     * 获取缓存目录
     *
     * <p>该路径优先为有外部存储写权限的 sd 卡路径,
     * 如果获取不到则为应用的默认缓存目录</p>
     *
     * @param context 应用的 {@link Context}
     * @param dirName 路径名称
     * @return 返回 File 类
     */
    public static File getExternalDir(final Context context, final String dirName) {
        File externalDir = null;
        // Unlike getCacheDirWithFallback, the folder sits directly under the external storage root
        // rather than under Android/data.
        String mediaState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(mediaState) && hasStoragePermission(context)) {
            externalDir = new File(Environment.getExternalStorageDirectory(), dirName);
        }
        // An existing folder is returned without calling mkdirs; if it is missing and creation
        // fails, the context cache directory is used.
        if (externalDir == null || (!externalDir.exists() && !externalDir.mkdirs())) {
            externalDir = context.getCacheDir();
        }
        return externalDir;
    }

    /**
     * 获取缓存目录
     *
     * <p>允许使用外部存储且有外部存储写权限时为 sd 卡路径,
     * 否则为应用的默认缓存目录</p>
     *
     * @param context        应用的 {@link Context}
     * @param dirName        路径名称
     * @param preferExternal 是否优先使用外部存储
     * @return 返回 File 类
     */
    public static File getExternalDirOrCache(final Context context, final String dirName,
                                             final boolean preferExternal) {
        File externalDir = null;
        String mediaState = Environment.getExternalStorageState();
        // Same as getExternalDir, except that preferExternal false skips external storage and
        // always gives the context cache directory.
        if (preferExternal

                && Environment.MEDIA_MOUNTED.equals(mediaState)
                && hasStoragePermission(context)) {
            externalDir = new File(Environment.getExternalStorageDirectory(), dirName);
        }
        if (externalDir == null || (!externalDir.exists() && !externalDir.mkdirs())) {
            externalDir = context.getCacheDir();
        }
        return externalDir;
    }

    /**
     * 获取包名下的路径
     *
     * @param context     应用的 {@link Context}
     * @param usePackage  保留参数, 未使用
     * @param uniqueName  目录名称
     * @return 返回 File 类, 无法创建时返回 null
     */
    private static File getPackageExternalDir(final Context context, final boolean usePackage,
                                                     final String uniqueName) {
        // Resulting path is <external root>/Android/data/<package>/<uniqueName>.
        File rootDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(rootDir, context.getPackageName()), uniqueName);

        // The marker file is written only when the directory is newly created, and an existing
        // directory is returned as is; a mkdirs failure returns null so the caller falls back to
        // internal storage.
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            }
            try {
                // An empty .nomedia file tells media scanners to skip the folder; failure to
                // create it is ignored and the directory is still returned.
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (final IOException e) {
                // Ignored
            }
        }
        return appCacheDir;
    }

    /**
     * 判断是否有外部存储写权限
     *
     * @param context {@link Context}
     * @return 如果有返回 true 否则返回 false
     */
    private static boolean hasStoragePermission(final Context context) {
        // checkCallingOrSelfPermission passes if either the calling process or this app holds the
        // permission.
        return context.checkCallingOrSelfPermission(PERM_WRITE_EXTERNAL_STORAGE) == PackageManager
                .PERMISSION_GRANTED;
    }
}
