package com.my.sdk.stpush.open.message;

import android.os.Parcel;

/**
 * The result of a command (alias, tags): the action, the app's package, the sn the caller gave
 * and the result code (0 is success).
 */
public class STCmdMessage extends BaseMessage {

    private String action;
    private String pkgName;
    private String sn;
    private int code;

    public STCmdMessage() {
    }

    public STCmdMessage(String action, String pkgName) {
        this.action = action;
        this.pkgName = pkgName;
    }

    public STCmdMessage(Parcel in) {
        super(in);
        action = in.readString();
        pkgName = in.readString();
        sn = in.readString();
        code = in.readInt();
    }

    public static final Creator<STCmdMessage> CREATOR = new Creator<STCmdMessage>() {
        @Override
        public STCmdMessage createFromParcel(Parcel in) {
            return new STCmdMessage(in);
        }

        @Override
        public STCmdMessage[] newArray(int size) {
            return new STCmdMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(action);
        dest.writeString(pkgName);
        dest.writeString(sn);
        dest.writeInt(code);
    }

    public String getAction() {
        return action;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "STCmdMessage{action='" + action + "', pkgName='" + pkgName + "', sn='" + sn
                + "', code=" + code + "} " + super.toString();
    }
}
