/*
 * Turns share image descriptions into local JPEG files in the app cache and reports their paths.
 * shareImages and decodeImages gather image objects, and decodeNextImage then takes them one at a
 * time. resolveImage picks how each image becomes a file: copying an existing local file,
 * downloading an http or https path through the HttpRequestProxy from ProxyManager, or writing an
 * in-memory Bitmap through BitmapUtils. Each step reports through an ImageCallback, and each
 * completion starts the next item, so images are handled strictly in sequence. Temporary names
 * come from getTempImageFile, which honours the shared keepExistingCache flag.
 */
package net.jalvavan.easttv.thirdplatform.share.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import net.jalvavan.easttv.thirdplatform.Constants;
import net.jalvavan.easttv.thirdplatform.Logger;
import net.jalvavan.easttv.thirdplatform.proxy.ProxyManager;
import net.jalvavan.easttv.thirdplatform.proxy.http.HttpCallback;
import net.jalvavan.easttv.thirdplatform.proxy.http.HttpRequestProxy;
import net.jalvavan.easttv.thirdplatform.util.NullChecks;
import net.jalvavan.easttv.thirdplatform.util.PathUtils;
import net.jalvavan.easttv.thirdplatform.util.StringUtils2;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareImageObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareMultiImageObject;

public class ShareImageHelper {
    /**
     * Prefix and suffix frame every temporary image name: with fileName "123" the cache file is
     * "_temp_nge_thirdplatform_share_image_123.jpg".
     */
    public static final String TEMP_FILE_PREFIX = "_temp_nge_thirdplatform_share_image_";
    public static final String JPG_SUFFIX = ".jpg";
    /**
     * Process-wide switch read on every getTempImageFile call. When false, a readable cache file
     * of the same name is deleted before reuse; when true it is kept, which lets downloadImage
     * skip a download whose target already holds data.
     */
    public static boolean keepExistingCache = false;

    /**
     * Code sent with errors raised in this class. Codes coming from FileHelper, BitmapUtils or the
     * HTTP layer are forwarded unchanged through notifyErrorCode.
     */
    private static final int DEFAULT_ERROR_CODE = -1073741823;

    /**
     * Collects the single image and the multi-image list into one flat list, single image first,
     * and hands it to decodeImages. An object takes part only when it is non-empty and its
     * isValid() returns false. If neither object qualifies, the callback gets an error and nothing
     * is decoded.
     */
    public static void shareImages(final Context context, ShareImageObject shareImageObject,
            ShareMultiImageObject shareMultiImageObject, ImageCallback<Map<ShareImageObject, String>> callback) {

        if (NullChecks.isEmpty(context)) {
            notifyError(callback, "context is empty!!!");
            return;
        }

        if (!(!NullChecks.isEmpty(shareImageObject) && !shareImageObject.isValid()
                || !NullChecks.isEmpty(shareMultiImageObject) && !shareMultiImageObject.isValid())) {
            notifyError(callback, "shareImageObject,shareMultiImageObject all empty!!!");
            return;
        }

        ArrayList<ShareImageObject> shareImageObjectList = new ArrayList<ShareImageObject>();
        if (!NullChecks.isEmpty(shareImageObject) && !shareImageObject.isValid()) {
            shareImageObjectList.add(shareImageObject);
        }

        if (!NullChecks.isEmpty(shareMultiImageObject) && !shareMultiImageObject.isValid()) {
            // The entries of imageList are appended as they are, without the per-object check
            // applied to the single image above.
            shareImageObjectList.addAll(shareMultiImageObject.imageList);
        }

        decodeImages(context, shareImageObjectList, callback);
    }

    /**
     * Decodes the list in order and reports one map from each image object to its local file path.
     * A failed item is skipped rather than stopping the run. The callback gets success if at least
     * one item resolved, and a decode error only when all of them failed. The LinkedHashMap keeps
     * the input order, and objects that are equal as map keys end up as a single entry.
     */
    public static void decodeImages(final Context context,
            final ArrayList<ShareImageObject> shareImageObjectList, final ImageCallback<Map<ShareImageObject, String>> callback) {
        if (NullChecks.isEmpty(context) || NullChecks.isEmpty(shareImageObjectList)) {
            notifyError(callback, "context or shareMultiImageObject is empty!!!");
            return;
        }

        final Map<ShareImageObject, String> results = new LinkedHashMap<ShareImageObject, String>();

        for (ShareImageObject shareImageObject : shareImageObjectList) {
            Logger.debug("" + shareImageObject.hashCode());
        }

        // The copy is what gets drained, so the caller's list stays unchanged; the anonymous
        // callback below and decodeNextImage share this queue.
        final LinkedList<ShareImageObject> remaining = new LinkedList<ShareImageObject>(shareImageObjectList);
        for (ShareImageObject shareImageObject : shareImageObjectList) {
            Logger.debug("" + shareImageObject.hashCode());
        }

        // The same callback instance is passed on every round. Its onSuccess and onError both call
        // decodeNext, which starts the next item or, once the queue is empty, reports the final
        // result. When a step fails synchronously, for example on a path that neither exists nor
        // starts with http, the next item starts inside that same call stack.
        decodeNextImage(context, remaining, new ImageCallback<Pair<ShareImageObject, String>>() {
            @Override
            public void onSuccess(Pair<ShareImageObject, String> result) {
                results.put(result.first, result.second);
                decodeNext();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                decodeNext();
            }

            private void decodeNext() {
                if (!NullChecks.isEmpty(remaining)) {
                    decodeNextImage(context, remaining, this);
                } else if (NullChecks.isEmpty(results)) {
                    notifyError(callback, "decode error!!!");
                } else {
                    notifySuccess(callback, results);
                }
            }
        });
    }

    /**
     * Removes the head of the queue before resolving it, so the item counts as used even if
     * resolving fails, and pairs the resulting path with the object it came from.
     */
    private static void decodeNextImage(final Context context, final LinkedList<ShareImageObject> shareImageObjectList,
            final ImageCallback<Pair<ShareImageObject, String>> callback) {
        if (NullChecks.isEmpty(shareImageObjectList)) {
            notifyError(callback, "shareImageObjectList maybe empty!!!");
            return;
        }

        final ShareImageObject imageObject = shareImageObjectList.removeFirst();
        resolveImage(context, imageObject, new ImageCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Pair<ShareImageObject, String> imagePathPair = Pair.create(imageObject, result);
                notifySuccess(callback, imagePathPair);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                notifyErrorCode(callback, errorCode, errorMessage);
            }
        });
    }

    /**
     * Chooses the source of one image. A non-blank imagePath goes to resolveImagePath; otherwise
     * the Bitmap in image is written to a new temp file named by the current time in milliseconds.
     * An object with neither gets "unknown error!!!". The trimmed path only decides the branch,
     * because resolveImagePath receives imagePath as stored. Exceptions, including the one
     * getCacheFile throws when no cache directory is found, reach the callback as errors.
     */
    private static void resolveImage(final Context context, final ShareImageObject imageObject, final ImageCallback<String> callback) {
        try {
            if (NullChecks.isEmpty(context) || NullChecks.isEmpty(imageObject)) {
                notifyError(callback, "context or imageObject is empty!!!");
                return;
            }

            String imagePath = StringUtils2.trim(imageObject.imagePath);

            boolean isImagePath = !StringUtils2.isEmpty(imagePath);
            if (isImagePath) {
                resolveImagePath(context, imageObject.imagePath, callback);
            } else {
                File resultFile = getTempImageFile(context, "" + System.currentTimeMillis());
                if (NullChecks.isEmpty(resultFile)) {
                    notifyError(callback, "resultFile is empty!!!");
                    return;
                }

                if (!NullChecks.isEmpty(imageObject.image)) {
                    saveBitmapTo(resultFile, imageObject.image, callback);
                    return;
                }

                notifyError(callback, "unknown error!!!");
            }
        } catch (Exception e) {
            notifyError(callback, NullChecks.isEmpty(e) ? "decode failure!!!" : e.getMessage());
        }
    }

    /**
     * The temp name is built from PathUtils.toFileName of the source path rather than from the
     * clock. A path that exists locally is copied even if it starts with http; only paths that
     * don't exist are checked for an http or https prefix and downloaded.
     */
    private static void resolveImagePath(Context context, String imagePath, ImageCallback<String> callback) {
        try {
            String fileName = PathUtils.toFileName(imagePath);
            File resultFile = getTempImageFile(context, fileName);
            File file = new File(imagePath);
            if (file.exists()) {
                copyImageFile(file, resultFile, callback);
            } else if (StringUtils2.startsWith(imagePath, Constants.HTTP_PREFIX)
                    || StringUtils2.startsWith(imagePath, Constants.HTTPS_PREFIX)) {
                downloadImage(imagePath, resultFile, callback);
            } else {
                notifyError(callback, "unknown error!!!");
            }
        } catch (Exception e) {
            notifyError(callback, NullChecks.isEmpty(e) ? "decode failure!!!" : e.getMessage());
        }
    }

    private static void downloadImage(String url, final File file, final ImageCallback<String> callback) {
        // With no callback the method returns before doing any work.
        if (NullChecks.isEmpty(callback)) return;

        HttpRequestProxy requestProxy = ProxyManager.getInstance().getHttpRequestProxy();
        if (NullChecks.isEmpty(requestProxy)) {
            notifyError(callback, "httpRequestProxy is null!!!");
            return;
        }

        // A cache file that already holds data is reported as it is, with no request. With
        // keepExistingCache false, getCacheFile has already deleted such a file, so this shortcut
        // mainly serves the true setting.
        if (FileHelper.isReadableFile(file)) {
            notifySuccess(callback, file.getAbsolutePath());
            return;
        }

        // On success the reported path is the string the HTTP layer returns, not
        // file.getAbsolutePath().
        requestProxy.download(url, file, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                notifySuccess(callback, result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                notifyErrorCode(callback, errorCode, errorMessage);
            }
        });

    }

    /**
     * Writes the bitmap to a new temp file named by milliseconds and reports that file's absolute
     * path, ignoring the string BitmapUtils passes back. A null bitmap fails before any file is
     * chosen, and an exception from getCacheFile becomes an error.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, final ImageCallback<String> callback) {
        if (NullChecks.isEmpty(bitmap)) {
            notifyError(callback, "bitmap is null!!!");
            return;
        }

        try {
            final File file = getTempImageFile(context, "" + System.currentTimeMillis());
            BitmapUtils.saveBitmapToFileWithLimit(file, bitmap, -1,
                    new BitmapUtils.ResultCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            notifySuccess(callback, file.getAbsolutePath());
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            notifyErrorCode(callback, errorCode, errorMessage);
                        }
                    });
        } catch (Exception e) {
            notifyError(callback, NullChecks.isEmpty(e) ? "decode failure!!!" : e.getMessage());
        }
    }

    /**
     * Same write as saveBitmap, but into a file the caller supplies, as resolveImage does after
     * choosing the temp name. Both arguments must be non-empty.
     */
    public static void saveBitmapTo(final File file, Bitmap bitmap, final ImageCallback<String> callback) {
        if (NullChecks.isEmpty(bitmap) || NullChecks.isEmpty(file)) {
            notifyError(callback, "bitmap or resultFile is null!!!");
            return;
        }

        try {
            BitmapUtils.saveBitmapToFileWithLimit(file, bitmap, -1,
                    new BitmapUtils.ResultCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            notifySuccess(callback, file.getAbsolutePath());
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            notifyErrorCode(callback, errorCode, errorMessage);
                        }
                    });
        } catch (Exception e) {
            notifyError(callback, NullChecks.isEmpty(e) ? "decode failure!!!" : e.getMessage());
        }
    }

    /**
     * Only existence is checked here; FileHelper.copyFile then also rejects files that are
     * unreadable or zero-length. The reported path comes from result directly, not from
     * copiedPath.
     */
    private static void copyImageFile(File origin, final File result, final ImageCallback<String> callback) {
        if (NullChecks.isEmpty(origin) || !origin.exists()) {
            notifyError(callback, "origin is null or not exists!!!");
            return;
        }

        FileHelper.copyFile(origin, result, new FileHelper.ResultCallback<String>() {

            @Override
            public void onSuccess(String copiedPath) {
                notifySuccess(callback, result.getAbsolutePath());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                notifyErrorCode(callback, errorCode, errorMessage);
            }
        });
    }

    /**
     * Passes keepExistingCache through, so whether an older file of this name survives depends on
     * the flag at call time. Throws when no cache directory is available.
     */
    private static File getTempImageFile(Context context, String fileName) throws Exception {
        return FileHelper.getCacheFile(context, TEMP_FILE_PREFIX + fileName + JPG_SUFFIX, keepExistingCache);
    }

    /**
     * This method and the next two pass straight through to BitmapUtils with their arguments
     * unchanged.
     */
    public static byte[] loadImageBytes(String imagePath, int width, int height) {
        return BitmapUtils.compressFileToBytes(imagePath, width, height);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        return BitmapUtils.bitmapToBytes(bitmap);
    }

    public static Bitmap loadBitmap(String imagePath, int width, int height) {
        return BitmapUtils.decodeSampledBitmapFile(imagePath, width, height);
    }

    /**
     * Both notify helpers drop the call when the callback is empty, so a null callback turns off
     * reporting without failing. The raw ImageCallback type lets one helper serve callbacks of
     * every result type.
     */
    private static void notifySuccess(ImageCallback callback, Object result) {
        if (NullChecks.isEmpty(callback)) {
            return;
        }

        callback.onSuccess(result);
    }

    private static void notifyError(ImageCallback callback, String errorMessage) {
        notifyErrorCode(callback, DEFAULT_ERROR_CODE, errorMessage);
    }

    private static void notifyErrorCode(ImageCallback callback, int errorCode, String errorMessage) {
        if (NullChecks.isEmpty(callback)) {
            return;
        }

        callback.onError(errorCode, errorMessage);
    }

    /**
     * The result type differs by stage: a path String for one image, a Pair for one queued item,
     * and the final ordered map for decodeImages.
     */
    public interface ImageCallback<T> {
        void onSuccess(T result);

        void onError(int errorCode, String errorMessage);
    }
}
