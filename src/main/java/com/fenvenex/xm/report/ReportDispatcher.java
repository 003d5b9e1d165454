/*
 * Turns a numeric ad event into HTTP tracking calls for a NativeAd. dispatch routes each type to
 * one of five reporters: show, click, deeplink, download or video. Each reporter reads the values
 * it needs from the ad at once and registers an AppTask with XMManager. When that task runs, it
 * walks the ad's list of tracking URLs and fills __NAME__ placeholders such as __TS__, __WIDTH__
 * or __STATUS__ with the captured values. It then submits one TextRequest per URL through
 * SdkDelegate with the configured User-Agent header. checkReportable and resolveStatus supply the
 * silent flag and status code that the reports carry, and responses are only logged in debug mode.
 */
package com.fenvenex.xm.report;

import com.solmevik.network.request.TextRequest;
import com.fenvenex.shadow.base.AppTask;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.Response;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.base.ShadowLog;
import com.fenvenex.xm.TouchTracker;
import com.fenvenex.xm.adinfo.NativeAd;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.video.TrackingEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportDispatcher {

    /**
     * Null ads are dropped, and type 1 or any type outside 2..20 sends nothing. Type 2 goes to
     * reportShow, 3 to reportClick and 9 to reportDeeplink. Types 4-8, 10, 11 and 18 go to
     * reportDownload. Types 12-17, 19 and 20 go to reportVideo, which itself drops 17.
     */
    public static void dispatch(int type, NativeAd ad) {
        if (ad == null) {
            return;
        }
        if (1 == type) {
            // 此类型不上报
        } else if (2 == type) {
            reportShow(ad);
        } else if (3 == type) {
            reportClick(ad);
        } else if (4 == type) {
            reportDownload(type, ad);
        } else if (5 == type) {
            reportDownload(type, ad);
        } else if (6 == type) {
            reportDownload(type, ad);
        } else if (7 == type) {
            reportDownload(type, ad);
        } else if (8 == type) {
            reportDownload(type, ad);
        } else if (9 == type) {
            reportDeeplink(ad);
        } else if (10 == type) {
            reportDownload(type, ad);
        } else if (11 == type) {
            reportDownload(type, ad);
        } else if (12 == type) {
            reportVideo(type, ad);
        } else if (13 == type) {
            reportVideo(type, ad);
        } else if (14 == type) {
            reportVideo(type, ad);
        } else if (15 == type) {
            reportVideo(type, ad);
        } else if (16 == type) {
            reportVideo(type, ad);
        } else if (17 == type) {
            reportVideo(type, ad);
        } else if (19 == type) {
            reportVideo(type, ad);
        } else if (20 == type) {
            reportVideo(type, ad);
        } else if (18 == type) {
            reportDownload(type, ad);
        }
    }

    /**
     * 上报曝光
     */
    private static void reportShow(NativeAd ad) {
        // All ad fields are read here, when dispatch is called, and captured as finals, so the
        // task reports the ad's state at dispatch time rather than at run time. With type 2,
        // checkReportable returns the ad's isDeepDownload value.
        final boolean isSilent = checkReportable(2, ad);
        final boolean pkgExist = ad.isDownloading();
        TouchTracker tracker = ad.getClickPosition();
        // A missing touch tracker yields 0 for width and height, so the placeholders are still
        // filled.
        final int w = tracker == null ? 0 : tracker.getWidth();
        final int h = tracker == null ? 0 : tracker.getHeight();
        final List<String> urls = ad.getShowReports();
        AppTask appTask = new AppTask() {
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public void run() {
                // A null or empty URL list makes the task a no-op.
                if (urls != null && !urls.isEmpty()) {
                    // One timestamp is taken per task, so every URL in this batch carries the same
                    // __TS__ value.
                    long ts = System.currentTimeMillis();
                    Map<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", SdkDelegate.getInstance().getConfig().getUserAgent());
                    for (String url : urls) {
                        // String.replace swaps every occurrence, and a URL without a given
                        // placeholder passes through unchanged. Booleans become 1 or 0: isSilent
                        // true and pkgExist false give __DOWNSILE__=1 and __SILPKGEXIST__=0.
                        url = url.replace("__WIDTH__", "" + w);
                        url = url.replace("__HEIGHT__", "" + h);
                        url = url.replace("__TS__", "" + ts);
                        url = url.replace("__DOWNSILE__", isSilent ? "1" : "0");
                        url = url.replace("__SILPKGEXIST__", pkgExist ? "1" : "0");
                        // Method 0 with a null body; the same headers map instance is shared by
                        // every request built in this loop.
                        TextRequest t = new TextRequest(0, url, null, headers, new Response.Listener<String>() {
                            @Override
                            public void onSuccess(Response<String> result) {
                                if (SdkDelegate.getInstance().isDebugMode()) {
                                    ShadowLog.d("DspShowReport", "" + result.result);
                                }
                            }

                            @Override
                            public void onError(Response<String> result) {
                                if (SdkDelegate.getInstance().isDebugMode()) {
                                    ShadowLog.d("DspShowReport", "" + result.result);
                                }
                            }

                        });
                        // Requests are submitted one by one, so one failing URL does not stop the
                        // rest; its outcome only shows up in the debug log.
                        SdkDelegate.getInstance().submit(t);
                    }

                }
            }

            @Override
            public String getName() {
                return "DspShowReportTask";
            }
        };
        // The task is registered with XMManager; nothing is requested inside this method itself.
        XMManager.getInstance().registerListener(appTask);
    }

    /**
     * 上报点击
     */
    private static void reportClick(NativeAd ad) {
        // Same capture scheme as reportShow, plus the touch-down coordinates. The silent flag is
        // also computed with type 2, which means it comes from isDeepDownload.
        final boolean isSilent = checkReportable(2, ad);
        final boolean pkgExist = ad.isDownloading();
        TouchTracker tracker = ad.getClickPosition();
        final int w = tracker == null ? 0 : tracker.getWidth();
        final int h = tracker == null ? 0 : tracker.getHeight();
        // Down coordinates default to 0 without a tracker, just like width and height.
        final int down_x = tracker == null ? 0 : tracker.getDownX();
        final int down_y = tracker == null ? 0 : tracker.getDownY();
        final List<String> urls = ad.getClickReports();
        AppTask appTask = new AppTask() {
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public void run() {
                // Null or empty click lists send nothing.
                if (urls != null && !urls.isEmpty()) {
                    long ts = System.currentTimeMillis();
                    Map<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", SdkDelegate.getInstance().getConfig().getUserAgent());
                    for (String url : urls) {
                        url = url.replace("__WIDTH__", "" + w);
                        url = url.replace("__HEIGHT__", "" + h);
                        url = url.replace("__DOWN_X__", "" + down_x);
                        url = url.replace("__DOWN_Y__", "" + down_y);
                        url = url.replace("__TS__", "" + ts);
                        url = url.replace("__DOWNSILE__", isSilent ? "1" : "0");
                        url = url.replace("__SILPKGEXIST__", pkgExist ? "1" : "0");
                        TextRequest t = new TextRequest(0, url, null, headers, new Response.Listener<String>() {
                            @Override
                            public void onSuccess(Response<String> result) {
                                if (SdkDelegate.getInstance().isDebugMode()) {
                                    ShadowLog.d("DspClickReport", "" + result.result);
                                }
                            }

                            @Override
                            public void onError(Response<String> result) {
                                if (SdkDelegate.getInstance().isDebugMode()) {
                                    ShadowLog.d("DspClickReport", "" + result.result);
                                }
                            }
                        });
                        SdkDelegate.getInstance().submit(t);
                    }

                }
            }

            @Override
            public String getName() {
                return "DspClickReportTask";
            }
        };
        XMManager.getInstance().registerListener(appTask);
    }

    // deeplink
    private static void reportDeeplink(NativeAd ad) {
        // Deeplink URLs are sent exactly as given, with no placeholder substitution and no
        // timestamp.
        final List<String> urls = ad.getDpTrackingReports();
        AppTask appTask = new AppTask() {
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public void run() {
                if (urls != null && !urls.isEmpty()) {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", SdkDelegate.getInstance().getConfig().getUserAgent());
                    for (String url : urls) {
                        TextRequest t = new TextRequest(0, url, null, headers, new Response.Listener<String>() {
                            @Override
                            public void onSuccess(Response<String> result) {
                                if (SdkDelegate.getInstance().isDebugMode()) {
                                    ShadowLog.d("DspDeeplinkReport", "" + result.result);
                                }
                            }

                            @Override
                            public void onError(Response<String> result) {
                                if (SdkDelegate.getInstance().isDebugMode()) {
                                    ShadowLog.d("DspDeeplinkReport", "" + result.result);
                                }
                            }
                        });
                        SdkDelegate.getInstance().submit(t);
                    }

                }
            }

            @Override
            public String getName() {
                return "DspDeeplinkReportTask";
            }
        };
        XMManager.getInstance().registerListener(appTask);
    }

    // 下载：上报下载事件
    private static void reportDownload(int type, NativeAd ad) {
        // The override and silent flags feed resolveStatus. For example, type 6 with isSilent
        // false and isOverride true gives status 7.
        final boolean isOverride = ad.isSilentOverride();
        final boolean isSilent = checkReportable(type, ad);
        final boolean pkgExist = ad.isDownloading();
        final int status = resolveStatus(type, isOverride, isSilent);
        // Status 5 forces progress to 100; otherwise progress is the ad's getCachedTime value.
        // Status 5 only arises for type 6 when the report is neither silent nor overridden.
        final int progress = status == 5 ? 100 : ad.getCachedTime();
        // All download types share the ad's getDownloadRep list; only the status, progress and
        // flag values differ between them.
        final List<String> urls = ad.getDownloadRep();
        AppTask appTask = new AppTask() {
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public void run() {
                if (urls != null && !urls.isEmpty()) {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", SdkDelegate.getInstance().getConfig().getUserAgent());
                    // As in reportShow, one timestamp covers the whole batch.
                    long ts = System.currentTimeMillis();
                    for (String url : urls) {
                        url = url.replace("__STATUS__", "" + status);
                        url = url.replace("__PROGRESS__", "" + progress);
                        url = url.replace("__TS__", "" + ts);
                        url = url.replace("__DOWNSILE__", isSilent ? "1" : "0");
                        url = url.replace("__SILPKGEXIST__", pkgExist ? "1" : "0");
                        TextRequest t = new TextRequest(0, url, null, headers, new Response.Listener<String>() {
                            @Override
                            public void onSuccess(Response<String> result) {
                                if (SdkDelegate.getInstance().isDebugMode()) {
                                    ShadowLog.d("DspDownloadReport", "" + result.result);
                                }
                            }

                            @Override
                            public void onError(Response<String> result) {
                                if (SdkDelegate.getInstance().isDebugMode()) {
                                    ShadowLog.d("DspDownloadReport", "" + result.result);
                                }
                            }
                        });
                        SdkDelegate.getInstance().submit(t);
                    }

                }
            }

            @Override
            public String getName() {
                return "DspShowReportTask";
            }
        };
        XMManager.getInstance().registerListener(appTask);
    }

    /**
     * Chooses which ad property decides the silent flag for a type. Types 1-3 use isDeepDownload,
     * types 4, 5, 10, 11 and 18 test for click action 1, and types 6-8 use isLanding. Every other
     * type, including the video types, gives false.
     */
    private static boolean checkReportable(int type, NativeAd ad) {
        if (type == 1) {
            return ad.isDeepDownload();
        } else if (type == 2) {
            return ad.isDeepDownload();
        } else if (type == 3) {
            return ad.isDeepDownload();
        } else if (type == 4) {
            return ad.getClickAction() == 1;
        } else if (type == 10) {
            return ad.getClickAction() == 1;
        } else if (type == 5) {
            return ad.getClickAction() == 1;
        } else if (type == 11) {
            return ad.getClickAction() == 1;
        } else if (type == 18) {
            return ad.getClickAction() == 1;
        } else if (type == 6) {
            return ad.isLanding();
        } else if (type == 7) {
            return ad.isLanding();
        } else if (type == 8) {
            return ad.isLanding();
        }
        return false;
    }

    // 视频上报
    private static void reportVideo(int type, NativeAd ad) {
        // Type 17 is routed here by dispatch but is never reported.
        if (type == 17) {
            return;
        }
        // Without the ad's TrackingEvent there are no values to fill in, so nothing is sent.
        TrackingEvent adItem2 = ad.getAdInfo();
        if (adItem2 == null) {
            return;
        }
        final int videonum = adItem2.videoNum;
        int act;
        // The event's actionType picks the default __VIDEOACT__ value: 4 maps to 4, 5 to 2, 7 to
        // 5, and 1, 3 or any other value to 0.
        int count = adItem2.actionType;
        if (count == 1) {
            act = 0;
        } else if (count == 3) {
            act = 0;
        } else if (count == 4) {
            act = 4;
        } else if (count == 5) {
            act = 2;
        } else if (count == 7) {
            act = 5;
        } else {
            act = 0;
        }
        final int progress;
        // Progress depends first on the type: 12 gives 0, 14 gives 100, 13 and 15 read the event's
        // progress, and 16 reads progress and also forces act to 1. For types 19 and 20, progress
        // is read only when actionType is 4 or 7 and is 0 otherwise. Example: type 19 with
        // actionType 5 sends act 2 and progress 0.
        if (type == 12) {
            progress = 0;
        } else if (type == 13) {
            progress = adItem2.getProgress();
        } else if (type == 15) {
            progress = adItem2.getProgress();
        } else if (type == 14) {
            progress = 100;
        } else if (type == 16) {
            progress = adItem2.getProgress();
            act = 1;
        } else if (count == 4) {
            progress = adItem2.getProgress();
        } else if (count == 7) {
            progress = adItem2.getProgress();
        } else {
            progress = 0;
        }
        // act may be reassigned in the type-16 branch, so it is copied into a final before the
        // anonymous task captures it.
        final int videoact = act;
        final boolean voiceFlag = adItem2.voiceFlag;
        final int videotype = adItem2.videoType;
        final List<String> urls = ad.getVideoUrlList();
        AppTask appTask = new AppTask() {
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public void run() {
                if (urls != null && !urls.isEmpty()) {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", SdkDelegate.getInstance().getConfig().getUserAgent());
                    for (String url : urls) {
                        url = url.replace("__VIDEONUM__", "" + videonum);
                        url = url.replace("__VIDEOACT__", "" + videoact);
                        url = url.replace("__PROGRESS__", "" + progress);
                        // The voice flag is inverted: true is sent as 0 and false as 1.
                        url = url.replace("__VOICE__", voiceFlag ? "0" : "1");
                        url = url.replace("__VIDEOTYPE__", "" + videotype);
                        // Unlike the other reporters, the timestamp is taken per URL, so URLs in
                        // one batch can carry different __TS__ values.
                        url = url.replace("__TS__", "" + System.currentTimeMillis());
                        TextRequest t = new TextRequest(0, url, null, headers, new Response.Listener<String>() {
                            @Override
                            public void onSuccess(Response<String> result) {
                                if (SdkDelegate.getInstance().isDebugMode()) {
                                    ShadowLog.d("DspVideoReport", "" + result.result);
                                }
                            }

                            @Override
                            public void onError(Response<String> result) {
                                if (SdkDelegate.getInstance().isDebugMode()) {
                                    ShadowLog.d("DspVideoReport", "" + result.result);
                                }
                            }
                        });
                        SdkDelegate.getInstance().submit(t);
                    }
                }
            }

            @Override
            public String getName() {
                return "DspVideoReportTask";
            }
        };
        XMManager.getInstance().registerListener(appTask);
    }

    /**
     * Maps a download-related type to the __STATUS__ code, with silent variants getting their own
     * codes from 11 to 15. Types 10, 11 and 18 ignore both flags and return 2, 0 and 10. Types 1-3
     * and unknown types give -1. Example: type 8 gives 15 when silent and 9 otherwise, whatever
     * the override flag.
     */
    private static int resolveStatus(int type, boolean isOverride, boolean isSilent) {
        if (type == 1) {
            return -1;
        } else if (type == 2) {
            return -1;
        } else if (type == 3) {
            return -1;
        } else if (type == 4) {
            return isSilent ? 11 : 1;
        } else if (type == 10) {
            return 2;
        } else if (type == 5) {
            return isSilent ? 12 : 4;
        } else if (type == 6) {
            return isSilent ? 13 : (isOverride ? 7 : 5);
        } else if (type == 7) {
            return isSilent ? 14 : (isOverride ? 8 : 6);
        } else if (type == 8) {
            return isSilent ? 15 : 9;
        } else if (type == 11) {
            return 0;
        } else if (type == 18) {
            return 10;
        } else {
            return -1;
        }
    }
}
