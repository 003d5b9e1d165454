/*
 * Shares images, videos, text and web pages to QQ chats or QZone through the Tencent SDK.
 * shareImage, shareVideo and shareText each call onStart, turn the message's media into a
 * ShareContent (images and videos are resolved asynchronously by the loaders), then call doShare.
 * doShare switches on message.extraData and the platform type to pick a helper that either fills a
 * Bundle and calls the SDK or hands files to QQ's JumpActivity. All SDK calls share the one
 * Tencent instance and the title, description, imageUrl and linkUrl fields inherited from the base
 * class. Results come back through onActivityResult, and release frees the SDK instance.
 */
package net.jalvavan.easttv.thirdplatform.share.intent;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import net.jalvavan.easttv.thirdplatform.ShareResultHandler;
import net.jalvavan.easttv.thirdplatform.share.ASharePlatform;
import net.jalvavan.easttv.thirdplatform.share.ShareListener;
import net.jalvavan.easttv.thirdplatform.share.exception.ShareException;
import net.jalvavan.easttv.thirdplatform.share.image.ImageLoader;
import net.jalvavan.easttv.thirdplatform.share.image.ShareAppUtils;
import net.jalvavan.easttv.thirdplatform.share.image.VideoLoader;
import net.jalvavan.easttv.thirdplatform.share.multimessage.AbstractSharePlatform;
import net.jalvavan.easttv.thirdplatform.share.multimessage.ShareContent;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareImageObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareMultiMessage;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareVideoObject;
import net.jalvavan.easttv.thirdplatform.util.ObjectUtils;
import net.jalvavan.easttv.thirdplatform.util.StringUtils;

public class QQSharePlatform extends AbstractSharePlatform<ShareContent<String, String, LinkedList<String>, String, String>> {
    /**
     * The only SDK handle used by every QQ and QZone helper below; it is created in the
     * constructor and set to null by release, so no share may start after release.
     */
    private Tencent tencent;


    public QQSharePlatform(Context context, String appId) {
        // Only the application context reaches the SDK, not the context that was passed in.
        tencent = Tencent.createInstance(appId, context.getApplicationContext());
    }

    @Override
    protected void shareImage(final @ASharePlatform int platformType,
                              final ShareMultiMessage message,
                              final Activity activity,
                              final ShareListener listener) {
        if (!checkMessage(message, platformType, listener) && !ObjectUtils.isNull(activity)) {
            notifyErrorAndFinish(activity, listener, "share error!!!");
            return;
        }

        // onStart fires before any asynchronous work, so a listener sees it even when image
        // resolution fails later.
        if (!ObjectUtils.isNull(listener)) {
            listener.onStart();
        }
        // The single image and the multi-image objects are resolved together, and the callback
        // gets a map from each image object to its resolved string.
        ImageLoader.resolveImages(activity, message.imageObject, message.multiImageObject, //
                new ImageLoader.ResolveCallback<Map<ShareImageObject, String>>() {

                    @Override
                    public void onResolved(Map<ShareImageObject, String> result) {
                        if (ObjectUtils.isEmpty(result)) {
                            notifyErrorAndFinish(activity, listener, "result is empty");
                            return;
                        }
                        // The map's values become the image list, and the first of them also
                        // serves as the single image and its thumbnail; for example, three
                        // resolved images give image = imageThumb = the first value and an
                        // imageList of all three.
                        LinkedList<String> imageList = valuesToList(result);
                        String image = null;
                        if(!ObjectUtils.isEmpty(imageList)){
                            image = imageList.get(0);
                        }
                        final ShareContent<String, String, LinkedList<String>, String, String> content = new ShareContent<>();
                        content.image = image;
                        content.imageThumb = image;
                        content.imageList = imageList;

                        // The resolve callback may arrive off the main thread, so doShare, which
                        // starts SDK activities, is posted to the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                doShare(activity, platformType, message, content, listener);
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorDescription) {
                        notifyErrorAndFinish(activity, listener, errorDescription);
                    }

                });

    }

    @Override
    protected void shareVideo(final int platformType,
                              final ShareMultiMessage message,
                              final Activity activity,
                              final ShareListener listener) {
        if (!checkMessage(message, platformType, listener) && !ObjectUtils.isNull(activity)) {
            notifyErrorAndFinish(activity, listener, "share error!!!");
            return;
        }
        if (!ObjectUtils.isNull(listener)) {
            listener.onStart();
        }
        // The QZone path uses the video path and the cover URL as its thumbnail. The videoUrl
        // field is stored but not read by doShare.
        VideoLoader.loadVideo(activity, message.videoObject, new VideoLoader.LoadCallback<ShareVideoObject>() {
            @Override
            public void onLoaded(ShareVideoObject result) {
                final ShareContent<String, String, LinkedList<String>, String, String> content = new ShareContent<>();
                content.videoSource = result.videoUrl;
                content.video = result.videoPath;
                content.videoThumb = result.coverUrl;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doShare(activity, platformType, message, content, listener);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorDescription) {
                notifyErrorAndFinish(activity, listener, errorDescription);
            }
        });


    }

    @Override
    protected void shareText(final @ASharePlatform int platformType,
                             final ShareMultiMessage message,
                             final Activity activity,
                             final ShareListener listener) {
        if (!checkMessage(message, platformType, listener) && !ObjectUtils.isNull(activity)) {
            notifyErrorAndFinish(activity, listener, "share error!!!");
            return;
        }

        if (!ObjectUtils.isNull(listener)) {
            listener.onStart();
        }
        // Plain text is supported only for QZone (type 2). For any other type, a "txt" message is
        // rejected after onStart has already fired, and the activity is finished directly.
        if (platformType != 2 && StringUtils.contentEquals("txt", message.extraData)) {
            if (!ObjectUtils.isNull(listener)) {
                listener.onError(new ShareException("QQ not support share text"));
            }

            if (!ObjectUtils.isNull(activity)) {
                activity.finish();
            }
            return;
        }

        // No media is resolved here, so content is null. Of doShare's branches, only "txt" and
        // "webpage" accept that; the others report "fillMessage error!!!".
        doShare(activity, platformType, message, null, listener);
    }


    /**
     * Platform type 2 targets QZone, any other type targets QQ.
     */
    @Override
    protected void doShare(final Activity activity,
                                 final @ASharePlatform int platformType,
                                 final ShareMultiMessage message,
                                 ShareContent<String, String, LinkedList<String>, String, String> content,
                                 final ShareListener listener) {


        // extraData picks the branch and must not be null, since a String switch throws
        // NullPointerException on null; a value that matches no case returns without telling the
        // listener.
        switch (message.extraData) {
            // "txt" always posts a QZone summary whatever platformType is; shareText is the caller
            // that rejects it for QQ.
            case "txt":
                publishSummaryToQzone(activity, listener);
                break;

            case "image": {
                if (ObjectUtils.isNull(content)) {
                    notifyErrorAndFinish(activity, listener, "fillMessage error!!!");
                    return;
                }
                // QZone receives the image as a one-item list through a publish request, while QQ
                // receives it as a local image path.
                if (platformType == 2) {
                    publishImageToQzone(content.image, activity, listener);
                } else {
                    shareLocalImageToQQ(content.image, activity, listener);
                }
            }
            break;
            case "video": {
                if (ObjectUtils.isNull(content)) {
                    notifyErrorAndFinish(activity, listener, "fillMessage error!!!");
                    return;
                }
                if (platformType == 2) {
                    publishVideoToQzone(content.video, content.videoThumb, activity, listener);
                } else {
                    // A QQ video goes out as a file handed to QQ's JumpActivity component rather
                    // than through the SDK, and the cover is not used.
                    shareVideoFile(activity, new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"), content.video, listener);
                }
            }
            break;

            case "webpage": {
                try {
                    // A screenshot is taken first as the fallback picture, and a non-blank
                    // content.image replaces it. Content may be null here when the call comes from
                    // shareText.
                    saveScreenshot(activity, new ImageLoader.ResolveCallback<String>() {
                        @Override
                        public void onResolved(String result) {
                            String image = ObjectUtils.isNull(content) ? null : content.image;
                            if (!ShareObject.isEmptyTrimmed(image)) {
                                result = image;
                            }
                            if (platformType == 2) {
                                shareLinkToQzone(result, activity, listener);
                            } else {
                                shareLinkToQQ(result, activity, listener);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorDescription) {
                            notifyErrorAndFinish(activity, listener, errorDescription);
                        }
                    });
                } catch (Exception e) {
                    // Catches exceptions thrown while the screenshot is being started; failures
                    // reported later arrive through onError instead.
                    notifyErrorAndFinish(activity, listener, "share error!!!");
                }
            }

            break;

            case "image_multi": {
                if (ObjectUtils.isNull(content)) {
                    notifyErrorAndFinish(activity, listener, "fillMessage error!!!");
                    return;
                }
                LinkedList<String> imageList = content.imageList;
                if (platformType == 2) {
                    // The LinkedList is copied into an ArrayList because Bundle.putStringArrayList
                    // accepts only an ArrayList.
                    publishImagesToQzone(new ArrayList<String>(imageList), activity, listener);
                } else {
                    // Only the QQ branch checks that QQ is installed, since it hands the images
                    // straight to a QQ component.
                    if(!isInstalled(activity)){
                        notifyErrorAndFinish(activity, listener, "qq unInstall !!!");
                        return;
                    }
                    shareMultipleImages(activity, new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"), imageList, listener);
                }
            }
            break;
        }

    }


    /**
     * to qqzone summary
     */
    private void publishSummaryToQzone(Activity activity, ShareListener listener) {
        Bundle params = new Bundle();
        // req_type 3 selects a QZone publish. The summary is the inherited linkUrl and is left out
        // when it is null or empty.
        params.putInt("req_type", 3);
        if (!TextUtils.isEmpty(linkUrl)) {
            params.putString("summary", linkUrl);
        }
        tencent.publishToQzone(activity, params, listener);
    }

    /**
     * share a single image to qqzone
     */
    private void shareLinkToQzone(String picUrl, Activity activity, ShareListener listener) {
        ArrayList<String> arrs = new ArrayList<>();
        // Wraps the single picture in a list for shareImagesToQzone; a null picUrl still gives a
        // one-item list holding null.
        arrs.add(picUrl);
        shareImagesToQzone(arrs, activity, listener);
    }

    /**
     * publish a single image to qqzone
     */
    private void publishImageToQzone(String arg, Activity activity, ShareListener listener) {
        ArrayList<String> arrs = new ArrayList<>();
        arrs.add(arg);
        publishImagesToQzone(arrs, activity, listener);
    }

    /**
     * share a link to QQ
     */
    private void shareLinkToQQ(String picUrl, Activity activity, ShareListener listener) {
        Bundle params = new Bundle();
        // Title, summary and target come from base-class fields, and each is added only when
        // non-empty. targetUrl is filled from the imageUrl field, while the picUrl argument
        // becomes the picture.
        params.putInt("req_type", 1);
        if (!TextUtils.isEmpty(title)) {
            params.putString("title", title);
        }
        if (!TextUtils.isEmpty(description)) {
            params.putString("summary", description);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            params.putString("targetUrl", imageUrl);
        }
        params.putString("imageUrl", picUrl);
        tencent.shareToQQ(activity, params, listener);
    }

    /**
     * 分享图片
     */
    private void shareImagesToQzone(ArrayList<String> arg, Activity activity, ShareListener listener) {
        Bundle params = new Bundle();
        // Uses the same keys as shareLinkToQQ, but the picture goes as a string list and the
        // request goes to shareToQzone rather than publishToQzone.
        params.putInt("req_type", 1);
        if (!TextUtils.isEmpty(title)) {
            params.putString("title", title);
        }
        if (!TextUtils.isEmpty(description)) {
            params.putString("summary", description);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            params.putString("targetUrl", imageUrl);
        }
        params.putStringArrayList("imageUrl", arg);
        tencent.shareToQzone(activity, params, listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are ignored. The returned Intent goes to the SDK, which
        // reports through the shared ShareResultHandler.shareCallback, so the host activity needs
        // to forward its onActivityResult here.
        Tencent.handleResultData(data, ShareResultHandler.shareCallback);
    }

    @Override
    public boolean isInstalled(Context context) {
        PackageManager pkgManager = context.getPackageManager();
        if (pkgManager == null) {
            return false;
        }
        // Scans every installed package for QQ's package name in lower case. When none matches,
        // ShareAppUtils.isQQInstalled has the final say, so either check alone can return true.
        for (PackageInfo pkgInfo : pkgManager.getInstalledPackages(0)) {
            if (TextUtils.equals(pkgInfo.packageName.toLowerCase(), "com.tencent.mobileqq")) {
                return true;
            }
        }
        return ShareAppUtils.isQQInstalled(context);
    }


    @Override
    public void release() {
        // The base class releases first, and the null check makes a repeated release skip the SDK
        // part.
        super.release();
        if (tencent != null) {
            tencent.releaseResource();
            tencent = null;
        }
    }

    /**
     * only share local image to QQ
     */
    private void shareLocalImageToQQ(String picUrl, Activity activity, ShareListener listener) {
        Bundle params = new Bundle();
        // req_type 5 sends only a local image path, with no title or summary.
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", picUrl);
        tencent.shareToQQ(activity, params, listener);
    }


    /**
     * to qqzone
     */
    private void publishImagesToQzone(ArrayList<String> arg, Activity activity, ShareListener listener) {
        Bundle params = new Bundle();
        // Publishes every picture in one list; title, summary and targetUrl follow the same
        // non-empty rule as the other helpers.
        params.putInt("req_type", 3);
        if (!TextUtils.isEmpty(title)) {
            params.putString("title", title);
        }
        if (!TextUtils.isEmpty(description)) {
            params.putString("summary", description);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            params.putString("targetUrl", imageUrl);
        }
        params.putStringArrayList("imageUrl", arg);
        tencent.publishToQzone(activity, params, listener);
    }

    /**
     * to qqzone
     */
    private void publishVideoToQzone(String video, String videoThumb, Activity activity, ShareListener listener) {
        Bundle params = new Bundle();
        // req_type 4 publishes a video. The path is left out when empty, but the cover is always
        // sent as a one-item list, even when videoThumb is null.
        params.putInt("req_type", 4);
        if (!TextUtils.isEmpty(title)) {
            params.putString("title", title);
        }
        if (!TextUtils.isEmpty(description)) {
            params.putString("summary", description);
        }
        if (!TextUtils.isEmpty(video)) {
            params.putString("videoPath", video);
        }
        ArrayList<String> arrs = new ArrayList<>();
        arrs.add(videoThumb);
        params.putStringArrayList("imageUrl", arrs);
        tencent.publishToQzone(activity, params, listener);
    }
}
