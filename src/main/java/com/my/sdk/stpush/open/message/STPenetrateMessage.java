/*
 * Push message carrying a raw byte payload and an isFormThirdPlatform flag, parceled after the
 * STPushMessage fields. The write order is parent fields, the flag as a boxed value, a length, and
 * then the bytes, which are written only when the payload is non-empty. The Parcel constructor
 * reads in exactly that order. STIntentService passes instances of this class to
 * onReceiveMessageData.
 */
package com.my.sdk.stpush.open.message;

import android.os.Parcel;

import com.my.sdk.core_framework.utils.CommonUtils;

import java.util.Arrays;

public class STPenetrateMessage extends STPushMessage {

    private byte[] penetrate;
    private boolean isFormThirdPlatform = false;

    public STPenetrateMessage() {

    }

    public STPenetrateMessage(String symbolId) {
        super(symbolId);
    }

    public STPenetrateMessage(String symbolId, String title, String content, byte[] penetrate) {
        super(symbolId, title, content);
        this.penetrate = penetrate;
    }

    public STPenetrateMessage(Parcel in) {
        super(in);

        // readValue returns an Object, so the result is cast to Boolean and unboxed; writeToParcel
        // always writes a boxed primitive here, so the value read is non-null.
        this.isFormThirdPlatform = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());

        // A length of 0 leaves penetrate null, so an empty payload is restored as null.
        int length = in.readInt();
        if (length > 0) {
            this.penetrate = new byte[length];
            // readByteArray checks the stored array length against this array's size; sizing the
            // array from the preceding length makes them match.
            in.readByteArray(this.penetrate);
        }
    }

    public static final Creator<STPenetrateMessage> CREATOR = new Creator<STPenetrateMessage>() {
        @Override
        public STPenetrateMessage createFromParcel(Parcel in) {
            return new STPenetrateMessage(in);
        }

        @Override
        public STPenetrateMessage[] newArray(int size) {
            return new STPenetrateMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // writeValue records the value's type with it, so readValue can rebuild a Boolean.
        dest.writeValue(this.isFormThirdPlatform);

        // When isEmpty reports the payload empty, only a length of 0 is written and no bytes
        // follow.
        if (!CommonUtils.isEmpty(this.penetrate)) {
            dest.writeInt(this.penetrate.length);
            dest.writeByteArray(this.penetrate);
        } else {
            dest.writeInt(0);
        }
    }

    /**
     * Returns the stored array itself, so changes the caller makes show up in this message.
     */
    public byte[] getPenetrate() {
        return penetrate;
    }

    public void setPenetrate(byte[] penetrate) {
        this.penetrate = penetrate;
    }

    public boolean isFormThirdPlatform() {
        return isFormThirdPlatform;
    }

    public void setFormThirdPlatform(boolean formThirdPlatform) {
        isFormThirdPlatform = formThirdPlatform;
    }

    @Override
    public String toString() {
        return "STPenetrateMessage{" +
                "penetrate=" + Arrays.toString(penetrate) +
                ", isFormThirdPlatform=" + isFormThirdPlatform +
                "} " + super.toString();
    }
}
