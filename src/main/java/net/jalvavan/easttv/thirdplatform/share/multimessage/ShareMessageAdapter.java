/*
 * Maps each typed send call to a ShareMultiMessage through ShareMessageFactory, tags it with a
 * type string, and passes it to share, which is left to subclasses. The type tags used are "txt",
 * "webpage", "image" and "image_multi". Both image senders use "image", so the receiving platform
 * tells them apart only by the title and description fields.
 */
package net.jalvavan.easttv.thirdplatform.share.multimessage;

import android.app.Activity;

import net.jalvavan.easttv.thirdplatform.share.ASharePlatform;
import net.jalvavan.easttv.thirdplatform.share.ShareListener;
import net.jalvavan.easttv.thirdplatform.share.api.ShareMessageSender;
import net.jalvavan.easttv.thirdplatform.share.exception.ShareException;
import net.jalvavan.easttv.thirdplatform.share.image.ShareMessageFactory;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareImageObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareMultiImageObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareMultiMessage;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareObject;

public abstract class ShareMessageAdapter implements ShareMessageSender {

    @Override
    public void sendTxt(@ASharePlatform final int platform, final String title, final String description, final String url, Activity activity, ShareListener listener) {
        ShareMultiMessage shareMultiMessage = ShareMessageFactory.createMessage(title, description, url, "txt");
        share(platform, shareMultiMessage, activity, listener);
    }

    @Override
    public void sendWebpage(@ASharePlatform final int platform, final String title, final String description, final String url, final String thumbUrl, final ShareImageObject imageObject, Activity activity, ShareListener listener) {
        ShareMultiMessage shareMultiMessage = ShareMessageFactory.createMessage(title, description, url, thumbUrl, imageObject, "webpage");
        share(platform, shareMultiMessage, activity, listener);
    }

    @Override
    public void sendImage(@ASharePlatform final int platform, final ShareImageObject imageObject, Activity activity, ShareListener listener) {
        ShareMultiMessage shareMultiMessage = ShareMessageFactory.createMessage(imageObject, "image");
        share(platform, shareMultiMessage, activity, listener);
    }

    @Override
    public void sendImageWithTitle(@ASharePlatform final int platform, final String title, final String description, final String url, final ShareImageObject imageObject, Activity activity, ShareListener listener) {
        // Same as sendImage, with added title, description and url. The thumbnail URL slot is
        // null.
        ShareMultiMessage shareMultiMessage = ShareMessageFactory.createMessage(title, description, url, null, imageObject, "image");
        share(platform, shareMultiMessage, activity, listener);
    }

    @Override
    public void sendMultiImage(@ASharePlatform final int platform, final ShareMultiImageObject imageObject, Activity activity, ShareListener listener) {
        // Uses a single-space title with a null description and url, so this is
        // sendMultiImageWithTitle with no real text.
        sendMultiImageWithTitle(platform, " ", null, null, imageObject, activity, listener);
    }


    @Override
    public void sendMultiImageWithTitle(@ASharePlatform final int platform, final String title, final String description, final String url, final ShareMultiImageObject imageObject, Activity activity, ShareListener listener) {
        // Both the single-image and thumbnail-URL slots are null. Only the multi-image object
        // carries media.
        ShareMultiMessage shareMultiMessage = ShareMessageFactory.createMessage(title, description, url, null, null, imageObject, "image_multi");
        share(platform, shareMultiMessage, activity, listener);
    }

    /**
     * Checks only for a null message or a blank type. The listener must be non-null, because it is
     * called without a check. AbstractSharePlatform overrides this with stricter platform and type
     * checks.
     */
    public boolean checkMessage(final ShareMultiMessage shareMultiMessage, @ASharePlatform final int platform, ShareListener listener) {
        if (shareMultiMessage == null || ShareObject.isEmptyTrimmed(shareMultiMessage.extraData)) {
            listener.onError(new ShareException("shareMultiMessage or shareMultiMessage.type is null!!!"));
            return false;
        }
        return true;
    }
}
