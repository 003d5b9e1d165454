package com.dorvevex.sdk.ad;

import com.dorvevex.sdk.download.DownloadManager;
import com.dorvevex.sdk.download.DownloadTaskInfo;
import com.dorvevex.sdk.report.ReportSender;
import com.dorvevex.sdk.state.ExtraState;
import com.dorvevex.sdk.state.Session;
import com.dorvevex.sdk.video.AdSession;
import com.dorvevex.sdk.video.VideoEvent;

import java.util.List;
import java.util.Map;

/**
 * AdInfo's base: the download state the download manager keeps on an ad (confirm state, the
 * app's label) and the video events of the reward-video screen, each sent to the ad's tracking
 * URLs.
 */
public abstract class BaseAdInfo extends AbstractDownloadTask {
    /**
     * 1 while a download that still needs the user's confirmation is pending, else 0.
     */
    private int confirmState;
    private String appLabel;

    public abstract Map<String, List<String>> getTrackingEvents();

    public abstract ExtraState getExtraState();

    public abstract void setExtraState(ExtraState state);

    @Override
    public int getConfirmState() {
        return confirmState;
    }

    @Override
    public void setConfirmState(int confirmState) {
        this.confirmState = confirmState;
    }

    @Override
    public void setAppName(String appName) {
        this.appLabel = appName;
    }

    @Override
    public String getDownloadName() {
        return appLabel != null ? appLabel : getTitle();
    }

    /**
     * The protocol carries no eCPM level.
     */
    @Override
    public String getEcpmLevel() {
        return null;
    }

    /**
     * The status the download manager found for this ad: priority 2 means the APK is already on
     * disk, at the info's package name (save path).
     */
    @Override
    public void setTaskInfo(DownloadTaskInfo info) {
        if (info != null && info.getPriority() == 2) {
            onDownloadFinished(info);
        }
    }

    @Override
    public void markInstalled() {
        onInstalled();
    }

    @Override
    public void onAppOpened() {
        onLaunchComplete(new Session(100));
    }

    @Override
    public void onInstallStart() {
        onInstallStart(new Session(100));
    }

    /**
     * The APK is complete: offer it for install.
     */
    @Override
    public void handleDownloadFinished() {
        DownloadManager.onStart().installFromFile(AdManager.getInstance().getAppContext(), this);
    }

    @Override
    public void reportComplete(com.dorvevex.sdk.video.Session session) {
        reportVideo(AdSession.CODE_7, session);
    }

    @Override
    public void reportTailShown(com.dorvevex.sdk.video.Session session) {
        reportVideo(AdSession.CODE_33, session);
    }

    @Override
    public void reportLanding(com.dorvevex.sdk.video.Session session) {
        reportVideo(AdSession.CODE_12, session);
    }

    @Override
    public void reportSkip(com.dorvevex.sdk.video.Session session) {
        reportVideo(AdSession.CODE_10, session);
    }

    @Override
    public void reportProgress(com.dorvevex.sdk.video.Session session) {
        reportVideo(AdSession.CODE_3, session);
    }

    @Override
    public void reportTick(com.dorvevex.sdk.video.Session session) {
        reportVideo(AdSession.TICK_EVENT, session);
    }

    @Override
    public void reportExitDialog(com.dorvevex.sdk.video.Session session) {
        reportVideo(AdSession.CODE_8, session);
    }

    @Override
    public void reportExitCancel(com.dorvevex.sdk.video.Session session) {
        reportVideo(AdSession.CODE_9, session);
    }

    @Override
    public void handleEvent(VideoEvent event) {
        reportVideo(event.getValue(), event.data);
    }

    /**
     * Keeps the video's length and the furthest position played for the mediation reports, then
     * sends the event's tracking URLs.
     */
    private void reportVideo(String code, com.dorvevex.sdk.video.Session session) {
        if (session != null) {
            ExtraState state = getExtraState();
            if (state == null) {
                state = new ExtraState();
                setExtraState(state);
            }
            state.totalDuration = Math.max(state.totalDuration, session.duration);
            state.playedDuration = Math.max(state.playedDuration, session.position);
        }
        if (this instanceof AdInfo) {
            ReportSender.reportVideo((AdInfo) this, code, session);
        }
    }
}
