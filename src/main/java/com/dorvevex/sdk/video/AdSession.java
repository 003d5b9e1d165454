/*
 * Wraps one download task and an optional display listener, and routes video events to them by the
 * event's type code. dispatch() drops null or untyped events, compares the code against a fixed
 * chain of constants, and may notify the listener before passing the event's Session snapshot to
 * the matching report method on the task. Codes with no branch, such as 2, 4, 5, 6 and 32, go
 * whole to the task's handleEvent. The getters read their values straight from the task, so the
 * task must be set before any of them are called.
 */
package com.dorvevex.sdk.video;

import android.text.TextUtils;

import com.dorvevex.sdk.ClickInfo;
import com.dorvevex.sdk.ad.AbstractDownloadTask;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 广告会话类，负责事件分发
 * AdSession class that dispatches events
 *
 */

public class AdSession {

    /**
     * TICK_EVENT is matched by dispatch and goes to reportTick. LANDING_PAGE_CLOSE_EVENT appears
     * here only as a member of ImportantTypes.
     */
    public static final String TICK_EVENT = "tick";
    public static final String LANDING_PAGE_CLOSE_EVENT = "landing_page_close";

    public static final String CODE_0 = "0";
    public static final String CODE_1 = "1";    // 推挤素材开始播放
    public static final String CODE_2 = "2";    // 推挤感知音量开关
    public static final String CODE_3 = "3";    // 推挤开始播放
    public static final String CODE_4 = "4";    // 推挤播放进度25%
    public static final String CODE_5 = "5";    // 推挤播放进度50%
    public static final String CODE_6 = "6";    // 推挤播放进度75%
    public static final String CODE_7 = "7";    // 推挤播放进度100%
    public static final String CODE_8 = "8";    // 推挤素材中途弹框展示
    public static final String CODE_9 = "9";    // 推挤素材中途弹框点击继续
    public static final String CODE_10 = "10";  // 视频弹框点击放弃
    public static final String CODE_11 = "11";
    public static final String CODE_12 = "12";  // 推挤视频落地页关闭
    public static final String CODE_13 = "13";
    public static final String CODE_14 = "14";
    public static final String CODE_15 = "15";
    public static final String CODE_16 = "16";
    public static final String CODE_17 = "17";  // 推挤视频落地页点击
    public static final String CODE_18 = "18";
    public static final String CODE_19 = "19";
    public static final String CODE_20 = "20";
    public static final String CODE_21 = "21";
    public static final String CODE_22 = "22";
    public static final String CODE_23 = "23";
    public static final String CODE_24 = "24";
    public static final String CODE_25 = "25";
    public static final String CODE_26 = "26";
    public static final String CODE_27 = "27";
    public static final String CODE_28 = "28";
    public static final String CODE_29 = "29";
    public static final String CODE_30 = "30";
    public static final String CODE_31 = "31";
    public static final String CODE_32 = "32";  // 视频开始预加载
    public static final String CODE_33 = "33";  // 视频打开落地页
    public static final String CODE_34 = "34";
    public static final String CODE_35 = "35";

    /**
     * A public, mutable static set, filled once when the class loads. It mixes numeric codes with
     * the landing-page-close event name, and dispatch does not read it.
     */
    public static Set<String> ImportantTypes;

    static {
        ImportantTypes = new HashSet<>();
        ImportantTypes.add(CODE_1); // 推挤素材开始播放
        ImportantTypes.add(CODE_2); // 推挤感知音量开关
        ImportantTypes.add(CODE_3); // 推挤开始播放
        ImportantTypes.add(CODE_4); // 推挤播放进度25%
        ImportantTypes.add(CODE_5); // 推挤播放进度50%
        ImportantTypes.add(CODE_6); // 推挤播放进度75%
        ImportantTypes.add(CODE_7); // 推挤播放进度100%
        ImportantTypes.add(CODE_12); // 推挤视频落地页关闭
        ImportantTypes.add(CODE_32); // 视频开始预加载
        ImportantTypes.add(CODE_33); // 视频打开落地页
        ImportantTypes.add(LANDING_PAGE_CLOSE_EVENT);  // 落地页关闭
    }

    /**
     * The constructor does not check for null, but dispatch and every getter dereference this
     * task.
     */
    private AbstractDownloadTask ad;
    /**
     * May be null; each callback below is guarded so that events are still reported to the task
     * without a listener.
     */
    private AdDisplayListener listener;

    public AdSession(AbstractDownloadTask ad, AdDisplayListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    public AbstractDownloadTask getAd() {
        return ad;
    }

    private final Map<String, Boolean> flagCache = new HashMap<>();

    public String getPlacementId() {
        // The placement id is whatever the task returns from getMd5.
        return ad.getMd5();
    }

    public String getAdTitle() {
        return ad.getDisplayName();
    }

    public String getCreativeId() {
        // VideoController.startVideo parses this value as the video URL and finishes its activity
        // when it is empty.
        return ad.getExtraInfo();
    }

    /**
     * Branches are tested in order, and only the first matching code runs.
     */
    public void dispatch(VideoEvent event) {
        if (event == null) {
            return;
        }

        String code = event.type;
        if (TextUtils.isEmpty(code)) {
            return;
        }

        if (CODE_1.equals(code)) {
            // 开始播放
            if (listener != null) {
                listener.onAdShow();
            }

            // event.size must be set for code 1; VideoController fills it with the root view's
            // measured width and height before dispatching.
            ClickInfo info = event.size;
            ad.updateByteProgress(info.getWidth(), info.getHeight());

        } else if (CODE_7.equals(code)) {
            // 播放完成
            if (listener != null) {
                listener.onVideoComplete();
            }

            ad.reportComplete(event.data);

        } else if (CODE_33.equals(code)) {
            ad.reportTailShown(event.data);

        } else if (CODE_17.equals(code)) {
            // 点击
            if (listener != null) {
                listener.onAdClick();
            }

            // Code 17 also needs size: the click info is stored on the task, which is then marked
            // with setInstalled(true).
            ClickInfo info = event.size;
            ad.setState(info);
            ad.setInstalled(true);

        } else if (CODE_12.equals(code)) {
            // 从落地页关闭
            if (listener != null) {
                // closeAction is 0 unless the sender set it; the landing-page close callback in
                // VideoController dispatches code 12 without setting it.
                listener.onCloseAction(event.closeAction);
            }

            ad.reportLanding(event.data);

        } else if (CODE_10.equals(code)) {
            // 点击放弃
            if (listener != null) {
                listener.onSkip();
            }

            ad.reportSkip(event.data);

        } else if (CODE_3.equals(code)) {
            // 开始播放
            ad.reportProgress(event.data);

        } else if (TICK_EVENT.equals(code)) {
            // 定时上报
            ad.reportTick(event.data);

        } else if (CODE_8.equals(code)) {
            // 弹窗
            ad.reportExitDialog(event.data);

        } else if (CODE_9.equals(code)) {
            // 继续
            ad.reportExitCancel(event.data);

        } else {
            // Any code not matched above, including the quartile codes 4 to 6, reaches the task
            // unchanged.
            ad.handleEvent(event);
        }

    }

    public interface AdDisplayListener {

        /**
         * 开始播放
         * Start playing
         */
        void onAdShow();

        /**
         * 播放出错
         * Playback error
         */
        void onVideoError();

        /**
         * 播放结束
         * Playback complete
         */
        void onVideoComplete();

        /**
         * 广告点击
         * Ad click
         */
        void onAdClick();

        /**
         * 关闭落地页
         * Close landing page
         */
        void onCloseAction(int action);

        /**
         * 跳过
         * Skip
         */
        void onSkip();
    }

}
