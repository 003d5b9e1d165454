/*
 * Lazily created singleton that lays out the SDK's folders under the app's files directory and can
 * configure LogUtils. initialize sets up logging, creates the app root folder, creates and logs
 * the picture folder, and then calls SdkSetup.init. Each get...Dir method gets a path from
 * StoragePaths, returns an empty string when that path is empty, and otherwise creates the folder
 * if it is missing before returning it. Each get...DirName calls its get...Dir for that side
 * effect and returns only the relative folder name. tagName feeds StoragePaths.appDirName, so
 * setTagName must run before StoragePaths is first loaded.
 */
package com.my.sdk.core_framework.storage;

import android.content.Context;

import com.my.sdk.core_framework.setup.SdkSetup;
import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.core_framework.utils.HashUtils;
import com.my.sdk.stpush.business.statistics.log.StringUtils2;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.core_framework.log.api.LogConfig;
import com.my.sdk.core_framework.log.api.Printer;

import java.io.File;

/**
 * 存储工具类
 */
public class SdkStorage {
    /**
     * 原tag名
     */
    private static final String defaultAppName = HashUtils.hash("sdk_app");
    /**
     * Prefixed to the message logged by logSysPathPic.
     */
    private static final String TAG = "b";
    /**
     * Assigned once inside getInstance's synchronized block. volatile lets threads that pass the
     * unsynchronized null check see the fully built object.
     */
    private static volatile SdkStorage instance = null;
    /**
     * Read only by configureLogging, so setDebug must be called before initialize for it to affect
     * the log settings.
     */
    private boolean debug = false;
    /**
     * 作为StoragePaths中的appDirName的值，可自定义
     * 默认值为defaultAppName
     */
    private String tagName = defaultAppName;

    /**
     * 配置本地存储工具类
     */
    private SdkStorage() {
    }

    /**
     * 获取本地存储工具类实例
     *
     * @return
     */
    public static SdkStorage getInstance() {
        // Double-checked locking: the outer check avoids taking the lock after creation, and the
        // inner check stops a second instance.
        if (instance == null) {
            synchronized (SdkStorage.class) {
                if (instance == null) {
                    instance = new SdkStorage();
                }
            }
        }
        return instance;
    }

    /**
     * 不配置日志输出的初始化
     *
     * @param context
     */
    public void init(Context context) {
        // With a null printer and log config, configureLogging returns at once and LogUtils stays
        // as it was. Folders are still created and SdkSetup.init still runs.
        this.initialize(context, null, null);
    }

    /**
     * 本地存储管理器初始化
     *
     * @param context
     */
    public void initialize(Context context, Printer printer, LogConfig logConfig) {
        // Logging is configured first so the messages logged while the folders are resolved below
        // go through the configured printer.
        configureLogging(context, printer, logConfig);
        this.createAppDir(context);
        this.logSysPathPic(context);
        // Runs last, after the app root and picture folders exist on disk.
        SdkSetup.init(context);
    }

    /**
     * 获取包名的最后一个单词，
     * 否则返回默认名
     *
     * @param context
     * @return
     */
    public String resolveTagName(Context context) {
        // Falls back to the default name when there is no context or the split yields no words.
        String _tag = defaultAppName;
        if (_tag != null && context != null) {
            String packageName = context.getPackageName();
            String[] words = StringUtils2.split(packageName, ".");
            // The last dot-separated word of the package wins. For example, "org.sample.reader"
            // splits into three words and gives "reader".
            if (!CommonUtils.isEmpty(words)) {
                _tag = words[words.length - 1];
            }
        }
        return _tag;
    }

    /**
     * 配置日志输出相关
     *
     * @param context
     * @param printer
     * @param logConfig
     */
    private void configureLogging(Context context, Printer printer, LogConfig logConfig) {
        // All three arguments are required. If any one is empty, no logging setup happens at all.
        if (CommonUtils.isEmpty(context)) {
            return;
        }
        if (CommonUtils.isEmpty(printer)) {
            return;
        }
        if (CommonUtils.isEmpty(logConfig)) {
            return;
        }
        LogUtils.init(printer, logConfig);
        // Reads back the config that LogUtils now holds and adjusts it, instead of changing the
        // caller's object directly.
        LogConfig config = LogUtils.getLogConfig();
        if (CommonUtils.isEmpty(config)) {
            return;
        }
        // Logging, borders and class names all follow the debug flag, every tag is prefixed with
        // the package name, and the level is set to 1.
        config.configAllowLog(isDebug())
                .configTagPrefix(context.getPackageName())
                .configShowBorders(isDebug())
                .configAllowClassName(isDebug())
                .configLevel(1);
    }

    private void logSysPathPic(Context context) {
        // getPicDir creates the pic folder as a side effect, so after initialize both the app root
        // and pic folders exist.
        String sysPathPic = getPicDir(context);
        LogUtils.i(TAG + "sysPathPic>>" + sysPathPic);
    }

    public String getTagName() {
        return this.tagName;
    }

    public void setTagName(Context context, String appName) {
        // A blank or null appName falls back to the package-derived name from resolveTagName. Any
        // other value is used as given.
        if (CommonUtils.trimToEmptyNull(appName)) {
            this.tagName = resolveTagName(context);
        } else {
            this.tagName = appName;
        }
    }

    public String getAppDirName() {
        // Returns the name fixed when StoragePaths was first loaded, which can differ from the
        // current tagName if setTagName ran after that.
        String temp = StoragePaths.appDirName;
        return temp;
    }

    /**
     * 获取app数据文件存放目录
     */
    public String getAppDir(Context context) {
        // Unlike the other getters, this one does not create the folder. createAppDir does that
        // during initialize.
        String temp = StoragePaths.getAppDir(context);
        return temp;
    }

    /**
     * 获取资源文件存放目录(apk)
     */
    public String getApkDir(Context context) {
        // For example, an app path ending in "reader/" gives a path ending in "apk/". That folder
        // is created if absent, and the path is returned. An empty app path returns "" and nothing
        // is created.
        String temp = StoragePaths.getApkDir(context);
        if (CommonUtils.trimToEmptyNull(temp)) {
            return "";
        }
        File file = new File(temp);
        if (!file.exists()) {
            file.mkdirs();
        }
        return temp;
    }

    /**
     * 获取apk目录名
     */
    public String getApkDirName(Context context) {
        // getApkDir is called only so the folder exists on disk. The value returned is the
        // relative name "apk" plus a separator, not a full path.
        String temp = getApkDir(context);
        return StoragePaths.apkDirName;
    }

    /**
     * 获取临时文件存放目录
     */
    public String getTempDir(Context context) {
        String temp = StoragePaths.getTempDir(context);
        if (CommonUtils.trimToEmptyNull(temp)) {
            return "";
        }
        File file = new File(temp);
        if (!file.exists()) {
            file.mkdirs();
        }
        return temp;
    }

    /**
     * 获取临时文件存放目录名
     */
    public String getTempDirName(Context context) {
        String temp = getTempDir(context);
        return StoragePaths.tempDirName;
    }

    /**
     * 获取文件存储目录
     */
    public String getFileDir(Context context) {
        String temp = StoragePaths.getFileDir(context);
        if (CommonUtils.trimToEmptyNull(temp)) {
            return "";
        }
        File file = new File(temp);
        if (!file.exists()) {
            file.mkdirs();
        }
        return temp;
    }

    /**
     * 获取文件存储目录名
     */
    public String getFileDirName(Context context) {
        String temp = getFileDir(context);
        return StoragePaths.fileDirName;
    }

    /**
     * 获取图片存储目录
     */
    public String getPicDir(Context context) {
        String temp = StoragePaths.getPicDir(context);
        if (CommonUtils.trimToEmptyNull(temp)) {
            return "";
        }
        File file = new File(temp);
        if (!file.exists()) {
            file.mkdirs();
        }
        return temp;
    }

    /**
     * 获取图片存储目录名
     */
    public String getPicDirName(Context context) {
        String temp = getPicDir(context);
        return StoragePaths.picDirName;
    }

    /**
     * 获取cameraCache缓存目录
     */
    public String getCameraCacheDir(Context context) {
        String temp = StoragePaths.getCameraCacheDir(context);
        if (CommonUtils.trimToEmptyNull(temp)) {
            return "";
        }
        File file = new File(temp);
        if (!file.exists()) {
            file.mkdirs();
        }
        return temp;
    }

    /**
     * 获取cameraCache缓存目录名
     */
    public String getCameraCacheDirName(Context context) {
        String temp = getCameraCacheDir(context);
        return StoragePaths.cameraCacheDirName;
    }

    /**
     * 获取日志存储目录
     */
    public String getLogDir(Context context) {
        String temp = StoragePaths.getLogDir(context);
        if (CommonUtils.trimToEmptyNull(temp)) {
            return "";
        }
        File file = new File(temp);
        if (!file.exists()) {
            file.mkdirs();
        }
        return temp;
    }

    /**
     * 获取日志存储目录名
     */
    public String getLogDirName(Context context) {
        String temp = getLogDir(context);
        return StoragePaths.logDirName;
    }

    /**
     * 获取升级 存储目录
     */
    public String getUpdateDir(Context context) {
        String temp = StoragePaths.getUpdateDir(context);
        if (CommonUtils.trimToEmptyNull(temp)) {
            return "";
        }
        File file = new File(temp);
        if (!file.exists()) {
            file.mkdirs();
        }
        return temp;
    }

    /**
     * 获取升级 存储目录名
     */
    public String getUpdateDirName(Context context) {
        String temp = getUpdateDir(context);
        return StoragePaths.updateDirName;
    }


    /**
     * 获取缓存目录
     */
    public String getCacheDir(Context context) {
        String temp = StoragePaths.getCacheDir(context);
        if (CommonUtils.trimToEmptyNull(temp)) {
            return "";
        }
        File file = new File(temp);
        if (!file.exists()) {
            file.mkdirs();
        }
        return temp;
    }

    /**
     * 获取缓存目录名
     */
    public String getCacheDirName(Context context) {
        String temp = getCacheDir(context);
        return StoragePaths.cacheDirName;
    }


    /**
     * 获取视频缓存目录
     */
    public String getVideoCacheDir(Context context) {
        String temp = StoragePaths.getVideoCacheDir(context);
        if (CommonUtils.trimToEmptyNull(temp)) {
            return "";
        }
        File file = new File(temp);
        if (!file.exists()) {
            file.mkdirs();
        }
        return temp;
    }

    /**
     * 获取视频缓存 目录名
     */
    public String getVideoCacheDirName(Context context) {
        String temp = getVideoCacheDir(context);
        return StoragePaths.videoCacheDirName;
    }

    /**
     * 获取视频录制缓存目录
     */
    public String getVideoRecordCacheDir(Context context) {
        String temp = StoragePaths.getVideoRecordCacheDir(context);
        if (CommonUtils.trimToEmptyNull(temp)) {
            return "";
        }
        File file = new File(temp);
        if (!file.exists()) {
            file.mkdirs();
        }
        return temp;
    }

    /**
     * 获取视频录制缓存目录 目录名
     */
    public String getVideoRecordCacheDirName(Context context) {
        String temp = getVideoRecordCacheDir(context);
        return StoragePaths.videoRecordCacheDirName;
    }

    /**
     * 是否为调试模式
     *
     * @param debug
     */
    public void setDebug(boolean debug) {
        // Only affects later calls to configureLogging. Settings already applied to LogUtils are
        // not updated.
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * 创建app主文件
     *
     * @param context
     */
    private void createAppDir(Context context) {
        // Same path as getAppDir, but this method also creates the folder. It is called from
        // initialize before any subfolder is requested.
        String temp = StoragePaths.getAppDir(context);
        if (CommonUtils.trimToEmptyNull(temp)) {
            return;
        }
        File file = new File(temp);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
