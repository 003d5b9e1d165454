/*
 * Parcelable holder for a page's statistics id, built from a JSON object and passed between
 * Android components by parcel. writeToParcel writes the superclass fields first and then pageId,
 * and the Parcel constructor reads them back in that same order.
 */
package com.lannonex.assassin.module.web.helper;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannonex.assassin.module.share.bean.Type;

import org.json.JSONObject;

/**
 * H5 页面打点/统计/埋点 基础信息
 */
public class PageStatics extends Type {

    public static final Parcelable.Creator<PageStatics> CREATOR = new Parcelable.Creator<PageStatics>() {
        @Override
        public PageStatics createFromParcel(Parcel source) {
            return new PageStatics(source);
        }

        @Override
        public PageStatics[] newArray(int size) {
            return new PageStatics[size];
        }
    };

    public PageStatics() {
        super();
    }

    /**
     * optString returns an empty string, not null, when the key is absent, so pageId is not null
     * after this factory.
     */
    public static PageStatics fromJson(JSONObject json) {
        PageStatics pageStatics = new PageStatics();
        pageStatics.setPageId(json.optString(JsBridgeKeys.STATICS_PAGE_ID));
        return pageStatics;
    }

    private String pageId;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public String toString() {
        return "PageStatics{" +
                "pageId='" + pageId + '\'' +
                "} " + super.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This must stay after super.writeToParcel so the order matches the Parcel constructor,
        // which reads the superclass fields before pageId.
        dest.writeString(this.pageId);
    }

    public PageStatics(Parcel in) {
        super(in);
        this.pageId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
