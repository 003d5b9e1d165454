package net.jalvavan.easttv.thirdplatform.share.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jalvavan.easttv.thirdplatform.ThirdPlatformManager;
import net.jalvavan.easttv.thirdplatform.network.http.FileCallback;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareImageObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareMultiImageObject;
import net.jalvavan.easttv.thirdplatform.util.ObjectUtils;

/**
 * Turns the images of a share (local paths, network URLs or bitmaps) into local files, off the
 * main thread. Network images are fetched through the host's HttpRequester, bitmaps are written
 * as JPEG into the share cache under the temp-image marker that clearCache removes.
 */
public class ImageLoader {

    public static final String TEMP_IMAGE_PREFIX = "_temp_nge_thirdplatform_share_image_";

    /**
     * Set through ShareBuilder.setDialogEnabled.
     */
    public static boolean dialogEnabled;

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface ResolveCallback<T> {
        void onResolved(T result);

        void onError(int code, String message);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        return BitmapUtils.bitmapToBytes(bitmap);
    }

    /**
     * A thumbnail of the image file at most maxSize pixels a side and maxBytes long.
     */
    public static byte[] compressThumb(String path, int maxSize, int maxBytes) {
        return BitmapUtils.readBitmapAsBytes(path, maxSize, maxBytes);
    }

    public static void saveImage(final Context context, final Bitmap bitmap, final ResolveCallback<String> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onResolved(writeBitmap(context, bitmap));
                } catch (Exception e) {
                    callback.onError(-1, e.getMessage());
                }
            }
        });
    }

    /**
     * The callback gets each image with its local path, in the order given (the single image
     * first), or the first error.
     */
    public static void resolveImages(final Context context, ShareImageObject image, ShareMultiImageObject images,
                                     final ResolveCallback<Map<ShareImageObject, String>> callback) {
        final List<ShareImageObject> list = new ArrayList<>();
        if (!ObjectUtils.isNull(image)) {
            list.add(image);
        }
        if (!ObjectUtils.isNull(images) && !ObjectUtils.isEmpty(images.imageList)) {
            list.addAll(images.imageList);
        }
        if (list.isEmpty()) {
            callback.onError(-1, "no image to share");
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                resolveNext(context, list, 0, new LinkedHashMap<ShareImageObject, String>(), callback);
            }
        });
    }

    private static void resolveNext(final Context context, final List<ShareImageObject> list, final int index,
                                    final Map<ShareImageObject, String> result,
                                    final ResolveCallback<Map<ShareImageObject, String>> callback) {
        if (index >= list.size()) {
            callback.onResolved(result);
            return;
        }
        final ShareImageObject image = list.get(index);
        try {
            if (!ObjectUtils.isNull(image.bitmap)) {
                result.put(image, writeBitmap(context, image.bitmap));
                resolveNext(context, list, index + 1, result, callback);
                return;
            }
            String path = image.imagePath;
            if (VideoLoader.isNetworkVideo(path)) {
                File file = FileUtils.getCacheFile(context, TEMP_IMAGE_PREFIX + Math.abs(path.hashCode()) + BitmapUtils.JPG_SUFFIX, false);
                ThirdPlatformManager.getHttpRequester().download(path, file, new FileCallback() {
                    @Override
                    public void onSuccess(String filePath) {
                        result.put(image, filePath);
                        resolveNext(context, list, index + 1, result, callback);
                    }

                    @Override
                    public void onError(int code, String message) {
                        callback.onError(code, message);
                    }
                });
                return;
            }
            if (!FileUtils.isFilePathValid(path)) {
                callback.onError(-1, "image not found: " + path);
                return;
            }
            result.put(image, path);
            resolveNext(context, list, index + 1, result, callback);
        } catch (Exception e) {
            callback.onError(-1, e.getMessage());
        }
    }

    private static String writeBitmap(Context context, Bitmap bitmap) throws Exception {
        if (ObjectUtils.isNull(bitmap)) {
            throw new Exception("bitmap is null");
        }
        File file = FileUtils.getCacheFile(context, TEMP_IMAGE_PREFIX + System.nanoTime() + BitmapUtils.JPG_SUFFIX, false);
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        try {
            bitmap.compress(BitmapUtils.COMPRESS_FORMAT, BitmapUtils.DEFAULT_QUALITY, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
