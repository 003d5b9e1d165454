package com.my.sdk.stpush.open.message;

import android.os.Parcel;

/**
 * A push message with its title and content; subclasses write their fields after these.
 */
public class STPushMessage extends BaseMessage {

    private String title;
    private String content;

    public STPushMessage() {
    }

    public STPushMessage(String symbolId) {
        super(symbolId);
    }

    public STPushMessage(String symbolId, String title, String content) {
        super(symbolId);
        this.title = title;
        this.content = content;
    }

    public STPushMessage(Parcel in) {
        super(in);
        title = in.readString();
        content = in.readString();
    }

    public static final Creator<STPushMessage> CREATOR = new Creator<STPushMessage>() {
        @Override
        public STPushMessage createFromParcel(Parcel in) {
            return new STPushMessage(in);
        }

        @Override
        public STPushMessage[] newArray(int size) {
            return new STPushMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(content);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "STPushMessage{title='" + title + "', content='" + content + "'} " + super.toString();
    }
}
