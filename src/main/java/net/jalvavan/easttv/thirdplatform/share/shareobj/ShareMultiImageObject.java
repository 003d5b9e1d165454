/*
 * Share payload holding a list of ShareImageObject entries on top of the inherited ShareObject
 * fields. Validation hands off to each entry's own isValid, and parcelling writes the base fields
 * before the list.
 */
package net.jalvavan.easttv.thirdplatform.share.shareobj;

import android.os.Parcel;

import java.util.ArrayList;

import net.jalvavan.easttv.thirdplatform.util.ObjectUtils;

/**
 * 多图分享对象.
 */
public class ShareMultiImageObject extends ShareObject{
    public ArrayList<ShareImageObject> imageList = new ArrayList<ShareImageObject>();

    @Override
    public boolean isValid() {

        // A list that ObjectUtils reports empty returns true straight away, before any element is
        // looked at.
        if (ObjectUtils.isEmpty(imageList)){
            return true;
        }
        for (ShareImageObject imageObject: imageList) {
            // Entries that ObjectUtils reports empty are skipped; the first remaining entry whose
            // isValid is false ends the loop, e.g. for [a, b] with a.isValid true and b.isValid
            // false, the result is false.
            if (!ObjectUtils.isEmpty(imageObject) && !imageObject.isValid()){
                return false;
            }
        }

        return true;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public String toString() {

        return "ShareMultiImageObject{imageList=" + imageList + "} " + super.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(this.imageList);
    }

    public ShareMultiImageObject(){}

    public ShareMultiImageObject(Parcel in){
        super(in);
        // readArrayList rebuilds each entry with the ShareImageObject class loader, mirroring the
        // writeList call that wrote them after the base fields.
        this.imageList = in.readArrayList(ShareImageObject.class.getClassLoader());
    }

    public static final Creator<ShareMultiImageObject> CREATOR = new Creator<ShareMultiImageObject>() {
        @Override
        public ShareMultiImageObject createFromParcel(Parcel source) {
            return new ShareMultiImageObject(source);
        }

        @Override
        public ShareMultiImageObject[] newArray(int size) {
            return new ShareMultiImageObject[size];
        }
    };
}
