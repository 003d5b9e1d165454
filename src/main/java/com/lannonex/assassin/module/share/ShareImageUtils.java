/*
 * Saves an image into a gallery folder from either a local file path or an http(s) URL, then has
 * StorageUtils scan the new file so the system gallery lists it. saveImage checks the context, the
 * storage and the path, then hands local files to moveLocalImage. For a URL it writes the stream
 * that ImageDownloader returns into the target file. Outcomes from the stream handler are posted
 * to the main thread through MainHandler, while every other result is reported on whichever thread
 * produces it. Every result goes to a SaveCallback, which may be null.
 */
package com.lannonex.assassin.module.share;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.gx.easttv.core.common.utils.ContextUtils;
import com.gx.easttv.core.common.utils.FileNameUtils;
import com.gx.easttv.core.common.utils.SystemUtils;
import com.renveza.common.log.Logger;
import com.lannonex.assassin.module.share.download.ImageDownloader;
import com.lannonex.assassin.module.share.download.MainHandler;
import com.lannonex.assassin.module.share.download.StreamCallback;
import com.lannonex.assassin.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareImageUtils {

    /**
     * Relative to the external storage root; getSaveDir resolves it to an absolute path.
     */
    public static final String SAVE_DIR = "DCIM/maiya";
    public static final String CAMERA_DIR = "DCIM/Camera";

    //获取保存目录，不存在则创建
    public static String getSaveDir() {
        // mkdirs creates every missing parent folder, unlike the single-level mkdir used when
        // saving.
        File saveDir = new File(Environment.getExternalStorageDirectory(), SAVE_DIR);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        return saveDir.getAbsolutePath();
    }

    private static boolean isViewValid(Context context, ImageView imageView) {
        return !SystemUtils.isNullObject(context) && !SystemUtils.isNullObject(imageView);
    }

    private static boolean isContextValid(Context context) {
        return !ContextUtils.isInvalid(context);
    }

    private static boolean isLocalPath(String path) {
        return !(path.startsWith("http://") || path.startsWith("https://"));
    }

    /**
     * @param path             图片地址 网络地址或本地路径
     * @param saveDir          保存目录
     * @param saveFileName     保存到本地存图库的名称
     * @param autoGenreateName 是否根据保存名称生成文件名
     */
    public static void saveImage(final Context context, String path, final String saveDir, final String saveFileName,
                                 final boolean autoGenreateName, final SaveCallback callback) {
        // An invalid context fails at once, before the storage and path checks run.
        if (!isContextValid(context)) {
            if (!SystemUtils.isNullObject(callback)) {
                callback.onFailure();
            }
            return;
        }
        if (!StorageUtils.isSdCardMounted() || TextUtils.isEmpty(path)) {
            Logger.log("saveImage-!CommonUtils.isSDCardExsit() || TextUtils.isEmpty(url)");
            if (!SystemUtils.isNullObject(callback)) {
                callback.onFailure();
            }
            return;
        }
        // Local paths are copied synchronously and ignore autoGenreateName; moveLocalImage appends
        // the source extension when saveFileName has none.
        if (isLocalPath(path)) {
            moveLocalImage(context, path, saveDir, saveFileName, callback);
            return;
        }
        // The download completes through this StreamCallback, so saveImage returns before any file
        // is written.
        ImageDownloader.loadImage(path, new StreamCallback() {
            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onSuccess(final InputStream inputStream) {
                // A null stream counts as a failure and is posted to the main thread like the
                // other stream outcomes.
                if (inputStream == null) {
                    MainHandler.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
                    return;
                }

                FileOutputStream outputStream = null;
                try {
                    File galleryPath = new File(saveDir);
                    if (!galleryPath.exists()) {
                        // mkdir creates only the last folder, so the parent of saveDir must
                        // already exist or the file cannot be created.
                        galleryPath.mkdir();
                    }

                    // With autoGenreateName set, the name comes from
                    // FileNameUtils.generateName(saveFileName); otherwise saveFileName is used as
                    // given, and an existing file with that name is overwritten.
                    final File file = new File(galleryPath,
                            autoGenreateName ? FileNameUtils.generateName(saveFileName) : saveFileName);
                    outputStream = new FileOutputStream(file);
                    byte buf[] = new byte[1024];
                    int len;
                    // Copies in 1 KB chunks; read returns -1 at the end of the stream, which ends
                    // the loop.
                    while ((len = inputStream.read(buf)) > 0) {
                        outputStream.write(buf, 0, len);
                    }
                    /** 把文件插入到系统图库 **/
                    StorageUtils.scanFile(context, file);

                    //更新状态
                    if (!SystemUtils.isNullObject(callback)) {
                        // Posting keeps the success callback on the main thread, whatever thread
                        // delivered the stream.
                        MainHandler.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(file);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception while creating or writing the file becomes a plain onFailure,
                    // and the exception itself is dropped.
                    MainHandler.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
                } finally {
                    // Both streams are closed here on every path out of the try, and the output is
                    // flushed before it is closed.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    if (outputStream != null) {
                        try {
                            outputStream.flush();
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * @param source           图片源路径
     * @param saveDir          保存目录
     * @param saveFileName     保存名称
     */
    public static void moveLocalImage(final Context context, final String source, final String saveDir, final String saveFileName, final SaveCallback callback) {
        // Runs entirely on the calling thread, including every callback.
        if (!isContextValid(context)) {
            if (!SystemUtils.isNullObject(callback)) {
                callback.onFailure();
            }
            return;
        }
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            File localFile = new File(source);
            // A missing source or a directory fails before any folder or file is created.
            if (!localFile.exists() || !localFile.isFile()) {
                Logger.log("moveLocalImage-!localFile.exists() || !localFile.isFile()");
                if (!SystemUtils.isNullObject(callback)) {
                    callback.onFailure();
                }
                return;
            }
            File galleryPath = new File(saveDir);
            if (!galleryPath.exists()) {
                galleryPath.mkdir();
            }
            String lastName = saveFileName;
            // A name with no dot takes the source's extension: "share" copied from
            // "/sdcard/a/pic.png" becomes "share.png". If the source path has no dot at all, pos
            // is -1, subSequence throws, and the catch reports onFailure.
            if (!saveFileName.contains(".")) {
                //说明只是一个名称 还没有后缀
                int pos = localFile.getAbsolutePath().lastIndexOf(".");
                lastName += localFile.getAbsolutePath().subSequence(pos, localFile.getAbsolutePath().length()).toString();
            }
            final File photoFile = new File(galleryPath, lastName);
            inputStream = new FileInputStream(localFile);
            // An existing file with the same name is overwritten.
            outputStream = new FileOutputStream(photoFile);
            byte buf[] = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            /** 把文件插入到系统图库 **/
            StorageUtils.scanFile(context, photoFile);
            //更新状态
            if (!SystemUtils.isNullObject(callback)) {
                callback.onSuccess(photoFile);
            }
        } catch (Exception e) {
            Logger.log("saveImage-onLoadFailed>>" + e);
            if (!SystemUtils.isNullObject(callback)) {
                callback.onFailure();
            }
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the outcome of saveImage and moveLocalImage; onSuccess gets the file that was
     * written.
     */
    public interface SaveCallback {
        void onSuccess(File file);

        void onFailure();
    }
}
