/*
 * Text share payload: adds one text string to the ShareObject fields, parcelled right after the
 * three inherited strings.
 */
package net.jalvavan.easttv.thirdplatform.share.shareobj;

import android.os.Parcel;

/**
 * 文本分享对象.
 */
public class ShareTxtObject extends ShareObject {
    public String text;

    @Override
    public boolean isValid() {
        // Short-circuits: the inherited title/description check runs only when text is empty per
        // isEmptyText.
        return isEmptyText(text) && super.isValid();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last, so the Parcel constructor reads it after super(in) has consumed title,
        // description and url.
        dest.writeString(this.text);
    }

    public ShareTxtObject() {
    }

    public ShareTxtObject(Parcel in) {
        super(in);
        this.text = in.readString();
    }

    public static final Creator<ShareTxtObject> CREATOR = new Creator<ShareTxtObject>() {
        @Override
        public ShareTxtObject createFromParcel(Parcel source) {
            return new ShareTxtObject(source);
        }

        @Override
        public ShareTxtObject[] newArray(int size) {
            return new ShareTxtObject[size];
        }
    };
}
