/*
 * Shared base for share platforms. Each request is validated, its text and link fields are copied
 * into instance state, and then it goes to one of three abstract handlers for text, image or
 * video. Subclasses build the platform content and call doShare. They end by calling the notify
 * helpers, which post listener callbacks to the main thread and can finish the activity. Static
 * helpers build system share intents for several images or one video, resolve a shareable video
 * Uri, and delete marked temporary files from the cache directory.
 */
package net.jalvavan.easttv.thirdplatform.share.multimessage;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

import net.jalvavan.easttv.thirdplatform.ShareBuilder;
import net.jalvavan.easttv.thirdplatform.SdkConfig;
import net.jalvavan.easttv.thirdplatform.ShareResultHandler;
import net.jalvavan.easttv.thirdplatform.share.ASharePlatform;
import net.jalvavan.easttv.thirdplatform.share.ShareListener;
import net.jalvavan.easttv.thirdplatform.share.api.ShareLifecycle;
import net.jalvavan.easttv.thirdplatform.share.exception.ShareException;
import net.jalvavan.easttv.thirdplatform.share.image.FileUtils;
import net.jalvavan.easttv.thirdplatform.share.image.ImageLoader;
import net.jalvavan.easttv.thirdplatform.share.image.ShareAppUtils;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareImageObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareMultiImageObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareMultiMessage;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareTxtObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareVideoObject;
import net.jalvavan.easttv.thirdplatform.util.MainThreadHandler;
import net.jalvavan.easttv.thirdplatform.util.ObjectUtils;
import net.jalvavan.easttv.thirdplatform.util.StringUtils;

/**
 * T is the platform-specific content type that a subclass passes to doShare. The four fields below
 * hold state between calls, so only one share should run on an instance at a time.
 */
public abstract class AbstractSharePlatform<T> extends ShareMessageAdapter implements ShareLifecycle {

    /**
     * A field is overwritten only when its source object is present in the message. Otherwise the
     * value from an earlier share stays.
     */
    protected String title;
    protected String description;
    protected String linkUrl;
    protected String imageUrl;

    /**
     * 清除图片等缓存
     */
    public static void clearCache(Context context) {
        // The scan covers only the top level of the cache directory. Subdirectories are skipped,
        // and deleteTempFile removes only files whose names carry one of its marker strings.
        if (ObjectUtils.isNull(context))
            return;
        String path = FileUtils.getCacheDirPath(context);
        if (ShareObject.isEmptyTrimmed(path))
            return;
        File dir = new File(path);
        if (ObjectUtils.isNull(dir) || !dir.exists() || !dir.isDirectory())
            return;
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isDirectory())
                continue;
            deleteTempFile(file.getAbsolutePath());
        }
    }

    /**
     * Validation runs before anything else. A failed check has already reported to the listener,
     * so this method just returns.
     */
    @Override
    public void share(@ASharePlatform final int platform, final ShareMultiMessage shareMultiMessage, Activity activity, ShareListener listener) {
        if (!checkMessage(shareMultiMessage, platform, listener))
            return;
        copyFields(activity, platform, shareMultiMessage, listener);

        ShareImageObject imageObject = shareMultiMessage.imageObject;
        ShareMultiImageObject multiImageObject = shareMultiMessage.multiImageObject;
        ShareVideoObject videoObject = shareMultiMessage.videoObject;
        // A message with no image, multi-image or video object counts as text, whatever its
        // extraData says. For example, a "webpage" message without an image object goes to
        // shareText.
        if (ObjectUtils.isNull(imageObject) && ObjectUtils.isNull(multiImageObject) && ObjectUtils.isNull(videoObject)) {
            shareText(platform, shareMultiMessage, activity, listener);
            return;
        }
        // Only the type "video" picks the video path. Every other type that has media, including
        // "image_multi" and "webpage", goes to shareImage.
        if (StringUtils.contentEquals(shareMultiMessage.extraData, "video")) {
            shareVideo(platform, shareMultiMessage, activity, listener);
        } else {
            shareImage(platform, shareMultiMessage, activity, listener);
        }
    }

    @Override
    public boolean checkMessage(final ShareMultiMessage shareMultiMessage, @ASharePlatform final int platform, ShareListener listener) {
        // The first failing check sends one error to the listener and returns false. A null
        // listener is never called. Checks run in order: the message (null, checkArgs() reporting
        // true, or a blank type), then the platform, then the type against a fixed set of five.
        if (ObjectUtils.isNull(shareMultiMessage) || shareMultiMessage.checkArgs() || ShareObject.isEmptyTrimmed(shareMultiMessage.extraData) || ObjectUtils.isNull(listener)) {
            if (!ObjectUtils.isNull(listener))
                listener.onError(new ShareException("shareMultiMessage or shareMultiMessage.type or listener is null!!!"));
            return false;
        }

        if (ObjectUtils.isNull(platform) || ShareResultHandler.isInvalidPlatform(platform)) {
            listener.onError(new ShareException("platform " + platform + " can't support !!!"));
            return false;
        }

        String shareType = shareMultiMessage.extraData;
        // Type names are compared exactly, so case and spacing must match.
        if (StringUtils.contentEquals("txt", shareType) || StringUtils.contentEquals("image", shareType) || StringUtils.contentEquals("image_multi", shareType)
                || StringUtils.contentEquals("webpage", shareType) || StringUtils.contentEquals("video", shareType))
            return true;

        listener.onError(new ShareException("shareType " + shareType + " can't support !!!"));
        return false;
    }

    /**
     * 文本分享
     */
    protected abstract void shareText(@ASharePlatform final int platform, final ShareMultiMessage shareMultiMessage, Activity activity, ShareListener listener);

    /**
     * 图片分享
     */
    protected abstract void shareImage(@ASharePlatform final int platform, final ShareMultiMessage shareMultiMessage, Activity activity, ShareListener listener);

    /**
     * 视频分享
     */
    protected abstract void shareVideo(@ASharePlatform final int platform, final ShareMultiMessage shareMultiMessage, Activity activity, ShareListener listener);

    /**
     * 分享核心
     */
    protected abstract void doShare(Activity activity, @ASharePlatform int platform, final ShareMultiMessage shareMultiMessage, T content, ShareListener listener);

    /**
     * 分享成功回调
     */
    protected void notifySuccessAndFinish(Activity activity, final ShareListener listener) {
        // Completion is posted only when the activity is non-null, because postSuccess returns
        // early otherwise.
        postSuccess(activity, listener, true);
    }

    /**
     * The thumbnail comes from the image configured on the ShareBuilder, or from a capture of the
     * activity when none is set.
     */
    protected byte[] getThumbBytes(Activity activity) {
        return ImageLoader.bitmapToBytes(getScreenshot(activity));
    }

    private void copyFields(Activity activity, @ASharePlatform int platform, ShareMultiMessage shareMultiMessage, ShareListener listener) {
        // The message is checked a second time here. An error is posted with finish only when an
        // activity is present.
        if (!checkMessage(shareMultiMessage, platform, listener) && !ObjectUtils.isNull(activity)) {
            notifyErrorAndFinish(activity, listener, "share error!!!");
            return;
        }
        ShareTxtObject shareTxtObject = shareMultiMessage.txtObject;
        ShareObject shareWebpageObject = shareMultiMessage.webPageObject;
        if (!ObjectUtils.isNull(shareTxtObject)) {
            this.title = shareTxtObject.title;
            this.description = shareTxtObject.description;
            this.linkUrl = shareTxtObject.text;
        }
        if (!ObjectUtils.isNull(shareWebpageObject)) {
            this.imageUrl = shareWebpageObject.url;
        }
        // When both linkUrl and imageUrl are blank, the title becomes the link. Example: title
        // "Hi", text "" and no webpage object give linkUrl "Hi".
        this.linkUrl = ShareObject.isEmptyTrimmed(linkUrl) && ShareObject.isEmptyTrimmed(imageUrl) ? title : linkUrl;
    }

    protected LinkedList<File> toExistingFiles(LinkedList<String> pathList) {
        // Empty input returns null, not an empty list. Paths whose files don't exist are dropped
        // without a report.
        if (ObjectUtils.isEmpty(pathList))
            return null;
        LinkedList<File> fileList = new LinkedList<>();
        for (String path : pathList) {
            File file = new File(path);
            if (ObjectUtils.isNull(file) || !file.exists())
                continue;
            fileList.add(file);
        }
        return fileList;
    }

    protected LinkedList<String> valuesToList(Map<ShareImageObject, String> imageObjectStringMap) {
        LinkedList<String> values = new LinkedList<>();
        // Returns an empty list rather than null, so callers can iterate the result directly.
        // Order follows the map's own values() iteration.
        if (ObjectUtils.isEmpty(imageObjectStringMap))
            return values;

        Collection<String> allValues = imageObjectStringMap.values();
        if (!ObjectUtils.isEmpty(allValues))
            values.addAll(allValues);
        return values;
    }

    /**
     * 分享失败回调
     */
    protected void notifyError(final ShareListener listener, final String message) {
        // Passes a null activity, so the activity is never finished on this path.
        postError(null, listener, message, false);
    }

    /**
     * 分享失败回调
     */
    public void notifyErrorAndFinish(Activity activity, final ShareListener listener, final String message) {
        postError(activity, listener, message, true);
    }

    protected void postError(Activity activity, final ShareListener listener, final String message, boolean finish) {
        // The callback is posted to the main looper, so the listener always runs on the UI thread,
        // even when this is called from a worker thread.
        final MainThreadHandler handler = new MainThreadHandler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ObjectUtils.isNull(listener))
                    listener.onError(new ShareException(message));
                if (!ObjectUtils.isNull(activity) && finish)
                    activity.finish();
            }
        });
    }

    /**
     * 分享完成回调
     */
    protected void notifyComplete(Activity activity, final ShareListener listener) {
        postSuccess(activity, listener, false);
    }

    protected void postSuccess(Activity activity, final ShareListener listener, boolean finish) {
        // With a null activity nothing is posted, and the listener receives no onComplete.
        if (ObjectUtils.isNull(activity))
            return;
        final MainThreadHandler handler = new MainThreadHandler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ObjectUtils.isNull(listener))
                    listener.onComplete();
                if (!ObjectUtils.isNull(activity) && finish)
                    activity.finish();
            }
        });
    }

    protected Bitmap getScreenshot(Activity activity) {
        ShareBuilder builder = SdkConfig.getShareBuilder();
        // The image configured on the ShareBuilder takes priority. A screen capture of the
        // activity is used only when that image is null.
        return ObjectUtils.isNull(builder.getImage()) ? ShareAppUtils.captureActivity(activity) : builder.getImage();
    }

    protected void saveScreenshot(Activity activity, ImageLoader.ResolveCallback<String> callback) {
        // The bitmap is written through ImageLoader, and the resulting path is passed to the
        // callback.
        ImageLoader.saveImage(activity, getScreenshot(activity), callback);
    }


    protected void shareMultipleImages(final Activity activity, final ComponentName componentName, LinkedList<String> localPathList, ShareListener listener) {
        // Each argument is checked first. A null activity still reaches the listener, because
        // postError handles a null activity.
        if (ObjectUtils.isNull(activity) || ObjectUtils.isNull(componentName) || ObjectUtils.isEmpty(localPathList)) {
            notifyErrorAndFinish(activity, listener, "activity,componentName or localPathList is null!!!");
            return;
        }
        try {
            Intent shareIntent = new Intent();
            shareIntent.setComponent(componentName);
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("image/*");

            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (String path : localPathList) {
                File file = new File(path);
                if (FileUtils.isFileValid(file))
                    uris.add(Uri.fromFile(file));
            }
            if (ObjectUtils.isEmpty(uris)) {
                notifyErrorAndFinish(activity, listener, "local files is not available!!!");
                return;
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            activity.startActivity(shareIntent);
            // Success is reported as soon as startActivity returns. That is before the target app
            // has sent anything, so it does not mean the share was delivered.
            notifySuccessAndFinish(activity, listener);
        } catch (Exception e) {
            // Any exception, including one from startActivity when the component can't be
            // launched, goes to the listener with its message.
            notifyErrorAndFinish(activity, listener, e.getMessage());
        }
    }

    protected void shareVideoFile(final Activity activity, final ComponentName componentName, String localPath, ShareListener listener) {
        if (ObjectUtils.isNull(activity) || ObjectUtils.isNull(componentName) || ObjectUtils.isNull(localPath)) {
            notifyErrorAndFinish(activity, listener, "activity,componentName or localPathList is null!!!");
            return;
        }
        try {
            Intent shareIntent = new Intent();
            shareIntent.setComponent(componentName);
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = null;
            // An invalid path leaves uri null, so the error branch below handles it.
            if (FileUtils.isFilePathValid(localPath))
                uri = getVideoUri(activity, new File(localPath));
            if (ObjectUtils.isNull(uri)) {
                notifyErrorAndFinish(activity, listener, "local files is not available!!!");
                return;
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("video/*");
            activity.startActivity(shareIntent);
            notifySuccessAndFinish(activity, listener);
        } catch (Exception e) {
            notifyErrorAndFinish(activity, listener, e.getMessage());
        }
    }

    @Override
    public void release() {
    }

    public static void deleteTempFile(String filePath) {
        // Only the part after the last "/" is tested. A file is deleted only when its name
        // contains one of the two marker strings, so other cache files are left in place.
        if (ShareObject.isEmptyTrimmed(filePath))
            return;
        String fileName = StringUtils.substringAfterLast(filePath, "/");
        final CharSequence[] SUFFIXS = new CharSequence[]{"_temp_nge_thirdplatform_share_image_", "_temp_nge_thirdplatform_share_video_"};
        if (StringUtils.containsAny(fileName, SUFFIXS)) {
            File file = new File(filePath);
            if (FileUtils.isFileValid(file))
                file.delete();
        }
    }

    public static Uri getVideoUri(Context ctx, File videoFile) {
        String videoFilePath = videoFile.getAbsolutePath();
        String[] proj = {MediaStore.Video.Media._ID};

        Cursor cursor = ctx.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Video.Media.DATA + "=?", new String[]{videoFilePath}, null);

        Uri uri = null;
        // The cursor is closed whether or not a row matched. When several rows match, the first
        // one is used.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
            }
            cursor.close();
        }

        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, videoFilePath);
            uri = ctx.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (uri == null)
            uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileProvider", videoFile);
        if (uri == null)
            uri = Uri.fromFile(videoFile);
        return uri;
    }
}
