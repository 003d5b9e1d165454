/*
 * Builds the absolute folder paths the SDK uses, all rooted at Context.getFilesDir(). getFilesRoot
 * yields the files directory with a trailing separator. getAppDir appends appDirName and one more
 * separator, and each other get...Dir appends its fixed subfolder name to that app path. Each step
 * returns an empty string when the step before it gave an empty result, so a context that
 * CommonUtils.isEmpty rejects yields empty paths throughout. In this class only getFilesRoot
 * creates a folder; the subfolders are created by SdkStorage.
 */
package com.my.sdk.core_framework.storage;

import android.content.Context;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.business.statistics.log.StringUtils2;
import com.my.sdk.core_framework.log.LogUtils;

import java.io.File;

/**
 * 文件存储目录
 */
class StoragePaths {
    /**
     * Double-checked lazy creation. All path members are static, so callers can use them without
     * an instance.
     */
    public static StoragePaths getInstance() {
        if (instance == null) {
            synchronized (StoragePaths.class) {
                if (instance == null) {
                    instance = new StoragePaths();
                }
            }
        }
        return instance;
    }

    /**
     *     应用子目录名
     */
    public static final String appDirName = SdkStorage.getInstance().getTagName() + File.separator;
    /**
     *     图片存放目录名
     */
    public static final String picDirName = "pic" + File.separator;
    /**
     *     缓存目录名
     */
    public static final String cacheDirName = "cache" + File.separator;
    /**
     *     日志存储目录名
     */
    public static final String logDirName = "log" + File.separator;

    /**
     *     相机缓存目录名
     */
    public static final String cameraCacheDirName = "camera_cache" + File.separator;

    /**
     *     视频缓存目录名
     */
    public static final String videoCacheDirName = "video_cache" + File.separator;
    /**
     *     视频录制缓存目录名
     */
    public static final String videoRecordCacheDirName = "video_record_cache" + File.separator;
    /**
     *     临时文件存放目录名
     */
    public static final String tempDirName = "temp" + File.separator;
    /**
     *     文件存放目录名
     */
    public static final String fileDirName = "file" + File.separator;

    /**
     *     升级文件存放目录名
     */
    public static final String updateDirName = "update" + File.separator;
    /**
     *     APK文件存放目录名
     */
    public static final String apkDirName = "apk" + File.separator;

    /**
     * 获取应用 app 根目录路径
     *
     * @param context
     * @return
     */
    public static String getAppDir(Context context) {
        // appDirName is a static final taken from SdkStorage's tag name when this class is first
        // loaded. A tag name set later does not change it.
        String filesRoot = getFilesRoot(context);
        if (CommonUtils.trimToEmptyNull(filesRoot)) {
            return "";
        }
        // Adds the files root, then appDirName (which already ends in a separator), then one more
        // separator.
        String appDir = filesRoot + StoragePaths.appDirName + File.separator;
        return appDir;
    }

    public static final String getApkDir(Context context) {
        String appDir = getAppDir(context);
        if (CommonUtils.trimToEmptyNull(appDir)) {
            return "";
        }
        // For example, an app path ending in "reader/" gives a path ending in "reader/apk/".
        String apkDir = appDir + StoragePaths.apkDirName;
        return apkDir;
    }


    /**
     * 获取图片存储目录路径
     *
     * @param context
     * @return
     */
    public static final String getPicDir(Context context) {
        String appDir = getAppDir(context);
        if (CommonUtils.trimToEmptyNull(appDir)) {
            return "";
        }
        // The pic folder path. SdkStorage.getPicDir creates it, and initialize logs it.
        String picDir = appDir + StoragePaths.picDirName;
        return picDir;
    }

    /**
     * 获取缓存目录路径
     *
     * @param context
     * @return
     */
    public static final String getCacheDir(Context context) {
        String appDir = getAppDir(context);
        if (CommonUtils.trimToEmptyNull(appDir)) {
            return "";
        }
        // The SDK's own cache folder inside the files directory, not the Android cache directory.
        String cacheDir = appDir + StoragePaths.cacheDirName;
        return cacheDir;
    }

    /**
     * log日志文件路径
     *
     * @param context
     * @return
     */
    public static final String getLogDir(Context context) {
        String appDir = getAppDir(context);
        if (CommonUtils.trimToEmptyNull(appDir)) {
            return "";
        }
        String logDir = appDir + StoragePaths.logDirName;
        return logDir;
    }

    /**
     * 获取cameraCache缓存
     *
     * @param context
     * @return
     */
    public static final String getCameraCacheDir(Context context) {
        String appDir = getAppDir(context);
        if (CommonUtils.trimToEmptyNull(appDir)) {
            return "";
        }
        // Appends "camera_cache" plus a separator to the app path.
        String logDir = appDir + StoragePaths.cameraCacheDirName;
        return logDir;
    }

    /**
     * 获取视频存放目录路径
     *
     * @param context
     * @return
     */
    public static final String getVideoCacheDir(Context context) {
        String appDir = getAppDir(context);
        if (CommonUtils.trimToEmptyNull(appDir)) {
            return "";
        }
        // Each video getter appends its own folder name to the same app path, so the two video
        // folders are siblings.
        String videoDir = appDir + StoragePaths.videoCacheDirName;
        return videoDir;
    }

    /**
     * 获取视频录制缓存目录路径
     *
     * @param context
     * @return
     */
    public static final String getVideoRecordCacheDir(Context context) {
        String appDir = getAppDir(context);
        if (CommonUtils.trimToEmptyNull(appDir)) {
            return "";
        }
        String videoDir = appDir + StoragePaths.videoRecordCacheDirName;
        return videoDir;
    }
    /**
     * 获取临时文件存放目录路径
     *
     * @param context
     * @return
     */
    public static final String getTempDir(Context context) {
        String appDir = getAppDir(context);
        if (CommonUtils.trimToEmptyNull(appDir)) {
            return "";
        }
        // Sits inside the files directory, so it is not cleared when the system trims the Android
        // cache.
        String tempDir = appDir + StoragePaths.tempDirName;
        return tempDir;
    }

    /**
     * 获取文件存放目录路径
     *
     * @param context
     * @return
     */
    public static final String getFileDir(Context context) {
        String appDir = getAppDir(context);
        if (CommonUtils.trimToEmptyNull(appDir)) {
            return "";
        }
        String tempDir = appDir + StoragePaths.fileDirName;
        return tempDir;
    }

    /**
     * 获取更新文件存放目录路径
     *
     * @param context
     * @return
     */
    public static final String getUpdateDir(Context context) {
        String appDir = getAppDir(context);
        if (CommonUtils.trimToEmptyNull(appDir)) {
            return "";
        }
        String tempDir = appDir + StoragePaths.updateDirName;
        return tempDir;
    }

    /**
     * 获取根路径，
     *
     * @param context
     * @return
     */
    public static String getFilesRoot(Context context) {
        String cacheDirPath = "";
        // With no usable context there is no root, and every path built on it is "".
        if (CommonUtils.isEmpty(context)) {
            return cacheDirPath;
        }
        // getFilesDir is the app-private internal storage folder. It is created here if missing,
        // so this is the one place in the class that touches the disk.
        File cacheFile = context.getFilesDir();
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        String filePath = cacheFile.getPath();
        // Guarantees exactly one trailing separator, so names can be appended directly. For
        // example, ".../files" becomes ".../files/".
        if (!StringUtils2.endsWith(filePath, File.separator)) {
            filePath += File.separator;
        }
        cacheDirPath = filePath;
        // Logged at error level on every call, and each directory getter calls this method.
        LogUtils.e("cacheDirPath>>" + cacheDirPath);
        return cacheDirPath;
    }


    // 私有构造函数
    private StoragePaths() {
    }


    /**
     * Set only by getInstance.
     */
    private static StoragePaths instance;

}
