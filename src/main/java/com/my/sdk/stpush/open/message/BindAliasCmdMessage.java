/*
 * Alias-binding command type that adds no fields and parcels exactly as STCmdMessage does; its own
 * CREATOR is what restores an object of this subclass type.
 */
package com.my.sdk.stpush.open.message;

import android.os.Parcel;

public class BindAliasCmdMessage extends STCmdMessage {
    public BindAliasCmdMessage(String action, String pkgName) {
        super(action, pkgName);
    }

    public BindAliasCmdMessage() {
    }

    protected BindAliasCmdMessage(Parcel in) {
        super(in);
    }

    /**
     * Unmarshalling must go through this CREATOR rather than the parent's, or the object does not
     * come back as a BindAliasCmdMessage.
     */
    public static final Creator<BindAliasCmdMessage> CREATOR = new Creator<BindAliasCmdMessage>() {
        @Override
        public BindAliasCmdMessage createFromParcel(Parcel in) {
            return new BindAliasCmdMessage(in);
        }

        @Override
        public BindAliasCmdMessage[] newArray(int size) {
            return new BindAliasCmdMessage[size];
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
        return "BindAliasCmdMessage{} " + super.toString();
    }
}
