/*
 * Holds the fields of one pushed message type (display text, link, tag, priority, summary, level,
 * child nodes, statistics and an enabled flag) and moves them across Android Parcels.
 * writeToParcel writes the superclass part first and then each field in a fixed order. The Parcel
 * constructor reads them back in exactly that order, so any new parcelled field must be added to
 * both at the same position. CREATOR rebuilds instances through that constructor, while clientId
 * and serverTime only have accessors.
 */
package com.my.sdk.stpush.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 可序列化的消息数据父类
 */
public class Type extends SuperType{
    /**
     * 配置参数如：
     * title content icon 等
     * */
    protected String title;
    protected String content;
    protected String icon;

    /**
     * 消息链接
     * */
    protected String url;

    /**
     * 消息分类标识
     * */
    protected String tag;

    /**
     * 消息显示优先级
     * */
    protected int priority;

    /**
     * 消息摘要
     * */
    protected String summary;


    /**
     * 层级等级
     * */
    protected int level;

    /**
     *
     * 用于存放子节点
     * */
    protected ArrayList<SuperType> children = new ArrayList<>();

    /**
     * 消息统计数据
     * */
    protected StatisticsLog statistics;

    /**
     * 是否启用该消息类型
     * */
    protected boolean enabled = false;//默认为false

    /**
     * Leaves enabled false and children as an empty list; every other field starts as null or
     * zero.
     */
    public Type() { super(); }

    public Type(Parcel in) {
        // The superclass reads its part first, matching the order in which writeToParcel calls
        // super before writing anything here.
        super(in);
        this.title = in.readString();
        this.content = in.readString();
        this.icon = in.readString();
        this.url = in.readString();
        this.tag = in.readString();
        this.priority = in.readInt();
        this.summary = in.readString();
        this.level = in.readInt();
        // The list is read with this class's loader so its parcelable elements can be rebuilt; a
        // null list written by writeList comes back as null, not as an empty list.
        this.children = in.readArrayList(Type.class.getClassLoader());
        this.statistics = in.readParcelable(StatisticsLog.class.getClassLoader());
        // enabled was written with writeValue, so it comes back as a Boolean and the cast unboxes
        // it.
        this.enabled = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.icon);
        dest.writeString(this.url);
        dest.writeString(this.tag);
        dest.writeInt(this.priority);
        dest.writeString(this.summary);
        dest.writeInt(this.level);
        dest.writeList(this.children);
        // writeParcelable records the class of statistics so the reader can rebuild it with the
        // loader given in the constructor; a null value is allowed.
        dest.writeParcelable(this.statistics, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeValue(this.enabled);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Returns the live list, so a caller that adds to it changes this object.
     */
    public ArrayList<SuperType> getChildren() {
        return children;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up
     * here.
     */
    public void setChildren(ArrayList<SuperType> children) {
        this.children = children;
    }

    public StatisticsLog getStatistics() {
        return statistics;
    }

    public void setStatistics(StatisticsLog statistics) {
        this.statistics = statistics;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public static final Parcelable.Creator<Type> CREATOR = new Parcelable.Creator<Type>() {
        @Override
        public Type createFromParcel(Parcel in) {
            return new Type(in);
        }

        @Override
        public Type[] newArray(int size) {
            return new Type[size];
        }
    };

    /**
     * 注册结果: the client id and the server time (not parcelled)
     */
    protected String clientId;
    protected String serverTime;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
