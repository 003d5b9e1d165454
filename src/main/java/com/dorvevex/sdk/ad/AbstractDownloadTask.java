package com.dorvevex.sdk.ad;

import com.dorvevex.sdk.AdRequest2;
import com.dorvevex.sdk.ClickInfo;
import com.dorvevex.sdk.ImageInfo;
import com.dorvevex.sdk.download.DownloadConfirmCallback;
import com.dorvevex.sdk.download.SyncDownloadStatusTask;
import com.dorvevex.sdk.listener.AdListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

/**
 * Base class for one download: listeners, report bookkeeping, and the app and file data supplied
 * by subclasses.
 */
public abstract class AbstractDownloadTask implements AdEventListener, AdStateListener {


    /**
     * Both listeners are held weakly, so a listener that is no longer referenced elsewhere just
     * stops receiving callbacks.
     */
    private WeakReference<AdListener> secondaryListener;
    private DownloadConfirmCallback record;
    private WeakReference<AdListener> primaryListener;
    private AdRequest2 options;
    private boolean claimed = false;
    /**
     * One flag per tenth of progress, index 0 to 9, used by tryReportStep.
     */
    private boolean[] reportedSteps = new boolean[]
            {false, false, false, false, false, false, false, false, false, false
            };
    protected boolean cancelled = false;
    private String taskId = UUID.randomUUID().toString();

    /**
     * Returns true only on the first call for this task. Every later call returns false.
     */
    public boolean tryClaim() {
        if (claimed)
            return false;
        claimed = true;
        return true;
    }


    public AdListener getSecondaryListener() {
        return secondaryListener == null ? null : secondaryListener.get();
    }

    public DownloadConfirmCallback getRecord() {
        return record;
    }

    /**
     * 曝光节点上报具有幂等性，总共有10个监测
     */
    public boolean tryReportStep(int expoIndex) {
        // Indexes outside 0 to 9 are rejected. For example, 100% divided by 10 gives index 10,
        // which is never reported. 45% gives index 4.
        if (expoIndex < 0 || expoIndex > 9) return false;
        if (reportedSteps[expoIndex])
            return false;
        reportedSteps[expoIndex] = true;
        return true;
    }


    public AdListener getPrimaryListener() {
        return primaryListener == null ? null : primaryListener.get();
    }

    /**
     * Every call queues a new SyncDownloadStatusTask, so setting a listener again queues the sync
     * again.
     */
    public void setPrimaryListener(AdListener listener) {
        this.primaryListener = new WeakReference<>(listener);

        SyncDownloadStatusTask downloadStatusTask=new SyncDownloadStatusTask(AdManager.getInstance().getAppContext(),this);
        AdManager.getInstance().enqueueTask(downloadStatusTask);
    }

    /**
     * 任务唯一标识
     */
    public String getTaskId() {
        return taskId;
    }

    public AdRequest2 getOptions() {
        return options;
    }

    public abstract String getAppName();

    public abstract int getVersionCode();

    public abstract String getPackageName();

    public abstract String getAppIcon();

    public abstract long getApkSize();

    public abstract long getLastUpdateTime();

    public abstract String getMd5();

    public abstract String getSubtitle();

    public abstract String getIconUrl();

    public abstract String getTitle();

    public abstract String getDownloadUrl();

    public abstract String getApkPath();

    public abstract void updateByteProgress(int soFarBytes1, int totalBytes2);


    public abstract boolean isDownloading();

    public abstract String getFileName();

    public abstract double getProgress();

    public abstract String getTaskKey();

    public abstract int getState();

    public abstract String getAppId();

    public abstract String getDisplayName();

    public abstract String getDescription();

    public String getExtraInfo() {
        return null;
    }

    public abstract boolean isSilentInstallable();


    public abstract ClickInfo getStatusInfo();


    public abstract boolean isPrior();

    public abstract boolean isCompleted();

    public abstract boolean isFailed();

    public abstract boolean isWaiting();

    public abstract boolean isCanceled();

    public abstract boolean isRunningNow();

    public abstract boolean isRunning();

    public boolean isRetryable() {
        return false;
    }


    public abstract boolean isPulled();

    public abstract boolean isOpenable();

    public abstract List<ImageInfo> getTrackingEvents();


    public abstract int getProgressPercent();

    public void onProgressUpdate(int state) {
    }

    public abstract void setState(ClickInfo clickInfo);

    public abstract void setPackageName(String pkgName);

    public abstract void setApkPath(String filePath);

    public abstract void setPaused(boolean b);

    public abstract void setDownloadUrl(String url);

    public abstract void setSilentInstall(boolean silentInstall);

    public abstract void setInstalled(boolean isInstall);


    public abstract void start();

    public abstract boolean isLocal();

    /**
     * 返回1时不回调监听器
     */
    public int getMode() {
        return 0;
    }

    public String getDeepLink() {
        return null;
    }

    /**
     * Only sets the flag. Subclasses decide what the flag stops.
     */
    public void cancel() {
        cancelled = true;

    }

    /**
     * Same as setPrimaryListener: it keeps a weak reference and queues a status sync each time it
     * is called.
     */
    public void setSecondaryListener(AdListener listener) {
        this.secondaryListener = new WeakReference<>(listener);

        SyncDownloadStatusTask downloadStatusTask=new SyncDownloadStatusTask(AdManager.getInstance().getAppContext(),this);
        AdManager.getInstance().enqueueTask(downloadStatusTask);


    }

    public void setRecord(DownloadConfirmCallback callback) {
        this.record = callback;
    }

    public void setOptions(AdRequest2 options) {
        this.options = options;
    }
}
