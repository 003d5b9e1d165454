/*
 * Immutable set of parameters for one ad load, passed to every AdLoader method. It is built only
 * through the nested Builder, which checks required fields and copies them into a fresh instance.
 * Three id getters replace an empty or null value with the literal string "null", while the other
 * getters return stored values unchanged.
 */
package com.dorvevex.sdk;

import android.text.TextUtils;
import com.dorvevex.sdk.newvideo.cache.Preconditions;

public class AdRequest2 {
    private String appId;
    private String positionId;
    private String userId;
    private String tagId;
    /**
     * Number of ads requested; build accepts only values above zero.
     */
    private int adCount;
    /**
     * Not checked by build, so an unset timeout stays 0.
     */
    private int timeoutMillis;
    private String source;
    private String pgType;
    private String channel;
    private String extraParams;
    private int pageIndex;
    private boolean testMode;
    private boolean preload;

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * An empty tagId yields the four-letter string "null", not a Java null. Build refuses a null
     * tagId, so this branch is reached only through an empty string.
     */
    public String getTagId() {
        return TextUtils.isEmpty(tagId) ? "null" : tagId;
    }

    /**
     * positionId is not checked in build, so an unset position reaches callers as the string
     * "null".
     */
    public String getPositionId() {
        return TextUtils.isEmpty(positionId) ? "null" : positionId;
    }

    public boolean isPreload() {
        return preload;
    }

    public boolean isTestMode() {
        return testMode;
    }

    /**
     * Unlike the id getters, this and the other plain getters may return a Java null when the
     * builder left the field unset.
     */
    public String getSource() {
        return source;
    }

    public String getChannel() {
        return channel;
    }

    public String getPgType() {
        return pgType;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public String getUserId() {
        return userId;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getAppId() {
        return TextUtils.isEmpty(appId) ? "null" : appId;
    }

    /**
     * Builder fields mirror the request fields one for one. Setters just store values and return
     * this, so all checks happen in build.
     */
    public static class Builder {
        private String appId;
        private String positionId;
        private String userId;
        private String tagId;
        private int adCount;
        private int timeoutMillis;
        private String source;
        private String pgType;
        private String channel;
        private String extraParams;
        private int pageIndex;
        private boolean testMode;
        private boolean preload;

        public Builder() {
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setTimeoutMillis(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setPgType(String pgType) {
            this.pgType = pgType;
            return this;
        }

        public Builder setExtraParams(String extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public Builder setTagId(String tagId) {
            this.tagId = tagId;
            return this;
        }

        public Builder setPositionId(String positionId) {
            this.positionId = positionId;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public Builder setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
            return this;
        }

        public Builder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Each call allocates a new AdRequest2, so one builder can produce several independent
         * requests.
         */
        public AdRequest2 build() {
            AdRequest2 request = new AdRequest2();
            // pgType, appId and tagId must be non-null. Empty strings still pass, and getAppId and
            // getTagId then report them as "null".
            Preconditions.checkNotNull(pgType, "pgtype cannot be null");
            Preconditions.checkNotNull(appId, "appId cannot be null");
            Preconditions.checkNotNull(tagId, "tagId cannot be null");
            // Zero fails too, despite the message: adCount 0 gives 0 > 0 false, while 1 passes.
            Preconditions.checkArgument(adCount > 0, "adCount smaller than 0");
            request.pgType = pgType;
            request.channel = channel;
            request.source = source;
            request.adCount = adCount;
            request.appId = appId;
            request.positionId = positionId;
            request.tagId = tagId;
            request.pageIndex = pageIndex;
            request.timeoutMillis = timeoutMillis;
            request.testMode = testMode;
            request.userId = userId;
            request.extraParams = extraParams;
            request.preload = preload;
            return request;
        }

    }
}
