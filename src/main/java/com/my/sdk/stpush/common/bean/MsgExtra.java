/*
 * Parcelable extension block carried inside a Msg. After the Type superclass writes its part, it
 * appends a single enabled2 flag, which defaults to false.
 */
package com.my.sdk.stpush.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgExtra extends Type implements Parcelable {
    /**
     * 扩展开关(默认false)
     */
    private boolean enabled2;

    public MsgExtra() {
        enabled2 = false;
    }

    public MsgExtra(Parcel in) {
        super(in);
        // readValue returns a boxed Boolean, which the cast unboxes. This read must stay after
        // super(in), mirroring the order in writeToParcel.
        enabled2 = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
    }

    public static final Creator<MsgExtra> CREATOR = new Creator<MsgExtra>() {
        @Override
        public MsgExtra createFromParcel(Parcel in) {
            return new MsgExtra(in);
        }

        @Override
        public MsgExtra[] newArray(int size) {
            return new MsgExtra[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeValue tags the boolean with its type, and the Parcel constructor's readValue relies
        // on that tag.
        dest.writeValue(enabled2);
    }

    /**
     * 扩展开关
     * @return - 关闭:false(默认)
     */
    public boolean isEnabled2() {
        return enabled2;
    }

    /**
     * 扩展开关
     * @param enabled2
     */
    public void setEnabled2(boolean enabled2) {
        this.enabled2 = enabled2;
    }
}
