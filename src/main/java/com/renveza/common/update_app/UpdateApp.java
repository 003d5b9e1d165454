package com.renveza.common.update_app;

import java.io.Serializable;

/**
 * A new version of the app as the update dialog shows it, and where its apk is fetched from and
 * stored.
 */
public class UpdateApp implements Serializable {

    private boolean update;
    private String newVersion;
    private String apkFileUrl;
    private boolean constraint;
    private String targetSize;
    private String updateLog;
    private boolean onlyWifi;
    private String targetPath;
    private boolean hideDialog;
    private boolean dismissNotificationProgress;

    public boolean isUpdate() {
        return update;
    }

    public UpdateApp setUpdate(boolean update) {
        this.update = update;
        return this;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public UpdateApp setNewVersion(String newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public UpdateApp setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
        return this;
    }

    /**
     * A forced update: the dialog can't be cancelled.
     */
    public boolean isConstraint() {
        return constraint;
    }

    public UpdateApp setConstraint(boolean constraint) {
        this.constraint = constraint;
        return this;
    }

    public String getTargetSize() {
        return targetSize;
    }

    public UpdateApp setTargetSize(String targetSize) {
        this.targetSize = targetSize;
        return this;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public UpdateApp setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
        return this;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public UpdateApp setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
        return this;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public boolean isHideDialog() {
        return hideDialog;
    }

    public void setHideDialog(boolean hideDialog) {
        this.hideDialog = hideDialog;
    }

    public boolean isDismissNotificationProgress() {
        return dismissNotificationProgress;
    }

    public void dismissNotificationProgress(boolean dismiss) {
        this.dismissNotificationProgress = dismiss;
    }
}
