package com.my.sdk.stpush.open.message;

import android.os.Parcel;

/**
 * A notification shown by the SDK, with the link its click opens.
 */
public class STNotificationMessage extends STPushMessage {

    private String url;

    public STNotificationMessage() {
    }

    public STNotificationMessage(String symbolId, String title, String content, String url) {
        super(symbolId, title, content);
        this.url = url;
    }

    public STNotificationMessage(Parcel in) {
        super(in);
        url = in.readString();
    }

    public static final Creator<STNotificationMessage> CREATOR = new Creator<STNotificationMessage>() {
        @Override
        public STNotificationMessage createFromParcel(Parcel in) {
            return new STNotificationMessage(in);
        }

        @Override
        public STNotificationMessage[] newArray(int size) {
            return new STNotificationMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "STNotificationMessage{url='" + url + "'} " + super.toString();
    }
}
