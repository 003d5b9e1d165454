package net.jalvavan.easttv.thirdplatform.share.api;

import android.app.Activity;

import net.jalvavan.easttv.thirdplatform.share.ASharePlatform;
import net.jalvavan.easttv.thirdplatform.share.ShareListener;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareImageObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareMultiImageObject;
import net.jalvavan.easttv.thirdplatform.share.shareobj.ShareMultiMessage;

/**
 * Typed share calls of a platform.
 */
public interface ShareMessageSender {

    void share(@ASharePlatform int platform, ShareMultiMessage message, Activity activity, ShareListener listener);

    void sendTxt(@ASharePlatform int platform, String title, String description, String url, Activity activity, ShareListener listener);

    void sendWebpage(@ASharePlatform int platform, String title, String description, String url, String thumbUrl, ShareImageObject imageObject, Activity activity, ShareListener listener);

    void sendImage(@ASharePlatform int platform, ShareImageObject imageObject, Activity activity, ShareListener listener);

    void sendImageWithTitle(@ASharePlatform int platform, String title, String description, String url, ShareImageObject imageObject, Activity activity, ShareListener listener);

    void sendMultiImage(@ASharePlatform int platform, ShareMultiImageObject imageObject, Activity activity, ShareListener listener);

    void sendMultiImageWithTitle(@ASharePlatform int platform, String title, String description, String url, ShareMultiImageObject imageObject, Activity activity, ShareListener listener);
}
