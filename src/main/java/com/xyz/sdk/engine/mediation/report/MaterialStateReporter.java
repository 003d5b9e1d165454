/*
 * Reports download-side milestones of one ad material to the common report endpoint, acting as its
 * download state listener. Each milestone handler reports at most once per instance, using its own
 * flag, and sends nothing when the material or its RequestContext is null or when
 * AdUtils.isAllowedPlatform returns true. Reports pass through sendEvent, which builds a
 * DownloadReportBiz and enqueues it on the shared task queue, so the network work runs off the
 * caller's thread.
 */
package com.xyz.sdk.engine.mediation.report;

import android.content.Context;

import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.thread.ITaskQueue;
import com.xyz.sdk.core.mediation.source.IInnerMaterial;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.AdUtils;
import com.xyz.sdk.e.mediation.api.DownloadStateListener;

import org.json.JSONObject;

/**
 * 一个广告素材的状态上报
 */
public class MaterialStateReporter implements DownloadStateListener {

    /**
     * Event type codes, passed as the eventType argument of DownloadReportBiz.
     */
    private static final int TYPE_SHOW = 1001;
    private static final int TYPE_DOWNLOAD_START = 1002;
    private static final int TYPE_DOWNLOAD_FINISH = 1003;
    private static final int TYPE_INSTALLED = 1004;
    private static final int TYPE_OPEN = 1005;
    private IInnerMaterial material;
    /**
     * One-shot flags, one per handler, so repeated callbacks send a report only once; they are not
     * reset anywhere.
     */
    private boolean showReported = false;
    private boolean downloadReported = false;
    private boolean installReported = false;
    private ITaskQueue taskQueue;

    /**
     * The task queue is resolved once here and reused by every sendEvent call of this instance.
     */
    public MaterialStateReporter(IInnerMaterial material) {
        this.material = material;
        taskQueue = CM.use(ITaskQueue.class);
    }


    /**
     * Only the package name goes into the JSON payload; the rest of the report comes from
     * RequestContext and the material. Any exception, including a null field lookup, is caught and
     * printed, so a failed report never reaches the listener callback.
     */
    private void sendEvent(int eventType, IInnerMaterial material, RequestContext requestContext) {
        try {
            JSONObject json = new JSONObject();
            json.put("packageName", material.getPackageName());
            ILinksProvider linksProvider = CM.use(ILinksProvider.class);
            Context context = CoreShadow.getInstance().getContext();
            String reportUrl = linksProvider.sdkCommonReportUrl(context);
            String sendParams = json.toString();
            // Each local takes one RequestContext field and is passed by position, so the
            // constructor's argument order, not these local names, decides which report parameter
            // gets each value.
            String triggerId = requestContext.batch;
            String reqUrl = requestContext.appId;
            String downloadUrl = requestContext.triggerId;
            String platform = requestContext.tagId;
            String adId = material.getAdvId();
            String did = requestContext.platform;
            String desktopUrl = "null";
            String pageUrl = requestContext.split;
            int secondprice = requestContext.biddingprice;

            DownloadReportBiz downloadReportBiz = new DownloadReportBiz(reportUrl, 1, eventType,
                    sendParams, triggerId, reqUrl, downloadUrl, platform, adId, did, desktopUrl, pageUrl, secondprice);
            CommonReportTask task = new CommonReportTask(downloadReportBiz);
            // Sending is asynchronous; this method returns once the task is queued.
            taskQueue.enqueue(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadProgress(int progress) {
    }

    @Override
    public void onDownloadFinished() {
        // The flag is set before the null and platform checks, so a report skipped here is not
        // retried on a later callback.
        if (!downloadReported) {
            downloadReported = true;
            if (material == null) {
                return;
            }

            RequestContext requestContext = material.getRequestContext();
            if (requestContext == null) {
                return;
            }
            String platform = requestContext.source;
            String debugMode = requestContext.platform;
            String adtype = requestContext.adType; // 广告类型
            // When this returns true the event is dropped; ReportDispatcher.isInvalid applies the
            // same test.
            if (AdUtils.isAllowedPlatform(platform, debugMode, adtype)) {
                return;
            }
            sendEvent(TYPE_DOWNLOAD_FINISH, material, requestContext);
            // A single finish callback sends two reports, the finish event first and then the
            // start event.
            sendEvent(TYPE_DOWNLOAD_START, material, requestContext);
        }
    }

    @Override
    public void onDownloadPaused(int progress) {
        // A pause callback sends the show event, guarded by showReported; a second pause sends
        // nothing.
        if (!showReported) {
            showReported = true;
            if (material == null) {
                return;
            }

            RequestContext requestContext = material.getRequestContext();
            if (requestContext == null) {
                return;
            }
            String platform = requestContext.source;
            String debugMode = requestContext.platform;
            String adtype = requestContext.adType; // 广告类型
            if (AdUtils.isAllowedPlatform(platform, debugMode, adtype)) {
                return;
            }
            sendEvent(TYPE_SHOW, material, requestContext);
        }
    }

    @Override
    public void onDownloadFailed(int code) {
    }

    @Override
    public void onInstalled() {
        // Same once-only pattern: the flag is set first, then the null checks and the platform
        // gate decide whether TYPE_INSTALLED is sent.
        if (!installReported) {
            installReported = true;
            if (material == null) {
                return;
            }
            RequestContext requestContext = material.getRequestContext();
            if (requestContext == null) {
                return;
            }
            String platform = requestContext.source;
            String debugMode = requestContext.platform;
            String adtype = requestContext.adType; // 广告类型
            if (AdUtils.isAllowedPlatform(platform, debugMode, adtype)) {
                return;
            }
            sendEvent(TYPE_INSTALLED, material, requestContext);
        }
    }

}
