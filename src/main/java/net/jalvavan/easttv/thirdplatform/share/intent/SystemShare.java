/*
 * Shares text, images or a local video through Android's ACTION_SEND chooser. shareText builds a
 * plain-text intent and starts the chooser itself. shareImage calls doShare directly, while
 * shareVideo first loads the video through VideoLoader; VideoShareCallback and VideoShareRunnable
 * then call doShare on the UI thread with the loaded path. doShare prepares the shared text in the
 * inherited linkUrl field and passes a ChooserCallback to shareImagesOrVideo, which builds a video
 * intent or an image/text intent and reports it through ShareCallback. The image resolver's
 * callback reads linkUrl later, so it is state shared across these steps.
 */
package net.jalvavan.easttv.thirdplatform.share.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.LinkedList;
import java.util.Map;

import net.jalvavan.easttv.thirdplatform.SdkConfig;
import net.jalvavan.easttv.thirdplatform.util.ObjectUtils;
import net.jalvavan.easttv.thirdplatform.util.StringUtils;
import net.jalvavan.easttv.thirdplatform.share.ASharePlatform;
import net.jalvavan.easttv.thirdplatform.share.ShareListener;
import net.jalvavan.easttv.thirdplatform.share.image.FileUtils;
import net.jalvavan.easttv.thirdplatform.share.image.ImageLoader;
import net.jalvavan.easttv.thirdplatform.share.image.VideoLoader;
import net.jalvavan.easttv.thirdplatform.share.multimessage.AbstractSharePlatform;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareImageObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareMultiMessage;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareTxtObject;

public class SystemShare extends AbstractSharePlatform<String> {

    @Override
    protected void shareVideo(int platform, ShareMultiMessage message, Activity activity, final ShareListener listener) {
        // The share proceeds when checkMessage returns true or activity is null; every other case is
        // reported through notifyError.
        if (checkMessage(message, platform, listener) || ObjectUtils.isNull(activity)) {
            // onStart fires before loading begins, so a later load failure reaches the listener
            // through VideoShareCallback.onError.
            if (!ObjectUtils.isNull(listener))
                listener.onStart();
            // Sharing continues only through VideoShareCallback: onLoaded reposts to the UI thread
            // and calls doShare with the video path, and onError ends the share via
            // notifyErrorAndFinish.
            VideoLoader.loadVideo(activity, message.videoObject, new VideoShareCallback(this, activity, platform, message, listener));
        } else {
            notifyErrorAndFinish(activity, listener, "share error!!!");
        }
    }

    @Override
    protected void shareImage(@ASharePlatform int platform, ShareMultiMessage message, Activity activity, final ShareListener listener) {
        if (checkMessage(message, platform, listener) || ObjectUtils.isNull(activity)) {
            if (!ObjectUtils.isNull(listener))
                listener.onStart();
            // videoUrl is passed as null, since only the video branch of shareImagesOrVideo reads
            // it.
            doShare(activity, platform, message, null, listener);
        } else {
            notifyErrorAndFinish(activity, listener, "share error!!!");
        }
    }

    @Override
    protected void shareText(@ASharePlatform int platform, ShareMultiMessage message, Activity activity, final ShareListener listener) {
        // Unlike the image and video paths, text sharing needs both a passing checkMessage and a
        // non-null activity, because the chooser is started directly here.
        if (checkMessage(message, platform, listener) && !ObjectUtils.isNull(activity)) {
            if (!ObjectUtils.isNull(listener))
                listener.onStart();
            // text stays null when extraData is neither "txt" nor "webpage", so the intent then
            // carries a null EXTRA_TEXT.
            String text = null;
            switch (message.extraData) {
                case "txt":
                    ShareTxtObject shareTxtObject = message.txtObject;
                    // Null parts become empty strings, so text "Hi" with no description yields "Hi
                    // " with a trailing space.
                    text = String.format("%s %s", ObjectUtils.isNull(shareTxtObject.text) ? "" : shareTxtObject.text
                            , ObjectUtils.isNull(shareTxtObject.description) ? "" : shareTxtObject.description);
                    break;
                case "webpage":
                    ShareTxtObject shareTxtObject1 = message.txtObject;
                    ShareObject webPageObject = message.webPageObject;
                    // With text "Hi", description "d" and url "u" this yields "Hi d u"; missing
                    // parts leave extra spaces in place.
                    text = String.format("%s %s %s", ObjectUtils.isNull(shareTxtObject1.text) ? "" : shareTxtObject1.text
                            , ObjectUtils.isNull(shareTxtObject1.description) ? "" : shareTxtObject1.description
                            , ObjectUtils.isNull(webPageObject.url) ? "" : webPageObject.url);
                    break;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("text/plain");
            // The chooser title comes from SdkConfig, the same title ChooserRunnable uses for
            // image and video shares.
            activity.startActivity(Intent.createChooser(intent, SdkConfig.getConfig().getShareTitle()));
        } else {
            notifyErrorAndFinish(activity, listener, "share error!!!");
        }
    }

    @Override
    protected void doShare(Activity activity, @ASharePlatform int platform, ShareMultiMessage message, String videoUrl, ShareListener listener) {
        if (checkMessage(message, platform, listener) || ObjectUtils.isNull(activity)) {
            // These locals read the fields linkUrl and imageUrl; the "webpage" case writes the
            // combined value back into the field text, which the send intent later reads.
            String text = ObjectUtils.isNull(this.linkUrl) ? "" : this.linkUrl;
            String extraText = ObjectUtils.isNull(this.imageUrl) ? "" : this.imageUrl;
            // For "image", and for any other value such as a video one, the linkUrl field is left
            // unchanged.
            switch (message.extraData) {
                case "image":
                    break;
                case "webpage":
                    // With linkUrl "u" and imageUrl "i" the field becomes "u i"; a null imageUrl
                    // gives "u ". Because the field itself is overwritten, a second webpage share
                    // on the same instance starts from the combined value.
                    this.linkUrl = String.format("%s %s", text, extraText);
                    break;
            }
            // A new ChooserCallback per call sends the built intent to the chooser, or a failure
            // to notifyErrorAndFinish.
            shareImagesOrVideo(activity, platform, message, videoUrl, listener, new ChooserCallback(this, activity, listener));
        } else {
            notifyErrorAndFinish(activity, listener, "share error!!!");
        }
    }

    /**
     * Reports its result only through callback; shareListener is passed on to shareLocalVideo,
     * which does not read it.
     */
    private void shareImagesOrVideo(final Activity activity, @ASharePlatform int platform, ShareMultiMessage shareMultiMessage, String videoUrl, ShareListener shareListener, final ShareCallback<Intent> callback) {
        // Fails with code -1 when the message is null or has no single image, image list or video.
        // If callback is null, the method just returns.
        if (ObjectUtils.isNull(shareMultiMessage) || (ObjectUtils.isNull(shareMultiMessage.imageObject)
                && ObjectUtils.isNull(shareMultiMessage.multiImageObject) && ObjectUtils.isNull(shareMultiMessage.videoObject))) {
            if (!ObjectUtils.isNull(callback))
                callback.onError(-1, "shareMultiMessage or shareMultiMessage.shareImageObject is null!!!");
            return;
        }

        // Any extraData containing "video" skips image resolution and builds from the videoUrl
        // argument, not from the message's video object.
        if (StringUtils.contains((CharSequence) shareMultiMessage.extraData, (CharSequence) "video")) {
            shareLocalVideo(activity, platform, shareMultiMessage, videoUrl, shareListener, callback);
            return;
        }

        ImageLoader.resolveImages(activity, shareMultiMessage.imageObject, shareMultiMessage.multiImageObject, new ImageLoader.ResolveCallback<Map<ShareImageObject, String>>() {

            @Override
            public void onError(int errCode, String errMsg) {
                // Resolution failures keep ImageLoader's own code and message.
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onResolved(Map<ShareImageObject, String> data) {
                Intent intent = new Intent();
                LinkedList<String> imagePaths = valuesToList(data);
                // Only the first resolved path is shared, so any further images in the map are
                // left out of the intent.
                String res = ObjectUtils.isNull(imagePaths) ? null : imagePaths.get(0);
                // A path that is blank or fails FileUtils.isFileValid yields no stream, which
                // falls back to text only. The stream leaves the app as the library's provider URI.
                Uri imageUri = ShareObject.isEmptyTrimmed(res) ? null : FileUtils.isFileValid(new File(res)) ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(res)) : null;
                if (imageUri != null) {
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Error -1 is raised only when there is neither a usable image nor non-blank
                // linkUrl text.
                if (ObjectUtils.isNull(imageUri) && ShareObject.isEmptyTrimmed(linkUrl)) {
                    callback.onError(-1, "file and text all empty!!!");
                    return;
                }
                if (ObjectUtils.isNull(imageUri))
                    intent.setType("text/plain");
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, linkUrl);
                callback.onSuccess(intent);
            }
        });
    }

    /**
     * The chooser is opened with startActivity, not for a result, so no result comes back to this
     * path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void release() {

    }

    @Override
    public boolean isInstalled(Context context) {
        // An ACTION_SEND intent with no type or data asks whether any default activity handles
        // sending at all; a null ResolveInfo means none does.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        PackageManager pm = context.getPackageManager();
        ResolveInfo mInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (mInfo == null) {
            return false;
        }
        return true;
    }

    private void shareLocalVideo(Activity activity, int platform, ShareMultiMessage message, String videoUrl, ShareListener listener, ShareCallback<Intent> callback) {

        Intent intent = new Intent();
        // The receiving app is granted read and write access to the shared URI.
        int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        intent.addFlags(flags);
        // A URI is built by AbstractSharePlatform.getVideoUri only when FileUtils.isFilePathValid
        // accepts videoUrl; otherwise the share fails.
        Uri videoUri = FileUtils.isFilePathValid(videoUrl) ? AbstractSharePlatform.getVideoUri(activity, new File(videoUrl)) : null;
        if (ObjectUtils.isNull(videoUri)) {
            // This path reports a different error code from the -1 used by the image branch.
            callback.onError(-0x3fffffff, "videoUri empty");
            return;
        }
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, videoUri);
        // The video intent carries no EXTRA_TEXT, so the linkUrl text that doShare prepared is not
        // sent with it.
        intent.setType("video/*");
        callback.onSuccess(intent);
    }

    /**
     * Result channel for intent building; ChooserCallback is the implementation that doShare
     * supplies.
     */
    public interface ShareCallback<T> {
        void onError(int errCode, String errMsg);

        void onSuccess(T data);
    }
}
