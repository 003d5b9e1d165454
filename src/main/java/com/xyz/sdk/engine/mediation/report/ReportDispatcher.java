/*
 * Static entry points for the SDK's request, trigger, return, show, click and final-play reports.
 * Each method reads fields from a RequestContext and, where given, from the ad material, then
 * feeds them by position into the matching report object. It wraps that object in a
 * CommonReportTask and enqueues it on one shared task queue, so all sending is asynchronous. Every
 * method except reportTrigger first calls isInvalid and drops the report when the context is null
 * or the platform gate matches. The report URL is fetched fresh on each call from ILinksProvider
 * with the CoreShadow context.
 */
package com.xyz.sdk.engine.mediation.report;

import android.content.Context;

import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.thread.ITaskQueue;
import com.xyz.sdk.core.mediation.source.IInnerMaterial;
import com.xyz.sdk.core.mediation.source.Image;
import com.xyz.sdk.core.mediation.source.RequestContext;
import com.xyz.sdk.engine.utils.AdUtils;
import com.xyz.sdk.engine.utils.IStringUtils;
import com.xyz.sdk.e.mediation.api.IReportSpec;
import com.dorvevex.sdk.ClickInfo;
import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdInfo;
import com.dorvevex.sdk.state.ExtraState;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 负责上报的分发
 */
public class ReportDispatcher {

    /**
     * Both helpers are resolved once, when the class is initialised, and then shared by all report
     * methods.
     */
    private static IStringUtils stringUtils = CM.use(IStringUtils.class);

    private static ITaskQueue taskQueue = CM.use(ITaskQueue.class);

    /**
     * Only static methods are used; the private constructor keeps callers from creating instances.
     */
    private ReportDispatcher() {
    }

    /**
     * 请求上报
     *
     * @param requestContext 请求参数
     */
    public static void reportRequest(RequestContext requestContext) {
        // Nothing is reported when isInvalid returns true, whether because the context is null or
        // because AdUtils.isAllowedPlatform accepts its source, platform and adType.
        if (isInvalid(requestContext)) return;
        ILinksProvider linksProvider = CM.use(ILinksProvider.class);
        Context context = CoreShadow.getInstance().getContext();
        String reportUrl = linksProvider.sdkRequestReportUrl(context);
        String platform = requestContext.tagId;
        String id = requestContext.appId;
        String pagetype = requestContext.pgType;
        int page = requestContext.page;
        String debugMode = requestContext.platform;
        String triggerid = requestContext.batch;
        int priority = requestContext.priority;
        String registered = requestContext.gameType;
        String log_extra = requestContext.did;
        String platformver = requestContext.pid;
        String sid = requestContext.triggerId;
        String adtype = requestContext.adType;
        int orient = requestContext.level;
        // Level is folded to a string: 1 gives "1", 2 gives "2", and any other value, such as 0 or
        // 5, gives "3".
        String orientation = orient == 1 ? "1"
                : (orient == 2 ? "2" : "3");
        String adpid = requestContext.group;
        long showdelay = requestContext.requestTime;
        int secondprice = requestContext.biddingprice;

        String trace_id = requestContext.except;
        String session_id = requestContext.platformVersion;


        // Arguments are matched by position, so the constructor's parameter order, not these local
        // names, decides which report key gets each value.
        LaunchRequestReportBiz biz = new LaunchRequestReportBiz(reportUrl, platform, pagetype, page,
                debugMode, triggerid, priority, registered, requestContext.retreatAd, log_extra,
                platformver, id, sid, orientation, adpid, adtype, showdelay, secondprice, trace_id, session_id);
        CommonReportTask task = new CommonReportTask(biz);
        // Sending happens when the queue runs the task, not within this call.
        taskQueue.enqueue(task);
    }

    /**
     * 广告曝光上报
     *
     * @param material 广告素材
     */
    public static void reportShow(IReportSpec material) {
        if (material == null) {
            return;
        }
        RequestContext requestContext = material.getRequestContext();
        // Once this check passes, requestContext is non-null, so each null-guarded read below
        // takes the field value rather than its fallback.
        if (isInvalid(requestContext)) return;
        ILinksProvider linksProvider = CM.use(ILinksProvider.class);
        Context context = CoreShadow.getInstance().getContext();
        String reportUrl = linksProvider.sdkShowReportUrl(context);
        String platform = (requestContext != null ? requestContext.tagId : null);
        String pageType = (requestContext != null ? requestContext.appId : null);
        String downloadUrl = (requestContext != null ? requestContext.triggerId : null);
        String tagId = (requestContext != null ? requestContext.pgType : null);
        String did = (requestContext != null ? requestContext.platform : null);
        String adUrl = material.getUrl();
        String adTitle = material.getTitle();
        String batch = (requestContext != null ? requestContext.batch : null);
        boolean isfromqueue = material.isFromQueue();
        String adId = material.getAdvId();
        int imageMode = material.getImageMode();
        String description = material.getDesc();
        String imageUrl = null;
        List<Image> images = material.getImageList();
        // The image URLs are written, in list order, into one JSON array text; a null or empty
        // list leaves imageUrl null.
        if (images != null && !images.isEmpty()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < images.size(); i++) {
                array.put(images.get(i).getUrl());
            }
            imageUrl = array.toString();
        }
        String iconUrl = material.getIconUrl();
        String videoUrl = material.getVideoUrl();
        String endcardUrl = material.getEndCardUrl();
        String packageName = material.getPackageName();
        String appName = material.getAppName();
        String downloadUrl2 = material.getDownloadUrl();
        String registered = requestContext != null ? requestContext.gameType : "null";
        int styleType = 0;
        String pageNum = null;
        String idx = null;
        Map<String, String> ext = material.getExtraParameters();
        // Extra parameters supply pagenum, idx and dialogstyle; dialogstyle is parsed to an int
        // with 0 as the fallback, and a null map keeps null, null and 0.
        if (ext != null) {
            pageNum = ext.get("pagenum");
            idx = ext.get("idx");
            styleType = stringUtils.intValue(ext.get("dialogstyle"), 0);
        }
        String log_extra = (requestContext != null ? requestContext.retreatAd : "null");
        String ecpmLevel = null;
        int lower_ecpm = 0;
        // ECPM level and lower ECPM are read only from IInnerMaterial; any other IReportSpec
        // reports null and 0.
        if (material instanceof IInnerMaterial) {
            IInnerMaterial innerMaterial = (IInnerMaterial) material;
            ecpmLevel = innerMaterial.getECPMLevel();
            lower_ecpm = innerMaterial.getLowerEcpm();
        }
        // The fallback 4 would fold to "3", the same as any level other than 1 or 2.
        int orient = requestContext != null ? requestContext.level : 4;
        String orientation = orient == 1 ? "1"
                : (orient == 2 ? "2" : "3");
        String adpid = requestContext.group;
        String triggerid1 = requestContext.adType;
        int width = requestContext.slotWidth;
        int height = requestContext.slotHeight;
        long showTs = requestContext.overTime;
        // Show duration is overTime minus expireTime; for example, overTime 1500 and expireTime
        // 1000 give 500.
        long showDur = requestContext.overTime - requestContext.expireTime;
        String extState = "null";

        // extState stays the literal "null" unless the entity is an AdInfo with a non-null
        // ExtraState, whose describe() text is then sent.
        AbstractDownloadTask advEntity = material.getAbsAdvEntity();// 广告样式材料
        if (advEntity instanceof AdInfo) {
            AdInfo adInfo = (AdInfo) advEntity;
            ExtraState extraState = adInfo.getExtraState();
            if (extraState != null) {
                extState = extraState.describe();
            }
        }

        String ispalyable = null;

        // Orientation -1 leaves the value null, 2 gives "1", and any other value gives "0".
        int cvtAngle = requestContext.orientation;
        if (cvtAngle == -1) {
            ispalyable = null;
        } else if (cvtAngle == 2) {
            ispalyable = "1";
        } else {
            ispalyable = "0";
        }
        String pid = requestContext.did;
        int priority = requestContext.priority;
        String platformver = requestContext.pid;
        int secondprice = requestContext.biddingprice;
        String trace_id = requestContext.except;
        String session_id = requestContext.platformVersion;

        // Positions decide the keys. For example, the local platform (tagId) is the second
        // argument, which ShowReportBiz stores under "tagid", and lower_ecpm lands in its last
        // slot, stored as "secondprice".
        ShowReportBiz biz = new ShowReportBiz(reportUrl, platform, tagId, did, pageNum, idx, adUrl,
                adTitle, batch, isfromqueue, adId, imageMode, description, imageUrl, iconUrl,
                videoUrl, endcardUrl, appName, packageName, downloadUrl2, styleType,
                registered, log_extra, orientation, ecpmLevel, pageType,
                downloadUrl, adpid, triggerid1, width, height, showTs, showDur,
                extState, ispalyable, pid, priority, platformver, secondprice, trace_id, session_id, lower_ecpm);

        CommonReportTask task = new CommonReportTask(biz);
        taskQueue.enqueue(task);
    }

    /**
     * Reports the final playback state of a material. It uses the same validity gate as the other
     * material reports, and adds completion and play-time fields.
     */
    public static void reportPlay(IReportSpec material) {
        if (material == null) {
            return;
        }
        RequestContext requestContext = material.getRequestContext();
        if (isInvalid(requestContext)) return;

        ILinksProvider linksProvider = CM.use(ILinksProvider.class);
        Context context = CoreShadow.getInstance().getContext();
        String reportUrl = linksProvider.finalPlayUrl(context);

        String adId = material.getAdvId();
        String adTitle = material.getTitle();
        String adUrl = material.getUrl();


        String pid = requestContext.did;
        String package_name = material.getAppName();
        String pageType = requestContext.appId;
        String downloadUrl = requestContext.triggerId;
        String batch = requestContext.batch;

        String adDesc = material.getDesc();
        String downloadUrl2 = material.getDownloadUrl();
        String endCardUrl = material.getEndCardUrl();
        String reqUrl = requestContext.gameType;
        String iconUrl = material.getIconUrl();

        String pageNum = null;
        String idx = null;
        Map<String, String> ext = material.getExtraParameters();
        int dialogStyle = 0;
        if (ext != null) {
            pageNum = ext.get("pagenum");
            idx = ext.get("idx");
            dialogStyle = stringUtils.intValue(ext.get("dialogstyle"), 0);
        }

        int imageMode = material.getImageMode();
        List<Image> images = material.getImageList();
        String imageUrl = null;
        if (images != null && !images.isEmpty()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < images.size(); i++) {
                array.put(images.get(i).getUrl());
            }
            imageUrl = array.toString();
        }
        boolean isfromqueue = material.isFromQueue();
        String debugMode = requestContext.platform;

        String triggerid1 = requestContext.adType;
        int orient = requestContext.orientation;
        String orientation = null;
        // The same orientation folding as reportShow: -1 gives null, 2 gives "1", and anything
        // else gives "0".
        if (orient == -1) {
            orientation = null;
        } else if (orient == 2) {
            orientation = "1";
        } else {
            orientation = "0";
        }
        String packageName = material.getPackageName();
        String sid = requestContext.pgType;
        String platformver = requestContext.pid;
        // When the entity is an AdInfo with an ExtraState, the literal "null" is replaced by that
        // state's describe() text, which is passed in the appName position.
        String appName = "null";
        AbstractDownloadTask advEntity = material.getAbsAdvEntity();// 广告样式材料
        ExtraState extraState = null;
        if (advEntity instanceof AdInfo) {
            AdInfo adInfo = (AdInfo) advEntity;
            extraState = adInfo.getExtraState();
            if (extraState != null) {
                appName = extraState.describe();
            }
        }


        int priority = requestContext.priority;
        String platform = requestContext.tagId;
        String videourl = material.getVideoUrl();

        int orientation_req = requestContext.level;
        String orient_req = orientation_req == 1 ? "1"
                : (orientation_req == 2 ? "2" : "3");
        String pageurl = requestContext.group;
        String isComplete = "0";
        String playdur = null;
        // isComplete is "1" only when the material says its video completed, and "0" otherwise.
        if (material.isVideoCompleted()) {
            isComplete = "1";
        }
        // Play duration is computed only for the "reward_video" ad type, as now minus overTime;
        // for example, now 9000 and overTime 4000 give "5000". Other types send null.
        if ("reward_video".equals(triggerid1)) {
            playdur = stringUtils.string(System.currentTimeMillis() - requestContext.overTime);
        }
        String duration = null;
        String cpldur = null;
        // Total and played durations come from the same ExtraState found above; without an AdInfo
        // ExtraState both stay null.
        if (extraState != null) {
            duration = stringUtils.string(extraState.totalDuration);
            cpldur = stringUtils.string(extraState.playedDuration);
        }

        String trace_id = requestContext.except;

        // Arguments go to FinalPlayReportBiz by position; retreatAd is passed straight from the
        // context.
        FinalPlayReportBiz biz = new FinalPlayReportBiz(reportUrl, adId, adTitle, adUrl, pid,
                package_name, pageType, downloadUrl, batch, adDesc, downloadUrl2, endCardUrl,
                reqUrl, iconUrl, idx, imageMode, imageUrl, isfromqueue,
                orientation, requestContext.retreatAd, packageName, pageNum, sid, platformver,
                debugMode, appName, priority, dialogStyle, platform, videourl,
                orient_req, pageurl, triggerid1, isComplete, playdur, duration,
                cpldur, trace_id);

        CommonReportTask task = new CommonReportTask(biz);
        taskQueue.enqueue(task);
    }

    /**
     * 返回上报
     *
     * @param request 请求参数
     * @param invalid 广告素材列表
     */
    public static void reportReturn(RequestContext request, List<?> invalid) {
        // Reports the end of a request, together with the materials listed in invalid.
        if (isInvalid(request)) return;
        String adUrl = "null";
        String adTitle = "null";
        String adId = "null";
        String package_name = "null";
        // Every element of the list must be an IInnerMaterial, because of the cast below. Each
        // field is collected into its own comma-separated list, in list order.
        if (invalid != null && !invalid.isEmpty()) {
            StringBuilder adUrlBuilder = new StringBuilder();
            StringBuilder adTitleBuilder = new StringBuilder();
            StringBuilder adIdBuilder = new StringBuilder();
            StringBuilder packageNameBuilder = new StringBuilder();
            Iterator<?> iter = invalid.iterator();
            while (iter.hasNext()) {
                IInnerMaterial material = (IInnerMaterial) iter.next();
                adUrlBuilder.append(material.getUrl()).append(",");
                adTitleBuilder.append(material.getTitle()).append(",");
                adIdBuilder.append(material.getAdvId()).append(",");
                packageNameBuilder.append(material.getAppName()).append(",");
            }
            adUrl = adUrlBuilder.toString();
            // The trailing comma is cut off; for example, URLs u1 and u2 build "u1,u2," and become
            // "u1,u2". A null or empty list keeps the literal "null" for all four fields.
            adUrl = adUrl.length() > 0 && adUrl.contains(",") ?
                    adUrl.substring(0, adUrl.lastIndexOf(",")) : "null";

            adTitle = adTitleBuilder.toString();
            adTitle = adTitle.length() > 0 && adTitle.contains(",") ?
                    adTitle.substring(0, adTitle.lastIndexOf(",")) : "null";

            adId = adIdBuilder.toString();
            adId = adId.length() > 0 && adId.contains(",") ?
                    adId.substring(0, adId.lastIndexOf(",")) : "null";

            package_name = packageNameBuilder.toString();
            package_name = package_name.length() > 0 && package_name.contains(",") ?
                    package_name.substring(0, package_name.lastIndexOf(",")) : "null";

        }

        ILinksProvider linksProvider = CM.use(ILinksProvider.class);
        Context context = CoreShadow.getInstance().getContext();
        String reportUrl = linksProvider.sdkReturnReportUrl(context);

        String platform = request.tagId;
        String id = request.pgType;
        int page = request.page;
        String debugMode = request.platform;
        int pageIdx = request.pageIndex;
        long reqDur = request.requestTime;
        long reqEndTs = request.expireTime;
        // Duration is expireTime minus requestTime; for example, requestTime 1000 and expireTime
        // 1200 give 200. requestTime itself is also sent as reqDur, and expireTime as adReqTime.
        long duration = reqEndTs - reqDur;

        int reqPriority = request.requestPriority;

        String reqId = request.requestId;
        String registered = request.gameType;
        String log_extra = request.did;
        String platformver = request.pid;
        String split = request.split;
        String sid = request.triggerId;
        String requestId = request.batch;
        String adtype = request.adType;
        long adReqTime = request.expireTime;
        String app_id = request.platformAppId;
        String pid = request.appId;
        int priority = request.priority;
        int secondprice = request.biddingprice;
        String trace_id = request.except;
        String session_id = request.platformVersion;

        // Values are passed to FinishRequestReportBiz by position, so the argument order decides
        // each value's key.
        FinishRequestReportBiz biz = new FinishRequestReportBiz(reportUrl, platform, id, page,
                debugMode, pageIdx, duration, requestId, reqDur, reqPriority,
                reqId, registered, request.retreatAd, log_extra, platformver,
                split, pid, sid, adUrl, adTitle, adId, package_name, adtype,
                adReqTime, app_id, priority, secondprice, trace_id, session_id);

        CommonReportTask task = new CommonReportTask(biz);
        taskQueue.enqueue(task);
    }

    /**
     * Returns true for a null context, or when AdUtils.isAllowedPlatform returns true for source,
     * platform and adType. In both cases the caller returns without reporting.
     */
    private static boolean isInvalid(RequestContext requestContext) {
        if (requestContext == null) return true;
        String platform = requestContext.source;
        String debugMode = requestContext.platform;
        String adtype = requestContext.adType; // 广告类型
        return AdUtils.isAllowedPlatform(platform, debugMode, adtype);
    }

    /**
     * Unlike the other reports, this one has no validity gate, so the context must be non-null;
     * only triggerId, pgType, adType and except are sent.
     */
    public static void reportTrigger(RequestContext requestContext) {
        ILinksProvider linksProvider = CM.use(ILinksProvider.class);
        Context context = CoreShadow.getInstance().getContext();
        String reportUrl = linksProvider.triggerReportUrl(context);
        String downloadUrl = requestContext.triggerId;
        String pagetype = requestContext.pgType;
        String adtype = requestContext.adType;
        String trace_id = requestContext.except;

        TriggerReport biz = new TriggerReport(reportUrl, pagetype, adtype, downloadUrl,
                trace_id);

        CommonReportTask task = new CommonReportTask(biz);
        taskQueue.enqueue(task);
    }

    /**
     * Reports a click on a material. It records the click on the material, then reports the
     * updated count, coordinates and timing.
     */
    public static void reportClick(IReportSpec material) {
        if (material == null) {
            return;
        }
        RequestContext requestContext = material.getRequestContext();
        if (isInvalid(requestContext)) return;
        ILinksProvider linksProvider = CM.use(ILinksProvider.class);
        Context context = CoreShadow.getInstance().getContext();
        String reportUrl = linksProvider.sdkClickReportUrl(context);
        String platform = requestContext != null ? requestContext.tagId : null;
        String pageType = requestContext != null ? requestContext.appId : null;
        String downloadUrl = requestContext != null ? requestContext.triggerId : null;
        String tagId = requestContext != null ? requestContext.pgType : null;
        String did = requestContext != null ? requestContext.platform : null;

        String adUrl = material.getUrl();
        String adTitle = material.getTitle();
        // The count is increased before it is read, so the reported count includes this click.
        material.increaseClickCount();
        int clickCount = material.getClickCount();
        String batch = requestContext != null ? requestContext.batch : null;
        boolean isfromqueue = material.isFromQueue();
        String adId = material.getAdvId();
        int imageMode = material.getImageMode();
        String description = material.getDesc();
        String imageUrl = null;
        List<Image> images = material.getImageList();
        if (images != null && !images.isEmpty()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < images.size(); i++) {
                array.put(images.get(i).getUrl());
            }
            imageUrl = array.toString();
        }

        String iconUrl = material.getIconUrl();
        String videoUrl = material.getVideoUrl();
        String endcardUrl = material.getEndCardUrl();
        String packageName = material.getPackageName();
        String appName = material.getAppName();
        String downloadUrl2 = material.getDownloadUrl();
        String registered = requestContext != null ? requestContext.gameType : "null";
        String pageNum = null;
        String idx = null;
        int styleType = 0;
        Map<String, String> ext = material.getExtraParameters();
        if (ext != null) {
            pageNum = ext.get("pagenum");
            idx = ext.get("idx");
            styleType = stringUtils.intValue(ext.get("dialogstyle"), 0);
        }
        String log_extra = requestContext != null ? requestContext.retreatAd : "null";

        String ecpmLevel = null;
        int lower_ecpm = 0;
        int downx = 0;
        int downy = 0;
        if (material instanceof IInnerMaterial) {
            IInnerMaterial innerMaterial = (IInnerMaterial) material;
            ecpmLevel = innerMaterial.getECPMLevel();
            // For an IInnerMaterial, getXMClickInfo must return non-null here, because the down
            // coordinates are read from it directly; other specs report 0 and 0.
            ClickInfo clickInfo = innerMaterial.getXMClickInfo();
            downx = clickInfo.getDownX();
            downy = clickInfo.getDownY();
            lower_ecpm = innerMaterial.getLowerEcpm();
        }
        String adId2 = requestContext.group;
        int orient = requestContext.level;
        String orientation = orient == 1 ? "1"
                : (orient == 2 ? "2" : "3");
        String triggerid1 = requestContext.adType;
        // 当前物料的样式的播放信息
        String duration = null;
        String cpldur = null;

        String extState = "null";

        // A single ExtraState lookup supplies the describe() text and both durations; without one,
        // extState stays "null" and the durations stay null.
        AbstractDownloadTask advEntity = material.getAbsAdvEntity();// 广告样式材料
        if (advEntity instanceof AdInfo) {
            AdInfo adInfo = (AdInfo) advEntity;
            ExtraState extraState = adInfo.getExtraState();
            if (extraState != null) {
                extState = extraState.describe();
                duration = stringUtils.string(extraState.totalDuration);
                cpldur = stringUtils.string(extraState.playedDuration);
            }
        }

        int cvtAngle = requestContext.orientation;
        String ispalyable = null;
        if (cvtAngle == -1) {
            ispalyable = null;
        } else if (cvtAngle == 2) {
            ispalyable = "1";
        } else {
            ispalyable = "0";
        }
        // Click delay is now minus overTime; for example, a click at 10000 with overTime 7000
        // gives 3000. The value fills two argument slots below.
        long clickts = System.currentTimeMillis();
        long clickDelay = clickts - requestContext.overTime;
        String playdur = null;
        // As in reportPlay, play duration is sent only for "reward_video"; here it equals the
        // click delay.
        if ("reward_video".equals(triggerid1)) {
            playdur = stringUtils.string(clickDelay);
        }

        String trace_id = requestContext.except;
        String sessionId = requestContext.platformVersion;
        int secondprice = requestContext.biddingprice;

        // Arguments go to ClickReportBiz by position; did and pid are read straight from the
        // context rather than through locals.
        ClickReportBiz biz = new ClickReportBiz(reportUrl, platform, tagId, did, pageNum, idx, adUrl,
                adTitle, clickCount, batch, isfromqueue, adId, imageMode, description, imageUrl, iconUrl,
                videoUrl, endcardUrl, appName, packageName, downloadUrl2, styleType,
                registered, log_extra, ecpmLevel, pageType, downloadUrl,
                orientation, adId2, triggerid1, extState, ispalyable, clickts, clickDelay, clickDelay,
                downx, downy, playdur, requestContext.did, requestContext.pid, duration, cpldur,
                secondprice, trace_id, sessionId, lower_ecpm);

        CommonReportTask task = new CommonReportTask(biz);
        taskQueue.enqueue(task);
    }

}
