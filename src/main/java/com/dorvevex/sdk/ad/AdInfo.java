/*
 * Holds one ad parsed from a server JSON object and routes its download and display events.
 * fromJson fills the fields, and AppDownloadInfo and VideoInfo parse the nested download and video
 * objects. Getters fall back to defaults when either nested object is absent. Download-task
 * callbacks go to DownloadEventDispatcher. State callbacks store the latest Session in adState and
 * send a report with a fixed code through ReportSender. actionFlags limits progress reports to one
 * per 10% band, and cache expiry counts from the moment fromJson ran.
 */
package com.dorvevex.sdk.ad;

import android.content.Context;

import com.dorvevex.sdk.ClickInfo;
import com.dorvevex.sdk.ImageInfo;
import com.dorvevex.sdk.download.DownloadTaskInfo;
import com.dorvevex.sdk.report.ReportSender;
import com.dorvevex.sdk.state.ExtraState;
import com.dorvevex.sdk.state.Session;
import com.dorvevex.sdk.state.StateIgnore;
import com.dorvevex.sdk.video.PlaybackStats;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdInfo extends BaseAdInfo {
    /**
     * Parse time in epoch milliseconds; isCacheValid measures the cache window from here.
     */
    private long createTime;
    private String rawJson;
    private long lastShowTime; // 最后显示的时间
    /**
     * onDownloading writes the task's progress percent here, and getErrorCode returns it.
     */
    private int errorCode;
    /**
     * Filled lazily by getAppName.
     */
    private String appName;
    private int displayStatus;

    // API 接口参数
    private String adId;                    // 广告ID
    private String requestId;               // 请求ID
    private int adStyle;                    // 广告样式
    private List<ImageInfo> images;         // 所有图片
    private String source;                  // 广告来源
    private String title;                   // 标题
    private String description;             // 描述
    private String landingPageUrl;          // 落地页 Url
    private AppDownloadInfo downloadInfo;   // 下载信息
    private VideoInfo videoInfo;            // 视频信息
    private String deeplink;                // Deeplink
    private String ocpaCallback;            // OCPA数据回传参数
    private String cornerMark;              // 角标：广告来自XX
    private int showTime;                   // 最小可见时间
    private List<String> showTrackUrls;     // ImpUrl 曝光上报地址
    private List<String> clickTrackUrls;    // Click Url 点击上报地址
    private List<String> dpTrackingUrls;    // dptracking 上报地址
    private boolean reported;               // 是否已经完成上报
    private String priceTag;                // 价格文案
    private int cacheTime;//缓存时间（分钟）
    private String webCallbackParams;//web 转化回传数据
    private String webCallbackUrl;//web 转化回传地址
    private List<String> loadTrackUrls;
    /**
     * Set by onFinished; together with reported it drives isReportedOrFailed.
     */
    private boolean failed;
    /**
     * Raw value of "isclickarea"; only 1 enables the click area.
     */
    private int clickAreaFlag;
    private List<String> unexposedTrackUrls;//未曝光监控上报链接
    private ExtraState extraState;

    /**
     * Created by onStart when absent; setTouchInfo can replace it at any time.
     */
    private ClickInfo touchInfo;
    /**
     * Latest Session handed to any state callback, exposed through getAdState.
     */
    private Session adState;
    /**
     * Maps each event name to its tracking URLs; only keys whose value is a non-empty array are
     * kept.
     */
    private Map<String, List<String>> trackingEvents;
    private final Map<String, Boolean> extras = new HashMap<>();

    private boolean clicked;//当前广告是否已经被点击了

    // 按下载进度每 10% 一段，记录该段是否已上报
    private boolean[] actionFlags = new boolean[]{true, false, false,
            false, false, false,
            false, false, false, false};

    /**
     * Parsing is best effort. Missing keys become empty strings or 0 through the opt getters. Any
     * exception stops parsing but still returns the partly filled ad, so the result is never null.
     */
    public static AdInfo fromJson(JSONObject jsonObject) {
        AdInfo ad = new AdInfo();
        // createTime is set before any other field is read, so the cache window starts at parse
        // time even if a later step throws.
        try {
            //缓存时间
            ad.createTime = System.currentTimeMillis();
            ad.rawJson = jsonObject.toString();

            ad.adId = jsonObject.optString("adv_id");
            ad.requestId = jsonObject.optString("requestid");
            ad.adStyle = jsonObject.optInt("adstyle");
            ad.parseImages(jsonObject);

            ad.source = jsonObject.optString("source");
            ad.title = jsonObject.optString("title");
            ad.description = jsonObject.optString("description");
            ad.landingPageUrl = jsonObject.optString("landpageurl");

            ad.downloadInfo = AppDownloadInfo.fromJson(jsonObject.optJSONObject("downloadinfo"));
            // VideoInfo.fromJson returns null when "videoinfo" is absent, and every video getter
            // below then falls back to its default.
            ad.videoInfo = VideoInfo.fromJson(jsonObject.optJSONObject("videoinfo"));

            ad.deeplink = jsonObject.optString("deeplink");
            ad.ocpaCallback = jsonObject.optString("ocpacallback");
            ad.cornerMark = jsonObject.optString("cornermark");
            ad.showTime = jsonObject.optInt("showtime");
            // Missing arrays give null lists rather than empty ones, so callers of the track-URL
            // getters must handle null.
            ad.showTrackUrls = toStringList(jsonObject.optJSONArray("showrep"));
            ad.clickTrackUrls = toStringList(jsonObject.optJSONArray("clickrep"));
            ad.dpTrackingUrls = toStringList(jsonObject.optJSONArray("dptrackingrep"));
            ad.cacheTime = jsonObject.optInt("cachetime");
            ad.webCallbackParams = jsonObject.optString("web_callback_params");
            ad.webCallbackUrl = jsonObject.optString("web_callback_url");
            ad.loadTrackUrls = toStringList(jsonObject.optJSONArray("loadrep"));

            ad.unexposedTrackUrls = toStringList(jsonObject.optJSONArray("unexposedrep"));
            // optJSONObject gives null when "tracking_event" is absent, and parseTrackingEvents
            // still leaves an empty map in that case.
            ad.parseTrackingEvents(jsonObject.optJSONObject("tracking_event"));
            ad.priceTag = jsonObject.optString("pricetag");
            ad.clickAreaFlag = jsonObject.optInt("isclickarea");

        } catch (Exception e) {
        }
        return ad;
    }

    /**
     * Returns null for a null array and an empty list for an empty one; each element is read with
     * optString in array order.
     */
    private static List<String> toStringList(JSONArray array) {
        if (array == null) return null;
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0, size = array.length(); i < size; i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * images stays null when "imagesinfo" is missing or empty; otherwise it holds one
     * ImageInfo.fromJson result per element, in order.
     */
    private void parseImages(JSONObject jsonObject) {
        try {
            JSONArray array = jsonObject.optJSONArray("imagesinfo");
            if (array != null && array.length() > 0) {
                images = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    ImageInfo image = ImageInfo.fromJson(array.optJSONObject(i));
                    images.add(image);
                }
            }
        } catch (Exception e) {
        }
    }

    private void parseTrackingEvents(JSONObject jsonObject) {
        // The map is assigned before the try. If jsonObject is null, the keys() call throws into
        // the catch and the result is an empty map, not null.
        trackingEvents = new HashMap<>();
        try {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONArray array = jsonObject.optJSONArray(key);
                // Keys whose value is not an array, or is an empty array, are skipped.
                if (array != null && array.length() > 0) {
                    List<String> trackingUrlList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        trackingUrlList.add(array.optString(i));
                    }
                    trackingEvents.put(key, trackingUrlList);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isSilentInstall() {
        return downloadInfo != null && downloadInfo.isSilentInstall();
    }

    @Override
    public boolean isFullscreenClose() {
        return videoInfo != null && videoInfo.isFullscreenClose();
    }

    @Override
    public boolean isPullEnabled() {
        return downloadInfo != null && downloadInfo.isPullEnabled();
    }

    @Override
    public boolean isPriorDownload() {
        return downloadInfo != null && downloadInfo.isPriorDownload();
    }


    @Override
    public int getDisplayStatus() {
        return displayStatus;
    }


    @Override
    public String getBehaviorContent() {
        // Falls back to "" here, while getIconUrl and getVideoUrl fall back to null.
        return videoInfo == null ? "" : videoInfo.getBehaviorContent();
    }


    @Override
    public String getSavePath() {
        return downloadInfo == null ? null : downloadInfo.getSavePath();
    }


    @Override
    public int getComments() {
        return videoInfo == null ? 0 : videoInfo.getComments();
    }


    @Override
    public String getCornerMark() {
        return cornerMark;
    }


    @Override
    public String getDeeplink() {
        return deeplink;
    }


    @Override
    public long getDelayCloseMillis() {
        // Accepts only 1000 to 5000 ms and otherwise uses 3000. Example: delayclose 2 gives 2000;
        // delayclose 8 gives 8000, which is out of range, so 3000; no video info also gives 3000.
        if (videoInfo == null
                || videoInfo.getDelayCloseMillis() < 1000L
                || videoInfo.getDelayCloseMillis() > 5000L) {
            return 3000L;
        }
        return videoInfo.getDelayCloseMillis();
    }


    @Override
    public long getCloseIntervalMillis() {
        // Accepts only 3000 to 10000 ms and otherwise uses 6000. Example: closeinterval 5 gives
        // 5000, while 0 or 12 gives 6000.
        if (videoInfo == null
                || videoInfo.getCloseIntervalMillis() < 3000L
                || videoInfo.getCloseIntervalMillis() > 10000L) {
            return 6000L;
        }
        return videoInfo.getCloseIntervalMillis();
    }


    @Override
    public String getDescription() {
        return description;
    }



    @Override
    public String getAppName() {
        // Computed once and cached. While the result is null, including whenever downloadInfo is
        // absent, it is recomputed on every call.
        if (appName == null) {
            Context context = AdManager.getInstance().getAppContext();
            // The download URL, not a package name, is what gets passed to
            // AdManager.resolveAppName here.
            appName = downloadInfo == null ? null : AdManager.getInstance().resolveAppName(context, downloadInfo.getDownloadUrl());
        }
        return appName;
    }


    @Override
    public String getPriceTag() {
        return priceTag;
    }


    @Override
    public String getIconUrl() {
        return videoInfo == null ? null : videoInfo.getIconUrl();
    }


    @Override
    public String getAdId() {
        return adId;
    }


    @Override
    public List<ImageInfo> getImages() {
        return images;
    }


    @Override
    public int getAdStyle() {
        return adStyle;
    }


    @Override
    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    /**
     * 广告缓存是否过期
     *
     * @return true 广告缓存没过期，false 已过期
     */
    public boolean isCacheValid() {
        try {
            // A cacheTime of 0 or below means the ad never expires.
            if (cacheTime <= 0) {
                return true;
            }
            // cacheTime is in minutes, and the 60L factor makes the math long. Example: cacheTime
            // 30 allows 1,800,000 ms, so an ad created 20 minutes ago is valid and one created 31
            // minutes ago is not.
            return System.currentTimeMillis() - createTime <= cacheTime * 60L * 1000L;
        } catch (Exception e) {
        }
        // Reached only after an exception, in which case the ad still counts as valid.
        return true;
    }


    public int getClickArea() {
        return videoInfo == null ? 0 : videoInfo.getClickArea();
    }


    public List<String> getClickTrackUrls() {
        return clickTrackUrls;
    }


    public long getLastShowTime() {
        return lastShowTime;
    }


    public List<String> getDpTrackingUrls() {
        return dpTrackingUrls;
    }


    public int getErrorCode() {
        return errorCode;
    }


    @Override
    public boolean isClicked() {
        return clicked;
    }


    public List<String> getDownloadReportUrls() {
        return downloadInfo == null ? null : downloadInfo.getReportUrls();
    }


    @Override
    public String getApkName() {
        return downloadInfo == null ? null : downloadInfo.getApkName();
    }


    public List<String> getLoadTrackUrls() {
        return loadTrackUrls;
    }


    @Override
    public double getRating() {
        return videoInfo == null ? 0.0 : videoInfo.getRating();
    }


    public String getOcpaCallback() {
        return ocpaCallback;
    }


    @Override
    public String getDownloadUrl() {
        return downloadInfo == null ? null : downloadInfo.getDownloadUrl();
    }


    public Session getAdState() {
        return adState;
    }


    @Override
    public int getShowTime() {
        return showTime;
    }


    public String getRequestId() {
        return requestId;
    }


    @Override
    public String getSource() {
        return source;
    }


    public List<String> getShowTrackUrls() {
        return showTrackUrls;
    }


    @Override
    public String getTitle() {
        return title;
    }


    public Map<String, List<String>> getTrackingEvents() {
        return trackingEvents;
    }


    public List<String> getUnexposedTrackUrls() {
        return unexposedTrackUrls;
    }


    @Override
    public String getTemplate() {
        // When the inherited cancelled flag is set, the template is "11" whatever the video info
        // says; without video info it is "0".
        if (cancelled) return "11";
        return videoInfo == null ? "0" : videoInfo.getTemplate();
    }


    public ExtraState getExtraState() {
        return extraState;
    }


    @Override
    public String getVideoUrl() {
        return videoInfo == null ? null : videoInfo.getVideoUrl();
    }


    public List<String> getVideoRepUrls() {
        return videoInfo == null ? null : videoInfo.getVideoRepUrls();
    }


    public String getWebCallbackParams() {
        return webCallbackParams;
    }


    @Override
    public ClickInfo getTouchInfo() {
        return touchInfo;
    }


    public String getWebCallbackUrl() {
        return webCallbackUrl;
    }


    @Override
    public boolean hasDownloadUrl() {
        // True only when download info exists and its URL is non-empty according to IStringUtils.
        return downloadInfo != null && !CM.use(IStringUtils.class).isEmpty(downloadInfo.getDownloadUrl());
    }

    /**
     * 是否上报中变量
     *
     * @return true 已经上报有值返回 否则false
     */
    public boolean isReportedOrFailed() {
        // True once setReported(true) has been called or onFinished has run.
        return reported || failed;
    }


    @Override
    public boolean isConfirmDownload() {
        return downloadInfo != null && downloadInfo.isConfirmDownload();
    }

    @Override
    public boolean isExpired() {
        return !isCacheValid();
    }


    @Override
    public boolean isTemplateTypeTwo() {
        return videoInfo != null && videoInfo.isTemplateTypeTwo();
    }


    @Override
    public boolean isVoiceOn() {
        // Unlike the other video flags, this defaults to true when there is no video info.
        return videoInfo == null || videoInfo.isVoiceOn();
    }


    @Override
    public boolean isGoLandingPage() {
        return videoInfo != null && videoInfo.isGoLandingPage();
    }


    @Override
    public boolean isClickAreaEnabled() {
        return clickAreaFlag == 1;
    }

    /**
     * 是否上报标记
     *
     * @return true 已经上报
     */
    public boolean isReported() {
        return reported;
    }


    @Override
    public void launchDownload(boolean isClickUninstall) {
        // Dispatches the download first, then stamps lastShowTime, so launching a download also
        // counts as the latest show.
        DownloadEventDispatcher.launchDownload(this, isClickUninstall);
        recordShowTime();
    }

    //记录曝光时间
    public void recordShowTime() {
        this.lastShowTime = System.currentTimeMillis();
    }

    @Override
    public void setTouchInfo(ClickInfo clickInfo) {
        this.touchInfo = clickInfo;
    }

    @Override
    public void onStart(int width, int height) {
        // Creates a ClickInfo when no touch was recorded, so the view size is still kept, before
        // calling DownloadEventDispatcher.reportOnce.
        if (touchInfo == null) {
            touchInfo = new ClickInfo();
        }
        touchInfo.setWidth(width);
        touchInfo.setHeight(height);
        DownloadEventDispatcher.reportOnce(this);
    }


    @Override
    public void onCancel() {
        DownloadEventDispatcher.reportCancel(this);
    }


    @Override
    public void onClick() {
        DownloadEventDispatcher.notifyClick(this);
    }


    @Override
    public void onInstalledWithReport() {
        DownloadEventDispatcher.notifyInstalledWithReport(this);
    }


    @Override
    public void onInstalled() {
        DownloadEventDispatcher.notifyInstalled(this);
    }


    @Override
    public void setConfirmDownload(boolean confirmDown) {
        // Creates an empty AppDownloadInfo when the ad had none, so the value is kept;
        // setDownloadUrl and setSavePath do the same.
        if (downloadInfo == null) {
            downloadInfo = new AppDownloadInfo();
        }
        downloadInfo.setConfirmDownload(confirmDown);
    }


    @Override
    public void setDownloadUrl(String url) {
        if (downloadInfo == null) {
            downloadInfo = new AppDownloadInfo();
        }
        downloadInfo.setDownloadUrl(url);
    }


    @Override
    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }


    @Override
    public void setApkName(String apkName) {
        // Unlike the other download setters, this drops the name when no AppDownloadInfo exists.
        if (downloadInfo != null) {
            downloadInfo.setApkName(apkName);
        }
    }


    @Override
    public void setSavePath(String path) {
        if (downloadInfo == null) {
            downloadInfo = new AppDownloadInfo();
        }
        downloadInfo.setSavePath(path);
    }


    @Override
    public void onStateIgnored(StateIgnore ignore) {

    }


    @Override
    public void onDownloadStart(Session session) {
        // Each state callback stores the session before dispatching, so getAdState reflects the
        // newest state, and each passes its own fixed code to ReportSender.
        this.adState = session;
        ReportSender.dispatchReport(12, this);
    }

    @Override
    public void onInstallComplete(Session session) {
        this.adState = session;
        ReportSender.dispatchReport(17, this);
    }


    @Override
    public void onInstallStart(Session session) {
        this.adState = session;
        ReportSender.dispatchReport(14, this);
    }

    @Override
    public void onDownloadClicked(Session session) {
        this.adState = session;
        ReportSender.dispatchReport(19, this);
    }

    /**
     * Only this setter changes reported; fromJson leaves it false.
     */
    public void setReported(boolean reported) {
        this.reported = reported;
    }

    @Override
    public void onDownloadProgress(Session session) {
        this.adState = session;
        // Progress is grouped into tenths. Example: 37 gives group 3, which sends code 13 on its
        // first visit only; a later 38 falls in the same group and sends nothing; 100 gives group
        // 10, which is outside the tracked range and never reports.
        int group = session.getProgress() / 10;
        if (isFlagSet(group)) {
            ReportSender.dispatchReport(13, this);
        }
    }

    @Override
    public void onLaunching(Session session) {
        this.adState = session;
        ReportSender.dispatchReport(15, this);
    }

    @Override
    public void onStateChanged(Session session) {
        this.adState = session;
        ReportSender.dispatchReport(20, this);
    }

    @Override
    public void onLaunchComplete(Session session) {
        this.adState = session;
        ReportSender.dispatchReport(16, this);
    }

    @Override
    public void onFinished(DownloadTaskInfo info) {
        // Marks the ad as failed, so isReportedOrFailed returns true, before forwarding the task
        // info.
        failed = true;
        DownloadEventDispatcher.notifyFinished(this, info);
    }

    @Override
    public void onDownloadFinished(DownloadTaskInfo info) {
        DownloadEventDispatcher.notifyDownloadFinished(this);
    }

    @Override
    public void onPaused(DownloadTaskInfo info) {
        DownloadEventDispatcher.notifyPaused(this, info);
    }

    @Override
    public void onIdle(DownloadTaskInfo info) {
        DownloadEventDispatcher.notifyIdle(this, info);
    }

    @Override
    public void onProgress(DownloadTaskInfo info) {
        DownloadEventDispatcher.notifyProgressChanged(this, info);
    }

    @Override
    public void onError(DownloadTaskInfo info) {
        DownloadEventDispatcher.notifyError(this, info);
    }

    @Override
    public void onWaiting() {
        DownloadEventDispatcher.notifyWaiting(this);
    }

    @Override
    public void onDownloading(DownloadTaskInfo info) {
        // Stores the progress percent in errorCode before forwarding.
        errorCode = info.getProgressPercent();
        DownloadEventDispatcher.notifyDownloading(this, info);
    }

    @Override
    public boolean isPlayAnime() {
        return videoInfo != null && videoInfo.isPlayAnime();
    }

    //该进度段是否首次到达，首次到达时记下并返回 true
    private boolean isFlagSet(int flag) {
        // Only groups 0 to 9 are tracked, and any other value returns false. actionFlags[0] starts
        // true, so the 0 to 9 percent band never reports. Every other band returns true only on
        // its first visit.
        if (flag >= 0 && flag <= 9) {
            if (actionFlags[flag]) {
                return false;
            } else {
                actionFlags[flag] = true;
                return true;
            }
        }
        return false;
    }


    @Override
    public void setDisplayStatus(int displayStatus) {
        this.displayStatus = displayStatus;
    }

    public void setExtraState(ExtraState state) {
        this.extraState = state;
    }

    /**
     * The reward-video screen's buffering statistics, reported with the playback state.
     */
    public void setPlaybackStats(PlaybackStats stats) {
        // Creates ExtraState on first use, so stats can be attached even if setExtraState was
        // never called; a later setExtraState replaces the object along with these stats.
        if (extraState == null) {
            extraState = new ExtraState();
        }
        extraState.stats = stats;
    }

}
