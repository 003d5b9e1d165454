/*
 * Fetches a zip over HTTP, checks its MD5, unzips it into app-private storage and reports the
 * result, all through static helpers. downloadAndExtract drives the flow on the io scheduler:
 * downloadFile saves the archive under the external files directory, the hash is compared, and
 * unzipTo extracts into the internal files directory while ensureInsideTarget checks every entry
 * path. The zip is then deleted, and the extracted path or a failure is delivered through
 * DownloadCallback. deleteDirectory also lets callers empty an old install.
 */
package app.player.library;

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
import rx.schedulers.Schedulers;

import com.lannonex.assassin.download.FileUtils;

/**
 * 通用动态库下载器
 * <p>
 * 提供从指定 URL 下载 zip 文件、校验 MD5 并解压到指定目录的功能。
 */
public class LibraryDownloader {

    /**
     * 下载文件
     * <p>
     * 从指定 URL 下载文件到本地存储。
     *
     * @param url 下载文件的 URL 地址
     * @param outputPath 文件保存路径
     */
    private static File downloadFile(String url, String outputPath) {
        // 用于传输数据的输入流
        InputStream inputStream = null;

        // 文件输出流
        FileOutputStream outputStream = null;

        // 输出文件
        File outputFile = null;
        // Every exception is caught and printed. The returned File is null only when the failure
        // happens before the response is seen as successful, so a non-null result can still hold
        // an incomplete file; the caller's MD5 check rejects that.
        try {
            OkHttpClient client = new OkHttpClient();

            // 构建请求对象
            Request request = new Request.Builder().url(url + "?" + System.currentTimeMillis()).build();

            // 执行请求并获取响应
            Response response = client.newCall(request).execute();

            // On a non-2xx response nothing is written and outputFile stays null.
            if (response.isSuccessful()) {
                // 获取响应体的输入流
                inputStream = response.body().byteStream();

                // 创建输出文件对象
                outputFile = new File(outputPath);

                // 如果文件不存在，创建父目录
                if (!outputFile.exists()) {
                    // Only the parent directory is created; an existing file at outputPath is
                    // overwritten by the FileOutputStream below.
                    outputFile.getParentFile().mkdirs();
                }

                // 创建文件输出流
                outputStream = new FileOutputStream(outputFile);

                // 缓冲区
                byte[] buffer = new byte[1024 * 100];

                // 本次读取的字节数
                int bytesRead;

                // 持续从输入流读取数据并写入输出流
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    // Copies in 102400-byte chunks, writing only bytesRead bytes each time because
                    // a read can fill the buffer only partly.
                    outputStream.write(buffer, 0, bytesRead);
                }

                // 刷新缓冲区
                outputStream.flush();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here even after a failure; closeQuietly skips whichever ones
            // are still null.
            try {
                // 关闭输入输出流
                closeQuietly(inputStream, outputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return outputFile;
    }

    /**
     * 解压缩 zip 文件
     * <p>
     * 将 zip 文件解压到指定目录。
     *
     * @param zipFilePath zip 文件路径
     * @param targetPath 解压目标目录
     * @return 解压成功返回最后一个目录条目的路径（没有目录条目时为目标目录），失败返回 null
     */
    public static String unzipTo(String zipFilePath, String targetPath) {
        // Entries are processed in the zip's own order. Example: entries lib/, lib/arm64/ and
        // lib/arm64/a.so under target T create T/lib/ and T/lib/arm64/, write T/lib/arm64/a.so,
        // and return T/lib/arm64/. Any exception, including a rejected entry path, makes the
        // method return null and leaves files already written in place.
        try {
            // 创建 ZipFile 对象，用于读取 zip 文件
            ZipFile zipFile = new ZipFile(zipFilePath);

            // 获取 zip 文件中的所有条目
            Enumeration entries = zipFile.entries();

            // 记录解压的根目录
            String rootPath = targetPath;

            // 遍历所有条目
            while (entries.hasMoreElements()) {
                // 获取当前条目
                ZipEntry entry = (ZipEntry) entries.nextElement();

                // 获取条目名称（相对路径）
                String entryName = entry.getName();

                // 构建完整的输出路径
                String outputPath = targetPath + "/" + entryName;

                // 确认输出路径位于解压目标目录内
                ensureInsideTarget(targetPath, outputPath, entryName);

                // 如果是目录，创建目录
                if (entry.isDirectory()) {
                    // 创建目录对象
                    File dir = new File(outputPath);

                    // 如果目录不存在，创建目录
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    // 更新根目录路径
                    rootPath = outputPath;
                    continue;
                }

                // 如果是文件，创建文件
                // 提取文件所在目录路径
                String parentDir = outputPath.substring(0, outputPath.lastIndexOf("/"));

                // 创建父目录
                File parentDir2 = new File(parentDir);
                // The parent is created even without a matching directory entry, because zips can
                // list files without their folders. outputPath always contains a slash, since
                // targetPath and the entry name are joined with one.
                if (!parentDir2.exists()) {
                    parentDir2.mkdirs();
                }

                // 创建输出流
                BufferedOutputStream outputStream
                        = new BufferedOutputStream(
                        new FileOutputStream(targetPath + "/" + entryName));

                // 创建输入流
                BufferedInputStream inputStream
                        = new BufferedInputStream(zipFile.getInputStream(entry));

                // 缓冲区
                byte[] buffer = new byte[1024 * 100];

                // 已读取的字节数
                int bytesRead = inputStream.read(buffer);

                // 持续从输入流读取数据并写入输出流
                while (-1 != bytesRead) {
                    // 将数据写入输出流
                    outputStream.write(buffer, 0, bytesRead);

                    // 继续读取数据
                    bytesRead = inputStream.read(buffer);
                }

                // 关闭输出流
                outputStream.close();
            }

            // 关闭 zip 文件
            zipFile.close();

            // 返回解压的根目录路径
            return rootPath;
        } catch (Exception e) {
            // The failure is printed and turned into the null return that downloadAndExtract
            // treats as an error.
            e.printStackTrace();
        }

        // 解压失败，返回 null
        return null;
    }

    /**
     * 校验条目输出路径位于解压目标目录内
     *
     * @param targetPath 解压目标目录
     * @param outputPath 条目输出路径
     * @param entryName 条目名称
     */
    private static void ensureInsideTarget(String targetPath, String outputPath, String entryName) throws IOException {
        // Canonical paths resolve .. segments and symbolic links, so the check compares real
        // locations rather than raw strings.
        File base = new File(targetPath + "/").getCanonicalFile();
        File dest = new File(outputPath).getCanonicalFile();
        String basePath = base.getPath();
        if (!basePath.endsWith(File.separator)) {
            // The trailing separator keeps a sibling such as T2 from passing as inside T, since
            // T2/x starts with T but not with T/.
            basePath = basePath + File.separator;
        }
        // Example: target /data/files/ijkSo and entry ../x.so give dest /data/files/x.so, which
        // neither equals the base nor starts with /data/files/ijkSo/. The IOException then aborts
        // the whole extraction.
        if (!dest.equals(base) && !dest.getPath().startsWith(basePath)) {
            throw new IOException("Zip entry outside target directory: " + entryName);
        }
    }

    /**
     * 下载并解压 zip 文件
     * <p>
     * 从指定 URL 下载 zip 文件，MD5 校验通过后解压，并回调结果。
     *
     * @param context 应用上下文
     * @param url 下载文件的 URL 地址
     * @param md5 文件的 MD5 值，用于校验
     * @param moduleName 目标文件夹名称
     * @param zipName 目标文件名称
     * @param callback 下载回调接口
     */
    public static void downloadAndExtract(final Context context,
                                          final String url,
                                          final String md5,
                                          final String moduleName,
                                          final String zipName,
                                          final DownloadCallback callback) {
        // Download, check and unzip run on the io scheduler; the result arrives as one onNext
        // with the path or null.
        Observable
                .create(new Observable.OnSubscribe<String>() {
                    // Anything this body throws goes to the subscriber's onError and becomes
                    // onError2.
                    @Override
                    public void call(Subscriber subscriber) {
                        // 下载文件到外部存储
                        File file = LibraryDownloader.downloadFile(url,
                                        // 文件外部存储路径
                                        getExternalDirPath(context, moduleName, zipName)
                                );

                        // result stays null when the md5 argument is empty, when the hashes
                        // differ, or when unzipTo fails; each of these ends in onError2.
                        String result = null;
                        // 如果下载成功
                        if (file != null) {
                            // 如果md5相同再进行解压
                            if (!TextUtils.isEmpty(md5) && md5.equals(FileUtils.getFileMd5(file))) {
                                // 解压文件到内部存储并返回解压的根目录路径
                                result = LibraryDownloader.unzipTo(file.getAbsolutePath(),
                                        // 获取文件夹内部存储路径
                                        getInternalDirPath(context, moduleName));
                            }
                            // 删除下载的zip文件
                            deleteFile(file);
                        }
                        // Exactly one onNext is emitted per run, so the callback fires once. By
                        // this point the zip has already been deleted, whether or not it was
                        // extracted.
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // observeOn puts every callback on an io thread, so a callback that
                        // touches UI must switch threads itself.
                        if (null != callback) {
                            // 回调失败
                            callback.onError2();
                        }
                    }
                    @Override
                    public void onNext(String rootPath) {
                        if (null != callback) {
                            // An empty path counts as a failure, not only null; getInternalDirPath
                            // yields an empty string when the files directory is null.
                            if (TextUtils.isEmpty(rootPath)) {
                                callback.onError2();
                            } else {
                                // 回调成功并返回解压根目录路径
                                callback.onSuccess(rootPath);
                            }
                        }
                    }
                });
    }

    /**
     * 安静地关闭一个或多个 Closeable 对象
     * <p>
     * 关闭时抛出的异常只打印，不向外抛出。
     *
     * @param params 需要关闭的 Closeable 对象列表
     */
    private static void closeQuietly(Closeable... params) {
        // 如果参数为空，直接返回
        if (params == null) {
            // params is null only when a caller passes an explicit null array. A call with no
            // arguments gives an empty array, and the loop does nothing.
            return;
        }

        // 遍历所有参数
        for (Closeable closeable : params) {
            // 关闭对象
            if (closeable != null) {
                try {
                    // Each close is guarded on its own, so a failure on the first stream still
                    // lets the next one close.
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取指定文件夹在内部存储的路径
     *
     * @return 文件夹路径
     */
    public static String getInternalDirPath(Context context, String moduleName) {
        // 获取应用内部存储根目录
        File saveDir = context.getFilesDir();
        // Example: with files directory /data/data/pkg/files and moduleName ijkSo, the result is
        // /data/data/pkg/files/ijkSo. The directory itself is not created here.
        return saveDir != null ? saveDir.getAbsolutePath() + File.separator + moduleName : "";
    }

    /**
     * 获取指定文件在外部存储的路径
     *
     * @return 文件路径
     */
    private static String getExternalDirPath(Context context, String moduleName, String zipName) {
        // 获取应用外部存储目录
        File saveDir = context.getExternalFilesDir(moduleName);
        // getExternalFilesDir creates the moduleName folder when it can. It returns null when
        // shared storage is unavailable, and the path then becomes an empty string.
        return saveDir != null ? saveDir.getAbsolutePath() + File.separator + zipName : "";
    }


    /**
     * 递归删除目录下的所有文件（目录本身保留）
     * @param directory 要清理的目录
     */
    public static void deleteDirectory(File directory) {
        // Recurses into subdirectories, deleting files but leaving every directory, nested ones
        // included, in place. Each level catches and prints its own exceptions.
        try {
            // 如果目录存在，递归处理所有子项
            if (directory != null && directory.exists() && directory.isDirectory()) {
                // 递归删除目录中的所有文件
                for (File file : directory.listFiles()) {
                    // 如果是目录，递归删除
                    if (file.isDirectory()) {
                        deleteDirectory(file);
                    } else {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件
     *
     * @param file 要删除的文件
     */
    private static void deleteFile(File file) {
        // Called only for the downloaded zip; a null or missing file is skipped.
        try {
            // 如果文件存在，删除文件
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载回调接口
     * <p>
     * 用于接收下载和解压操作的成功或失败回调。
     */
    public interface DownloadCallback {

        /**
         * 下载和解压成功回调
         *
         * @param libraryPath 解压后的文件库路径
         */
        void onSuccess(String libraryPath);

        /**
         * 下载或解压过程中发生错误回调
         */
        void onError2();
    }
}
