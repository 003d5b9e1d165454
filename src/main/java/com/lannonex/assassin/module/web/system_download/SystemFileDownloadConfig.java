/*
 * Holds the settings for one DownloadManager request, which SystemFileDownloader reads through the
 * getters. Instances come only from the Builder, which stores the application context of the
 * context it is given. create() is the short path: it returns null for a null context or a blank
 * URL, and otherwise turns on media scanning and sets network types to 3. Setters on both classes
 * change the same object, since build() hands back the instance the Builder filled.
 */
package com.lannonex.assassin.module.web.system_download;

import android.content.Context;

import app.util.CommonUtils;

/**
 * 文件下载配置
 */
public class SystemFileDownloadConfig {

    private boolean allowedOverRoaming;//允许漫游网络
    private boolean scanMedia;//扫描文件
    private int priority;//下载优先级
    /**
     * On by default, unlike the other flags, which default to false.
     */
    private boolean visibleInDownloadsUi = true;
    /**
     * Passed unchanged to setAllowedNetworkTypes when no other value is set; create() replaces it
     * with 3.
     */
    private int networkTypes = -1;
    private String title;
    private String description;
    private String url;
    private Context context;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAllowedOverRoaming() {
        return allowedOverRoaming;
    }

    public boolean isScanMedia() {
        return scanMedia;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isVisibleInDownloadsUi() {
        return visibleInDownloadsUi;
    }

    /**
     * Private, so instances come only through the Builder.
     */
    private SystemFileDownloadConfig(Context context) {
        this.context = context;
    }

    public String getDescription() {
        return description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVisibleInDownloadsUi(boolean visibleInDownloadsUi) {
        this.visibleInDownloadsUi = visibleInDownloadsUi;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setScanMedia(boolean scanMedia) {
        this.scanMedia = scanMedia;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Context getContext() {
        return context;
    }

    public void setAllowedOverRoaming(boolean allowedOverRoaming) {
        this.allowedOverRoaming = allowedOverRoaming;
    }

    /**
     * Stores the context as given, without switching to the application context as the Builder
     * constructor does.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public int getNetworkTypes() {
        return networkTypes;
    }

    /**
     * Returns null instead of throwing, so callers must check the result. Title and description
     * stay null here, and the downloader then leaves them unset on the request.
     */
    public static SystemFileDownloadConfig create(Context context, String url) {
        if (CommonUtils.isNullObject(context) || CommonUtils.isBlankOrNullText(url)) {
            return null;
        } else {
            return new SystemFileDownloadConfig.Builder(context)
                    .setUrl(url)
                    .setScanMedia(true)
                    .setNetworkTypes(3)
                    .build();
        }
    }

    public static class Builder {

        SystemFileDownloadConfig config;

        public Builder(Context context) {
            // Throws NullPointerException on a null context; storing the application context keeps
            // the config from holding on to an Activity.
            config = new SystemFileDownloadConfig(context.getApplicationContext());
        }

        public Builder setContext(Context context) {
            config.context = context;
            return this;
        }

        public Builder setUrl(String url) {
            config.setUrl(url);
            return this;
        }

        public Builder setTitle(String title) {
            config.setTitle(title);
            return this;
        }

        public Builder setDescription(String description) {
            config.setDescription(description);
            return this;
        }

        public Builder setPriority(int priority) {
            config.priority = priority;
            return this;
        }

        public Builder setVisibleInDownloadsUi(boolean visibleInDownloadsUi) {
            config.setVisibleInDownloadsUi(visibleInDownloadsUi);
            return this;
        }

        public Builder setAllowedOverRoaming(boolean allowedOverRoaming) {
            config.allowedOverRoaming = allowedOverRoaming;
            return this;
        }

        public Builder setScanMedia(boolean scanMedia) {
            config.scanMedia = scanMedia;
            return this;
        }

        public Builder setNetworkTypes(int networkTypes) {
            config.networkTypes = networkTypes;
            return this;
        }

        /**
         * Returns the same instance each time, so Builder setters called after build() still
         * change the returned config.
         */
        public SystemFileDownloadConfig build() {
            return config;
        }

    }
}
