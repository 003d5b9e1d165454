/*
 * Share payload for a single image, given as an in-memory Bitmap and/or a file path, on top of the
 * title, description and url inherited from ShareObject. It is Parcelable: the base fields go
 * first, then the bitmap, then the path, and the Parcel constructor reads them back in that order.
 */
package net.jalvavan.easttv.thirdplatform.share.shareobj;

import android.graphics.Bitmap;
import android.os.Parcel;

import net.jalvavan.easttv.thirdplatform.util.ObjectUtils;

/**
 * 分享图片对象.
 */
public class ShareImageObject extends ShareObject{
    public Bitmap bitmap;
    public String imagePath;

    @Override
    public boolean isValid() {
        // Both checks must hold: this is true only when imagePath is empty and ObjectUtils also
        // reports bitmap empty.
        return isEmptyText(imagePath) && ObjectUtils.isEmpty(bitmap);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(bitmap, flags);
        dest.writeString(imagePath);
    }

    public ShareImageObject(){}

    public ShareImageObject(Parcel in){
        super(in);
        this.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        this.imagePath = in.readString();
    }

    public static final Creator<ShareImageObject> CREATOR = new Creator<ShareImageObject>() {
        @Override
        public ShareImageObject createFromParcel(Parcel source) {
            return new ShareImageObject(source);
        }

        @Override
        public ShareImageObject[] newArray(int size) {
            return new ShareImageObject[size];
        }
    };
}
