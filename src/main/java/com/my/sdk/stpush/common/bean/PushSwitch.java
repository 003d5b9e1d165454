/*
 * Parcelable set of three notification switches: whether the app shows notifications, and whether
 * those notifications play sound and vibrate. All three default to false, so a new instance has
 * everything off until setters turn them on. They are written with writeValue and read back in the
 * fixed order push, sound, vibrate.
 */
package com.my.sdk.stpush.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送开关总的Bean
 */
public class PushSwitch implements Parcelable {
    private boolean pushEnabled = false;    /** 通知 */
    private boolean soundEnabled = false;   /** 声音 */
    private boolean vibrateEnabled = false; /** 震动 */

    public PushSwitch() {
    }

    protected PushSwitch(Parcel in) {
        // Reads must follow the order push, sound, vibrate used in writeToParcel. Swapping two
        // lines would silently exchange their values, because all three are booleans.
        pushEnabled = (boolean)in.readValue(ClassLoader.getSystemClassLoader());
        soundEnabled = (boolean)in.readValue(ClassLoader.getSystemClassLoader());
        vibrateEnabled = (boolean)in.readValue(ClassLoader.getSystemClassLoader());
    }

    public static final Creator<PushSwitch> CREATOR = new Creator<PushSwitch>() {
        @Override
        public PushSwitch createFromParcel(Parcel in) {
            return new PushSwitch(in);
        }

        @Override
        public PushSwitch[] newArray(int size) {
            return new PushSwitch[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep in step with the Parcel constructor. A new switch has to be added at the same
        // position on both sides.
        dest.writeValue(pushEnabled);
        dest.writeValue(soundEnabled);
        dest.writeValue(vibrateEnabled);
    }

    /**
     * APP的通知开关(默认关闭)
     * @return - true:do it;
     */
    public boolean isPushEnabled() {
        return pushEnabled;
    }

    /**
     * APP的通知开关(默认关闭)
     * @param pushEnabled - 是否开启app的通知标志
     */
    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    /**
     * 是否开启声音
     * @return true - do it;
     */
    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    /**
     * 是否开启声音
     * @param soundEnabled - 是否开启声音
     */
    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    /**
     * 是否开启震动
     * @return true - do it;
     */
    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    /**
     * 是否开启震动
     * @param vibrateEnabled - 是否开启震动
     */
    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }
}
