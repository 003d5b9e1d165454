/*
 * File helpers for the image code. They check paths and File objects, pick a cache directory and a
 * file in it, and copy a file in the background with the result reported through FileCallback.
 * isFileValid and isFilePathValid use the same test: the file exists, is readable, and is either a
 * directory or a non-empty regular file. BitmapUtils calls isFilePathValid before it decodes.
 * copyFileAsync checks its inputs on the caller's thread and copies through copyStream on a
 * worker. getCacheFile builds on getCacheDirPath. Errors carry one fixed ERROR_CODE.
 */
package net.jalvavan.easttv.thirdplatform.share.image;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jalvavan.easttv.thirdplatform.Logger;
import net.jalvavan.easttv.thirdplatform.util.ObjectUtils;
import net.jalvavan.easttv.thirdplatform.util.StringUtils;

/**
 * <h1>FileUtils</h1>
 */
public class FileUtils {
    /**
     * 错误回调用到的错误码
     */
    private static final int ERROR_CODE = -0x3FFFFFFF;

    /**
     * 文件操作异步回调
     *
     * @param <T>
     */
    public interface FileCallback<T> {
        /**
         * 请求成功回调文件地址
         *
         * @param resultJson
         */
        void onSuccess(T resultJson);

        /**
         * 请求过程出错回调
         *
         * @param errCode
         * @param errMsg
         */
        void onError(int errCode, String errMsg);
    }

    /**
     * 将splashFile文件拷贝到cacheImageFile文件
     * <p></p>
     *
     * @param splashFile
     * @param cacheImageFile
     * @param callback
     */
    public static synchronized void copyFileAsync(final File splashFile,
                                                  final File cacheImageFile,
                                                  final FileUtils.FileCallback<String> callback) {
        // A directory passes this check, but opening it as an input stream inside the task throws,
        // and that is reported through onError.
        boolean isCheck = isFileValid(splashFile);
        if (!isCheck) {
            notifyError(callback, "origin is null or not exists!!!");
            return;
        }
        // Only emptiness of the target is checked here. If its parent directory is missing,
        // opening the file fails inside the task and is reported through onError.
        isCheck = !ObjectUtils.isEmpty(cacheImageFile);
        if (!isCheck) {
            notifyError(callback, "result is null!!!");
            return;
        }
        final ExecutorService executorService = Executors
                .newSingleThreadExecutor();
        executorService.execute(new Runnable() {

            @Override
            public void run() {
                // The task starts a second single-thread executor and runs the copy there. The
                // inner executor is shut down in finally; the outer one is shut down once the task is queued.
                final ExecutorService executorService = Executors
                        .newSingleThreadExecutor();
                executorService.execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // With append set to false, FileOutputStream truncates an existing
                            // target. copyStream closes both streams once the copy completes.
                            copyStream(new FileInputStream(
                                            splashFile),
                                    new FileOutputStream(cacheImageFile, false)
                            );
                            // Success reports the target's absolute path from the inner worker
                            // thread.
                            notifySuccess(callback, cacheImageFile.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyError(callback, ObjectUtils.isEmpty(e) ? "decodeFile failure!!!" : e.getMessage());
                        } finally {
                            if (!ObjectUtils.isEmpty(executorService)
                                    && !executorService.isShutdown()) {
                                executorService.shutdown();
                            }
                        }
                    }
                });
            }
        });
        // shutdown only stops new submissions, so the task already queued still runs.
        executorService.shutdown();
    }

    /**
     * 通过输入流复制到输出流
     * <p></p>
     *
     * @param is 源流
     * @param os 目标流
     * @throws Exception
     */
    private static void copyStream(InputStream is, OutputStream os) throws Exception {
        boolean isCheck = ObjectUtils.isEmpty(is) || ObjectUtils.isEmpty(os);

        if (isCheck) {
            // Throwing instead of returning sends the problem into the caller's catch, which
            // reports it like any other copy failure.
            throw new NullPointerException("inputStream or outputStream maybe empty!!!");
        }

        // Copies in chunks of up to 4096 bytes until read returns -1. A 10,000-byte file needs at
        // least three reads: 4096, 4096 and 1808 bytes.
        byte[] buffer = new byte[4096];
        int length;
        while (-1 != (length = is.read(buffer))) {
            os.write(buffer, 0, length);
        }

        os.flush();

        // This method closes both streams, so it takes ownership of them from the caller.
        is.close();
        os.close();
    }

    /**
     * 获取缓存文件
     * <p></p>
     *
     * @param context     上下文
     * @param cacheName   文件名
     * @param isRebuidCur 为false时删除已存在的同名文件
     * @return 缓存文件
     * @throws Exception
     */
    public static File getCacheFile(Context context, String cacheName, boolean isRebuidCur) throws Exception {
        String cacheDirPath = getCacheDirPath(context);
        if (StringUtils.isEmpty((CharSequence) cacheDirPath)) {
            // An empty cache directory path is turned into an exception with a fixed message.
            throw new Exception("The sd card is not available");
        }

        File outFile = new File(cacheDirPath, cacheName);
        // 删除已存在的文件
        if (!isRebuidCur && isFileValid(outFile)) {
            Logger.log("file.delete()>>" + outFile.getAbsolutePath());
            outFile.delete();
        }
        Logger.log(outFile.getAbsolutePath());
        return outFile;
    }

    /**
     * 获取缓存文件夹 如果内存卡安装且可读写，则返回SD卡路径 反之返回缓存路径
     * <p></p>
     *
     * @param context 上下文
     * @return 缓存文件夹
     */
    public static String getCacheDirPath(Context context) {
        File cacheDir;

        boolean mounted = Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState());
        // The external cache is used when storage is mounted or is built in and not removable. If
        // getExternalCacheDir gives null or a directory that does not exist, the internal cache is
        // used.
        if (mounted || !Environment.isExternalStorageRemovable()) {
            cacheDir = context.getExternalCacheDir();
            if (cacheDir == null || !cacheDir.exists()) {
                cacheDir = context.getCacheDir();
            }
        } else {
            cacheDir = context.getCacheDir();
        }
        // Creates the chosen directory if it is missing, before its path is returned.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        String cacheDirPath = cacheDir.getPath();
        Logger.log("cacheDirPath>>" + cacheDirPath);
        return cacheDirPath;
    }

    /**
     * 判断文件是否存在
     * <p></p>
     *
     * @param file
     * @return
     */
    public static boolean isFileValid(File file) {
        // A zero-length regular file fails. A directory passes whatever it contains.
        return file != null
                && file.exists()
                && file.canRead()
                && (file.isDirectory() || (file.isFile() && file.length() > 0));
    }

    /**
     * 判断文件是否存在
     * <p></p>
     *
     * @param filePath
     * @return
     */
    public static boolean isFilePathValid(String filePath) {
        // Applies the same test as isFileValid to a path string. An empty string gives false.
        if (!StringUtils.isEmpty((CharSequence) filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.canRead()
                    && (file.isDirectory() || (file.isFile() && file.length() > 0))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 回调成功
     */
    private static void notifySuccess(FileCallback<String> callback, String path) {
        // A callback that ObjectUtils reports as empty drops the notification.
        if (ObjectUtils.isEmpty(callback)) {
            return;
        }
        callback.onSuccess(path);
    }

    /**
     * 回调错误
     */
    private static void notifyError(FileCallback<String> callback, String error) {
        // Every error in this class uses the same fixed ERROR_CODE, so only the message tells
        // failures apart.
        notifyError(callback, ERROR_CODE, error);
    }

    /**
     * 回调错误
     */
    private static void notifyError(FileCallback<String> callback, int errCode, String error) {
        if (ObjectUtils.isEmpty(callback)) {
            return;
        }
        callback.onError(errCode, error);
    }
}
