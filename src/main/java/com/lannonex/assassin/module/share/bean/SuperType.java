/*
 * Base Parcelable bean for the share module. It holds identity fields (id, parentId, rowId,
 * rowKey), display text (title, shortTitle, desc, type, createTime), list-state flags, cache and
 * de-duplication keys, and a nested list of child SuperType objects. Subclasses such as Type
 * extend the parcel layout: they call super.writeToParcel first when writing and super(in) first
 * when reading, so the field order written here is the prefix of every subclass's parcel. The
 * getters and setters only store and return values. The two protected helpers at the end delegate
 * text checks to TextChecks.
 */
package com.lannonex.assassin.module.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.text.TextChecks;

import java.util.ArrayList;

public class SuperType implements Parcelable {
    /**
     * 父类的位置
     */
    protected int parentPosition;
    protected String parentId;
    protected String id;
    protected String rowId;
    protected String rowKey;
    protected String title;
    protected String shortTitle;
    protected String type;
    protected String desc;
    protected String createTime;
    /**
     * 是否选中
     */
    protected boolean selected;
    /**
     * Starts false explicitly; setResponse is the only shown way to change it apart from
     * unparcelling.
     */
    protected boolean isResponse = false;
    protected boolean isRead = false;
    /**
     * Starts as an empty list, so a fresh instance never returns null from getSuperTypes;
     * setSuperTypes and the Parcel constructor can replace it with whatever list they receive.
     */
    protected ArrayList<SuperType> superTypes = new ArrayList<>();
    protected String sortLetters;
    protected String duplicateKey;
    /**
     * 以下字段作为缓存使用
     */
    protected String extraCacheKey;


    /**
     * Used when beans are built through setters; new ShareInfo() reaches it through Type's no-arg
     * constructor.
     */
    public SuperType() {
    }

    /**
     * 去除重复数据时的钥匙用。
     *
     * @return 去重时的钥匙。
     */
    public String getDuplicateKey() {
        return duplicateKey;
    }

    /**
     * 设置去除重复数据时的钥匙。
     *
     * @param duplicateKey 去重时的钥匙。
     */
    public void setDuplicateKey(String duplicateKey) {
        this.duplicateKey = duplicateKey;
    }


    public boolean isResponse() {
        return isResponse;
    }

    /**
     * 是否被点击过。
     *
     * @param response 是否被点击过
     */
    public void setResponse(boolean response) {
        isResponse = response;
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * 是否被阅读过。
     *
     * @param read 是否被阅读过。
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    public String getExtraCacheKey() {
        return extraCacheKey;
    }

    public void setExtraCacheKey(String extraCacheKey) {
        this.extraCacheKey = extraCacheKey;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that add or remove elements change
     * this object.
     */
    public ArrayList<SuperType> getSuperTypes() {
        return superTypes;
    }

    /**
     * Stores the given reference as-is, with no copy and no null check.
     */
    public void setSuperTypes(ArrayList<SuperType> superTypes) {
        this.superTypes = superTypes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getRowKey() {
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    //***************************android get set tostring start************************************//

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: parentPosition, the six id and text strings, desc, createTime, type, three
        // flags, the child list, then the three keys. This differs from the declaration order
        // (type comes after createTime here), and the Parcel constructor mirrors exactly this
        // sequence.
        dest.writeInt(this.parentPosition);
        dest.writeString(this.parentId);
        dest.writeString(this.id);
        dest.writeString(this.rowId);
        dest.writeString(this.rowKey);
        dest.writeString(this.title);
        dest.writeString(this.shortTitle);
        dest.writeString(this.desc);
        dest.writeString(this.createTime);
        dest.writeString(this.type);
        // Booleans are boxed through writeValue, and the constructor reads each back by casting
        // readValue to Boolean.
        dest.writeValue(this.selected);
        dest.writeValue(this.isResponse);
        dest.writeValue(this.isRead);
        // writeList writes each element as a value, so Parcelable children carry their class name
        // and are rebuilt through their own CREATOR on reading.
        dest.writeList(this.superTypes);
        dest.writeString(this.sortLetters);
        dest.writeString(this.duplicateKey);
        dest.writeString(this.extraCacheKey);
    }

    /**
     * Public so that subclass Parcel constructors can chain to it through super(in); it must
     * consume exactly what writeToParcel wrote, or every later field in a subclass reads shifted
     * data.
     */
    public SuperType(Parcel in) {
        this.parentPosition = in.readInt();
        this.parentId = in.readString();
        this.id = in.readString();
        this.rowId = in.readString();
        this.rowKey = in.readString();
        this.title = in.readString();
        this.shortTitle = in.readString();
        this.desc = in.readString();
        this.createTime = in.readString();
        this.type = in.readString();
        this.selected = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.isResponse = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.isRead = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        // Uses SuperType's class loader so the app classes named by nested elements can be
        // resolved when the list is read back.
        this.superTypes = in.readArrayList(SuperType.class.getClassLoader());
        this.sortLetters = in.readString();
        this.duplicateKey = in.readString();
        this.extraCacheKey = in.readString();
    }

    /**
     * Rebuilds a plain SuperType; subclasses declare their own CREATOR so that unparcelling yields
     * their own type.
     */
    public static final Creator<SuperType> CREATOR = new Creator<SuperType>() {
        @Override
        public SuperType createFromParcel(Parcel source) {
            return new SuperType(source);
        }

        @Override
        public SuperType[] newArray(int size) {
            return new SuperType[size];
        }
    };

    @Override
    public String toString() {
        // Lists the scalar fields only; subclasses append this string after their own.
        return "SuperType{" +
                "parentPosition=" + parentPosition +
                ", parentId='" + parentId + '\'' +
                ", id='" + id + '\'' +
                ", rowId='" + rowId + '\'' +
                ", rowKey='" + rowKey + '\'' +
                ", title='" + title + '\'' +
                ", shortTitle='" + shortTitle + '\'' +
                ", type='" + type + '\'' +
                ", desc='" + desc + '\'' +
                ", createTime='" + createTime + '\'' +
                ", selected=" + selected +
                ", isResponse=" + isResponse +
                ", isRead=" + isRead +
                ", sortLetters='" + sortLetters + '\'' +
                ", duplicateKey='" + duplicateKey + '\'' +
                ", extraCacheKey='" + extraCacheKey + '\'' +
                '}';
    }

//***************************TextInstance verifier start************************************//

    protected boolean isEmpty(String element) {
        // Thin wrapper so subclasses can call TextChecks.isEmptyText without importing it.
        return TextChecks.isEmptyText(element);
    }

    protected boolean trimToEmpty(String text) {
        // Returns a boolean, not text: true when TextChecks.isEmptyText holds for the result of
        // TextChecks.trim on the input.
        return TextChecks.isEmptyText(TextChecks.trim(text));
    }
}
