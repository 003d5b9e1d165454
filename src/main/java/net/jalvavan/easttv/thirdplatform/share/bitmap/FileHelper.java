/*
 * Copies files in the background and finds cache locations for temporary files. copyFile checks
 * its inputs on the calling thread, then runs the byte copy through copyStream on a worker thread
 * and reports the destination path or an error message through a ResultCallback. getCacheFile
 * builds a File inside the directory chosen by getCacheDirPath, and can first delete a readable
 * file of that name. isReadableFile and isReadableFilePath apply one test, used here to check copy
 * sources and by ShareImageHelper to detect cached files that already hold data.
 */
package net.jalvavan.easttv.thirdplatform.share.bitmap;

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

public class FileHelper {
    /**
     * Code sent with every error from this class, because notifyError is the only caller of
     * notifyErrorCode here. Callers can tell failures apart only by the message text.
     */
    private static final int DEFAULT_ERROR_CODE = -1073741823;

    /**
     * Only the checks and the scheduling run under the class lock. The copy itself runs later on a
     * worker thread, so two calls can still copy at the same time, and the callback fires on that
     * worker rather than on the caller's thread. A directory passes isReadableFile, but opening it
     * as a FileInputStream throws, and that arrives as onError.
     */
    public static synchronized void copyFile(final File origin, final File result, final ResultCallback<String> callback) {
        if (!isReadableFile(origin)) {
            notifyError(callback, "origin is null or not exists!!!");
            return;
        }

        // The destination only has to be a non-empty reference, because opening it for output
        // creates or truncates the file.
        if (ObjectUtils.isEmpty(result)) {
            notifyError(callback, "result is null!!!");
            return;
        }

        // The outer single-thread executor only hands the work to a second executor and is shut
        // down once that task is queued.
        ExecutorService outer = Executors.newSingleThreadExecutor();
        outer.execute(new Runnable() {
            @Override
            public void run() {
                final ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Opening with append set to false truncates an existing destination,
                            // so a repeated copy overwrites the file instead of growing it.
                            copyStream(new FileInputStream(origin), new FileOutputStream(result, false));
                            notifySuccess(callback, result.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The exception's own message becomes the error text; the fixed
                            // message covers only an empty exception object.
                            notifyError(callback, ObjectUtils.isEmpty(e) ? "decodeFile failure!!!" : e.getMessage());
                        } finally {
                            // the copy executor shuts itself down once its only task is done
                            if (!ObjectUtils.isEmpty(executor) && !executor.isShutdown()) executor.shutdown();
                        }
                    }
                });
            }
        });
        outer.shutdown();
    }

    /**
     * Returns a File object inside the cache directory without creating it on disk. With
     * keepExisting false, a readable file of the same name (one holding at least one byte, per
     * isReadableFile) is deleted first. An empty directory path raises a checked Exception instead
     * of returning null.
     */
    public static File getCacheFile(Context context, String fileName, boolean keepExisting) throws Exception {
        String cacheDirPath = getCacheDirPath(context);
        if (StringUtils.isEmpty(cacheDirPath)) {
            throw new Exception("The sd card is not available");
        }
        File file = new File(cacheDirPath, fileName);
        if (!keepExisting && isReadableFile(file)) {
            Logger.debug("file.delete()>>" + file.getAbsolutePath());
            file.delete();
        }
        Logger.debug(file.getAbsolutePath());
        return file;
    }

    public static String getCacheDirPath(Context context) {
        File cacheDir = null;
        // External cache is preferred when media is mounted or the external storage is not
        // removable. The internal cache is the fallback when the external one is null or missing
        // on disk, and the only choice otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cacheDir = context.getExternalCacheDir();
            if (cacheDir == null || !cacheDir.exists()) {
                cacheDir = context.getCacheDir();
            }
        } else {
            cacheDir = context.getCacheDir();
        }

        // Creating the directory here lets callers open files in it directly; the result of mkdirs
        // is not checked.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        String cacheDirPath = cacheDir.getPath();
        Logger.debug("cacheDirPath>>" + cacheDirPath);
        return cacheDirPath;
    }

    private static void copyStream(InputStream inputStream, OutputStream outputStream) throws Exception {
        if (ObjectUtils.isEmpty(inputStream) || ObjectUtils.isEmpty(outputStream)) {
            throw new NullPointerException("inputStream or outputStream maybe empty!!!");
        }

        // Copies in 4096-byte chunks. read returns -1 only at end of stream, and each write uses
        // exactly the count just read, so a short final read writes no leftover bytes from the
        // previous chunk.
        byte[] buf = new byte[4096];
        int length;
        while (-1 != (length = inputStream.read(buf))) {
            outputStream.write(buf, 0, length);
        }
        // Flushing before the closes makes sure buffered output reaches the file.
        outputStream.flush();
        inputStream.close();
        outputStream.close();
    }

    /**
     * A directory counts as readable whatever it holds, while a regular file must hold at least
     * one byte, so a zero-length file is treated like a missing one.
     */
    public static boolean isReadableFile(File file) {
        return null != file && file.exists() && file.canRead() && (file.isDirectory()
                || (file.isFile() && file.length() > 0));
    }

    /**
     * Same test as isReadableFile, applied to a path string; an empty path returns false without
     * touching the file system.
     */
    public static boolean isReadableFilePath(String filePath) {
        if (!StringUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.canRead() && (file.isDirectory() || (file.isFile() && file.length() > 0))) {
                return true;
            }
        }
        return false;
    }


    private static void notifySuccess(ResultCallback callback, String value) {
        if (ObjectUtils.isEmpty(callback)) {
            return;
        }

        callback.onSuccess(value);
    }

    /**
     * Failures from this class always carry DEFAULT_ERROR_CODE. With an empty callback, both
     * notify helpers do nothing.
     */
    private static void notifyError(ResultCallback callback, String errorMessage) {
        notifyErrorCode(callback, DEFAULT_ERROR_CODE, errorMessage);
    }

    private static void notifyErrorCode(ResultCallback callback, int errorCode, String errorMessage) {
        if (ObjectUtils.isEmpty(callback)) {
            return;
        }

        callback.onError(errorCode, errorMessage);
    }

    /**
     * Receives either the destination's absolute path or an error code and message from copyFile.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onError(int errorCode, String errorMessage);
    }
}
