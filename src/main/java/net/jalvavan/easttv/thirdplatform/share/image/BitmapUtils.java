/*
 * Loads, samples, re-encodes and saves images. The synchronous helpers first run a bounds-only
 * decode to pick a power-of-two inSampleSize, then decode the pixels, then lower the JPEG quality
 * until the encoding fits a byte limit. The save methods check their inputs on the caller's thread
 * and then run the decode, compression and file write on a new single-thread executor, which the
 * task shuts down in finally. Results come back through BitmapCallback. compressBitmapFile reads
 * the source size and passes it to saveScaledBitmap, which uses decodeSampledBitmap and
 * calculateInSampleSize. Every error goes through notifyError with the same ERROR_CODE, and a
 * callback that ObjectUtils reports as empty is skipped.
 */
package net.jalvavan.easttv.thirdplatform.share.image;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jalvavan.easttv.thirdplatform.util.ObjectUtils;
import net.jalvavan.easttv.thirdplatform.util.StringUtils;

/**
 * <h1>Bitmap工具类</h1>
 */
public class BitmapUtils {
    /**
     * 错误回调用到的错误码
     */
    private static final int ERROR_CODE = -0x3FFFFFFF;
    // 常量
    // ------------------------------------------------------------------------------------------
    /**
     * jpg后缀名
     */
    public static final String JPG_SUFFIX = ".jpg";
    /**
     * 默认压缩质量，0-100，值越高图片质量越高，占用也越大。
     */
    public static final int DEFAULT_QUALITY = 80;
    /**
     * 默认文件最大值32KB
     */
    public static final int DEFAULT_MAX_SIZE_KB = 32;
    /**
     * 无效的资源id值
     */
    public static final int INVALID_RESOURCE_ID = -1;

    /**
     * 默认的压缩格式
     */
    public static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    // 接口
    // ------------------------------------------------------------------------------------------

    /**
     * Bitmap的回调接口
     *
     * @param <T>
     */
    public interface BitmapCallback<T> {
        /**
         * 成功返回回调
         *
         * @param path 生成文件的绝对路径
         */
        void onSuccess(T path);

        /**
         * 请求过程出错回调
         *
         * @param errCode
         * @param errMsg
         */
        void onError(int errCode, String errMsg);
    }

    /**
     * 通过资源id加载图片为Bitmap格式 <br>
     * NOTE: <br>
     * 1.resourceId应传入R.drawable类下的资源id值。 <br>
     * 2.使用R类的下的字符串和颜色以及其他资源将返回NULL对象。 <br>
     * 3.如果图片过大，在加载进内存时可能OOM（OutOfMemoryError）。
     *
     * @param context    传入Activity order Application context
     * @param resourceId Drawable资源id
     * @return 返回图片的Bitmap对象，如果资源不存在或发生异常则返回null。
     */
    public static Bitmap loadBitmapResource(Context context, int resourceId) {
        return BitmapFactory.decodeResource(context.getResources(), resourceId);
    }

    /**
     * 通过文件路径加载图片为Bitmap格式
     * <p>参考{@link #loadBitmapResource}
     *
     * @param context      传入Activity order Application context
     * @param bitmapPath 图片文件路径
     * @return 返回图片的Bitmap对象，如果资源不存在或发生异常则返回null。
     */
    public static Bitmap loadBitmapFile(Context context, String bitmapPath) {
        return BitmapFactory.decodeFile(bitmapPath);
    }

    /**
     * 将图片转换为Byte数组
     * <p></p>
     *
     * @param bitmap 需要转换的图片
     * @return byte数组
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        // When ObjectUtils reports the bitmap as empty, the caller gets null rather than an empty
        // array.
        if (ObjectUtils.isEmpty(bitmap)) {
            return null;
        }
        // The encoded bytes exist only in this in-memory stream. The bitmap is not recycled, so
        // the caller still owns it and must recycle it.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 80代表压缩质量
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }

    /**
     * 加载压缩后图片
     *
     * @param bitmapPath   图片源
     * @param maxDimension 可接受的最大边长
     * @param maxBytes     可接受的最大byte长度
     * @return 返回压缩后的图片
     */
    public static Bitmap loadCompressedBitmap(String bitmapPath, int maxDimension, int maxBytes) {
        // Rejects empty paths and files that are missing, unreadable or zero-length. A directory
        // passes this check, but it then fails to decode and leads to null below.
        if (!FileUtils.isFilePathValid(bitmapPath)) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels, so the real size is known before the sample size is chosen.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bitmapPath, opts);
        // 图片原始长度和宽度
        int originalHeight = opts.outHeight;
        int originalWidth = opts.outWidth;

        // 计算压缩比例
        int strip = 1;
        // strip doubles until both sides divided by it fit maxDimension. A 3000x2000 image with
        // maxDimension 1024 goes 1, then 2 (1500 is still over 1024), then 4 (750 and 500), so
        // inSampleSize is 4. If the bounds decode failed, both sizes are -1 and strip stays 1.
        while (originalHeight / strip > maxDimension
                || originalWidth / strip > maxDimension) {
            strip *= 2;
        }
        opts.inSampleSize = strip;
        // This flag must be reset to false, or the second decode would again return bounds only
        // and no pixels.
        opts.inJustDecodeBounds = false;
        // 得到压缩后的bitmap
        Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath, opts);
        // A decode that returns null, for example from an unsupported format, ends the method with
        // null.
        if (ObjectUtils.isEmpty(bitmap)) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        // 将压缩后的bitmap写入到outputstream里,压缩质量0-100,0最差，100最好
        bitmap.compress(COMPRESS_FORMAT, quality, baos);
        // Steps quality down by 10 from 100 until the encoding fits in maxBytes or quality reaches
        // 0. The bytes are only measured and then dropped; the Bitmap returned is still the
        // sampled decode, not the re-encoded one.
        while (baos.size() > maxBytes && quality > 0) {
            baos.reset();
            quality = quality - 10;
            bitmap.compress(COMPRESS_FORMAT, quality, baos);
        }

        // The caller owns this bitmap and should recycle it. Unlike readBitmapAsBytes, this method
        // does not recycle it.
        return bitmap;
    }

    /**
     * <p>读取图片文件并压缩为byte数组</p>
     *
     * @param bitmapPath   图片源
     * @param maxDimension 可接受的最大边长
     * @param maxBytes     可接受的最大byte长度
     * @return 压缩后的byte数组
     */
    public static byte[] readBitmapAsBytes(String bitmapPath, int maxDimension,
                                           int maxBytes) {
        if (!FileUtils.isFilePathValid(bitmapPath)) {
            return null;
        }

        // Uses the same two-pass sampling as loadCompressedBitmap. The differences are that this
        // method returns the encoded bytes and recycles the decoded bitmap itself.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bitmapPath, opts);

        // 图片原始长度和宽度
        int originalHeight = opts.outHeight;
        int originalWidth = opts.outWidth;

        // 计算压缩比例
        int strip = 1;
        // With maxDimension 800, a 1000x600 image gives strip 2 because 1000 is over 800, so it
        // decodes to about 500x300.
        while (originalHeight / strip > maxDimension
                || originalWidth / strip > maxDimension) {
            strip *= 2;
        }
        opts.inSampleSize = strip;
        opts.inJustDecodeBounds = false;

        // 得到压缩后的bitmap
        Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath, opts);
        if (ObjectUtils.isEmpty(bitmap)) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        // 将压缩后的bitmap写入到outputstream里,压缩质量0-100,0最差，100最好
        bitmap.compress(COMPRESS_FORMAT, quality, baos);
        // Lowers quality 100, 90, 80 and so on until the JPEG fits in maxBytes or quality reaches
        // 0; the size is compared in bytes, not kilobytes.
        while (baos.size() > maxBytes && quality > 0) {
            baos.reset();
            quality = quality - 10;
            bitmap.compress(COMPRESS_FORMAT, quality, baos);
        }

        // The bitmap is local to this call and its bytes are already captured, so it is freed at
        // once.
        bitmap.recycle();

        // When the loop stopped at quality 0, these bytes may still be larger than maxBytes; they
        // are returned anyway.
        return baos.toByteArray();
    }

    /**
     * 将base64字符串(去掉";base64,"前缀)转换为图片文件保存
     * <p></p>
     *
     * @param resultPath   保存文件的绝对路径名
     * @param base64Bitmap Base64字符串
     * @param callback     图片加载回调
     */
    public static synchronized void saveBase64Bitmap(String resultPath,
                                                     String base64Bitmap, BitmapCallback<String> callback) {
        // An empty path or empty data fails at once on the calling thread through onError, and
        // nothing is scheduled.
        boolean isCheck = !ObjectUtils.isEmpty(resultPath) && !ObjectUtils.isEmpty(base64Bitmap);
        if (!isCheck) {
            notifyError(callback, "base64Bitmap or resultFile is null!!!");
            return;
        }
        // This overload always strips the ";base64," prefix. It behaves like the four-argument
        // overload called with isBase64Prefix true.
        saveBase64BitmapToFile(new File(resultPath), base64Bitmap, true, callback);
    }

    /**
     * 将base64字符串转换为图片文件保存
     * <p></p>
     *
     * @param resultPath        保存文件的绝对路径名
     * @param base64Bitmap      Base64字符串
     * @param isBase64Prefix 是否需要去掉";base64,"前缀
     * @param callback          图片加载回调<BR>
     */
    public static synchronized void saveBase64Bitmap(String resultPath, String base64Bitmap,
                                                     boolean isBase64Prefix,
                                                     BitmapCallback<String> callback) {
        boolean isCheck = !ObjectUtils.isEmpty(resultPath) && !ObjectUtils.isEmpty(base64Bitmap);
        if (!isCheck) {
            notifyError(callback, "base64Bitmap or resultFile is null!!!");
            return;
        }
        // The File is only constructed here. saveBase64BitmapToFile repeats the emptiness check
        // and does the decode and the write on a worker thread.
        saveBase64BitmapToFile(new File(resultPath), base64Bitmap, isBase64Prefix, callback);
    }

    /**
     * 将base64字符串转换为图片文件保存
     * <p></p>
     *
     * @param resultFile        保存的文件
     * @param base64Bitmap      Base64字符串
     * @param isBase64Prefix    是否需要去掉";base64,"前缀
     * @param callback
     */
    public static synchronized void saveBase64BitmapToFile(File resultFile,
                                                           String base64Bitmap, boolean isBase64Prefix, final BitmapCallback<String> callback) {
        // With isBase64Prefix set, only the text after ";base64," is kept. For example,
        // "data:image/png;base64,AAAA" becomes "AAAA".
        final String bitmapStr = isBase64Prefix ? StringUtils.substringAfter(base64Bitmap, ";base64,")
                : base64Bitmap;
        // The check is made on the string as passed in, before the prefix is removed. A null file
        // or empty data is reported synchronously.
        boolean isCheck = (!ObjectUtils.isEmpty((CharSequence) base64Bitmap)) && !ObjectUtils
                .isEmpty(resultFile);
        if (!isCheck) {
            notifyError(callback, "base64Bitmap or resultFile is null!!!");
            return;
        }
        // 在子线程中解码base64字符串并写入文件
        final ExecutorService executorService = Executors
                .newSingleThreadExecutor();
        // The file is copied into a final local so that the anonymous Runnable can capture it.
        final File file = resultFile;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Base64.decode throws IllegalArgumentException on malformed input. The outer
                    // catch turns that into onError with the exception message.
                    byte[] byteArray = Base64.decode(bitmapStr, Base64.DEFAULT);
                    boolean isCheck = !(ObjectUtils.isEmpty(byteArray));
                    if (isCheck) {
                        int length = byteArray.length;
                        for (int i = 0; i < length; ++i) {
                            if (byteArray[i] < 0) {
                                byteArray[i] += 256;
                            }
                        }
                        try {
                            // Opening the stream creates the file or overwrites an existing one.
                            // onSuccess gets the absolute path only after flush and close.
                            FileOutputStream outStream = new FileOutputStream(
                                    file);
                            outStream.write(byteArray);
                            outStream.flush();
                            outStream.close();
                            notifySuccess(callback, file.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A fixed message is used when ObjectUtils treats the exception as
                            // empty. Otherwise getMessage is used, and that can itself be null.
                            notifyError(callback,
                                    ObjectUtils.isEmpty(e) ? "saveBase64Bitmap2File failure!!!"
                                            : e.getMessage());
                        }
                    } else {
                        notifyError(callback, "Base64.decode failure!!!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyError(callback, ObjectUtils.isEmpty(e) ? "saveBase64Bitmap2File failure!!!"
                            : e.getMessage());
                } finally {
                    // shutdown called from inside the running task lets this task finish, and then
                    // the executor's thread ends.
                    if (!ObjectUtils.isEmpty(executorService)
                            && !executorService.isShutdown()) {
                        executorService.shutdown();
                    }
                }
            }
        });
    }

    /**
     * 按原图尺寸压缩图片文件并保存(默认最大32KB)
     * <p></p>
     *
     * @param resultPath     保存的路径名
     * @param bitmapFilePath 源图路径名
     * @param callback       图片加载回调<BR>
     */
    public static synchronized void compressBitmapFile(String resultPath,
                                                       String bitmapFilePath, final BitmapCallback<String> callback) {
        // Uses the DEFAULT_MAX_SIZE_KB limit of 32 KB.
        compressBitmapFile(resultPath, bitmapFilePath, DEFAULT_MAX_SIZE_KB, callback);
    }

    /**
     * Reads the source's pixel size with a bounds-only decode. saveScaledBitmap then decodes the
     * image and saves it again at that same size, lowering the JPEG quality in steps of 10 from 80
     * until the file is at most maxSizeKb kilobytes. Only validation failures and a missing file
     * are reported on the caller's thread; everything else is reported from the worker.
     */
    public static synchronized void compressBitmapFile(String resultPath,
                                                       String bitmapFilePath, int maxSizeKb,
                                                       final BitmapCallback<String> callback) {
        try {
            if (!FileUtils.isFilePathValid(bitmapFilePath)) {
                notifyError(callback, "bitmapFilePath check error!!!");
                return;
            }
            // Opening the file can throw FileNotFoundException. The catch below reports it with
            // the exception's message.
            FileInputStream fileInputStream = new FileInputStream(
                    bitmapFilePath);
            if (ObjectUtils.isEmpty(fileInputStream)) {
                notifyError(callback, "bitmapFilePath read failure!!!");
                return;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Only the bounds are read. outWidth and outHeight become the target size passed on,
            // so the output keeps the original dimensions.
            BitmapFactory.decodeStream(fileInputStream, null, options);
            // The stream is closed before the hand-off because decodeSampledBitmap opens the file
            // again itself.
            closeQuietly(fileInputStream);

            // For a file that is not a decodable image, both sizes stay -1. decodeSampledBitmap
            // then returns null for the non-positive size, and the worker reports the
            // "decodeSampledBitmapFromStream is null" error.
            saveScaledBitmap(resultPath, bitmapFilePath, options.outWidth, options.outHeight,
                    maxSizeKb, callback);
        } catch (FileNotFoundException e) {
            notifyError(callback, ObjectUtils.isEmpty(e) ? "saveBitmap2File failure!!!"
                    : e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 保存Bitmap到Sdcard
     * <p></p>
     *
     * @param file     文件路径
     * @param bitmap   图片
     * @param callback 图片加载回调<BR>
     */
    public static synchronized void saveBitmapToFile(File file,
                                                     Bitmap bitmap, final BitmapCallback<String> callback) {
        // The bitmap is recycled after the write, whether it succeeds or fails, so the caller must
        // not use it after this call.
        saveBitmapToFile(file, bitmap, DEFAULT_MAX_SIZE_KB, callback);
    }

    /**
     * 压缩图片，然后保存到Sdcard,图片质量通过maxSizeKb来确定
     *
     * @param file     保存图片的file路径
     * @param bitmap   图片源
     * @param maxSizeKb 文件大小上限(KB),小于等于0时不循环压缩
     * @param callback 图片加载回调<BR>
     */
    public static synchronized void saveBitmapToFile(final File file,
                                                     final Bitmap bitmap, final int maxSizeKb,
                                                     final BitmapCallback<String> callback) {
        // These null checks run on the caller's thread. Every later outcome arrives on the worker
        // thread.
        if (ObjectUtils.isEmpty(bitmap) || ObjectUtils.isEmpty(file)) {
            notifyError(callback, "bitmap or resultFile is null!!!");
            return;
        }
        final ExecutorService executorService = Executors
                .newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int quality = 80;
                    // 将压缩后的bitmap写入到outputstream里
                    if (maxSizeKb <= 0) {
                        bitmap.compress(COMPRESS_FORMAT, 80, baos);
                    } else {
                        // 压缩质量0-100,0最差，100最好
                        bitmap.compress(COMPRESS_FORMAT, 80, baos);
                        // Integer division compares sizes in whole kilobytes. With maxSizeKb 32,
                        // 33,700 bytes gives 32 and passes, while 33,800 bytes gives 33 and
                        // triggers another encode at quality 70.
                        while (baos.size() /1024> maxSizeKb) {
                            baos.reset();
                            quality = quality - 10;
                            bitmap.compress(COMPRESS_FORMAT, quality, baos);
                        }
                    }
                    // Replaces any content the target file already has.
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(baos.toByteArray());
                    fos.flush();
                    fos.close();
                    notifySuccess(callback, file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyError(callback, ObjectUtils.isEmpty(e) ? "saveBitmap2File failure!!!"
                            : e.getMessage());
                } finally {
                    if (!ObjectUtils.isEmpty(executorService)
                            && !executorService.isShutdown()) {
                        executorService.shutdown();
                    }
                    // The bitmap is recycled in finally, so it cannot be used after success or
                    // after failure.
                    recycleBitmap(bitmap);
                }
            }
        });
    }

    /**
     * @param reqWidth  Bitmap宽度
     * @param reqHeight Bitmap高度
     */
    public static Bitmap decodeSampledBitmap(String bitmapFilePath,
                                             int reqWidth, int reqHeight) {
        // Blank paths, including whitespace-only ones, and invalid files return null before any
        // stream is opened.
        boolean isCheck = isBlankString(bitmapFilePath)
                || !FileUtils.isFilePathValid(bitmapFilePath);
        if (isCheck) {
            return null;
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(
                    bitmapFilePath);
            // A non-positive requested size closes the stream and returns null.
            isCheck = !ObjectUtils.isEmpty(fileInputStream)
                    && reqWidth > 0 && reqHeight > 0;
            if (!isCheck) {
                closeQuietly(fileInputStream);
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fileInputStream, null, options);
            // The bounds pass uses up the stream, so it is closed here and a new stream is opened
            // for the pixel decode.
            closeQuietly(fileInputStream);

            // 计算新的采样率
            options.inSampleSize = calculateInSampleSize(options, reqWidth,
                    reqHeight);
            options.inJustDecodeBounds = false;

            FileInputStream decodeInputStream = new FileInputStream(bitmapFilePath);
            try {
                return BitmapFactory.decodeStream(
                        decodeInputStream, null, options);
            } finally {
                // The second stream is closed even if decodeStream throws.
                closeQuietly(decodeInputStream);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 计算采样率，计算结果是2的幂
     *
     * @param options   创建Bitmap时的配置
     * @param reqWidth  Bitmap宽度，最好是屏幕的宽度
     * @param reqHeight Bitmap高度，最好是屏幕的高度
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        if (ObjectUtils.isEmpty(options)) {
            // Null options give a sample size of 1, which means no subsampling.
            return 1;
        }
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The sample keeps doubling while both halves divided by it are still larger than the
        // request, so both decoded sides stay at or above the requested size. For 4000x3000 with a
        // request of 1000x750, the halves are 2000x1500. 2000 > 1000 and 1500 > 750, so the sample
        // becomes 2. Then 1000 is not greater than 1000, so it stops at 2 and the image decodes to
        // 2000x1500.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // 计算出最大能被整除的2的幂即最大的采样率
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * 判断字符串是否为空白字符串
     * <p></p>
     *
     * @param string 传入字符串
     * @return
     */
    public static boolean isBlankString(String string) {
        // The string is trimmed before the emptiness test, so a string of only spaces counts as
        // blank.
        return StringUtils.isEmpty((CharSequence) StringUtils.trim(string));
    }

    /**
     * 缩放图片,然后保存到Sdcard<br>
     * 默认方式是通过{@link Bitmap#createScaledBitmap(Bitmap, int, int, boolean)}实现
     * <p></p>
     *
     * @param resultPath     截图保存的路径名
     * @param bitmapFilePath 源图路径名
     * @param width          缩放宽度
     * @param height         缩放高度
     * @param callback       图片加载回调<BR>
     */
    public static synchronized void saveScaledBitmap(final String resultPath,
                                                     final String bitmapFilePath, final int width, final int height,
                                                     final int maxSizeKb,
                                                     final BitmapCallback<String> callback) {
        // Both paths must be non-blank and the source must pass isFilePathValid before any thread
        // starts. Failures call onError on the caller's thread.
        boolean isCheck = !isBlankString(resultPath) && !isBlankString(bitmapFilePath);
        if (!isCheck) {
            notifyError(callback, "bitmap or resultFile is null!!!");
            return;
        }
        // 校验图片文件
        if (!FileUtils.isFilePathValid(bitmapFilePath)) {
            notifyError(callback, "bitmapFilePath check error!!!");
            return;
        }

        final ExecutorService executorService = Executors
                .newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap mutablebitmap = null;
                Bitmap decodeSampledBitmap = null;
                try {
                    // Decodes with a power-of-two sample so the bitmap stays at least as large as
                    // width by height where possible. createScaledBitmap then sizes it exactly,
                    // with filtering.
                    decodeSampledBitmap = decodeSampledBitmap(bitmapFilePath, width,
                            height);
                    boolean isCheck = !ObjectUtils.isEmpty(decodeSampledBitmap);

                    if (!isCheck) {
                        notifyError(callback, "bitmap from decodeSampledBitmapFromStream is null!!!");
                        return;
                    }

                    // createScaledBitmap returns the source object itself when the size already
                    // matches. Both references are then recycled in finally, and the isRecycled
                    // check in recycleBitmap makes the second call do nothing.
                    mutablebitmap = Bitmap.createScaledBitmap(
                            decodeSampledBitmap, width, height, true);

                    isCheck = !ObjectUtils.isEmpty(mutablebitmap);
                    if (isCheck) {
                        try {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            int quality = 80;
                            // 将压缩后的bitmap写入到outputstream里
                            if (maxSizeKb <= 0) {
                                mutablebitmap.compress(COMPRESS_FORMAT, 80, baos);
                            } else {
                                // 压缩质量0-100,0最差，100最好
                                mutablebitmap.compress(COMPRESS_FORMAT, 80, baos);
                                // Uses the same kilobyte-rounded loop as saveBitmapToFile,
                                // stepping the quality through 80, 70, 60 and so on.
                                while (baos.size() / 1024 > maxSizeKb) {
                                    baos.reset();
                                    quality = quality - 10;
                                    mutablebitmap.compress(COMPRESS_FORMAT, quality, baos);
                                }
                            }
                            // Creates or overwrites resultPath, and reports resultPath exactly as
                            // given rather than an absolute path.
                            FileOutputStream fos = new FileOutputStream(resultPath);
                            fos.write(baos.toByteArray());
                            fos.flush();
                            fos.close();

                            notifySuccess(callback, resultPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyError(callback, ObjectUtils.isEmpty(e) ? "saveBitmap2File failure!!!"
                                    : e.getMessage());
                        }
                    } else {
                        notifyError(callback, "bitmap from Bitmap.createScaledBitmap is null!!!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyError(callback, ObjectUtils.isEmpty(e) ? "saveBitmap2File failure!!!"
                            : e.getMessage());
                } finally {
                    if (!ObjectUtils.isEmpty(executorService)
                            && !executorService.isShutdown()) {
                        executorService.shutdown();
                    }

                    recycleBitmap(decodeSampledBitmap);
                    recycleBitmap(mutablebitmap);
                }
            }
        });
    }

    /**
     * 加载资源(bitmap)图片
     *
     * @param context     context
     * @param resourceIds 资源编号
     * @return
     */
    public static synchronized Bitmap loadResourceBitmap(Context context,
                                                         int resourceIds) {
        // Returns null for a null context and for the ids 0 and INVALID_RESOURCE_ID (-1) without
        // decoding. Other ids go straight to decodeResource.
        boolean isCheck = !ObjectUtils.isEmpty(context) && resourceIds != 0
                && resourceIds != INVALID_RESOURCE_ID;
        if (!isCheck) {
            return null;
        }
        Bitmap mResourceBitmap = BitmapFactory.decodeResource(
                context.getResources(), resourceIds);
        return mResourceBitmap;
    }


    /**
     * 回收bitmap
     *
     * @param bitmap
     */
    public static void recycleBitmap(Bitmap bitmap) {
        Bitmap tmpbitmap = bitmap;
        try {
            // Null and already-recycled bitmaps are skipped, so a second call on the same bitmap
            // does nothing. Exceptions from recycle are only printed.
            if (ObjectUtils.isEmpty(tmpbitmap) || tmpbitmap.isRecycled()) {
                return;
            }
            tmpbitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取应用的icon
     * <p></p>
     *
     * @param context
     * @return
     */
    public static synchronized Bitmap getAppIcon(Context context) {
        if (ObjectUtils.isEmpty(context)) {
            return null;
        }
        ApplicationInfo info = null;
        PackageManager packageManager = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            info = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing
        }
        // On NameNotFoundException info stays null and is still passed to getApplicationIcon. An
        // icon that is not a BitmapDrawable is drawn onto a new bitmap.
        Drawable icon = packageManager.getApplicationIcon(info);
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        Bitmap iconBitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(),
                icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(iconBitmap);
        // The bounds are set to the whole canvas so that draw fills the new bitmap exactly.
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return iconBitmap;

    }

    /**
     * <p>根据指定宽高缩放原始bitmap</p>
     *
     * @param context
     * @param bitmap
     * @param width
     * @param height
     * @return
     */
    public static Bitmap scaleBitmap(Context context, Bitmap bitmap, int width, int height) {
        // A null context or a negative target size returns the same bitmap unchanged.
        if (ObjectUtils.isEmpty(context) || width < 0 || height < 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float newWidth = width;
        float newHeight = height;
        Matrix matrix = new Matrix();
        // Each axis gets its own factor, target over source. Scaling 200x100 to 100x100 gives 0.5
        // and 1.0, so the aspect ratio is not kept.
        matrix.postScale(newWidth / w, newHeight / h);
        // The filtered createBitmap leaves the source bitmap for the caller to recycle.
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * 关闭输入流
     */
    private static void closeQuietly(FileInputStream stream) {
        // A null stream is ignored, and an IOException on close is printed and swallowed, so this
        // cleanup never throws.
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回调成功
     */
    private static void notifySuccess(BitmapCallback<String> callback, String path) {
        // A callback that ObjectUtils reports as empty drops the result, so callers may pass one
        // when they need no notification.
        if (ObjectUtils.isEmpty(callback)) {
            return;
        }
        callback.onSuccess(path);
    }

    /**
     * 回调错误
     */
    private static void notifyError(BitmapCallback<String> callback, String error) {
        // Every error in this class passes through here with the fixed ERROR_CODE, so callers can
        // tell failures apart only by the message.
        notifyError(callback, ERROR_CODE, error);
    }

    /**
     * 回调错误
     */
    private static void notifyError(BitmapCallback<String> callback, int errCode, String error) {
        if (ObjectUtils.isEmpty(callback)) {
            return;
        }
        callback.onError(errCode, error);
    }
}
