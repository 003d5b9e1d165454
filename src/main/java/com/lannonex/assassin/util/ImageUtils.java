/*
 * Loads, scales, JPEG-compresses and saves bitmaps, and turns image files into Base64 text. The
 * three file-writing and encoding methods check inputs on the caller's thread and report bad input
 * straight to the callback. They then hand the work to a new single-thread executor, created per
 * call and shut down in the task's finally block, so results arrive on that worker thread. Their
 * synchronized modifier only serializes the scheduling, not the work itself. compressImageFile
 * chains decodeSampledBitmap, which sizes its decode with calculateInSampleSize, into an exact
 * resize and the same quality-stepping compression loop used by saveBitmapWithMaxSize.
 */
package com.lannonex.assassin.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import net.jalvavan.easttv.thirdplatform.share.image.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageUtils {
	/**
	 * Error code passed to onError by every failure path in this class; encodeBitmapToBase64
	 * writes the same value as a literal.
	 */
	private static final int ERROR_CODE = 0xc0000001;
	/**
	 * Gets either onSuccess with the result or onError with ERROR_CODE and a message; the async
	 * methods call it on their worker thread.
	 */
	public static interface ResultCallback<T> {
		void onSuccess(T result);
		void onError(int code,String msg);
	}
	/**
	 * Gets the original bitmap with the scaled one and the target size, or a null result and -1
	 * for both sizes when scaling is refused or fails.
	 */
	public static interface ScaleCallback{
		void onScaled(Bitmap sourceBitmap,Bitmap resultBitmap,int finalWidth,int finalHeight);
	}
	
	/**
	 * Only this package's own icon is read. If getApplicationInfo fails, ai stays null and the
	 * failure surfaces at getApplicationIcon. A BitmapDrawable icon returns its bitmap; any
	 * other drawable type is drawn onto a new bitmap.
	 */
	public synchronized static Bitmap getAppIcon(Context mContext){
		PackageManager pm=null;
		ApplicationInfo ai=null;
			try {
				pm=mContext.getApplicationContext().getPackageManager();
				ai= pm.getApplicationInfo(mContext.getPackageName(), 0);
			} catch (NameNotFoundException e) {
			}
			Drawable icon=pm.getApplicationIcon(ai);
		if(icon instanceof BitmapDrawable)
			return ((BitmapDrawable) icon).getBitmap();
		// Drawables without an intrinsic size report -1, and createBitmap rejects non-positive
		// sizes, so each side is clamped to at least 1 pixel.
		Bitmap bmp=Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(bmp);
		// Bounds must be set before draw, because a drawable's default bounds are empty; here they
		// span the whole bitmap.
		icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		icon.draw(canvas);
		return bmp;
	}
	
	public synchronized static Bitmap loadResourceBitmap(Context context,int resId) {
		// Resource ids 0 and -1 are rejected along with the context check, returning null instead
		// of decoding.
		if(!DeviceUtils.isNull(context) && (resId!=0 && resId!=-1)) {
			return BitmapFactory.decodeResource(context.getResources(), resId);
		}
		return null;
	}
	
	public static void recycleBitmap(Bitmap bitmap){
		try {
			// Already recycled bitmaps are skipped, so the async methods can recycle the same
			// bitmap on the callback path and again in finally without harm.
			if(DeviceUtils.isNull(bitmap) || bitmap.isRecycled())
				return;
			bitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static Bitmap scaleBitmap(Context context,Bitmap sourceBitmap,int specificWidth,int specificHeight){
		Bitmap resultBitmap=sourceBitmap;
		// Negative target sizes or a failed context check return the source itself, unscaled.
		if(DeviceUtils.isNull(context) || specificWidth<0 || specificHeight<0)
			return resultBitmap;
		int bmpw=sourceBitmap.getWidth();
		int bmph=sourceBitmap.getHeight();
		// The width factor is specificWidth/bmpw and the height factor is specificHeight/bmph.
		// For a 200x100 source scaled to 100x100, the factors are 0.5 and 1.0, giving 100x100.
		float scaleRate=(float)bmph;
		Matrix matrix = new Matrix(); 
		matrix.postScale((float)specificWidth/(float)bmpw,(float)specificHeight/scaleRate); 
		// Nothing is recycled here; the caller keeps ownership of both the source and the result.
		resultBitmap =Bitmap.createBitmap(sourceBitmap,0,0,bmpw,bmph,matrix, true);
		return resultBitmap;
	}
	
	/**
	 * 按目标尺寸缩放bitmap：尺寸不小于原图且不超过上限，结果通过回调返回，失败时回调的结果为null
	 */
	public static void  scaleBitmapWithCallback(Context context,Bitmap sourceBitmap,int specificWidth,int specificHeight,
			int upperCeilingWidth,int upperCeilingHeight,ScaleCallback scaleCallback){
		if(DeviceUtils.isNull(context) || DeviceUtils.isNull(sourceBitmap) || specificWidth<0 || specificHeight<0
				|| upperCeilingWidth<0 || upperCeilingHeight<0){
			if(!DeviceUtils.isNull(scaleCallback)){
				scaleCallback.onScaled(sourceBitmap, null, -1, -1);
			}
			return;
		}
		try {
		int bmpw=sourceBitmap.getWidth();
		int bmph=sourceBitmap.getHeight();
		// Targets are first raised to at least the source size, then capped by the ceiling, so the
		// ceiling wins: a 100x50 source with target 80x200 and ceiling 150x150 gives 100x150,
		// scale factors 1.0 and 3.0.
		specificWidth=Math.max(bmpw, specificWidth);
		specificHeight=Math.max(bmph, specificHeight);
		int finalWidth=Math.min(upperCeilingWidth, specificWidth);
		int finalHeight=Math.min(upperCeilingHeight, specificHeight);
		float scaleWidth=(float)finalWidth/(float)bmpw;
		float scaleHeight=(float)finalHeight/(float)bmph;
		
		Matrix matrix = new Matrix(); 
		matrix.postScale(scaleWidth, scaleHeight); 
		Bitmap resultBitmap =Bitmap.createBitmap(sourceBitmap, 0, 0, bmpw, bmph, matrix, true);
		int resultWidth=0,resultHeight=0;
		resultWidth=resultBitmap.getWidth();
		resultHeight=resultBitmap.getHeight();
		if(!DeviceUtils.isNull(scaleCallback)){
			// The callback gets finalWidth and finalHeight as computed, not the result bitmap's
			// measured size read just above.
			scaleCallback.onScaled(sourceBitmap, resultBitmap, finalWidth, finalHeight);
		}} catch (Exception e) {
			// Any exception while scaling is reported as a null result with -1 sizes and is never
			// rethrown.
			if(!DeviceUtils.isNull(scaleCallback)){
				scaleCallback.onScaled(sourceBitmap, null, -1, -1);
			}
		}
		
	}
	
	public static final String JPG_SUFFIX=".jpg";
	/**
	 * Default size limit used by saveBitmap.
	 */
	public static final int MAX_FILE_SIZE_KB=200;
	/**
	 * Put in front of the Base64 text when encodeBitmapToBase64 is asked for a data URI prefix.
	 */
	public static final String DATA_URI_PREFIX="data:img/jpg;base64,";
	public static final CompressFormat COMPRESS_FORMAT=CompressFormat.JPEG;
	public static final int JPEG_QUALITY=80;
	
	public static synchronized void saveBitmap(File resultFile,Bitmap bitmap,ResultCallback<String> callback){
		// Saves with the 200 KB default limit; threading and bitmap ownership follow
		// saveBitmapWithMaxSize.
		saveBitmapWithMaxSize(resultFile, bitmap, MAX_FILE_SIZE_KB, callback);
	}
	
	public synchronized static void saveBitmapWithMaxSize(final File resultFile, final Bitmap bitmap, final int maxSizeKB,final ResultCallback<String> callback){
		if(DeviceUtils.isNull(bitmap) || DeviceUtils.isNull(resultFile)){
			if(!DeviceUtils.isNull(callback)){
				callback.onError(ERROR_CODE, "bitmap or resultFile is null!!!");
			}
			return;
		}
		// A new executor per call runs the save off the caller's thread; the method returns before
		// the file is written.
		ExecutorService executors = Executors.newSingleThreadExecutor();
		executors.execute(new Runnable() {
			@Override
			public void run() {
				try {
					try {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// Quality starts at 80 and drops by 10 while the output exceeds maxSizeKB.
						// Size is measured in whole KB, so 200 KB plus 1023 bytes still passes.
						// Quality can go negative if the image never fits, and compress then
						// throws, which is reported through onError.
						if(maxSizeKB<=0){
							// A non-positive limit means one pass at quality 80 with no size
							// check.
							bitmap.compress(COMPRESS_FORMAT, JPEG_QUALITY, baos);
						}else{
							bitmap.compress(COMPRESS_FORMAT, JPEG_QUALITY, baos);
							int options=JPEG_QUALITY;
							while(baos.size()/1024>maxSizeKB){//循环判断压缩后图片是否大于maxSizeKB,大于继续压缩
								baos.reset();//重置baos即清空baos
								options-=10;
								bitmap.compress(COMPRESS_FORMAT, options, baos);
							}
						}
						
						FileOutputStream fos = new FileOutputStream(resultFile);
						fos.write(baos.toByteArray());
						fos.flush();
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
						// Rethrown so the outer catch turns compress and write failures into
						// onError.
						throw e;
					}
					if(!DeviceUtils.isNull(callback)){
						callback.onSuccess(resultFile.getAbsolutePath());
						ImageUtils.recycleBitmap(bitmap);
					}
				} catch (Exception e) {
					if(!DeviceUtils.isNull(callback)){
						callback.onError(ERROR_CODE, e.getMessage());
						ImageUtils.recycleBitmap(bitmap);
					}
				} finally{
					if(!DeviceUtils.isNull(executors) && !executors.isShutdown()){
						executors.shutdown();
						// The caller's bitmap is recycled here whether or not a callback was
						// given, so the passed bitmap must not be used again after calling this
						// method.
						ImageUtils.recycleBitmap(bitmap);
					}
				}
			}
		});
	}
	
	public synchronized static void encodeBitmapToBase64(final String bmpPath,final boolean isAddDataUriPrefix,final ResultCallback<String> callback){
		// A blank or null path fails at once on the caller's thread, before any executor is
		// created.
		if(DeviceUtils.isBlankOrNull(bmpPath)){
			if(!DeviceUtils.isNull(callback)){
				callback.onError(0xc0000001, "bitmap or resultFile is null!!!");
			}
			return;
		}
		
		ExecutorService executors = Executors.newSingleThreadExecutor();
		executors.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp =null;
				try {
					// decodeFile returns null for a missing or undecodable file, so the compress
					// call below throws and the failure goes to onError.
					bmp = BitmapFactory.decodeFile(bmpPath);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// The image is re-encoded as JPEG at quality 80 whatever its original format,
					// so the Base64 text always holds a JPEG.
					bmp.compress(COMPRESS_FORMAT, JPEG_QUALITY, baos);
					byte[] bytes = baos.toByteArray();
					
					if(DeviceUtils.isNull(bytes)){
						if(!DeviceUtils.isNull(callback)){
							callback.onError(0xc0000001, "bytes maybe null");
							ImageUtils.recycleBitmap(bmp);
						}
					} else {
						// With no callback the Base64 string is never built, though the image is
						// still decoded and compressed.
						if(!DeviceUtils.isNull(callback)){
							// Base64.DEFAULT breaks lines every 76 characters, so the encoded text
							// contains newline characters.
							String base64String=Base64.encodeToString(bytes, Base64.DEFAULT);
							if(isAddDataUriPrefix){
								base64String=DATA_URI_PREFIX+base64String;
							}
							callback.onSuccess(base64String);
							ImageUtils.recycleBitmap(bmp);
						}
					}
				} catch (Exception e) {
					if(!DeviceUtils.isNull(callback)){
						callback.onError(ERROR_CODE, e.getMessage());
						ImageUtils.recycleBitmap(bmp);
					}
				} finally{
					if(!DeviceUtils.isNull(executors) && !executors.isShutdown()){
						executors.shutdown();
						ImageUtils.recycleBitmap(bmp);
					}
				}
			}
		});
	}
	
	public synchronized static void compressImageFile(final String targetFilePath,
			final String sourceImagePath, final int specificWidth,
			final int specificHeight,final int maxSizeKB, final ResultCallback<String> callback) {
		// Only blank-string checks run here; width, height and size limit are used later on the
		// worker thread.
		if(DeviceUtils.isBlankString(targetFilePath) || DeviceUtils.isBlankString(sourceImagePath)){
			if(!DeviceUtils.isNull(callback)){
				callback.onError(ERROR_CODE, "bitmap or resultFile is null!!!");
			}
			return;
		}
		ExecutorService executors = Executors.newSingleThreadExecutor();
		executors.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap finalBitmap=null;
				Bitmap sourceBmp=null;
				try {
					// Decodes with a power-of-two sample size so the loaded bitmap is not smaller
					// than the target while using less memory; a missing file or non-positive
					// target returns null, and the resize below then throws into onError.
					sourceBmp=decodeSampledBitmap(sourceImagePath, specificWidth, specificHeight);
					// Resized to exactly specificWidth by specificHeight, so a source with a
					// different aspect ratio is stretched.
					finalBitmap=Bitmap.createScaledBitmap(sourceBmp, specificWidth, specificHeight, true);
					try {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						if(maxSizeKB<=0){
							finalBitmap.compress(COMPRESS_FORMAT, JPEG_QUALITY, baos);
						}else{
							finalBitmap.compress(COMPRESS_FORMAT, JPEG_QUALITY, baos);
							int options=JPEG_QUALITY;
							// Same loop as saveBitmapWithMaxSize: quality drops by 10 from 80
							// until the output fits in whole KB.
							while(baos.size()/1024>maxSizeKB){
								baos.reset();
								options-=10;
								finalBitmap.compress(COMPRESS_FORMAT, options, baos);
							}
						}
						
						// Any existing file at targetFilePath is overwritten.
						FileOutputStream fos = new FileOutputStream(targetFilePath);
						fos.write(baos.toByteArray());
						fos.flush();
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					}
					if(!DeviceUtils.isNull(callback)){
						callback.onSuccess(targetFilePath);
						ImageUtils.recycleBitmap(finalBitmap);
					}
				} catch (Exception e) {
					if(!DeviceUtils.isNull(callback)){
						callback.onError(ERROR_CODE, e.getMessage());
						ImageUtils.recycleBitmap(finalBitmap);
					}
				} finally{
					if(!DeviceUtils.isNull(executors) && !executors.isShutdown()){
						executors.shutdown();
						// Both the sampled source and the resized bitmap are recycled; the caller
						// only receives the path.
						ImageUtils.recycleBitmap(sourceBmp);
						ImageUtils.recycleBitmap(finalBitmap);
					}
				}
			}
		});
	}
	
	public static Size2 decodeImageSize(String imagePath){
		Size2 size=null;
		
		// Returns null when the FileUtils path check fails.
		if(!FileUtils.isFilePathValid(imagePath))
			return size;
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Bounds-only decoding reads the header without allocating pixels; if the file can't be
		// decoded Android sets outWidth to -1, so the returned size can hold -1 rather than being
		// null.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath,opt); 
		size=new Size2(opt.outWidth, opt.outHeight);
		return size;
	}
	
	public static Bitmap decodeSampledBitmap(String imagePath,int reqWidth,int reqHeight){
		if(DeviceUtils.isBlankString(imagePath)){
			return null;
		}
		try {
			Bitmap bmp=null;
			FileInputStream fis = new FileInputStream(imagePath);
			
			// A non-positive requested size returns null, and the stream opened just above is
			// closed.
			if(DeviceUtils.isNull(fis) || reqWidth<=0 || reqHeight <=0){
				closeStream(fis);
				return bmp;
			}
			
			final Options options=new Options();
			options.inJustDecodeBounds=true;
			// This pass fills outWidth and outHeight only and returns no bitmap.
			BitmapFactory.decodeStream(fis, null, options);
			closeStream(fis);
			// The bounds just read decide the power-of-two step used by the real decode.
			options.inSampleSize=calculateInSampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds=false;
			
			// The bounds pass has consumed the first stream, so a fresh stream is opened for the
			// real decode. Each stream is closed after use.
			fis=new FileInputStream(imagePath);
			try {
				bmp=BitmapFactory.decodeStream(fis, null, options);
			} finally {
				closeStream(fis);
			}
			return bmp;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private static void closeStream(Closeable c){
		if(c==null)
			return;
		// Close failures are printed and swallowed so cleanup never throws into the decoder.
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static int calculateInSampleSize(Options options,int reqWidth,int reqHeight){
		// Without options no bounds are known, so no subsampling is done.
		if(DeviceUtils.isNull(options))
			return 1;
		int outHeight=options.outHeight;
		int outWidth=options.outWidth;
		int inSampleSize=1;
		// Subsampling is tried only if either side exceeds the request, then doubles while both
		// halved sides stay above it: 4000x3000 requested at 1000x750 gives halves 2000 and 1500;
		// step 1 passes, at step 2 the height is 750, not above 750, so 2 is returned and the
		// decode is 2000x1500.
		if(outHeight>reqHeight || outWidth>reqWidth){
			int halfHeight=outHeight/2;
			int halfWidth=outWidth/2;
			while((halfHeight/inSampleSize)>reqHeight && (halfWidth/inSampleSize)>reqWidth){
				inSampleSize=inSampleSize*2;
			}
		}
		return inSampleSize;
	}
	
	public static Bitmap decodeResourceBitmap(Context context, int resource){
		return BitmapFactory.decodeResource(context.getResources(), resource);
	}
	
	public static Bitmap decodeFileBitmap(Context context,final String pathname){
		return BitmapFactory.decodeFile(pathname);
	}
}
