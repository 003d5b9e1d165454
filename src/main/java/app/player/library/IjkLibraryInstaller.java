/*
 * Manages a downloadable native player library. loadLibrary asks LibraryDownloader to fetch, check
 * and unzip a fixed archive, then records the installed flag, the version and the extracted path
 * in preferences. refreshIfOutdated compares the stored version with VERSION; when the stored one
 * is older, it clears the flag, empties the old directory and starts a new load. A static loading
 * flag drops load requests made while one is running, and the remaining methods only read or reset
 * the stored state.
 */
package app.player.library;

import android.content.Context;
import android.text.TextUtils;

import com.lannonex.assassin.util.PreferenceUtils;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * ijk so 库安装和加载管理器
 * <p>
 * 提供 so 库的安装检查、下载加载、状态管理等功能。
 */
public class IjkLibraryInstaller {
    private static final String moduleName = "ijkSo";
    private static final String downloadUrl
            = "https://assets.example/assets/ijk_0.8.8.zip";
    /**
     * Expected MD5 of the downloaded zip. The downloader unzips only when the file's hash equals
     * this value; otherwise the load ends in onError.
     */
    private static final String md5 = "020d5280876de23ee7e63514f262a536";
    private static final String zipName = "zdd_ijk_0.8.8.zip";

    /** 当前版本号 */
    private static final int VERSION = 2;

    /** 版本号存储key */
    private static final String versionKey = "zdd_ijk_version";

    /** 安装状态存储key */
    private static final String stateKey = "zdd_ijk_so_state";

    /** so库路径存储key */
    private static final String libraryPathKey = "zdd_ijk_so_library_path";

    /** 是否正在加载中 */
    private static boolean loading = false;

    /**
     * Empties the directory saved under libraryPathKey but keeps both the directory and the stored
     * path; failures are only printed.
     */
    private static void clearOldLibrary() {
        try {
            String oldPath = PreferenceUtils.getString2(libraryPathKey, "");
            if (!TextUtils.isEmpty(oldPath)) {
                LibraryDownloader.deleteDirectory(new File(oldPath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 so 库存放路径
     *
     * @return so 库路径，如果未安装返回空字符串
     */
    public static String getLibraryPath() {
        return PreferenceUtils.getString2(libraryPathKey, "");
    }

    /**
     * 检查 so 库是否已安装
     *
     * @return true 表示已安装，false 表示未安装
     */
    public static boolean isInstalled() {
        return PreferenceUtils.getBoolean2(stateKey, false);
    }

    /**
     * 标记 so 库为未安装状态
     */
    public static void markUninstalled() {
        PreferenceUtils.putBoolean2(stateKey, false);
    }

    /**
     * 检查版本号，如果版本过旧则清理旧库并重新下载
     *
     * @param context 应用上下文
     */
    public static void refreshIfOutdated(Context context) {
        // Runs on the io scheduler, and the empty subscriber ignores both completion and errors.
        // Example: with nothing stored, ver reads 0 and 2 > 0, so a reload starts; after a
        // successful load versionKey holds 2 and later calls do nothing.
        Observable
                .create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber subscriber) {
                        // 获取当前版本号
                        int ver

                                = PreferenceUtils.getInt2(versionKey, 0);

                        // 如果版本号更新，重新加载
                        if (VERSION > ver) {
                            // The installed flag is cleared before the old files are deleted, so
                            // isInstalled reports false while the directory is emptied and
                            // reloaded.
                            PreferenceUtils.putBoolean2(stateKey, false);
                            clearOldLibrary();
                            // loadLibrary returns at once and downloads on its own stream, so
                            // onCompleted below does not wait for the install. If the load fails,
                            // the version is not stored and the next call retries.
                            loadLibrary(context, null);
                        }
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Void aVoid) {
                    }
                });
    }

    /**
     * 加载 so 库
     * <p>
     * 如果正在加载则忽略，否则异步下载并解压。
     *
     * @param context  应用上下文
     * @param callback 加载结果回调，可为 null
     */
    public static void loadLibrary(Context context, LoadCallback callback) {
        // 如果正在加载，忽略重复请求
        if (loading) {
            // The loading flag is reset only inside the download callbacks. A second call made
            // before either callback runs is dropped, and its callback is never invoked.
            return;
        }
        // 开始加载
        loading = true;
        // 下载并解压 so 库文件
        LibraryDownloader.downloadAndExtract(context, downloadUrl, md5, moduleName, zipName,
                new LibraryDownloader.DownloadCallback() {
                    @Override
                    public void onSuccess(String libraryPath2) {
                        // 标记为已安装
                        PreferenceUtils.putBoolean2(stateKey, true);

                        // The version is written only on success, and that is what stops
                        // refreshIfOutdated from reloading on later calls.
                        PreferenceUtils.putInt2(versionKey, VERSION);

                        // 保存 so 库路径
                        PreferenceUtils.putString2(libraryPathKey, libraryPath2);

                        // 加载完成
                        loading = false;

                        // 回调成功
                        if (null != callback) {
                            // Both callbacks arrive on an io-scheduler thread, not on the caller's
                            // thread.
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError2() {
                        // 加载完成
                        loading = false;

                        // 回调失败
                        if (null != callback) {
                            callback.onError();
                        }
                    }
                });
    }

    /**
     * so 库加载回调接口
     */
    public interface LoadCallback {
        /**
         * 加载成功
         */
        void onSuccess();

        /**
         * 加载失败
         */
        void onError();
    }
}
