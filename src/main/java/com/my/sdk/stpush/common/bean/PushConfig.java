/*
 * Holds the credentials and routing settings an app gives the push service, and carries them
 * across processes as a Parcelable. After the Type superclass part, five strings are written and
 * read in the order appId, appKey, appSecret, alias, region. Static helpers check the config
 * before use. isAppIdBlank and isIdentityMissing look only at appId, hasNoCredentials looks at
 * alias, appKey and appSecret, and none of them checks region.
 */
package com.my.sdk.stpush.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.my.sdk.core_framework.utils.CommonUtils;

/**
 * 推送配置数据模型
 */

public class PushConfig extends Type implements Parcelable {
    private String appId;                       /** 应用ID */
    private String appKey;                      /** 应用key */
    private String appSecret;                   /** 应用密钥 */
    private String alias;                       /** 用户身份标识 */
    private String region;                      /** 服务器区域 */

    public PushConfig() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. readString returns null for any field
     * that was written as null.
     */
    public PushConfig(Parcel in) {
        super(in);
        appId = in.readString();
        appKey = in.readString();
        appSecret = in.readString();
        alias = in.readString();
        region = in.readString();
    }

    public static final Creator<PushConfig> CREATOR = new Creator<PushConfig>() {
        @Override
        public PushConfig createFromParcel(Parcel in) {
            return new PushConfig(in);
        }

        @Override
        public PushConfig[] newArray(int size) {
            return new PushConfig[size];
        }
    };

    // ------------------------------------------------------ Fun ------------------------------------------------------

    /** 清除配置的appId */
    public static void clearAppId(PushConfig config) {
        // A missing config is ignored. Otherwise appId is replaced with an empty string rather
        // than null, and the other fields are left as they are.
        if (CommonUtils.isEmpty(config)) {
            return;
        }
        config.setAppId("");
    }

    /**
     * 身份是否不齐备(应用ID为空)
     * @param config - 透传配置
     * @return  true - 不齐备
     */
    public static boolean isIdentityMissing(PushConfig config) {
        // An empty config counts as missing. Otherwise the answer is exactly isAppIdBlank, which
        // repeats the same empty check.
        if (CommonUtils.isEmpty(config)) {
            return true;
        }
        return isAppIdBlank(config);
    }

    /**
     * 别名、appKey、appSecret中是否有空值
     * @param config - 配置
     * @return - true - 有缺失
     */
    public static boolean hasNoCredentials(PushConfig config) {
        if (CommonUtils.isEmpty(config)) {
            return true;
        }
        // Returns false only when none of alias, appKey and appSecret is flagged by
        // trimToEmptyNull. For example, a set alias and appKey with a missing appSecret still
        // returns true.
        if (!CommonUtils.trimToEmptyNull(config.getAlias()) &&
                !CommonUtils.trimToEmptyNull(config.getAppKey()) &&
                !CommonUtils.trimToEmptyNull(config.getAppSecret())) {
            return false;
        }
        return true;
    }

    /**
     * 应用ID是否为空
     * @param config - 配置
     * @return - true - Id为空
     */
    public static boolean isAppIdBlank(PushConfig config) {
        if (CommonUtils.isEmpty(config)) {
            return true;
        }
        // Returns the trimToEmptyNull result directly, so true means the id is treated as blank.
        return CommonUtils.trimToEmptyNull(config.getAppId());
    }

    @Override
    public int describeContents() {
        // Returns 0 directly rather than delegating to Type the way Msg does.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(appId);
        dest.writeString(appKey);
        dest.writeString(appSecret);
        dest.writeString(alias);
        dest.writeString(region);
    }

    /**
     * 应用ID
     * @return - 应用ID
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 应用ID
     * @param appId - 应用ID
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 应用appKey
     * @return - 应用key
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * 应用appKey
     * @param appKey - 应用key
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * 应用密钥
     * @return - 密钥
     */
    public String getAppSecret() {
        return appSecret;
    }

    /**
     * 应用密钥
     * @param appSecret - 密钥
     */
    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    /**
     * 获取应用绑定别名
     * @return - 应用别名
     */
    public String getAlias() {
        return alias;
    }

    /**
     * 设置应用绑定别名
     * @param alias - 应用别名
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * 获取指定后台的区域
     * @return - 区域(用来指定连接哪个地方的服务器)
     */
    public String getRegion() {
        return region;
    }

    /**
     * 设置指定后台的区域
     * @param region - 区域(用来指定连接哪个地方的服务器)
     */
    public void setRegion(String region) {
        this.region = region;
    }
}
