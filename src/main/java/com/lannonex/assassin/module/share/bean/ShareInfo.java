/*
 * Holds the data for one share action, meaning a link URL, an image URL, two display flags and a
 * platform code, on top of the title, description and type fields it inherits through Type and
 * SuperType. getShareInfo builds one from a JSON string: it copies the share* keys into setters
 * and passes the raw platform key to fillSharePlatform, which turns it into an internal int.
 * Instances cross Android components as Parcelables. writeToParcel appends this class's fields
 * after everything Type and SuperType write, and the Parcel constructor reads them back in the
 * same order through super(in).
 */
package com.lannonex.assassin.module.share.bean;

import android.os.Parcel;

import app.util.CommonUtils;
import app.util.text.TextChecks;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfo extends Type {
    /**
     * 分享的类型 - 文本。
     */
    public static final int SHARE_TYPE_TEXT = 0;
    /**
     * 分享的类型 - 图片。
     */
    public static final int SHARE_TYPE_IMG = 1;
    /**
     * 分享的类型 - 连接。
     */
    public static final int SHARE_TYPE_URL = 2;
    /**
     * Link target of the share; getShareInfo fills it from the "shareUrl" key.
     */
    private String url;
    /**
     * 图片地址
     */
    private String imgUrl;
    /**
     * 是否使用原生SystemDialog
     */
    private boolean isUserNativeDialog;
    /**
     * 是否隐藏图片保存功能
     */
    private boolean isGoneSaveImage;

    /**
     * 分享的平台
     */
    private int sharePlatform;

    /**
     * Android's Parcel machinery reads this static field to rebuild a ShareInfo; it hands the
     * parcel to the protected constructor, which lets Type and SuperType read their part first.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            return new ShareInfo(source);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    /**
     * Maps a raw platform key onto the int kept in sharePlatform. A null shareInfo is ignored, and
     * a blank or null key gives 3, the same as "0". Matching is exact string equality, so "2"
     * gives 1001, while "02" or "5" matches no case and the current value stays (0 on a new
     * instance).
     */
    public static void fillSharePlatform(ShareInfo shareInfo, String key) {
        if (CommonUtils.isNullObject(shareInfo)) {
            return;
        }
        if (CommonUtils.isBlankOrNullText(key)) {
            shareInfo.setSharePlatform(3);
            return;
        }

        // 把服务端下发的平台标识转换为内部的平台值，未知的标识不做处理
        if (!CommonUtils.isBlankOrNullText(key)) {
            switch (key) {
                case "0":
                    shareInfo.setSharePlatform(3);
                    break;
                case "1":
                    shareInfo.setSharePlatform(4);
                    break;
                case "2":
                    shareInfo.setSharePlatform(1001);
                    break;
                case "3":
                    shareInfo.setSharePlatform(1);
                    break;
                case "4":
                    shareInfo.setSharePlatform(2);
                    break;

            }
        }
    }

    /**
     * 构造函数。
     */
    public ShareInfo() {
    }

    /**
     * 获取图片的URL。
     *
     * @return imgUrl
     */
    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * 设置图片的URL。
     *
     * @param imgUrl 图片的URL
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSharePlatform(int platform) {
        sharePlatform = platform;
    }

    public int getSharePlatform() {
        return sharePlatform;
    }

    /**
     * 获取分享的Url。
     *
     * @return shareUrl
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置分享的Url。
     *
     * @param url shareUrl
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isUserNativeDialog() {
        return isUserNativeDialog;
    }

    /**
     * 设置是否使用原生的SystemDialog。
     *
     * @param userNativeDialog 设置是否使用原生的SystemDialog
     */
    public void setUserNativeDialog(boolean userNativeDialog) {
        isUserNativeDialog = userNativeDialog;
    }

    public boolean isGoneSaveImage() {
        return isGoneSaveImage;
    }

    public void setGoneSaveImage(boolean goneSaveImage) {
        isGoneSaveImage = goneSaveImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent fields must go first, because the Parcel constructor calls super(in) before
        // it reads url.
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
        dest.writeString(this.imgUrl);
        // Flags are written boxed through writeValue and the constructor casts readValue back to
        // Boolean, so each flag must keep this pairing and its position.
        dest.writeValue(this.isUserNativeDialog);
        dest.writeInt(this.sharePlatform);
        dest.writeValue(this.isGoneSaveImage);
    }

    protected ShareInfo(Parcel in) {
        super(in);
        this.url = in.readString();
        this.imgUrl = in.readString();
        // Reads follow the write order (url, imgUrl, native-dialog flag, platform, save-image
        // flag), not the order the fields are declared in.
        this.isUserNativeDialog = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.sharePlatform = in.readInt();
        this.isGoneSaveImage = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
    }

    @Override
    public String toString() {
        return "ShareInfo{" +
                "url='" + url + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", isUserNativeDialog=" + isUserNativeDialog +
                ", isGoneSaveImage=" + isGoneSaveImage +
                ", sharePlatform=" + sharePlatform +
                "} " + super.toString();
    }

    /**
     * Returns null for blank or null input. Missing keys reach the setters as empty strings,
     * because optString returns "" rather than null.
     */
    public static ShareInfo getShareInfo(String data) {
        if (CommonUtils.isBlankOrNullText(data)) return null;
        ShareInfo shareInfo = null;
        try {
            // Only this parse can throw JSONException here, since optString never throws. On
            // malformed JSON shareInfo is still null when the catch runs, so null is returned.
            JSONObject jsonObject = new JSONObject(data);
            shareInfo = new ShareInfo();
            shareInfo.setTitle(jsonObject.optString("shareTitle"));
            shareInfo.setDesc(jsonObject.optString("shareDesc"));
            shareInfo.setUrl(jsonObject.optString("shareUrl"));
            shareInfo.setImgUrl(jsonObject.optString("shareImgUrl"));
            shareInfo.setType(jsonObject.optString("shareType"));
            shareInfo.setUserNativeDialog(TextChecks.isSameText(jsonObject.optString("isUserNativeDialog"), "1"));
            shareInfo.setGoneSaveImage(TextChecks.isSameText(jsonObject.optString("isGoneSaveImage"), "1"));
            // The raw string is passed on rather than parsed as a number, so only the exact keys
            // handled in fillSharePlatform change the platform.
            fillSharePlatform(shareInfo, jsonObject.optString("sharePlatform"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shareInfo;
    }
}
