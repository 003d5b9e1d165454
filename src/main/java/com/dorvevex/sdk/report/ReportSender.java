package com.dorvevex.sdk.report;

import android.content.Context;

import com.dorvevex.sdk.ClickInfo;
import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdInfo;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.video.Session;
import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.network.core.RequestQueue;
import com.xyz.sdk.e.network.core.Response;
import com.xyz.sdk.e.network.e.ParamsRequest;
import com.xyz.sdk.e.thread.ITask;
import com.xyz.sdk.e.thread.Priority;
import com.xyz.sdk.engine.mediation.report.CommonReportTask;
import com.xyz.sdk.engine.mediation.report.DownloadReportBiz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends an ad's tracking pings (the URLs its JSON carried) for each event, and the SDK's own
 * event logs to the common report URL.
 * Event types: 1 none; 2 show; 3 click; 9 the app was already installed (dptrackingrep); 21 ad
 * loaded (loadrep); the download and install states (4-8, 10-20, 22-26) go to downloadrep with
 * the type as __STATUS__.
 */
public class ReportSender {

    public static void dispatchReport(int type, AbstractDownloadTask task) {
        if (!(task instanceof AdInfo)) {
            return;
        }
        AdInfo ad = (AdInfo) task;
        List<String> urls;
        if (type == 1) {
            return;
        } else if (type == 2) {
            urls = ad.getShowTrackUrls();
        } else if (type == 3) {
            urls = ad.getClickTrackUrls();
        } else if (type == 9) {
            urls = ad.getDpTrackingUrls();
        } else if (type == 21) {
            urls = ad.getLoadTrackUrls();
        } else {
            urls = ad.getDownloadReportUrls();
        }
        if (urls == null || urls.isEmpty()) {
            return;
        }
        ClickInfo touch = ad.getTouchInfo();
        Map<String, String> macros = new HashMap<>();
        macros.put("__WIDTH__", String.valueOf(touch == null ? 0 : touch.getWidth()));
        macros.put("__HEIGHT__", String.valueOf(touch == null ? 0 : touch.getHeight()));
        macros.put("__DOWN_X__", String.valueOf(touch == null ? 0 : touch.getDownX()));
        macros.put("__DOWN_Y__", String.valueOf(touch == null ? 0 : touch.getDownY()));
        macros.put("__UP_X__", String.valueOf(touch == null ? 0 : touch.getUpX()));
        macros.put("__UP_Y__", String.valueOf(touch == null ? 0 : touch.getUpY()));
        macros.put("__DOWNSILE__", ad.isSilentInstall() ? "1" : "0");
        // whether the package file is already here: CachedVideoLoader sets it, TimeOutReporter sends it too
        macros.put("__SILPKGEXIST__", ad.isReported() ? "1" : "0");
        macros.put("__STATUS__", String.valueOf(type));
        macros.put("__PROGRESS__", String.valueOf(ad.getAdState() == null ? 0 : ad.getAdState().getProgress()));
        send(urls, macros);
    }

    /**
     * A video event: the URLs the ad's tracking_event holds under the event's code.
     */
    public static void reportVideo(AdInfo ad, String code, Session session) {
        Map<String, List<String>> events = ad.getTrackingEvents();
        List<String> urls = events == null ? null : events.get(code);
        if (urls == null || urls.isEmpty()) {
            return;
        }
        Map<String, String> macros = new HashMap<>();
        int duration = session == null ? 0 : session.duration;
        int position = session == null ? 0 : session.position;
        macros.put("__PROGRESS__", String.valueOf(session == null ? 0 : session.percent()));
        macros.put("__VIDEO_TIME__", String.valueOf(duration));
        macros.put("__BEGIN_TIME__", "0");
        macros.put("__END_TIME__", String.valueOf(position));
        macros.put("__PLAY_FIRST_FRAME__", position == 0 ? "1" : "0");
        macros.put("__PLAY_LAST_FRAME__", duration > 0 && position >= duration ? "1" : "0");
        macros.put("__STATUS__", String.valueOf(session == null ? 0 : session.playState));
        macros.put("__VOICE__", session != null && session.muted ? "0" : "1");
        macros.put("__TYPE__", code);
        macros.put("__BEHAVIOR__", String.valueOf(ad.getBehaviorContent()));
        send(urls, macros);
    }

    private static void send(List<String> urlList, final Map<String, String> macros) {
        final List<String> urls = new ArrayList<>(urlList);
        ITask task = new ITask() {
            @Override
            public Priority priority() {
                return Priority.NORMAL;
            }

            @Override
            public void run() {
                String ts = String.valueOf(System.currentTimeMillis());
                Map<String, String> header = new HashMap<>();
                header.put("User-Agent", CM.use(IPresetParams.class).ua());
                for (String url : urls) {
                    for (Map.Entry<String, String> macro : macros.entrySet()) {
                        url = url.replace(macro.getKey(), macro.getValue());
                    }
                    url = url.replace("__TS__", ts).replace("__UTC_TS__", ts);
                    ParamsRequest request = new ParamsRequest(0, url, Collections.<String, String>emptyMap(), header,
                            new Response.Callback<String>() {
                                @Override
                                public void onErrorResponse(Response<String> error) {
                                }

                                @Override
                                public void onResponse(Response<String> response) {
                                }
                            });
                    RequestQueue.getInstance(CoreShadow.getInstance().getContext()).add(request);
                }
            }

            @Override
            public String name() {
                return "dsp-report";
            }
        };
        AdManager.getInstance().enqueueTask(task);
    }

    /**
     * An SDK event log to the common report URL (sdktype, followpath = the event code, additional
     * = the content, then batch, appid, triggerid, tagid, ad_id, platform and info).
     */
    public static void sendReport(Context context, String sdkType, String content, int code, String batch,
                                  String appId, String triggerId, String location, String adId, String platform,
                                  String info) {
        String url = CM.use(ILinksProvider.class).sdkCommonReportUrl(context);
        DownloadReportBiz biz = new DownloadReportBiz(url, Integer.parseInt(sdkType), code, content, batch, appId,
                triggerId, location, adId, platform, info, "null", 0);
        AdManager.getInstance().enqueueTask(new CommonReportTask(biz));
    }
}
