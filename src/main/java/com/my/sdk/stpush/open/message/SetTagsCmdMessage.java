/*
 * Tag-setting command type with no extra fields; it writes and reads exactly the STCmdMessage
 * parcel, and its CREATOR restores this subclass rather than the parent.
 */
package com.my.sdk.stpush.open.message;

import android.os.Parcel;

public class SetTagsCmdMessage extends STCmdMessage {
    public SetTagsCmdMessage(String action, String pkgName) {
        super(action, pkgName);
    }

    public SetTagsCmdMessage() {
    }

    protected SetTagsCmdMessage(Parcel in) {
        super(in);
    }

    /**
     * Parcel readers locate this CREATOR by class, which is what brings the object back as a
     * SetTagsCmdMessage instead of a plain STCmdMessage.
     */
    public static final Creator<SetTagsCmdMessage> CREATOR = new Creator<SetTagsCmdMessage>() {
        @Override
        public SetTagsCmdMessage createFromParcel(Parcel in) {
            return new SetTagsCmdMessage(in);
        }

        @Override
        public SetTagsCmdMessage[] newArray(int size) {
            return new SetTagsCmdMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public String toString() {
        return "SetTagsCmdMessage{} " + super.toString();
    }
}
