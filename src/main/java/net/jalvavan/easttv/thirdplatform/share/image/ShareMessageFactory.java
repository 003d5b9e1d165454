package net.jalvavan.easttv.thirdplatform.share.image;

import android.graphics.Bitmap;

import java.util.ArrayList;

import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareImageObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareMultiImageObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareMultiMessage;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareTxtObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareVideoObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareWebPageObject;

/**
 * Builds the ShareMultiMessage of each share type. The type tag goes to extraData; each part is
 * attached only when it holds something.
 */
public class ShareMessageFactory {

    /** Text message: title, description and text. */
    public static ShareMultiMessage create(String title, String description, String text, String type) {
        return create(title, description, null, text, null, null, null, type);
    }

    public static ShareMultiMessage create(ShareImageObject image, String type) {
        return create(null, null, null, null, image, null, null, type);
    }

    public static ShareMultiMessage create(ShareVideoObject video, String type) {
        return create(null, null, null, null, null, null, video, type);
    }

    public static ShareMultiMessage create(String title, String description, String url, String text,
                                           ShareImageObject image, String type) {
        return create(title, description, url, text, image, null, null, type);
    }

    public static ShareMultiMessage create(String title, String description, String url, String text,
                                           ShareImageObject image, ShareMultiImageObject images, String type) {
        return create(title, description, url, text, image, images, null, type);
    }

    public static ShareMultiMessage create(String title, String description, String url, String text,
                                           ShareImageObject image, ShareMultiImageObject images,
                                           ShareVideoObject video, String type) {
        ShareMultiMessage message = new ShareMultiMessage();
        if (!ShareObject.isEmptyText(title) || !ShareObject.isEmptyText(description) || !ShareObject.isEmptyText(text)) {
            ShareTxtObject txt = new ShareTxtObject();
            txt.title = title;
            txt.description = description;
            txt.text = text;
            message.txtObject = txt;
        }
        if (!ShareObject.isEmptyTrimmed(url)) {
            ShareWebPageObject page = new ShareWebPageObject();
            page.title = title;
            page.description = description;
            page.url = url;
            message.webPageObject = page;
        }
        if (image != null && !image.isValid()) {
            message.imageObject = image;
        }
        if (images != null && !images.isValid()) {
            message.multiImageObject = images;
        }
        if (video != null && !video.isValid()) {
            message.videoObject = video;
        }
        message.extraData = type;
        return message;
    }

    public static ShareMultiMessage createMessage(String title, String description, String text, String type) {
        return create(title, description, text, type);
    }

    public static ShareMultiMessage createMessage(ShareImageObject image, String type) {
        return create(image, type);
    }

    public static ShareMultiMessage createMessage(String title, String description, String url, String text,
                                                  ShareImageObject image, String type) {
        return create(title, description, url, text, image, type);
    }

    public static ShareMultiMessage createMessage(String title, String description, String url, String text,
                                                  ShareImageObject image, ShareMultiImageObject images, String type) {
        return create(title, description, url, text, image, images, type);
    }

    /**
     * A String is an image path or URL, a Bitmap is used as it is; anything else gives null.
     */
    public static <T> ShareImageObject createImage(T image) {
        ShareImageObject object = new ShareImageObject();
        if (image instanceof String) {
            object.imagePath = (String) image;
            return object;
        }
        if (image instanceof Bitmap) {
            object.bitmap = (Bitmap) image;
            return object;
        }
        return null;
    }

    /**
     * At most the first nine images; null when none is a path or bitmap.
     */
    @SafeVarargs
    public static <T> ShareMultiImageObject createImages(T... images) {
        if (images == null) {
            return null;
        }
        ArrayList<ShareImageObject> list = new ArrayList<>();
        for (int i = 0; i < images.length && i < 9; i++) {
            ShareImageObject object = createImage(images[i]);
            if (object != null) {
                list.add(object);
            }
        }
        if (list.isEmpty()) {
            return null;
        }
        ShareMultiImageObject object = new ShareMultiImageObject();
        object.imageList = list;
        return object;
    }

    /**
     * A String is the video's path or URL, a Bitmap its thumbnail; videoTitle names it.
     */
    public static <T> ShareVideoObject createVideo(T video, String videoTitle) {
        ShareVideoObject object = new ShareVideoObject();
        object.title = videoTitle;
        if (video instanceof String) {
            String path = (String) video;
            if (VideoLoader.isNetworkVideo(path)) {
                object.videoUrl = path;
            } else {
                object.videoPath = path;
            }
            return object;
        }
        if (video instanceof Bitmap) {
            object.thumbnail = (Bitmap) video;
            return object;
        }
        return null;
    }
}
