/*
 * Builds one ad from a server JSON object and serves its fields through the AdItem getters that
 * render, download and playback code call. fromJson must run first: it stamps the load time and
 * fills the report arrays, the event-keyed trackingMap and the timed progressTrackings. Render and
 * download callbacks are forwarded to AdActionDispatcher with this item. Playback callbacks look
 * up URLs in trackingMap or progressTrackings and hand them to TrackingReporter together with the
 * shared progressState tracker and clickId. Two maps remember once-only events, so each such event
 * is sent or claimed at most once per item.
 */
package com.fenvenex.xm.adinfo;

import android.text.TextUtils;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.AdConstants;
import com.fenvenex.xm.AdResource;
import com.fenvenex.xm.TouchTracker;
import com.fenvenex.xm.download.DownloadTask;
import com.fenvenex.xm.tracking.OtherTrackingEvent;
import com.fenvenex.xm.tracking.ProgressTracking;
import com.fenvenex.xm.tracking.RewardAd;
import com.fenvenex.xm.tracking.TrackingEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 由 JSON 解析得到的单条广告数据。
 */
public class AdItem2 extends AdItem {
    //=========== 接口返回字段 ===========//
    private String advId; // 广告Id
    /**
     * Read from the same adv_id key as advId, so both hold the same string; getAdId returns advId.
     */
    private String adId;
    private String cacheTime;
    private String[] showReports; // 曝光上报
    private String[] clickReports; // 点击上报
    private String[] downloadReports; // 下载上报
    private String[] inViewReports;

    /**
     * Stays TYPE_INVALID unless parseImages finds lbimg or miniimg entries or fromJson sees a
     * video link; getAdStyle returns it.
     */
    private int imageMode = AdConstants.TYPE_INVALID; // 广告类型

    private String template;
    private String rating;
    private int commentCount;
    private boolean isAdv;
    private int showAdvLabel;
    private String isFClose;
    private String requestId;
    private String advIdReal;
    private String cornerMark;
    private String slotId;
    /**
     * Set only when isdownload is exactly "1"; the "2" case goes to isDownloadModeAlt, and
     * isDownloadApp treats either one as a download ad.
     */
    private boolean isDownloadMode; // 是否为下载类广告
    private List<AdResource> images;

    private boolean isDownloadModeAlt; // 是否为下载类广告

    private String reportUrl;

    private boolean hasUrl;

    private boolean isDsp; // 是否为dsp广告

    //========== 激励视频广告字段 ==========//
    private String downloadUrl; // 下载时使用的URL。
    private String topic; // 广告标题。
    private String description; // 广告摘要。
    private String iconUrl; // 广告图标地址。
    private String url; // 打开URL
    private String videoLink; // 视频播放链接
    private String packageName; // 应用包名
    private String deepLink; // 广告deeplink链接
    private String callbackUrl; // 广告回调地址
    private boolean silentInstall; // 静默安装广告

    private long realEndTime;
    private String placeholderV;
    private int placeholderW;
    private String placeholderX;
    private int placeholderU;
    private String placeholderS;
    private String rawJson; // 原始数据

    private String placeholderT;

    private String placeholderY;

    /**
     * Each key of the monitor object mapped to its non-empty URL strings, filled by parseUrlMap.
     */
    private HashMap<String, List<String>> monitorMap;

    /**
     * Stamped when fromJson starts; isExpired measures the item's age from this value.
     */
    private long loadTime;

    /**
     * Records the once-only event keys that dispatchTracking has already handled; keys outside
     * RewardAd.ONCE_EVENTS are never stored here.
     */
    private final Map<String, Boolean> sentTrackingEvents = new HashMap<>();

    /**
     * Kept apart from sentTrackingEvents, so claiming an event through claimOnce does not stop its
     * tracking URLs from being sent, and the reverse.
     */
    private final Map<String, Boolean> claimedOnce = new HashMap<>();

    /**
     * Maps an event key to its tracking URL list, taken from adtracking or videoadtracking;
     * dispatchTracking reads it by key.
     */
    private HashMap<String, List<String>> trackingMap;

    private List<ProgressTracking> progressTrackings;

    private int placeholderN;

    private String placeholderAd;

    private String placeholderAc;

    private boolean placeholderAo;
    private String placeholderF;

    /**
     * Null until setClickId is called; while it is null or empty, the __CLICK_ID__ placeholder
     * stays literally in the report URLs.
     */
    private String clickId;

    private String apkName;

    /**
     * Public and shared: updateProgress creates it lazily, setProgressState replaces it, and every
     * tracking send passes it so that touch coordinates can be filled into URLs.
     */
    public TouchTracker progressState;

    private String placeholderG;

    /**
     * json 解析成 AdItem2 对象.
     */
    public static AdItem2 fromJson(JSONObject data) {
        // Created outside the try, so a parse failure still returns an object; fields after the
        // failing step keep their defaults.
        AdItem2 adItem = new AdItem2();
        try {
            adItem.loadTime = System.currentTimeMillis();
            adItem.rawJson = data.toString();

            adItem.adId = data.optString("adv_id");

            adItem.topic = data.optString("topic");
            // Falls back to title when topic is missing or empty; description falls back to
            // summary in the same way.
            adItem.topic = TextUtils.isEmpty(adItem.topic) ? data.optString("title") : adItem.topic;

            adItem.description = data.optString("desc");
            adItem.description = TextUtils.isEmpty(adItem.description) ? data.optString("summary") : adItem.description;
            String isDownload = data.optString("isdownload");
            // For example, isdownload "2" gives false here and true for the alternate flag; any
            // other value, or a missing key, leaves both false.
            adItem.isDownloadMode = "1".equals(isDownload);
            adItem.isDownloadModeAlt = "2".equals(isDownload);
            adItem.cacheTime = data.optString("cachetime");

            // toStringArray yields null when a key is absent, so any report array may be null; the
            // report getters pass null through unchanged.
            adItem.showReports = toStringArray(data.optJSONArray("showrep"));
            adItem.inViewReports = toStringArray(data.optJSONArray("inviewrep"));
            adItem.clickReports = toStringArray(data.optJSONArray("clickrep"));

            adItem.downloadReports = toStringArray(data.optJSONArray("downloadrep"));
            adItem.startDownloadReports = toStringArray(data.optJSONArray("startdownloadrep"));
            adItem.finishDownloadReports = toStringArray(data.optJSONArray("finishdownloadrep"));
            adItem.startInstallReports = toStringArray(data.optJSONArray("startinstallrep"));
            adItem.finishInstallReports = toStringArray(data.optJSONArray("finishinstallrep"));
            adItem.activeReports = toStringArray(data.optJSONArray("activerep"));
            adItem.dpTrackingReports = toStringArray(data.optJSONArray("dptrackingrep"));

            // video_link 为空时使用 videourl
            adItem.videoLink = data.optString("video_link");
            if (TextUtils.isEmpty(adItem.videoLink)) {
                adItem.videoLink = data.optString("videourl");
            }

            adItem.packageName = data.optString("packagename");
            adItem.downloadUrl = data.optString("downloadurl");
            adItem.url = data.optString("url");
            adItem.hasUrl = !TextUtils.isEmpty(adItem.url);
            adItem.isDsp = "1".equals(data.optString("isdsp"));
            adItem.commentCount = data.optInt("comment_count");
            adItem.realEndTime = data.optLong("realendtime");//广告真实结束时间
            // parse image
            adItem.parseImages(data);
            // Runs after parseImages, so a video link overrides the image-based type. An ad with
            // both lbimg and video_link ends as TYPE_FOUR, while images still holds the lbimg
            // resource.
            adItem.imageMode = TextUtils.isEmpty(adItem.videoLink) ?
                    adItem.imageMode :
                    AdConstants.TYPE_FOUR; // 有视频修正广告类型

            adItem.rating = data.optString("rating");

            adItem.iconUrl = data.optString("iconurl");
            adItem.advId = data.optString("adv_id");

            adItem.slotId = data.optString("slotidval");

            adItem.isClientReport = "1".equals(data.optString("isclientreport"));

            adItem.reportUrl = data.optString("reporturl");

            {
                JSONObject trackMap = data.optJSONObject("adtracking");
                // videoadtracking is used only when adtracking is missing or is not an object; if
                // neither exists, parseUrlMap returns an empty map rather than null.
                if (trackMap == null) trackMap = data.optJSONObject("videoadtracking");
                adItem.trackingMap = parseUrlMap(trackMap);
            }

            // Not null once this line runs, because parseProgressTrackings returns an empty list
            // when the data is missing.
            adItem.progressTrackings = parseProgressTrackings(data);

            adItem.isAdv = "1".equals(data.optString("isadv"));

            adItem.showAdvLabel = data.optInt("isshowadvlabel");

            adItem.template = data.optString("template");

            adItem.isFClose = data.optString("isfclose");

            adItem.requestId = data.optString("requestid");

            adItem.callbackUrl = data.optString("callbackurl");

            adItem.advIdReal = data.optString("advid_real");

            adItem.cornerMark = data.optString("cornermark");

            adItem.deepLink = data.optString("deeplink");

            adItem.silentInstall = "1".equals(data.optString("silentInstall"));

            adItem.monitorMap = parseUrlMap(data.optJSONObject("monitor"));
        } catch (Exception e) {/**/}
        return adItem;
    }

    /**
     * Builds one ProgressTracking for each element that has at least one URL passing isUrlValid,
     * with timeMillis taken from millisec. An element whose url array is missing or empty, or
     * whose URLs are all rejected, is dropped. A non-object element leaves jsonObject null; the
     * resulting exception is caught outside the loop, and the entries gathered before it are
     * returned.
     */
    private static List<ProgressTracking> parseProgressTrackings(JSONObject data) {
        List<ProgressTracking> trackings = new ArrayList<>();
        try {
            JSONArray jsonArray = data.optJSONArray("video_progress_tracking");
            if (jsonArray == null || jsonArray.length() == 0) {
                return trackings;
            }
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                ProgressTracking tracking = new ProgressTracking();
                tracking.timeMillis = jsonObject.optInt("millisec");
                JSONArray urlArray = jsonObject.optJSONArray("url");
                if (urlArray == null || urlArray.length() == 0) {
                    continue;
                }
                List<String> urls = new ArrayList<>();
                for (int j = 0; j < urlArray.length(); j++) {
                    String url = urlArray.optString(j);
                    if (SdkDelegate.getInstance().isUrlValid(url)) {
                        urls.add(url);
                    }
                }
                tracking.urls = urls;
                if (!urls.isEmpty()) {
                    trackings.add(tracking);
                }
            }
        } catch (Exception e) {/**/}
        return trackings;
    }

    /**
     * Maps every key to the non-empty strings of its array. A key whose value is not an array
     * makes optJSONArray return null, and the inner catch skips only that key while the remaining
     * keys are still read. An empty array gives an empty list.
     */
    private static HashMap<String, List<String>> parseUrlMap(JSONObject data) {
        HashMap<String, List<String>> ret = new HashMap<>();
        if (data == null) return ret;
        try {
            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    JSONArray jsonArray = data.optJSONArray(key);
                    List<String> urlList = new ArrayList<>(jsonArray.length());
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        String trackingUrl = jsonArray.optString(i);
                        if (!TextUtils.isEmpty(trackingUrl)) {
                            urlList.add(trackingUrl);
                        }
                    }
                    ret.put(key, urlList);
                } catch (Exception e) {/**/}
            }
        } catch (Exception e) {/**/}
        return ret;
    }

    /**
     * Chooses the style from the image arrays, checking lbimg before miniimg. Example: miniimg
     * with 5 entries gives TYPE_TWO and the first three resources; with 2 entries it gives
     * TYPE_ONE and only the first. When neither array is non-empty, imageMode and images are left
     * unchanged, so images stays null after fromJson.
     */
    private void parseImages(JSONObject data) {
        try {
            if (data == null) {
                imageMode = AdConstants.TYPE_INVALID;
                return;
            }

            JSONArray jsonArray = data.optJSONArray("lbimg");
            if (jsonArray != null && jsonArray.length() > 0) {
                imageMode = AdConstants.TYPE_ZERO;
                AdResource adResource = AdResource.fromJson(jsonArray.optJSONObject(0));
                images = new ArrayList<>();
                images.add(adResource);
                return;
            }

            jsonArray = data.optJSONArray("miniimg");
            if (jsonArray != null && jsonArray.length() > 0) {
                images = new ArrayList<>();
                if (jsonArray.length() >= 3) {
                    imageMode = AdConstants.TYPE_TWO;
                    for (int i = 0; i < 3; i++) {
                        AdResource adResource = AdResource.fromJson(jsonArray.optJSONObject(i));
                        images.add(adResource);
                    }
                } else {
                    imageMode = AdConstants.TYPE_ONE;
                    AdResource adResource = AdResource.fromJson(jsonArray.optJSONObject(0));
                    images.add(adResource);
                }
                return;
            }

        } catch (Exception e) {/**/}
    }

    //========== 视频素材供应类广告约定方法 ==========//
    @Override
    public String getTitle() {
        return topic;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getVideoUrl() {
        return videoLink;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getLandingUrl() {
        return url;
    }

    @Override
    public String getDeepLink() {
        return deepLink;
    }

    @Override
    public boolean isDownloadApp() {
        return isDownloadMode || isDownloadModeAlt;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    // 由下载地址得到，首次调用时计算并缓存
    @Override
    public String getApkName() {
        // Cached only when resolve returns non-null; a null result is computed again on the next
        // call. It reads getDownloadUrl, so it follows that method's fallback to the landing url.
        if (apkName == null) {
            apkName = ApkNameResolver.getInstance().resolve(getDownloadUrl());
        }
        return apkName;
    }

    @Override
    public boolean isSilentInstall() {
        return silentInstall;
    }

    @Override
    public String getExtraInfo() {
        // Returns the value given to setCustomUrl, or null before any call.
        return customUrl;
    }
    private String customUrl;

    @Override
    public void setCustomUrl(String url) {
        customUrl = url;
    }
    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    //========== 渲染广告回调 ==============//

    @Override
    public void onVisibleChanged(boolean isVisible) {
        AdActionDispatcher.dispatchVisibleChanged(this, isVisible);
    }

    @Override
    public void updateProgress(int progressWidth, int progressHeight) {
        // The tracker is created on first use; width and height are set before the dispatch, so
        // the dispatcher sees the new size.
        if (progressState == null) {
            progressState = new TouchTracker();
        }
        progressState.setWidth(progressWidth);
        progressState.setHeight(progressHeight);
        AdActionDispatcher.dispatchProgressUpdate(this);
    }

    @Override
    public void onDownloadPause(DownloadTask task) {
        AdActionDispatcher.dispatchDownloadPause(this, task);
    }

    @Override
    public void onDownloadStart(DownloadTask task) {
        AdActionDispatcher.dispatchDownloadStart(this, task);
    }

    @Override
    public void onDownloadFinish(DownloadTask task) {
        AdActionDispatcher.dispatchDownloadFinish(this, task);
    }

    @Override
    public void onInstallStart(DownloadTask task) {
        AdActionDispatcher.dispatchInstallStart(this, task);
    }

    @Override
    public void onDownloadCancel(DownloadTask task) {
        // Unlike the other download callbacks, this one does not pass the task on.
        AdActionDispatcher.dispatchDownloadCancel(this);
    }

    @Override
    public void onStartTracking() {
        AdActionDispatcher.dispatchStartTracking(this);
    }

    @Override
    public void onClickTracking() {
        AdActionDispatcher.dispatchClickTracking(this);
    }

    @Override
    public void onInViewTracking() {
        AdActionDispatcher.dispatchInViewTracking(this);
    }

    @Override
    public void onDownloadTracking() {
        AdActionDispatcher.dispatchDownloadTracking(this);
    }

    @Override
    public void onInstallFinish(DownloadTask task) {
        AdActionDispatcher.dispatchInstallFinish(this, task);
    }
    //========== 下载逻辑约定方法 ==========//

    @Override
    public String getDownloadUrl() {
        // An empty or missing downloadurl falls back to the landing url.
        return TextUtils.isEmpty(downloadUrl) ? url : downloadUrl;
    }

    @Override
    public void setDownloadUrl(String url) {
        this.downloadUrl = url;
    }

    @Override
    public String getAdId() {
        return advId; // 不是 adId 字段
    }

    /**
     * The pattern yyyyMMddHHmmssSSS gives a 17-digit local time that replaces every time_stamp in
     * the URLs. A new array is built on each call, and a null array stays null; the in-view and
     * click getters work the same way.
     */
    public String[] getShowReports() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return replaceInAll(showReports, "time_stamp", time);
    }

    public String[] getInViewReports() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return replaceInAll(inViewReports, "time_stamp", time);
    }

    public String[] getClickReports() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return replaceInAll(clickReports, "time_stamp", time);
    }

    public String[] getDownloadReports() {
        // Returned exactly as parsed, with no placeholder substitution; the start-install and
        // active reports are handled the same way.
        return downloadReports;
    }

    public String[] getStartDownloadReports() {
        // Seconds since the epoch, so 12345 ms gives "12". This value fills {dev_time}, and
        // __CLICK_ID__ is filled afterwards only when clickId is set; the finish-download getter
        // follows the same steps.
        String variable = String.valueOf(System.currentTimeMillis() / 1000L);
        String cid = clickId;
        String[] arr = replaceInAll(startDownloadReports, "{dev_time}", variable);
        return replaceInAll(arr, "__CLICK_ID__", cid);
    }

    public String[] getFinishDownloadReports() {
        String variable = String.valueOf(System.currentTimeMillis() / 1000L);
        String cid = clickId;
        String[] arr = replaceInAll(finishDownloadReports, "{dev_time}", variable);
        return replaceInAll(arr, "__CLICK_ID__", cid);
    }

    public String[] getStartInstallReports() {
        return startInstallReports;
    }

    public String[] getFinishInstallReports() {
        String variable = String.valueOf(System.currentTimeMillis() / 1000L);
        String packageName = this.packageName;
        String cid = clickId;
        String[] rep = replaceInAll(finishInstallReports, "{dev_time}", variable);
        // An empty packageName leaves {packageName} in place, because replaceInAll skips empty
        // values.
        rep = replaceInAll(rep, "{packageName}", packageName);
        return replaceInAll(rep, "__CLICK_ID__", cid);
    }

    public String[] getActiveReports() {
        return activeReports;
    }

    /**
     * Filled by fromJson from the matching rep keys; each is null when its key is absent.
     */
    private String[] startDownloadReports;
    private String[] finishDownloadReports;
    private String[] startInstallReports;
    private String[] finishInstallReports;
    private String[] activeReports;
    private String[] dpTrackingReports;

    /**
     * Returns null for a null array; otherwise returns an array of the same length holding
     * optString of each entry.
     */
    private static String[] toStringArray(JSONArray jsonArray) {
        String[] arr = null;
        if (jsonArray != null) {
            arr = new String[jsonArray.length()];
            for (int i = 0; i < arr.length; i++) {
                arr[i] = jsonArray.optString(i);
            }
        }
        return arr;
    }

    /**
     * Returns the input array itself when it is null or when value is null or empty. Otherwise it
     * returns a new array in which every occurrence of placeholder in each element is replaced.
     */
    private static String[] replaceInAll(String[] outs, String placeholder, String value) {
        if (outs == null || TextUtils.isEmpty(value)) {
            return outs;
        }
        String[] ints = new String[outs.length];
        for (int i = 0; i < outs.length; i++) {
            ints[i] = outs[i].replace(placeholder, value);
        }
        return ints;
    }

    //========== 视频播放类约定方法 ==========//
    @Override
    public int getAdStyle() {
        return imageMode;
    }

    @Override
    public List<AdResource> getImages() {
        return images;
    }

    @Override
    public String getCornerMark() {
        return cornerMark;
    }

    /**
     * isfclose 为 "1" 时返回 true。
     */
    @Override
    public boolean isVideoAutoPlay() {
        return "1".equals(isFClose);
    }

    @Override
    public boolean isVideoMuted() {
        return true;
    }

    @Override
    public double getVideoDuration() {
        return SdkDelegate.getInstance().getFloatConfig(rating, 5.0F);
    }

    @Override
    public int getVideoWidth() {
        return commentCount;
    }

    @Override
    public int getVideoState() {
        return SdkDelegate.getInstance().getIntConfig(template);
    }

    @Override
    public boolean isSilentOverride() {
        // Returns the flag set through setSilentOverride, which is false until that is called.
        return isPlayed;
    }

    private boolean isPlayed;

    @Override
    public void setSilentOverride(boolean play) {
        this.isPlayed = play;
    }

    @Override
    public TouchTracker getClickPosition() {
        return progressState;
    }

    @Override
    public void setProgressState(TouchTracker progressState) {
        this.progressState = progressState;
    }

    @Override
    public int getShowTime() {
        return 5;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public boolean isPull() {
        return true;
    }

    // 加载后 30 分钟过期
    @Override
    public boolean isExpired() {
        // The comparison is strict, so an item checked exactly 1800000 ms after loading is not yet
        // expired.
        return loadTime + 1800000L < System.currentTimeMillis();
    }

    @Override
    public void notifyStart() {
        AdActionDispatcher.dispatchNotifyStart(this);
    }

    public HashMap<String, List<String>> getTrackingMap() {
        return trackingMap;
    }

    public List<ProgressTracking> getProgressTrackings() {
        return progressTrackings;
    }

    /**
     * For a key in RewardAd.ONCE_EVENTS, the first call records the key and returns true, and
     * later calls return false; any other key returns true every time.
     */
    public final boolean claimOnce(String event) {
        if (RewardAd.ONCE_EVENTS.contains(event)) {
            Boolean existing = claimedOnce.get(event);
            if (existing != null) {
                return false;
            }
            claimedOnce.put(event, true);
        }
        return true;
    }

    public boolean isClientReport() {
        return isClientReport;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    private boolean isClientReport;

    /***
     * 设置上报链接中用于替换 __CLICK_ID__ 的值.
     * @param clickId
     */
    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    //========== 触发器回调 ==========//

    @Override
    public void onPlayStart(TrackingEvent event) {
    }

    @Override
    public void onPlayProgress(TrackingEvent event) {// 自动上报
        List<ProgressTracking> trackings = getProgressTrackings();
        if (trackings == null) {
            return;
        }
        // Progress is truncated to whole seconds in ms: 5730 becomes 5000, which matches only a
        // tracking whose timeMillis is exactly 5000.
        int rounded = (event.progress / 1000) * 1000;
        for (ProgressTracking tracking : trackings) {
            // The loop stops at the first entry with a matching time, so a second entry with the
            // same time is never reached; fired stops repeated callbacks within that second from
            // sending again.
            if (tracking.timeMillis == rounded) {
                if (!tracking.fired) {
                    tracking.fired = true;
                    if (tracking.urls != null && tracking.urls.size() != 0) {
                        TrackingReporter.expandAndSend(tracking.urls, event, progressState, clickId);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onPlayPause(TrackingEvent event) {
        // Event keys are passed as strings and looked up directly in trackingMap.
        dispatchTracking("7", event, progressState, clickId);
    }

    @Override
    public void onPlayResume(TrackingEvent event) {
        dispatchTracking("33", event, progressState, clickId);
    }

    @Override
    public void onPlayComplete(TrackingEvent event) {
        dispatchTracking("12", event, progressState, clickId);
    }

    @Override
    public void onPlayError(TrackingEvent event) {
        dispatchTracking("10", event, progressState, clickId);
    }

    @Override
    public void onPlayReplay(TrackingEvent event) {
    }

    @Override
    public void onPlayClose(TrackingEvent event) {
    }

    @Override
    public void onOtherTrackingEvent(OtherTrackingEvent event) {
        // Other events carry their own key and TrackingEvent and go through the same once-only
        // check.
        dispatchTracking(event.eventKey, event.event, progressState, clickId);
    }

    /**
     * A once-only key is recorded before the URL lookup, so it counts as sent even when
     * trackingMap has no URLs for it. Only URLs passing isUrlValid are sent; if none pass,
     * expandAndSend receives an empty list and returns.
     */
    private void dispatchTracking(String event, TrackingEvent trackingEvent, TouchTracker tracker, String clickId) {
        if (RewardAd.ONCE_EVENTS.contains(event)) {
            Boolean existing = sentTrackingEvents.get(event);
            if (existing != null) {
                return;
            }
            sentTrackingEvents.put(event, true);
        }
        HashMap<String, List<String>> trackingMap = getTrackingMap();
        if (trackingMap == null) {
            return;
        }
        List<String> origUrls = trackingMap.get(event);
        if (origUrls == null || origUrls.isEmpty()) {
            return;
        }
        List<String> list = new ArrayList<>(origUrls.size());
        for (String url : origUrls) {
            if (SdkDelegate.getInstance().isUrlValid(url)) {
                list.add(url);
            }
        }
        TrackingReporter.expandAndSend(list, trackingEvent, tracker, clickId);
    }
}
