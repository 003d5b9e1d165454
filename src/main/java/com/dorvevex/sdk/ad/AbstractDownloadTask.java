/*
 * Base class for one ad download task. It holds the state that the download and reporting code
 * share: a random task id, the request options, a confirm callback, two weakly held listeners, a
 * one-shot claim flag and ten one-shot progress-step flags. Subclasses supply the parsed ad fields
 * through the abstract accessors, and many concrete methods here only forward to one of those
 * accessors under another name. Setting either listener also queues a SyncDownloadStatusTask,
 * built from the app context and this task, on the AdManager.
 */
package com.dorvevex.sdk.ad;

import com.dorvevex.sdk.AdRequest2;
import com.dorvevex.sdk.ClickInfo;
import com.dorvevex.sdk.ImageInfo;
import com.dorvevex.sdk.download.DownloadConfirmCallback;
import com.dorvevex.sdk.download.SyncDownloadStatusTask;
import com.dorvevex.sdk.download.DownloadTaskInfo;
import com.dorvevex.sdk.u.AdListener;
import com.dorvevex.sdk.video.Session;
import com.dorvevex.sdk.video.VideoEvent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

public abstract class AbstractDownloadTask implements AdEventListener, AdStateListener {


    /**
     * Held weakly, like the primary listener, so the task does not keep a listener alive. Once the
     * listener is collected, the getter returns null and the dispatcher skips it.
     */
    private WeakReference<AdListener> secondaryListener;
    private DownloadConfirmCallback record;
    private WeakReference<AdListener> primaryListener;
    private AdRequest2 options;
    /**
     * Set by the first tryClaim call and never cleared, so the claim succeeds once per task.
     */
    private boolean claimed = false;
    /**
     * One flag per tenth of download progress, indices 0 to 9, set by tryReportStep. None of them
     * is ever reset.
     */
    private boolean[] reportedSteps = new boolean[]
            {false, false, false, false, false, false, false, false, false, false
            };
    /**
     * Set by cancel; it is protected so subclasses can read it.
     */
    protected boolean cancelled = false;
    /**
     * A fresh random UUID for each instance, also returned by getAdKey.
     */
    private String taskId = UUID.randomUUID().toString();

    /**
     * Returns true only on the first call for this instance. The dispatcher's reportOnce relies on
     * this so its reports go out at most once.
     */
    public boolean tryClaim() {
        if (claimed)
            return false;
        claimed = true;
        return true;
    }


    public AdListener getSecondaryListener() {
        // get() on the weak reference yields null after the listener has been collected, the same
        // as when none was set.
        return secondaryListener == null ? null : secondaryListener.get();
    }

    public DownloadConfirmCallback getRecord() {
        return record;
    }

    /**
     * 曝光节点上报具有幂等性，总共有10个监测
     */
    public boolean tryReportStep(int expoIndex) {
        // Indices outside 0 to 9 are rejected without touching the array. For example, a percent
        // of 100 gives 100 / 10 = 10 in the dispatcher and returns false, while 47 gives index 4,
        // which succeeds once and then fails.
        if (expoIndex < 0 || expoIndex > 9) return false;
        if (reportedSteps[expoIndex])
            return false;
        reportedSteps[expoIndex] = true;
        return true;
    }


    public AdListener getPrimaryListener() {
        return primaryListener == null ? null : primaryListener.get();
    }

    public void setPrimaryListener(AdListener listener) {
        // Replaces any earlier listener. Passing null stores a reference that yields null.
        this.primaryListener = new WeakReference<>(listener);

        // Each call, even with the same listener, creates and queues a new sync task for this
        // task.
        SyncDownloadStatusTask downloadStatusTask=new SyncDownloadStatusTask(AdManager.getInstance().getAppContext(),this);
        AdManager.getInstance().enqueueTask(downloadStatusTask);
    }

    /**
     * 任务唯一标识
     */
    public String getTaskId() {
        return taskId;
    }

    /**
     * Returns the same field as getAdRequest; setOptions and setAdRequest both write it.
     */
    public AdRequest2 getOptions() {
        return options;
    }

    public AdRequest2 getAdRequest() {
        return options;
    }

    public void setAdRequest(AdRequest2 options) {
        this.options = options;
    }

    // The names AdInfo implements (parsed fields and flags).
    public abstract String getAppName();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getDownloadUrl();

    public abstract void setDownloadUrl(String url);

    public abstract boolean isSilentInstall();

    public abstract boolean isFullscreenClose();

    public abstract boolean isPullEnabled();

    public abstract boolean isPriorDownload();

    public abstract int getDisplayStatus();

    public abstract void setDisplayStatus(int displayStatus);

    public abstract String getBehaviorContent();

    public abstract String getSavePath();

    public abstract void setSavePath(String path);

    public abstract int getComments();

    public abstract String getCornerMark();

    public abstract String getDeeplink();

    public abstract long getDelayCloseMillis();

    public abstract long getCloseIntervalMillis();

    public abstract String getPriceTag();

    public abstract String getIconUrl();

    public abstract String getAdId();

    public abstract List<ImageInfo> getImages();

    public abstract int getAdStyle();

    public abstract String getLandingPageUrl();

    public abstract boolean isClicked();

    public abstract void setClicked(boolean clicked);

    public abstract String getApkName();

    public abstract void setApkName(String apkName);

    public abstract double getRating();

    public abstract int getShowTime();

    public abstract String getSource();

    public abstract String getTemplate();

    public abstract String getVideoUrl();

    public abstract ClickInfo getTouchInfo();

    public abstract void setTouchInfo(ClickInfo clickInfo);

    public abstract boolean hasDownloadUrl();

    public abstract boolean isConfirmDownload();

    public abstract void setConfirmDownload(boolean confirmDown);

    public abstract boolean isExpired();

    public abstract boolean isTemplateTypeTwo();

    public abstract boolean isVoiceOn();

    public abstract boolean isGoLandingPage();

    public abstract boolean isClickAreaEnabled();

    public abstract boolean isPlayAnime();

    public abstract void launchDownload(boolean isClickUninstall);

    /**
     * Exposure: the size of the view the ad was shown in.
     */
    public abstract void onStart(int width, int height);

    public abstract void onWaiting();

    // The names the callers use, each the value or call above it stands for.
    public int getVersionCode() {
        return getComments();
    }

    /**
     * The package name of the advertised app (the APK name of the download info).
     */
    public String getPackageName() {
        return getApkName();
    }

    public String getFileName() {
        return getApkName();
    }

    /**
     * The ad's label (corner mark) URL.
     */
    public String getAppIcon() {
        return getCornerMark();
    }

    public String getLabelUrl() {
        return getCornerMark();
    }

    public long getApkSize() {
        // The value comes straight from getCloseIntervalMillis; nothing here converts units.
        return getCloseIntervalMillis();
    }

    public long getLastUpdateTime() {
        return getDelayCloseMillis();
    }

    public String getMd5() {
        return getDescription();
    }

    /**
     * Where the APK is saved: AdInfo's getAppName resolves it from the download URL.
     */
    public String getApkPath() {
        return getAppName();
    }

    public String getDownloadPath() {
        return getAppName();
    }

    public void updateByteProgress(int width, int height) {
        // Forwards both sizes unchanged to onStart.
        onStart(width, height);
    }

    public double getProgress() {
        return getRating();
    }

    public double getScore() {
        return getRating();
    }

    /**
     * The splash ad's display time in seconds.
     */
    public int getState() {
        return getShowTime();
    }

    public String getAppId() {
        return getSource();
    }

    public String getDisplayName() {
        return getTitle();
    }

    public String getExtraInfo() {
        return getVideoUrl();
    }

    public ClickInfo getStatusInfo() {
        return getTouchInfo();
    }

    public ClickInfo getClickInfo() {
        return getTouchInfo();
    }

    public void setState(ClickInfo clickInfo) {
        setTouchInfo(clickInfo);
    }

    public boolean isPrior() {
        return isPriorDownload();
    }

    /**
     * A download ad (it carries a download URL).
     */
    public boolean isCompleted() {
        return hasDownloadUrl();
    }

    public boolean isWaiting() {
        return isExpired();
    }

    /**
     * Renders with the horizontal templates.
     */
    public boolean isCanceled() {
        return isTemplateTypeTwo();
    }

    public boolean isRunning() {
        return isGoLandingPage();
    }

    public boolean isRetryable() {
        return isClickAreaEnabled();
    }

    /**
     * Shows the fake close button.
     */
    public boolean isPulled() {
        return isFullscreenClose();
    }

    /**
     * Opens the installed app instead of downloading it again.
     */
    public boolean isOpenable() {
        return isPullEnabled();
    }

    /**
     * The download waits for the user's confirmation.
     */
    public boolean isFailed() {
        return isConfirmDownload();
    }

    public int getProgressPercent() {
        return getAdStyle();
    }

    public void setPackageName(String pkgName) {
        setApkName(pkgName);
    }

    public void setPaused(boolean b) {
        setConfirmDownload(b);
    }

    /**
     * A click on the ad: report it, then open the landing page or download the app.
     */
    public void setInstalled(boolean isInstall) {
        // The flag is passed on unchanged as launchDownload's isClickUninstall argument.
        launchDownload(isInstall);
    }

    public void start() {
        onWaiting();
    }

    public boolean isLocal() {
        return isPlayAnime();
    }


    /**
     * Does nothing here; a subclass may override it.
     */
    public void onProgressUpdate(int state) {
    }

    // Kept by BaseAdInfo: the download and video report state.
    public abstract int getConfirmState();

    public abstract void setConfirmState(int confirmState);

    /**
     * The advertised app's label, once known (from the APK or the installed app).
     */
    public abstract void setAppName(String appName);

    public void setApkAppName(String appName) {
        setAppName(appName);
    }

    public abstract String getDownloadName();

    public abstract String getEcpmLevel();

    public abstract void setTaskInfo(DownloadTaskInfo info);

    public abstract void markInstalled();

    public abstract void onAppOpened();

    public abstract void onInstallStart();

    public abstract void handleDownloadFinished();

    public void addDownloadListener(AdListener listener) {
        // Goes through setSecondaryListener, so it also replaces the previous secondary listener
        // and queues a sync task.
        setSecondaryListener(listener);
    }

    public String getAdKey() {
        return getTaskId();
    }

    public abstract void reportComplete(Session session);

    public abstract void reportTailShown(Session session);

    public abstract void reportLanding(Session session);

    public abstract void reportSkip(Session session);

    public abstract void reportProgress(Session session);

    public abstract void reportTick(Session session);

    public abstract void reportExitDialog(Session session);

    public abstract void reportExitCancel(Session session);

    public abstract void handleEvent(VideoEvent event);

    /**
     * 返回1时不回调监听器
     */
    public int getMode() {
        // The dispatcher compares this value with 1. With the default of 0, every listener
        // callback it guards is sent.
        return 0;
    }

    public String getDeepLink() {
        // Returns null here unless a subclass overrides it; it does not call the abstract
        // getDeeplink.
        return null;
    }

    public void cancel() {
        // Only sets the flag; it does not touch the listeners or queue anything.
        cancelled = true;

    }

    public void setSecondaryListener(AdListener listener) {
        // Like setPrimaryListener, this replaces the previous listener and queues a fresh
        // SyncDownloadStatusTask on every call.
        this.secondaryListener = new WeakReference<>(listener);

        SyncDownloadStatusTask downloadStatusTask=new SyncDownloadStatusTask(AdManager.getInstance().getAppContext(),this);
        AdManager.getInstance().enqueueTask(downloadStatusTask);


    }

    public void setRecord(DownloadConfirmCallback callback) {
        // Stored as is and returned by getRecord.
        this.record = callback;
    }

    public void setOptions(AdRequest2 options) {
        this.options = options;
    }
}
