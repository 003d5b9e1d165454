/*
 * Fetches a zip of ijk native libraries over HTTP into app-specific external storage, checks its
 * MD5, extracts it under the internal files directory and reports the extracted path through
 * DownloadCallback. download wraps the work in an rx Observable whose body calls downloadToFile,
 * compares the hash, calls unzip and deletes the downloaded zip whenever one was returned, then
 * emits a path or null. The Subscriber turns an empty result or an error into onFailure. The
 * helpers keep no fields, so calls share nothing but the files on disk.
 */
package android.shadow.branch.ijk.loader;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.d.c;

import com.lannonex.assassin.module.resdownload.FileUtils;

/**
 * 下载ijk so库
 */
public class IjkDownloader {

    /**
     * 下载 解压 本地
     *
     * @param url       下载url
     * @param md5       md5
     * @param localPath 下载路径
     * @param callback  回调
     */
    public static void download(final Context context, final String url, final String md5, final String localPath, final String name, final DownloadCallback callback) {
        // Unless it throws, the body emits one value and then completes; a null path is how every
        // failure inside the body is signalled.
        Observable.a(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                File file = IjkDownloader.downloadToFile(url, externalPath(context, localPath, name));
                String path = null;
                if (file != null) {
                    // An empty md5 skips extraction, so path stays null and the caller gets
                    // onFailure; a hash mismatch ends the same way.
                    if (!TextUtils.isEmpty(md5)) {
                        if (md5.equals(FileUtils.getFileMd5(file))) {
                            path = unzip(file.getAbsolutePath(), internalPath(context, localPath));
                        }
                    }
                    // The zip is deleted whether or not extraction ran, so only the extracted
                    // files are kept.
                    deleteFile(file);
                }
                subscriber.onNext(path);
                subscriber.onCompleted();
            }
        }).d(c.e()).a(c.e()).b(new Subscriber<String>() {
            @Override
            public void onNext(String path) {
                if (callback != null) {
                    // unzip returns null on any error, and that null, like a skipped extraction,
                    // arrives here as a failure.
                    if (TextUtils.isEmpty(path)) {
                        callback.onFailure();
                    } else {
                        callback.onSuccess(path);
                    }
                }
            }

            // Reached when the body throws instead of emitting; it is reported the same way as an
            // empty path.
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 直接下载到文件，返回实例化的 file
     */
    private static File downloadToFile(String url, String targetFilePath) {
        InputStream input = null;
        FileOutputStream fos = null;
        File targetFile = null;
        try {
            // A new client is built on every call, and execute runs the request synchronously on
            // the current thread.
            OkHttpClient okHttpClient = new OkHttpClient();
            // The current time in milliseconds is appended as a query string, giving url?<millis>,
            // so each request URL differs and an HTTP cache keyed on the URL cannot answer it.
            Request request = new Request.Builder()
                    .url(url + "?" + System.currentTimeMillis())
                    .build();
            Response response = okHttpClient.newCall(request).execute();
            // Only a non-2xx status returns null. Exceptions are caught below and the File object
            // is still returned, so a partial or empty file reaches download, where the MD5
            // comparison decides.
            if (!response.isSuccessful()) {
                return null;
            }
            input = response.body().byteStream();

            targetFile = new File(targetFilePath);
            // Parent directories are created only when the file itself is absent; an existing file
            // is overwritten by the FileOutputStream.
            if (!targetFile.exists()) {
                targetFile.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(targetFile);
            // A 102400-byte copy buffer; read returns -1 at the end of the body.
            byte[] buffer = new byte[1024 * 100];

            int len;
            while ((len = input.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                // input is closed before fos. closeQuietly logs each IOException itself, so this
                // outer catch only sees other exceptions.
                IjkDownloader.closeQuietly(input, fos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return targetFile;
    }


    /*
     * 解压zip到指定的路径
     * zipfilename:需要解压的zip文件名
     * unzipfilename:解压的路径
     */
    public static String unzip(String zipfilename, String unzipfilename) {
        // Returns the path of the last directory entry seen, or unzipfilename when the archive has
        // no directory entries, and null on any exception. Example: base B with entries lib/ then
        // lib/a.so returns B/lib/, so the order of entries decides the result.
        try {
            ZipFile zifile = new ZipFile(zipfilename);
            Enumeration<?> e = zifile.entries();
            ZipEntry zipEn;
            String folderPath = unzipfilename;// 文件夹路径
            while (e.hasMoreElements()) {
                zipEn = (ZipEntry) e.nextElement();
                String entryName = zipEn.getName();
                String path = unzipfilename + "/" + entryName;// 保存文件路径
                // Each entry is checked before anything is written for it. One entry resolving
                // outside the target throws, the catch returns null, and entries already extracted
                // stay on disk.
                if (!isInsideDir(unzipfilename, path)) {
                    throw new IOException("Zip entry outside target dir: " + entryName);
                }
                if (zipEn.isDirectory()) {
                    // Only directory entries update folderPath, so a zip that lists files without
                    // explicit directory entries reports the base directory.
                    folderPath = path;
                    // 判断文件夹是否存在,不存在则创建文件夹
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                } else {
                    // 判断文件全路径是否为文件夹,不是文件夹则进行文件夹创建
                    int index = path.lastIndexOf("/");
                    // Zip entry names use '/' as the separator, so cutting at the last '/' yields
                    // the parent directory that must exist before the file is opened.
                    String str = path.substring(0, index);
                    File file = new File(str);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // 保存文件路径
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(unzipfilename + "/" + entryName));
                    //创建缓冲
                    BufferedInputStream bis = new BufferedInputStream(zifile.getInputStream(zipEn));
                    int readLen = 0;
                    byte[] buf = new byte[1024 * 100];
                    while ((readLen = bis.read(buf)) != -1) {
                        bos.write(buf, 0, readLen);
                    }
                    // Closing the BufferedOutputStream flushes its buffer; without this, the last
                    // buffered bytes of the entry would not reach the file.
                    bos.close();
                }
            }
            zifile.close();
            return folderPath;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links, and requires the target to
     * equal the base or to start with the base plus a separator. Example: base /x/ijkSo accepts
     * /x/ijkSo/lib/a.so but rejects /x/ijkSoOther/a.so, which a bare startsWith(base) would
     * accept. It also rejects ../a.so, which resolves to /x/a.so.
     */
    private static boolean isInsideDir(String baseDir, String path) throws IOException {
        String base = new File(baseDir + "/").getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * A null array and null elements are skipped, and each close is attempted even if an earlier
     * one threw IOException.
     */
    private static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable; in that case this
     * returns an empty path instead of null.
     */
    private static String externalPath(Context context, String dir, String name) {
        File dirFile = context.getExternalFilesDir(dir);
        return dirFile != null ? dirFile.getAbsolutePath() + File.separator + name : "";
    }

    /**
     * Builds the extraction root under getFilesDir: dir ijkSo gives <filesDir>/ijkSo. Unlike
     * externalPath, it appends no file name.
     */
    public static String internalPath(Context context, String dir) {
        File dirFile = context.getFilesDir();
        return dirFile != null ? dirFile.getAbsolutePath() + File.separator + dir : "";
    }

    /**
     * A failed delete is silent, because File.delete reports failure by returning false and that
     * result is ignored.
     */
    private static void deleteFile(File file) {
        try {
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes files at every depth but leaves the directories themselves, including dir, in place.
     * A null listFiles result throws inside the try and is only logged.
     */
    public static void deleteDir(File dir) {
        try {
            if (dir != null && dir.exists() && dir.isDirectory()) {
                for (File f : dir.listFiles()) {
                    if (f.isDirectory()) {
                        deleteDir(f);
                    } else {
                        f.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * download calls exactly one of these per call, and only when a non-null callback was given.
     */
    public interface DownloadCallback {
        void onSuccess(String path);

        void onFailure();
    }
}
