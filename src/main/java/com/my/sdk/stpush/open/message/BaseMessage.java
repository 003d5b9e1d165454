/*
 * Parcelable message that carries a single symbolId string, written to the parcel and read back as
 * one string.
 */
package com.my.sdk.stpush.open.message;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseMessage implements Parcelable {

    private String symbolId;

    public BaseMessage() {
    }

    public BaseMessage(String symbolId) {
        this.symbolId = symbolId;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; being protected, it can be called
     * by subclass constructors to read this prefix.
     */
    protected BaseMessage(Parcel in) {
        symbolId = in.readString();
    }

    public static final Creator<BaseMessage> CREATOR = new Creator<BaseMessage>() {
        @Override
        public BaseMessage createFromParcel(Parcel in) {
            return new BaseMessage(in);
        }

        @Override
        public BaseMessage[] newArray(int size) {
            return new BaseMessage[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(symbolId);
    }

    public String getSymbolId() {
        return symbolId;
    }

    @Override
    public String toString() {
        return "BaseMessage{" +
                "symbolId='" + symbolId + '\'' +
                '}';
    }
}
