/*
 * Base share payload with title, description and url, plus static string and null helpers used by
 * the subclasses' isValid overrides. Subclasses extend the Parcelable layout by calling super
 * first when writing and reading, so these three strings always lead the parcel.
 */
package net.jalvavan.easttv.thirdplatform.share.shareobj;

import android.os.Parcel;
import android.os.Parcelable;

import net.jalvavan.easttv.thirdplatform.util.StringUtils;

/**
 * 分享对象.
 */
public class ShareObject implements Parcelable {
    public String title;
    public String description;
    public String url;

    public boolean isValid(){
        // Subclasses override this; ShareTxtObject still combines its own check with this one.
        return isEmptyText(title) && isEmptyText(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.url);
    }

    public ShareObject() {
    }

    public ShareObject(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.url = in.readString();
    }

    public static final Creator<ShareObject> CREATOR = new Creator<ShareObject>() {
        @Override
        public ShareObject createFromParcel(Parcel source) {
            return new ShareObject(source);
        }

        @Override
        public ShareObject[] newArray(int size) {
            return new ShareObject[size];
        }
    };

    public static boolean isEmptyText(String text) {
        return StringUtils.isEmpty(text);
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * Differs from isEmptyText only in passing the text through StringUtils.trim before the
     * emptiness check.
     */
    public static boolean isEmptyTrimmed(String text) {
        return StringUtils.isEmpty(StringUtils.trim(text));
    }

}
