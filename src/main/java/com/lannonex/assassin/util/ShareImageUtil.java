/*
 * Renders a View into a bitmap, saves it under a JPEG-style name in the cache directory through
 * BitmapUtils, and reports the result to a ShareCallback on the main thread. It also deletes those
 * temporary files. The shareViewImage path lays the view out at a chosen size and draws it onto a
 * new canvas. The shareViewCache path copies the view's existing drawing cache without any layout
 * step. Both paths name the file TEMP_IMAGE_PREFIX plus the given name plus JPG_SUFFIX, and both
 * recycle the bitmap after the callback has run. All public methods are static synchronized, so
 * they share the class lock.
 */
package com.lannonex.assassin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;

import com.gx.easttv.core.common.utils.DensityUtils;
import com.gx.easttv.core.common.utils.WeakHandler;
import com.renveza.common.systembar.SystemBarHelper;
import net.jalvavan.easttv.thirdplatform.share.bitmap.FileHelper;

import java.io.File;

/**
 * 分享图片
 */

public class ShareImageUtil {
    //临时图片文件名前缀
    public static final String TEMP_IMAGE_PREFIX = "_temp_nsccu_share_image_";
    /**
     * This value begins with TEMP_IMAGE_PREFIX, so any name that contains it also contains
     * TEMP_IMAGE_PREFIX, and deleteShareImage accepts either one.
     */
    public static final String TEMP_ORIGIN_IMAGE_PREFIX = "_temp_nsccu_share_image_origin_";
    public static final String JPG_SUFFIX = ".jpg";
    /**
     * Code passed to onError for failures raised in this class; codes that BitmapUtils reports
     * through onFailure are passed on unchanged.
     */
    private static final int ERROR_CODE = -1073741823;

    /**
     * Receives the outcome of a share call. Results from the save step arrive on the main looper,
     * but the early errors for a null view or a thrown exception arrive on the calling thread.
     */
    public interface ShareCallback<T> {
        void onSuccess(T t);

        void onError(int code, String msg);
    }

    /**
     * 获取该View对应的bitmap
     *
     * @param view 指定需要被截图的View
     */
    public synchronized static void shareViewImage(Context context, View view,
                                                   String fileName, ShareCallback<String> callback) {
        // Uses a 200-pixel share width and focusAll true, so the capture always spans the full
        // screen width.
        shareViewImage(context, view, fileName, 200, true, callback);
    }

    public synchronized static void shareViewImage(Context context, View view,
                                                   String fileName, boolean focusAll, ShareCallback<String> callback) {
        shareViewImage(context, view, fileName, 200, focusAll, callback);
    }

    /**
     * 获取该View对应的bitmap
     *
     * @param context
     * @param view       指定需要被截图的View
     * @param fileName   保存图片名称
     * @param imgWidth   分享缩略图width
     * @param focusAll   是否强制截全屏
     * @param callback
     */
    public synchronized static void shareViewImage(Context context, View view,
                                                   String fileName, int imgWidth, boolean focusAll,
                                                   ShareCallback<String> callback) {
        // A null view is reported through the callback instead of throwing; with a null callback
        // every failure passes silently.
        if (AppUtils.isNull(view)) {
            if (!AppUtils.isNull(callback)) {
                callback.onError(ERROR_CODE, "view maybe null!!!");
            }
            return;
        }
        try {
            // An empty name is replaced by the current time in milliseconds, which
            // getShareImageFile then wraps in the prefix and .jpg suffix.
            if (StringUtils.isEmpty(fileName)) {
                fileName = System.currentTimeMillis() + "";
            }
            // Width is the screen width unless focusAll is false and the view already has a
            // measured width; with focusAll true, a view measured at 500px is still captured at
            // full screen width.
            int w = DensityUtils.getScreenWidth(context);
            if (!focusAll && view.getMeasuredWidth() > 0) {
                w = view.getMeasuredWidth();
            }
            // Height falls back to screen height minus the status bar, e.g. 1920 - 60 = 1860, but
            // any positive measured height is used whatever focusAll is.
            int h = DensityUtils.getScreenHeight(context) - SystemBarHelper.getStatusBarHeight(context);
            if (view.getMeasuredHeight() > 0) {
                h = view.getMeasuredHeight();
            }
            // Forces the view to w by h before drawing, so the view and the canvas agree on size.
            layoutAndMeasure(view, w, h);
            view.setDrawingCacheEnabled(true);

            // RGB_565 has no alpha channel, so transparent parts of the view lose their
            // transparency in the saved image.
            final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            final Canvas c = new Canvas(bitmap);
            view.draw(c);
            if (AppUtils.isNull(bitmap)) {
                if (!AppUtils.isNull(callback)) {
                    callback.onError(ERROR_CODE, "bitmap maybe null!!!");
                }
                return;
            }
            // Save results are forwarded through this main-looper handler, so ShareCallback runs
            // on the main thread whichever thread BitmapUtils reports from.
            final WeakHandler handler = new WeakHandler(Looper.getMainLooper());
            BitmapUtils.saveBitmap(getShareImageFile(context, fileName), bitmap, imgWidth,
                    new BitmapUtils.ResultCallback<String>() {
                        @Override
                        public void onSuccess(final String t) {
                            handler.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (!AppUtils.isNull(callback)) {
                                        callback.onSuccess(t);
                                    }
                                    // The bitmap is released after the caller's callback returns
                                    // in both outcomes, so each capture frees its pixels once
                                    // saving finishes.
                                    recycleBitmap(bitmap);
                                }
                            });
                        }

                        @Override
                        public void onFailure(final int code, final String message) {
                            handler.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (!AppUtils.isNull(callback)) {
                                        callback.onError(code, message);
                                    }
                                    recycleBitmap(bitmap);
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            // Any exception, from the file lookup, drawing or saving, becomes onError with
            // ERROR_CODE and the exception message, which can be null.
            if (!AppUtils.isNull(callback)) {
                callback.onError(ERROR_CODE, e.getMessage());
            }
        }

    }

    /**
     * Returns null when either measured dimension is zero or less, so the view must have been
     * measured first.
     */
    private static Bitmap createBitmapFromView(@NonNull View view) {
        Bitmap bitmap = null;
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas c = new Canvas(bitmap);
            view.draw(c);
        }
        return bitmap;
    }

    /**
     * For example, the name abc becomes _temp_nsccu_share_image_abc.jpg, which is the pattern
     * deleteShareImage later matches.
     */
    private static File getShareImageFile(Context context, String name) throws Exception {
        return getShareFile(context, TEMP_IMAGE_PREFIX + name + JPG_SUFFIX);
    }

    private static void recycleBitmap(Bitmap bitmap) {
        if (!AppUtils.isNull(bitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private static File getShareFile(Context context, String imageName) throws Exception {
        // Exceptions from the cache lookup propagate to the catch blocks of the share methods.
        return FileHelper.getCacheFile(context, imageName, false);
    }

    /**
     * 按指定宽高对View进行布局和测量
     *
     * @param child
     * @param width
     * @param height
     */
    public static synchronized void layoutAndMeasure(View child, int width, int height) {
        // The first layout gives the view bounds before measuring. The EXACTLY specs then request
        // a size of width by height, and the second layout applies whatever size the view
        // measured.
        child.layout(0, 0, width, height);
        child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }

    /**
     * 获取该View对应的bitmap
     *
     * @param view 指定需要被截图的View
     */
    public synchronized static void shareViewCache(Context context, View view,
                                                   String fileName, ShareCallback<String> callback) {
        shareViewCache(context, view, fileName, 200, callback);
    }

    /**
     * 获取该View对应的bitmap
     *
     * @param view 指定需要被截图的View
     */
    public synchronized static void shareViewCache(Context context, View view, String fileName,
                                                   int imgWidth, ShareCallback<String> callback) {
        if (AppUtils.isNull(view)) {
            if (!AppUtils.isNull(callback)) {
                callback.onError(ERROR_CODE, "view maybe null!!!");
            }
            return;
        }
        try {
            // Here the file name check uses AppUtils.isInvalidString, not StringUtils.isEmpty as
            // in shareViewImage.
            if (AppUtils.isInvalidString(fileName)) {
                fileName = System.currentTimeMillis() + "";
            }
            // No layout happens on this path, so the view must already be laid out for its drawing
            // cache to hold content.
            view.setDrawingCacheEnabled(true);
            // Copies the drawing cache into a new bitmap, and that copy is the one recycled later.
            // If no cache is available the copy fails, and the catch block reports it.
            final Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            if (AppUtils.isNull(bitmap)) {
                if (!AppUtils.isNull(callback)) {
                    callback.onError(ERROR_CODE, "bitmap maybe null!!!");
                }
                return;
            }
            final WeakHandler handler = new WeakHandler(Looper.getMainLooper());
            BitmapUtils.saveBitmap(getShareImageFile(context, fileName), bitmap, imgWidth,
                    new BitmapUtils.ResultCallback<String>() {
                        @Override
                        public void onSuccess(final String t) {
                            handler.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (!AppUtils.isNull(callback)) {
                                        callback.onSuccess(t);
                                    }
                                    recycleBitmap(bitmap);
                                }
                            });
                        }

                        @Override
                        public void onFailure(final int code, final String message) {
                            handler.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (!AppUtils.isNull(callback)) {
                                        callback.onError(code, message);
                                    }
                                    recycleBitmap(bitmap);
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            if (!AppUtils.isNull(callback)) {
                callback.onError(ERROR_CODE, e.getMessage());
            }
        }

    }

    /**
     * 清除临时分享图片
     *
     * @param path
     */
    public synchronized static void deleteShareImage(String path) {
        // Only paths ending in .jpg are considered; null or invalid paths are ignored without any
        // callback.
        if (AppUtils.isInvalidString(path) || !StringUtils.endsWith(path, JPG_SUFFIX)) {
            return;
        }
        // For example, /cache/_temp_nsccu_share_image_abc.jpg yields a matching name and is
        // deleted, while /cache/photo.jpg does not match and is kept.
        String name = StringUtils.substringAfterLast(path, "/");
        if (StringUtils.contains(name, TEMP_IMAGE_PREFIX) ||
                StringUtils.contains(name, TEMP_ORIGIN_IMAGE_PREFIX)) {
            final File file = new File(path);
            // The result of delete is ignored, so a file that cannot be removed stays with no
            // signal.
            if (FileHelper.isReadableFile(file)) {
                file.delete();
            }
        }
    }

    /**
     * 清除缓存
     *
     * @param context
     */
    public synchronized static void clearShareCache(Context context) {
        // Each failed precondition (null context, no cache path, a missing or non-directory
        // folder, or an empty listing) simply returns.
        if (AppUtils.isNull(context)) {
            return;
        }
        String cacheDirectory = FileHelper.getCacheDirPath(context);
        if (AppUtils.isInvalidString(cacheDirectory)) {
            return;
        }

        File cacheRootDir = new File(cacheDirectory);
        if (AppUtils.isNull(cacheRootDir) || !cacheRootDir.exists() || !cacheRootDir.isDirectory()) {
            return;
        }
        File[] files = cacheRootDir.listFiles();
        if (AppUtils.isEmpty(files)) {
            return;
        }
        // Only top-level files are checked and subdirectories are skipped; deleteShareImage
        // decides file by file, so unrelated cache files survive.
        for (File file : files) {
            if (file.isDirectory()) {
                continue;
            }
            // deleteShareImage locks the same class monitor this thread already holds, and Java
            // locks are reentrant, so the nested call proceeds.
            deleteShareImage(file.getAbsolutePath());
        }
    }
}
