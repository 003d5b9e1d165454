/*
 * Container that carries one optional slot per content type (text, image, multi-image, web page,
 * video), a plain ShareObject and a free extra string across process boundaries. checkArgs runs
 * each typed slot's own isValid, and the Parcel constructor must read the seven values in exactly
 * the order writeToParcel writes them.
 */
package net.jalvavan.easttv.thirdplatform.share.shareobj;

import android.os.Parcel;
import android.os.Parcelable;

import net.jalvavan.easttv.thirdplatform.Logger;
import net.jalvavan.easttv.thirdplatform.util.ObjectUtils;

/**
 * 分享信息.
 */
public class ShareMultiMessage implements Parcelable{
    public ShareTxtObject txtObject;
    public ShareImageObject imageObject;
    public ShareMultiImageObject multiImageObject;
    public ShareObject shareObject;
    public ShareWebPageObject webPageObject;
    public ShareVideoObject videoObject;
    public String extraData;

    /**
     * String labels naming the content kinds held in the slots above.
     */
    public static final String TYPE_TXT = "txt";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_IMAGE_MULTI = "image_multi";
    public static final String TYPE_WEBPAGE = "webpage";

    /**
     * Checks only the five typed slots in a fixed order, skipping those ObjectUtils reports empty;
     * it returns false at the first remaining slot whose isValid is false and true otherwise, so a
     * message with all five slots null also returns true. shareObject and extraData are never
     * checked.
     */
    public boolean checkArgs(){

        if (!ObjectUtils.isEmpty(txtObject) && !txtObject.isValid()) {
            Logger.log("checkArgs success, shareTxtObject is valid");
            return false;
        }

        if (!ObjectUtils.isEmpty(imageObject) && !imageObject.isValid()) {
            Logger.log("checkArgs success, shareImageObject is valid");
            return false;
        }

        if (!ObjectUtils.isEmpty(webPageObject) && !webPageObject.isValid()) {
            Logger.log("checkArgs success, shareWebPageObject is valid");
            return false;
        }

        if (!ObjectUtils.isEmpty(multiImageObject) && !multiImageObject.isValid()) {
            Logger.log("checkArgs success, shareMultiImageObject is valid");
            return false;
        }

        if (!ObjectUtils.isEmpty(videoObject) && !videoObject.isValid()) {
            Logger.log("checkArgs success, shareVideoObject is valid");
            return false;
        }

        Logger.log("checkArgs fail, shareTxtObject, shareImageObject,shareWebPageObject, shareMultiImageObject, shareVideoObject  all is null!!!");
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null slots are allowed: writeParcelable records a null marker for them, and
        // readParcelable gives null back on the other side.
        dest.writeParcelable(this.txtObject, flags);
        dest.writeParcelable(this.imageObject, flags);
        dest.writeParcelable(this.multiImageObject, flags);
        dest.writeParcelable(this.shareObject, flags);
        dest.writeParcelable(this.webPageObject, flags);
        dest.writeParcelable(this.videoObject, flags);
        dest.writeString(this.extraData);
    }

    public ShareMultiMessage(){}

    public ShareMultiMessage(Parcel in){
        // Each read must match the write order above; the class loader is needed so the Parcel can
        // instantiate the concrete share classes.
        this.txtObject = in.readParcelable(ShareTxtObject.class.getClassLoader());
        this.imageObject = in.readParcelable(ShareImageObject.class.getClassLoader());
        this.multiImageObject = in.readParcelable(ShareImageObject.class.getClassLoader());
        this.shareObject = in.readParcelable(ShareObject.class.getClassLoader());
        this.webPageObject = in.readParcelable(ShareWebPageObject.class.getClassLoader());
        this.videoObject = in.readParcelable(ShareVideoObject.class.getClassLoader());
        this.extraData = in.readString();
    }

    public static final Creator<ShareMultiMessage> CREATOR = new Creator<ShareMultiMessage>() {
        @Override
        public ShareMultiMessage createFromParcel(Parcel source) {
            return new ShareMultiMessage(source);
        }

        @Override
        public ShareMultiMessage[] newArray(int size) {
            return new ShareMultiMessage[size];
        }
    };
}
