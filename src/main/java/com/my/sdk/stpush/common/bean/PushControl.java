/*
 * Parcelable holder for two switches, isCloseGtInit and isCloseStInit, that ask for the matching
 * initialisation to be closed. Both start false, so nothing is closed until a setter is called.
 * The pair is written with writeValue and read back with readValue in the same order.
 */
package com.my.sdk.stpush.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送控制
 */
public class PushControl implements Parcelable {
    private boolean isCloseGtInit = false;  /** 关闭个推初始化 */
    private boolean isCloseStInit = false;  /** 关闭服务推送初始化 */

    public PushControl() { }

    protected PushControl(Parcel in) {
        // Each readValue yields a boxed Boolean that the cast unboxes. The order, Gt then St, must
        // match writeToParcel.
        isCloseGtInit = (boolean)in.readValue(ClassLoader.getSystemClassLoader());
        isCloseStInit = (boolean)in.readValue(ClassLoader.getSystemClassLoader());
    }

    public static final Creator<PushControl> CREATOR = new Creator<PushControl>() {
        @Override
        public PushControl createFromParcel(Parcel in) {
            return new PushControl(in);
        }

        @Override
        public PushControl[] newArray(int size) {
            return new PushControl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping these two lines without changing the constructor would silently exchange the
        // two flags, since both are booleans.
        dest.writeValue(isCloseGtInit);
        dest.writeValue(isCloseStInit);
    }

    /**
     *  关闭个推初始化
     */
    public boolean isCloseGtInit() {
        return isCloseGtInit;
    }

    /**
     *  关闭个推初始化
     */
    public void setCloseGtInit(boolean closeGtInit) {
        isCloseGtInit = closeGtInit;
    }

    /**
     * 关闭服务推送初始化
     */
    public boolean isCloseStInit() {
        return isCloseStInit;
    }

    /**
     * 关闭服务推送初始化
     */
    public void setCloseStInit(boolean closeStInit) {
        isCloseStInit = closeStInit;
    }
}
