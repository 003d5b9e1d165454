/*
 * Extends SuperType with share-type details: purchase and share pid identifiers, normal and white
 * picture URLs, a resource id, an ordering index in both int and string form, a list of sub-types
 * and a from-cache flag. It is the middle layer of the parcel chain. writeToParcel writes
 * SuperType's fields and then its own, and the Parcel constructor reads them back in that order,
 * which leaves the rest of the parcel to subclasses such as ShareInfo.
 */
package com.lannonex.assassin.module.share.bean;

import android.os.Parcel;

import java.util.ArrayList;

/**
 * 说明：分享的类型
 */
public class Type extends SuperType {

    /**
     * 购买所写的pid标识
     */
    protected String pidBuy;
    /**
     * 分享的pid标识
     */
    protected String pidShare;
    /**
     * 图片的URL
     */
    protected String picUrl;
    /**
     * 白色图片的URL
     */
    protected String whitePicUrl;
    /**
     * 类型的资源Id
     */
    protected int resId;
    /**
     * 图片等类型的排序
     */
    protected int index;
    /**
     * String form of the ordering; setIndex and setIndexStr update the two fields independently,
     * so they can differ.
     */
    protected String indexStr;
    /**
     * Starts empty and is stored and returned by reference; the wildcard lets any list of Type
     * subclasses be assigned.
     */
    protected ArrayList<? extends Type> subTypeList = new ArrayList<>();
    /**
     * 是否是从缓存中获取到的数据。
     */
    protected boolean isFromCache = false;

    /**
     * Implicitly runs SuperType's no-arg constructor, so the inherited list of children also
     * starts empty.
     */
    public Type() {
    }

    //***************************get set start************************************//
    public String getPidBuy() {
        return pidBuy;
    }

    public void setPidBuy(String pidBuy) {
        this.pidBuy = pidBuy;
    }

    public String getPidShare() {
        return pidShare;
    }

    public void setPidShare(String pidShare) {
        this.pidShare = pidShare;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getWhitePicUrl() {
        return whitePicUrl;
    }

    public void setWhitePicUrl(String whitePicUrl) {
        this.whitePicUrl = whitePicUrl;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getIndexStr() {
        return indexStr;
    }

    public void setIndexStr(String indexStr) {
        this.indexStr = indexStr;
    }

    /**
     * Because of the wildcard, callers can read elements as Type but cannot add anything except
     * null through this reference.
     */
    public ArrayList<? extends Type> getSubTypeList() {
        return subTypeList;
    }

    public void setSubTypeList(ArrayList<? extends Type> subTypeList) {
        this.subTypeList = subTypeList;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }

    //***************************android get set tostring start************************************//

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent goes first so that Type(Parcel)'s super(in) meets SuperType's fields at the
        // start of the parcel.
        super.writeToParcel(dest, flags);
        dest.writeString(this.pidBuy);
        dest.writeString(this.pidShare);
        dest.writeString(this.picUrl);
        dest.writeString(this.whitePicUrl);
        // index is written before indexStr and resId, unlike the declaration order; the
        // constructor reads in this same sequence.
        dest.writeInt(this.index);
        dest.writeString(this.indexStr);
        dest.writeInt(this.resId);
        dest.writeList(this.subTypeList);
        dest.writeValue(this.isFromCache);
    }

    public Type(Parcel in) {
        super(in);
        this.pidBuy = in.readString();
        this.pidShare = in.readString();
        this.picUrl = in.readString();
        this.whitePicUrl = in.readString();
        this.index = in.readInt();
        this.indexStr = in.readString();
        this.resId = in.readInt();
        // readArrayList returns a raw ArrayList that is assigned unchecked; each element is
        // rebuilt through its own CREATOR, with Type's class loader used to resolve the class.
        this.subTypeList = in.readArrayList(Type.class.getClassLoader());
        // Pairs with writeValue: the boxed flag is cast back to Boolean as the last field this
        // class owns.
        this.isFromCache = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
    }

    /**
     * Rebuilds a plain Type; a ShareInfo is restored only through ShareInfo.CREATOR, because each
     * class adds fields after this one's.
     */
    public static final Creator<Type> CREATOR = new Creator<Type>() {
        @Override
        public Type createFromParcel(Parcel source) {
            return new Type(source);
        }

        @Override
        public Type[] newArray(int size) {
            return new Type[size];
        }
    };

    @Override
    public String toString() {
        // Prints this class's fields first and then appends SuperType's text, so ShareInfo's
        // output ends with both parent sections.
        return "Type{" +
                "pidBuy='" + pidBuy + '\'' +
                ", pidShare='" + pidShare + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", whitePicUrl='" + whitePicUrl + '\'' +
                ", resId=" + resId +
                ", index=" + index +
                ", indexStr='" + indexStr + '\'' +
                ", isFromCache=" + isFromCache +
                "} "
                + super.toString();
    }
}
