/*
 * Shares text, web pages, images, multiple images and videos to WeChat, either through a request
 * sent with the WeChat open SDK or, for multi-image and local-video cases, by starting WeChat's
 * own share screens. Each share entry point checks the message and calls the listener's onStart.
 * For images and videos it then loads the media asynchronously, and a loader callback builds a
 * ShareContent and posts doShare to the UI thread. doShare fills a WXMediaMessage according to the
 * message's extraData type and, except for "image_multi", sends it with a timestamped transaction
 * tag. The SDK's reply comes back through onActivityResult and, like send failures, goes to the
 * shared static ShareResultHandler.shareCallback.
 */
package net.jalvavan.easttv.thirdplatform.share.intent;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.Map;

import net.jalvavan.easttv.thirdplatform.Logger;
import net.jalvavan.easttv.thirdplatform.ShareResultHandler;
import net.jalvavan.easttv.thirdplatform.util.ObjectUtils;
import net.jalvavan.easttv.thirdplatform.util.StringUtils;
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
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareVideoObject;

/**
 * 微信分享实现类
 */
public class WeChatSharePlatform extends AbstractSharePlatform<ShareContent<Bitmap, byte[], LinkedList<String>, String, byte[]>> {

    /**
     * 微信限制
     */
    //缩略图最大为32K

    private static final int MAX_THUMB_BYTES    = 1024*32;
    /**
     * MAX_THUMB_BYTES above works out to 1024*32 = 32768 bytes, and this value is passed with it
     * to ImageLoader.compressThumb for both image thumbnails and video covers.
     */
    private static final int MAX_THUMB_SIZE     = 200;

    /**
     * One SDK handle per instance: used to send requests, to open WeChat in the timeline video
     * fallback and to decode replies, and detached in release.
     */
    private IWXAPI wxApi;

    public WeChatSharePlatform(Activity activity, String appId) {
        super();
        // The third argument asks the SDK to check the app signature; registering the app id right
        // away lets later sendReq calls go out under this app.
        wxApi = WXAPIFactory.createWXAPI(activity, appId, true);
        wxApi.registerApp(appId);
    }

    @Override
    protected void shareVideo(int shareType, ShareMultiMessage message, Activity activity, ShareListener listener) {
        if (!checkMessage(message, shareType, listener) && !ObjectUtils.isEmpty(activity)) {
            notifyErrorAndFinish(activity, listener, "share error!!!");
            return;
        }

        // onStart fires before any loading, so a listener sees it even when the later load or send
        // fails.
        if (!ObjectUtils.isEmpty(listener)) {
            listener.onStart();
        }

        //分享视频
        VideoLoader.loadVideo(activity, message.videoObject, new VideoLoadCallback(this,activity,shareType,message,listener));
    }

    /**
     * Text needs no loading, so doShare runs directly with null data; the "txt" and "webpage"
     * branches cope with null data, while "video", "image" and "image_multi" report a fillMessage
     * error.
     */
    @Override
    protected void shareText(@ASharePlatform int shareType, ShareMultiMessage message, Activity activity, ShareListener listener) {
        if (!checkMessage(message, shareType, listener) && !ObjectUtils.isEmpty(activity)) {
            notifyErrorAndFinish(activity, listener, "share error!!!");
            return;
        }

        if (!ObjectUtils.isEmpty(listener)) {
            listener.onStart();
        }

        doShare(activity, shareType, message, null, listener);
    }

    /**
     * Both the single image object and the multi-image list go to the resolver; ImageLoadCallback
     * uses the first resolved local path as the main bitmap and keeps every path for the
     * multi-image case.
     */
    @Override
    protected void shareImage(@ASharePlatform int shareType, ShareMultiMessage message, Activity activity, ShareListener listener) {
        if (!checkMessage(message, shareType, listener) && !ObjectUtils.isEmpty(activity)) {
            notifyErrorAndFinish(activity, listener, "share error!!!");
            return;
        }

        if (!ObjectUtils.isEmpty(listener)) {
            listener.onStart();
        }

        ImageLoader.resolveImages(activity, message.imageObject, message.multiImageObject, new ImageLoadCallback(this,activity,listener,shareType,message));
    }



    /**
     * 用于微信消息接收回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleIntent decodes the WeChat reply carried in data; requestCode and resultCode are
        // not consulted.
        wxApi.handleIntent(data, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp baseResp) {
                // Success maps to onComplete and user cancel to onCancel; any other error code
                // becomes onError carrying the SDK's errStr. Results go to the static
                // shareCallback, not to a listener given to a share method.
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        ShareResultHandler.shareCallback.onComplete();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        ShareResultHandler.shareCallback.onCancel();
                        break;
                    default:
                        ShareResultHandler.shareCallback.onError(new ShareException(baseResp.errStr));
                        break;
                }
            }
        });
    }


    /**
     * 构造分享内容
     */
    @Override
    protected void doShare(Activity activity, @ASharePlatform int shareType, ShareMultiMessage shareMultiMessage, ShareContent<Bitmap, byte[], LinkedList<String>, String, byte[]> data, ShareListener listener) {
        WXMediaMessage message = new WXMediaMessage();

        // Branches on the message's extraData rather than on which share method was called; an
        // unknown value leaves the message empty, yet it is still sent below, because only
        // "image_multi" skips sendMessage.
        switch (shareMultiMessage.extraData) {
            case "video":
                if (ObjectUtils.isEmpty(data) || ObjectUtils.isEmpty(data.video)) {
                    notifyErrorAndFinish(activity, listener, "fillMessage error!!!");
                    return;
                }

                // Only network videos are sent as a WXVideoObject; a local video goes to
                // shareFallback instead.
                if (!VideoLoader.isNetworkVideo(data.video)) {
                    shareFallback(activity, shareType, data, listener);
                    return;
                }
                WXVideoObject videoObject = new WXVideoObject();
                videoObject.videoUrl = data.video;
                videoObject.videoLowBandUrl = data.video;
                message.mediaObject = videoObject;

                // If no title is set, the title becomes the URL's last path segment, e.g. a video
                // at .../clips/intro.mp4 gets the title intro.mp4.
                String videoName = StringUtils.substringAfterLast(data.video, "/");

                //目前仅支持分享网络视频
                message.title = ObjectUtils.isEmpty(title) ? videoName : title;

                if (!ObjectUtils.isEmpty(description)) {
                    message.description = description;
                }

                // When the loader produced no cover thumbnail, getThumbBytes supplies one from the
                // activity.
                message.thumbData = ObjectUtils.isEmpty(data.videoThumb) ? getThumbBytes(activity) : data.videoThumb;

                break;
            case "txt":
                WXTextObject textObject = new WXTextObject();
                textObject.text = linkUrl;
                message.description = linkUrl;
                message.mediaObject = textObject;
                break;
            case "webpage":
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = imageUrl;
                message.mediaObject = webpageObject;
                message.title = title;
                message.description = description;
                // data may be null here, since shareText passes none; in that case the thumbnail
                // also comes from getThumbBytes.
                message.thumbData = ObjectUtils.isEmpty(data) || ObjectUtils.isEmpty(data.imageThumb) ? getThumbBytes(activity) : data.imageThumb;
                break;

            case "image_multi":
                if (ObjectUtils.isEmpty(data)) {
                    notifyErrorAndFinish(activity, listener, "fillMessage error!!!");
                    return;
                }

                // This path starts WeChat's Activities directly rather than sending an SDK
                // request, so it checks installation itself.
                if (!isInstalled(activity)) {
                    notifyErrorAndFinish(activity, listener, "weChat unInstall !!!");
                    return;
                }

                ComponentName componentName = null;


                // 4: 朋友圈, 3: 微信好友
                if (shareType == 4) {
                    componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                } else if (shareType == 3) {
                    componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                }

                // No WXMediaMessage is sent for this type; the check after the switch skips
                // sendMessage.
                this.shareMultipleImages(activity,componentName,data.imageList,listener);

                break;
            case "image":

                if (ObjectUtils.isEmpty(data)) {
                    notifyErrorAndFinish(activity, listener, "fillMessage error!!!");
                    return;
                }

                // data.image is the bitmap decoded from the first resolved path, and imageThumb is
                // the compressed thumbnail of the same file.
                WXImageObject imageObject = new WXImageObject(data.image);

                message.mediaObject = imageObject;

                message.thumbData = data.imageThumb;
                break;

            default:
                break;
        }

        // Every type except "image_multi", including one that matched no case, ends here with a
        // send.
        if (!StringUtils.equals((CharSequence) "image_multi", (CharSequence) shareMultiMessage.extraData)) {
            sendMessage(activity, shareType, message, this.buildTransaction(shareMultiMessage.extraData));
        }

    }

    /**
     * Joins the current millisecond clock and the type, e.g. a clock value of 12345 and type "txt"
     * give "12345txt", so two sends of one type in different milliseconds get different tags.
     */
    private String buildTransaction(String type) {
        return System.currentTimeMillis() + type;
    }

    /**
     * 非网络视频的分享处理
     */
    private void shareFallback(Activity activity, @ASharePlatform int shareType, ShareContent<Bitmap, byte[], LinkedList<String>, String, byte[]> shareObject, ShareListener listener) {
        // Failures in this method go to the static shareCallback rather than to the listener
        // passed in.
        if (ObjectUtils.isEmpty(activity) || ObjectUtils.isEmpty(shareObject)) {
            notifyErrorAndFinish(activity, ShareResultHandler.shareCallback, "share " + shareType + " fail!!!");
            return;
        }

        String url = shareObject.video;
        if (ObjectUtils.isEmpty(url)) {
            notifyErrorAndFinish(activity, ShareResultHandler.shareCallback, "share " + shareType + " fail!!!");
            return;
        }


        // For type 3 the local video is handed to WeChat's image share screen; for type 4 WeChat
        // is only opened, with nothing attached, and this method reports no result; other types do
        // nothing.
        switch (shareType) {
            case 3:
                ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                this.shareVideoFile(activity, componentName, url, listener);
                break;
            case 4:
                wxApi.openWXApp();
                break;

            default:
                break;
        }

    }

    @Override
    public boolean isInstalled(Context context) {
        return ShareAppUtils.isWeChatInstalled(context);
    }

    @Override
    public void release() {
        // The superclass release runs first, then the SDK handle is detached.
        super.release();
        wxApi.detach();
    }

    private void sendMessage(Activity activity, @ASharePlatform int shareType, WXMediaMessage message, String tag) {
        try {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = tag;
            req.message = message;
            // Type 4 goes to the timeline scene; every other type, including 3, is sent as a chat
            // session.
            req.scene = shareType == 4 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            // A false return means the request was not handed to WeChat; the outcome of an
            // accepted request arrives later through onActivityResult.
            if (!wxApi.sendReq(req)) {
                notifyErrorAndFinish(activity, ShareResultHandler.shareCallback, "share " + shareType + " fail!!!");
            }
        } catch (Exception e) {
            // An exception while building or sending is logged and reported with the same message
            // as a rejected send.
            Logger.log(e.toString());
            notifyErrorAndFinish(activity, ShareResultHandler.shareCallback, "share " + shareType + " fail!!!");
        }
    }

    //加载视频结果处理
    class VideoLoadCallback implements VideoLoader.LoadCallback<ShareVideoObject>{

        /**
         * The fields hold the original call's arguments so that the asynchronous load can resume
         * the share with the same activity, type, message and listener.
         */
        final WeChatSharePlatform   platform;
        final Activity              activity;
        final int             shareType;
        final ShareMultiMessage message;
        final ShareListener         listener;
        VideoLoadCallback(WeChatSharePlatform platform,Activity activity,@ASharePlatform int shareType,ShareMultiMessage message,ShareListener listener) {
            this.platform   = platform;
            this.activity   = activity;
            this.shareType  = shareType;
            this.message    = message;
            this.listener   = listener;
        }

        @Override
        public void onError(int code, String msg) {
            // Load errors go to the caller's listener with the loader's message; the code is not
            // passed on.
            platform.notifyErrorAndFinish(activity, listener, msg);
        }

        @Override
        public void onLoaded(ShareVideoObject shareVideoObject) {
            ShareContent data = new ShareContent();
            data.video   = shareVideoObject.videoUrl;
            // videoSource keeps the local path, though doShare reads only video and videoThumb
            // from this object.
            data.videoSource  = shareVideoObject.videoPath;
            // The thumbnail is compressed from coverUrl, while the ShareContent's video field
            // is set to videoUrl on the line above; doShare later reads data.video, so the
            // video URL decides both the network check and the title.
            data.videoThumb  = ImageLoader.compressThumb(shareVideoObject.coverUrl, MAX_THUMB_SIZE, MAX_THUMB_BYTES);
            // Posted to the UI thread for the same reason as image results: doShare may start
            // WeChat Activities.
            activity.runOnUiThread(new VideoResultRunnable(this,data));
        }

        /**
         * Carries the built content to the UI thread, where run calls doShare with the captured
         * arguments.
         */
        class VideoResultRunnable implements Runnable{
            final ShareContent data;
            final VideoLoadCallback callback;

            VideoResultRunnable(VideoLoadCallback callback,ShareContent data){
                this.data = data;
                this.callback = callback;
            }
            @Override
            public void run() {
                platform.doShare(callback.activity, callback.shareType, callback.message, this.data, callback.listener);
            }
        }
    }

    //加载图片结果处理
    class ImageLoadCallback implements ImageLoader.ResolveCallback<Map<ShareImageObject, String>>{

        final WeChatSharePlatform platform;
        final Activity              activity;
        final ShareListener         listener;
        final int             shareType;
        final ShareMultiMessage message;

        ImageLoadCallback(WeChatSharePlatform platform, Activity activity, ShareListener listener, @ASharePlatform int shareType, ShareMultiMessage message){
            this.platform   = platform;
            this.activity   = activity;

            this.listener   = listener;
            this.shareType  = shareType;
            this.message    = message;
        }

        @Override
        public void onError(int code, String msg) {
            platform.notifyErrorAndFinish(activity, listener, msg);
        }

        @Override
        public void onResolved(Map<ShareImageObject, String> imagesMap) {
            // An empty result map fails straight away with the caller's listener instead of
            // reaching doShare.
            if (ObjectUtils.isEmpty(imagesMap)) {
                platform.notifyErrorAndFinish(activity, listener, "result is empty");
                return;
            }

            LinkedList<String> localImages = platform.valuesToList(imagesMap);

            String bitmapPath = null;
            if (!ObjectUtils.isEmpty(localImages)) {
                // Only the first path becomes the single image and thumbnail source; the whole
                // list is kept for "image_multi".
                bitmapPath = localImages.get(0);
            }

            ShareContent<Bitmap, byte[], LinkedList<String>, String, byte[]> data = new ShareContent();
            // The full bitmap feeds the single-image WXImageObject, while the thumbnail is
            // compressed separately with the same limits used for video covers.
            data.image     = BitmapFactory.decodeFile(bitmapPath);
            data.imageThumb  = ImageLoader.compressThumb(bitmapPath, MAX_THUMB_SIZE, MAX_THUMB_BYTES);
            data.imageList = localImages;

            // Image loading may finish off the main thread; doShare starts Activities and
            // calls the SDK, so it is posted to the UI thread.
            activity.runOnUiThread(new ImageResultRunnable(this,data));
        }

        /**
         * Posted by onResolved so that doShare, which may start WeChat Activities, runs on the UI
         * thread with the callback's captured arguments.
         */
        class ImageResultRunnable implements Runnable {

            final ShareContent data;
            final ImageLoadCallback callback;

            ImageResultRunnable(ImageLoadCallback callback,ShareContent data) {
                this.data   = data;
                this.callback   = callback;
            }
            @Override
            public void run() {
                callback.platform.doShare(
                        callback.activity,
                        callback.shareType,
                        callback.message,
                        this.data,
                        callback.listener
                );
            }
        }
    }
}
