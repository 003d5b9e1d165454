/*
 * Turns download callbacks for one ad's SourceMaterial into queued DownloadReport events.
 * onDownloadActive, onDownloadFinished and onInstalled each act at most once per listener
 * instance, guarded by their own flag, and only when the material has an ad slot that the engine's
 * draw registry does not block. reportDownloadEvent gathers slot and material values, builds the
 * report and hands a ReportTask to SdkDelegate's queue. Paused, failed and idle callbacks report
 * nothing.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.api.IDownloadListener;
import com.fenvenex.shadow.mediation.impl.MediationEngine;
import com.fenvenex.shadow.mediation.source.AdSlotInfo;
import com.fenvenex.shadow.mediation.source.SourceMaterial;

import org.json.JSONObject;

/**
 * ad download state listener.
 */
public class DownloadStateListener implements IDownloadListener {
    /**
     * Stage codes passed through as the followpath parameter to tell which stage a report
     * describes.
     */
    private static final int EVENT_ACTIVE = 1001;
    private static final int EVENT_DOWNLOAD_COMPLETE = 1002;
    private static final int EVENT_DOWNLOAD_FINISHED = 1003;
    private static final int EVENT_INSTALLED = 1004;
    private static final int EVENT_RESERVED = 1005;
    private SourceMaterial downloadSource;

    /**
     * Guard flags make each stage report at most once, even if its callback is invoked repeatedly.
     */
    private boolean activeReported = false;
    private boolean finishedReported = false;
    private boolean installedReported = false;

    public DownloadStateListener(SourceMaterial downloadSource) {
        this.downloadSource = downloadSource;
    }

    @Override
    public void onDownloadActive(int progress) {
        if (!activeReported) {
            // The flag is set before the null and block checks, so a first call that is skipped
            // still suppresses every later call of this callback.
            activeReported = true;
            if (downloadSource == null) {
                return;
            }
            AdSlotInfo adSlot = downloadSource.getAdSlot();
            if (adSlot == null) {
                return;
            }
            //广告位有效性
            if (MediationEngine.getInstance().getDrawRegistry()
                    .isBlocked(adSlot.placementId, adSlot.sourceType, adSlot.sceneId, adSlot.platform)) return;
            reportDownloadEvent(EVENT_ACTIVE, downloadSource, adSlot);
        }
    }

    @Override
    public void onDownloadPaused(int progress) {
    }

    @Override
    public void onDownloadFailed(int progress) {
    }

    @Override
    public void onDownloadFinished() {
        if (!finishedReported) {
            finishedReported = true;
            if (downloadSource == null) {
                return;
            }
            AdSlotInfo adSlot = downloadSource.getAdSlot();
            if (adSlot == null) {
                return;
            }
            //广告位有效性
            if (MediationEngine.getInstance().getDrawRegistry()
                    .isBlocked(adSlot.placementId, adSlot.sourceType, adSlot.sceneId, adSlot.platform)) return;
            // One finish callback queues two reports, FINISHED (1003) first and then COMPLETE
            // (1002).
            reportDownloadEvent(EVENT_DOWNLOAD_FINISHED, downloadSource, adSlot);
            reportDownloadEvent(EVENT_DOWNLOAD_COMPLETE, downloadSource, adSlot);
        }
    }

    @Override
    public void onInstalled() {
        if (!installedReported) {
            installedReported = true;
            if (downloadSource == null) {
                return;
            }
            AdSlotInfo adSlot = downloadSource.getAdSlot();
            if (adSlot == null) {
                return;
            }
            //广告位有效性
            if (MediationEngine.getInstance().getDrawRegistry()
                    .isBlocked(adSlot.placementId, adSlot.sourceType, adSlot.sceneId, adSlot.platform)) return;
            reportDownloadEvent(EVENT_INSTALLED, downloadSource, adSlot);
        }
    }

    @Override
    public void onIdle() {
    }

    private void reportDownloadEvent(int eventCode, SourceMaterial downloadSource, AdSlotInfo adSlot) {
        String tagId;
        String tagId_ad;
        String adId;
        String platform;
        String info;
        String additional;
        String batch;
        String appId;
        try {
            JSONObject jsonObject = new JSONObject();
            final String packageName = downloadSource.getPackageName();
            jsonObject.put("packageName", packageName);
            // The SDK version string becomes the report's tagId, which ReportTask uses as the
            // request URL and drops if isValidUrl rejects it.
            tagId = SdkDelegate.getInstance().getSdkVersion();
            // additional carries a JSON object holding only the package name, e.g.
            // {"packageName":"com.example.app"}.
            additional = jsonObject.toString();
            batch = adSlot.batch;
            appId = adSlot.appId;
            tagId_ad = adSlot.slotTagId;
            adId = downloadSource.getAdId();
            platform = adSlot.platform;
            info = "null";
            DownloadReport report;
            // sdkType is always 1 here and followPath is the stage code from the caller.
            report = new DownloadReport(tagId, 1, eventCode, additional, batch, appId, tagId_ad, adId, platform, info);
            ReportTask eventTask = new ReportTask(report);
            SdkDelegate.getInstance().enqueue(eventTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
