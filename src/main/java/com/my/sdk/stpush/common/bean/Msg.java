/*
 * Models a push message that crosses Android components as a Parcelable. The Type superclass
 * writes its part of the parcel first, then Msg appends type, flag, category, status, retryCount,
 * mode, extra and content2 in that fixed order, and the Parcel constructor reads them back in the
 * same order. Static helpers check a message before use: isStatusUnknown accepts status codes 1 to
 * 7, isCategoryInvalid accepts categories 1 and 2, hasCustomMode flags any mode other than 0 and
 * 1, and generateId builds a hashed random id. sn and pushTime exist only in memory.
 */
package com.my.sdk.stpush.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.core_framework.utils.HashUtils;

import java.util.UUID;

public class Msg extends Type implements Parcelable {
    /** 消息的流向 */
    private int flag   = 0x00;
    /** 消息的分类 */
    private int type;
    /** 消息的归属 */
    private int category;
    /** 消息的状态 */
    private int status;
    /** 重试次数 */
    private int retryCount;
    /** 消息的模式 */
    private int mode;
    /** 扩展内容 */
    private MsgExtra extra;
    /** 扩展内容2 */
    private String content2;

    /**
     * type is not assigned here, so it keeps the int default 0. Because category and status are
     * also 0, a new Msg is reported invalid by isCategoryInvalid and unknown by isStatusUnknown
     * until both are set.
     */
    public Msg() {
        flag     = 0x00;
        category = 0x00;
        status   = 0x00;
        retryCount = 0x00;
        mode       = 0x00;
    }

    /**
     * Reads must match writeToParcel field for field. Adding or reordering a field on one side
     * only would shift every later value into the wrong field.
     */
    public Msg(Parcel in) {
        super(in);
        type = in.readInt();
        flag = in.readInt();
        category = in.readInt();
        status   = in.readInt();
        retryCount = in.readInt();
        mode       = in.readInt();
        extra      = in.readParcelable(MsgExtra.class.getClassLoader());
        content2   = in.readString();
    }

    public static final Creator<Msg> CREATOR = new Creator<Msg>() {
        @Override
        public Msg createFromParcel(Parcel in) {
            return new Msg(in);
        }

        @Override
        public Msg[] newArray(int size) {
            return new Msg[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeInt(flag);
        dest.writeInt(category);
        dest.writeInt(status);
        dest.writeInt(retryCount);
        dest.writeInt(mode);
        // writeParcelable records the class before the data, so a null extra comes back as null
        // and readParcelable can rebuild it through that class's CREATOR.
        dest.writeParcelable(extra, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(content2);
    }

    /**
     * 生成消息的唯一Id
     * @param msg - 消息体
     * @return - 哈希后的消息Id
     */
    public static String generateId(Msg msg) {
        // An empty message returns an empty id instead of being hashed.
        if (CommonUtils.isEmpty(msg)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // The random UUID makes each call differ, even for the same message in the same
        // millisecond. The hashCode and the current time are appended to it before hashing.
        builder.append(UUID.randomUUID().toString()).append(msg.hashCode()).append(System.currentTimeMillis());
        String idStr = builder.toString();
        return HashUtils.hash(idStr);
    }

    /**
     * 是否状态未知(状态码不在1~7之内)
     * @param msg - 消息体
     * @return - true:没状态/出错了;
     */
    public static boolean isStatusUnknown(Msg msg) {
        if (CommonUtils.isEmpty(msg)) {
            return true;
        }
        // Example: status 0, the constructor default, matches none of 1 to 7 and returns true.
        // Status 4 returns false.
        int status = msg.getStatus();
        return status != 1
          && status != 3
          && status != 2
          && status != 4
          && status != 5
          && status != 6
          && status != 7
            ? true : false;
    }

    /**
     * 消息的归属是否异常(既不是1也不是2)
     * @param msg - 消息体
     * @return - 归属异常
     */
    public static boolean isCategoryInvalid(Msg msg) {
        // A missing message counts as having an invalid category.
        if (CommonUtils.isEmpty(msg)) {
            return true;
        }
        int category = msg.getCategory();
        // Example: category 0, the constructor default, or category 3 returns true. Only 1 or 2
        // returns false.
        return category != 1
                && category != 2 ? true : false;
    }

    /**
     * 消息的模式是否既不是0也不是1
     * @param msg - 消息体
     * @return - 是/否
     */
    public static boolean hasCustomMode(Msg msg) {
        // Unlike the two checks above, an empty message returns false here, meaning no custom
        // mode.
        if (CommonUtils.isEmpty(msg)) {
            return false;
        }
        // Example: mode 0 or 1 returns false, while mode 2 or -1 returns true.
        return 1 != msg.getMode() && 0 != msg.getMode() ? true : false;
    }

    /**
     * 消息的流向
     * @return - 流向的动作
     */
    public int getFlag() {
        return flag;
    }

    /**
     * 修改消息的流向
     * @param flag - flag
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * 消息的分类
     * @return
     */
    public int getType() {
        return type;
    }

    /**
     * 消息的分类
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 消息的归属
     * @return - 来源
     */
    public int getCategory() {
        return category;
    }

    /**
     * 消息的归属
     * @param category - 来源
     */
    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * 消息的状态
     * @return - 状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 消息的状态
     * @param status - 消息状态
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 消息的重试次数
     * @return - 重试次数
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 消息的重试次数
     * @param retryCount - 重试次数
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * 消息的模式
     * @return - 模式
     */
    public int getMode() {
        return mode;
    }

    /**
     * 消息的模式
     * @param mode
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 消息的扩展,补充内容
     * @return - 补充体
     */
    public MsgExtra getExtra() {
        return extra;
    }

    /**
     * 消息的扩展,补充内容
     * @param extra - 补充体
     */
    public void setExtra(MsgExtra extra) {
        this.extra = extra;
    }

    /**
     * 消息的扩展2
     * @return - 扩展内容2
     */
    public String getContent2() {
        return content2;
    }

    /**
     * 消息的扩展2
     * @param content2
     */
    public void setContent2(String content2) {
        this.content2 = content2;
    }

    /**
     * 命令回执的唯一校验码 (not parcelled)
     */
    private String sn;

    /**
     * 消息的推送时间, epoch milliseconds as text (not parcelled)
     */
    private String pushTime;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }
}
