/*
 * Parcelable settings and event buffers for the statistics log module. It holds switches for
 * realtime, offline, crash, event, upload and debug logging, an encrypted flag, a session id, and
 * eight string lists: start, end, click, error, page, custom, pending and sent events. The parcel
 * order differs from the declaration order: upload, debug, encrypted, sessionId, the eight lists,
 * then realtime, offline, crash and event. The Parcel constructor and writeToParcel must keep that
 * exact sequence. The list getters and setters pass the stored list itself, so callers share it.
 */
package com.my.sdk.stpush.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 日志统计模块总的Bean
 */

public class StatisticsLog implements Parcelable {
    private boolean realtimeEnabled = false;
    private boolean offlineEnabled = false;
    private boolean crashEnabled = false;
    private boolean eventEnabled = false;
    /**
     * uploadEnabled is the only switch that starts true; every other flag starts false.
     */
    private boolean uploadEnabled = true;

    private boolean debugEnabled = false;
    private boolean encrypted;
    /**
     * sessionId starts null and stays null through a parcel round trip unless it is set.
     */
    private String sessionId;

    /**
     * Each list starts empty, so a default-constructed instance never returns null from these
     * getters. A setter may still store null; writeList then writes a marker that readArrayList
     * turns back into null.
     */
    private ArrayList<String> startEvents = new ArrayList<>();
    private ArrayList<String> endEvents = new ArrayList<>();
    private ArrayList<String> clickEvents = new ArrayList<>();
    private ArrayList<String> errorEvents = new ArrayList<>();
    private ArrayList<String> pageEvents = new ArrayList<>();
    private ArrayList<String> customEvents = new ArrayList<>();
    private ArrayList<String> pendingEvents = new ArrayList<>();
    private ArrayList<String> sentEvents = new ArrayList<>();

    public StatisticsLog() {
    }

    /**
     * This constructor overwrites every field, so the field initializers only matter for instances
     * built without a parcel.
     */
    public StatisticsLog(Parcel in) {
        // Each flag comes back from readValue as a boxed Boolean, which the cast unboxes.
        uploadEnabled = (boolean)in.readValue(ClassLoader.getSystemClassLoader());
        debugEnabled = (boolean)in.readValue(ClassLoader.getSystemClassLoader());
        encrypted = (boolean)in.readValue(ClassLoader.getSystemClassLoader());
        sessionId= in.readString();
        // readArrayList builds a new ArrayList holding the strings in the order they were written.
        // The String class loader is enough because the elements are plain strings.
        startEvents = in.readArrayList(String.class.getClassLoader());
        endEvents = in.readArrayList(String.class.getClassLoader());
        clickEvents = in.readArrayList(String.class.getClassLoader());
        errorEvents = in.readArrayList(String.class.getClassLoader());
        pageEvents = in.readArrayList(String.class.getClassLoader());
        customEvents = in.readArrayList(String.class.getClassLoader());
        pendingEvents = in.readArrayList(String.class.getClassLoader());
        sentEvents = in.readArrayList(String.class.getClassLoader());
        // These four switches are read last, after the lists, matching their place at the end of
        // writeToParcel.
        realtimeEnabled = (boolean)in.readValue(ClassLoader.getSystemClassLoader());
        offlineEnabled = (boolean)in.readValue(ClassLoader.getSystemClassLoader());
        crashEnabled = (boolean)in.readValue(ClassLoader.getSystemClassLoader());
        eventEnabled = (boolean)in.readValue(ClassLoader.getSystemClassLoader());
    }

    public static final Creator<StatisticsLog> CREATOR = new Creator<StatisticsLog>() {
        @Override
        public StatisticsLog createFromParcel(Parcel in) {
            return new StatisticsLog(in);
        }

        @Override
        public StatisticsLog[] newArray(int size) {
            return new StatisticsLog[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here and read in the Parcel constructor at the same
        // position; otherwise every later value lands in the wrong field.
        dest.writeValue(uploadEnabled);
        dest.writeValue(debugEnabled);
        dest.writeValue(encrypted);
        dest.writeString(sessionId);
        dest.writeList(startEvents);
        dest.writeList(endEvents);
        dest.writeList(clickEvents);
        dest.writeList(errorEvents);
        dest.writeList(pageEvents);
        dest.writeList(customEvents);
        dest.writeList(pendingEvents);
        dest.writeList(sentEvents);
        dest.writeValue(realtimeEnabled);
        dest.writeValue(offlineEnabled);
        dest.writeValue(crashEnabled);
        dest.writeValue(eventEnabled);
    }

    /**
     * The realtime and offline switches start false and are only stored here; this class never
     * reads them itself.
     */
    public boolean isRealtimeEnabled() {
        return realtimeEnabled;
    }

    public void setRealtimeEnabled(boolean realtimeEnabled) {
        this.realtimeEnabled = realtimeEnabled;
    }

    public boolean isOfflineEnabled() {
        return offlineEnabled;
    }

    public void setOfflineEnabled(boolean offlineEnabled) {
        this.offlineEnabled = offlineEnabled;
    }

    /**
     * 是否开启了crash日志记录
     *
     * @return - 默认为false
     */
    public boolean isCrashEnabled() {
        return crashEnabled;
    }

    /**
     * 是否开启crash日志记录
     *
     * @param crashEnabled - 是否开启了crash日志记录
     */
    public void setCrashEnabled(boolean crashEnabled) {
        this.crashEnabled = crashEnabled;
    }

    /**
     * 是否开启自定义事件记录
     *
     * @return - true - 开启
     */
    public boolean isEventEnabled() {
        return eventEnabled;
    }

    /**
     * 是否开启自定义事件记录
     *
     * @param eventEnabled - 是否开启自定义事件记录
     */
    public void setEventEnabled(boolean eventEnabled) {
        this.eventEnabled = eventEnabled;
    }

    /**
     * 是否开启日志上报
     *
     * @return - true - 开启
     */
    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    /**
     * 是否开启上报
     *
     * @param uploadEnabled - 是否开启日志上报
     */
    public void setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }

    /**
     * 是否开启统计功能的debug模式
     *
     * @return - true - 开启
     */
    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * 是否开启debug功能
     *
     * @param debugEnabled - 是否开启debug模式
     */
    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Returns the live list, so adding to it changes what the next writeToParcel sends.
     */
    public ArrayList<String> getStartEvents() {
        return startEvents;
    }

    /**
     * Stores the given reference without copying, so later changes made by the caller show up
     * here.
     */
    public void setStartEvents(ArrayList<String> startEvents) {
        this.startEvents = startEvents;
    }

    public ArrayList<String> getEndEvents() {
        return endEvents;
    }

    public void setEndEvents(ArrayList<String> endEvents) {
        this.endEvents = endEvents;
    }

    public ArrayList<String> getClickEvents() {
        return clickEvents;
    }

    public void setClickEvents(ArrayList<String> clickEvents) {
        this.clickEvents = clickEvents;
    }

    public ArrayList<String> getErrorEvents() {
        return errorEvents;
    }

    public void setErrorEvents(ArrayList<String> errorEvents) {
        this.errorEvents = errorEvents;
    }

    public ArrayList<String> getPageEvents() {
        return pageEvents;
    }

    public void setPageEvents(ArrayList<String> pageEvents) {
        this.pageEvents = pageEvents;
    }

    public ArrayList<String> getCustomEvents() {
        return customEvents;
    }

    public void setCustomEvents(ArrayList<String> customEvents) {
        this.customEvents = customEvents;
    }

    /**
     * Among the lists, pending and then sent are parcelled last, after custom, in both directions.
     */
    public ArrayList<String> getPendingEvents() {
        return pendingEvents;
    }

    public void setPendingEvents(ArrayList<String> pendingEvents) {
        this.pendingEvents = pendingEvents;
    }

    public ArrayList<String> getSentEvents() {
        return sentEvents;
    }

    public void setSentEvents(ArrayList<String> sentEvents) {
        this.sentEvents = sentEvents;
    }
}
