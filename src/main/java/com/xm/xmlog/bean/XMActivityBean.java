/*
 * Holds one user-behaviour record that can only be built through Builder, which copies its
 * collected fields into a single bean at build time. After build, only count and the click
 * timestamp list can change. getBatchTs joins those timestamps as whole seconds.
 */
package com.xm.xmlog.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户行为
 * 统计入库或上报时根据type区分
 */
public class XMActivityBean {
    public static final String ENTRY_TYPE_ENTRY = "entry";
    public static final String ENTRY_TYPE_PAGE = "page";
    public static final String ENTRY_TYPE_SHARE = "share";

    public static final String TYPE_SHOW = "show";
    public static final String TYPE_CLICK = "click";
    public static final String TYPE_CLOSE = "close";

    private String actentryid;//入口id 比如弹窗id
    private String entrytype;//入口类型，页面:page,入口:entry,分享:share
    private String actid;//活动标识Id
    private String subactid;//子活动标识id
    private String materialid;//素材id
    private String type;//类型，展示:show,点击:click,关闭:close
    private long actTime;//结束时间 单位 ms 时间戳
    private int count;//show和close上报时，该参数无效, click 表示点击相同按钮或入口的次数
    /**
     * Holds millisecond timestamps and is filled only for the click type.
     */
    private List<Long> actTimeList = new ArrayList<>();

    /**
     * The private constructor leaves Builder as the only way to create an instance.
     */
    private XMActivityBean() {
    }

    public String getActentryid() {
        return actentryid;
    }

    public String getEntrytype() {
        return entrytype;
    }

    public String getActid() {
        return actid;
    }

    public String getSubactid() {
        return subactid;
    }

    public String getMaterialid() {
        return materialid;
    }

    public String getType() {
        return type;
    }

    public long getActTime() {
        return actTime;
    }


    public int getCount() {
        return count;
    }


    /**
     * count is the only scalar field that can be set after build.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void addTsToBatch(long ts) {
        // Any other type, including null, drops the timestamp silently, since the constant is the
        // receiver of equals.
        if (TYPE_CLICK.equals(type)) {
            actTimeList.add(ts);
        }
    }

    /**
     * 点击时间戳（秒）以“|”拼接，非click类型返回"null"
     */
    public String getBatchTs() {
        if (!TYPE_CLICK.equals(type)) {
            return "null";
        }
        StringBuilder strBuilder = new StringBuilder();
        int ArySize = actTimeList.size();
        for (int i = 0; i < ArySize; i++) {
            // Integer division truncates to whole seconds, so entries 12345 and 67890 give
            // "12|67".
            long ts = actTimeList.get(i) / 1000;
            final String s = String.valueOf(ts);
            // The separator goes only before the second and later entries, and an empty list
            // returns "".
            if (strBuilder.length() > 0) {
                strBuilder.append("|");
            }
            strBuilder.append(s);
        }
        return strBuilder.toString();
    }

    public static class Builder {
        private String actentryid;//入口id 比如弹窗id
        private String entrytype;//入口类型，页面:page,入口:entry,分享:share
        private String actid;//活动标识Id
        private String subactid;//子活动标识id
        private String materialid;//素材id
        private String type;//类型，展示:show,点击:click,关闭:close
        private long actTime;//结束时间 单位 ms 时间戳
        /**
         * Each build returns this same instance, so a second build overwrites its fields while
         * count and timestamps added earlier stay.
         */
        private final XMActivityBean bean = new XMActivityBean();

        public Builder setActentryid(String actentryid) {
            this.actentryid = actentryid;
            return this;
        }

        public Builder setEntrytype(String entrytype) {
            this.entrytype = entrytype;
            return this;
        }

        public Builder setActid(String actid) {
            this.actid = actid;
            return this;
        }

        public Builder setSubactid(String subactid) {
            this.subactid = subactid;
            return this;
        }

        public Builder setMaterialid(String materialid) {
            this.materialid = materialid;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setActTime(long actTime) {
            this.actTime = actTime;
            return this;
        }


        /**
         * Copies every builder field onto the bean, and any field never set stays null, or 0 for
         * actTime.
         */
        public XMActivityBean build() {
            bean.actentryid = actentryid;
            bean.entrytype = entrytype;
            bean.actid = actid;
            bean.subactid = subactid;
            bean.materialid = materialid;
            bean.type = type;
            bean.actTime = actTime;
            return bean;
        }
    }

    /**
     * @return 固定为"null"
     */
    public String getVisitplatform() {
        // Returns the same constant for every instance.
        return "null";
    }
}
