/*
 * Alias-unbinding command type that adds nothing to STCmdMessage; its parcel layout is the
 * parent's, and its own CREATOR rebuilds an UnBindAliasCmdMessage on the receiving side.
 */
package com.my.sdk.stpush.open.message;

import android.os.Parcel;

public class UnBindAliasCmdMessage extends STCmdMessage {
    public UnBindAliasCmdMessage(String action, String pkgName) {
        super(action, pkgName);
    }

    public UnBindAliasCmdMessage() {
    }

    protected UnBindAliasCmdMessage(Parcel in) {
        super(in);
    }

    /**
     * Without this CREATOR, unmarshalling would not produce an UnBindAliasCmdMessage, because it
     * rebuilds this subclass from the parent's parcel layout.
     */
    public static final Creator<UnBindAliasCmdMessage> CREATOR = new Creator<UnBindAliasCmdMessage>() {
        @Override
        public UnBindAliasCmdMessage createFromParcel(Parcel in) {
            return new UnBindAliasCmdMessage(in);
        }

        @Override
        public UnBindAliasCmdMessage[] newArray(int size) {
            return new UnBindAliasCmdMessage[size];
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
        return "UnBindAliasCmdMessage{} " + super.toString();
    }
}
