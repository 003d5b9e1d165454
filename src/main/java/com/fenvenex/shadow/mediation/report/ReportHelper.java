/*
 * Static entry points that turn an ad slot or native ad into a report event and queue it. Each
 * method first rejects the event when isBlocked says so, which covers a null slot as well as a
 * slot the engine's draw registry blocks. It then copies fields into a report object, wraps it in
 * a ReportTask and hands it to SdkDelegate.enqueue. Launch and finish reports read an AdSlotInfo
 * directly; show and click reports read a NativeAdInfo and its slot.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.mediation.api.NativeAdInfo;
import com.fenvenex.shadow.mediation.impl.MediationEngine;
import com.fenvenex.shadow.mediation.source.AdSlotInfo;
import com.fenvenex.shadow.mediation.source.Image;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ReportHelper {
    /**
     * Private constructor: the class is only a holder for static methods.
     */
    private ReportHelper() {
    }

    /**
     * Called with a slot at request start; a null slot is filtered by isBlocked, so no field is
     * read from it.
     */
    public static void reportLaunchRequest(AdSlotInfo adSlot) {
        //广告位有效性
        if (isBlocked(adSlot)) {
            return;
        }
        // The value from getOaid becomes the report's tagId, which ReportTask uses as the request
        // URL and skips when isValidUrl rejects it.
        String tagId = SdkDelegate.getInstance().getOaid();
        String tagId_ad = adSlot.slotTagId;
        String pageType = adSlot.pageType;
        int adCount = adSlot.adCount;
        String appName = adSlot.platform;
        String batch = adSlot.batch;
        int priority = adSlot.priority;
        String gameType = adSlot.gameType;
        String isRetreatAd = adSlot.isRetreatAd;
        LaunchRequestReport report;
        report = new LaunchRequestReport(tagId, tagId_ad, pageType, adCount, appName, batch, priority, gameType, isRetreatAd);
        ReportTask eventTask = new ReportTask(report);
        SdkDelegate.getInstance().enqueue(eventTask);
    }

    public static void reportFinishRequest(AdSlotInfo adSlot) {
        if (isBlocked(adSlot)) {
            return;
        }
        // Here the URL value comes from getImei, unlike the getOaid used for the launch report.
        String tagId = SdkDelegate.getInstance().getImei();
        String tagId_ad = adSlot.slotTagId;
        String pageType = adSlot.pageType;
        int adCount = adSlot.adCount;
        String appName = adSlot.platform;
        String batch = adSlot.batch;
        int adReturn = adSlot.adReturn;
        long startTime = adSlot.startTime;
        // Duration of the request, e.g. startTime 1000 and endTime 1350 give 350.
        long requestTime = adSlot.endTime - startTime;
        int errorCode = adSlot.errorCode;
        String errorMessage = adSlot.errorMessage;
        String gameType = adSlot.gameType;
        String isRetreatAd = adSlot.isRetreatAd;
        FinishRequestReport report = new FinishRequestReport(tagId, tagId_ad, pageType, adCount, appName, adReturn,
                requestTime, batch, startTime, errorCode, errorMessage, gameType, isRetreatAd);
        ReportTask eventTask = new ReportTask(report);
        SdkDelegate.getInstance().enqueue(eventTask);
    }

    public static void reportShow(NativeAdInfo adInfo) {
        // A null ad is ignored before its slot is read, so getAdSlot is never called on null.
        if (adInfo == null) {
            return;
        }
        AdSlotInfo adSlot = adInfo.getAdSlot();
        if (isBlocked(adSlot)) {
            return;
        }
        // getMacAddress supplies the value ReportTask uses as the URL for show events.
        String tagId = SdkDelegate.getInstance().getMacAddress();
        // isBlocked has already returned false, so adSlot is non-null here and each slot ternary
        // takes its first branch.
        String tagId_ad = adSlot != null ? adSlot.slotTagId : null;
        String pageType = adSlot != null ? adSlot.pageType : null;
        String platform = adSlot != null ? adSlot.platform : null;
        String adUrl = adInfo.getSourceId();
        String adTitle = adInfo.getTitle();
        String batch = adSlot != null ? adSlot.batch : null;
        boolean isFromQueue = adInfo.isDirectDownload();
        String adId = adInfo.getAdId();
        int imageMode = adInfo.getStyleType();
        String description = adInfo.getDesc();
        List<Image> imageList = adInfo.getImageList();
        String imageUrl = null;
        // Image URLs are joined into a JSON array string, e.g. two images give ["u1","u2"]; a null
        // or empty list leaves imageUrl null.
        if (imageList != null && !imageList.isEmpty()) {
            JSONArray imagesJson = new JSONArray();
            for (int i = 0; i < imageList.size(); i++) {
                Image image = imageList.get(i);
                imagesJson.put(image.getUrl());
            }
            imageUrl = imagesJson.toString();
        }
        String iconUrl = adInfo.getIconUrl();
        // The report's URL fields come from these getters as written: videourl from getRawTitle,
        // endcardurl from getDownloadUrl and download_url from getClickUrl.
        String videoUrl = adInfo.getRawTitle();
        String endCardUrl = adInfo.getDownloadUrl();
        String packageName = adInfo.getPackageName();
        String appName = adInfo.getAppName();
        String downloadUrl = adInfo.getClickUrl();
        // style_type takes getPriority, while image_mode takes getStyleType.
        int styleType = adInfo.getPriority();
        String gameType = adSlot != null ? adSlot.gameType : "null";
        Map<String, String> extras = adInfo.getExtras();
        String pageNum = null;
        String idx = null;
        // pagenum and idx are read from the ad's extras map and stay null when extras is null or
        // lacks the key.
        if (extras != null) {
            pageNum = extras.get("pagenum");
            idx = extras.get("idx");
        }
        String isRetreatAd = adSlot != null ? adSlot.isRetreatAd : "null";
        ShowReport report = new ShowReport(tagId, tagId_ad, pageType, platform, pageNum, idx, adUrl, adTitle, batch,
                isFromQueue, adId, imageMode, description, imageUrl, iconUrl, videoUrl, endCardUrl, appName, packageName,
                downloadUrl, styleType, gameType, isRetreatAd);
        ReportTask eventTask = new ReportTask(report);
        SdkDelegate.getInstance().enqueue(eventTask);
    }

    public static void reportClick(NativeAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        AdSlotInfo adSlot = adInfo.getAdSlot();
        if (isBlocked(adSlot)) {
            return;
        }
        // getAndroidId supplies the click report's URL value.
        String tagId = SdkDelegate.getInstance().getAndroidId();
        String tagId_ad = adSlot != null ? adSlot.slotTagId : null;
        String pageType = adSlot != null ? adSlot.pageType : null;
        String platform = adSlot != null ? adSlot.platform : null;
        String adUrl = adInfo.getSourceId();
        String adTitle = adInfo.getTitle();
        // recordClick runs before getAdCount is read, so whatever it updates is reflected in the
        // clickcount sent with this report.
        adInfo.recordClick();
        int clickCount = adInfo.getAdCount();
        String batch = adSlot != null ? adSlot.batch : null;
        boolean isFromQueue = adInfo.isDirectDownload();
        String adId = adInfo.getAdId();
        int imageMode = adInfo.getStyleType();
        String description = adInfo.getDesc();
        List<Image> imageList = adInfo.getImageList();
        String imageUrl = null;
        if (imageList != null && !imageList.isEmpty()) {
            JSONArray imagesJson = new JSONArray();
            for (int i = 0; i < imageList.size(); i++) {
                Image image = imageList.get(i);
                imagesJson.put(image.getUrl());
            }
            imageUrl = imagesJson.toString();
        }
        String iconUrl = adInfo.getIconUrl();
        String videoUrl = adInfo.getRawTitle();
        String endCardUrl = adInfo.getDownloadUrl();
        String packageName = adInfo.getPackageName();
        String appName = adInfo.getAppName();
        String downloadUrl = adInfo.getClickUrl();
        int styleType = adInfo.getPriority();
        String gameType = adSlot != null ? adSlot.gameType : "null";
        Map<String, String> extras = adInfo.getExtras();
        String pageNum = null;
        String idx = null;
        if (extras != null) {
            pageNum = extras.get("pagenum");
            idx = extras.get("idx");
        }
        String isRetreatAd = adSlot != null ? adSlot.isRetreatAd : "null";
        ClickReport report = new ClickReport(tagId, tagId_ad, pageType, platform, pageNum, idx, adUrl, adTitle,
                clickCount, batch, isFromQueue, adId, imageMode, description, imageUrl, iconUrl, videoUrl,
                endCardUrl, appName, packageName, downloadUrl, styleType, gameType, isRetreatAd);

        ReportTask eventTask = new ReportTask(report);
        SdkDelegate.getInstance().enqueue(eventTask);
    }

    /**
     * Returns true for a null slot so callers can skip it without their own null check; otherwise
     * the draw registry decides from placement, source type, scene and platform.
     */
    private static boolean isBlocked(AdSlotInfo adSlot) {
        if (adSlot == null) {
            return true;
        }
        return MediationEngine.getInstance().getDrawRegistry()
                .isBlocked(adSlot.placementId, adSlot.sourceType, adSlot.sceneId, adSlot.platform);

    }
}
