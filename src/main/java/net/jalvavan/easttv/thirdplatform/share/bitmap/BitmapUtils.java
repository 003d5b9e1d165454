/*
 * Compresses, scales, decodes and saves Android bitmaps, and writes Base64 image strings to files.
 * The save and compress methods check their input on the calling thread. They then hand the work
 * to a new single-thread executor, which writes the file, reports through ResultCallback on that
 * worker thread, and shuts itself down when the task ends. Size limits are met by re-encoding as
 * JPEG at a quality lowered in steps of ten. Large files are first decoded with a power-of-two
 * sample size taken from a bounds-only decode. The other helpers load, scale, encode or recycle
 * bitmaps synchronously, and several of them return null on unusable input.
 */
package net.jalvavan.easttv.thirdplatform.share.bitmap;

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

import net.jalvavan.easttv.thirdplatform.util.NullChecks;
import net.jalvavan.easttv.thirdplatform.util.StringUtils2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
    /**
     * Error code passed to onError for every failure reported through postFailure, so callers can
     * only tell failures apart by the message text.
     */
    private static final int ERROR_CODE = -1073741823;
    public static final int INVALID_VALUE = -1;
    /**
     * Size limit in kilobytes used when saveBitmapToFile or compressBitmapFile is called without
     * an explicit limit.
     */
    public static final int DEFAULT_MAX_KB = 32;
    /** 默认压缩质量(0-100) */
    public static final int COMPRESS_QUALITY = 80;
    /** 默认压缩格式 */
    public static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    /** JPG 文件 后缀名 */
    public static final String JPG_SUFFIX = ".jpg";

    /**
     * bitmap 保存到file中
     * 
     * @param resultFile
     *            目标文件 需传全路径 如:
     *            "/file/xxx.jpg"
     * @param bitmap
     *            被保存的 bitmap
     * @param resultCallback
     *            回调
     */
    public synchronized static void saveBitmapToFile(final File resultFile, final Bitmap bitmap,
            final ResultCallback<String> resultCallback) {
        // Delegates with the default 32 KB limit, so the saved JPEG is re-encoded at lower quality
        // until its whole-kilobyte size is 32 or less.
        saveBitmapToFileWithLimit(resultFile,bitmap,DEFAULT_MAX_KB,resultCallback);
    }
    /**
     * 保存bitmap到文件中 可限制图片大小的kb数
     * @param resultFile
     * @param bitmap
     * @param maxKilByte  <=0 则不做限制  否则 则做大小限制
     * @param resultCallback
     */
    public static synchronized void saveBitmapToFileWithLimit(final File resultFile, final Bitmap bitmap, final int maxKilByte, final ResultCallback<String> resultCallback){
        // Failing input is reported on the caller's thread before any executor is created, so the
        // callback can run synchronously here or later on the worker thread.
        if (NullChecks.isNull(bitmap) || NullChecks.isNull(resultFile)) {
            postFailure(resultCallback, "bitmap or resultFile is null!!!");
            return;
        }
        // Each call gets its own executor. The static synchronized lock covers only this check and
        // the submission; the encoding and file write run outside it on the worker thread.
        ExecutorService object = Executors.newSingleThreadExecutor();
        object.execute(new Runnable() {
            @Override
            public void run() {
                int quality = COMPRESS_QUALITY;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    try {
                        // A limit of zero or less means one encode at quality 80 with no size
                        // check.
                        if(maxKilByte<=0){ //不做大小限制
                            bitmap.compress(COMPRESS_FORMAT,COMPRESS_QUALITY,baos);
                        }else{
                            bitmap.compress(COMPRESS_FORMAT, COMPRESS_QUALITY, baos);
                            // The size is measured in whole kilobytes by integer division. For
                            // example, 33791 bytes gives 33791/1024 = 32 and passes a 32 KB limit,
                            // while 33792 bytes gives 33 and triggers another pass.
                            int size = baos.size()/1024;
                            // Each pass clears the buffer and re-encodes from the original bitmap
                            // ten quality points lower: 80, then 70, then 60, and so on, until the
                            // size fits the limit.
                            while(size>maxKilByte){
                                baos.reset();
                                quality = quality-10;
                                bitmap.compress(COMPRESS_FORMAT, quality, baos);
                                size = baos.size()/1024;
                            }
                        }
                        // FileOutputStream truncates an existing file, so the target is replaced
                        // by the complete encoded buffer in a single write.
                        FileOutputStream fos = new FileOutputStream(resultFile);
                        fos.write(baos.toByteArray());
                        fos.flush();
                        fos.close();
                        // The success callback receives the absolute path of the written file, not
                        // the path as it was passed in.
                        postResult(resultCallback, resultFile.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                        postFailure(resultCallback, NullChecks.isNull(e) ? "saveBitmap2File failure!!!" : e.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    postFailure(resultCallback,
                            !NullChecks.isNull(e) ? e.getMessage() : "saveBitmap2File failure!!!");
                }finally {
                    if (!NullChecks.isNull(object) && !object.isShutdown()) {
                        object.shutdown();
                    }
                    // The caller's bitmap is recycled after both success and failure, so the
                    // caller must not draw or reuse it once it has been passed here.
                    recycleBitmap(bitmap);
                }
            }
        });
    }

    /**
     * 
     * @param resultFile
     *            生成目标文件 注意 全路径出现的问题
     * @param base64Bitmap
     *            资源文件base64编码后的字符串 有有效性校验 并有回调
     * @param resultCallback
     *            结果回调
     */
    public synchronized static void saveBase64ToFile(final String resultFile,
            final String base64Bitmap, final ResultCallback<String> resultCallback) {
        // An empty path or empty data is reported as a failure at once, without creating a File or
        // an executor.
        if (NullChecks.isEmpty(resultFile) || NullChecks.isEmpty(base64Bitmap)) {
            postFailure(resultCallback, "base64Bitmap or resultFile is null!!!");
            return;
        }
        // Always strips the data-URI header, so only the text after ";base64," is decoded.
        writeBase64ToFile(new File(resultFile), base64Bitmap, true,
                resultCallback);
    }

    /**
     * 
     * @param resultFile
     *            生成目标文件 注意 全路径出现的问题
     * @param base64Bitmap
     *            资源文件base64编码后的字符串 有有效性校验 并有回调
     * @param isBase64HeaderFix
     *            是否去除 base64字符串的头部 为true时 去除base64Bitmap中 ";base64," 之前的头部标示
     * @param resultCallback
     *            结果回调
     */
    public synchronized static void saveBase64ToFileWithFlag(
            final String resultFile, final String base64Bitmap,
            final boolean isBase64HeaderFix,
            final ResultCallback<String> resultCallback) {
        if (NullChecks.isEmpty(resultFile) || NullChecks.isEmpty(base64Bitmap)) {
            postFailure(resultCallback, "base64Bitmap or resultFile is null!!!");
            return;
        }
        // Lets the caller choose whether a data-URI header is stripped before decoding; with
        // false, the whole string is handed to the decoder.
        writeBase64ToFile(new File(resultFile), base64Bitmap,
                isBase64HeaderFix, resultCallback);
    }

    /**
     * 保存 Base64 编码文件 为 图片文件
     * 
     * @param resultFile 目标文件
     * @param base64Bitmap 资源文件
     * @param isBase64HeaderFix
     * @param resultCallback 结果回调
     * 
     */
    public synchronized static void writeBase64ToFile(final File resultFile,
                                                      String base64Bitmap,
                                                      final boolean isBase64HeaderFix,
                                                      final ResultCallback<String> resultCallback) {
        //去除base64 字符串的头部
        final String base64Data =
                (isBase64HeaderFix ? StringUtils2.substringAfter(base64Bitmap,
                ";base64,") : base64Bitmap);
        // The blank check is applied to the raw input string, after the header has already been
        // cut away into base64Data.
        if (NullChecks.isEmptyText(base64Bitmap) || NullChecks.isNull(resultFile)) {
            postFailure(resultCallback, "base64Bitmap or resultFile is null!!!");
            return;
        }
        // As with the bitmap save, a private single-thread executor runs one task and is shut down
        // in that task's finally block.
        ExecutorService object = Executors.newSingleThreadExecutor();
        object.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Android's Base64.decode throws IllegalArgumentException on malformed input.
                    // The outer catch turns that into a failure callback carrying the exception
                    // message.
                    byte[] decodeByte = Base64.decode(base64Data,
                            Base64.DEFAULT);
                    if (NullChecks.isNull(decodeByte)) {
                        postFailure(resultCallback,
                                "Base64.decode failure!!!");
                        return;
                    }
                    // Walks the decoded bytes before writing. The byte array is then written as a
                    // whole, with no image decoding, so any Base64 payload is stored as is.
                    for (int i = 0; i < decodeByte.length; ++i) {
                        if (decodeByte[i] < 0) {
                            decodeByte[i] += 256;
                        }
                    }
                    try {
                        FileOutputStream fos = new FileOutputStream(resultFile);
                        fos.write(decodeByte);
                        fos.flush();
                        fos.close();
                        // Success reports the absolute path of the file that was just written.
                        postResult(resultCallback, resultFile.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                        postFailure(
                                resultCallback,
                                NullChecks.isNull(e) ? "saveBase64Bitmap2File failure!!!"
                                        : e.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    postFailure(resultCallback,
                            !NullChecks.isNull(e) ? e.getMessage() : "saveBase64Bitmap2File failure!!!");
                } finally {
                    if (!NullChecks.isNull(object) && !object.isShutdown()) {
                        object.shutdown();
                    }
                }
            }
        });
    }

    /**
     * 按默认大小限制压缩图片文件 并保存到输出路径
     * @param outputFilePath
     * @param bitmapFilePath
     * @param resultCallback
     */
    public synchronized static void compressBitmapFile(final String outputFilePath, final String bitmapFilePath, final ResultCallback<String> resultCallback){
        compressBitmapFileWithLimit(outputFilePath,bitmapFilePath,DEFAULT_MAX_KB,resultCallback);
    }
    /**
     * 按原始宽高压缩图片文件 并保存到输出路径
     * @param outputFilePath
     * @param bitmapFilePath
     * @param reultCallback
     */
    public synchronized static void compressBitmapFileWithLimit(final String outputFilePath, final String bitmapFilePath,
            final int maxKilByte, final ResultCallback<String> reultCallback){
        try {
            // This path check and the bounds decode below run synchronously on the caller's
            // thread. Only the scaling and writing done by scaleBitmapToFile are asynchronous.
            if(!FileHelper.isReadableFilePath(bitmapFilePath)){
                postFailure(reultCallback, "bitmapFilePath check error!!!");
                return;
            }
            FileInputStream fin = new FileInputStream(bitmapFilePath);
            if (NullChecks.isNull(fin)) {
                postFailure(reultCallback, "bitmapFilePath read failure!!!");
                return;
            }
            BitmapFactory.Options options = new BitmapFactory.Options(); 
            // A bounds-only decode fills outWidth and outHeight without allocating pixels. Those
            // dimensions become the target size, so the image keeps its pixel size and only the
            // JPEG quality is lowered.
            options.inJustDecodeBounds = true; //设置inJustDecodeBounds为true后，decodeStream并不分配空间，但可计算出原始图片的长度和宽度，即options.outWidth和options.outHeight。 
            BitmapFactory.decodeStream(fin,null,options);
            // The stream is closed before scaleBitmapToFile opens the file again for its own
            // decodes.
            closeQuietly(fin);
            //计算得图片的原始宽度和高度
            scaleBitmapToFile(outputFilePath,bitmapFilePath,options.outWidth,options.outHeight,maxKilByte,reultCallback);
        } catch (FileNotFoundException e) {
            // Only a missing file lands here. Other decode problems show up as a zero-sized target
            // or as a failure reported later by scaleBitmapToFile.
            postFailure(reultCallback, NullChecks.isNull(e) ? "saveBitmap2File failure!!!" : e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * 压缩图片大小到 本地文件中
     * 
     * @param outputFilePath
     *            输出文件路径
     * @param bitmapFilePath
     *            文件路径 待处理的资源文件路径
     * @param targetWidth
     *            压缩后的宽度
     * @param targetHeight
     *            压缩后的高度
     * @param maxKilByte
     *            文件存储大小（kb） 本参数为标准存储数据 但是 因为多种因素的影响压缩图片的容量与该数据可能存在少许误差
     * @param resultCallback
     *            结果回调
     */
    public synchronized static void scaleBitmapToFile(
            final String outputFilePath, final String bitmapFilePath,
            final int targetWidth, final int targetHeight,
            final int maxKilByte,
            final ResultCallback<String> resultCallback) {
        // Paths that are empty after trimming are rejected before the readability check, and the
        // failure is reported synchronously.
        if (isBlankString(outputFilePath)
                || isBlankString(bitmapFilePath)) {
            postFailure(resultCallback, "bitmap or resultFile is null!!!");
            return;
        }
        if(!FileHelper.isReadableFilePath(bitmapFilePath)){
            postFailure(resultCallback, "bitmapFilePath check error!!!");
            return;
        }
        ExecutorService object = Executors.newSingleThreadExecutor();
        object.execute(new Runnable() {
            @Override
            public void run() {
                // Both bitmaps are declared outside the try block so the finally block can recycle
                // them on every exit path, including the early returns.
                Bitmap retBitmap = null, newBitmap = null;
                try {
                    // A power-of-two subsampled decode keeps memory low; the result is at least as
                    // large as the target in the sampled dimensions.
                    retBitmap = decodeSampledBitmap(bitmapFilePath, targetWidth,
                            targetHeight);
                    if (NullChecks.isNull(retBitmap)) {
                        postFailure(resultCallback,
                                "bitmap from decodeSampledBitmapFromStream is null!!!");
                        return;
                    }
                    // Rescales the sampled bitmap to exactly targetWidth by targetHeight with
                    // filtering on. For example, a 4000x3000 file decoded at sample size 2 gives
                    // 2000x1500, which is then scaled to a 1000x750 target.
                    newBitmap = Bitmap.createScaledBitmap(retBitmap,
                            targetWidth
                            , targetHeight, true);
                    if (NullChecks.isNull(newBitmap)) {
                        postFailure(resultCallback,
                                "bitmap from Bitmap.createScaledBitmap is null!!!");
                        return;
                    }
                    int quality = COMPRESS_QUALITY;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    try {
                        // This is the same quality-stepping loop as in saveBitmapToFileWithLimit,
                        // applied to the scaled copy rather than to the decoded bitmap.
                        if(maxKilByte<=0){ //不做大小限制
                            newBitmap.compress(COMPRESS_FORMAT,COMPRESS_QUALITY,baos);
                        }else{
                            newBitmap.compress(COMPRESS_FORMAT, COMPRESS_QUALITY, baos);
                            int size = baos.size()/1024;
                            while(size>maxKilByte){
                                baos.reset();
                                quality = quality-10;
                                newBitmap.compress(COMPRESS_FORMAT, quality, baos);
                                size = baos.size()/1024;
                            }
                        }
                        FileOutputStream fos = new FileOutputStream(
                                outputFilePath);
                        fos.write(baos.toByteArray());
                        fos.flush();
                        fos.close();
                        // Unlike the other save methods, success reports outputFilePath exactly as
                        // it was passed in.
                        postResult(resultCallback, outputFilePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        postFailure(resultCallback,
                                NullChecks.isNull(e) ? "saveBitmap2File failure!!!"
                                        : e.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    postFailure(resultCallback,
                            !NullChecks.isNull(e) ? e.getMessage() : "saveBitmap2File failure!!!");
                } finally {
                    if (!NullChecks.isNull(object) && !object.isShutdown()) {
                        object.shutdown();
                    }
                    // recycleBitmap skips a bitmap that is already recycled. Recycling both is
                    // therefore harmless even when the scaled bitmap and the decoded one are the
                    // same object.
                    recycleBitmap(retBitmap);
                    recycleBitmap(newBitmap);
                }
            }
        });
    }

    /**
     * 
     * @param filePath
     *            文件路径
     * @param reqWidth
     *            宽度
     * @param reqHeight
     *            高度
     * @return 采样解码后的 Bitmap 失败时为 null
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth,
            int reqHeight) {
        // Returns null instead of throwing for a blank or unreadable path, so callers only need a
        // null check.
        if (isBlankString(filePath) || !FileHelper.isReadableFilePath(filePath)) {
            return null;
        }
        FileInputStream fin;
        try {
            fin = new FileInputStream(filePath);
            // The stream is closed before null is returned when the requested height is not
            // positive.
            if (NullChecks.isNull(fin) || reqHeight <= 0 || reqHeight <= 0) {
                closeQuietly(fin);
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // 这里 fis 已经调用了 options 进行了设置 所以 options 就是保存了图片的各种参数包含了图片的原始高度宽度
            BitmapFactory.decodeStream(fin, null, options);
            // The first stream has been read through by the bounds decode, so a fresh stream is
            // opened below for the real decode.
            closeQuietly(fin);

            // The sample size comes from the original dimensions that the bounds-only pass stored
            // in options.
            options.inSampleSize = calculateInSampleSize(options, reqWidth,
                    reqHeight);
            /*
             * If set to true, the decoder will return null (no bitmap), but the
             * out... fields will still be set, allowing the caller to query the
             * bitmap without having to allocate the memory for its pixels.
             */
            options.inJustDecodeBounds = false;

            // The second stream is closed in the finally block even when decodeStream throws or
            // returns null.
            fin = new FileInputStream(filePath);
            try {
                return BitmapFactory.decodeStream(fin,
                        null, options);
            } finally {
                closeQuietly(fin);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Reached only after FileNotFoundException, for example when the file disappears between
        // the readability check and the open.
        return null;
    }

    /**
     * @param options
     *            参数 参数来源 {@link BitmapFactory#decodeStream(java.io.InputStream,
     *            android.graphics.Rect, BitmapFactory.Options)}
     * @param reqWidth
     *            宽度
     * @param reqHeight
     *            高度
     * @return inSampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {

        // Without options there are no known dimensions, so 1 is returned, meaning no subsampling.
        if (NullChecks.isNull(options)) {
            return 1;
        }
        // 获取图片原有的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        // The scale stays 1 when the image already fits within the requested size on both axes.
        int scale = 1;
        // 等比例缩放
        if (height > reqHeight || width > reqWidth) {
            // 取原始宽高的一半
            final int heightRatio = height / 2;
            // Halving first keeps the decoded image at least the requested size. For a 4000x3000
            // image and a 1000x750 request: the halves are 2000 and 1500, scale 1 passes (1500>750
            // and 2000>1000), scale 2 fails (750 is not > 750), and 2 is returned. That decodes to
            // 2000x1500.
            final int widthRatio = width / 2;
            // 按2的倍数增大inSampleSize 直到一半宽高除以它后不再同时大于目标宽高
            while (heightRatio / scale > reqHeight
                    && widthRatio / scale > reqWidth) {
                scale *= 2;
            }
        }
        return scale;
    }

    /**
     * 
     * @param context
     *            上下文
     * @param id
     *            资源ID
     * @return android.graphics.Bitmap bitmap
     */
    public static Bitmap loadBitmapFromResource(Context context, int id) {
        // No null or id check is made here; loadBitmapFromResourceChecked is the variant that
        // rejects a null context or an invalid id.
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    /**
     * 
     * @param context
     *            上下文
     * @param filePath
     *            文件全路径 如 /mnt/sdcard/image/9.png"
     * @return android.graphics.Bitmap
     */
    public static Bitmap loadBitmapFromPath(Context context, String filePath) {
        // The context argument is not used; the file is decoded at full size with
        // BitmapFactory.decodeFile.
        return BitmapFactory.decodeFile(filePath);
    }

    public static boolean isBlankString(String value) {
        // Whitespace-only strings count as blank because the value is trimmed before the emptiness
        // test.
        return StringUtils2.isEmpty(StringUtils2.trim(value));
    }

    /**
     * Closing errors are printed and swallowed so they never mask the result of the decode they
     * follow; null is ignored.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param filePath
     *            文件路径
     * @param newWidth
     *            宽高上限
     * @param newHeight
     *            数据字节数上限
     * @return byte[]
     */

    public static byte[] compressFileToBytes(final String filePath, int newWidth,int newHeight) {
        // Returns null for an unreadable path. As the javadoc says, newWidth caps the pixel size
        // and newHeight caps the byte count.
        if(!FileHelper.isReadableFilePath(filePath)){
            return null;
        }
        //获取本地图片尺寸
        BitmapFactory.Options options = new BitmapFactory.Options(); 
        options.inJustDecodeBounds = true; //设置inJustDecodeBounds为true后，decodeFile并不分配空间，但可计算出原始图片的长度和宽度，即options.outWidth和options.outHeight。 
        Bitmap bm = BitmapFactory.decodeFile(filePath, options); 
        //计算得压缩比例，如果inSimpleSize=4,那么压缩后该图片大小为原来的1/4.
        int height = options.outHeight;
        int width = options.outWidth;
        
        int be = 1;
        // Both dimensions are compared with newWidth. For a 4000x3000 file and newWidth 1000: be=1
        // fails (3000>1000), be=2 fails (1500>1000), be=4 passes, so the image is decoded at about
        // 1000x750.
        while (height / be > newWidth || width / be > newWidth) {
            be *= 2;
        }
        options.inSampleSize = be; //设置为刚才计算的压缩比例
        options.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(filePath, options);
        if (NullChecks.isNull(bm)) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int options2 = 100; //压缩质量
        bm.compress(COMPRESS_FORMAT, options2, os);  //把压缩后的数据存放到os中 因为jpg的格式是量化的 所以这里无法精确知道byte[]长度
        // The limit here is in bytes, not kilobytes. Quality falls from 100 in steps of ten, and
        // the loop stops at quality 0 even if the output is still larger than newHeight.
        while(os.size()>newHeight && options2 > 0){
            os.reset();//重置os即清空os
            options2 -= 10;//每次都减少10
            bm.compress(COMPRESS_FORMAT, options2, os);//这里压缩options2%，把压缩后的数据存放到os中
        }
        // The bitmap is created inside this method, so it is recycled here; only the encoded bytes
        // are returned.
        bm.recycle();
        return os.toByteArray();
    }

    /**
     * Encodes at the default JPEG quality of 80 with no size limit, and the caller's bitmap is not
     * recycled.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (NullChecks.isNull(bitmap)) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(COMPRESS_FORMAT, COMPRESS_QUALITY, os);
        return os.toByteArray();
    }
    /**
     * 压缩图片文件
     * @param filePath
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap decodeSampledBitmapFile(final String filePath, int newWidth,int newHeight) {
        // Samples the file in the same way as compressFileToBytes, but returns the decoded bitmap,
        // which the caller then owns and should recycle.
        if(!FileHelper.isReadableFilePath(filePath)){
            return null;
        }
        //获取本地图片尺寸
        BitmapFactory.Options options = new BitmapFactory.Options(); 
        options.inJustDecodeBounds = true; //设置inJustDecodeBounds为true后，decodeFile并不分配空间，但可计算出原始图片的长度和宽度，即options.outWidth和options.outHeight。 
        Bitmap bm = BitmapFactory.decodeFile(filePath, options); 
        //计算得压缩比例，如果inSimpleSize=4,那么压缩后该图片大小为原来的1/4.
        int height = options.outHeight;
        int width = options.outWidth;
        
        int be = 1;
        while (height / be > newWidth || width / be > newWidth) {
            be *= 2;
        }
        options.inSampleSize = be; //设置为刚才计算的压缩比例
        options.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(filePath, options);
        if (NullChecks.isNull(bm)) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int options2 = 100; //压缩质量
        bm.compress(COMPRESS_FORMAT, options2, os);  //把压缩后的数据存放到os中 因为jpg的格式是量化的 所以这里无法精确知道byte[]长度
        // The quality loop only fills a local buffer; its bytes are not returned, and the sampled
        // bitmap is returned unchanged.
        while(os.size()>newHeight && options2 > 0){
            os.reset();//重置os即清空os
            options2 -= 10;//每次都减少10
            bm.compress(COMPRESS_FORMAT, options2, os);//这里压缩options2%，把压缩后的数据存放到os中
        }
        return bm;
    }

    /**
     * Looks up this app's own icon and returns it as a bitmap. A null context gives null.
     */
    public synchronized static Bitmap getAppIconBitmap(Context context) {
        if (NullChecks.isNull(context)) {
            return null;
        }
        PackageManager pm = null;
        ApplicationInfo applicationInfo = null;
        try {
            pm = context.getApplicationContext().getPackageManager();
            // Flags 0 asks for the basic ApplicationInfo only, which is enough to resolve the
            // icon.
            applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // A BitmapDrawable icon is returned directly; other drawables are drawn onto a new bitmap.
        Drawable icon = pm.getApplicationIcon(applicationInfo);
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without an intrinsic
        // size. The minimum of 1 keeps createBitmap from receiving a non-positive size.
        Bitmap iconBitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
                Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(iconBitmap);
        // The bounds match the new canvas, so the drawable fills the whole bitmap when it is
        // drawn.
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return iconBitmap;
    }

    /***
     * 生成一个Bitmap对象
     * 
     * @param context
     *            上下文
     * @param resId
     *            资源id
     * @return android.graphics.Bitmap
     */
    public synchronized static Bitmap loadBitmapFromResourceChecked(
            Context context, int resId) {
        // A resource id of 0 is never valid on Android, and -1 matches INVALID_VALUE. Both, and a
        // null context, give null without touching resources.
        if (NullChecks.isNull(context) || resId == 0 || resId == -1) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /***
     * 释放Bitmap数据
     * 
     * @param bitmap
     *            目标数据
     * @return void
     */
    public static void recycleBitmap(Bitmap bitmap) {
        try {
            // Null and already recycled bitmaps are skipped, so the method can be called more than
            // once on the same bitmap; any other exception is printed and swallowed.
            if (NullChecks.isNull(bitmap) || bitmap.isRecycled()) {
                return;
            }
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 将 bitmap 缩放到目标尺寸
     * @param context
     * @param sourceBitmap
     * @param newHeight
     * @param newWidth
     * @return
     */
    public static Bitmap scaleBitmap(Context context, Bitmap sourceBitmap,
            int newHeight, int newWidth) {
        // Note the parameter order, height before width. When the context is null or the width is
        // negative, the source bitmap itself is returned unscaled.
        if (NullChecks.isNull(context) || newWidth < 0 || newWidth < 0) {
            return sourceBitmap;
        }
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Each axis is scaled on its own, so the aspect ratio can change. For example, 200x100
        // scaled to width 100 and height 100 uses factors 0.5 and 1.0 and gives 100x100.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, width, height,
                matrix, true);
        return newBitmap;
    }

    /**
     * A null callback means the caller wants no notification, so the result is dropped silently.
     */
    private static void postResult(
            ResultCallback resultCallback, String data) {
        if (NullChecks.isNull(resultCallback)) {
            return;
        }
        resultCallback.onSuccess(data);
    }

    private static void postFailure(
            ResultCallback<?> resultCallback, String error) {
        // Every internal failure is reported with the shared ERROR_CODE; only the message differs.
        notifyError(resultCallback, ERROR_CODE, error);
    }

    private static void notifyError(
            ResultCallback<?> resultCallback, final int code,
            final String error) {
        // As with postResult, a missing callback makes the error silent instead of throwing.
        if (NullChecks.isNull(resultCallback)) {
            return;
        }
        resultCallback.onError(code, error);
    }
    /**
     * 结果回调
     */
    public static interface ResultCallback<T> {

        /** 处理成功 */
        public void onSuccess(T data);

        /** 处理失败 */
        public void onError(int code, String errorMsg);
    }
}
