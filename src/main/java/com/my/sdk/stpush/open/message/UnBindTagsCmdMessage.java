/*
 * Tag-unbinding command type with no fields of its own, parceled as STCmdMessage; its CREATOR
 * keeps the UnBindTagsCmdMessage type across a parcel round trip.
 */
package com.my.sdk.stpush.open.message;

import android.os.Parcel;

public class UnBindTagsCmdMessage extends STCmdMessage {

    public UnBindTagsCmdMessage(String action, String pkgName) {
        super(action, pkgName);
    }

    public UnBindTagsCmdMessage() {
    }

    protected UnBindTagsCmdMessage(Parcel in) {
        super(in);
    }

    /**
     * This CREATOR, rather than the parent's, rebuilds an UnBindTagsCmdMessage from the parent's
     * parcel layout.
     */
    public static final Creator<UnBindTagsCmdMessage> CREATOR = new Creator<UnBindTagsCmdMessage>() {
        @Override
        public UnBindTagsCmdMessage createFromParcel(Parcel in) {
            return new UnBindTagsCmdMessage(in);
        }

        @Override
        public UnBindTagsCmdMessage[] newArray(int size) {
            return new UnBindTagsCmdMessage[size];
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
        return "UnBindTagsCmdMessage{} " + super.toString();
    }
}
