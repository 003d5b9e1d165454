/*
 * Builds ShareMultiMessage instances and their parts from loose values. Each create*Message method
 * starts with the same guard on extra, then attaches a text, web page, image, multi-image or video
 * part only when the inputs pass the checks below, and returns null when the guards reject them.
 * The create*Object methods wrap a String path or a Bitmap in the matching object, decide by
 * runtime type, and return null for any other kind of value.
 */
package net.jalvavan.easttv.thirdplatform.share.bitmap;

import android.graphics.Bitmap;

import java.util.ArrayList;

import net.jalvavan.easttv.thirdplatform.util.NullChecks;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareImageObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareMultiImageObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareMultiMessage;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareTxtObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareVideoObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareWebPageObject;

public class ShareMessageFactory {
    /**
     * Returns null when ShareObject.isNotBlank(extra) is true, or when title, description and text
     * all pass isNotEmpty. Otherwise each of the three goes into the text object only if
     * isNotEmpty is false for it; the rest keep the object's defaults.
     */
    public static ShareMultiMessage createTextMessage(String title, String description, String text, String extra) {
        if (ShareObject.isNotBlank(extra))
            return null;

        if (ShareObject.isNotEmpty(title) && ShareObject.isNotEmpty(description)
                && ShareObject.isNotEmpty(text)) {
            return null;
        }

        ShareMultiMessage shareMultiMessage = new ShareMultiMessage();

        ShareTxtObject shareTxtObject = new ShareTxtObject();
        if (!ShareObject.isNotEmpty(title))
            shareTxtObject.title = title;
        if (!ShareObject.isNotEmpty(description))
            shareTxtObject.description = description;
        if (!ShareObject.isNotEmpty(text))
            shareTxtObject.text = text;
        shareMultiMessage.textObject = shareTxtObject;
        shareMultiMessage.extra = extra;

        return shareMultiMessage;
    }

    /**
     * Shortcut over createMessage with a single image and no multi-image or video part.
     */
    public static ShareMultiMessage createImageMessage(String title, String description, String url, String text,
                                                       ShareImageObject shareImageObject, String extra) {
        return createMessage(title, description, url, text, shareImageObject, null, null, extra);
    }

    public static ShareMultiMessage createMultiImageMessage(String title, String description, String url, String text,
                                                            ShareImageObject shareImageObject, ShareMultiImageObject shareMultiImageObject, String extra) {
        return createMessage(title, description, url, text, shareImageObject, shareMultiImageObject, null, extra);
    }

    /**
     * The first guard returns null on the extra check. The second returns null only when all three
     * text fields pass isNotEmpty, the url passes isNotBlank, and each image argument is null or
     * reports isValid() true; the video argument plays no part in that check. Each part is then
     * attached on its own, so one call can produce a message carrying text, web page, image,
     * multi-image and video together.
     */
    public static ShareMultiMessage createMessage(String title, String description, String url, String text,
                                                  ShareImageObject shareImageObject, ShareMultiImageObject shareMultiImageObject, ShareVideoObject shareVideoObject, String extra) {
        if (ShareObject.isNotBlank(extra))
            return null;

        if (ShareObject.isNotEmpty(title) && ShareObject.isNotEmpty(description)
                && ShareObject.isNotEmpty(text) && ShareObject.isNotBlank(url)
                && (NullChecks.isEmpty(shareMultiImageObject) || shareMultiImageObject.isValid())
                && (NullChecks.isEmpty(shareImageObject) || shareImageObject.isValid())) {
            return null;
        }

        ShareMultiMessage shareMultiMessage = new ShareMultiMessage();
        // The text object is created only when at least one of the three fields fails isNotEmpty,
        // and only the failing fields are copied into it.
        if (!ShareObject.isNotEmpty(title) || !ShareObject.isNotEmpty(description)
                || !ShareObject.isNotEmpty(text)) {
            ShareTxtObject shareTxtObject = new ShareTxtObject();
            if (!ShareObject.isNotEmpty(title))
                shareTxtObject.title = title;
            if (!ShareObject.isNotEmpty(description))
                shareTxtObject.description = description;
            if (!ShareObject.isNotEmpty(text))
                shareTxtObject.text = text;
            shareMultiMessage.textObject = shareTxtObject;
        }

        if(!ShareObject.isNotBlank(url)) {
            ShareWebPageObject shareWebPageObject = new ShareWebPageObject();
            shareWebPageObject.url = url;
            shareMultiMessage.webPageObject = shareWebPageObject;
        }

        // A media part is attached when it is present and its isValid() returns false. The image
        // uses NullChecks, while the multi-image and video parts are compared with null directly.
        if(!NullChecks.isEmpty(shareImageObject) && !shareImageObject.isValid())
            shareMultiMessage.imageObject = shareImageObject;
        if (shareMultiImageObject != null && !shareMultiImageObject.isValid())
            shareMultiMessage.multiImageObject = shareMultiImageObject;
        if (shareVideoObject != null && !shareVideoObject.isValid())
            shareMultiMessage.videoObject = shareVideoObject;
        shareMultiMessage.extra = extra;

        return shareMultiMessage;
    }

    /**
     * Returns null on the extra check, or when the image is null or its isValid() is true.
     * Otherwise the message carries only the image and extra.
     */
    public static ShareMultiMessage createSingleImageMessage(ShareImageObject shareImageObject, String extra) {
        if (ShareObject.isNotBlank(extra))
            return null;

        if (shareImageObject == null || shareImageObject.isValid())
            return null;

        ShareMultiMessage shareMultiMessage = new ShareMultiMessage();
        if(!NullChecks.isEmpty(shareImageObject) && !shareImageObject.isValid())
            shareMultiMessage.imageObject = shareImageObject;
        shareMultiMessage.extra = extra;

        return shareMultiMessage;
    }

    /**
     * Same pattern as createSingleImageMessage, carrying only the video part and extra.
     */
    public static ShareMultiMessage createVideoMessage(ShareVideoObject shareVideoObject, String extra) {
        if (ShareObject.isNotBlank(extra))
            return null;

        if (shareVideoObject == null || shareVideoObject.isValid())
            return null;

        ShareMultiMessage shareMultiMessage = new ShareMultiMessage();
        if(!NullChecks.isEmpty(shareVideoObject) && !shareVideoObject.isValid())
            shareMultiMessage.videoObject = shareVideoObject;
        shareMultiMessage.extra = extra;

        return shareMultiMessage;
    }

    /**
     * The generic parameter accepts any value and only the runtime type decides. A String becomes
     * imagePath, a Bitmap becomes image, and anything else, null included, returns null.
     */
    public static <T> ShareImageObject createImageObject(T imagePathOrBitmap) {
        ShareImageObject shareImageObject = new ShareImageObject();
        if (imagePathOrBitmap instanceof String) {
            shareImageObject.imagePath = (String) imagePathOrBitmap;
            return shareImageObject;
        }
        if (imagePathOrBitmap instanceof Bitmap) {
            shareImageObject.image = (Bitmap) imagePathOrBitmap;
            return shareImageObject;
        }

        return null;
    }

    /**
     * Takes at most the first nine arguments and wraps each with createImageObject. An unsupported
     * value is skipped but still uses up one of the nine positions: with twelve arguments where
     * the third is an Integer, positions 0 to 8 are examined and eight images result. Returns null
     * when NullChecks reports the array empty or when no argument converted.
     */
    public static <T> ShareMultiImageObject createMultiImageObject(T... imagePathOrBitmaps) {
        if (NullChecks.isEmpty(imagePathOrBitmaps)) {
            return null;
        }

        ShareMultiImageObject shareMultiImageObject = new ShareMultiImageObject();
        ArrayList<ShareImageObject> shareImageObjectList = new ArrayList<ShareImageObject>();
        for (int i = 0; i < imagePathOrBitmaps.length && i < 9; i++) {
            ShareImageObject shareImageObject = createImageObject(imagePathOrBitmaps[i]);
            if (NullChecks.isEmpty(shareImageObject)) continue;
            shareImageObjectList.add(shareImageObject);
        }

        if (NullChecks.isEmpty(shareImageObjectList)) {
            return null;
        }

        shareMultiImageObject.imageList = shareImageObjectList;

        return shareMultiImageObject;
    }

    /**
     * Returns null when videoUrl passes isNotBlank and videoPathOrThumb is empty. Otherwise
     * videoUrl is stored, and a String sets videoPath while a Bitmap sets thumbnail. Any other
     * value, null included, returns null, so a null videoPathOrThumb never yields an object even
     * when the first guard lets it through.
     */
    public static <T> ShareVideoObject createVideoObject(T videoPathOrThumb, String videoUrl) {
        if(ShareObject.isNotBlank(videoUrl) && NullChecks.isEmpty(videoPathOrThumb))
            return null;
        ShareVideoObject shareVideoObject = new ShareVideoObject();
        shareVideoObject.videoUrl = videoUrl;
        if (videoPathOrThumb instanceof String) {
            shareVideoObject.videoPath = (String) videoPathOrThumb;
            return shareVideoObject;
        }
        if (videoPathOrThumb instanceof Bitmap) {
            shareVideoObject.thumbnail = (Bitmap) videoPathOrThumb;
            return shareVideoObject;
        }
        return null;
    }
}
