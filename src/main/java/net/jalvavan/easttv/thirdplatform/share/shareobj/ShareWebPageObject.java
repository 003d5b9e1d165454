/*
 * Web page share payload that adds no fields of its own; it reuses the inherited url, and its
 * parcel layout is exactly ShareObject's three strings.
 */
package net.jalvavan.easttv.thirdplatform.share.shareobj;

import android.os.Parcel;

/**
 * 网页分享对象
 */
public class ShareWebPageObject extends ShareObject {

    public ShareWebPageObject() {
    }

    @Override
    public boolean isValid() {
        // Only the trimmed url decides the result; title and description are ignored here.
        return isEmptyTrimmed(url);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public ShareWebPageObject(Parcel in) {
        super(in);
    }

    public static final Creator<ShareWebPageObject> CREATOR = new Creator<ShareWebPageObject>() {
        @Override
        public ShareWebPageObject createFromParcel(Parcel source) {
            return new ShareWebPageObject(source);
        }

        @Override
        public ShareWebPageObject[] newArray(int size) {
            return new ShareWebPageObject[size];
        }
    };
}
