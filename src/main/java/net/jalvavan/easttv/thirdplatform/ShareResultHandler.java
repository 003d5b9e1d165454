/*
 * Runs a share to a third-party app through static state shared with _ShareActivity. Each public
 * share method builds a ShareMultiMessage through ShareMessageFactory, tagged with a type string
 * such as "txt", "webpage", "image", "image_multi" or "video", and passes it to shareMultiMessage.
 * That method checks the input, stores the platform, message and a wrapped listener, and starts
 * _ShareActivity with request code 798. doShare then builds the platform object, checks that the
 * app is installed and starts the share, and onActivityResult forwards results to that object. The
 * wrapper calls reset on each terminal outcome, which recycles the message bitmap and releases the
 * platform.
 */
package net.jalvavan.easttv.thirdplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import net.jalvavan.easttv.thirdplatform.share.ASharePlatform;
import net.jalvavan.easttv.thirdplatform.share.ShareListener;
import net.jalvavan.easttv.thirdplatform.share.exception.ShareException;
import net.jalvavan.easttv.thirdplatform.share.intent.QQSharePlatform;
import net.jalvavan.easttv.thirdplatform.share.intent.SystemShare;
import net.jalvavan.easttv.thirdplatform.share.intent.WeChatSharePlatform;
import net.jalvavan.easttv.thirdplatform.share.multimessage.AbstractSharePlatform;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareImageObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareMultiMessage;
import net.jalvavan.easttv.thirdplatform.share.image.ShareAppUtils;
import net.jalvavan.easttv.thirdplatform.share.image.ShareMessageFactory;
import net.jalvavan.easttv.thirdplatform.util.ObjectUtils;
import net.jalvavan.easttv.thirdplatform.util.StringUtils;

public class ShareResultHandler {

    /**
     * Rebuilt on each doShare and null after reset.
     */
    private static AbstractSharePlatform activePlatform;

    /**
     * Set only by shareMultiMessage to a ShareCallbackWrapper; null after reset, which doShare
     * treats as no pending share.
     */
    public static ShareListener shareCallback;

    /**
     * Keeps the message between shareMultiMessage and doShare; reset recycles its single-image
     * bitmap.
     */
    private static ShareMultiMessage pendingMessage;

    /**
     * -1 means no share is pending; isInvalidPlatform rejects it.
     */
    private static int platformType = -1;

    public static final int SHARE_REQUEST_CODE = 798;


    /**
     * The text goes in as the content with type "txt"; there is no title or description.
     */
    public static void shareText(Context ctx, @ASharePlatform int sharePlatform,
                                 String text, ShareListener listener) {
        ShareMultiMessage shareContent = ShareMessageFactory.create(null, null, text, "txt");
        shareMultiMessage(ctx, sharePlatform, shareContent, listener);
    }

    public static void shareWebpage(Context ctx, @ASharePlatform int sharePlatform,
                                    String title, String description, String url, ShareListener listener) {
        ShareMultiMessage shareContent = ShareMessageFactory.create(title, description, url, null, null, "webpage");
        shareMultiMessage(ctx, sharePlatform, shareContent, listener);
    }

    /**
     * The image may be of any type; createImage converts it, and the error messages below name
     * String or Bitmap as the expected kinds.
     */
    public static <T> void shareWebpage(Context ctx, @ASharePlatform int sharePlatform, String title,
                                        String description, String url, T image, ShareListener listener) {
        ShareMultiMessage shareContent = ShareMessageFactory.create(title, description, url, null, ShareMessageFactory.createImage(image), "webpage");
        shareMultiMessage(ctx, sharePlatform, shareContent, listener);
    }

    public static <T> void shareImage(Context ctx, @ASharePlatform int sharePlatform, T image, ShareListener listener) {
        ShareMultiMessage shareContent = ShareMessageFactory.create(ShareMessageFactory.createImage(image), "image");
        shareMultiMessage(ctx, sharePlatform, shareContent, listener);
    }

    public static <T> void shareImage(Context ctx, @ASharePlatform int sharePlatform,
                                      String title, String description, T image, ShareListener listener) {
        ShareMultiMessage shareContent = ShareMessageFactory.create(title, description, null, null,
                ShareMessageFactory.createImage(image), "image");
        shareMultiMessage(ctx, sharePlatform, shareContent, listener);
    }


    /**
     * Shares only the images, with no title or description.
     */
    public static <T> void shareImages(Context ctx, @ASharePlatform int sharePlatform, ShareListener listener, T... images) {
        shareImages(ctx, sharePlatform, null, null, listener, images);
    }

    public static <T> void shareImages(Context ctx, @ASharePlatform int sharePlatform,
                                       String title, String description, ShareListener listener, T... images) {
        // Multiple images go in the multi-image slot with type "image_multi", which
        // shareMultiMessage checks for emptiness.
        ShareMultiMessage shareContent = ShareMessageFactory.create(title, description, null, null, null,
                ShareMessageFactory.createImages(images), "image_multi");
        shareMultiMessage(ctx, sharePlatform, shareContent, listener);
    }


    /**
     * The video and its title go to createVideo; the message itself has no title or description.
     */
    public static <T> void shareVideo(Context ctx, @ASharePlatform int sharePlatform,T video, String videoTitle, ShareListener listener) {
        ShareMultiMessage shareContent = ShareMessageFactory.create(ShareMessageFactory.createVideo(video, videoTitle), "video");
        shareMultiMessage(ctx, sharePlatform, shareContent, listener);
    }

    public static <T> void shareVideo(Context ctx, @ASharePlatform int sharePlatform,
                                      String title, String description, T video, String videoTitle, ShareListener listener) {
        ShareMultiMessage shareContent = ShareMessageFactory.create(title, description, null, null, null, null, ShareMessageFactory.createVideo(video, videoTitle), "video");
        shareMultiMessage(ctx, sharePlatform, shareContent, listener);
    }

    /**
     * @param ctx 上下文
     * @param sharePlatform 分享平台
     * @param data 分享内容
     * @param listener 回调
     */
    public static void shareMultiMessage(Context ctx, @ASharePlatform int sharePlatform, ShareMultiMessage data, ShareListener listener) {

        // The platform is checked first, before the context; for example, platform 5 reports the
        // error listing the five valid platforms, while with no listener every failure here is
        // silent.
        if(ObjectUtils.isEmpty(sharePlatform) || isInvalidPlatform(sharePlatform)) {
            if(ObjectUtils.isEmpty(listener)) {
                return;
            }
            listener.onError(new ShareException("platform(SharePlatform.DEFAULT, SharePlatform.QQ, SharePlatform.QZONE, SharePlatform.WX, SharePlatform.WX_TIMELINE)may be Illegal !!!"));
            return;
        }

        // The same message is reported whether the context or the data is missing.
        if (ObjectUtils.isEmpty(ctx) || ObjectUtils.isEmpty(data)) {
            if (!ObjectUtils.isEmpty(listener)) {
                listener.onError(new ShareException("shareMultiMessage,ctx may be null!!!"));
            }
            return;
        } else if (StringUtils.isEqual((CharSequence) data.extraData, (CharSequence) "image")
                && ObjectUtils.isEmpty(data.imageObject) && !ObjectUtils.isEmpty(listener)) {
            listener.onError(new ShareException("when share image," +
                    "imageData!= null && (imageData instanceof String || imageData instanceof Bitmap),please check it!!!"));
            return;

        } else if(StringUtils.isEqual((CharSequence) data.extraData, (CharSequence) "image_multi")
                && ObjectUtils.isEmpty(data.multiImageObject) && !ObjectUtils.isEmpty(listener)) {
            listener.onError(new ShareException("when share image," +
                    "imageData!= null && (imageData instanceof String || imageData instanceof Bitmap),please check it!!!"));
        } else {
            // Stored before the activity starts, because doShare reads this state rather than
            // taking arguments.
            platformType = sharePlatform;
            pendingMessage = data;
            shareCallback = wrapCallback(listener);
            ctx.startActivity(_ShareActivity.newIntent(ctx, SHARE_REQUEST_CODE));
        }

    }

    /**
     * The platform object is built before the callback check. For types 1 to 4 this reads
     * SdkConfig.getConfig() even when the share is then abandoned.
     */
    static void doShare(Activity ctx) {
        activePlatform = createPlatform(platformType, ctx);

        if (shareCallback == null){
            ctx.finish();
            return;
        }

        // Platform 0 always passes this check; see isPlatformInstalled.
        if (!isPlatformInstalled(platformType, ctx)) {
            shareCallback.onError(new ShareException("The application is not install"));
            ctx.finish();
            return;
        }

        // Passes the stored platform number as well, so one platform object can tell apart the two
        // targets it serves, such as 1 and 2.
        activePlatform.share(platformType, pendingMessage, ctx, shareCallback);
    }


    /**
     * A result is forwarded only when both the platform object and the data are present; a null
     * intent is logged whatever the platform state.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != activePlatform && null != data) {
            activePlatform.onActivityResult(requestCode, resultCode, data);
        } else if (null == data) {
            Logger.error("Handle the result, but the data is null, please check you app id");
        } else {
            Logger.error("Unknown error");
        }
    }

    /**
     * Types 1 and 2 share QQSharePlatform with the QQ app id, types 3 and 4 share
     * WeChatSharePlatform with the WeChat app id, and any other value, 0 included, gets
     * SystemShare.
     */
    private static AbstractSharePlatform createPlatform(@ASharePlatform int platform, Activity ctx) {
        switch(platform) {
            case 1:
            case 2:
                return new QQSharePlatform(ctx, SdkConfig.getConfig().getQQAppId());
            case 3:
            case 4:
                return new WeChatSharePlatform(ctx, SdkConfig.getConfig().getWeChatAppId());
            default:
                return new SystemShare();
        }
    }

    /**
     * The bitmap is recycled before the fields are cleared, since clearing pendingMessage loses
     * the only reference held here; only the single imageObject bitmap is touched.
     */
    public static void reset() {
        if (!ObjectUtils.isEmpty(pendingMessage)) {
            ShareImageObject imageObject = pendingMessage.imageObject;
            if (!ObjectUtils.isEmpty(imageObject)) {
                Bitmap bitmap = imageObject.bitmap;
                if (!ObjectUtils.isEmpty(bitmap) && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        if(!ObjectUtils.isEmpty(activePlatform)) {
            activePlatform.release();
        }

        pendingMessage = null;
        activePlatform = null;
        shareCallback = null;
        platformType = -1;
    }

    /**
     * 0 always counts as installed; 1 and 2 need QQ, 3 and 4 need WeChat, and any other value
     * counts as not installed.
     */
    public static boolean isPlatformInstalled(@ASharePlatform int platform, Context ctx) {
        switch(platform) {
            case 0:
                return true;
            case 1:
            case 2:
                return ShareAppUtils.isQQInstalled(ctx);
            case 3:
            case 4:
                return ShareAppUtils.isWeChatInstalled(ctx);
            default:
                return false;
        }
    }

    private static ShareListener wrapCallback(ShareListener callback) {
        return new ShareCallbackWrapper(callback);
    }

    /**
     * && binds tighter than ||, so this is true for -1 or any value outside 0 to 4; for example, 5
     * gives true and 3 gives false.
     */
    public static boolean isInvalidPlatform(int platform) {
        return platform == -1 || platform != 0 && platform != 1
                && platform != 2 && platform != 3 && platform != 4;
    }

    /**
     * Failure, success and cancel call reset() before the delegate. By the time the delegate runs,
     * the bitmap is recycled and a new share can start from inside the callback. onStart
     * leaves the state intact.
     */
    private static class ShareCallbackWrapper extends ShareListener {

        /**
         * May be null, because shareMultiMessage wraps whatever listener it was given; every
         * callback checks it first.
         */
        private final ShareListener delegate;

        ShareCallbackWrapper(ShareListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onError(Exception e) {
            Logger.debug("call share failure");
            reset();
            if (delegate != null) {
                delegate.onError(e);
            }
        }

        @Override
        public void onStart() {
            Logger.debug("call share request");
            if (delegate != null) {
                delegate.onStart();
            }
        }

        @Override
        public void onComplete() {
            Logger.debug("call share success");
            reset();
            if (delegate != null) {
                delegate.onComplete();
            }
        }

        @Override
        public void onCancel() {
            Logger.debug("call share cancel");
            reset();
            if (delegate != null) {
                delegate.onCancel();
            }
        }

    }

}
