/*
 * Saves an image, given either as an http(s) URL or a local path, into a target directory and
 * reports the stored file through ImageSaveCallback. saveImage first checks the context, external
 * storage and URL. It then either copies a local file synchronously with moveLocalImage, or
 * downloads through ImageDownloader and writes the returned stream itself. Both paths copy in 1 KB
 * chunks, request a MediaUtils scan of the new file, and report failure on any exception. On the
 * download path, results for a received stream are posted to the AppExecutors handler, while a
 * download error calls the callback directly.
 */
package com.lannonex.assassin.module.share;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.renveza.common.log.LogUtil;
import com.lannonex.assassin.module.share.image.AppExecutors;
import com.lannonex.assassin.module.share.image.ImageDownloader;
import com.lannonex.assassin.module.share.image.ImageStreamCallback;
import com.lannonex.assassin.util.MediaUtils;

import app.util.ActivityUtils;
import app.util.CommonUtils;
import app.util.HashUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageSaver {

    public static final String DEFAULT_DIR = "";
    public static final String DEFAULT_FILE_NAME = "";

    /**
     * Creates the directory with mkdirs, so missing parents are created too. The mkdirs result is
     * not checked, so the path is returned even if creation failed.
     */
    public static String getDefaultDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), DEFAULT_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static boolean canShowImage(Context context, ImageView view) {
        return !CommonUtils.isNullObject(context) && !CommonUtils.isNullObject(view);
    }

    private static boolean isContextUsable(Context context) {
        return !ActivityUtils.isContextInvalid(context);
    }

    /**
     * onSuccess receives the written image file itself, not its directory, whatever the parameter
     * name says.
     */
    public interface ImageSaveCallback {
        void onSuccess(File storeDir);

        void onFailure();

    }

    private static boolean isLocalPath(String originUrl) {
        return !originUrl.startsWith("http://") && !originUrl.startsWith("https://");
    }

    /**
     * When isSimpleName is true, the file is named by HashUtils.hash of replaceFileName; otherwise
     * replaceFileName is used as given. The local-path branch ignores this flag.
     */
    public static void saveImage(final Context context, String originUrl, final String dir,
                                 final String replaceFileName, final boolean isSimpleName, final ImageSaveCallback callback) {

        if (!isContextUsable(context)) {
            if (!CommonUtils.isNullObject(callback)) {
                callback.onFailure();
            }
            return;
        }

        // Storage and URL are checked before the local/remote split, so an empty URL never reaches
        // isLocalPath.
        if (!MediaUtils.isSdCardExist() || TextUtils.isEmpty(originUrl)) {
            LogUtil.log("saveImage-!CommonUtils.isSDCardExsit() || TextUtils.isEmpty(url)");
            if (!CommonUtils.isNullObject(callback)) {
                callback.onFailure();
            }
            return;
        }

        if (isLocalPath(originUrl)) {
            moveLocalImage(context, originUrl, dir, replaceFileName, callback);
            return;
        }

        ImageDownloader.download(originUrl, new ImageStreamCallback() {
            @Override
            public void onSuccess(InputStream stream) {
                // A null stream counts as failure, and the failure is posted to the handler like
                // every other result on this branch.
                if (stream == null) {
                    AppExecutors.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!CommonUtils.isNullObject(callback)) {
                                callback.onFailure();
                            }
                        }
                    });
                    return;
                }

                File imageFile = null;
                OutputStream fos = null;
                try {
                    File d = new File(dir);
                    if (!d.exists()) {
                        // mkdir creates only the last path segment. If the parent of dir is
                        // missing, the FileOutputStream below throws and failure is reported.
                        d.mkdir();
                    }
                    File f = new File(d, isSimpleName ? HashUtils.hash(replaceFileName) : replaceFileName);
                    imageFile = f;
                    fos = new FileOutputStream(f);
                    byte[] buffer = new byte[1024];
                    int len;
                    // read returns -1 at end of stream, which ends the loop. Each chunk of up to
                    // 1024 bytes is written as soon as it is read.
                    while ((len = stream.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }

                    // The scan is requested before success is posted, so callers are told only
                    // after the scan call has been made.
                    MediaUtils.scanFile(context, f);

                    if (!CommonUtils.isNullObject(callback)) {
                        // Copied into a final local so the posted Runnable can capture it.
                        final File finalImageFile = imageFile;
                        AppExecutors.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(finalImageFile);
                            }
                        });
                    }
                } catch (Exception e) {
                    AppExecutors.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!CommonUtils.isNullObject(callback)) {
                                callback.onFailure();
                            }
                        }
                    });
                } finally {
                    // The two streams are closed in separate try blocks, so an error while closing
                    // the input does not skip flushing and closing the output.
                    try {
                        if (stream != null) {
                            stream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError() {
                // Unlike the results above, this failure is not posted to the handler; it runs on
                // whichever thread ImageDownloader uses to call onError.
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });

    }

    /**
     * Copies a local file into dir on the caller's thread and reports the result directly, without
     * posting to a handler.
     */
    private static void moveLocalImage(Context context, String originUrl, String dir, String replaceFileName, ImageSaveCallback callback) {
        File localFile;
        InputStream fis = null;
        OutputStream fos = null;

        try {
            if (!isContextUsable(context)) {
                if (!CommonUtils.isNullObject(callback)) {
                    callback.onFailure();
                }
                return;
            }

            localFile = new File(originUrl);
            if (!localFile.exists() || !localFile.isFile()) {
                LogUtil.log("moveLocalImage-!localFile.exists() || !localFile.isFile()");
                if (!CommonUtils.isNullObject(callback)) {
                    callback.onFailure();
                }
                return;
            }

            File targetDir = new File(dir);
            if (!targetDir.exists()) {
                targetDir.mkdir();
            }

            String targetFileName;
            // If replaceFileName has no dot, the source file's extension, dot included, is
            // appended: source /x/a.jpg with name cover gives cover.jpg. A name that already has a
            // dot, such as a hash plus .png, is used unchanged.
            if (!replaceFileName.contains(".")) {
                String ext = localFile.getAbsolutePath().subSequence(
                        localFile.getAbsolutePath().lastIndexOf("."), localFile.getAbsolutePath().length()).toString();
                targetFileName = replaceFileName + ext;
            } else {
                targetFileName = replaceFileName;
            }

            File targetFile = new File(targetDir, targetFileName);

            fis = new FileInputStream(localFile);
            fos = new FileOutputStream(targetFile);

            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            MediaUtils.scanFile(context, targetFile);
            if (!CommonUtils.isNullObject(callback)) {
                callback.onSuccess(targetFile);
            }
        } catch (Exception e) {
            LogUtil.log("saveImage-onLoadFailed>>" + e);
            if (!CommonUtils.isNullObject(callback)) {
                callback.onFailure();
            }
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

}
