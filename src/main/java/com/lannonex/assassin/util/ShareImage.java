/*
 * Renders an Android View into a bitmap and hands it to ImageUtils, which writes it as a JPG in
 * the app cache under a name built from TEMP_IMAGE_PREFIX; deleteTempImage and clearTempImages
 * later remove such files. captureViewToFile forces the view to a computed size through resizeView
 * and draws it onto a new RGB_565 bitmap, while saveViewToFile builds the bitmap from the view's
 * drawing cache at its current size. Both post the save outcome to the caller's ResultCallback
 * through a MainHandler on the main Looper, then recycle the bitmap after that callback returns.
 * Failures found before the save starts are reported synchronously on the calling thread instead.
 * Every public method synchronizes on the class, so nested calls reenter the same lock.
 */
package com.lannonex.assassin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;

import app.util.MainHandler;
import app.util.ScreenUtils;
import com.renveza.common.systembar.SystemBarUtils;
import net.jalvavan.easttv.thirdplatform.share.image.FileUtils;

import java.io.File;

/**
 * 分享图片工具
 */
public class ShareImage {
    // 错误码
    private static final int ERROR_CODE = 0xC0000001;
    // 文件扩展名
    public static final String JPG_EXTENSION = ".jpg";
    // 临时图片文件前缀
    public static final String TEMP_IMAGE_PREFIX = "_temp_nsccu_share_image_";
    // 临时原始图片文件前缀
    public static final String TEMP_ORIGIN_PREFIX = TEMP_IMAGE_PREFIX + "origin_";

    /**
     * Callers may pass null for this callback, because each call site in this class checks it
     * first; for the capture methods T is String, the value ImageUtils reports on success.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onError(int code, String msg);
    }

    /**
     * 释放bitmap
     */
    private static void recycleBitmap(Bitmap bitmap) {
        // A null bitmap is ignored, and the isRecycled check makes a repeated call a no-op.
        if (DeviceUtils.isNull(bitmap)) {
            return;
        }
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 以全屏宽度保存view到图片,缩略图大小为200
     */
    public static synchronized void captureFullViewToFile(Context context, View view, String tempImgName, final ResultCallback<String> resultCallback) {
        // Because fullyVisible is true, the width is always the screen width, even when the view
        // has a measured width of its own.
        captureViewToFile(context, view, tempImgName, 200, true, resultCallback);
    }

    /**
     * 保存view到图片,缩略图大小为200
     */
    public static synchronized void captureViewToFileWithDefaultSize(Context context, View view, String tempImgName, boolean fullyVisible, final ResultCallback<String> resultCallback) {
        // Same as captureFullViewToFile, except that the caller chooses whether the view's
        // measured width may replace the screen width.
        captureViewToFile(context, view, tempImgName, 200, fullyVisible, resultCallback);
    }

    /**
     * 从view的绘图缓存保存图片,缩略图大小为200
     */
    public static synchronized void saveViewToFileWithDefaultSize(Context context, View view, String tempImgName, final ResultCallback<String> resultCallback) {
        // Uses the drawing-cache path, so the view is neither measured nor laid out again before
        // capture.
        saveViewToFile(context, view, tempImgName, 200, resultCallback);
    }

    /**
     * 保存view到图片
     *
     * @param view           要转换的view
     * @param fullyVisible   true,表示转换的图片是全屏的；false,表示转换的图片不是全屏的，效果是显示在控制上显示的样子
     * @param tempImgName    临时图片名称,不需要加后缀
     * @param imgSiGe        缩略图大小
     * @param resultCallback 结果
     */
    public static synchronized void captureViewToFile(Context context, View view, String tempImgName, int imgSiGe, boolean fullyVisible, final ResultCallback<String> resultCallback) {
        int screenWidth;
        int screenHeight;
        // With no view nothing is drawn; the error reaches the callback synchronously with
        // ERROR_CODE.
        if (DeviceUtils.isNull(view)) {
            if (!DeviceUtils.isNull(resultCallback)) {
                resultCallback.onError(ERROR_CODE, "view maybe null!!!");
            }
            return;
        }
        try {
            // An empty name falls back to the current time in milliseconds, for example
            // "1700000000000", so each capture still gets a file name.
            if (StringUtils.isEmpty(tempImgName)) {
                tempImgName = "" + System.currentTimeMillis();
            }

            screenWidth = ScreenUtils.getScreenWidth(context);
            // 不全屏时宽度取view的宽度
            if (!fullyVisible) {
                // Example: with a 1080 px wide screen and fullyVisible false, a view measured at
                // 720 gives width 720, while an unmeasured view (0) keeps 1080.
                screenWidth = view.getMeasuredWidth() > 0 ? view.getMeasuredWidth() : screenWidth;
            }
            // 高度为可视屏幕高度
            screenHeight = ScreenUtils.getScreenHeight(context) - SystemBarUtils.getStatusBarHeight(context);
            // view的高度
            screenHeight = view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : screenHeight;
            // 强制设置view尺寸
            resizeView(view, screenWidth, screenHeight);
            // 打开图像缓存
            view.setDrawingCacheEnabled(true);
            // 使用给定的宽度和高度创建RGB_565位图
            final Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
            // 呈现视图
            view.draw(new Canvas(bitmap));
            if (DeviceUtils.isNull(bitmap)) {
                if (!DeviceUtils.isNull(resultCallback)) {
                    resultCallback.onError(ERROR_CODE, "bitmap maybe null!!!");
                }
                return;
            }
            final String fname = tempImgName;
            // The outcome is posted to the main Looper, so the caller's callback runs on the main
            // thread whatever thread ImageUtils reports from.
            final MainHandler handler = new MainHandler(Looper.getMainLooper());
            // imgSiGe is forwarded unchanged as the size limit ImageUtils applies when writing the
            // JPG to the temp file.
            ImageUtils.saveBitmapWithMaxSize(getTempImageFile(context, fname), bitmap, imgSiGe, new ImageUtils.ResultCallback<String>() {

                @Override
                public void onError(final int code, final String msg) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!DeviceUtils.isNull(resultCallback)) {
                                resultCallback.onError(code, msg);
                            }
                            // The bitmap is recycled only after the caller's callback has run, so
                            // its memory stays held until the save finishes.
                            recycleBitmap(bitmap);
                        }
                    });
                }

                @Override
                public void onSuccess(final String result) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!DeviceUtils.isNull(resultCallback)) {
                                resultCallback.onSuccess(result);
                            }
                            recycleBitmap(bitmap);
                        }
                    });
                }
            });
        } catch (final Exception e) {
            // Exceptions are reported synchronously with ERROR_CODE and the exception message,
            // which may be null; for example, createBitmap throws IllegalArgumentException for a
            // zero width or height.
            if (!DeviceUtils.isNull(resultCallback)) {
                resultCallback.onError(ERROR_CODE, e.getMessage());
            }
        }
    }

    // 捕获view
    private static Bitmap captureView(@NonNull View v) {
        // Here we get the height and width of the view
        int width = v.getMeasuredWidth();
        int height = v.getMeasuredHeight();
        Bitmap bitmap = null;
        // Creates a Bitmap with the same width and height
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            // Creates the canvas and maps the bitmap with the canvas
            Canvas canvas = new Canvas(bitmap);
            // Draw the view onto the canvas
            v.draw(canvas);
        }
        return bitmap;
    }

    /**
     * 临时缩略图文件
     */
    private static File getTempImageFile(Context context, String imgName) throws Exception {
        // Example: the name "abc" maps to the cache file "_temp_nsccu_share_image_abc.jpg", which
        // deleteTempImage later accepts.
        return getCacheFile(context, TEMP_IMAGE_PREFIX + imgName + JPG_EXTENSION);
    }

    /**
     * Measure and layout the view
     */
    public static synchronized void resizeView(final View view, int screenWidth, int screenHeight) {
        int width = screenWidth;
        int height = screenHeight;
        // view在布局中的上、左、右、下的坐标
        view.layout(0, 0, width, height);
        // 强制设置view的大小
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // The EXACTLY specs make the measured size equal width and height, so this final layout
        // places the view at (0, 0, width, height).
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * 保存view到图片
     *
     * @param view           要转换的view
     * @param tempImgName    临时图片名称,不需要加后缀
     * @param imgSiGe        缩略图大小
     * @param resultCallback 结果
     */
    public static synchronized void saveViewToFile(Context context, View view, String tempImgName, int imgSiGe, final ResultCallback<String> resultCallback) {
        // A null view is reported synchronously, with nothing captured.
        if (DeviceUtils.isNull(view)) {
            if (!DeviceUtils.isNull(resultCallback)) {
                resultCallback.onError(ERROR_CODE, "view maybe null!!!");
            }
            return;
        }
        try {
            // A blank or null name falls back to the current time in milliseconds.
            if (DeviceUtils.isBlankOrNull(tempImgName)) {
                tempImgName = "" + System.currentTimeMillis();
            }
            // 打开图像缓存
            view.setDrawingCacheEnabled(true);
            // The view must already be laid out with a nonzero size; if getDrawingCache returns
            // null, createBitmap throws, and the catch below reports it.
            final Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            if (DeviceUtils.isNull(bitmap)) {
                if (!DeviceUtils.isNull(resultCallback)) {
                    resultCallback.onError(ERROR_CODE, "bitmap maybe null!!!");
                }
                return;
            }
            final String fname = tempImgName;
            // As in captureViewToFile, the outcome is posted to the main Looper.
            final MainHandler handler = new MainHandler(Looper.getMainLooper());
            ImageUtils.saveBitmapWithMaxSize(getTempImageFile(context, fname), bitmap, imgSiGe, new ImageUtils.ResultCallback<String>() {

                @Override
                public void onError(final int code, final String msg) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!DeviceUtils.isNull(resultCallback)) {
                                resultCallback.onError(code, msg);
                            }
                            recycleBitmap(bitmap);
                        }
                    });
                }

                @Override
                public void onSuccess(final String result) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!DeviceUtils.isNull(resultCallback)) {
                                resultCallback.onSuccess(result);
                            }
                            // Recycled after the caller's callback, as in captureViewToFile.
                            recycleBitmap(bitmap);
                        }
                    });
                }
            });
        } catch (final Exception e) {
            // Exceptions, including those from getTempImageFile, reach the callback synchronously
            // with ERROR_CODE.
            if (!DeviceUtils.isNull(resultCallback)) {
                resultCallback.onError(ERROR_CODE, e.getMessage());
            }
        }
    }

    /**
     * 删除缓存图片
     */
    public static synchronized void deleteTempImage(String imagePath) {
        if (DeviceUtils.isBlankOrNull(imagePath)) {
            return;
        }
        // Only .jpg paths are considered, matching the extension that getTempImageFile appends.
        if (!StringUtils.endsWith(imagePath, JPG_EXTENSION)) {
            return;
        }
        // Takes the file name after the last "/"; for example,
        // "/cache/_temp_nsccu_share_image_abc.jpg" gives "_temp_nsccu_share_image_abc.jpg".
        String fullname = StringUtils.substringAfterLast(imagePath, "/");
        // The prefix may appear anywhere in the name because contains is used; "photo.jpg" is
        // skipped, while a name containing TEMP_ORIGIN_PREFIX also contains TEMP_IMAGE_PREFIX and
        // passes.
        if (!StringUtils.contains(fullname, TEMP_IMAGE_PREFIX) && !StringUtils.contains(fullname, TEMP_ORIGIN_PREFIX)) {
            return;
        }
        File tempImageFile = new File(imagePath);
        if (FileUtils.isFileValid(tempImageFile)) {
            // The boolean that delete returns is ignored, so the caller never learns whether a
            // file was removed.
            tempImageFile.delete();
        }
    }

    /**
     * 清除临时图片缓存
     */
    public static synchronized void clearTempImages(Context context) {
        if (DeviceUtils.isNull(context)) {
            return;
        }
        // Scans the same cache directory that FileUtils uses to build temp files.
        String cacheDirPath = FileUtils.getCacheDirPath(context);
        if (DeviceUtils.isBlankOrNull(cacheDirPath)) {
            return;
        }
        File cacheDir = new File(cacheDirPath);
        if (DeviceUtils.isNull(cacheDir)) {
            return;
        }
        if (!cacheDir.exists()) {
            return;
        }
        if (!cacheDir.isDirectory()) {
            return;
        }
        File[] deletes = cacheDir.listFiles();
        if (DeviceUtils.isEmptyArray(deletes)) {
            return;
        }
        // Only the top level of the directory is scanned; subdirectories are skipped, not
        // searched.
        for (File file : deletes) {
            if (file.isDirectory()) {
                continue;
            }
            // Each file passes through the filter in deleteTempImage, so other files in the cache
            // directory are left in place.
            deleteTempImage(file.getAbsolutePath());
        }
    }

    /**
     * 获取缓存文件
     */
    private static File getCacheFile(Context context, String fileName) throws Exception {
        // Any exception from FileUtils propagates to the catch blocks of the capture methods.
        return FileUtils.getCacheFile(context, fileName, false);
    }

}
